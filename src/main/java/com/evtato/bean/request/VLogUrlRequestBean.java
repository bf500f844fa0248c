/*
 * Builds a POST log request whose target URL is set through setRequestURI. getParamMap sends m, p,
 * nonce, v and requesturl together with the session ids, since all of them are non-static fields.
 */
package com.evtato.bean.request;

/**
 * 動画URLログ送信リクエストBean
 */
public class VLogUrlRequestBean extends BaseRequestBean {

    // シリアルNo
    private static final long serialVersionUID = -4085329841417507879L;

    // 処理エリア1
    private String m;

    // 処理エリア2
    private String p;

    private String v;
    private String requesturl;
    private String nonce;

    public String getP() {
        return p;
    }

    public void setP(String p) {
        this.p = p;
    }

    public String getM() {
        return m;
    }

    public void setM(String m) {
        this.m = m;
    }

    public String getNonce() {
        return nonce;
    }

    public void setNonce(String nonce) {
        this.nonce = nonce;
    }

    @Override
    public RequestMethod getRequestMethod() {
        return RequestMethod.HTTP_POST;
    }

    /**
     * リクエストURI設定
     */
    public void setRequestURI(String request_path) {
        // Splits at the first "?": for "path/v.php?v=ab", requesturl becomes "path/v.php" and v
        // becomes "ab", skipping the "?" and the two characters after it. Without a "?", v keeps
        // its previous value.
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
        // Null until setRequestURI has been called.
        return requesturl;
    }
}
