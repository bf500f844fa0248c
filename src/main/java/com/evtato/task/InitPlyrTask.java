/*
 * Requests player initialization data through APIRequestHelper on a background thread. It delivers
 * the resulting bean, or the exception the request threw, to an optional listener on the UI
 * thread. The exception field carries the failure from the worker thread to onPostExecute.
 */
package com.evtato.task;

import android.os.AsyncTask;

import com.evtato.bean.request.InitPlyrRequestBean;
import com.evtato.bean.response.InitPlyrResponseBean;
import com.evtato.net.APIRequestHelper;
import com.evtato.task.listener.InitPlyrTaskListener;

public class InitPlyrTask extends AsyncTask<InitPlyrRequestBean, Void, InitPlyrResponseBean> {
  private InitPlyrTaskListener _listener;
  private Exception _exception;

  public void setInitPlyrTaskListener(InitPlyrTaskListener listener) {
    this._listener = listener;
  }

  @Override
  protected InitPlyrResponseBean doInBackground(InitPlyrRequestBean... req) {
    try {
      // Only the first request bean is used.
      return APIRequestHelper.fetchInitPlyr(req[0]);
    } catch (Exception ex) {
      this._exception = ex;
    }
    return null;
  }

  @Override
  protected void onPostExecute(InitPlyrResponseBean result) {
    if (this._listener != null) {
      if (this._exception == null) {
        this._listener.initPlyrOnResponse(result);
      } else {
        this._listener.initPlyrOnException(this._exception);
      }
    }
  }
}
