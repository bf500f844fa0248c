/*
 * Declares the playback operations that PacPlayer forwards to its version-specific player object:
 * data source and surface setup, the prepare/start/stop/reset/release lifecycle, position and
 * video statistics, listener registration, a seek-busy flag, stream error notices, adaptive
 * bitrate selection and a received-data counter. PacPlayer's init builds one implementation and
 * calls setPacPlayer on it before any other call.
 */
package pac.player;

import android.content.Context;
import android.net.Uri;
import android.view.SurfaceHolder;

import java.util.Map;

public interface PacMediaPlayer {
    void setPacPlayer(PacPlayer player);
    void setContext(Context context);
    void setDataSource(Context context, Uri uri, Map<String, String> map);
    void setDataSource(String url);
    void setDisplay(SurfaceHolder surfaceHolder);
    void prepareAsync();
    void prepare();
    void start();
    void stop();
    void reset();
    /**
     * PacPlayer.reset polls this after reset, up to 30 times at 100 ms, and stops waiting at the
     * first true.
     */
    boolean resetCheck();
    void release();
    boolean isPlaying();
    void pause();
    int getCurrentPosition();
    int getDuration();
    void seekTo(int i);
    void setAudioStreamType(int i);
    void setScreenOnWhilePlaying(boolean state);
    int getVideoHeight();
    int getVideoWidth();
    int getVideoLevel();
    int getVideoProfile();
    int getVideoBitRate();
    int getHLSMode();
    void setLooping(boolean mLooping);
    void setUseModifyExtractor();
    //Listener
    void setOnBufferingUpdateListener(OnBufferingUpdateListener listener);
    void setOnCompletionListener(OnCompletionListener listener);
    void setOnErrorListener(OnErrorListener listener);
    void setOnInfoListener(OnInfoListener listener);
    void setOnPreparedListener(OnPreparedListener listener);
    void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener);
    void setOnSeekCompleteListener(OnSeekCompleteListener listener);
    void setOnDispStartListener(OnDispStartListener listener);
    void setOnKeyEnableListener(OnKeyEnableListener listener);
    //seek
    boolean getDispSeekFlag();
    void setDispSeekFlag();
    //stream
    void onAuthenticationError();
    void setGlView(MyGLSurfaceView glview);
    void onLineStateError();
    boolean isPlayingCheck();
    //ABR
    int getNumABR();
    int[] getDataABR(int abrId);
    void changeABR(int abrId, int isManual);
    int setABSMode(boolean frm);
    int getABSMode();
    void setConnectMode(int mode);
    void keyEnable();
    long getTotalRecieveSize(int resetFlag);
    void stopVideoEventMonitoring();
}
