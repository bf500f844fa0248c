/*
 * Calls APIRequestHelper.fetchHdsLive on an AsyncTask worker thread, then gives the listener
 * either the response or the caught exception on the UI thread. Only the first request argument is
 * used.
 */
package com.evtato.live.task;

import android.os.AsyncTask;

import com.evtato.live.bean.request.HdsLiveRequestBean;
import com.evtato.live.bean.response.HdsLiveResponseBean;
import com.evtato.live.net.APIRequestHelper;
import com.evtato.live.task.listener.HdsLiveTaskListener;

public class HdsLiveTask
	extends AsyncTask<HdsLiveRequestBean, Void, HdsLiveResponseBean> {

	// fields
	private HdsLiveTaskListener _listener;

	private Exception _exception;

	public void setListener(HdsLiveTaskListener listener) {

		_listener = listener;
	}

	@Override
	protected HdsLiveResponseBean doInBackground(HdsLiveRequestBean... request) {

		HdsLiveResponseBean response = null;

		try {
			response = APIRequestHelper.fetchHdsLive(request[0]);
		} catch (Exception ex) {
			_exception = ex;
		}

		return response;
	}

	@Override
	protected void onPostExecute(HdsLiveResponseBean response) {

		if (_listener != null) {

			// Success is judged only by the absence of an exception, so a null response is still
			// passed to hdsLiveOnResponse.
			if(_exception == null) {
				_listener.hdsLiveOnResponse(response);
			} else {
				_listener.hdsLiveOnException(_exception);
			}
		}
	}
}
