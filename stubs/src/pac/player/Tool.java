/*
 * Stand-in for the native playback engine's tool class (the engine and its licence server are not
 * rebuilt). The licence checks Authentication, Authentication2 and ApplicationAuthentication always
 * refuse, so PacPlayer.init returns -2 and no video plays; the root and tamper checks report a
 * clean device, so the refusal comes from the licence.
 */
package pac.player;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

public class Tool {
    /** This build is the broadcast player, not the Pacific one. */
    public static boolean isBch = true;
    public static boolean isPacific = false;

    /** Network connection kinds returned by getSelectNetworkConnect. */
    public static final int CONNECT_NONE = 0;
    public static final int CONNECT_WIFI = 1;
    public static final int CONNECT_MOBILE = 2;

    private static final String TAG = "PacTool";
    private static String s_contextPath = null;
    private static String s_contentCode = null;

    public static void sleep(long time) {
        try {
            Thread.sleep(time);
        } catch (InterruptedException e) {
        }
    }

    public static void setContextPath(String path) {
        s_contextPath = path;
    }

    public static String getContextPath() {
        return s_contextPath;
    }

    public static void setContentCode(String code) {
        s_contentCode = code;
    }

    /** The engine version to use; the stand-in names the current one. */
    public static int usePacMediaPlayer() {
        return 2;
    }

    public static int getSelectNetworkConnect(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) return CONNECT_NONE;
        return info.getType() == ConnectivityManager.TYPE_WIFI ? CONNECT_WIFI : CONNECT_MOBILE;
    }

    public static boolean isSoftware() {
        return false;
    }

    public static boolean isSoftware4() {
        return false;
    }

    public static boolean isTegra3Arrows() {
        return false;
    }

    /** Engine logs stay on the device: there is no log server. */
    public static void sendLog() {
        Log.d(TAG, "sendLog content=" + s_contentCode);
    }

    public static void checkErrorLogSend() {
        Log.d(TAG, "checkErrorLogSend content=" + s_contentCode);
    }

    /** True when the device is not rooted: the stand-in always reports a clean device. */
    public static boolean checkRoot() {
        return true;
    }

    /** True when the app is untouched. */
    public static boolean Tamper(Context context) {
        return true;
    }

    /** The licence server's answer: always refused. */
    public static boolean Authentication(String url) {
        Log.e(TAG, "licence refused: " + url);
        return false;
    }

    public static boolean Authentication2(String url) {
        Log.e(TAG, "licence refused: " + url);
        return false;
    }

    /** The app licence check: always refused. */
    public static boolean ApplicationAuthentication(Context context, int appID) {
        Log.e(TAG, "app licence refused: " + appID);
        return false;
    }
}
