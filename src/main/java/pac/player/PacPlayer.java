package pac.player;

import android.content.Context;
import android.net.Uri;
import android.util.Log;
import android.view.Display;
import android.view.SurfaceHolder;
import android.view.WindowManager;

public class PacPlayer{

    /**
     * 再生管理オブジェクト
     */
    private PacMediaPlayer mMediaPlayer;
    /**
     * Kept so that changePlayList can attach the same surface again after it resets and reloads
     * the player object.
     */
    private SurfaceHolder mSurfaceHolder;

    /**
     * 内蔵サーバへ渡す接続パス
     */
    private String connectPath = null;
    /**
     * The query part of an HLS URL, from '?' onward, passed to MiniServer.setPath together with
     * connectPath; empty for non-HLS sources.
     */
    private String oneDayPath = null;

    /**
     * 内蔵web server
     */
    private MiniServer mServer = null;

    /**
     * 再生ディスプレイ幅、高さ
     */
    private int dispWidth = -1;
    /**
     * Filled only by the Context constructor; init passes both to the player object's constructor.
     */
    private int dispHeight = -1;

    /**
     * Data SDK認証状態 0認証済、-2認証失敗
     */
    private static int isCheckDataSDK = -1;

    /**
     * Data SDK URL
     */
    private String authenticationURL = "";

    /**
     * アプリケーションコンテキスト
     */
    private Context context = null;

    /**
     * 監視スレッド
     */
    private CheckChangeABSThread ccABS = null;

    /**
     * プレイリスト変換フラグ
     */
    private boolean plChangeflag = true;
    /**
     * Last path given to changePlayList.
     */
    private String plChangeURL = "";

    /**
     * 認証結果
     */
    private Object mAuthenticationSync = new Object();

    /**
     * Replaced by each startPrepareTimer call, which stops the previous timer first.
     */
    private PrepareTimer pt = null;

    private Resume resume = null;

    /**
     * Either 1 or 0; recomputed by every setDataSource call and passed to MiniServer.setPath.
     */
    private int dvrflag = 1;

    /**
     * 認証結果
     */
    private static boolean isAppAuthenticationRet = false;
    /**
     * The static fields below are shared by all instances and written by the thread that setInit
     * starts; init reads isAuthenticationCheck and isPlayerEnable.
     */
    private static boolean isServerAuthenticationRet = false;
    private static boolean isPlayerEnable = false;
    private static boolean isAuthenticationCheck = false;
    private static String authenticationPath = null;
    private static int authenticationAppID = -1;
    private static Context authenticationCont = null;

    /**
     * コンストラクタ
     */
    public PacPlayer() {

    }

    /**
     * コンストラクタ
     *
     * @param cont
     */
    public PacPlayer(Context cont) {
        // cont must not be null: it supplies the display size and the files-directory path
        // registered with Tool.
        context = cont;
        // PacPlayerの最大表示領域取得
        setSize(context);
        // ローカルデータパス登録
        Tool.setContextPath(context.getFilesDir().getAbsolutePath());
        // Resume
        resume = new Resume();
    }

    /**
     * ディスプレイサイズ設定
     *
     * @param context
     */
    private void setSize(Context context) {
        // PacPlayerの最大表示領域取得
        Display disp = ((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        // Size of the default display in pixels, in its current orientation.
        dispWidth = disp.getWidth();
        dispHeight = disp.getHeight();
    }

    /**
     * 初期化
     *
     * @param url
     */
    public int init(String url) {
        // Returns 0 on success, -1 when Tool.checkRoot returns false, -2 when authentication has
        // not finished or has failed, and -3 when Tool.Tamper returns false; on every failure
        // mMediaPlayer is left null.
        int ret = 0;
        // rootチェック
        boolean root = Tool.checkRoot();
        if (!root)  {
            mMediaPlayer = null;
            ret = -1;
        }
        else {
            // 改ざんチェック
            boolean tamper = Tool.Tamper(context);
            if (tamper) {
                // 認証完了待ち
                for (int i = 0; i < 600 && !isAuthenticationCheck; i++) {
                    sleep(100);
                }
                // A timeout is treated the same as failed authentication and yields -2.
                if (!isAuthenticationCheck) isPlayerEnable = false;
                if (isPlayerEnable) {
                    // 接続モード取得
                    Tool.getSelectNetworkConnect(context);
                    // 再生管理オブジェクトの生成
                    mMediaPlayer = getMediaPlayer(dispWidth, dispHeight);
                    mMediaPlayer.setPacPlayer(this);
                    // エラーログ転送
                    if (Tool.isBch) Tool.checkErrorLogSend();
                }
                else {
                    mMediaPlayer = null;
                    ret = -2;
                }
            }
            else {
                mMediaPlayer = null;
                ret = -3;
            }
        }
        return ret;
    }

    /**
     * データ入力
     *
     * @param path
     */
    public void setDataSource(String path) {
        setDataSource(path, false);
    }
    /**
     * The shorter overloads pass -1 for bandWidth and seektime.
     */
    public void setDataSource(String path, boolean isManual) {
        setDataSource(path, isManual, -1, -1);
    }
    public void setDataSource(String path, boolean isManual, int bandWidth) {
        setDataSource(path, isManual, bandWidth, -1);
    }
    public void setDataSource(String path, boolean isManual, int bandWidth, int seektime) {
        // Returns silently, without touching the server or monitor, until setInit's authentication
        // has enabled the player.
        if (!isPlayerEnable) {
            Log.e("PacPlayer", "sds err ::" + isPlayerEnable);
            return;
        }
        String orgPath = path;
        // dvrflag is 1 only when neither Tool.isPacific nor Tool.isBch is set and the URL contains
        // "dvr-lh".
        if (!Tool.isPacific && !Tool.isBch) {
            if (path.indexOf("dvr-lh") != -1) {
                dvrflag = 1;
            } else {
                dvrflag = 0;
            }
        } else {
            dvrflag = 0;
        }
        // HLS
        String name = null;
        boolean ishttps = path.startsWith("https://");
        // ".m3u8" anywhere in the URL, including the query, counts as HLS.
        if (path.indexOf(".m3u8") != -1) {
            int hostIndex = -1;
            if (ishttps) {
                hostIndex = path.indexOf("https://");
            } else {
                hostIndex = path.indexOf("http://");
            }
            int tokenIndex = path.indexOf("?");
            String connectPathW = "";
            String oneDayPathW = "";
            String nameW = "";
            int ver = Tool.usePacMediaPlayer();
            // Versions 0 and 100 always rewrite to a plain http local URL, even for an https
            // source; version 1 keeps the scheme; any other version keeps the original URL.
            if (ver == 0 || ver == 100) {
                if (hostIndex != -1 && tokenIndex != -1) {
                    String connect;
                    if (ishttps) {
                        connect = path.substring(hostIndex+8, tokenIndex);
                    } else {
                        connect = path.substring(hostIndex+7, tokenIndex);
                    }
                    oneDayPathW = path.substring(tokenIndex);
                    int connectIndex = connect.lastIndexOf("/");
                    if (connectIndex != -1) {
                        connectPathW = connect.substring(0, connectIndex);
                        nameW = connect.substring(connectIndex);
                    }
                    // If connect contains no '/', nameW stays "" and the rewritten path no longer
                    // contains ".m3u8". The server block below is then skipped, and the player
                    // object gets the bare local URL.
                    path = "http://127.0.0.1:18083//playHLS" + nameW;
                } else if (hostIndex != -1 && tokenIndex == -1) {
                    String connect;
                    if (ishttps) {
                        connect = path.substring(hostIndex + 8);
                    } else {
                        connect = path.substring(hostIndex + 7);
                    }
                    int connectIndex = connect.lastIndexOf("/");
                    if (connectIndex != -1) {
                        connectPathW = connect.substring(0, connectIndex);
                        nameW = connect.substring(connectIndex);
                    }
                    path = "http://127.0.0.1:18083//playHLS" + nameW;
                }
            } else if (ver == 1) {
                if (hostIndex != -1 && tokenIndex != -1) {
                    String connect;
                    if (ishttps) {
                        connect = path.substring(hostIndex + 8, tokenIndex);
                    } else {
                        connect = path.substring(hostIndex + 7, tokenIndex);
                    }
                    oneDayPathW = path.substring(tokenIndex);
                    int connectIndex = connect.lastIndexOf("/");
                    if (connectIndex != -1) {
                        connectPathW = connect.substring(0, connectIndex);
                        nameW = connect.substring(connectIndex);
                    }
                    if (ishttps) {
                        path = "https://127.0.0.1:18083//playHLS" + nameW;
                    } else {
                        path = "http://127.0.0.1:18083//playHLS" + nameW;
                    }
                } else if (hostIndex != -1 && tokenIndex == -1) {
                    String connect;
                    if (ishttps) {
                        connect = path.substring(hostIndex + 8);
                    } else {
                        connect = path.substring(hostIndex + 7);
                    }
                    int connectIndex = connect.lastIndexOf("/");
                    if (connectIndex != -1) {
                        connectPathW = connect.substring(0, connectIndex);
                        nameW = connect.substring(connectIndex);
                    }
                    if (ishttps) {
                        path = "https://127.0.0.1:18083//playHLS" + nameW;
                    } else {
                        path = "http://127.0.0.1:18083//playHLS" + nameW;
                    }
                }
            } else {
                // Here the full URL from the scheme onward, including the query, goes into
                // connectPath; oneDayPath is emptied and path is left unchanged.
                if (hostIndex != -1 && tokenIndex != -1) {
                    connectPathW = path.substring(hostIndex, tokenIndex);
                    oneDayPathW = path.substring(tokenIndex);
                    connectPathW = connectPathW + oneDayPathW;
                    oneDayPathW = "";
                } else {
                    connectPathW = path;
                }
            }
            connectPath = connectPathW;
            oneDayPath = oneDayPathW;
            name = nameW;
        }
        else {
            // For non-HLS sources name stays null and both server paths are cleared.
            connectPath = "";
            oneDayPath = "";
        }
        // Tested again on the possibly rewritten path, which keeps ".m3u8" only through nameW.
        if (path.indexOf(".m3u8") != -1) {
            // 変換中チェック
            while (MiniServer.isAlive) {
                Tool.sleep(10);
            }
            if (mMediaPlayer != null) mMediaPlayer.setContext(context);
            // 接続モード取得
            int ConnectMode = Tool.getSelectNetworkConnect(context);
            // An existing server is reused with the new paths; otherwise a new one is created and
            // started. Either way there is a 500 ms pause before continuing.
            if (mServer != null) {
                mServer.setPath(connectPath, oneDayPath, name, ishttps, isManual, bandWidth, seektime, ConnectMode, dvrflag, orgPath);
                sleep(500);
            } else {
                mServer = new MiniServer();
                mServer.setPath(connectPath, oneDayPath, name, ishttps, isManual, bandWidth, seektime, ConnectMode, dvrflag, orgPath);
                mServer.start();
                sleep(500);
            }

            // スレッド停止チェック
            if (ccABS != null) {
                ccABS.stopThread();
                while (ccABS.isAlive()) {
                    sleep(100);
                }
                ccABS = null;
            }
            // ABS準備state遷移
            ccABS = new CheckChangeABSThread(this);
            ccABS.start();
            sleep(500);
        }
        // No header map is passed; for HLS on versions 0, 1 and 100 the player object receives the
        // local server URL.
        if (mMediaPlayer != null) mMediaPlayer.setDataSource(context, Uri.parse(path), null);

    }

    /**
     * Viewの登録
     *
     * @param surfaceHolder
     */
    public void setDisplay(SurfaceHolder surfaceHolder) {
        // Stored even when there is no player object yet.
        if (mMediaPlayer != null) mMediaPlayer.setDisplay(surfaceHolder);
        mSurfaceHolder = surfaceHolder;
    }

    /**
     * 準備フェーズに遷移
     */
    public void prepare() {
        if (mMediaPlayer != null) mMediaPlayer.prepare();
    }

    public void prepareAsync() {
        if (mMediaPlayer != null) mMediaPlayer.prepareAsync();
    }

    /**
     * 再生スタート
     */
    public void start() {
        if (mMediaPlayer != null) mMediaPlayer.start();
    }

    /**
     * 再生停止
     */
    public void stop() {
        // Stops the monitor without waiting for it, then the server, then the player object.
        if (ccABS != null) ccABS.stopThread();
        if (mServer != null) mServer.stopServer();
        if (mMediaPlayer != null) mMediaPlayer.stop();
    }
    /**
     * 再生停止
     */
    public void stop2() {
        // Unlike stop, leaves the monitor running and uses the server's stopServer2.
        if (mServer != null) mServer.stopServer2();
        if (mMediaPlayer != null) mMediaPlayer.stop();
    }

    /**
     * 再生停止
     */
    public void reset() {
        // 監視スレッド終了
        if (ccABS != null) {
            ccABS.stopThread();
            while (ccABS.isAlive()) {
                Tool.sleep(200);
            }
            ccABS = null;
        }
        // 画面生成終了
        stopVideoEventMonitoring();
        // リセット
        if (mMediaPlayer != null) mMediaPlayer.reset();
        // 再生終了待ち
        if (Tool.isSoftware()) {
            // Tool.isSoftware adds a fixed 2 s wait before the resetCheck polling, which itself
            // lasts at most 30 × 100 ms = 3 s.
            Tool.sleep(2000);
        }
        if (mMediaPlayer != null) {
            for (int i = 0; i < 30; i++) {
                boolean ret = mMediaPlayer.resetCheck();
                if (ret) break;
                Tool.sleep(100);
            }
        }
        // server停止
        if (mServer != null) {
            // 終了処理
            int ver = Tool.usePacMediaPlayer();
            // Versions 0 and 100 stop the server with stopServer2; all others use stopServer.
            if (ver == 0 || ver == 100) {
                mServer.stopServer2();
            } else {
                mServer.stopServer();
            }
            Tool.sleep(200);
            boolean end = false;
            // Polls ckThread at most 20 × 200 ms = 4 s; the server is dropped either way, so the
            // next HLS setDataSource creates a new one.
            for (int i = 0; i < 20; i++) {
                end = mServer.ckThread();
                if (end) break;
                Tool.sleep(200);
            }
            mServer = null;
        }
    }

    /**
     * 再生プレイヤー廃棄
     */
    public void release() {
        // Only the player object is released; reset is what stops the server and monitor.
        if (mMediaPlayer != null) mMediaPlayer.release();
    }

    /**
     * 再生状態
     */
    public boolean isPlaying() {
        boolean ret = false;
        if (mMediaPlayer != null) ret = mMediaPlayer.isPlaying();
        return ret;
    }

    /**
     * ABRのプレイリスト変換
     *
     * @param path
     */
    public boolean changePlayList(String path){
        return changePlayList(path, false, -1, -1);
    }
    public boolean changePlayList(String path, boolean isManual){
        return changePlayList(path, isManual, -1, -1);
    }
    public boolean changePlayList(String path, boolean isManual, int bandWidth) {
        return changePlayList(path, isManual, bandWidth, -1);
    }
    /**
     * Returns false when a seek is flagged or a playlist change is pending. Otherwise it resets,
     * loads path, starts async preparation and attaches the stored surface again, returning true
     * once these are issued, not when preparation ends. It needs a player object from a successful
     * init.
     */
    public boolean changePlayList(String path, boolean isManual, int bandWidth, int seektime) {
        boolean ret = false;
        if (mMediaPlayer.getDispSeekFlag()) {
            // seek状態中の場合ABS変換中断
            return ret;
        }
        if (plChangeflag) {
            // すでにABS変換されている場合変換中断
            return ret;
        }
        // Set before reset so that seekTo, changeABR and further playlist changes are refused
        // until setPrepared's thread clears it.
        plChangeflag = true;
        plChangeURL = path;
        reset();
        setDataSource(plChangeURL, isManual, bandWidth, seektime);
        prepareAsync();
        mMediaPlayer.setDisplay(mSurfaceHolder);
        ret = true;
        return ret;
    }

    /**
     * 再生一時停止
     */
    public void pause() {
        if (mMediaPlayer != null) mMediaPlayer.pause();
    }

    /**
     * 再生位置取得
     */
    public int getCurrentPosition() {
        int ret = 0;
        if (mMediaPlayer != null) ret = mMediaPlayer.getCurrentPosition();
        return ret;
    }

    /**
     * 総再生時間取得
     */
    public int getDuration() {
        int ret = 0;
        if (mMediaPlayer != null) ret = mMediaPlayer.getDuration();
        return ret;
    }

    /**
     * Seek
     */
    public void seekTo(int i) {
        // Refused while a seek is flagged or a playlist change is pending; starts playback if it
        // is paused, then raises the seek flag and seeks to i.
        if (mMediaPlayer == null) return;
        if (mMediaPlayer.getDispSeekFlag()) {
            // seek状態中の場合中断
            return;
        }
        if (plChangeflag) {
            // プレイリスト変換中の場合中断
            return;
        }
        // スレッド停止チェック
        if (ccABS != null) ccABS.setSeek();
        // 再生最適化
        if (!isPlaying()) {
            start();
        }
        // seek状態表示
        mMediaPlayer.setDispSeekFlag();
        // seek開始
        mMediaPlayer.seekTo(i);
    }

    /**
     * Seek(再生開始なし)
     */
    public void seekTo2(int i) {
        // Same checks and order as seekTo, without starting playback.
        if (mMediaPlayer == null) return;
        if (mMediaPlayer.getDispSeekFlag()) {
            // seek状態中の場合中断
            return;
        }
        if (plChangeflag) {
            // プレイリスト変換中の場合中断
            return;
        }
        // スレッド停止チェック
        if (ccABS != null) ccABS.setSeek();
        // seek状態表示
        mMediaPlayer.setDispSeekFlag();
        // seek開始
        mMediaPlayer.seekTo(i);
    }

    /**
     * オーディオタイプ設定
     */
    public void setAudioStreamType(int i) {
        if (mMediaPlayer != null) mMediaPlayer.setAudioStreamType(i);
    }

    /**
     * スクリーンオン再生設定
     */
    public void setScreenOnWhilePlaying(boolean state) {
        if (mMediaPlayer != null) mMediaPlayer.setScreenOnWhilePlaying(state);
    }

    /**
     * ビデオ高さ取得
     */
    public int getVideoHeight() {
        int ret = 0;
        if (mMediaPlayer != null) ret = mMediaPlayer.getVideoHeight();
        return ret;
    }

    /**
     * ビデオ幅取得
     */
    public int getVideoWidth() {
        int width = 0;
        if (mMediaPlayer != null) width = mMediaPlayer.getVideoWidth();
        return width;
    }

    /**
     * ビデオプロファイルレベル取得
     */
    public int getVideoLevel() {
        int lv = 0;
        if (mMediaPlayer != null) lv = mMediaPlayer.getVideoLevel();
        return lv;
    }

    /**
     * ビデオプロファイル取得
     */
    public int getVideoProfile() {
        int pro = 0;
        if (mMediaPlayer != null) pro = mMediaPlayer.getVideoProfile();
        return pro;
    }

    /**
     * ビデオビットレート取得
     */
    public int getVideoBitRate() {
        int bw = 0;
        if (mMediaPlayer != null) bw = mMediaPlayer.getVideoBitRate();
        return bw;
    }

    /**
     * HLSModeチェック状態取得
     */
    public int getHLSMode() {
        // Returns -1 without a player object, unlike the other getters, which return 0.
        int hlsMode = -1;
        if (mMediaPlayer != null) hlsMode = mMediaPlayer.getHLSMode();
        return hlsMode;
    }

    /**
     * Bufferリスナーセット
     */
    public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
        // Each listener setter forwards only to the current player object, so a listener
        // registered before a successful init is not kept.
        if (mMediaPlayer != null) mMediaPlayer.setOnBufferingUpdateListener(listener);
    }

    /**
     * Completionリスナーセット
     */
    public void setOnCompletionListener(OnCompletionListener listener) {
        if (mMediaPlayer != null) mMediaPlayer.setOnCompletionListener(listener);
    }

    /**
     * Errorリスナーセット
     */
    public void setOnErrorListener(OnErrorListener listener) {
        if (mMediaPlayer != null) mMediaPlayer.setOnErrorListener(listener);
    }

    /**
     * Infoリスナーセット
     */
    public void setOnInfoListener(OnInfoListener listener) {
        if (mMediaPlayer != null) mMediaPlayer.setOnInfoListener(listener);
    }

    /**
     * Prepareリスナーセット
     */
    public void setOnPreparedListener(OnPreparedListener listener) {
        if (mMediaPlayer != null) mMediaPlayer.setOnPreparedListener(listener);
    }

    /**
     * VideoChangeリスナーセット
     */
    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
        if (mMediaPlayer != null) mMediaPlayer.setOnVideoSizeChangedListener(listener);
    }

    /**
     * SeekCompleteリスナーセット
     */
    public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
        if (mMediaPlayer != null) mMediaPlayer.setOnSeekCompleteListener(listener);
    }

    /**
     * 再生開始リスナーセット
     */
    public void setOnDispStartListener(OnDispStartListener listener) {
        if (mMediaPlayer != null) mMediaPlayer.setOnDispStartListener(listener);
    }

    /**
     * キー受付リスナーセット
     */
    public void setOnKeyEnableListener(OnKeyEnableListener listener) {
        if (mMediaPlayer != null) mMediaPlayer.setOnKeyEnableListener(listener);
    }

    /**
     * 再生バージョンに応じたプレイヤー生成
     */
    private PacMediaPlayer getMediaPlayer(int width, int height) {
        // Returns null for any version other than 0, 1, 2 or 100; 100 uses the version 0 player, as
        // everywhere else.
        int ver = Tool.usePacMediaPlayer();
        PacMediaPlayer pacMediaPlayer = null;
        if (ver == 0 || ver == 100) {
            pacMediaPlayer = new PacPlayerV0(width, height);
        } else if (ver == 1) {
            pacMediaPlayer = new PacPlayerV1(width, height);
        } else if (ver == 2) {
            pacMediaPlayer = new PacPlayerV2(width, height);
        }
        return pacMediaPlayer;
    }

    /**
     * テスト用
     */
    public void test() {
        // Blocks the calling thread for 10 s between stopping and preparing again; versions 0 and
        // 100 prepare asynchronously and the others synchronously.
        pause();
        stop2();
        sleep(10000);
        int ver = Tool.usePacMediaPlayer();
        if (ver == 0 || ver == 100) {
            prepareAsync();
        }
        else {
            prepare();
        }
    }

    /**
     * プレイリスト変換準備（onPrepared後）
     */
    public void setPrepared() {
        // Passes the prepared state to the monitor first.
        if (ccABS != null) {
            ccABS.setPrepared();
        }

        // plChangeflag starts true, so the first preparation after construction also goes through
        // this thread, not just playlist changes.
        if (plChangeflag) {
            // 変換開始スレッド
            new Thread(new Runnable() {
                public void run() {
                    boolean flag = true;
                    // Polls every 200 ms until playback is running with position above 1, then
                    // waits 3.5 s more; exceptions are ignored and polling continues.
                    while (flag) {
                        try {
                            Tool.sleep(200);
                            boolean play = isPlaying();
                            int time = getCurrentPosition();
                            if (time > 1 && play) {
                                flag = false;
                                Tool.sleep(3500);
                            }
                        } catch (Exception e) {

                        }
                    }
                    // Clearing the flag re-enables seeks, bitrate and playlist changes, and
                    // keyEnable is then signalled to the player object.
                    plChangeflag = false;
                    mMediaPlayer.keyEnable();
                }
            }).start();
        }
    }

    /**
     * プレイリスト変換フラグ取得
     *
     * @return boolean
     */
    public boolean BysyCheck(){
        // True while a playlist change is pending, including from construction until setPrepared's
        // thread first finishes.
        return plChangeflag;
    }

    /**
     * DSデータ量取得
     *
     * @return long
     */
    public long getTotalRecieveSize() {
        // The argument is passed through as the player object's resetFlag; the no-argument form
        // uses 1.
        return getTotalRecieveSize(1);
    }
    public long getTotalRecieveSize(int watcherId) {
        long ret = 0;
        if (mMediaPlayer != null) ret = mMediaPlayer.getTotalRecieveSize(watcherId);
        return ret;
    }

    /**
     * 静止画通知
     *
     * @param item
     */
    public void sendBitmap(StillItem item) {
        // Delivered only when the Context given to the constructor implements StillInterface;
        // otherwise the item is dropped.
        if (context instanceof StillInterface) {
            ((StillInterface)context).onSetStillImage(item);
        }
    }
    public void setStillFlag() {
        // Only the version 0 and 100 player class, PacPlayerV0, supports this; with other versions
        // the call has no effect.
        if (mMediaPlayer instanceof PacPlayerV0) {
            ((PacPlayerV0)mMediaPlayer).setStillFlag();
        }
    }

    /**
     * Data SDK認証
     */
    public void checkAuthentication() {
        // Skips once any instance has succeeded, since isCheckDataSDK is static; otherwise runs
        // Tool.Authentication on authenticationURL in a new thread.
        if (isCheckDataSDK == 0) return;
        long time1 = System.currentTimeMillis();
        Thread th = new Thread(new Runnable(){
            public void run() {
                long time1 = System.currentTimeMillis();
                boolean ret = Tool.Authentication(authenticationURL);
                if (ret) {
                    isCheckDataSDK = 0;

                } else {
                    // Writes and reads the failure state under the lock that
                    // checkAuthenticationState also holds.
                    synchronized (mAuthenticationSync) {
                        isCheckDataSDK = -2;
                        if (isCheckDataSDK == -2 && mMediaPlayer != null) onAuthenticationError();
                    }
                }
            }
        });
        th.start();
    }

    /**
     * Delivers a failure already recorded to the current player object, for example one that was
     * created after the check ended.
     */
    public void checkAuthenticationState() {
        synchronized (mAuthenticationSync) {
            if (isCheckDataSDK == -2) onAuthenticationError();
        }
    }

    private void onAuthenticationError() {
        if (mMediaPlayer != null) mMediaPlayer.onAuthenticationError();
    }

    public void setGlView(MyGLSurfaceView glview) {
        if (mMediaPlayer != null) mMediaPlayer.setGlView(glview);
    }

    /**
     * At most one timer is tracked; time and count are passed to PrepareTimer.init before it
     * starts.
     */
    public void startPrepareTimer(int time, int count) {
        if (pt != null) {
            pt.stop();
        }
        pt = new PrepareTimer(this);
        pt.init(time, count);
        pt.start();
    }

    public void lineStateError() {
        if (mMediaPlayer != null) {
            int ver = Tool.usePacMediaPlayer();
            // Version 1 ignores line errors; the other listed versions report them to the player
            // object and then stop it, leaving the server and monitor running.
            if (ver == 0 || ver == 2 || ver == 100) {
                mMediaPlayer.onLineStateError();
                mMediaPlayer.stop();
            }
        }
    }

    public boolean isPlayingCheck() {
        boolean ret = false;
        if (mMediaPlayer != null) ret = mMediaPlayer.isPlayingCheck();
        return ret;
    }

    public int getNumABR() {
        // -1 without a player object; getDataABR returns null in that case.
        int ret = -1;
        if (mMediaPlayer != null) ret = mMediaPlayer.getNumABR();
        return ret;
    }


    public int[] getDataABR(int id) {
        int[] ret = null;
        if (mMediaPlayer != null) ret = mMediaPlayer.getDataABR(id);
        return ret;
    }

    public void changeABR(int id) {
        // Defaults to manual mode, 1.
        changeABR(id, 1);
    }
    /**
     * Refused under the same conditions as seekTo. It raises the seek flag and switches bitrate;
     * on every version except 100 it also seeks to the current position and starts playback if it
     * is paused.
     */
    public void changeABR(int id, int ismanual) {
        if (mMediaPlayer == null) return;
        if (mMediaPlayer.getDispSeekFlag()) {
            // seek状態中の場合ABS変換中断
            return;
        }
        if (plChangeflag) {
            // すでにABS変換されている場合変換中断
            return;
        }
        // seek状態表示
        mMediaPlayer.setDispSeekFlag();
        // abs変更
        mMediaPlayer.changeABR(id, ismanual);
        int usever = Tool.usePacMediaPlayer();
        if (usever != 100) {
            // スレッド停止チェック
            if (ccABS != null) ccABS.setSeek();
            // seekTo
            mMediaPlayer.seekTo(getCurrentPosition());
            // 再生最適化
            if (!isPlaying()) {
                start();
            }
        }
    }

    public void setABSMode(boolean frm) {
        if (mMediaPlayer == null) return;
        // 接続モード取得
        int conmode = Tool.getSelectNetworkConnect(context);
        mMediaPlayer.setConnectMode(conmode);
        int ret = mMediaPlayer.setABSMode(frm);
        // A result of 0 or more is the bitrate index to switch to, with manual mode following frm.
        // Example: setABSMode(true) with a result of 2 calls changeABR(2, 1).
        if (ret > -1) {
            if (frm) changeABR(ret, 1);
            else     changeABR(ret, 0);
        }
    }

    public int getABSMode() {
        int ret = -1;
        if (mMediaPlayer != null) ret = mMediaPlayer.getABSMode();
        return ret;
    }

    public void setResumeURL(String url) {
        // resume is null only when the no-argument constructor was used.
        if (resume != null) {
            resume.setResumeURL(url);
        }
    }

    public void setResume(String userID, String contentID, int time) {
        if (resume != null) {
            resume.setResume(userID, contentID, time);
        }
    }

    public void getResume(String userID, String contentID) {
        if (resume == null) return;
        // Seeks the player object directly, bypassing the seek-flag and playlist-change checks in
        // seekTo, and only for a stored time above 0.
        int rtime = resume.getResume(userID, contentID);
        if (rtime > 0) {
            if (mMediaPlayer != null) mMediaPlayer.seekTo(rtime);
        }
    }

    /**
     * False while a playlist change is pending; true when there is no player object; otherwise
     * true only when no seek is flagged.
     */
    public boolean isKeyEnable() {
        boolean ret = false;
        if (plChangeflag) {
            ret = false;
        } else if (mMediaPlayer == null) {
            ret = true;
        } else if (!mMediaPlayer.getDispSeekFlag()) {
            ret = true;
        }
        return ret;
    }

    /**
     * Stores its arguments on every call but starts the authentication thread only while
     * isAuthenticationCheck is false. Calls made before the first thread finishes start further
     * threads; later calls only overwrite the stored values.
     */
    public static void setInit(Context cont, String url, int appID) {
        // App認証およびサーバ認証開始
        authenticationPath = url;
        authenticationAppID = appID;
        authenticationCont = cont;
        if (!isAuthenticationCheck) {
            Thread th = new Thread(new Runnable(){
                public void run() {
                    // サーバ認証
                    if(Tool.isPacific) {
                        // Tool.isPacific selects Authentication2 for the server check.
                        isServerAuthenticationRet = Tool.Authentication2(authenticationPath);
                    }
                    else {
                        isServerAuthenticationRet = Tool.Authentication(authenticationPath);
                    }
                    // app認証
                    isAppAuthenticationRet = Tool.ApplicationAuthentication(authenticationCont, authenticationAppID);

                    // Marks the check finished whatever the outcome; isPlayerEnable becomes true
                    // only when both the server and app checks succeeded.
                    isAuthenticationCheck = true;
                    if (isServerAuthenticationRet && isAppAuthenticationRet) {
                        isPlayerEnable = true;
                    }
                    else {
                        isPlayerEnable = false;
                        Log.e("PacPlayer", "r ::" + isPlayerEnable+" ::"+isServerAuthenticationRet + " ::" +isAppAuthenticationRet);
                    }
                }
            });
            th.start();
        }
    }

    public void setDvrflag(boolean flag) {
        // The next setDataSource call recomputes dvrflag and overrides this.
        if (flag) dvrflag = 1;
        else      dvrflag = 0;
    }

    public void stopVideoEventMonitoring() {
        if (mMediaPlayer != null) mMediaPlayer.stopVideoEventMonitoring();
    }

    /**
     * ライブラリのバージョン出力
     * 
     * @return String
     */
    public static String getPlayerVersion() {
        return "2.0.7";
    }

    /**
     * コンテントコード設定
     *
     * @param code
     */
    public static void setContentCode(String code) {
        // Stored through Tool's static method, so it applies to every instance.
        Tool.setContentCode(code);
    }
    
    /**
     * スリープ
     *
     * @param time
     */
    private void sleep(long time) {
        // An interruption ends the wait early and is swallowed, which clears the thread's
        // interrupt status.
        try {
            Thread.sleep(time);
        } catch (Exception e) {

        }
    }

    private void print(String str) {
    }
}
