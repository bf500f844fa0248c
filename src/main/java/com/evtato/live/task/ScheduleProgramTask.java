/*
 * Calls APIRequestHelper.fetchScheduleProgram without blocking the UI thread, then delivers the
 * result to the listener. Extra request arguments are ignored, and a thrown exception is reported
 * in place of a response.
 */
package com.evtato.live.task;

import android.os.AsyncTask;

import com.evtato.live.bean.request.ScheduleProgramRequestBean;
import com.evtato.live.bean.response.ScheduleProgramResponseBean;
import com.evtato.live.net.APIRequestHelper;
import com.evtato.live.task.listener.ScheduleProgramTaskListener;

public class ScheduleProgramTask
	extends AsyncTask<ScheduleProgramRequestBean, Void, ScheduleProgramResponseBean> {

	// fields
	private ScheduleProgramTaskListener _listener;

	private Exception _exception;

	public void setListener(ScheduleProgramTaskListener listener) {

		_listener = listener;
	}

	@Override
	protected ScheduleProgramResponseBean doInBackground(ScheduleProgramRequestBean... request) {

		// Stays null when the fetch throws, so on failure onPostExecute receives null and the
		// listener gets only the exception.
		ScheduleProgramResponseBean response = null;

		try {
			response = APIRequestHelper.fetchScheduleProgram(request[0]);
		} catch (Exception ex) {
			_exception = ex;
		}

		return response;
	}

	@Override
	protected void onPostExecute(ScheduleProgramResponseBean response) {

		if (_listener != null) {

			if(_exception == null) {
				_listener.scheduleProgramOnResponse(response);
			} else {
				_listener.scheduleProgramOnException(_exception);
			}
		}
	}
}
