/*
 * HdsRsmTask reports through one of these two methods, never both.
 */
package com.evtato.live.task.listener;

import com.evtato.live.bean.response.HdsRsmResponseBean;

public interface HdsRsmTaskListener {
	public void hdsRsmOnResponse(HdsRsmResponseBean response);
	public void hdsRsmOnException(Exception exception);
}
