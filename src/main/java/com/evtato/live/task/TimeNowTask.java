/*
 * Fetches through APIRequestHelper.fetchTimeNow in the background and routes the outcome to a
 * listener on the UI thread. The task keeps no state besides the listener and the exception field.
 */
package com.evtato.live.task;

import android.os.AsyncTask;

import com.evtato.live.bean.request.TimeNowRequestBean;
import com.evtato.live.bean.response.TimeNowResponseBean;
import com.evtato.live.net.APIRequestHelper;
import com.evtato.live.task.listener.TimeNowTaskListener;

public class TimeNowTask
	extends AsyncTask<TimeNowRequestBean, Void, TimeNowResponseBean> {

	// fields
	private TimeNowTaskListener _listener;

	private Exception _exception;

	/**
	 * Must be called before onPostExecute runs, because the listener is read only there. A
	 * listener set afterwards is never notified.
	 */
	public void setListener(TimeNowTaskListener listener) {

		_listener = listener;
	}

	@Override
	protected TimeNowResponseBean doInBackground(TimeNowRequestBean... request) {

		TimeNowResponseBean response = null;

		try {
			response = APIRequestHelper.fetchTimeNow(request[0]);
		} catch (Exception ex) {
			_exception = ex;
		}

		return response;
	}

	@Override
	protected void onPostExecute(TimeNowResponseBean response) {

		if (_listener != null) {

			if(_exception == null) {
				_listener.timeNowOnResponse(response);
			} else {
				_listener.timeNowOnException(_exception);
			}
		}
	}
}
