/*
 * Keeps a movie's thumbnails as image files under the app's files directory, plus a map from
 * interval-start seconds to file paths. getThumbnailsFromWeb empties the map and prepares the
 * directory. It then starts one ThumbnailTask per entry of the response's sqnscns map, handing
 * each task the shared ConcurrentHashMap and the directory. getThumbnailFromCache only reads that
 * map. Task results, errors and 404s go to the registered listener, and a 404 first cancels every
 * task started since the last purge.
 */
package com.evtato.data;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.evtato.bean.request.ThumbnailRequestBean;
import com.evtato.bean.response.GetMovieResponseBean;
import com.evtato.bean.response.ThumbnailResponseBean;
import com.evtato.data.listener.ThumbnailCacheManagerListener;
import com.evtato.task.ThumbnailTask;
import com.evtato.task.listener.ThumbnailTaskListener;
import com.evtato.util.BLog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ThumbnailCacheManager implements ThumbnailTaskListener {

    private GetMovieResponseBean getMovieResponseBean;
    private final String THUMBNAILPATH = "thumbs";
    /**
     * Passed by reference into every ThumbnailRequestBean; this class itself only reads and clears
     * it.
     */
    private ConcurrentHashMap<Integer, String> thumbnails = new ConcurrentHashMap<Integer, String>();
    private ThumbnailCacheManagerListener _listener;
    private String cacheDir;
    /**
     * Every task started since the last purge, kept so purge can cancel them.
     */
    private List<ThumbnailTask> tasks;

    public ThumbnailCacheManager(GetMovieResponseBean getMovieResponseBean,
                                 Context context) {
        this.getMovieResponseBean = getMovieResponseBean;
        cacheDir = String.format("%s/%s",  context.getFilesDir().getPath(), THUMBNAILPATH);
        tasks = new ArrayList<ThumbnailTask>();
    }

    public void setThumbnailCacheManagerListener(ThumbnailCacheManagerListener listener)
    {
        _listener = listener;
    }

    /**
     * Returns null when the response, its body or the interval is missing, when no path is stored
     * for the slot, or when BitmapFactory cannot decode the file.
     */
    public Bitmap getThumbnailFromCache(int miliSecond) {
        Bitmap bitmap = null;

        if (getMovieResponseBean != null && getMovieResponseBean.getBody() != null && getMovieResponseBean.getBody().getSqnscn_interval() != null ) {
            // The interval is unboxed here; a value of zero would make the division below throw
            // ArithmeticException.
            int interval = getMovieResponseBean.getBody().getSqnscn_interval();
            // round the position down to the start of its thumbnail interval (in seconds)
            int sec = miliSecond / interval / 1000 * interval;
            // Example: interval 10 and 25300 ms give 25300/10=2530, then 2530/1000=2, then
            // 2*10=20. So key 20 covers positions from 20000 to 29999 ms.
            if (thumbnails.containsKey(sec)) {
                String file = thumbnails.get(sec);
                if (file != null) {
                    //loading sqnscn image
                    bitmap = BitmapFactory.decodeFile(file);
                }
            }
        }
        return bitmap;
    }

    /**
     * Clears the map so no earlier path is returned, and makes sure the directory exists before
     * new requests are handed it.
     */
    public void deleteThumbnailsFromCache()
    {
        // 以前のキャッシュサムネイルを破棄する
        File f = new File(cacheDir);
        if(f.exists())
        {
            f.delete();
            BLog.d("delete directory: " + f.toString());
        }
        // Rechecked after the delete attempt, so the directory is created both on first use and
        // after a successful delete.
        if(!f.exists())
        {
            f.mkdirs();
            BLog.d("make directory: " + f.toString());
        }
        thumbnails.clear();
    }

    /**
     * Always starts from an emptied map. It starts no tasks when the response or its sqnscns map
     * is null.
     */
    public void getThumbnailsFromWeb(int milisecond) {
        deleteThumbnailsFromCache();
        if (getMovieResponseBean != null) {
            Map<String, GetMovieResponseBean.SqnscnsAttr> t = getMovieResponseBean.getBody().getSqnscns();
            if(t != null)
            {
                int interval = getMovieResponseBean.getBody().getSqnscn_interval();
                for (Map.Entry<String, GetMovieResponseBean.SqnscnsAttr> e : t.entrySet()) {
                    GetMovieResponseBean.SqnscnsAttr attr = e.getValue();
                    // The map key is parsed as an int. A non-numeric key throws
                    // NumberFormatException mid-loop, and the tasks already started stay running
                    // and listed.
                    ThumbnailRequestBean req = new ThumbnailRequestBean(thumbnails, interval, Integer.parseInt(e.getKey()), attr.getSqnscn_url(), cacheDir);
                    ThumbnailTask task = new ThumbnailTask();
                    task.setThumbnailTaskListener(this); // callback method for async task request (ex:onPostExcute)
                    task.execute(req);
                    tasks.add(task); // add task to tasks list
                }
            }
        }
    }

    /**
     * Calls cancel(true) on each non-null task and then empties the list, so a later purge reaches
     * only tasks started afterwards.
     */
    public void purge() {
        for (ThumbnailTask task : tasks) {
           if(task != null) {
               task.cancel(true);
           }
        }
        tasks.clear();
    }

    /**
     * Forwarded unchanged, and dropped when no listener has been set.
     */
    @Override
    public void thumbnailOnResponse(ThumbnailResponseBean thumbnailResponseBean) {
        if(_listener != null)
        {
            _listener.thumbnailOnResponse(thumbnailResponseBean);
        }
    }

    @Override
    public void thumbnailOnException(Exception exception) {
        if(_listener != null)
        {
            _listener.thumbnailOnException(exception);
        }
    }

    /**
     * Purge runs before the listener hears of the 404, so the remaining tasks are already
     * cancelled when it reacts.
     */
    @Override
    public void thumbnailOn404() {
        purge();
        if(_listener != null)
        {
            _listener.thumbnailOn404();
        }

    }
}
