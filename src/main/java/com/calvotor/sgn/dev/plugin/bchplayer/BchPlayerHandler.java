/*
 * Launches either a video-on-demand player activity or a live player activity, passing string
 * parameters as intent extras. Both parameter sets live in static fields, filled all at once from
 * a JSON string by the setup methods or one by one by the setters, and read by the matching launch
 * method. The constructor stores the Activity and itself statically, so getInstance returns the
 * most recently built handler and each construction resets every parameter to null. Callers
 * construct a handler, then set parameters, then launch; any field left unset is sent as a null
 * extra.
 */
package com.calvotor.sgn.dev.plugin.bchplayer;

import android.app.Activity;
import android.content.Intent;

import com.evtato.activity.LivePlayerActivity;
import com.evtato.activity.PlayerActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class BchPlayerHandler {
	/**
	 * Shared by all instances; each launch starts its player from whichever Activity was passed to
	 * the latest constructor.
	 */
	private static Activity _activity;
	private static BchPlayerHandler _handler;
	
	/**
	 * Values copied into the live player's intent; each field goes to the extra named by its
	 * lowercase suffix, for example INTENT_PARAM_LIVECODE to "livecode".
	 */
	public static class LivePlayerParam{
		String INTENT_PARAM_BCHID 	= null;
		String INTENT_PARAM_LIVECODE = null;
		String INTENT_PARAM_MBTC    = null;
		String INTENT_PARAM_DELAY   = null;
		String INTENT_PARAM_LIMIT   = null;
		String INTENT_PARAM_REGPAGE = null;
		String INTENT_PARAM_LIVEAPI = null;
		String INTENT_PARAM_DOMEAPI = null;
	}
		
	public static class PlayerParam{
		String INTENT_PARAM_PID 		= null;
		String INTENT_PARAM_PLYR_SSN	= null;
		String INTENT_PARAM_PAGE_SSN 	= null;
		String INTENT_PARAM_D 			= null;
		String INTENT_PARAM_BK 		= null;
	}	
	
	private static PlayerParam _vodplayerparam;
	private static LivePlayerParam _liveplayerparam;
	
	public BchPlayerHandler(Activity activity) {
		_activity = activity;
		_handler = this;
		_vodplayerparam = new PlayerParam();
		_liveplayerparam = new LivePlayerParam();
	}
	/**
	 * Reads the static VOD parameters at call time, so values set after an earlier launch affect
	 * the next one.
	 */
	public void launchVodPlayer(){
		/** 
		 * プレイヤーアクティビティの呼び出し
		 */
		Intent intent = new Intent(_activity, PlayerActivity.class);

		// パラメータの設定
		intent.putExtra("pid", _vodplayerparam.INTENT_PARAM_PID);
		intent.putExtra("plyr_ssn", _vodplayerparam.INTENT_PARAM_PLYR_SSN);
		intent.putExtra("page_ssn", _vodplayerparam.INTENT_PARAM_PAGE_SSN);
		
		intent.putExtra("d",  _vodplayerparam.INTENT_PARAM_D);
		intent.putExtra("bk", _vodplayerparam.INTENT_PARAM_BK);

		// アクティビティの開始
		_activity.startActivity(intent);
	}
	
	public void launchLivePlayer(){
		/** 
		 * プレイヤーアクティビティの呼び出し
		 */
		Intent intent = new Intent(_activity, LivePlayerActivity.class);

		// パラメータの設定
		intent.putExtra("bchid", _liveplayerparam.INTENT_PARAM_BCHID);
		intent.putExtra("livecode", _liveplayerparam.INTENT_PARAM_LIVECODE);
		intent.putExtra("mbtc", _liveplayerparam.INTENT_PARAM_MBTC);
		intent.putExtra("delay", _liveplayerparam.INTENT_PARAM_DELAY);
		intent.putExtra("limit", _liveplayerparam.INTENT_PARAM_LIMIT);
		intent.putExtra("regpage", _liveplayerparam.INTENT_PARAM_REGPAGE);
		intent.putExtra("liveapi", _liveplayerparam.INTENT_PARAM_LIVEAPI);
		intent.putExtra("domeapi", _liveplayerparam.INTENT_PARAM_DOMEAPI);

		// アクティビティの開始
		_activity.startActivity(intent);
	}

	
	/**
	 * Returns null until a handler has been constructed.
	 */
	public static BchPlayerHandler getInstance() {
		return _handler;
	}

	/**
	 * Reads five keys in a fixed order and stops at the first missing one, since the JSONException
	 * is swallowed; fields read before it keep their new values. Example: JSON holding only
	 * INTENT_PARAM_PID and INTENT_PARAM_PLYR_SSN updates those two and leaves PAGE_SSN, D and BK
	 * as they were.
	 */
	public void setupVodPlayer(String json_object) {
		try {
			 JSONObject json = new JSONObject(json_object);
			_vodplayerparam.INTENT_PARAM_PID = json.getString("INTENT_PARAM_PID");
			_vodplayerparam.INTENT_PARAM_PLYR_SSN = json.getString("INTENT_PARAM_PLYR_SSN");
			_vodplayerparam.INTENT_PARAM_PAGE_SSN= json.getString("INTENT_PARAM_PAGE_SSN");
			_vodplayerparam.INTENT_PARAM_D= json.getString("INTENT_PARAM_D");
			_vodplayerparam.INTENT_PARAM_BK= json.getString("INTENT_PARAM_BK");
		}
		catch(JSONException e){ }
	}

	/**
	 * Same partial-update behaviour as setupVodPlayer, across eight keys in declaration order;
	 * malformed JSON changes nothing.
	 */
	public void setupLivePlayer(String json_object) {
		try {
			 JSONObject json = new JSONObject(json_object);
			_liveplayerparam.INTENT_PARAM_BCHID = json.getString("INTENT_PARAM_BCHID");
			_liveplayerparam.INTENT_PARAM_LIVECODE = json.getString("INTENT_PARAM_LIVECODE");
			_liveplayerparam.INTENT_PARAM_MBTC= json.getString("INTENT_PARAM_MBTC");
			_liveplayerparam.INTENT_PARAM_DELAY= json.getString("INTENT_PARAM_DELAY");
			_liveplayerparam.INTENT_PARAM_LIMIT= json.getString("INTENT_PARAM_LIMIT");
			_liveplayerparam.INTENT_PARAM_REGPAGE= json.getString("INTENT_PARAM_REGPAGE");
			_liveplayerparam.INTENT_PARAM_LIVEAPI= json.getString("INTENT_PARAM_LIVEAPI");
			_liveplayerparam.INTENT_PARAM_DOMEAPI= json.getString("INTENT_PARAM_DOMEAPI");
		}
		catch(JSONException e){ }
	}

	/**
	 * Each setter overwrites one field and can follow setupVodPlayer to adjust a single value
	 * before launching.
	 */
	public void setVodPlayerParam_INTENT_PARAM_PID(String param) {
		_vodplayerparam.INTENT_PARAM_PID = param;
	}
	public void setVodPlayerParam_INTENT_PARAM_PLYR_SSN(String param) {
		_vodplayerparam.INTENT_PARAM_PLYR_SSN = param;
	}
	public void setVodPlayerParam_INTENT_PARAM_PAGE_SSN(String param) {
		_vodplayerparam.INTENT_PARAM_PAGE_SSN = param;
	}
	public void setVodPlayerParam_INTENT_PARAM_D(String param) {
		_vodplayerparam.INTENT_PARAM_D = param;
	}
	public void setVodPlayerParam_INTENT_PARAM_BK(String param) {
		_vodplayerparam.INTENT_PARAM_BK = param;
	}

	public void setLivePlayerParam_INTENT_PARAM_BCHID(String param) {
		_liveplayerparam.INTENT_PARAM_BCHID = param;
	}
	public void setLivePlayerParam_INTENT_PARAM_LIVECODE(String param) {
		_liveplayerparam.INTENT_PARAM_LIVECODE = param;
	}
	public void setLivePlayerParam_INTENT_PARAM_MBTC(String param) {
		_liveplayerparam.INTENT_PARAM_MBTC = param;
	}
	public void setLivePlayerParam_INTENT_PARAM_DELAY(String param) {
		_liveplayerparam.INTENT_PARAM_DELAY = param;
	}
	public void setLivePlayerParam_INTENT_PARAM_LIMIT(String param) {
		_liveplayerparam.INTENT_PARAM_LIMIT = param;
	}
	public void setLivePlayerParam_INTENT_PARAM_REGPAGE(String param) {
		_liveplayerparam.INTENT_PARAM_REGPAGE = param;
	}
	public void setLivePlayerParam_INTENT_PARAM_LIVEAPI(String param) {
		_liveplayerparam.INTENT_PARAM_LIVEAPI = param;
	}
	public void setLivePlayerParam_INTENT_PARAM_DOMEAPI(String param) {
		_liveplayerparam.INTENT_PARAM_DOMEAPI = param;
	}
	
}
