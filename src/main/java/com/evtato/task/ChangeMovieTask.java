/*
 * Fetches a change-movie response off the UI thread through APIRequestHelper and hands it to an
 * optional listener in onPostExecute. An exception from the fetch is stored in a field and read
 * there, so the listener gets either the response or the exception, not both.
 */
package com.evtato.task;

import android.os.AsyncTask;

import com.evtato.bean.request.ChangeMovieRequestBean;
import com.evtato.bean.response.InitPlyrResponseBean;
import com.evtato.net.APIRequestHelper;
import com.evtato.task.listener.ChangeMovieTaskListener;

public class ChangeMovieTask extends AsyncTask<ChangeMovieRequestBean, Void, InitPlyrResponseBean> {
  private ChangeMovieTaskListener _listener;
  private Exception _exception;

  public void setChangeMovieTaskListener(ChangeMovieTaskListener listener) {
    this._listener = listener;
  }

  @Override
  protected InitPlyrResponseBean doInBackground(ChangeMovieRequestBean... req) {
    try {
      // Only the first bean is sent. Executing with no bean throws inside the try, so the listener
      // receives that exception.
      return APIRequestHelper.fetchChangeMovie(req[0]);
    } catch (Exception ex) {
      this._exception = ex;
    }
    return null;
  }

  @Override
  protected void onPostExecute(InitPlyrResponseBean initPlyrResponseBean) {
    if (this._listener != null) {
      if (this._exception == null) {
        this._listener.changeMovieOnResponse(initPlyrResponseBean);
      } else {
        this._listener.changeMovieOnException(this._exception);
      }
    }
  }
}
