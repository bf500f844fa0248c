/*
 * Sends GET requests for API request beans through one shared Apache HttpClient and decodes the
 * JSON replies into response beans. The public requestBean builds the client on first use, splits
 * the bean's URI into a host with a default port and a path-plus-query GET, and passes both to the
 * private requestBean. That method executes the request, checks the status and reads the body
 * through readJSON. Status 200 and 400 are parsed, while any other status swaps in a newly built
 * client and throws HttpException. The client subclass retries IOExceptions per Property's retry
 * count, and getClient exposes the same client to other helpers.
 */
package com.evtato.live.net;

import android.net.Uri;

import com.evtato.live.bean.request.BaseRequestBean;
import com.evtato.live.bean.response.BaseResponseBean;
import com.evtato.live.core.Property;
import com.evtato.live.exception.HttpException;
import com.evtato.live.json.JSONParser;
import com.evtato.live.util.BLog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URI;
import java.util.concurrent.TimeUnit;

import org.apache.http.ConnectionReuseStrategy;
import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.AuthenticationHandler;
import org.apache.http.client.HttpRequestRetryHandler;
import org.apache.http.client.RedirectHandler;
import org.apache.http.client.RequestDirector;
import org.apache.http.client.UserTokenHandler;
import org.apache.http.client.methods.HttpGet;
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
import org.apache.http.impl.cookie.BasicClientCookie;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.protocol.HttpContext;
import org.apache.http.protocol.HttpProcessor;
import org.apache.http.protocol.HttpRequestExecutor;

/**
 * HTTP-API呼び出しユーティリティ. Executors in ThreadPoolなんかでブロッキング処理する事を想定. API実行毎に呼び出しURIを受け取る。
 * 
 * 
 */
public class HttpController {
	// メンバ変数
	private static HttpController httpController = null;
	/**
	 * Shared by every request and by getClient. It is replaced after an error status, so callers
	 * should not hold on to an old reference.
	 */
	private static volatile DefaultHttpClient httpClient = null;

	// 定数
	private final static int HTTP_PORT = 80;
	private final static int HTTPS_PORT = 443;

	/**
	 * シングルトンのインスタンスを取得する
	 */
	public static HttpController getInstance() {
		if (httpController == null) {
			httpController = new HttpController();
		}
		return httpController;
	}

	private HttpController() {
	}

	/**
	 * 初期化処理
	 */
	private void initSetting() throws Exception {

		// Only the first call builds the client. Later calls reuse it until an error status
		// replaces it.
		if (httpClient == null) {
			httpClient = createClient();
		}
	}

	/**
	 * DefaultHttpClientを初期化する
	 * @return
	 */
	private DefaultHttpClient createClient() throws Exception {

		HttpParams httpParams = new BasicHttpParams();

		{ // Set timeout in milliseconds until a connection is established.
			// Both timeouts are 30000 ms from Property: one for connecting and one for waiting on
			// data.
			HttpConnectionParams.setConnectionTimeout(httpParams, Property.getHttpTimeOut());

			// Set the default socket timeout (SO_TIMEOUT) in
			// milliseconds
			// which is the timeout for waiting for data.
			HttpConnectionParams.setSoTimeout(httpParams, Property.getHttpSoTimeOut());
		}

		{ // Set the specified protocol version to use.
			HttpProtocolParams.setVersion(httpParams, HttpVersion.HTTP_1_1);

			HttpProtocolParams.setContentCharset(httpParams, HTTP.UTF_8);

		}

		SchemeRegistry schReg = new SchemeRegistry();
		// Default ports are registered per scheme, so URIs without a port connect to 80 or 443.
		schReg.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), HTTP_PORT));

	     SSLSocketFactory sslSocketFactory = SSLSocketFactory.getSocketFactory();
	     schReg.register(new Scheme("https", sslSocketFactory, HTTPS_PORT));

		// The thread-safe pooled manager lets several threads share this one client.
		DefaultHttpClient httpClient = new RetryableDefaultHttpClient(new ThreadSafeClientConnManager(httpParams, schReg), httpParams);
		// Property.getUserAgent reads the static context, so Property.initialize must have run
		// before this.
		httpClient.getParams().setParameter(CoreProtocolPNames.USER_AGENT, Property.getUserAgent());

		return httpClient;
	}

	/**
	 * 共有のDefaultHttpClientを取得する
	 * @return DefaultHttpClient
	 */
	public static DefaultHttpClient getClient() throws Exception {
		// Ensures the shared client exists before handing it out.
		getInstance().initSetting();
		return httpClient;
	}

	/**
	 * API見極めや処理を実行.
	 * @param baseResponseBean
	 * @param baseRequestBean
	 * @return
	 * @throws Exception
	 */
	public <E extends BaseResponseBean> E requestBean(Class<E> baseResponseBean, BaseRequestBean baseRequestBean) throws Exception {

		initSetting();

		E bean;

		// getRequestURI is called again below for the path and query.
		URI uri = baseRequestBean.getRequestURI();

		HttpHost httpHost;
		String host = uri.getHost();
		String schema = uri.getScheme();

		// URIにポートがなければ、スキームがhttpかどうかでポートを決める
		if ("http".equals(schema)) {
			httpHost = new HttpHost(host, uri.getPort() != -1 ? uri.getPort() : HTTP_PORT, schema);
		} else {
			// Any scheme other than "http", including https, defaults to 443.
			httpHost = new HttpHost(host, uri.getPort() != -1 ? uri.getPort() : HTTPS_PORT, schema);
		}

		// The GET carries only the path and query. The host is supplied separately at execute
		// time.
		HttpRequest request = createHttpGet(baseRequestBean.getRequestURI());

		bean = requestBean(baseResponseBean, httpHost, request);

		return bean;

	}

	/**
	 * API実行
	 * @param beanClass
	 * @param httpHost
	 * @param request
	 * @return
	 * @throws Exception
	 */
	private	<E extends BaseResponseBean> E requestBean(Class<E> beanClass, HttpHost httpHost, HttpRequest request) throws Exception {

		E bean;

		// Send a request to the HTTP server.
		HttpResponse httpResponse = null;
			// Runs through the retrying director, so an IOException surfaces only after all
			// attempts fail.
			httpResponse = httpClient.execute(httpHost, request);
		int statusCode = httpResponse.getStatusLine().getStatusCode();
		switch (statusCode) {
		case HttpURLConnection.HTTP_OK:
		// A 400 reply is decoded into the same bean class as a 200 reply, leaving callers to
		// inspect its content.
		case HttpURLConnection.HTTP_BAD_REQUEST:
			{
				// HTTPレスポンスが存在した場合、JSON電文を読込む。
				// statusCodeの正否チェックはここではやらない
				bean = readJSON(httpResponse, beanClass);
				break;
			}
		default:
			{
				// エラーが発生、処理を中断する。
				String errMsg = "Http Error statusCode[" + statusCode + "]";
				HttpException ex = new HttpException(errMsg, statusCode);
				// クライアントを作り直す（使用中の接続は閉じない）
				httpClient.getConnectionManager().closeIdleConnections(0, TimeUnit.MILLISECONDS);
				// Later requests use the new client. Cookies set on the old client are not carried
				// over.
				httpClient = createClient();

				BLog.e(errMsg);
				throw ex;
			}
		}
		return bean;
	}

	/**
	 * GETのリクエストを生成する
	 * @param uri
	 * @return
	 * @throws Exception
	 */
	private HttpGet createHttpGet(URI uri) throws Exception {
		Uri.Builder uriBuilder = new Uri.Builder();
		uriBuilder.path(uri.getPath());
		uriBuilder.encodedQuery(uri.getRawQuery());

		return new HttpGet(uriBuilder.toString());
	}

	/**
	 * 実行結果からJSON文字列を獲得しパースする
	 * 日本語が化ける場合はサーバ側を疑う
	 * @param response
	 * @return パース結果
	 */
	private <E extends BaseResponseBean> E readJSON(HttpResponse response, Class<E> beanClass) throws Exception {
		HttpEntity entity = response.getEntity();
		InputStream input = entity.getContent();
		try {
			// The whole body is buffered as a string before decoding, so it can be logged.
			String json = inputStreamToString(input);

			BLog.d("JSON:【%s】", json);
			E bean = new JSONParser().getBean(json, beanClass);

			return bean;
		} finally {
			// Closing the content stream releases the pooled connection for reuse, even when
			// decoding fails.
			input.close();
		}
	}

	/**
	 * @param in InputStream
	 * @return String
	 * @throws IOException
	 */
	private String inputStreamToString(InputStream in) throws IOException {
		BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
		StringBuffer buf = new StringBuffer();
		String str = "";
		// readLine strips line endings and each line gets '\n' appended. So CRLF bodies become LF,
		// and a non-empty body always ends with '\n'.
		while ((str = reader.readLine()) != null) {
			buf.append(str);
			buf.append("\n");
		}
		return buf.toString();
	}

    /**
     * Cookieの設定
     * @param domain
     * @param path
     * @param name
     * @param value
     */
    private void setCookie(String domain, String path, String name, String value) {

        // Does nothing before the client has been created.
        if (httpClient != null) {
        	BasicClientCookie cookie = new BasicClientCookie(name, value);
            cookie.setDomain(domain);
            cookie.setPath(path);
            // The cookie lives in the current client's store and is lost when an error status
            // replaces the client.
            httpClient.getCookieStore().addCookie(cookie);
        }
    }

	/**
	 * HTTP通信リトライ実装
	 *
	 */
	public static class RetryableDefaultHttpClient extends DefaultHttpClient {

		public RetryableDefaultHttpClient() {
			super();
		}

		public RetryableDefaultHttpClient(HttpParams params) {
			super(params);
		}

		public RetryableDefaultHttpClient(ClientConnectionManager conman, HttpParams params) {
			super(conman, params);
		}

		/**
		 * IOException発生時にリトライするRequestDirectorを生成する
		 */
		protected RequestDirector createClientRequestDirector(final HttpRequestExecutor requestExec, final ClientConnectionManager conman, final ConnectionReuseStrategy reustrat, final ConnectionKeepAliveStrategy kastrat, final HttpRoutePlanner rouplan, final HttpProcessor httpProcessor, final HttpRequestRetryHandler retryHandler, final RedirectHandler redirectHandler, final AuthenticationHandler targetAuthHandler, final AuthenticationHandler proxyAuthHandler, final UserTokenHandler stateHandler, final HttpParams params) {

			return new DefaultRequestDirector(requestExec, conman, reustrat, kastrat, rouplan, httpProcessor, retryHandler, redirectHandler, targetAuthHandler, proxyAuthHandler, stateHandler, params) {
				@Override
				public HttpResponse execute(HttpHost target,HttpRequest request,HttpContext context) throws org.apache.http.HttpException, IOException {

					HttpResponse response = null;
					
					// With a count of 2, the first failure leaves 1, the second leaves 0, and the
					// third is rethrown, so there are three attempts in all.
					int retry = Property.getCommRetryCount();
					while(true) {
						try {
							response = super.execute(target, request, context);
							break;
						} catch (IOException e) {
							if (retry <= 0) {
								throw e;
							}
							// 残回数を減らす
							retry--;
						}
					}
					return response;
				}
			};
		}
	}
}
