/*
 * ScheduleProgramTask calls one of these on the UI thread, and the response passed may be null.
 */
package com.evtato.live.task.listener;

import com.evtato.live.bean.response.ScheduleProgramResponseBean;

public interface ScheduleProgramTaskListener {
	public void scheduleProgramOnResponse(ScheduleProgramResponseBean response);
	public void scheduleProgramOnException(Exception exception);
}
