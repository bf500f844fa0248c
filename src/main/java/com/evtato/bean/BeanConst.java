package com.evtato.bean;

/**
 * Beanの定数クラス
 */
public interface BeanConst {

    // 不正値(Integer)
    int INVALID_INT = Integer.MIN_VALUE;
}
