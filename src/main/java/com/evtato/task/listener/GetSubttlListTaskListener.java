/*
 * Callback pair delivering a map from string keys to lists of
 * GetSubttlXmlResponseBean.TextlineAttr entries on success, or the Exception on failure.
 */
package com.evtato.task.listener;

import com.evtato.bean.response.GetSubttlXmlResponseBean;

import java.util.List;
import java.util.Map;

public interface GetSubttlListTaskListener {
	public void getSubttlListTaskOnResponse(Map<String, List<GetSubttlXmlResponseBean.TextlineAttr>> subttlList);
	public void getSubttlListTaskOnException(Exception e);
}
