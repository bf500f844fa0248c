/*
 * Fetches version JSON data through APIRequestHelper on a background thread and hands the response
 * bean to an optional listener on the UI thread. It chooses the response or exception callback by
 * whether the exception field is set.
 */
package com.evtato.task;

import android.os.AsyncTask;

import com.evtato.bean.request.VersionJsonRequestBean;
import com.evtato.bean.response.VersionJsonResponseBean;
import com.evtato.net.APIRequestHelper;
import com.evtato.task.listener.VersionJsonTaskListener;

public class VersionJsonTask extends AsyncTask<VersionJsonRequestBean, Void, VersionJsonResponseBean> {
  private VersionJsonTaskListener _listener;
  private Exception _exception;

  public void setVersionJsonTaskListener(VersionJsonTaskListener listener) {
    this._listener = listener;
  }

  @Override
  protected VersionJsonResponseBean doInBackground(VersionJsonRequestBean... req) {
    try {
      // Only the first request bean is sent.
      return APIRequestHelper.fetchVersionJson(req[0]);
    } catch (Exception ignore) {
    }
    return null;
  }

  @Override
  protected void onPostExecute(VersionJsonResponseBean versionJsonResponseBean) {
    if (this._listener != null) {
      if (this._exception == null) {
        this._listener.versionJsonOnResponse(versionJsonResponseBean);
      } else {
        this._listener.versionJsonOnException(this._exception);
      }
    }
  }
}
