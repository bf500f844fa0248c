/*
 * Builds a POST request to get_movie_<PID>.php. getParamMap sends mv_tc, pv_c, stry_sq, ttl_c and
 * cc with the inherited session ids, each under its field name, and any field whose setter was
 * never called goes out as an empty string.
 */
package com.evtato.bean.request;

import com.evtato.core.Preference;

/**
 * 動画取得リクエストBean
 */
public class GetMovieRequestBean extends BaseRequestBean {

    // シリアルNo
    private static final long serialVersionUID = -1507641532900194353L;

    // リクエストパス
    private static final String REQUEST_PATH = "get_movie_%s.php";

    // メインカテゴリー
    private String mv_tc;

    // ポジションカウント
    private String pv_c;

    // 動画ストーリーシーケンス
    private String stry_sq;

    // 動画タイトルコード
    private String ttl_c;

    // 字幕言語コード
    private String cc;

    public String getMv_tc() {
        return mv_tc;
    }

    public void setMv_tc(String mv_tc) {
        this.mv_tc = mv_tc;
    }

    public String getPv_c() {
        return pv_c;
    }

    public void setPv_c(String pv_c) {
        this.pv_c = pv_c;
    }

    public String getTtl_c() {
        return ttl_c;
    }

    public void setTtl_c(String ttl_c) {
        this.ttl_c = ttl_c;
    }

    public String getCc() {
        return cc;
    }

    public void setCc(String cc) {
        this.cc = cc;
    }

    public String getStry_sq() {
        return stry_sq;
    }

    public void setStry_sq(String stry_sq) {
        this.stry_sq = stry_sq;
    }

    @Override
    public RequestMethod getRequestMethod() {
        return RequestMethod.HTTP_POST;
    }

    @Override
    protected String getRequestPath() {
        // The PID is read from Preference each time, so the path follows its current value.
        return String.format(REQUEST_PATH, Preference.getPID());
    }

}
