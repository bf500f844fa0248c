package com.evtato.task.listener;

import com.evtato.bean.response.GetMovieResponseBean;
import com.evtato.bean.response.InitPlyrResponseBean;

/**
 * Callback pair for a movie fetch; the response also carries the country code that was asked for
 * and whether it was the default.
 */
public interface GetMovieTaskListener {
	public void getMovieTaskOnResponse(InitPlyrResponseBean initPlyr, String argCntryC, GetMovieResponseBean bean, boolean isDefaultCntryC);
	public void getMovieTaskOnException(Exception e);
}
