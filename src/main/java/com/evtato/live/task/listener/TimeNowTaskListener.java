/*
 * TimeNowTask calls one of these once its background fetch has finished.
 */
package com.evtato.live.task.listener;

import com.evtato.live.bean.response.TimeNowResponseBean;

public interface TimeNowTaskListener {
	public void timeNowOnResponse(TimeNowResponseBean response);
	public void timeNowOnException(Exception exception);
}
