/*
 * Wraps a native streaming media engine behind a MediaPlayer-style API: the constructor loads one
 * of two native libraries, starts a polling EventThread held in a static field, and gives the
 * engine a weak reference to this player. Engine events come back through postEventFromNative and
 * are queued to an EventHandler on the creating thread's looper (or the main looper), which calls
 * the registered listeners. When Tool.isSoftware4() is true, frames are drawn in Java: a size
 * event allocates an RGB_565 bitmap and buffer, and a render thread started by setDisplay pulls
 * frames with setSurfaceData and draws them to the SurfaceHolder about every 33 ms. The wake lock
 * and keep-screen-on state follow start, pause, stop and error or completion events.
 */
package pac.player;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;

public class AlMediaPlayer {
	private OnPreparedListener mOnPreparedListener;
	private OnCompletionListener mOnCompletionListener;
	private OnBufferingUpdateListener mOnBufferingUpdateListener;
	private OnSeekCompleteListener mOnSeekCompleteListener;
	private OnVideoSizeChangedListener mOnVideoSizeChangedListener;
	private OnErrorListener mOnErrorListener;
	private OnInfoListener mOnInfoListener;
	private OnDispStartListener mOnDispStartListener;
	private OnKeyEnableListener mOnKeyEnableListener;
	private EventHandler mEventHandler;
	private PowerManager.WakeLock mWakeLock = null;
	private boolean mScreenOnWhilePlaying;
	private boolean mStayAwake;
	private SurfaceHolder mSurfaceHolder;
	/**
	 * The render loop runs while this is true; setDisplay starts a render thread only when it is
	 * false, and release clears it so the thread exits after its current sleep.
	 */
	volatile boolean runSurfaceFlag = false;
	/**
	 * Set by the video-size event once the bitmap and buffer exist; changeABR clears it so the
	 * render loop stops drawing and drops the bitmap.
	 */
	boolean startSurfaceFlag = false;

	Bitmap mBitmap = null;
	/**
	 * Holds one RGB_565 frame at 2 bytes per pixel, e.g. 640x360 gives 460800 bytes, filled by
	 * setSurfaceData on each render pass.
	 */
	byte[] mSurfaceData = null;
	/**
	 * Static, so it is shared by every instance; checkDiscontinuty returns -2 while it is true,
	 * and the constructor, setDataSource, stop, reset, reset2 and seeks set it to false.
	 */
	private static boolean RestartFlag = false;

	/**
	 * The single polling thread for all instances: the constructor replaces it, stopServer stops
	 * and clears it, and setDataSource starts a new one when it is null.
	 */
	private static EventThread eth = null;
	private int seektime = 0;
	/**
	 * True while a stream restart is in progress (MEDIA_SET_RESTART or setDispSeekFlag) until
	 * MEDIA_DISPSEEK_START or a handled completion clears it; while true, playCheck is skipped,
	 * reset2 uses nativeReset2 and setABR_Mode sends no onKeyDisable.
	 */
	private boolean dispSeekFlag = false;
	private Context mContext = null;

	public AlMediaPlayer(){
		RestartFlag = false;
		Looper looper;
		// Uses the current thread's looper so listeners run on the thread that made the player,
		// falling back to the main looper; with neither, events are dropped in
		// postEventFromNative.
		if ((looper = Looper.myLooper()) != null)
			mEventHandler = new EventHandler(this, looper);
		else if ((looper = Looper.getMainLooper()) != null)
			mEventHandler = new EventHandler(this, looper);
		else
			mEventHandler = null;

		Tool.sendLog();
		// Loads the native library from the context directory and deletes the file right after
		// loading it.
		if(Tool.isSoftware4()) {
			System.load(Tool.getContextPath() + "/libffmpeg-static-1.1.git.so");
			File f = new File( Tool.getContextPath() + "/libffmpeg-static-1.1.git.so" );
            f.delete();
		} else {
			System.load(Tool.getContextPath() + "/libnative-media-jni.so");
			File f = new File( Tool.getContextPath() + "/libnative-media-jni.so" );
            f.delete();
		}


		// Stops the previous player's thread before this player takes the shared field.
		if ( eth != null )
			eth.init();
		eth = new EventThread();
		eth.init();
		eth.start();

		// The engine gets a weak reference so it does not keep this player reachable;
		// postEventFromNative drops events once the player has been collected.
		createEngine(new WeakReference<AlMediaPlayer>(this));
	}

	public native void createEngine(Object player);

	/**
	 * Opens the stream in the engine, then restarts the polling thread if stopServer had cleared
	 * it.
	 */
	public void setDataSource(String path) {
		RestartFlag = false;
		createStreamingMediaPlayer( path );
		if ( eth == null ) {
			eth = new EventThread();
			eth.init();
			eth.start();
		}
	}

	/**
	 * Same as the path variant, using the URI's string form; the context is not used.
	 */
	public void setDataSource(Context context, Uri uri)
			throws IOException, IllegalArgumentException, SecurityException,
			IllegalStateException {
		 createStreamingMediaPlayer( uri.toString() );

		 if ( eth == null ) {
				eth = new EventThread();
				eth.init();
				eth.start();
			}
	}

	/**
	 * Both modes hand the surface to the engine; software mode also starts, at most once while
	 * runSurfaceFlag is true, a thread that draws frames itself.
	 */
	public void setDisplay(SurfaceHolder sh) {
		mSurfaceHolder = sh;
		if(Tool.isSoftware4()) {
			if ( !runSurfaceFlag ) {
				mSurfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_NORMAL);
				runSurfaceFlag = true;
				new Thread(new Runnable() {
					@Override
					@SuppressLint("NewApi")
					public void run() {
						// Each pass with a buffer fills it from the engine, copies it into the
						// bitmap and scales it onto the whole surface frame, then sleeps 33 ms
						// (about 30 frames per second); otherwise it checks once per second.
						while(runSurfaceFlag) {
							if ( startSurfaceFlag ) {
								if ( mSurfaceData == null ) {
									try {
										Thread.sleep(33);
									} catch (InterruptedException e) {
										e.printStackTrace();
									}
									continue;
								}
								setSurfaceData( mSurfaceData );
								ByteBuffer buf = ByteBuffer.wrap(mSurfaceData);
								// copyPixelsFromBuffer needs at least width*height*2 bytes for
								// RGB_565, which the size event's buffer provides exactly.
								mBitmap.copyPixelsFromBuffer(buf);
								Rect dstRct;
								Rect srcRct = new Rect(0, 0, mBitmap.getWidth(), mBitmap.getHeight());
								dstRct = mSurfaceHolder.getSurfaceFrame();
								// lockCanvas returns null while the surface is not ready; that
								// frame is then skipped rather than drawn.
								Canvas c = mSurfaceHolder.lockCanvas(null);
								if ( c != null ) {
									c.drawBitmap(mBitmap, srcRct, dstRct, null);
									mSurfaceHolder.unlockCanvasAndPost(c);
								}
								try {
									Thread.sleep(33);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
							}
							else {
								// Locks the same monitor as the size-event handler, so a bitmap
								// just made there is not cleared here.
								synchronized (AlMediaPlayer.this) {
									// A size event may have made a new bitmap since the check above.
									if ( mBitmap != null && !startSurfaceFlag )
										mBitmap = null;
								}
								try {
									Thread.sleep(1000);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
							}
						}
					}
				}).start();
			}
			setSurface( sh.getSurface() );
		} else {
			setSurface( sh.getSurface() );
		}
	}

	/**
	 * Preparation does nothing here; prepareAsync starts the native prepare and MEDIA_PREPARED
	 * reports when it is done.
	 */
	public void prepare() throws IOException, IllegalStateException {
	}

	/**
	 * Takes the wake lock and updates keep-screen-on before resuming native playback.
	 */
	public void start() throws IllegalStateException {
		stayAwake(true);
		setPlayingStreamingMediaPlayer(true);
	}

	/**
	 * Same as pause, but also clears RestartFlag so checkDiscontinuty stops returning -2.
	 */
	public void stop() {
		if(RestartFlag == true )
		{
			RestartFlag = false;
		}
		stayAwake(false);
		setPlayingStreamingMediaPlayer(false);
	}

	public final void pause() {
		stayAwake(false);
		setPlayingStreamingMediaPlayer(false);
	}

	/**
	 * Clears seven listeners (the display-start and key-enable listeners stay), ends the render
	 * thread and shuts the engine down; the polling thread keeps running until stopServer or a new
	 * player stops it.
	 */
	public void release() {
		stayAwake(false);
		updateSurfaceScreenOn();
		mOnPreparedListener = null;
		mOnBufferingUpdateListener = null;
		mOnCompletionListener = null;
		mOnSeekCompleteListener = null;
		mOnErrorListener = null;
		mOnInfoListener = null;
		mOnVideoSizeChangedListener = null;
		runSurfaceFlag = false;
		shutdown();
	}

	/**
	 * Resets and recreates the engine, then drops events already queued so none from the old
	 * stream reach listeners.
	 */
	public void reset() {
		RestartFlag = false;
		stayAwake(false);

		nativeReset();
		Recreate();

		mEventHandler.removeCallbacksAndMessages(null);
	}

	/**
	 * Like reset, but uses nativeReset2 while a stream restart is in progress.
	 */
	public void reset2() {
		RestartFlag = false;
		stayAwake(false);
		if(!dispSeekFlag)
			nativeReset();
		else
			nativeReset2();
		Recreate();

		mEventHandler.removeCallbacksAndMessages(null);
	}

	/**
	 * Resets the engine without recreating it and drops queued events; always returns true.
	 */
	public boolean suspend() {
		nativeReset();
		stayAwake(false);
		mEventHandler.removeCallbacksAndMessages(null);
		return( true );
	}

	/**
	 * Keeps the wake lock only if the engine reports playback after resuming; always returns true.
	 */
	public boolean resume() {
		nativeResume();
		if ( isPlaying() )
			stayAwake(true);
		return( true );
	}

	public final int getCurrentPosition() {
		int curTime = GetPosition();
		return( curTime );
	}

	/**
	 * Stores the target in a field and runs the native seek on a new thread, so the caller returns
	 * at once; completion comes as MEDIA_SEEK_COMPLETE.
	 */
	public final void seekTo(int msec) {
		seektime = msec;
		new Thread(new Runnable() {
			@Override
			public void run() {
				RestartFlag = false;
				SeekTo( seektime );
			}

		}).start();
	}

	public int getDuration() {
		return GetDuration();
	}

	public native void setConnectMode(int cMode);

	public final boolean isPlaying() {
		return ( nativeisPlaying() );
	}

	public final void prepareAsync() {
		nativePrepare();
	}

	public final void setAudioStreamType(int streamtype) {
	}

	/**
	 * Only a change of the setting touches the surface; keep-screen-on is this flag and mStayAwake
	 * together.
	 */
	public final void setScreenOnWhilePlaying(boolean screenOn) {
		if (mScreenOnWhilePlaying != screenOn) {
			mScreenOnWhilePlaying = screenOn;
			updateSurfaceScreenOn();
		}
	}

	/**
	 * Replaces any existing lock with one of the new mode plus ON_AFTER_RELEASE, taking it again
	 * if the old one was held; not reference-counted, so one release frees it however often it was
	 * acquired.
	 */
	public void setWakeMode(Context context, int mode) {
		boolean washeld = false;
		if (mWakeLock != null) {
			if (mWakeLock.isHeld()) {
				washeld = true;
				mWakeLock.release();
			}
			mWakeLock = null;
		}

		PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
		mWakeLock = pm.newWakeLock( mode|PowerManager.ON_AFTER_RELEASE, MediaPlayer.class.getName());
		mWakeLock.setReferenceCounted(false);
		if (washeld) {
			mWakeLock.acquire();
		}
	}

	/**
	 * Acquires or releases only when the held state differs, then records the state so
	 * updateSurfaceScreenOn can combine it with mScreenOnWhilePlaying.
	 */
	private void stayAwake(boolean awake) {
		if (mWakeLock != null) {
			if (awake && !mWakeLock.isHeld()) {
				mWakeLock.acquire();
			} else if (!awake && mWakeLock.isHeld()) {
				mWakeLock.release();
			}
		}
		mStayAwake = awake;
		updateSurfaceScreenOn();
	}

	private void updateSurfaceScreenOn() {
		if (mSurfaceHolder != null) {
			mSurfaceHolder.setKeepScreenOn(mScreenOnWhilePlaying	&& mStayAwake);
		}
	}


	/**
	 * Takes the weak reference given to createEngine; events are dropped if the player is gone or
	 * has no handler, otherwise queued so listeners run on the handler's looper thread.
	 */
	private static void postEventFromNative(Object mediaplayer_ref, int what, int arg1, int arg2, Object obj) {
		AlMediaPlayer mp = (AlMediaPlayer) ((WeakReference) mediaplayer_ref).get();
		if (mp != null){
			if ( mp.mEventHandler != null ) {
				Message m = mp.mEventHandler.obtainMessage(what, arg1, arg2, obj);
				mp.mEventHandler.sendMessage(m);
			}
		}
	}

	private class EventHandler extends Handler {
		private AlMediaPlayer mMediaPlayer;

		public EventHandler(AlMediaPlayer mp, Looper looper) {
			super(looper);
			mMediaPlayer = mp;

			removeMessages(MEDIA_PREPARED);
			removeMessages(MEDIA_PLAYBACK_COMPLETE);
			removeMessages(MEDIA_BUFFERING_UPDATE);
			removeMessages(MEDIA_SEEK_COMPLETE);
			removeMessages(MEDIA_SET_VIDEO_SIZE);
			removeMessages(MEDIA_SET_RESTART);
			removeMessages(MEDIA_DISP_START);
			removeMessages(MEDIA_DISPSEEK_START);
			removeMessages(MEDIA_ERROR);
			removeMessages(MEDIA_INFO);
		}

		@Override
		public void handleMessage(Message msg) {
			// Each case calls its listener only when one is set; unlisted codes are ignored.
			switch(msg.what) {
			case MEDIA_PREPARED:
				if (mOnPreparedListener != null){
					mOnPreparedListener.onPrepared(mMediaPlayer);
				}
				return;
			// dispSeekFlag is cleared only when a completion listener is set, but the wake lock is
			// released either way.
			case MEDIA_PLAYBACK_COMPLETE:
				if (mOnCompletionListener != null){
					dispSeekFlag = false;
					mOnCompletionListener.onCompletion(mMediaPlayer);
				}
				stayAwake(false);
				return;
			case MEDIA_BUFFERING_UPDATE:
				if (mOnBufferingUpdateListener != null)
					mOnBufferingUpdateListener.onBufferingUpdate(mMediaPlayer, msg.arg1);
				return;
			case MEDIA_SEEK_COMPLETE:
				if (mOnSeekCompleteListener != null)
					mOnSeekCompleteListener.onSeekComplete(mMediaPlayer);
				return;
			// In software mode the bitmap and buffer are sized to the reported video size, e.g.
			// 1280x720 gives a 1843200-byte buffer, and startSurfaceFlag is set last under the
			// lock so the render loop sees a complete pair.
			case MEDIA_SET_VIDEO_SIZE:
				if ( mOnVideoSizeChangedListener != null )
					mOnVideoSizeChangedListener.onVideoSizeChanged(mMediaPlayer, msg.arg1, msg.arg2);
				if ( Tool.isSoftware4() ) {
					synchronized (AlMediaPlayer.this) {
						mBitmap = Bitmap.createBitmap(msg.arg1, msg.arg2, Bitmap.Config.RGB_565);
						mSurfaceData = new byte[ msg.arg1 * msg.arg2 * 2];
						startSurfaceFlag = true;
					}
				}
				return;
			// Only the first restart event of a run disables keys; each one resets the engine,
			// applies the connect mode from the context given to setContext, switches stream,
			// resumes playback and clears the ABS change flag.
			case MEDIA_SET_RESTART:
				if ( !dispSeekFlag ) {
					dispSeekFlag = true;
					if ( mOnKeyEnableListener != null )
						mOnKeyEnableListener.onKeyDisable(mMediaPlayer);
				}
				nativeReset();
				setConnectMode(Tool.getSelectNetworkConnect(mContext));
				ChengStream();
				setPlayingStreamingMediaPlayer(true);
				setChangeABSFlag(0);
				return;
			case MEDIA_DISP_START:
				if (mOnDispStartListener != null)
					mOnDispStartListener.onDispStart(mMediaPlayer);
				return;
			// The restart has finished, so keys are enabled again.
			case MEDIA_DISPSEEK_START:
				dispSeekFlag = false;
				if (mOnKeyEnableListener != null)
					mOnKeyEnableListener.onKeyEnable(mMediaPlayer);
				return;
			// Completion is also reported unless an error listener returns true, and the wake lock
			// is released in both cases.
			case MEDIA_ERROR:
				boolean error_was_handled = false;
				if (mOnErrorListener != null)
					error_was_handled = mOnErrorListener.onError(mMediaPlayer,	msg.arg1, msg.arg2);
				if (mOnCompletionListener != null && !error_was_handled)
					mOnCompletionListener.onCompletion(mMediaPlayer);
				stayAwake(false);
				return;
			case MEDIA_INFO:
				if (mOnInfoListener != null)
					mOnInfoListener.onInfo(mMediaPlayer, msg.arg1, msg.arg2);
				return;
			case MEDIA_NOP:
				return;
			default:
				return;
			}
		}
	}

	// JNIで実装
	static public native boolean createStreamingMediaPlayer( String filename );
	static public native void nativePrepare();
	static public native void setPlayingStreamingMediaPlayer( boolean isPlaying );
	static public native void shutdown();
	static public native void rewindStreamingMediaPlayer();
	static public native void setSurface( Surface surface );
	static private native void setSurfaceData( byte[] bdata );
	static public native int getVideoWidth();
	static public native int getVideoHeight();
	static public native boolean nativeisPlaying();
	static public native void SeekTo( int time );
	static public native int GetDuration();
	static public native int GetPosition();
	static public native void Recreate();
	static public native void nativeResume();
	static public native void nativeReset();
	static public native void nativeReset2();
	static private native int getplayerstate();
	static private native int gethlsmode();
	static public native int getvideoprofile();
	static public native int getvideolevel();
	static public native int getvideobitrate();
	static public native int playingCheck();
	static private native int checkdiscontinuty();
	static public native void ChengStream();
	static public native void setChangeABSFlag(int para);
	static private native void miniserverStart( String bindURL, String dir, int tflag, int mflag, int bWidth, int ref, int connectMode, int speedavg, String drmuser );
	static private native void miniserverStop();
	static private native void miniserverStop2();
	public native int getNumABR();
	public native int getABSMode();
	public native int setABSMode( int absmode );
	public native void getDataABR( int[] data );
	public native void nchangeABR( int bw, int dispflag );
	static private native int checkabs();
	static private native void playCheck(int curTime);
	static private native void eventCheck();
	static public native long getTotalRecvSize(int sec);

	/**
	 * Maps the device check and dispFlag to 0/1 flags, e.g. dispFlag true when
	 * Tool.isTegra3Arrows() is false gives tflag 0 and mflag 1.
	 */
	public static void startServer( String bindURL, String dir, boolean dispFlag, int bandWidth, int ref, int connectMode, int speedavg, String drmuser ){
		if ( Tool.isTegra3Arrows() ) {
			if( dispFlag == true)
				miniserverStart( bindURL, dir, 1, 1, bandWidth, ref, connectMode, speedavg, drmuser );
			else
				miniserverStart( bindURL, dir, 1, 0, bandWidth, ref, connectMode, speedavg, drmuser );
		} else {
			if( dispFlag == true)
				miniserverStart( bindURL, dir, 0, 1, bandWidth, ref, connectMode, speedavg, drmuser  );
			else
				miniserverStart( bindURL, dir, 0, 0, bandWidth, ref, connectMode, speedavg, drmuser  );
		}
	}

	/**
	 * Also stops the shared polling thread; the next setDataSource starts a new one.
	 */
	public static void stopServer(){
		miniserverStop();
		if ( eth != null )
			eth.init();
		eth = null;
	}

	public static void stopServer2(){
		miniserverStop2();
	}

	public static int checkABS(){
		return( checkabs() );
	}

	/**
	 * Every 200 ms reads the position, runs the native event check and, when playing, not
	 * restarting and in ABS mode 0, passes that position to playCheck; exceptions are swallowed so
	 * the loop runs until init clears isRun.
	 */
	private class EventThread extends Thread {
		private volatile boolean isRun = false;

	    public void init() {
	        isRun = false;
	    }

		@Override
	    public void run() {
	        isRun = true;
	        while (isRun) {
	            try {
	                Tool.sleep(200);
	                int curTime = AlMediaPlayer.this.getCurrentPosition();
	                eventCheck();
	                if ( isPlaying() && !dispSeekFlag && getABSMode() == 0 )
	                	playCheck( curTime );
	            } catch (Exception ex) {
	            }
	        }
	    }

	}

	public static int checkDiscontinuty() {
		if( RestartFlag == true )
			return -2;
		return checkdiscontinuty();
	}

	public static int getPlayerState() {
		return getplayerstate();
	}

	public int getHLSMode() {
		return gethlsmode();
	}

	public int getVideoProfile() {
		return getvideoprofile();
	}

	public int getVideoLevel() {
		return getvideolevel();
	}

	public int getVideoBitRate() {
		return getvideobitrate();
	}

	/**
	 * Always reports true.
	 */
	public boolean resetCheck() {
		return true;
	}

	/**
	 * Only a native value of 1 means playing; any other value gives false.
	 */
	public boolean isPlayingCheck() {
		if ( playingCheck() == 1 ) { // 再生中
			return true;
		}
		return false;
	}

	/**
	 * Clearing startSurfaceFlag first makes the render loop stop drawing and drop the bitmap until
	 * the next size event sizes new ones.
	 */
	public void changeABR( int bw, int dispflag ) {
		startSurfaceFlag = false;
		nchangeABR( bw, dispflag );
	}

	public int getABR_Num(){
		return( getNumABR() );
	}

	/**
	 * Returns an array of length w+1 filled by the engine.
	 */
	public int[] getABR_Data( int w ){
		int[] data = new int[w+1];
		getDataABR( data );
		for (int i = 0; i < data.length; i++) {
		}
		return ( data );
	}

	/**
	 * true selects mode 1 and false mode 0; when switching to 0 succeeds (ret of 0 or more) and no
	 * restart is running, key-enable listeners get onKeyDisable.
	 */
	public int setABR_Mode( boolean absMode ){
		int ret = 0;

		if( absMode == true )
			ret = setABSMode( 1 );
		else {
			ret = setABSMode( 0 );
			if( ret > -1 && !dispSeekFlag) {
				if ( mOnKeyEnableListener != null )
					mOnKeyEnableListener.onKeyDisable(this);
			}
		}
		return( ret );
	}

	public int getABR_Mode(){
		return( getABSMode() );
	}

	/**
	 * The restart handler reads this context to pick the connect mode.
	 */
	public void setContext( Context cont ){
		mContext = cont;
	}

	public void setDispSeekFlag() {
		dispSeekFlag = true;
	}

	public boolean getDispSeekFlag() {
		return dispSeekFlag;
	}

	public interface OnPreparedListener
	{
		public abstract void onPrepared(AlMediaPlayer alMediaPlayer);
	}
	public void setOnPreparedListener(OnPreparedListener listener) {
		mOnPreparedListener = listener;
	}

	public interface OnCompletionListener
	{
		public abstract void onCompletion(AlMediaPlayer alMediaPlayer);
	}
	public void setOnCompletionListener(OnCompletionListener listener) {
		mOnCompletionListener = listener;
	}

	public interface OnErrorListener
	{
		public abstract boolean onError(AlMediaPlayer alMediaPlayer, int arg1, int arg2 );
	}
	public void setOnErrorListener(OnErrorListener listener) {
		mOnErrorListener = listener;
	}

	public interface OnBufferingUpdateListener
	{
		public abstract void onBufferingUpdate(AlMediaPlayer alMediaPlayer, int arg1);
	}
	public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
		mOnBufferingUpdateListener = listener;
	}

	public interface OnVideoSizeChangedListener
	{
		public abstract void onVideoSizeChanged(AlMediaPlayer alMediaPlayer, int arg1, int arg2);
	}
	public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
		mOnVideoSizeChangedListener = listener;
	}

	public interface OnInfoListener
	{
		public abstract boolean onInfo(AlMediaPlayer alMediaPlayer, int arg1, int arg2);
	}
	public void setOnInfoListener(OnInfoListener listener) {
		mOnInfoListener = listener;
	}

	public interface OnSeekCompleteListener
	{
		public abstract void onSeekComplete(AlMediaPlayer alMediaPlayer);
	}
	public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
		mOnSeekCompleteListener = listener;
	}

	public interface OnDispStartListener
	{
		public abstract void onDispStart(AlMediaPlayer alMediaPlayer);
	}
	public void setOnDispStartListener(OnDispStartListener listener) {
		mOnDispStartListener = listener;
	}

	public interface OnKeyEnableListener
	{
		public abstract void onKeyEnable(AlMediaPlayer alMediaPlayer);
		public abstract void onKeyDisable(AlMediaPlayer alMediaPlayer);
	}
	public void setOnKeyEnableListener(OnKeyEnableListener listener) {
		mOnKeyEnableListener = listener;
	}
	/**
	 * Event codes the engine sends to postEventFromNative and the handler switches on; MEDIA_NOP
	 * and unknown codes are ignored.
	 */
	private static final int MEDIA_NOP = 0;
	private static final int MEDIA_PREPARED = 1;
	private static final int MEDIA_PLAYBACK_COMPLETE = 2;
	private static final int MEDIA_BUFFERING_UPDATE = 3;
	private static final int MEDIA_SEEK_COMPLETE = 4;
	private static final int MEDIA_SET_VIDEO_SIZE = 5;
	private static final int MEDIA_SET_RESTART = 10;
	private static final int MEDIA_DISP_START = 11;
	private static final int MEDIA_DISPSEEK_START = 13;
	private static final int MEDIA_ERROR = 100;
	private static final int MEDIA_INFO = 200;
}
