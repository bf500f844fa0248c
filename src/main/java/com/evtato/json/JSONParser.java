/*
 * Decodes JSON from a Reader or a String into a new instance of the given bean class using
 * JSONIC's JSON.decode. Decoding errors propagate as exceptions.
 */
package com.evtato.json;

import com.evtato.bean.BaseBean;

import java.io.Reader;

import net.arnx.jsonic.JSON;

public class JSONParser {

	public <E extends BaseBean> E getBean(final Reader input, final Class<E> clazz) throws Exception {
		return JSON.decode(input, clazz);
	}

	public <E extends BaseBean> E getBean(final String input, final Class<E> clazz) throws Exception {
		return JSON.decode(input, clazz);
	}
}
