/*
 * Runs APIRequestHelper.fetchPingUid on a worker thread and reports to the listener on the UI
 * thread. Exactly one of the two callbacks fires, and only if a listener is set.
 */
package com.evtato.live.task;

import android.os.AsyncTask;

import com.evtato.live.bean.request.PingUidRequestBean;
import com.evtato.live.bean.response.PingUidResponseBean;
import com.evtato.live.net.APIRequestHelper;
import com.evtato.live.task.listener.PingUidTaskListener;

public class PingUidTask
	extends AsyncTask<PingUidRequestBean, Void, PingUidResponseBean> {

	// fields
	private PingUidTaskListener _listener;

	/**
	 * Only doInBackground sets this and only onPostExecute reads it. It stays null on success.
	 */
	private Exception _exception;

	public void setListener(PingUidTaskListener listener) {

		_listener = listener;
	}

	@Override
	protected PingUidResponseBean doInBackground(PingUidRequestBean... request) {

		PingUidResponseBean response = null;

		try {
			response = APIRequestHelper.fetchPingUid(request[0]);
		} catch (Exception ex) {
			_exception = ex;
		}

		return response;
	}

	@Override
	protected void onPostExecute(PingUidResponseBean response) {

		if (_listener != null) {

			if(_exception == null) {
				_listener.pingUidOnResponse(response);
			} else {
				_listener.pingUidOnException(_exception);
			}
		}
	}
}
