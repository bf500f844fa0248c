/*
 * TicketValidateTask invokes one of these with either its response or the exception it caught.
 */
package com.evtato.live.task.listener;

import com.evtato.live.bean.response.TicketValidateResponseBean;

public interface TicketValidateTaskListener {
	public void ticketValidateOnResponse(TicketValidateResponseBean response);
	public void ticketValidateOnException(Exception exception);
}
