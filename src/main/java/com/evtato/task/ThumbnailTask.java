/*
 * Downloads one thumbnail sheet, cuts it into 50 tiles of 128x72 laid out five per row, and saves
 * each tile as a PNG in the cache directory. Each tile's second-to-path entry is recorded in the
 * request's concurrent map. If that path throws, a first sheet is reported as missing. Later
 * sheets instead get black placeholder tiles under the same names. Cancellation is checked before
 * the download and before each tile.
 */
package com.evtato.task;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;

import com.evtato.bean.request.ThumbnailRequestBean;
import com.evtato.bean.response.ThumbnailResponseBean;
import com.evtato.net.BitmapRequestHelper;
import com.evtato.task.listener.ThumbnailTaskListener;
import com.evtato.util.BLog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.ConcurrentHashMap;

public class ThumbnailTask extends AsyncTask<ThumbnailRequestBean, Void, ThumbnailResponseBean> {
  private ThumbnailTaskListener _listener;
  private Exception _exception;
  /**
   * Set only when the first sheet fails. onPostExecute checks it before anything else.
   */
  private boolean _is404;

  public void setThumbnailTaskListener(ThumbnailTaskListener listener) {
    this._listener = listener;
  }

  @Override
  protected ThumbnailResponseBean doInBackground(ThumbnailRequestBean... req) {
    try {
      ThumbnailRequestBean bean = req[0];
      if (this.isCancelled()) return null;
      Bitmap bitmap = BitmapRequestHelper.getBitmapFromUri(bean.getUrl());
      ConcurrentHashMap<Integer, String> thumbnails = bean.getThumbnails();
      if (this.isCancelled()) return null;
      int interval = bean.getInterval();
      // This is the first second covered by the sheet. Sheets count from 1 and each spans 50
      // intervals, so index 2 with interval 10 starts at 500.
      int index = (bean.getIndex() - 1) * (interval * 50);
      for (int i = 0; i < 50; i++) {
        if (this.isCancelled()) return null;
        // Tile i lies i intervals after the sheet start. In that example tile 3 maps to 530 and is
        // saved as 530.png.
        Integer sec = index + (i * interval);
        Bitmap thumbBitmap = sliceThumbnail(bitmap, i);
        try {
          String fileName = String.format("%d.png", sec);
          String fullPath = String.format("%s/%s", bean.getCacheDir(), fileName);
          // The path is recorded before the file is written, so a failed write still leaves its
          // entry in the map.
          thumbnails.put(sec, fullPath);
          BLog.d("getThumbnails: %s", fullPath);
          FileOutputStream out = new FileOutputStream(new File(bean.getCacheDir(), fileName));
          thumbBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
          out.close();
        } catch (Exception ex) {
          BLog.w("getThumbnails", ex);
        }
      }
      return new ThumbnailResponseBean(bean.getIndex(), thumbnails);
    } catch (Exception e) {
      ThumbnailRequestBean bean = req[0];
      // A failure on the first sheet yields no thumbnails and goes through the separate callback.
      if(bean.getIndex() == 1) {
        _is404 = true;
        return null;
      }
      ConcurrentHashMap<Integer, String> thumbnails = bean.getThumbnails();
      for(int i = 0; i < 50; i++) {
        // Check for Cancellation at the top of the loop!
        if (this.isCancelled()) return null;

        int interval = bean.getInterval();
        int index = (bean.getIndex() - 1) * (interval * 50);
        Integer sec = index + (i * interval);
        int dwidth = 1280, dheight = 720;
        int[] pixels = new int[128*72];
        for (int p = 0; p < pixels.length; p++) {
          pixels[p] = Color.rgb(0, 0, 0);
        }
        // Integer division makes 1280/720 equal 1, so the stride is 128 and the height 72,
        // matching the 128*72 black pixel array.
        Bitmap thumbBitmap = Bitmap.createBitmap(pixels, 0, dwidth/dheight*128, 128, dwidth/dheight*72, Bitmap.Config.RGB_565);

        try {
          String fileName = String.format("%d.png", sec);
          String fullPath = String.format("%s/%s", bean.getCacheDir(), fileName);
          thumbnails.put(sec, fullPath);
          BLog.d("getThumbnails: %s", fullPath);
          FileOutputStream out = new FileOutputStream(new File(bean.getCacheDir(), fileName));
          thumbBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
          out.close();
        } catch (Exception ex) {
          BLog.w("getThumbnails", ex);
        }
      }
      return new ThumbnailResponseBean(bean.getIndex(), thumbnails);
    }
  }

  private Bitmap sliceThumbnail(Bitmap sheet, int pos) {
    // With five tiles per row, pos 7 gives column 2 and row 1, so that tile starts at (256, 72) on
    // the sheet.
    int x = (pos % 5), y = pos / 5;
    Bitmap sliceBitmap = Bitmap.createBitmap(sheet, x * 128, y * 72, 128, 72, null, true);
    return sliceBitmap;
  }

  @Override
  protected void onPostExecute(ThumbnailResponseBean thumbnails) {
    if (this._listener != null) {
        if(_is404) {
            this._listener.thumbnailOn404();
        } else {
            if (this._exception == null) {
                this._listener.thumbnailOnResponse(thumbnails);
            } else {
                this._listener.thumbnailOnException(this._exception);
            }
        }
    }
  }
}
