/*
 * Both callbacks pass back the originating VLogUrlRequestBean, so a listener serving several
 * requests can match each result to its request.
 */
package com.evtato.task.listener;

import com.evtato.bean.request.VLogUrlRequestBean;
import com.evtato.bean.response.VLogUrlResponseBean;

public interface VLogTaskListener {
	public void vLogOnResponse(VLogUrlRequestBean request, VLogUrlResponseBean bean);
	public void vLogOnException(VLogUrlRequestBean request, Exception e);
}
