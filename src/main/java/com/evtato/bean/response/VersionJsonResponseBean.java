/*
 * Version response holding the required and latest version names and codes, a latest-version
 * comment and a market URL as public fields.
 */
package com.evtato.bean.response;

/**
 * バージョン情報取得レスポンス
 */
public class VersionJsonResponseBean extends BaseResponseBean {

	public String requireVersionName;

	public Integer requireVersionCode;

	public String latestVersionName;

	public Integer latestVersionCode;

	public String latestVersionComment;

	public String marketUrl;

	private static final long serialVersionUID = -692110280887655578L;

}
