/*
 * Callback pair delivering a VersionJsonResponseBean when the task succeeds, or its Exception
 * otherwise.
 */
package com.evtato.task.listener;

import com.evtato.bean.response.VersionJsonResponseBean;

public interface VersionJsonTaskListener {
	public void versionJsonOnResponse(VersionJsonResponseBean bean);
	public void versionJsonOnException(Exception e);
}
