/*
 * Stand-in for the native playback engine (not rebuilt): the common body of PacPlayerV0/V1/V2.
 * Nothing reaches it while the licence refuses; it holds no stream and reports no playback.
 */
package pac.player;

import android.content.Context;
import android.net.Uri;
import android.view.SurfaceHolder;

import java.util.Map;

abstract class EnginePlayer implements PacMediaPlayer {
    private boolean dispSeekFlag = false;

    public void setPacPlayer(PacPlayer player) {}
    public void setContext(Context context) {}
    public void setDataSource(Context context, Uri uri, Map<String, String> map) {}
    public void setDataSource(String url) {}
    public void setDisplay(SurfaceHolder surfaceHolder) {}
    public void prepareAsync() {}
    public void prepare() {}
    public void start() {}
    public void stop() {}
    public void reset() {}
    public boolean resetCheck() { return true; }
    public void release() {}
    public boolean isPlaying() { return false; }
    public void pause() {}
    public int getCurrentPosition() { return 0; }
    public int getDuration() { return 0; }
    public void seekTo(int i) { dispSeekFlag = false; }
    public void setAudioStreamType(int i) {}
    public void setScreenOnWhilePlaying(boolean state) {}
    public int getVideoHeight() { return 0; }
    public int getVideoWidth() { return 0; }
    public int getVideoLevel() { return 0; }
    public int getVideoProfile() { return 0; }
    public int getVideoBitRate() { return 0; }
    public int getHLSMode() { return -1; }
    public void setLooping(boolean mLooping) {}
    public void setUseModifyExtractor() {}
    public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {}
    public void setOnCompletionListener(OnCompletionListener listener) {}
    public void setOnErrorListener(OnErrorListener listener) {}
    public void setOnInfoListener(OnInfoListener listener) {}
    public void setOnPreparedListener(OnPreparedListener listener) {}
    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {}
    public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {}
    public void setOnDispStartListener(OnDispStartListener listener) {}
    public void setOnKeyEnableListener(OnKeyEnableListener listener) {}
    public boolean getDispSeekFlag() { return dispSeekFlag; }
    public void setDispSeekFlag() { dispSeekFlag = true; }
    public void onAuthenticationError() {}
    public void setGlView(MyGLSurfaceView glview) {}
    public void onLineStateError() {}
    public boolean isPlayingCheck() { return false; }
    public int getNumABR() { return 0; }
    public int[] getDataABR(int abrId) { return new int[0]; }
    public void changeABR(int abrId, int isManual) {}
    public int setABSMode(boolean frm) { return -1; }
    public int getABSMode() { return 0; }
    public void setConnectMode(int mode) {}
    public void keyEnable() {}
    public long getTotalRecieveSize(int resetFlag) { return 0; }
    public void stopVideoEventMonitoring() {}
}
