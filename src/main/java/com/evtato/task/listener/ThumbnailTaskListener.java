/*
 * Callbacks with three outcomes: a ThumbnailResponseBean, a separate not-found signal carrying no
 * data, or an Exception.
 */
package com.evtato.task.listener;

import com.evtato.bean.response.ThumbnailResponseBean;

public interface ThumbnailTaskListener {
	public void thumbnailOnResponse(ThumbnailResponseBean bean);
	public void thumbnailOn404();
	public void thumbnailOnException(Exception e);
}
