/*
 * Video-log response adding no fields beyond those inherited from BaseResponseBean.
 */
package com.evtato.bean.response;

/**
 * 動画ログ取得APIのレスポンス
 */
public class VLogUrlResponseBean extends BaseResponseBean {

	private static final long serialVersionUID = 8849317030154122651L;

}
