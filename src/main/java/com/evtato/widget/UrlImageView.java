package com.evtato.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import com.evtato.net.BitmapRequestHelper;

/**
 * Each setUrlImage call starts its own thread running run() against shared fields, so overlapping
 * loads can finish in any order and the last to finish wins.
 */
public class UrlImageView extends ImageView implements Runnable {
	
	private Handler handler = new Handler();
	private String url = null;
	private Bitmap bitmap = null;
	
	//keeps the previous bitmap until the new one is shown, then it is recycled
	private Bitmap oldBitmap = null;
	
	//to be passed into the post method to apply the bitmap to the view
	private Runnable setBitmapRunnable = new Runnable() {
		
		@Override
		public void run() {
			try {
				// Must run on the handler's thread because views may only be changed from the
				// thread that created them; the handler is created during construction.
				setImageBitmap(bitmap);
				
				//clears out some memory; a bitmap shown now is kept for a later load to recycle
				if(oldBitmap != null && oldBitmap != bitmap) {
					oldBitmap.recycle();
					oldBitmap = null;
					System.gc();
				}
			} catch (OutOfMemoryError e) {
				
			}
		}
	};

	public UrlImageView(Context context) {
		super(context);
	}
	public UrlImageView(Context context, AttributeSet attribute) {
		super(context, attribute);
	}
	public UrlImageView(Context context, AttributeSet attribute, int defStyle) {
		super(context, attribute, defStyle);
	}
	
	public void setUrlImage(String urlStr) {
		
		// A null URL is ignored and the current image is kept.
		if(urlStr != null) {
			url = urlStr;
			
			Thread t = new Thread(this);
			t.start();
		}
	}

	@Override
	public void run() {
		try {

			if(bitmap != null) {
				oldBitmap = bitmap;
			}
			
			bitmap = BitmapRequestHelper.getBitmapFromUri(url);
			
			if(bitmap != null) {
				// Marks the bitmap as default density so the view scales it as baseline-density
				// content regardless of the screen.
				bitmap.setDensity(DisplayMetrics.DENSITY_DEFAULT);
				handler.post(setBitmapRunnable);
			}
		} catch (OutOfMemoryError e) {
			// An out-of-memory failure leaves bitmap null, so nothing is posted and the old image
			// stays.
			System.gc();
		} catch (Exception e) {
		}
	}
}
