/*
 * Base for the API request beans: each subclass builds its own endpoint URI, and FORMAT supplies
 * the "json" path segment.
 */
package com.evtato.live.bean.request;

import com.evtato.live.bean.BaseBean;

import java.net.URI;

public abstract class BaseRequestBean implements BaseBean {

	private static final long serialVersionUID = -8523320660437203658L;

    protected static final String FORMAT = "json";

    public abstract URI getRequestURI();
}
