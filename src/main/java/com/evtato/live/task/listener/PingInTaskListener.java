/*
 * PingInTask passes its response or caught exception to these callbacks.
 */
package com.evtato.live.task.listener;

import com.evtato.live.bean.response.PingInResponseBean;

public interface PingInTaskListener {
	public void pingInOnResponse(PingInResponseBean response);
	public void pingInOnException(Exception exception);
}
