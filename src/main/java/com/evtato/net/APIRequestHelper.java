/*
 * Static entry points for the app's server calls. Each fetch method hands a request bean to the
 * shared HttpController singleton and gets back the response bean class it names, mapped from the
 * JSON body. The XML helpers go through requestXML instead and read DOM trees: one reads a country
 * code from a fixed endpoint, and subtitles are read in two steps. getSubtitleLanguages returns
 * the parsed document with its language list, and getSubtitleList then pulls the timed lines for
 * one language out of that same document. Network, parse and HTTP status errors propagate to the
 * caller as exceptions.
 */
package com.evtato.net;

import com.evtato.bean.request.ChangeMovieRequestBean;
import com.evtato.bean.request.GetMovieRequestBean;
import com.evtato.bean.request.GetSubttlRequestBean;
import com.evtato.bean.request.InitPlyrRequestBean;
import com.evtato.bean.request.LogPlyrRequestBean;
import com.evtato.bean.request.VLogUrlRequestBean;
import com.evtato.bean.request.VersionJsonRequestBean;
import com.evtato.bean.response.GetMovieResponseBean;
import com.evtato.bean.response.GetSubttlResponseBean;
import com.evtato.bean.response.GetSubttlXmlResponseBean;
import com.evtato.bean.response.GetSubttlXmlResponseBean.TextlineAttr;
import com.evtato.bean.response.InitPlyrResponseBean;
import com.evtato.bean.response.LogPlyrResponseBean;
import com.evtato.bean.response.VLogUrlResponseBean;
import com.evtato.bean.response.VersionJsonResponseBean;
import com.evtato.util.BLog;

import java.io.ByteArrayInputStream;
import java.io.StringWriter;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class APIRequestHelper {

	public static InitPlyrResponseBean fetchInitPlyr(InitPlyrRequestBean requestBean) throws Exception {
		return HttpController.getInstance().requestBean(InitPlyrResponseBean.class, requestBean);
	}

	/**
	 * Change-movie requests come back in the same response shape as player init, so
	 * InitPlyrResponseBean is reused as the target class.
	 */
	public static InitPlyrResponseBean fetchChangeMovie(ChangeMovieRequestBean changeMovieRequestBean) throws Exception {
		return HttpController.getInstance().requestBean(InitPlyrResponseBean.class, changeMovieRequestBean);
	}

	public static GetMovieResponseBean fetchGetMovie(GetMovieRequestBean requestBean) throws Exception {
		return HttpController.getInstance().requestBean(GetMovieResponseBean.class, requestBean);
	}

	public static GetSubttlResponseBean fetchGetSubttl(GetSubttlRequestBean requestBean) throws Exception {
		return HttpController.getInstance().requestBean(GetSubttlResponseBean.class, requestBean);
	}
	
	public static LogPlyrResponseBean fetchLogPlyr(LogPlyrRequestBean requestBean) throws Exception {
		return HttpController.getInstance().requestBean(LogPlyrResponseBean.class, requestBean);
	}
	
	public static VLogUrlResponseBean fetchVLogUrl(VLogUrlRequestBean requestBean) throws Exception {
		return HttpController.getInstance().requestBean(VLogUrlResponseBean.class, requestBean);
	}
	
	public static VersionJsonResponseBean fetchVersionJson(VersionJsonRequestBean versionJsonRequestBean) throws Exception {
		return HttpController.getInstance().requestBean(VersionJsonResponseBean.class, versionJsonRequestBean);
	}	
	
	/**
	 * Fetches a fixed XML document and returns the text of its first country_code element, found
	 * anywhere below the root by getChildren.
	 */
	public static String getCntryC() throws Exception {
		Document doc = HttpController.getInstance().requestXML(new URI("http://geo.example/gf/get_cntry_c.xml"));
		String cc = getChildren(doc.getDocumentElement(), "country_code");
		return cc;
	}
	
	/**
	 * Returns null when the document has no language element. Otherwise each language's type
	 * attribute is collected in document order, with duplicates kept. The whole Document is stored
	 * in the bean so getSubtitleList can be called later without another download.
	 */
	public static GetSubttlXmlResponseBean getSubtitleLanguages(String subttlUrl) throws Exception{
		try
		{
			BLog.v("-----> start getSubtitleLanguages()");
			List<String> languages = new ArrayList<String>();
			Document doc = HttpController.getInstance().requestXML(new URI(subttlUrl));
			NodeList cntryNodeList = doc.getDocumentElement().getElementsByTagName("language");
			if (cntryNodeList.getLength() <= 0) return null;

			for (int cIndex = 0; cIndex < cntryNodeList.getLength(); cIndex++) {
				String cntry = ((Element) cntryNodeList.item(cIndex)).getAttribute("type");
				languages.add(cntry);
			}
			GetSubttlXmlResponseBean bean = new GetSubttlXmlResponseBean();
			bean.setCntryList(languages);
			bean.setSubttlDoc(doc);
			return bean;
		}finally{
			BLog.v("<----- end getSubtitleLanguages()");
		}
	}
	
	
	/**
	 * Scans the language elements for the first whose type attribute equals lang and returns its
	 * textline entries. Returns null when there are no language elements or none matches, and an
	 * empty list when the matching language has no textline.
	 */
	public static List<TextlineAttr> getSubtitleList(Document doc, String lang) throws Exception {
		try
		{
			BLog.v("-----> start getSubtitleList()");
			NodeList cntryNodeList = doc.getElementsByTagName("language");
			if (cntryNodeList.getLength() <= 0) return null;

			for (int cIndex = 0; cIndex < cntryNodeList.getLength(); cIndex++) {
				Element cntryElem = (Element) cntryNodeList.item(cIndex);
				String cntry = cntryElem.getAttribute("type");
				if (!cntry.equals(lang))
					continue;
				// getElementsByTagName searches all descendants of the language element, not only
				// its direct children.
				NodeList textlineNodeList = cntryElem.getElementsByTagName("textline");
				List<TextlineAttr> textlineList = new ArrayList<TextlineAttr>();
				for (int index = 0; index < textlineNodeList.getLength(); index++) {
					Element textlineElem = (Element) textlineNodeList.item(index);
					String start = textlineElem.getAttribute("start");
					String end = textlineElem.getAttribute("end");
					String align = textlineElem.getAttribute("align");
	
					// Each textline is serialised back to XML text so that line-break markup,
					// which appears there as escaped text, can be found by a regex on the string.
					// The output is a complete XML fragment that the parser below can read again.
					DOMSource dom = new DOMSource(textlineElem);
					StringWriter writer = new StringWriter();
					StreamResult result = new StreamResult(writer);
					Transformer tf = TransformerFactory.newInstance().newTransformer();
					tf.transform(dom, result);
	
					String tmpTextine = writer.toString();
	
					// Matches escaped br tags in lower or upper case, with or without slashes. For
					// example, a serialised line containing A&lt;br/&gt;B splits into 2 parts,
					// giving lineCnt 2, and the break becomes A CRLF B.
					String reg = "&lt;/?(br|BR)/?&gt;";
	
					int lineCnt = tmpTextine.split(reg).length;
					Pattern p = Pattern.compile(reg);
					Matcher m = p.matcher(tmpTextine);
					// The find call only guards replaceAll, which resets the matcher and replaces
					// every match from the start.
					if (m.find()) {
						tmpTextine = m.replaceAll("\r\n");
					}
	
					// Reparsing the rewritten text turns the remaining entity escapes back into
					// characters, so the stored text is the plain subtitle with CRLF line breaks.
					DocumentBuilder docbuilder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
					Document tmpDoc = docbuilder.parse(new ByteArrayInputStream(tmpTextine.getBytes("UTF-8")));
	
					// The textline must have text as its first child; only that first node's value
					// is returned.
					String textline = tmpDoc.getElementsByTagName("textline").item(0).getFirstChild().getNodeValue();
	
					TextlineAttr textlineAttr = new TextlineAttr();
					textlineAttr.setStart(start);
					textlineAttr.setEnd(end);
					textlineAttr.setAlign(align);
					textlineAttr.setTextline(textline);
					textlineAttr.setLineCnt(lineCnt);
	
					textlineList.add(textlineAttr);
				}
				return textlineList;
			}
		}finally{
			BLog.v("<----- end getSubtitleList()");
		}
		// Reached only when language elements exist but none has a type equal to lang.
		return null;
	}
		
	/**
	 * Returns the text of the first descendant with the given tag. The element must exist and
	 * start with a text node.
	 */
	private static String getChildren(Element element ,String tagName){
		Element cElement = (Element)element.getElementsByTagName(tagName).item(0);
		return cElement.getFirstChild().getNodeValue();
	}
}
