/*
 * Downloads an image through the shared HTTP client and decodes it into a Bitmap. The response
 * body is buffered fully in memory and then decoded, and the stream is closed whether decoding
 * succeeds or throws.
 */
package com.evtato.net;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.entity.BufferedHttpEntity;

public class BitmapRequestHelper {
	public static Bitmap getBitmapFromUri(String uri) throws Exception {
		InputStream instream =null;
		try {
			instream = getStreamFromUri(uri);
			// decodeStream yields null for bytes it cannot decode, and that null is returned as
			// is.
			Bitmap bm = BitmapFactory.decodeStream(instream);
			return bm;
		}finally{
			if(instream != null){
				instream.close();
			}
		}
	}

	private static InputStream getStreamFromUri(String uri) throws Exception {
		HttpGet httpRequest = new HttpGet(uri);
		HttpClient httpclient = HttpController.getClient();
		HttpResponse response = httpclient.execute(httpRequest);
		HttpEntity entity = response.getEntity();
		// Buffering reads the whole entity into memory before the stream is handed to the decoder.
		BufferedHttpEntity bufHttpEntity = new BufferedHttpEntity(entity);
		InputStream instream = bufHttpEntity.getContent();

		return instream;
	}
}
