/*
 * Builds a POST log request whose target URL is set from outside through setRequestURI instead of
 * being built from the API base URL. The inherited getParamMap sends every non-static field,
 * including v and requesturl.
 */
package com.evtato.bean.request;

/**
 * ログ送信リクエストBean
 */
public class LogPlyrRequestBean extends BaseRequestBean {
    // シリアルNo
    private static final long serialVersionUID = 1L;

    // プレイヤー処理コード
    private String plyrproc_c;

    private String mvelps_sec;

    // 字幕言語コード
    private String subttllang_c;

    // リンク先URL
    private String link_url;

    private String v;
    private String requesturl;

    public String getPlyrproc_c() {
        return plyrproc_c;
    }

    public void setPlyrproc_c(String plyrproc_c) {
        this.plyrproc_c = plyrproc_c;
    }

    public String getMvelps_sec() {
        return mvelps_sec;
    }

    public void setMvelps_sec(String mvelps_sec) {
        this.mvelps_sec = mvelps_sec;
    }

    public String getSubttllang_c() {
        return subttllang_c;
    }

    public void setSubttllang_c(String subttllang_c) {
        this.subttllang_c = subttllang_c;
    }

    public String getLink_url() {
        return link_url;
    }

    public void setLink_url(String link_url) {
        this.link_url = link_url;
    }

    @Override
    public RequestMethod getRequestMethod() {
        return RequestMethod.HTTP_POST;
    }

    /**
     * リクエストURI設定
     */
    public void setRequestURI(String request_path) {
        // Splits at the first "?": the text before it becomes requesturl, and v takes everything
        // from the third character after the "?". For "path/log.php?v=12", requesturl becomes
        // "path/log.php" and v becomes "12". Without a "?", the whole string is the URL and v
        // keeps its previous value.
        int pos = request_path.indexOf("?");
        if (pos != -1) {
            String url = request_path.substring(0, pos);
            String v = request_path.substring(pos + 3);
            this.requesturl = url;
            this.v = v;
        } else {
            this.requesturl = request_path;
        }
    }

    /**
     * リクエストパス取得
     */
    protected String getRequestPath() {
        return "";
    }

    @Override
    public String getRequestURI() {
        // Returns null until setRequestURI has been called.
        return requesturl;
    }

}
