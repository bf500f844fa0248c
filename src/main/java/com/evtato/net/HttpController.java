/*
 * Holds one process-wide DefaultHttpClient and runs the app's GET and POST requests through it,
 * returning either a parsed XML DOM or a response bean mapped from JSON. initSetting builds the
 * client lazily on the first request. It uses timeouts, user agent and retry count from Property,
 * a thread-safe connection manager for http and https, and BASIC credentials in the develop
 * environment. requestBean picks GET or POST from the request bean and sends a relative request
 * line to an HttpHost taken from the bean's URI. It maps 200 responses through JSONParser. Any
 * other status closes idle connections, replaces the shared client with a fresh one and throws an
 * HttpException carrying the status.
 */
package com.evtato.net;

import android.net.Uri;

import com.evtato.bean.request.BaseRequestBean;
import com.evtato.bean.response.BaseResponseBean;
import com.evtato.core.Property;
import com.evtato.exception.HttpException;
import com.evtato.json.JSONParser;
import com.evtato.util.BLog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.http.ConnectionReuseStrategy;
import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.Credentials;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.AuthenticationHandler;
import org.apache.http.client.HttpRequestRetryHandler;
import org.apache.http.client.RedirectHandler;
import org.apache.http.client.RequestDirector;
import org.apache.http.client.UserTokenHandler;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.ConnectionKeepAliveStrategy;
import org.apache.http.conn.routing.HttpRoutePlanner;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.client.DefaultRequestDirector;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HttpContext;
import org.apache.http.protocol.HttpProcessor;
import org.apache.http.protocol.HttpRequestExecutor;
import org.w3c.dom.Document;
import org.xml.sax.SAXException;

public class HttpController {

	// Singleton
	private static HttpController httpController = null;

	/**
	 * Shared by the static getClient and every instance call. It is volatile so that a client
	 * replaced after an HTTP error is seen by other threads.
	 */
	private static volatile DefaultHttpClient httpClient = null;

	/**
	 * These default ports are used both when registering the schemes and when a request URI has no
	 * explicit port.
	 */
	private static final int HTTP_PORT = 80;
	private static final int HTTPS_PORT = 443;

	/**
	 * Creates the single instance lazily on first use and returns the same object afterwards.
	 */
	public static HttpController getInstance() {
		if (httpController == null) {
			httpController = new HttpController();
		}
		return httpController;
	}

	/**
	 * コンストラクタ
	 */
	private HttpController() {
	}

	/**
	 * The client is created once and then reused until an error status replaces it.
	 */
	private void initSetting() throws Exception {
		if (httpClient == null) {
			httpClient = createClient();
		}
	}

	private DefaultHttpClient createClient() throws Exception {
		// Create and initialize HTTP parameters
		HttpParams httpParams = new BasicHttpParams();
		// Timeouts come from Property in milliseconds: one for opening the connection and one for
		// waiting on socket data.
		HttpConnectionParams.setConnectionTimeout(httpParams, Property.getHttpTimeOut());
		HttpConnectionParams.setSoTimeout(httpParams, Property.getHttpSoTimeOut());
		HttpProtocolParams.setVersion(httpParams, HttpVersion.HTTP_1_1);
		HttpProtocolParams.setContentCharset(httpParams, "UTF-8");

		SchemeRegistry schReg = new SchemeRegistry();
		schReg.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), HTTP_PORT));

		SSLSocketFactory sslSocketFactory = null;
		sslSocketFactory = SSLSocketFactory.getSocketFactory();
		schReg.register(new Scheme("https", sslSocketFactory, HTTPS_PORT));

		// The retrying subclass wraps every execute made through this client.
		// ThreadSafeClientConnManager lets several threads share the one client.
		DefaultHttpClient httpClient = new RetryableDefaultHttpClient(new ThreadSafeClientConnManager(httpParams, schReg), httpParams);
		httpClient.getParams().setParameter("http.useragent", Property.getUserAgent());
		// If development and setup a BASIC authentication information.
		if (Property.getEnvironment() == Property.Environment.DEVELOP) {
			Credentials credentials = new UsernamePasswordCredentials("DEV_USER", "DEV_PASSWORD");
			// The credentials are scoped to Property's domain on port 80 only, so https requests
			// to that host are not sent them.
			httpClient.getCredentialsProvider().setCredentials(new AuthScope(Property.getDomain(), HTTP_PORT), credentials);
		}

		return httpClient;
	}

	/**
	 * Gives callers such as the bitmap download the raw shared client, building it first if
	 * needed.
	 */
	public static DefaultHttpClient getClient() throws Exception {
		getInstance().initSetting();
		return httpClient;
	}

	public Document requestXML(URI uri) throws Exception {
		// HTTP通信環境設定
		// Create and initialize HTTP parameters
		initSetting();

		// Create an HTTP request to you want to execute
		HttpHost httpHost = null;
		String host = uri.getHost();
		String schema = uri.getScheme();
		if ("http".equals(schema)) {
			httpHost = new HttpHost(host, uri.getPort() != -1 ? uri.getPort() : HTTP_PORT, schema);
		}else{
			httpHost = new HttpHost(host, uri.getPort() != -1 ? uri.getPort() : HTTPS_PORT, schema);
		}
		HttpRequest request = createHttpGet(uri);

		// HTTP Request / Response ...
		HttpResponse httpResponse = httpClient.execute(httpHost, request);
		if (httpResponse.getStatusLine().getStatusCode() == 200) {
			HttpEntity entity = httpResponse.getEntity();
			InputStream input = entity.getContent();
			try {
				Document doc = getDocumet(input);
				return doc;
			} finally {
				input.close();
			}
		} else {
			final int statusCode = httpResponse.getStatusLine().getStatusCode();
			String errMsg = "Http Error statusCode[" + statusCode + "]";
			HttpException ex = new HttpException(errMsg, statusCode);
			// On a non-200 status, idle pooled connections are closed and a newly built client
			// replaces the shared one before the exception is thrown.
			httpClient.getConnectionManager().closeIdleConnections(0, TimeUnit.MILLISECONDS);
			httpClient = createClient();
			throw ex;
		}
	}

	private static Document getDocumet(InputStream is) throws SAXException, IOException, ParserConfigurationException {
		DocumentBuilder docbuilder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
		return docbuilder.parse(is);

	}

	/**
	 * HTTPリクエスト実行 Beanオブジェクトを扱う場合（リクエストの引数指定、レスポンスBeanへの自動マッピング）
	 * 
	 * @param baseResponseBean
	 * @param baseRequestBean
	 * @throws Exception
	 */
	public <E extends BaseResponseBean> E requestBean(Class<E> baseResponseBean, BaseRequestBean baseRequestBean) throws Exception {
		// HTTP通信環境設定
		// Create and initialize HTTP parameters
		initSetting();

		// Create an HTTP request to you want to execute
		HttpHost httpHost = null;

		// The bean's request URI supplies only the host, scheme and port here; the path and
		// parameters are read again by createHttpGet or createHttpPost.
		URI uri = new URI(baseRequestBean.getRequestURI());
		String host = uri.getHost();
		String schema = uri.getScheme();
		if ("http".equals(schema)) {
			httpHost = new HttpHost(host, uri.getPort() != -1 ? uri.getPort() : HTTP_PORT, schema);
		}else{
			httpHost = new HttpHost(host, uri.getPort() != -1 ? uri.getPort() : HTTPS_PORT, schema);
		}
		HttpRequest httpGet = null;
		HttpPost httpPost = null;

		BaseRequestBean.RequestMethod method = baseRequestBean.getRequestMethod();
		if (method == BaseRequestBean.RequestMethod.HTTP_GET) {
			httpGet = createHttpGet(baseRequestBean);
		}

		if (method == BaseRequestBean.RequestMethod.HTTP_POST) {
			httpPost = createHttpPost(baseRequestBean);
		}

		return requestBean(baseResponseBean, httpHost, httpGet != null ? httpGet : httpPost);
	}

	/**
	 * Executes on the current shared client; only status 200 is mapped to a bean, and every other
	 * status goes through the same reset-and-throw path as requestXML.
	 */
	private <E extends BaseResponseBean> E requestBean(Class<E> beanClass, HttpHost httpHost, HttpRequest request) throws Exception {
		HttpResponse httpResponse = httpClient.execute(httpHost, request);
		if (httpResponse.getStatusLine().getStatusCode() == 200) {

			E bean = readJSON(httpResponse, beanClass);
			return bean;

		} else {
			final int statusCode = httpResponse.getStatusLine().getStatusCode();
			String errMsg = "Http Error statusCode[" + statusCode + "]";
			HttpException ex = new HttpException(errMsg, statusCode);
			httpClient.getConnectionManager().closeIdleConnections(0, TimeUnit.MILLISECONDS);
			httpClient = createClient();
			BLog.e(errMsg);
			throw ex;
		}
	}

	/**
	 * HttpGetオブジェクトを生成します。 （URIにそのまま接続する場合）
	 */
	private HttpGet createHttpGet(URI uri) throws Exception {
		// HttpGetオブジェクトの生成
		Uri.Builder uriBuilder = new Uri.Builder();
		// Path plus raw query keeps the query's existing percent-encoding. Scheme and host are
		// left out because the HttpHost carries them.
		uriBuilder.path(uri.getPath());
		uriBuilder.encodedQuery(uri.getRawQuery());
		return new HttpGet(uriBuilder.toString());
	}

	/**
	 * HttpGetオブジェクトを生成します。
	 */
	private HttpGet createHttpGet(BaseRequestBean baseRequestBean) throws Exception {

		// ログ出力（リクエストURI）
		BLog.d("GET uri:【%s】 ", baseRequestBean.getRequestURI());

		URI uri = new URI(baseRequestBean.getRequestURI());
		// HttpGetオブジェクトの生成
		Uri.Builder uriBuilder = new Uri.Builder();
		// Only the URI's path is kept, so any query already in the request URI is dropped. The
		// bean's parameter map replaces it, with each key and value percent-encoded by
		// appendQueryParameter in HashMap iteration order, which is unspecified.
		uriBuilder.path(uri.getPath());
		// リクエストパラメータをクエリとして連結して生成
		if (baseRequestBean != null) {
			HashMap<String, String> map = baseRequestBean.getParamMap();
			for (String key : map.keySet()) {
				uriBuilder.appendQueryParameter(key, map.get(key));
				BLog.d("key:【%s】 value:【%s】", key, map.get(key));
			}
		}

		return new HttpGet(uriBuilder.toString());
	}

	/**
	 * HttpPostオブジェクトを生成します。
	 */
	private HttpPost createHttpPost(BaseRequestBean baseRequestBean) throws Exception {

		// ログ出力（リクエストURI）
		BLog.d("POST uri:【%s】 ", baseRequestBean.getRequestURI());

		URI uri = new URI(baseRequestBean.getRequestURI());
		// HttpPostオブジェクトの生成
		HttpPost post = new HttpPost(uri.getPath());

		// リクエストパラメータをフォームエンティティとして設定
		if (baseRequestBean != null) {

			// クエリパラメータをセット
			List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
			HashMap<String, String> map = baseRequestBean.getParamMap();
			for (String key : map.keySet()) {
				params.add(new BasicNameValuePair(key, map.get(key)));
				BLog.d("key:【%s】 value:【%s】", key, map.get(key));
			}

			post.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
		}
		return post;
	}

	/**
	 * JSONレスポンスからオブジェクトを生成します
	 */
	private <E extends BaseResponseBean> E readJSON(HttpResponse response, Class<E> beanClass) throws Exception {
		// The body is decoded as UTF-8 and the stream is closed even when JSON parsing throws.
		HttpEntity entity = response.getEntity();
		InputStream input = entity.getContent();
		try {
			String json = inputStreamToString(input);
			BLog.d("JSON:【%s】", json);
			E bean = new JSONParser().getBean(json, beanClass);
			return bean;
		} finally {
			input.close();
		}
	}

	/**
	 * Reads line by line and rejoins the lines with \n, so CRLF endings become \n and a final
	 * newline is always added. For example, a\r\nb becomes a\nb\n.
	 */
	private String inputStreamToString(InputStream in) throws IOException {
		BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
		String str;
		StringBuffer buf = new StringBuffer();
		while ((str = reader.readLine()) != null) {
			buf.append(str).append("\n");
		}
		return buf.toString();
	}

	/**
	 * Overrides how the request director is created, so every execute on this client runs inside a
	 * retry loop.
	 */
	public static class RetryableDefaultHttpClient extends DefaultHttpClient {
		public RetryableDefaultHttpClient() {
			super();
		}

		public RetryableDefaultHttpClient(HttpParams p) {
			super(p);
		}

		public RetryableDefaultHttpClient(ClientConnectionManager conman, HttpParams p) {
			super(conman, p);
		}

		@Override
		protected RequestDirector createClientRequestDirector(final HttpRequestExecutor requestExec, final ClientConnectionManager conman,
				final ConnectionReuseStrategy reustrat, final ConnectionKeepAliveStrategy kastrat, final HttpRoutePlanner rouplan,
				final HttpProcessor httpProcessor, final HttpRequestRetryHandler retryHandler, final RedirectHandler redirectHandler,
				final AuthenticationHandler targetAuthHandler, final AuthenticationHandler proxyAuthHandler, final UserTokenHandler stateHandler,
				final HttpParams params) {

			return new DefaultRequestDirector(requestExec, conman, reustrat, kastrat, rouplan, httpProcessor, retryHandler, redirectHandler,
					targetAuthHandler, proxyAuthHandler, stateHandler, params) {
				// Retries the request on IOException up to the configured count
				@Override
				public HttpResponse execute(HttpHost target, HttpRequest request, HttpContext context) throws org.apache.http.HttpException,
						IOException {
					HttpResponse response = null;
					// The count is read on every execute, so a count of 2 allows up to 3 attempts.
					// Only IOException triggers a retry, and the last one is rethrown. Responses
					// with any status code are returned without a retry.
					int retry = Property.getCommRetryCount();
					while (true) {
						try {
							response = super.execute(target, request, context);
							break;
						} catch (IOException e) {
							if (retry > 0) {
								retry--;
								continue;
							} else {
								throw e;
							}
						}
					}
					return response;
				}
			};
		}
	}
}
