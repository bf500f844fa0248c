package com.evtato.live.bean;

import java.io.Serializable;

/** 基底インターフェース */
public interface BaseBean extends Serializable{
}
