/*
 * PingUidTask invokes one of these on the UI thread once its fetch finishes.
 */
package com.evtato.live.task.listener;

import com.evtato.live.bean.response.PingUidResponseBean;

public interface PingUidTaskListener {
	public void pingUidOnResponse(PingUidResponseBean response);
	public void pingUidOnException(Exception exception);
}
