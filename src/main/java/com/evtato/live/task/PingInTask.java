/*
 * Wraps APIRequestHelper.fetchPingIn in an AsyncTask. doInBackground makes the call with
 * request[0] and stores any exception, and onPostExecute picks the listener callback from that
 * stored state.
 */
package com.evtato.live.task;

import android.os.AsyncTask;

import com.evtato.live.bean.request.PingInRequestBean;
import com.evtato.live.bean.response.PingInResponseBean;
import com.evtato.live.net.APIRequestHelper;
import com.evtato.live.task.listener.PingInTaskListener;

public class PingInTask
	extends AsyncTask<PingInRequestBean, Void, PingInResponseBean> {

	// fields
	private PingInTaskListener _listener;

	private Exception _exception;

	public void setListener(PingInTaskListener listener) {

		_listener = listener;
	}

	@Override
	protected PingInResponseBean doInBackground(PingInRequestBean... request) {

		PingInResponseBean response = null;

		try {
			response = APIRequestHelper.fetchPingIn(request[0]);
		} catch (Exception ex) {
			_exception = ex;
		}

		return response;
	}

	@Override
	protected void onPostExecute(PingInResponseBean response) {

		if (_listener != null) {

			// A null response with no stored exception still goes to pingInOnResponse, because
			// only the exception decides the branch.
			if(_exception == null) {
				_listener.pingInOnResponse(response);
			} else {
				_listener.pingInOnException(_exception);
			}
		}
	}
}
