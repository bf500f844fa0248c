/*
 * Calls APIRequestHelper.fetchTicketValidate on an AsyncTask worker thread and catches any
 * exception. On the UI thread it then calls ticketValidateOnResponse or ticketValidateOnException
 * on the listener given to setListener.
 */
package com.evtato.live.task;

import android.os.AsyncTask;

import com.evtato.live.bean.request.TicketValidateRequestBean;
import com.evtato.live.bean.response.TicketValidateResponseBean;
import com.evtato.live.net.APIRequestHelper;
import com.evtato.live.task.listener.TicketValidateTaskListener;

public class TicketValidateTask
	extends AsyncTask<TicketValidateRequestBean, Void, TicketValidateResponseBean> {

	// fields
	private TicketValidateTaskListener _listener;

	private Exception _exception;

	public void setListener(TicketValidateTaskListener listener) {

		_listener = listener;
	}

	@Override
	protected TicketValidateResponseBean doInBackground(TicketValidateRequestBean... request) {

		TicketValidateResponseBean response = null;

		try {
			// Only the first request is sent. An empty request array throws inside this try and is
			// reported as an exception.
			response = APIRequestHelper.fetchTicketValidate(request[0]);
		} catch (Exception ex) {
			_exception = ex;
		}

		return response;
	}

	@Override
	protected void onPostExecute(TicketValidateResponseBean response) {

		if (_listener != null) {

			if(_exception == null) {

				_listener.ticketValidateOnResponse(response);
			} else {

				_listener.ticketValidateOnException(_exception);
			}
		}
	}
}
