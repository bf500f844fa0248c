/*
 * Fetches through APIRequestHelper.fetchHdsUrl off the UI thread and reports the outcome to a
 * listener when the task finishes. Any failure is held in a field between the two phases.
 */
package com.evtato.live.task;

import android.os.AsyncTask;

import com.evtato.live.bean.request.HdsUrlRequestBean;
import com.evtato.live.bean.response.HdsUrlResponseBean;
import com.evtato.live.net.APIRequestHelper;
import com.evtato.live.task.listener.HdsUrlTaskListener;

public class HdsUrlTask
	extends AsyncTask<HdsUrlRequestBean, Void, HdsUrlResponseBean> {

	// fields
	private HdsUrlTaskListener _listener;

	private Exception _exception;

	public void setListener(HdsUrlTaskListener listener) {

		_listener = listener;
	}

	@Override
	protected HdsUrlResponseBean doInBackground(HdsUrlRequestBean... request) {

		HdsUrlResponseBean response = null;

		try {
			response = APIRequestHelper.fetchHdsUrl(request[0]);
		} catch (Exception ex) {
			_exception = ex;
		}

		return response;
	}

	@Override
	protected void onPostExecute(HdsUrlResponseBean response) {

		// The listener is read here, not at execute time, so it can be set any time before this
		// runs. With no listener set, the result is dropped.
		if (_listener != null) {

			if(_exception == null) {
				_listener.hdsUrlOnResponse(response);
			} else {
				_listener.hdsUrlOnException(_exception);
			}
		}
	}
}
