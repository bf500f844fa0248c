/*
 * Sends a player log request through APIRequestHelper on a background thread and passes the
 * response bean to an optional listener on the UI thread. It chooses the response or exception
 * callback by whether the exception field is set.
 */
package com.evtato.task;

import android.os.AsyncTask;

import com.evtato.bean.request.LogPlyrRequestBean;
import com.evtato.bean.response.LogPlyrResponseBean;
import com.evtato.net.APIRequestHelper;
import com.evtato.task.listener.LogPlyrTaskListener;

public class LogPlyrTask extends AsyncTask<LogPlyrRequestBean, Void, LogPlyrResponseBean> {
  private LogPlyrTaskListener _listener;
  private Exception _exception;

  public void setLogPlyrTaskListener(LogPlyrTaskListener listener) {
    this._listener = listener;
  }

  @Override
  protected LogPlyrResponseBean doInBackground(LogPlyrRequestBean... req) {
    try {
      // Only the first request bean is sent to the helper.
      return APIRequestHelper.fetchLogPlyr(req[0]);
    } catch (Exception ignore) {
    }
    return null;
  }

  @Override
  protected void onPostExecute(LogPlyrResponseBean logPlyrResponseBean) {
    if (this._listener != null) {
      if (this._exception == null) {
        this._listener.logPlyrOnResponse(logPlyrResponseBean);
      } else {
        this._listener.logPlyrOnException(this._exception);
      }
    }
  }
}
