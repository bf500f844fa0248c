/*
 * Player-log response adding no fields beyond those inherited from BaseResponseBean.
 */
package com.evtato.bean.response;

/**
 * プレイヤーログAPIのレスポンス
 */
public class LogPlyrResponseBean extends BaseResponseBean {

	private static final long serialVersionUID = -7201439860518797791L;

}
