/*
 * Extracts the subtitle lines for one language from an already loaded XML document, calling
 * APIRequestHelper off the UI thread, and hands them to an optional listener. The language
 * argument is saved in a field during the background step so that onPostExecute can key the result
 * by it. Cancellation is checked before the work and before any callback.
 */
package com.evtato.task;

import android.os.AsyncTask;

import com.evtato.bean.response.GetSubttlXmlResponseBean;
import com.evtato.net.APIRequestHelper;
import com.evtato.task.listener.GetSubttlListTaskListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Document;

public class GetSubttlListTask extends AsyncTask<String, Void, List<GetSubttlXmlResponseBean.TextlineAttr>> {
  private GetSubttlListTaskListener listener;
  private Exception exception;
  private Document doc;
  private String lang;

  public GetSubttlListTask(Document doc) {
    this.doc = doc;
  }

  public void setListener(GetSubttlListTaskListener listener) {
    this.listener = listener;
  }

  @Override
  protected List<GetSubttlXmlResponseBean.TextlineAttr> doInBackground(String... req) {
    try {
      if (isCancelled()) {
        return null;
      }

      // This must be set here, because onPostExecute runs on another thread and reads the field to
      // build its map.
      this.lang = req[0];
      return APIRequestHelper.getSubtitleList(this.doc, this.lang);
    } catch (Exception ex) {
      exception = ex;
    }
    return null;
  }

  @Override
  protected void onPostExecute(List<GetSubttlXmlResponseBean.TextlineAttr> result) {
    if (listener != null) {
      if (isCancelled()) {
        return;
      }

      if (exception == null) {
        // The listener receives a single-entry map, for example "en" mapped to its lines. The list
        // is null if the helper returned null.
        Map<String, List<GetSubttlXmlResponseBean.TextlineAttr>> getSubttlXmlResponseBeans = new HashMap<>();
        getSubttlXmlResponseBeans.put(this.lang, result);
        listener.getSubttlListTaskOnResponse(getSubttlXmlResponseBeans);
      } else {
        listener.getSubttlListTaskOnException(exception);
      }
    }
  }
}
