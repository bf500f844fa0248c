/*
 * HdsUrlTask calls exactly one of these after its fetch ends.
 */
package com.evtato.live.task.listener;

import com.evtato.live.bean.response.HdsUrlResponseBean;

public interface HdsUrlTaskListener {
	public void hdsUrlOnResponse(HdsUrlResponseBean response);
	public void hdsUrlOnException(Exception exception);
}
