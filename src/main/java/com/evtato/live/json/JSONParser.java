package com.evtato.live.json;

import com.evtato.live.bean.BaseBean;

import java.io.Reader;

import net.arnx.jsonic.JSON;

/**
 * JSON電文受信クラス
 * 
 * 
 */
public class JSONParser {

	/**
	 * コンストラクタ
	 */
	public JSONParser() {
	}

	/**
	 * JSON電文データパース処理
	 * 
	 * @param input
	 *            パース対象JSON電文データ
	 * @return パース結果(JSONクラス)
	 */
	public <E extends BaseBean> E getBean(Reader input, Class<E> clazz) throws Exception {
		// JSONIC maps the JSON onto clazz. Parse errors propagate to the caller.
		return JSON.decode(input, clazz);
	}

	/**
	 * JSON電文データパース処理
	 * 
	 * @param input
	 *            パース対象文字列
	 * @return パース結果(JSONクラス)
	 */
	public <E extends BaseBean> E getBean(String input, Class<E> clazz) throws Exception{
		return JSON.decode(input, clazz);
	}
}
