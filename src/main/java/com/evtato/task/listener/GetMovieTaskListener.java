package com.evtato.task.listener;

import com.evtato.bean.response.GetMovieResponseBean;
import com.evtato.bean.response.InitPlyrResponseBean;

/**
 * Callback pair for a movie fetch; the response also carries the country code that was asked for
 * and whether the fetch resumes playback.
 */
public interface GetMovieTaskListener {
	public void getMovieTaskOnResponse(InitPlyrResponseBean initPlyr, String cntryCode, GetMovieResponseBean bean, boolean isResume);
	public void getMovieTaskOnException(Exception e);
}
