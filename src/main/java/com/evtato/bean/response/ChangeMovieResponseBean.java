/*
 * Carries the same body as InitPlyrResponseBean; only its serialVersionUID differs.
 */
package com.evtato.bean.response;

/**
 * 動画切替APIのレスポンス
 */
public class ChangeMovieResponseBean extends InitPlyrResponseBean {

	private static final long serialVersionUID = -7627994526069456520L;

}
