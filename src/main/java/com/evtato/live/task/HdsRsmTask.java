/*
 * Calls APIRequestHelper.fetchHdsRsm on an AsyncTask worker thread. Back on the UI thread, it
 * passes the listener either the response or the exception the call threw.
 */
package com.evtato.live.task;

import android.os.AsyncTask;

import com.evtato.live.bean.request.HdsRsmRequestBean;
import com.evtato.live.bean.response.HdsRsmResponseBean;
import com.evtato.live.net.APIRequestHelper;
import com.evtato.live.task.listener.HdsRsmTaskListener;

public class HdsRsmTask
	extends AsyncTask<HdsRsmRequestBean, Void, HdsRsmResponseBean> {

	// fields
	private HdsRsmTaskListener _listener;

	private Exception _exception;

	public void setListener(HdsRsmTaskListener listener) {

		_listener = listener;
	}

	@Override
	protected HdsRsmResponseBean doInBackground(HdsRsmRequestBean... request) {

		HdsRsmResponseBean response = null;

		try {
			response = APIRequestHelper.fetchHdsRsm(request[0]);
		} catch (Exception ex) {
			// Any exception is kept here instead of escaping, including the one from an empty
			// request array, so that onPostExecute can route it.
			_exception = ex;
		}

		return response;
	}

	@Override
	protected void onPostExecute(HdsRsmResponseBean response) {

		if (_listener != null) {

			if(_exception == null) {
				_listener.hdsRsmOnResponse(response);
			} else {
				_listener.hdsRsmOnException(_exception);
			}
		}
	}
}
