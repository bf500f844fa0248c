/*
 * Fetches a country string from APIRequestHelper on a background thread and passes it to an
 * optional listener on the UI thread, along with the InitPlyrResponseBean given at construction.
 * An exception from the fetch is stored during the background step and sent to the listener's
 * exception callback instead.
 */
package com.evtato.task;

import android.os.AsyncTask;

import com.evtato.bean.response.InitPlyrResponseBean;
import com.evtato.net.APIRequestHelper;
import com.evtato.task.listener.GetCntryCTaskListener;

public class GetCntryCTask extends AsyncTask<Void, Void, String> {
  private GetCntryCTaskListener _listener;
  private Exception _exception;
  private InitPlyrResponseBean _initPlyrResponseBean;

  public void setGetCntryCTaskListener(GetCntryCTaskListener listener) {
    this._listener = listener;
  }

  /**
   * The bean takes no part in the request. It is only carried through to the response callback.
   */
  public GetCntryCTask(InitPlyrResponseBean initPlyrResponseBean) {
    this._initPlyrResponseBean = initPlyrResponseBean;
  }

  @Override
  protected String doInBackground(Void... req) {
    try {
      return APIRequestHelper.getCntryC();
    } catch (Exception ex) {
      this._exception = ex;
    }
    return null;
  }

  @Override
  protected void onPostExecute(String result) {
    if (this._listener != null) {
      if (this._exception == null) {
        this._listener.getCntryCOnResponse(this._initPlyrResponseBean, result);
      } else {
        this._listener.getCntryCOnException(this._exception);
      }
    }
  }
}
