package com.evtato.bean.response;

import com.evtato.bean.BaseBean;

/**
 * APIレスポンスのベース
 */
public class BaseResponseBean implements BaseBean {

	/**
	 * Fixed serialization id. Changing it makes earlier serialized forms unreadable.
	 */
	private static final long serialVersionUID = 4571902163187261379L;

	/**
	 * headアトリビュート
	 */
	private HeadAttr head;

	/**
	 * @return head
	 */
	public HeadAttr getHead() {
		// Null until setHead is called.
		return head;
	}

	/**
	 * @param head セットする head
	 */
	public void setHead(HeadAttr head) {
		this.head = head;
	}

	/**
	 * headアトリビュート
	 */
	public static class HeadAttr {
		/**
		 * 結果 (OK / NG)
		 */
		private String result;
		/**
		 * メッセージ
		 */
		private String msg;
		/**
		 * 戻り先URL
		 */
		private String return_url;

		/**
		 * @return result
		 */
		public String getResult() {
			// Holds the text as received. Nothing here limits it to OK or NG.
			return result;
		}

		/**
		 * @param result セットする result
		 */
		public void setResult(String result) {
			this.result = result;
		}

		/**
		 * @return msg
		 */
		public String getMsg() {
			return msg;
		}

		/**
		 * @param msg セットする msg
		 */
		public void setMsg(String msg) {
			this.msg = msg;
		}

		/**
		 * @return return_url
		 */
		public String getReturn_url() {
			return return_url;
		}

		/**
		 * @param return_url セットする return_url
		 */
		public void setReturn_url(String return_url) {
			this.return_url = return_url;
		}
	}
}
