package com.evtato.live.net;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.entity.BufferedHttpEntity;

/**
 * 画像取得処理クラス
 * 
 *
 */
public class BitmapRequestHelper {
	
	 /**
	 * 同期通信で指定したURIの画像データを取得する
	 * <br />
	 * <br />同期的にHTTP通信を行う
	 * <br />
	 * @param uri 画像URI
	 * @return Bitmap型の画像データ
	 * @throws Exception HTTP通信エラーの場合
	 */
	public static Bitmap getBitmapFromUri(String uri) throws Exception {
		Bitmap bm = null;
		InputStream is = null;
		try {
			is = getStreamFromUri(uri);
			// decodeStream returns null for data it cannot decode, so callers may get null rather
			// than an exception.
			bm = BitmapFactory.decodeStream(is);
		} finally {
			if (is != null) {
				is.close();
			}
		}
		return bm;
	}
	/**
	 * 同期通信で指定したURIの画像データを取得する
	 * <br />
	 * <br />同期的にHTTP通信を行う
	 * <br />
	 * @param uri 画像URI
	 * @return InputStream型の画像データ
	 * @throws Exception HTTP通信エラーの場合
	 */
	private static InputStream getStreamFromUri(String uri) throws Exception {
		HttpGet httpRequest = new HttpGet(uri);
		
		HttpClient httpclient = HttpController.getClient();
		HttpResponse httpResponse = null;
		
		httpResponse = httpclient.execute(httpRequest);
		HttpEntity httpEntity = httpResponse.getEntity();
		
		// The status code is not checked. The whole body is buffered in memory, so the stream
		// stays readable after the response is done.
		BufferedHttpEntity bufHttpEntity = new BufferedHttpEntity(httpEntity);
		
		InputStream is = bufHttpEntity.getContent();
		return is;
	}
}
