/*
 * Plays a stream or file through a PacPlayer drawn on this view's surface, and forwards the
 * player's callbacks to listeners set from outside. The player is created lazily, only once both a
 * play path and a SurfaceHolder are known. setPlayPath then prepares it asynchronously, and
 * surfaceDestroyed or endPhase releases it. The control and query methods are null-guarded
 * wrappers that return fixed defaults while no player exists. foregroundStart reserves a path and
 * position that the next surfaceCreated plays.
 */
package com.evtato.view;

import android.content.Context;
import android.media.AudioManager;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.evtato.core.Preference;
import com.evtato.util.BLog;

import pac.player.MyGLSurfaceView;
import pac.player.OnBufferingUpdateListener;
import pac.player.OnCompletionListener;
import pac.player.OnDispStartListener;
import pac.player.OnErrorListener;
import pac.player.OnInfoListener;
import pac.player.OnKeyEnableListener;
import pac.player.OnPreparedListener;
import pac.player.OnSeekCompleteListener;
import pac.player.OnVideoSizeChangedListener;
import pac.player.PacPlayer;
import pac.player.Tool;

public class VideoSurfaceView extends SurfaceView implements
		SurfaceHolder.Callback, OnBufferingUpdateListener,
		OnCompletionListener, OnErrorListener, OnInfoListener,
		OnPreparedListener, OnSeekCompleteListener, OnVideoSizeChangedListener,
		OnDispStartListener, OnKeyEnableListener {
	/**
	 * Null means no usable player. It becomes null after a failed init, in surfaceDestroyed and in
	 * endPhase, and every wrapper checks it before use.
	 */
	private PacPlayer pPlayer = null;
	private Context context = null;

	private String playPath = null;
	private SurfaceHolder surfaceHolder = null;
	/**
	 * Wall-clock milliseconds at which prepareAsync was last issued; it stays 0 until the first
	 * prepare.
	 */
	private long prepareStartTime = 0;

	private MyGLSurfaceView GlView = null;
	/**
	 * Reservation made by foregroundStart, read and cleared once by surfaceCreated.
	 */
	private boolean foregroundStartFlag = false;
	private String foregroundStartPath;
	private int foregroundStartPos;

	public VideoSurfaceView(Context context) {
		super(context);
		this.context = context;
	}

	public VideoSurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public VideoSurfaceView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	/**
	 * Reports whether a player exists, not the View's own enabled state.
	 */
	public boolean isEnabled() {
		return (pPlayer != null);
	}

	/**
	 * Without a known holder the path is only stored; surfaceCreated does not start playback from
	 * it unless foregroundStart was also called.
	 */
	public void setPlayPath(String playPath) {

		this.playPath = playPath;
		if (null != surfaceHolder) {
			initPlayer();
			if (pPlayer == null)
				return;
			pPlayer.setDisplay(surfaceHolder);
			// A bitrate preference of 0 uses the two-argument source call; any other value is
			// passed times 1000, so a preference of 800 becomes 800000.
			if (Preference.getBitrate() == 0)
				pPlayer.setDataSource(playPath, false);
			else
				pPlayer.setDataSource(playPath, true,
						Preference.getBitrate() * 1000);
			pPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			pPlayer.setScreenOnWhilePlaying(true);
			// prepareAsync returns before the player is ready; readiness arrives later through
			// onPrepared, which forwards to onPreparedListener.
			pPlayer.prepareAsync();
			prepareStartTime = System.currentTimeMillis();
		}
	}

	/**
	 * Same flow as the one-argument version, but it passes a start time, and -1 takes the
	 * bitrate's place when the preference is 0.
	 */
	public void setPlayPath(String playPath, int time) {
		BLog.d("-->VideoSurfaceView#setPlayPath");
		try {
			// init assigns surfaceHolder from getHolder, so the holder check below passes and the
			// player can be created here.
			init();
			this.playPath = playPath;
			if (null != surfaceHolder) {
				initPlayer();
				if (pPlayer == null)
					return;
				pPlayer.setDisplay(surfaceHolder);
				if (Preference.getBitrate() == 0)
					pPlayer.setDataSource(playPath, false, -1, time);
				else
					pPlayer.setDataSource(playPath, true,
							Preference.getBitrate() * 1000, time);
				pPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
				pPlayer.setScreenOnWhilePlaying(true);
				pPlayer.prepareAsync();
				prepareStartTime = System.currentTimeMillis();
			}
		} finally {
			BLog.d("<--VideoSurfaceView#setPlayPath");
		}
	}

	/**
	 * Registers this view as its holder's callback, picks the surface type, takes focus and tries
	 * to create the player, which only succeeds if a path is already set.
	 */
	public void init() {
		surfaceHolder = this.getHolder();
		surfaceHolder.addCallback(this);

		// Tool.isSoftware selects a normal surface; otherwise push buffers are used.
		if (Tool.isSoftware())
			this.getHolder().setType(SurfaceHolder.SURFACE_TYPE_NORMAL);
		else
			this.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

		setFocusable(true);
		setFocusableInTouchMode(true);
		requestFocus();
		// Nothing is drawn in onDraw; the frames come from the player through the surface.
		setWillNotDraw(true);

		initPlayer();

		requestLayout();
		invalidate();
	}

	/**
	 * This creates the player once, and again after a failed init. It needs both a path and a holder; otherwise it
	 * returns with pPlayer left null.
	 */
	private void initPlayer() {
		BLog.d("-->VideoSurfaceView#initPlayer");
		try {

			/* 再生中ファイルまたはURLがなければ再生しない */
			if (playPath == null)
				return;
			/* サーフェスビューが有効でなければ再生しない */
			if (surfaceHolder == null)
				return;
			/* 既にプレイヤーのインスタンス生成済みなら何もしない */
			if (pPlayer != null)
				return;

			try {
				pPlayer = new PacPlayer(context);

				int ret = pPlayer.init("media.example");
				// A nonzero init result drops the player, so isEnabled() reports false and a later
				// call tries again.
				if (ret != 0) {
					pPlayer = null;
					return;
				}
				// The GL view only reaches a player created after setGlView; calling setGlView
				// later does not update an existing player.
				if (GlView != null)
					pPlayer.setGlView(GlView);
				// リスナー設定
				pPlayer.setOnBufferingUpdateListener(this);
				pPlayer.setOnCompletionListener(this);
				pPlayer.setOnErrorListener(this);
				pPlayer.setOnInfoListener(this);
				pPlayer.setOnPreparedListener(this);
				pPlayer.setOnVideoSizeChangedListener(this);
				pPlayer.setOnSeekCompleteListener(this);
				pPlayer.setOnDispStartListener(this);
				pPlayer.setOnKeyEnableListener(this);
			} catch (Exception e) {
			}
		} finally {
			BLog.d("<--VideoSurfaceView#initPlayer");
		}
	}

	/**
	 * Switches the source on an existing player, using the same bitrate rule as setPlayPath; it
	 * returns false when there is no player.
	 */
	public boolean changePlaylist(String path) {
		boolean bRet = false;
		if (pPlayer != null) {
			if (Preference.getBitrate() == 0)
				bRet = pPlayer.changePlayList(path);
			else
				bRet = pPlayer.changePlayList(path, true,
						Preference.getBitrate() * 1000);
		}
		return bRet;
	}

	/**
	 * As above, with a start time; -1 stands in for the bitrate when the preference is 0.
	 */
	public boolean changePlaylist(String path, int time) {
		boolean bRet = false;
		if (pPlayer != null) {
			if (Preference.getBitrate() == 0)
				bRet = pPlayer.changePlayList(path, false, -1, time);
			else
				bRet = pPlayer.changePlayList(path, true,
						Preference.getBitrate() * 1000, time);
		}
		return bRet;
	}

	/**
	 * Stores the new holder, then replays any reservation from foregroundStart. The flag is
	 * cleared afterwards, so a later surface recreation does not restart that path.
	 */
	public void surfaceCreated(SurfaceHolder holder) {
		BLog.d("-->VideoSurfaceView#surfaceCreated");
		try {
			surfaceHolder = holder;
			if (foregroundStartFlag) {
				setPlayPath(foregroundStartPath, foregroundStartPos);
				foregroundStartFlag = false;
			}
		} finally {
			BLog.d("<--VideoSurfaceView#surfaceCreated");
		}
	}

	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		/* noop */
	}

	/**
	 * The player is bound to this surface, so it is stopped, released and dropped; playing again
	 * needs a new setPlayPath.
	 */
	public void surfaceDestroyed(SurfaceHolder holder) {
		BLog.d("-->VideoSurfaceView#surfaceDestroyed");
		try {
			if (pPlayer != null) {
				pPlayer.stop();
				pPlayer.release();
				pPlayer = null;
			}
		} finally {
			BLog.d("<--VideoSurfaceView#surfaceDestroyed");
		}
	}

	/**
	 * Each external listener defaults to null, and its handler then does nothing.
	 */
	private OnBufferingUpdateListener onBufferingUpdateListener;

	public OnBufferingUpdateListener getOnBufferingUpdateListener() {
		return onBufferingUpdateListener;
	}

	public void setOnBufferingUpdateListener(
			OnBufferingUpdateListener onBufferingUpdateListener) {
		this.onBufferingUpdateListener = onBufferingUpdateListener;
	}

	private OnCompletionListener onCompletionListener;

	public OnCompletionListener getOnCompletionListener() {
		return onCompletionListener;
	}

	public void setOnCompletionListener(
			OnCompletionListener onCompletionListener) {
		this.onCompletionListener = onCompletionListener;
	}

	private OnErrorListener onErrorListener;

	public OnErrorListener getOnErrorListener() {
		return onErrorListener;
	}

	public void setOnErrorListener(OnErrorListener onErrorListener) {
		this.onErrorListener = onErrorListener;
	}

	private OnInfoListener onInfoListener;

	public OnInfoListener getOnInfoListener() {
		return onInfoListener;
	}

	public void setOnInfoListener(OnInfoListener onInfoListener) {
		this.onInfoListener = onInfoListener;
	}

	private OnPreparedListener onPreparedListener;

	public OnPreparedListener getOnPreparedListener() {
		return onPreparedListener;
	}

	public void setOnPreparedListener(OnPreparedListener onPreparedListener) {
		this.onPreparedListener = onPreparedListener;
	}

	private OnSeekCompleteListener onSeekCompleteListener;

	public OnSeekCompleteListener getOnSeekCompleteListener() {
		return onSeekCompleteListener;
	}

	public void setOnSeekCompleteListener(
			OnSeekCompleteListener onSeekCompleteListener) {
		this.onSeekCompleteListener = onSeekCompleteListener;
	}

	private OnVideoSizeChangedListener onVideoSizeChangedListener;

	public OnVideoSizeChangedListener getOnVideoSizeChangedListener() {
		return onVideoSizeChangedListener;
	}

	public void setOnVideoSizeChangedListener(
			OnVideoSizeChangedListener onVideoSizeChangedListener) {
		this.onVideoSizeChangedListener = onVideoSizeChangedListener;
	}

	private OnDispStartListener onDispStartListener;

	public OnDispStartListener getOnDispStartListener() {
		return onDispStartListener;
	}

	public void setOnDispStartListener(
			OnDispStartListener onDispStartListener) {
		this.onDispStartListener = onDispStartListener;
	}

	private OnKeyEnableListener onKeyEnabledListener;

	public OnKeyEnableListener getOnKeyEnabledListener() {
		return onKeyEnabledListener;
	}

	public void setOnKeyEnabledListener(
			OnKeyEnableListener onKeyEnabledListener) {
		this.onKeyEnabledListener = onKeyEnabledListener;
	}

	public void onVideoSizeChanged(PacPlayer mp, int width, int height) {
		/* 別クラスで処理を定義(リスナーを設置した場合にだけ実行する) */
		if (onVideoSizeChangedListener != null) {
			onVideoSizeChangedListener.onVideoSizeChanged(mp, width, height);
		}
	}

	public void onSeekComplete(PacPlayer mp) {
		/* 別クラスで処理を定義(リスナーを設置した場合にだけ実行する) */
		if (onSeekCompleteListener != null) {
			onSeekCompleteListener.onSeekComplete(mp);
		}
	}

	public void onPrepared(PacPlayer mp) {
		/* 別クラスで処理を定義(リスナーを設置した場合にだけ実行する) */
		if (onPreparedListener != null) {
			onPreparedListener.onPrepared(mp);
		}
	}

	/**
	 * Without a listener the event is reported as not handled (false).
	 */
	public boolean onInfo(PacPlayer mp, int what, int extra) {
		/* 別クラスで処理を定義(リスナーを設置した場合にだけ実行する) */
		if (onInfoListener != null) {
			return onInfoListener.onInfo(mp, what, extra);
		}
		return false;
	}

	/**
	 * Without a listener the error is reported as not handled (false).
	 */
	public boolean onError(PacPlayer mp, int what, int extra) {
		/* 別クラスで処理を定義(リスナーを設置した場合にだけ実行する) */
		if (onErrorListener != null) {
			return onErrorListener.onError(mp, what, extra);
		}
		return false;
	}

	public void onCompletion(PacPlayer mp) {
		/* 別クラスで処理を定義(リスナーを設置した場合にだけ実行する) */
		if (onCompletionListener != null) {
			onCompletionListener.onCompletion(mp);
		}
	}

	public void onBufferingUpdate(PacPlayer mp, int percent) {
		/* 別クラスで処理を定義(リスナーを設置した場合にだけ実行する) */
		if (onBufferingUpdateListener != null) {
			onBufferingUpdateListener.onBufferingUpdate(mp, percent);
		}
	}

	public void onDispStart(PacPlayer mp) {
		/* 別クラスで処理を定義(リスナーを設置した場合にだけ実行する) */
		if (onDispStartListener != null) {
			onDispStartListener.onDispStart(mp);
		}
	}

	public void onKeyEnable(PacPlayer mp) {
		/* 別クラスで処理を定義(リスナーを設置した場合にだけ実行する) */
		if (onKeyEnabledListener != null) {
			onKeyEnabledListener.onKeyEnable(mp);
		}
	}

	/**
	 * Key enable and key disable are both delivered to the same listener.
	 */
	public void onKeyDisable(PacPlayer mp) {
		/* 別クラスで処理を定義(リスナーを設置した場合にだけ実行する) */
		if (onKeyEnabledListener != null) {
			onKeyEnabledListener.onKeyDisable(mp);
		}
	}

	/* このＩ／Ｆを使用するアプリ上の再生動作制御に使用する */
	/* 再生中かどうかを返す */
	public boolean isPlaying() {
		return pPlayer != null && pPlayer.isPlaying();
	}

	/* 再生開始させる */
	public final void play() {
		if (pPlayer != null) {
			pPlayer.start();
		}
	}

	/* 一時停止させる */
	public void pause() {
		// Pauses only while playing, so a stopped player is left as it is.
		if (pPlayer != null && pPlayer.isPlaying()) {
			pPlayer.pause();
		}
	}

	/* 再生中なら停止させる */
	public void stop() {
		if (pPlayer != null && pPlayer.isPlaying()) {
			pPlayer.stop();
		}
	}

	// HLSの種類取得
	public int getHLSMode() {
		// -1 when there is no player; otherwise the player's own mode value.
		return (pPlayer == null ? -1 : pPlayer.getHLSMode());
	}

	// 現在の再生カウントを取得
	public int getCurrentPosition() {

		return (pPlayer != null ? pPlayer.getCurrentPosition() : 0);
	}

	// 収録時間を取得
	public final int getDuration() {
		// Returns -1 without a player; otherwise it returns the player's duration, queried on each
		// call.
		int duration = 0;
		if (pPlayer != null)
			if (duration > 0L)
				return duration;
			else {
				duration = pPlayer.getDuration();
				return duration;
			}
		else
			return -1;
	}

	// 指定位置へseekする
	public void seekTo(int pts) {
		if (pPlayer != null)
			pPlayer.seekTo(pts);
	}

	// 再生処理を終了させる
	public void endPhase() {
		/* プレイヤーが有効であれば終了させる */
		if (pPlayer != null) {
			// Same teardown as surfaceDestroyed, for callers that end playback while the surface
			// still exists.
			pPlayer.stop();
			pPlayer.release();
			pPlayer = null;
		}
	}

	// 動画全体の幅・高さを取得
	public int getVideoWidth() {
		return (pPlayer == null ? 0 : pPlayer.getVideoWidth());
	}

	public int getVideoHeight() {
		return (pPlayer == null ? 0 : pPlayer.getVideoHeight());
	}

	// 動画レベル
	public String getVideoLevel() {
		// The numeric level is turned into a string; "n/a" without a player.
		return (pPlayer == null ? "n/a" : "" + pPlayer.getVideoLevel());
	}

	// 動画プロファイル
	public String getVideoProfile() {
		final String strLevels[] = { "n/a", "BaseProfile", "MainProfile",
				"HighProfile" };

		// The player's profile value indexes the table directly: 0 gives "n/a", 1 "BaseProfile", 2
		// "MainProfile" and 3 "HighProfile".
		return (pPlayer == null ? "n/a" : strLevels[pPlayer.getVideoProfile()]);
	}

	// ビットレート
	public int getVideoBitRate() {
		return (pPlayer == null ? 0 : pPlayer.getVideoBitRate());
	}

	// 動画データ表示用
	public String getVideoData() {
		// Yields, for example, "w ::1280   h ::720\nBitRate ::2000  VOD". Mode 0 appends VOD, mode
		// 1 appends LIVE and any other mode appends nothing; with no player the result is empty.
		StringBuffer sb = new StringBuffer(0);

		if (pPlayer != null) {
			sb.append("w ::" + pPlayer.getVideoWidth() + "   ");
			sb.append("h ::" + pPlayer.getVideoHeight() + "\n");
			sb.append("BitRate ::" + pPlayer.getVideoBitRate() + "  ");

			int nRet = pPlayer.getHLSMode();
			if (nRet == 0)
				sb.append("VOD");
			else if (nRet == 1)
				sb.append("LIVE");
		}

		return sb.toString();
	}

	// abrの数を返す
	public int getNumABR() {
		// -1 without a player, so callers can tell "no player" apart from a count of zero.
		return (pPlayer != null ? pPlayer.getNumABR() : -1);
	}

	// abrが提供するbitrateと幅と高さを返す
	public int[] getDataABR(int index) {
		// Null without a player; otherwise the array the player returns for that index.
		return (pPlayer != null ? pPlayer.getDataABR(index) : null);
	}

	// abrを変更する
	public void changeABR(int nBitrate) {
		if (pPlayer != null) {
			// Times the player's changeABR call and prints the elapsed milliseconds to standard
			// output.
			long stime = System.currentTimeMillis();
			pPlayer.changeABR(nBitrate);
			System.out.println("VideoSurfaceView changeABR end time ::"
					+ (System.currentTimeMillis() - stime));
		}
	}

	// abs の設定
	public void setABSMode(boolean bISManual) {
		if (pPlayer != null)
			pPlayer.setABSMode(bISManual);
	}

	public int getABSMode() {
		// -1 without a player.
		return (pPlayer != null ? pPlayer.getABSMode() : -1);
	}

	// 受信サイズの合計を取得
	public long getTotalRecieveSize(int bReset) {
		// 0 without a player; bReset is passed through unchanged.
		return (pPlayer == null ? 0 : pPlayer.getTotalRecieveSize(bReset));
	}

	public long getPrepareStartTime() {
		return prepareStartTime;
	}

	// GLSurfaceViewの設定
	public void setGlView(MyGLSurfaceView glview) {
		GlView = glview;
	}

	public void startPrepareTimer(int timeout, int checkTime) {
		if (pPlayer != null) {
			// Forwards timeout and checkTime unchanged; it is ignored without a player.
			pPlayer.startPrepareTimer(timeout, checkTime);
		}
	}

	/* キーを使用準備できているかを返す */
	public boolean isKeyEnable() {
		// True when there is no player, so an absent player never reports the keys as unavailable.
		return (pPlayer != null ? pPlayer.isKeyEnable() : true);
	}

	/* サーフェス生成時に再生を開始するよう予約する */
	public boolean foregroundStart(String path, int time) {
		// Only records the request and always returns true. Playback starts at the next
		// surfaceCreated, so nothing starts if the surface already exists.
		foregroundStartFlag = true;
		foregroundStartPath = path;
		foregroundStartPos = time;
		return true;
	}
}
