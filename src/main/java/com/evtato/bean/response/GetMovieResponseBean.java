package com.evtato.bean.response;

import java.util.Map;

/**
 * 動画情報取得APIレスポンス
 */
public class GetMovieResponseBean extends BaseResponseBean {

	/**
	 * Field names keep their underscores, as in hlsreq_url, and any JSON binding that maps them by
	 * name would break if they were renamed to camel case.
	 */
	private static final long serialVersionUID = 8100940176340867189L;

	/**
	 * bodyアトリビュート
	 */
	private BodyAttr body;

	/**
	 * @return body
	 */
	public BodyAttr getBody() {
		// This may be null when the response carried no body, so callers check it before reading
		// the nested fields.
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
	 */
	public static class BodyAttr {
		/**
		 * ＨＬＳ連携URL
		 */
		private String hlsreq_url;
		/**
		 * 動画ログ表示
		 */
		private String vlog_url;
		/**
		 * ログプレイヤー
		 */
		private String logplyr_url;
		/**
		 * 字幕連携URL
		 */
		private String subttl_url;
		/**
		 * サムネイルの1画像あたりの時間
		 */
		private Integer sqnscn_interval;
		/**
		 * サムネイル画像取得情報
		 */
		private Map<String, SqnscnsAttr> sqnscns;

		/**
		 * 字幕取得情報
		 */
		private Map<Integer, SubttlsAttr> subttls;

		/**
		 * @return hlsreq_url
		 */
		public String getHlsreq_url() {
			return hlsreq_url;
		}

		/**
		 * @param hlsreq_url セットする hlsreq_url
		 */
		public void setHlsreq_url(String hlsreq_url) {
			this.hlsreq_url = hlsreq_url;
		}

		/**
		 * @return vlog_url
		 */
		public String getVlog_url() {
			return vlog_url;
		}

		/**
		 * @param vlog_url セットする vlog_url
		 */
		public void setVlog_url(String vlog_url) {
			this.vlog_url = vlog_url;
		}

		/**
		 * @return logplyr_url
		 */
		public String getLogplyr_url() {
			return logplyr_url;
		}

		/**
		 * @param logplyr_url セットする logplyr_url
		 */
		public void setLogplyr_url(String logplyr_url) {
			this.logplyr_url = logplyr_url;
		}

		/**
		 * @return subttls
		 */
		public Map<Integer, SubttlsAttr> getSubttls() {
			return subttls;
		}

		/**
		 * @param subttls セットする subttls
		 */
		public void setSubttls(Map<Integer, SubttlsAttr> subttls) {
			this.subttls = subttls;
		}

		/**
		 * @return sqnscn_interval
		 */
		public Integer getSqnscn_interval() {
			// Boxed Integer, so a missing interval stays null rather than zero, and unboxing it
			// without a check throws.
			return sqnscn_interval;
		}

		/**
		 * @param sqnscn_interval セットする sqnscn_interval
		 */
		public void setSqnscn_interval(Integer sqnscn_interval) {
			this.sqnscn_interval = sqnscn_interval;
		}

		/**
		 * @return sqnscns
		 */
		public Map<String, SqnscnsAttr> getSqnscns() {
			return sqnscns;
		}

		/**
		 * @param sqnscns セットする sqnscns
		 */
		public void setSqnscns(Map<String, SqnscnsAttr> sqnscns) {
			this.sqnscns = sqnscns;
		}

		/**
		 * @return subttl_url
		 */
		public String getSubttl_url() {
			return subttl_url;
		}

		/**
		 * @param subttl_url セットする subttl_url
		 */
		public void setSubttl_url(String subttl_url) {
			this.subttl_url = subttl_url;
		}

	}

	/**
	 * sqnscnsアトリビュート
	 */
	public static class SqnscnsAttr {
		/**
		 * サムネイル画像ＵＲＬ
		 */
		private String sqnscn_url;

		/**
		 * @return sqnscn_url
		 */
		public String getSqnscn_url() {
			return sqnscn_url;
		}

		/**
		 * @param sqnscn_url セットする sqnscn_url
		 */
		public void setSqnscn_url(String sqnscn_url) {
			this.sqnscn_url = sqnscn_url;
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
		 * 取得する順
		 */
		private String order;
		/**
		 * 字幕URL
		 */
		private String subttl_url;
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
		
		/**
		 * 字幕URL取得
		 * @return 字幕URL
		 */
		public String getSubttl_url() {
			return subttl_url;
		}
		
		/**
		 * 字幕URLセット
		 * @param subttl_url 字幕URL
		 */
		public void setSubttl_url(String subttl_url) {
			this.subttl_url = subttl_url;
		}
		
		/**
		 * 取得する順番
		 * @return order 取得する順番
		 */
		public String getOrder() {
			// order is a String, so sorting by it compares text: "10" comes before "2".
			return order;
		}
		
		/**
		 * 取得する順番
		 * @param order 取得する順番
		 */
		public void setOrder(String order) {
			this.order = order;
		}

	}

}
