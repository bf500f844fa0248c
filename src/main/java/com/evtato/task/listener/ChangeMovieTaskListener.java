/*
 * Callback pair through which a task hands back an InitPlyrResponseBean on success or the
 * Exception that stopped it.
 */
package com.evtato.task.listener;

import com.evtato.bean.response.InitPlyrResponseBean;

public interface ChangeMovieTaskListener {
	public void changeMovieOnResponse(InitPlyrResponseBean bean);
	public void changeMovieOnException(Exception e);
}
