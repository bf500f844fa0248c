/*
 * HdsLiveTask calls one of these on the UI thread, once for each outcome.
 */
package com.evtato.live.task.listener;

import com.evtato.live.bean.response.HdsLiveResponseBean;

public interface HdsLiveTaskListener {
	public void hdsLiveOnResponse(HdsLiveResponseBean response);
	public void hdsLiveOnException(Exception exception);
}
