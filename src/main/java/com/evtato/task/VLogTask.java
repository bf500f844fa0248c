/*
 * Fetches a VLog URL response for one request bean on a background thread and reports it to an
 * optional listener together with that bean. The bean is stored in a field before the fetch. This
 * lets both the response and the exception callback on the UI thread tell which request they
 * belong to.
 */
package com.evtato.task;

import android.os.AsyncTask;

import com.evtato.bean.request.VLogUrlRequestBean;
import com.evtato.bean.response.VLogUrlResponseBean;
import com.evtato.net.APIRequestHelper;
import com.evtato.task.listener.VLogTaskListener;

public class VLogTask extends AsyncTask<VLogUrlRequestBean, Void, VLogUrlResponseBean> {
  private VLogTaskListener _listener;
  private VLogUrlRequestBean _request;
  private Exception _exception;

  public void setVLogTaskListener(VLogTaskListener listener) {
    this._listener = listener;
  }

  @Override
  protected VLogUrlResponseBean doInBackground(VLogUrlRequestBean... req) {
    try {
      // Assigned before the fetch so the exception path has it too. With no bean, indexing fails
      // first and the listener gets a null request.
      this._request = req[0];
      return APIRequestHelper.fetchVLogUrl(req[0]);
    } catch (Exception ex) {
      this._exception = ex;
    }
    return null;
  }

  @Override
  protected void onPostExecute(VLogUrlResponseBean subtitleRequestBean) {
    if (this._listener != null) {
      if (this._exception == null) {
        this._listener.vLogOnResponse(this._request, subtitleRequestBean);
      } else {
        this._listener.vLogOnException(this._request, this._exception);
      }
    }
  }
}
