/*
 * Declares INVALID_INT as Integer.MIN_VALUE for every implementing type.
 */
package com.evtato.live.bean;

public interface BeanConst {
	public static final int INVALID_INT = Integer.MIN_VALUE;
}
