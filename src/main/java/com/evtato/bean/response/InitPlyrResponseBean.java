package com.evtato.bean.response;

import java.util.Map;

/**
 * プレイヤー起動APIのレスポンス
 */
public class InitPlyrResponseBean extends BaseResponseBean {

	/**
	 * ChangeMovieResponseBean extends this class, so any field added here also appears in that
	 * response.
	 */
	private static final long serialVersionUID = 8266805832103172900L;

	/**
	 * bodyアトリビュート
	 */
	private BodyAttr body;

	/**
	 * @return body
	 */
	public BodyAttr getBody() {
		// May be null when no body was returned, and every nested read then needs a null check
		// first.
		return body;
	}

	/**
	 * @param body セットする body
	 */
	public void setBody(BodyAttr body) {
		this.body = body;
	}

	/**
	 * bodyアトリビュート
	 *
	 */
	public static class BodyAttr {
		/**
		 * コンテンツ移動将来方向
		 */
		private String as;
		/**
		 * 閉じる時のゴ
		 */
		private Integer jingle_f;
		/**
		 * モバイル表示
		 */
		private String mb;
		/**
		 * ページセッション
		 */
		private String page_ssn;
		/**
		 * プレイヤーセッション
		 */
		private String plyr_ssn;
		/**
		 * コンテンツ情報
		 */
		private MovieAttr movie;
		/**
		 * 連続再生
		 */
		private UidefAttr uidef;

		/**
		 * @return as
		 */
		public String getAs() {
			return as;
		}

		/**
		 * @param as セットする as
		 */
		public void setAs(String as) {
			this.as = as;
		}

		/**
		 * @return jingle_f
		 */
		public Integer getJingle_f() {
			// Boxed flags and counts stay null when the field was absent, so unboxing them without
			// a check throws a NullPointerException.
			return jingle_f;
		}

		/**
		 * @param jingle_f セットする jingle_f
		 */
		public void setJingle_f(Integer jingle_f) {
			this.jingle_f = jingle_f;
		}

		/**
		 * @return mb
		 */
		public String getMb() {
			return mb;
		}

		/**
		 * @param mb セットする mb
		 */
		public void setMb(String mb) {
			this.mb = mb;
		}

		/**
		 * @return page_ssn
		 */
		public String getPage_ssn() {
			return page_ssn;
		}

		/**
		 * @param page_ssn セットする page_ssn
		 */
		public void setPage_ssn(String page_ssn) {
			this.page_ssn = page_ssn;
		}

		/**
		 * @return plyr_ssn
		 */
		public String getPlyr_ssn() {
			return plyr_ssn;
		}

		/**
		 * @param plyr_ssn セットする plyr_ssn
		 */
		public void setPlyr_ssn(String plyr_ssn) {
			this.plyr_ssn = plyr_ssn;
		}

		/**
		 * @return movie
		 */
		public MovieAttr getMovie() {
			return movie;
		}

		/**
		 * @param movie セットする movie
		 */
		public void setMovie(MovieAttr movie) {
			this.movie = movie;
		}

		/**
		 * @return uidef
		 */
		public UidefAttr getUidef() {
			return uidef;
		}

		/**
		 * @param uidef セットする uidef
		 */
		public void setUidef(UidefAttr uidef) {
			this.uidef = uidef;
		}

	}

	/**
	 * movieアトリビュート
	 */
	public static class MovieAttr {
		/**
		 * @return copyright_txt
		 */
		public String getCopyright_txt() {
			return copyright_txt;
		}
		/**
		 * @param copyright_txt セットする copyright_txt
		 */
		public void setCopyright_txt(String copyright_txt) {
			this.copyright_txt = copyright_txt;
		}
		/**
		 * @return link_url
		 */
		public String getLink_url() {
			return link_url;
		}
		/**
		 * @param link_url セットする link_url
		 */
		public void setLink_url(String link_url) {
			this.link_url = link_url;
		}
		/**
		 * @return mv_tc
		 */
		public String getMv_tc() {
			return mv_tc;
		}
		/**
		 * @param mv_tc セットする mv_tc
		 */
		public void setMv_tc(String mv_tc) {
			this.mv_tc = mv_tc;
		}
		/**
		 * @return ord_c
		 */
		public String getOrd_c() {
			return ord_c;
		}
		/**
		 * @param ord_c セットする ord_c
		 */
		public void setOrd_c(String ord_c) {
			this.ord_c = ord_c;
		}
		/**
		 * @return orddet_sq
		 */
		public String getOrddet_sq() {
			return orddet_sq;
		}
		/**
		 * @param orddet_sq セットする orddet_sq
		 */
		public void setOrddet_sq(String orddet_sq) {
			this.orddet_sq = orddet_sq;
		}
		/**
		 * @return popup_time
		 */
		public Integer getPopup_time() {
			// popup_time, pv_c and lastvp_sec are boxed, so absent values are null, not zero.
			return popup_time;
		}
		/**
		 * @param popup_time セットする popup_time
		 */
		public void setPopup_time(Integer popup_time) {
			this.popup_time = popup_time;
		}
		/**
		 * @return proddet_sq
		 */
		public String getProddet_sq() {
			return proddet_sq;
		}
		/**
		 * @param proddet_sq セットする proddet_sq
		 */
		public void setProddet_sq(String proddet_sq) {
			this.proddet_sq = proddet_sq;
		}
		/**
		 * @return pv_c
		 */
		public Integer getPv_c() {
			return pv_c;
		}
		/**
		 * @param pv_c セットする pv_c
		 */
		public void setPv_c(Integer pv_c) {
			this.pv_c = pv_c;
		}
		/**
		 * @return slspkg_c
		 */
		public String getSlspkg_c() {
			return slspkg_c;
		}
		/**
		 * @param slspkg_c セットする slspkg_c
		 */
		public void setSlspkg_c(String slspkg_c) {
			this.slspkg_c = slspkg_c;
		}
		/**
		 * @return strymmm_sq
		 */
		public String getStrymmm_sq() {
			return strymmm_sq;
		}
		/**
		 * @param strymmm_sq セットする strymmm_sq
		 */
		public void setStrymmm_sq(String strymmm_sq) {
			this.strymmm_sq = strymmm_sq;
		}
		/**
		 * @return stryrsm_sq
		 */
		public String getStryrsm_sq() {
			return stryrsm_sq;
		}
		/**
		 * @param stryrsm_sq セットする stryrsm_sq
		 */
		public void setStryrsm_sq(String stryrsm_sq) {
			this.stryrsm_sq = stryrsm_sq;
		}
		/**
		 * @return sttimg_url
		 */
		public String getSttimg_url() {
			return sttimg_url;
		}
		/**
		 * @param sttimg_url セットする sttimg_url
		 */
		public void setSttimg_url(String sttimg_url) {
			this.sttimg_url = sttimg_url;
		}
		/**
		 * @return ttl
		 */
		public String getTtl() {
			return ttl;
		}
		/**
		 * @param ttl セットする ttl
		 */
		public void setTtl(String ttl) {
			this.ttl = ttl;
		}
		/**
		 * @return ttlmmm_c
		 */
		public String getTtlmmm_c() {
			return ttlmmm_c;
		}
		/**
		 * @param ttlmmm_c セットする ttlmmm_c
		 */
		public void setTtlmmm_c(String ttlmmm_c) {
			this.ttlmmm_c = ttlmmm_c;
		}
		/**
		 * @return ttlrsm_c
		 */
		public String getTtlrsm_c() {
			return ttlrsm_c;
		}
		/**
		 * @param ttlrsm_c セットする ttlrsm_c
		 */
		public void setTtlrsm_c(String ttlrsm_c) {
			this.ttlrsm_c = ttlrsm_c;
		}
		/**
		 * @return wm_url
		 */
		public String getWm_url() {
			return wm_url;
		}
		/**
		 * @param wm_url セットする wm_url
		 */
		public void setWm_url(String wm_url) {
			this.wm_url = wm_url;
		}
		/**
		 * @return lastvp_sec
		 */
		public Integer getLastvp_sec() {
			return lastvp_sec;
		}
		/**
		 * @param lastvp_sec セットする lastvp_sec
		 */
		public void setLastvp_sec(Integer lastvp_sec) {
			this.lastvp_sec = lastvp_sec;
		}
		/**
		 * @return show_prev_stry
		 */
		public String getShow_prev_stry() {
			// The show flags are strings, not booleans, and callers compare the text value.
			return show_prev_stry;
		}
		/**
		 * @param show_prev_stry セットする show_prev_stry
		 */
		public void setShow_prev_stry(String show_prev_stry) {
			this.show_prev_stry = show_prev_stry;
		}
		/**
		 * @return show_next_stry
		 */
		public String getShow_next_stry() {
			return show_next_stry;
		}
		/**
		 * @param show_next_stry セットする show_next_stry
		 */
		public void setShow_next_stry(String show_next_stry) {
			this.show_next_stry = show_next_stry;
		}
		/**
		 * コピーライト
		 */
		private String copyright_txt;

		/**
		 * リンクＵＲＬ
		 */
		private String link_url;
		/**
		 * Movie時間コード
		 */
		private String mv_tc;
		/**
		 * 注文コード
		 */
		private String ord_c;
		/**
		 * 注文明細シーケンス
		 */
		private String orddet_sq;
		/**
		 * ポップアップ表示開始までの時間
		 */
		private Integer popup_time;
		/**
		 * 商品明細シーケンス
		 */
		private String proddet_sq;
		/**
		 * Movie単位PV
		 */
		private Integer pv_c;
		/**
		 * 商品セットコード
		 */
		private String slspkg_c;
		/**
		 * 前の物語シーケンス
		 */
		private String strymmm_sq;
		/**
		 * 前の物語シーケンス
		 */
		private String stryrsm_sq;
		/**
		 * 権利情報URL
		 */
		private String sttimg_url;
		/**
		 * 再生時間
		 */
		private String ttl;
		/**
		 * 再生時間
		 */
		private String ttlmmm_c;
		/**
		 * 再生時間
		 */
		private String ttlrsm_c;
		/**
		 * 再生URL
		 */
		private String wm_url;
		/**
		 * 前回再生時間
		 */
		private Integer lastvp_sec;
		/**
		 * 前へボタン表示
		 */
		private String show_prev_stry;
		/**
		 * 次へボタン表示
		 */
		private String show_next_stry;
		/**
		 * 取得できる字幕取得
		 */
		private Map<Integer, SubttlsAttr> subttls;
		/**
		 * @return subttls
		 */
		public Map<Integer, SubttlsAttr> getSubttls() {
			// Keyed by integer, like subttls in the movie info response, and this SubttlsAttr has
			// no order or URL, unlike that type.
			return subttls;
		}
		/**
		 * @param subttls セットする subttls
		 */
		public void setSubttls(Map<Integer, SubttlsAttr> subttls) {
			this.subttls = subttls;
		}
	}

	/**
	 * subttlsアトリビュート
	 *
	 */
	public static class SubttlsAttr {
		/**
		 * 言語コード
		 */
		private String code;
		/**
		 * 言語
		 */
		private String lang;
		/**
		 * 国コード取得
		 * @return 国コード
		 */
		public String getCode() {
			return code;
		}
		/**
		 * 国コードセット
		 * @param code 国コード
		 */
		public void setCode(String code) {
			this.code = code;
		}
		/**
		 * 言語取得
		 * @return 言語
		 */
		public String getLang() {
			return lang;
		}
		/**
		 * 言語セット
		 * @param lang 言語
		 */
		public void setLang(String lang) {
			this.lang = lang;
		}

	}

	/**
	 * uidefアトリビュート
	 */
	public static class UidefAttr {
		/**
		 * @return connect_timeout
		 */
		public Integer getConnect_timeout() {
			return connect_timeout;
		}

		/**
		 * @param connect_timeout セットする connect_timeout
		 */
		public void setConnect_timeout(Integer connect_timeout) {
			this.connect_timeout = connect_timeout;
		}

		/**
		 * @return vlog_enable
		 */
		public Integer getVlog_enable() {
			return vlog_enable;
		}

		/**
		 * @param vlog_enable セットする vlog_enable
		 */
		public void setVlog_enable(Integer vlog_enable) {
			this.vlog_enable = vlog_enable;
		}

		/**
		 * @return vlog_interval
		 */
		public Integer getVlog_interval() {
			// vlog_interval is in seconds, as its field comment says, and a null value means the
			// interval was not supplied.
			return vlog_interval;
		}

		/**
		 * @param vlog_interval セットする vlog_interval
		 */
		public void setVlog_interval(Integer vlog_interval) {
			this.vlog_interval = vlog_interval;
		}

		/**
		 * @return vlog_error_count
		 */
		public Integer getVlog_error_count() {
			return vlog_error_count;
		}

		/**
		 * @param vlog_error_count セットする vlog_error_count
		 */
		public void setVlog_error_count(Integer vlog_error_count) {
			// vlog_error_count works together with vlog_playstop_f, and each stays null when
			// absent.
			this.vlog_error_count = vlog_error_count;
		}

		/**
		 * @return vlog_playstop_f
		 */
		public Integer getVlog_playstop_f() {
			return vlog_playstop_f;
		}

		/**
		 * @param vlog_playstop_f セットする vlog_playstop_f
		 */
		public void setVlog_playstop_f(Integer vlog_playstop_f) {
			this.vlog_playstop_f = vlog_playstop_f;
		}

		/**
		 * @return vlog_timeout
		 */
		public Integer getVlog_timeout() {
			return vlog_timeout;
		}

		/**
		 * @param vlog_timeout セットする vlog_timeout
		 */
		public void setVlog_timeout(Integer vlog_timeout) {
			this.vlog_timeout = vlog_timeout;
		}
		
		/**
		 * 字幕を表示する時間
		 * @return ttl_display_time 字幕を表示する時間
		 */
		public Integer getTtl_display_time() {
			return ttl_display_time;
		}
		/**
		 * 字幕を表示する時間
		 * @param ttl_display_time 字幕を表示する時間
		 */
		public void setTtl_display_time(Integer ttl_display_time) {
			this.ttl_display_time = ttl_display_time;
		}
		
		/**
		 * 連続再生表示カウントダウン
		 * @return show_continuous 連続再生表示カウントダウン
		 */
		public Integer getShow_continuous() {
			return show_continuous;
		}
		/**
		 * 連続再生表示カウントダウン
		 * @param show_continuous 連続再生表示カウントダウン
		 */
		public void setShow_continuous(Integer show_continuous) {
			this.show_continuous = show_continuous;
		}

		/**
		 * 接続タイムアウト
		 */
		private Integer connect_timeout;
		/**
		 * 動画ログ送信
		 */
		private Integer vlog_enable;
		/**
		 * 動画ログ間隔（sec）
		 */
		private Integer vlog_interval;
		/**
		 * 動画ログの連続エラー回数
		 */
		private Integer vlog_error_count;
		/**
		 * 動画ログの連続エラー時に除外するかどうか
		 */
		private Integer vlog_playstop_f;
		/**
		 * 動画ログタイムアウト
		 */
		private Integer vlog_timeout;
		/**
		 * 字幕を表示する時間
		 */
		private Integer ttl_display_time;
		/**
		 * 連続再生表示カウントダウン
		 */
		private Integer show_continuous;
	}

}
