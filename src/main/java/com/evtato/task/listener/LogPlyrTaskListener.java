/*
 * Callback pair delivering a LogPlyrResponseBean when the task succeeds, or its Exception
 * otherwise.
 */
package com.evtato.task.listener;

import com.evtato.bean.response.LogPlyrResponseBean;

public interface LogPlyrTaskListener {
	public void logPlyrOnResponse(LogPlyrResponseBean bean);
	public void logPlyrOnException(Exception e);
}
