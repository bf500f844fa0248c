/*
 * Callback pair delivering an InitPlyrResponseBean together with a country code string on success,
 * or the Exception on failure.
 */
package com.evtato.task.listener;

import com.evtato.bean.response.InitPlyrResponseBean;

public interface GetCntryCTaskListener {
	public void getCntryCOnResponse(InitPlyrResponseBean initPlyr, String cntryC);
	public void getCntryCOnException(Exception e);
}
