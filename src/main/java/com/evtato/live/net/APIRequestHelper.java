/*
 * Gives each server API its own typed entry point. Every method passes its request bean and the
 * matching response class to the shared HttpController. The controller sends a GET to the URI the
 * request bean builds and decodes the JSON body into that class. Each call blocks until the
 * response has been read.
 */
package com.evtato.live.net;

import com.evtato.live.bean.request.HdsLiveRequestBean;
import com.evtato.live.bean.request.HdsRsmRequestBean;
import com.evtato.live.bean.request.HdsUrlRequestBean;
import com.evtato.live.bean.request.PingInRequestBean;
import com.evtato.live.bean.request.PingUidRequestBean;
import com.evtato.live.bean.request.ScheduleProgramRequestBean;
import com.evtato.live.bean.request.TicketValidateRequestBean;
import com.evtato.live.bean.request.TimeNowRequestBean;
import com.evtato.live.bean.response.HdsLiveResponseBean;
import com.evtato.live.bean.response.HdsRsmResponseBean;
import com.evtato.live.bean.response.HdsUrlResponseBean;
import com.evtato.live.bean.response.PingInResponseBean;
import com.evtato.live.bean.response.PingUidResponseBean;
import com.evtato.live.bean.response.ScheduleProgramResponseBean;
import com.evtato.live.bean.response.TicketValidateResponseBean;
import com.evtato.live.bean.response.TimeNowResponseBean;

public class APIRequestHelper {
	
	/**
	 * API「HDS Live」を呼び出す
	 * 
	 * @param baseRequestBean
	 *            リクエストJavaBean
	 * @return レスポンスJavaBean
	 * @throws Exception
	 */
	public static HdsLiveResponseBean fetchHdsLive(HdsLiveRequestBean baseRequestBean) throws Exception {
		// Status 200 and 400 both return a decoded bean, so callers must check the bean's own
		// fields for errors. Any other status throws HttpException.
		return HttpController.getInstance().requestBean(HdsLiveResponseBean.class, baseRequestBean);
	}

	/**
	 * API「HDS Rsm」を呼び出す
	 * 
	 * @param baseRequestBean
	 *            リクエストJavaBean
	 * @return レスポンスJavaBean
	 * @throws Exception
	 */
	public static HdsRsmResponseBean fetchHdsRsm(HdsRsmRequestBean baseRequestBean) throws Exception {
		// Network IOExceptions are retried twice inside the client before they reach the caller.
		return HttpController.getInstance().requestBean(HdsRsmResponseBean.class, baseRequestBean);
	}

	/**
	 * API「HDS Url」を呼び出す
	 * 
	 * @param baseRequestBean
	 *            リクエストJavaBean
	 * @return レスポンスJavaBean
	 * @throws Exception
	 */
	public static HdsUrlResponseBean fetchHdsUrl(HdsUrlRequestBean baseRequestBean) throws Exception {
		// The response class must match what the endpoint returns, because the JSON decoder maps
		// body fields onto that bean.
		return HttpController.getInstance().requestBean(HdsUrlResponseBean.class, baseRequestBean);
	}

	/**
	 * API「Ping In」を呼び出す
	 * 
	 * @param baseRequestBean
	 *            リクエストJavaBean
	 * @return レスポンスJavaBean
	 * @throws Exception
	 */
	public static PingInResponseBean fetchPingIn(PingInRequestBean baseRequestBean) throws Exception {
		// After a status other than 200 or 400, the shared client is replaced, so later calls open
		// fresh connections.
		return HttpController.getInstance().requestBean(PingInResponseBean.class, baseRequestBean);
	}

	/**
	 * API「PingUid」を呼び出す
	 * 
	 * @param baseRequestBean
	 *            リクエストJavaBean
	 * @return レスポンスJavaBean
	 * @throws Exception
	 */
	public static PingUidResponseBean fetchPingUid(PingUidRequestBean baseRequestBean) throws Exception {
		// Host and port come from the request bean's URI. Only the path and query go into the GET
		// line.
		return HttpController.getInstance().requestBean(PingUidResponseBean.class, baseRequestBean);
	}

	/**
	 * API「ScheduleProgram」を呼び出す
	 * 
	 * @param baseRequestBean
	 *            リクエストJavaBean
	 * @return レスポンスJavaBean
	 * @throws Exception
	 */
	public static ScheduleProgramResponseBean fetchScheduleProgram(ScheduleProgramRequestBean baseRequestBean) throws Exception {
		// Parsing errors from the JSON decoder propagate as thrown exceptions.
		return HttpController.getInstance().requestBean(ScheduleProgramResponseBean.class, baseRequestBean);
	}

	/**
	 * API「TicketValidate」を呼び出す
	 * 
	 * @param baseRequestBean
	 *            リクエストJavaBean
	 * @return レスポンスJavaBean
	 * @throws Exception
	 */
	public static TicketValidateResponseBean fetchTicketValidate(TicketValidateRequestBean baseRequestBean) throws Exception {
		// The request bean's getRequestURI is called twice per request, so it should return the
		// same URI both times.
		return HttpController.getInstance().requestBean(TicketValidateResponseBean.class, baseRequestBean);
	}

	/**
	 * API「TimeNow」を呼び出す
	 * 
	 * @param baseRequestBean
	 *            リクエストJavaBean
	 * @return レスポンスJavaBean
	 * @throws Exception
	 */
	public static TimeNowResponseBean fetchTimeNow(TimeNowRequestBean baseRequestBean) throws Exception {
		return HttpController.getInstance().requestBean(TimeNowResponseBean.class, baseRequestBean);
		
	}
}
