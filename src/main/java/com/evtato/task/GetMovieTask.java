/*
 * Fetches a movie response for one request bean on a background thread and reports it to an
 * optional listener on the UI thread. The init-player bean, country code and resume flag given to
 * the constructor take no part in the request. They are held only so the success callback can pass
 * them back with the response. A stored exception replaces the response callback.
 */
package com.evtato.task;

import android.os.AsyncTask;

import com.evtato.bean.request.GetMovieRequestBean;
import com.evtato.bean.response.GetMovieResponseBean;
import com.evtato.bean.response.InitPlyrResponseBean;
import com.evtato.net.APIRequestHelper;
import com.evtato.task.listener.GetMovieTaskListener;

public class GetMovieTask extends AsyncTask<GetMovieRequestBean, Void, GetMovieResponseBean> {
  private GetMovieTaskListener _listener;
  private Exception _exception;

  private InitPlyrResponseBean _initPlyrResponseBean;
  private String _cntryCode;
  private boolean _isResume;

  public void setGetMovieTaskListener(GetMovieTaskListener listener) {
    this._listener = listener;
  }

  public GetMovieTask(InitPlyrResponseBean initPlyrResponseBean, String cntryCode, boolean isResume) {
    this._initPlyrResponseBean = initPlyrResponseBean;
    this._cntryCode = cntryCode;
    this._isResume = isResume;
  }

  @Override
  protected GetMovieResponseBean doInBackground(GetMovieRequestBean... req) {
    try {
      // Only the first bean is sent. Executing with none fails inside the try and is reported as
      // an exception.
      return APIRequestHelper.fetchGetMovie(req[0]);
    } catch (Exception ex) {
      this._exception = ex;
    }
    return null;
  }

  @Override
  protected void onPostExecute(GetMovieResponseBean getMovieResponseBean) {
    if (this._listener != null) {
      if (this._exception == null) {
        this._listener.getMovieTaskOnResponse(this._initPlyrResponseBean, this._cntryCode, getMovieResponseBean, this._isResume);
      } else {
        this._listener.getMovieTaskOnException(this._exception);
      }
    }
  }
}
