/*
 * Callback pair delivering a GetSubttlXmlResponseBean when the task succeeds, or the Exception
 * that ended it.
 */
package com.evtato.task.listener;

import com.evtato.bean.response.GetSubttlXmlResponseBean;

public interface GetSubttlLanguagesTaskListener {
	public void getSubttlLanguagesTaskOnResponse(GetSubttlXmlResponseBean bean);
	public void getSubttlLanguagesTaskOnException(Exception e);
}
