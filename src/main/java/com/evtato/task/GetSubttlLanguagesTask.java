/*
 * Fetches the available subtitle languages for a string argument on a background thread and passes
 * the parsed bean to an optional listener. Cancellation is checked before the fetch and again
 * before any callback, so a task cancelled in time sends no request and notifies nobody.
 */
package com.evtato.task;

import android.os.AsyncTask;

import com.evtato.bean.response.GetSubttlXmlResponseBean;
import com.evtato.net.APIRequestHelper;
import com.evtato.task.listener.GetSubttlLanguagesTaskListener;

public class GetSubttlLanguagesTask extends AsyncTask<String, Void, GetSubttlXmlResponseBean> {
  private GetSubttlLanguagesTaskListener listener;
  private Exception exception;

  public void setListener(GetSubttlLanguagesTaskListener listener) {
    this.listener = listener;
  }

  @Override
  protected GetSubttlXmlResponseBean doInBackground(String... req) {
    try {
      // A task cancelled before it starts running skips the network call entirely.
      if (isCancelled()) {
        return null;
      }

      return APIRequestHelper.getSubtitleLanguages(req[0]);
    } catch (Exception ex) {
      exception = ex;
    }
    return null;
  }

  @Override
  protected void onPostExecute(GetSubttlXmlResponseBean getSubttlXmlResponseBean) {
    if (listener != null) {
      if (isCancelled()) {
        return;
      }

      if (exception == null) {
        listener.getSubttlLanguagesTaskOnResponse(getSubttlXmlResponseBean);
      } else {
        listener.getSubttlLanguagesTaskOnException(exception);
      }
    }
  }
}
