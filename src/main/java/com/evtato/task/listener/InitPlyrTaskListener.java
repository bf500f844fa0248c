/*
 * Callback pair delivering an InitPlyrResponseBean when the task succeeds, or its Exception
 * otherwise.
 */
package com.evtato.task.listener;

import com.evtato.bean.response.InitPlyrResponseBean;

public interface InitPlyrTaskListener {
	public void initPlyrOnResponse(InitPlyrResponseBean bean);
	public void initPlyrOnException(Exception e);
}
