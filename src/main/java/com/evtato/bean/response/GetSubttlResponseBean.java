/*
 * Subtitle-fetch response with no members beyond the inherited head attribute.
 */
package com.evtato.bean.response;

/**
 * 字幕取得APIのレスポンス
 */
public class GetSubttlResponseBean extends BaseResponseBean {

	private static final long serialVersionUID = -3121896377620474102L;

}
