package com.evtato.bean.response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Document;

/**
 * 動画情報利用APIのレスポンス
 * 字幕取得用
 * @value cntryList 国コードリスト
 * @value subttlMap 字幕文言等リスト
 * @value subttlDoc xml解析後情報
 */

public class GetSubttlXmlResponseBean extends BaseResponseBean {

	/**
	 * This bean holds the parsed DOM alongside the extracted lines; the Document is not
	 * serializable, so serializing this bean with a document set would fail.
	 */
	private static final long serialVersionUID = -5479373882883879284L;

	/**
	 * 取得する順序情報
	 */
	private List<String> cntryList;

	/**
	 * 字幕文言等リスト
	 */
	private Map<String, List<TextlineAttr>> subttlMap;

	/**
	 * xml解析後情報
	 */
	private Document subttlDoc;

	/**
	 * @param cntryList セットする cntryList
	 */
	public void setCntryList(List<String> cntryList) {
		this.cntryList = cntryList;
	}

	/**
	 * @return cntryList
	 */
	public List<String> getCntryList() {
		return cntryList;
	}

	/**
	 * @param cntry 追加する国コード
	 */
	public void addCntryList(String cntry) {
		// The list is created lazily, so getCntryList stays null until the first add or set, and
		// callers must handle null.
		if (this.cntryList == null) {
			this.cntryList = new ArrayList<String>();
		}
		// Duplicates are not filtered, so adding the same code twice lists it twice in the fetch
		// order.
		this.cntryList.add(cntry);
	}

	/**
	 * @return subttlMap
	 */
	public Map<String, List<TextlineAttr>> getSubttlMap() {
		return subttlMap;
	}

	/**
	 * @param subttlMap セットする subttlMap
	 */
	public void setSubttlMap(Map<String, List<TextlineAttr>> subttlMap) {
		this.subttlMap = subttlMap;
	}

	/**
	 * @param cntry セットする 取得できる国
	 * @param textlineList セットするtextlineリスト
	 */
	public void addSubttlMap(String cntry, List<TextlineAttr> textlineList) {
		// Created lazily like cntryList, and getSubttlMap returns null before any add.
		if (this.subttlMap == null) {
			this.subttlMap = new HashMap<String, List<TextlineAttr>>();
		}
		// A second add for the same country replaces the earlier list instead of merging with it.
		this.subttlMap.put(cntry, textlineList);
	}

	/**
	 * @return subttlDoc
	 */
	public Document getSubttlDoc() {
		return subttlDoc;
	}

	/**
	 * @param subttlDoc セットする subttlDoc
	 */
	public void setSubttlDoc(Document subttlDoc) {
		this.subttlDoc = subttlDoc;
	}

	/**
	 * start and end are kept as raw strings, so any time arithmetic needs parsing first.
	 */
	public static class TextlineAttr {

		/**
		 * 取得する字幕サンプル時間
		 */
		private String start;
		/**
		 * 取得する字幕サンプル終了時間
		 */
		private String end;
		/**
		 * 取得する字幕サンプル表示アライン
		 */
		private String align;
		/**
		 * 取得する字幕サンプル表示文言
		 */
		private String textline;
		/**
		 * 取得する字幕サンプル表示行
		 */
		private int lineCnt;

		/**
		 * @return start
		 */
		public String getStart() {
			return start;
		}
		/**
		 * @param start セットする start
		 */
		public void setStart(String start) {
			this.start = start;
		}
		/**
		 * @return end
		 */
		public String getEnd() {
			return end;
		}
		/**
		 * @param end セットする end
		 */
		public void setEnd(String end) {
			this.end = end;
		}
		/**
		 * @return align
		 */
		public String getAlign() {
			return align;
		}
		/**
		 * @param align セットする align
		 */
		public void setAlign(String align) {
			this.align = align;
		}
		/**
		 * @return textline
		 */
		public String getTextline() {
			return textline;
		}
		/**
		 * @param textline セットする textline
		 */
		public void setTextline(String textline) {
			this.textline = textline;
		}
		/**
		 * @return lineCnt
		 */
		public int getLineCnt() {
			return lineCnt;
		}
		/**
		 * @param lineCnt セットする lineCnt
		 */
		public void setLineCnt(int lineCnt) {
			this.lineCnt = lineCnt;
		}
	}
}
