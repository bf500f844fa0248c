package com.evtato.bean;

import java.io.Serializable;

/**
 * ベースBean
 */
public interface BaseBean extends Serializable {

}
