/*
 * Plays a live event or channel stream. It reads launch parameters from the intent, builds the
 * player overlay for phone or tablet and the current orientation, then runs a chain of
 * asynchronous requests in which each response handler starts the next: schedule program, server
 * time, unique user id, then one of three connection requests that hands an HLS URL to the video
 * view. Once the player reports it is prepared, daemon Timers drive the progress footer, ping and
 * player-validation requests, viewing-limit expiry and the moving watermark, and each TimerTask
 * posts its UI work back through the shared Handler. scheduleProgramResponseBean and
 * timeNowResponseBean are filled early and read by most later steps, so those steps only run after
 * both responses have arrived. Leaving the screen, Back, completion and most player errors cancel
 * the timers.
 */
package com.evtato.activity;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtato.bchPlayer.R;
import com.evtato.live.bean.request.HdsLiveRequestBean;
import com.evtato.live.bean.request.HdsRsmRequestBean;
import com.evtato.live.bean.request.HdsUrlRequestBean;
import com.evtato.live.bean.request.PingInRequestBean;
import com.evtato.live.bean.request.PingUidRequestBean;
import com.evtato.live.bean.request.ScheduleProgramRequestBean;
import com.evtato.live.bean.request.TicketValidateRequestBean;
import com.evtato.live.bean.request.TimeNowRequestBean;
import com.evtato.live.bean.response.BaseResponseBean;
import com.evtato.live.bean.response.HdsLiveResponseBean;
import com.evtato.live.bean.response.HdsRsmResponseBean;
import com.evtato.live.bean.response.HdsUrlResponseBean;
import com.evtato.live.bean.response.PingInResponseBean;
import com.evtato.live.bean.response.PingUidResponseBean;
import com.evtato.live.bean.response.ScheduleProgramResponseBean;
import com.evtato.live.bean.response.TicketValidateResponseBean;
import com.evtato.live.bean.response.TimeNowResponseBean;
import com.evtato.live.core.Preference;
import com.evtato.live.task.HdsLiveTask;
import com.evtato.live.task.HdsRsmTask;
import com.evtato.live.task.HdsUrlTask;
import com.evtato.live.task.PingInTask;
import com.evtato.live.task.PingUidTask;
import com.evtato.live.task.ScheduleProgramTask;
import com.evtato.live.task.TicketValidateTask;
import com.evtato.live.task.TimeNowTask;
import com.evtato.live.task.listener.HdsLiveTaskListener;
import com.evtato.live.task.listener.HdsRsmTaskListener;
import com.evtato.live.task.listener.HdsUrlTaskListener;
import com.evtato.live.task.listener.PingInTaskListener;
import com.evtato.live.task.listener.PingUidTaskListener;
import com.evtato.live.task.listener.ScheduleProgramTaskListener;
import com.evtato.live.task.listener.TicketValidateTaskListener;
import com.evtato.live.task.listener.TimeNowTaskListener;
import com.evtato.live.util.BLog;
import com.evtato.view.VideoSurfaceView;
import com.evtato.widget.ToggleButton;
import com.evtato.widget.UrlImageView;

import java.util.HashMap;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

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

/**
 * 生プレイヤー
 *
 */
public class LivePlayerActivity extends BaseActivity
		implements View.OnClickListener
		,Animation.AnimationListener
		,OnBufferingUpdateListener
		,OnCompletionListener
		,OnDispStartListener
		,OnErrorListener
		,OnInfoListener
		,OnPreparedListener
		,OnSeekCompleteListener
		,OnVideoSizeChangedListener
		,OnKeyEnableListener
		,ScheduleProgramTaskListener
		,TimeNowTaskListener
		,HdsUrlTaskListener
		,HdsRsmTaskListener
		,HdsLiveTaskListener
		,PingUidTaskListener
		,PingInTaskListener
		,TicketValidateTaskListener
{
	/**
	 * Keys of the String intent extras read in setContentView and handed together to
	 * Preference.inizialize before any view is built.
	 */
	public static final String INTENT_PARAM_BCHID		= "bchid";
	public static final String INTENT_PARAM_LIVECODE	= "livecode";
	public static final String INTENT_PARAM_MBTC		= "mbtc";
	public static final String INTENT_PARAM_DELAY		= "delay";
	public static final String INTENT_PARAM_LIMIT		= "limit";
	public static final String INTENT_PARAM_REGPAGE		= "regpage";
	public static final String INTENT_PARAM_LIVEAPI		= "liveapi";
	public static final String INTENT_PARAM_DOMEAPI		= "domeapi";

    /**
     * MILLISECOND is a compile-time constant, so this is 5000 ms even though it is declared below;
     * it is how long the control layout stays shown after its fade-in ends before the fade-out
     * runnable runs.
     */
    private final int ANIMATION_DELAY_TIME = 5 * MILLISECOND;	// アニメーション遅延時間
    private final static int MILLISECOND = 1000;
    /**
     * Used by convertTimeString both as seconds per minute and as minutes per hour.
     */
    private final static int DECIMAL_60 = 60;

    private RelativeLayout parentView;
    private LinearLayout progressBar;
    private LinearLayout playerLayout;
    private VideoSurfaceView videoSurfaceView;
    private ToggleButton lockScreen;
    private TextView bitrate;
    private TextView currentTime;
    private TextView endTime;
    private TextView uid1;
    private TextView uid2;
    private TextView uid3;
    private TextView uid4;
    private RelativeLayout startImageBox;
    private UrlImageView startImage;
    private TextView startText;
    private RelativeLayout errorTextBox;
    private TextView errorText;
	private TextView timeBar;

	private Animation playerLayoutFadeInAnimation;
	private Animation playerLayoutFadeOutAnimation;

	/**
	 * Checked by onClick before a fade-in; findViews, initAnimationFlags and onAnimationEnd reset
	 * it to false.
	 */
	private boolean isAmimating = false;
	private Handler handler = null;

	/**
	 * False until the first onPrepared; it guards the one-time setup of the limit, progress, ping,
	 * validation and watermark timers, so a repeat onPrepared only restarts playback, and
	 * onCompletion ignores a completion that comes before any preparation.
	 */
	private boolean isPrepared = false;
	/**
	 * Limits onVideoSizeChanged to one surface resize per preparation; onPrepared clears it so the
	 * next size report after a re-prepare resizes again.
	 */
	private boolean isAdjustSurfaceView = false;

	/**
	 * NONE while the schedule is loading (scheduleProgram resets to it), BEFORE while waiting for
	 * an event's start, PLAYING from onPrepared, END after the event's end time, completion or the
	 * end-of-stream error; onClick only toggles the controls in PLAYING.
	 */
	private enum State {
		NONE,
		BEFORE,
		PLAYING,
		END,
	}

	private State state = State.NONE;

	/**
	 * Index 1 to 4 of the watermark TextView now visible; it starts at 0, so the first draw in
	 * updateUid always succeeds.
	 */
	int uid;

	// スケジュール番組
	private ScheduleProgramResponseBean scheduleProgramResponseBean;

	// 現在時刻
	private TimeNowResponseBean timeNowResponseBean;

	// 一意ユーザーID
	private PingUidResponseBean pingUidResponseBean;

	// 進捗タイマー
	private Timer progressTimer;

	// プレイ前カウントダウンタイマー
	private Timer playCountDownTimer;

	// 視聴期限タイマー
	private Timer viewLimitTimer;

	// 視聴pingタイマー
	private Timer pingTimer;

	// プレイヤー認証pingタイマー
	private Timer domeTimer;

	// 一意ユーザーIDタイマー
	private Timer uidTimer;

    /**
     * Initialises the player library, copies the eight intent extras into Preference, then
     * inflates the activity layout and one player overlay into parentView. With screen lock off,
     * the overlay follows the device type and current orientation. With lock on, the orientation
     * stored by the lock is requested and the overlay is chosen from that stored value instead of
     * the current orientation. The views found here (progress bar, boxes, watermarks) belong to
     * the activity layout and stay valid when adjustLayout swaps the overlay.
     */
    @Override
	protected void setContentView() {
        try {
			PacPlayer.setInit(this, "sp.player.example", R.raw.app);

			// パラメータを引き継ぐ
			String bchid = getIntent().getStringExtra(INTENT_PARAM_BCHID);
			String livecode = getIntent().getStringExtra(INTENT_PARAM_LIVECODE);
			String mbtc = getIntent().getStringExtra(INTENT_PARAM_MBTC);
			String delay = getIntent().getStringExtra(INTENT_PARAM_DELAY);
			String limit = getIntent().getStringExtra(INTENT_PARAM_LIMIT);
			String regpage = getIntent().getStringExtra(INTENT_PARAM_REGPAGE);
			String liveapi = getIntent().getStringExtra(INTENT_PARAM_LIVEAPI);
			String domeapi = getIntent().getStringExtra(INTENT_PARAM_DOMEAPI);
			// This is the imported live-side Preference; the lock flags used below come from the
			// separate, fully qualified core Preference class.
			Preference.inizialize(getBaseContext(),bchid,livecode,mbtc,delay,limit,regpage,liveapi,domeapi);

            BLog.d("-->LivePlayerActivity#setContentView()");
        	setContentView(R.layout.activity_player_live);
        	parentView = (RelativeLayout)findViewById(R.id.parentView);
        	progressBar = (LinearLayout)findViewById(R.id.progressBar);
            videoSurfaceView = (VideoSurfaceView)findViewById(R.id.videoSurfaceView);
            videoSurfaceView.init();
            startImageBox = (RelativeLayout)findViewById(R.id.startImageBox);
            startImage = (UrlImageView) findViewById(R.id.startImage);
            startText = (TextView)findViewById(R.id.startText);
            errorTextBox = (RelativeLayout)findViewById(R.id.errorTextBox);
            errorText = (TextView)findViewById(R.id.errorText);
            uid1 = (TextView)findViewById(R.id.uid1);
            uid2 = (TextView)findViewById(R.id.uid2);
            uid3 = (TextView)findViewById(R.id.uid3);
            uid4 = (TextView)findViewById(R.id.uid4);

            // アニメーションを作成
            playerLayoutFadeInAnimation = AnimationUtils.loadAnimation(this, R.anim.fade_in);
            playerLayoutFadeOutAnimation = AnimationUtils.loadAnimation(this, R.anim.fade_out);
            // Created on the UI thread, so runnables posted to it from timer threads and player
            // callbacks run on the UI thread; it must exist before any timer or player callback
            // fires.
            handler = new Handler();

            // リスナーを設定
    		setOnClickListener(parentView, this);
            playerLayoutFadeInAnimation.setAnimationListener(this);
            playerLayoutFadeOutAnimation.setAnimationListener(this);

    		// プレイヤーView
    		LayoutInflater layoutInf = LayoutInflater.from(this);

			// ロック処理
			if (com.evtato.core.Preference.getLockScreen() == false) {
				// スマホ縦
				if (isSmartPhone() && isPortrait()) {
					// The four conditions are mutually exclusive, so exactly one overlay is
					// appended to parentView; adjustLayout later removes it by index.
					layoutInf.inflate(R.layout.view_sp_port_live, parentView);
				}
				// スマホ横
				if (isSmartPhone() && !isPortrait()) {
					layoutInf.inflate(R.layout.view_sp_land_live, parentView);
				}
				// タブ縦
				if (!isSmartPhone() && isPortrait()) {
					layoutInf.inflate(R.layout.view_tab_port_live, parentView);
				}
				// タブ横
				if (!isSmartPhone() && !isPortrait()) {
					layoutInf.inflate(R.layout.view_tab_land_live, parentView);
				}
			}
			else {
				// True from getLockScreenOriantation means the lock was taken in portrait and
				// false in landscape, as lockScreenOnClick stores it.
				if (com.evtato.core.Preference.getLockScreenOriantation()) {
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
					if (isSmartPhone()) {
						layoutInf.inflate(R.layout.view_sp_port_live, parentView);
					}
					else {
						layoutInf.inflate(R.layout.view_tab_port_live, parentView);
					}
				}
				else {
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
					if (isSmartPhone()) {
						layoutInf.inflate(R.layout.view_sp_land_live, parentView);
					}
					else {
						layoutInf.inflate(R.layout.view_tab_land_live, parentView);
					}
				}
			}
        }
        finally {
            BLog.d("<--LivePlayerActivity#setContentView()");
        }
	}

	/**
	 * Looks up the controls that live inside the inflated overlay, so it must run again each time
	 * adjustLayout replaces the overlay, or these fields would point at detached views.
	 */
	@Override
	protected void findViews() {
		try {
    		BLog.d("-->LivePlayerActivity#findViews()");
			playerLayout 	= (LinearLayout)findViewById(R.id.playerLayout);
			lockScreen 		= (ToggleButton)findViewById(R.id.lockScreen);
			bitrate 		= (TextView)findViewById(R.id.bitrate);
			currentTime 	= (TextView)findViewById(R.id.currentTime);
			timeBar 		= (TextView)findViewById(R.id.time_bar);
			endTime 		= (TextView)findViewById(R.id.endTime);

			isAmimating = false;
		}
		finally {
			BLog.d("<--LivePlayerActivity#findViews()");
		}
	}

	/**
	 * The lock toggle is a new ToggleButton instance after every overlay swap, so its click
	 * listener is registered again here.
	 */
	@Override
	protected void setListeners() {
		try {
			BLog.d("-->LivePlayerActivity#setListeners()");
			setOnClickListener(lockScreen, this);
		}
		finally {
			BLog.d("<--LivePlayerActivity#setListeners()");
		}
	}

    /**
     * The order matters: player callbacks are registered before scheduleProgram's chain can
     * request playback, and adjustLayout fetches the overlay views before any response handler
     * touches currentTime, timeBar or endTime. It uses views set in setContentView, so that must
     * have run first.
     */
    @Override
	protected void onAfterCreate() throws Exception {
        try {
    		BLog.d("-->LivePlayerActivity#onAfterCreate()");

            initSDK();

            adjustSurfaceView();
            adjustLayout();
            scheduleProgram();
        }
        finally {
			BLog.d("<--LivePlayerActivity#onAfterCreate()");
        }
    }

    /**
     * Resizes the video area and rebuilds the overlay for the new orientation; playback state and
     * timers are left as they are.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    	try {
            BLog.d("-->LivePlayerActivity#onConfigurationChanged()");
    		super.onConfigurationChanged(newConfig);

            adjustSurfaceView();
    		adjustLayout();
    	}
    	finally {
			BLog.d("<--LivePlayerActivity#onConfigurationChanged()");
    	}
    }

    @Override
    protected void onResume() {
    	try {
    		BLog.d("-->LivePlayerActivity#onResume()");

			super.onResume();
			// Keeps the display on while this screen is in front; onPause clears the flag.
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    	}
    	finally {
    		BLog.d("<--LivePlayerActivity#onResume()");
    	}
	}

    /**
     * Pausing is not temporary here: the activity always finishes, so a playing stream is paused
     * and every timer is cancelled before the keep-screen-on flag is cleared.
     */
    @Override
    protected void onPause() {
    	try {
			BLog.d("-->LivePlayerActivity#onPause()");

			super.onPause();

	    	if (videoSurfaceView != null) {
	    		if (videoSurfaceView.isPlaying()) {
	    			videoSurfaceView.pause();
					purgeTimer();
	    		}
	    	}

			// The screen finishes here, so timers set while not playing (countdown, buffering) end too.
			purgeTimer();
			finish();

            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    	}
    	finally {
    		BLog.d("<--LivePlayerActivity#onPause()");
    	}
	}
    
    /**
     * Registers this activity for every player callback; onPrepared, onError, onCompletion and
     * onVideoSizeChanged move the screen between its states.
     */
    private void initSDK() {
    	try {
			BLog.d("-->LivePlayerActivity#initSDK()");
            //受信するイベントをリスナーとして設定 
            videoSurfaceView.setOnBufferingUpdateListener(this);
            videoSurfaceView.setOnCompletionListener(this);
            videoSurfaceView.setOnDispStartListener(this);
            videoSurfaceView.setOnErrorListener(this);
            videoSurfaceView.setOnInfoListener(this);
            videoSurfaceView.setOnPreparedListener(this);
            videoSurfaceView.setOnSeekCompleteListener(this);
            videoSurfaceView.setOnVideoSizeChangedListener(this);
            videoSurfaceView.setOnKeyEnabledListener(this);
	    }
	    finally {
			BLog.d("<--LivePlayerActivity#initSDK()");
	    }
    }

	/**
	 * Swaps the overlay: removes the progress bar and the current overlay, inflates the overlay
	 * for the current device and orientation, anchors portrait overlays below videoSurfaceViewBox,
	 * then re-adds the progress bar last so it is drawn above the rest. It then refetches the
	 * overlay views, listeners, lock toggle state and animation state, because the old references
	 * belong to the removed view.
	 */
	private void adjustLayout() {
    	try {
			BLog.d("-->LivePlayerActivity#adjustLayout()");

			// 現在のプレイヤーViewを削除しておく
			parentView.removeView(progressBar);
			// Once the progress bar is removed, the child at index 4 is taken to be the overlay
			// inflated earlier; adding or reordering children in activity_player_live would shift
			// this index.
			parentView.removeViewAt(4);

    		// プレイヤーView
    		LayoutInflater layoutInf = LayoutInflater.from(this);

    		// スマホ縦
    		if (isSmartPhone() && isPortrait()) {
            	BLog.d("isSmartPhone() && isPortrait()");
    			layoutInf.inflate(R.layout.view_sp_port_live, parentView);
    			// The new overlay is appended at the end, which is index 4 again because the
    			// progress bar has not been re-added yet.
    			RelativeLayout l = (RelativeLayout)parentView.getChildAt(4);
            	RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)l.getLayoutParams();
				lp.addRule(RelativeLayout.BELOW, R.id.videoSurfaceViewBox);
    			l.setLayoutParams(lp);
    		}

    		// スマホ横
    		if (isSmartPhone() && !isPortrait()) {
            	BLog.d("isSmartPhone() && !isPortrait()");
    			// Landscape overlays get no BELOW rule, so their position comes only from their
    			// own layout params.
    			layoutInf.inflate(R.layout.view_sp_land_live, parentView);
    		}

    		// タブ縦
    		if (!isSmartPhone() && isPortrait()) {
            	BLog.d("!isSmartPhone() && isPortrait()");
    			layoutInf.inflate(R.layout.view_tab_port_live, parentView);
    			RelativeLayout l = (RelativeLayout)parentView.getChildAt(4);
            	RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)l.getLayoutParams();
				lp.addRule(RelativeLayout.BELOW, R.id.videoSurfaceViewBox);
    			l.setLayoutParams(lp);
    		}

    		// タブ横
    		if (!isSmartPhone() && !isPortrait()) {
            	BLog.d("!isSmartPhone() && !isPortrait()");
    			layoutInf.inflate(R.layout.view_tab_land_live, parentView);
    		}

            // プログレスを戻す
        	parentView.addView(progressBar);

            // 各種ビュー取得

        	findViews();

        	// リスナをセット
        	setListeners();

			// ロック画面の初期化
			initLockScreen();

        	// アニメーションフラグ初期化
        	initAnimationFlags();
		}
		finally {
			BLog.d("<--LivePlayerActivity#adjustLayout()");
		}
	}

	/**
	 * Multiplies the argument by the display density and rounds half up via +0.5 and truncation:
	 * 30 at density 2.0 gives 60.5, so 60; at density 1.5 it gives 45.5, so 45.
	 */
	int pxFromDp(final double px) {
		final float density = getResources().getDisplayMetrics().density;
		final int dp = (int) ( px * density + 0.5 );
		return dp;
	}

    /**
     * The toggle's selected state must match the stored lock flag, because lockScreenOnClick reads
     * getSelected to decide whether to lock or unlock.
     */
    private void initLockScreen() {
    	try {
    		BLog.d("-->PlayerActivity#initLockScreen()");

			lockScreen.setSelected(com.evtato.core.Preference.getLockScreen());
    	}
    	finally {
			BLog.d("<--PlayerActivity#initLockScreen()");
    	}
    }

	/**
	 * Cancels a pending auto fade-out and any running animation, and puts the watermark bottom
	 * margins back to 0, so nothing started on the old overlay carries over to the new one.
	 */
	private void initAnimationFlags() {
		try {
    		BLog.d("-->LivePlayerActivity#initAnimationFlags()");

			handler.removeCallbacks(playerLayoutFadeOutRunnable);
			playerLayout.clearAnimation();

			uid3.clearAnimation();
			uid4.clearAnimation();
			ViewGroup.MarginLayoutParams m = (ViewGroup.MarginLayoutParams)uid3.getLayoutParams();
			m.bottomMargin = 0;
			uid3.setLayoutParams(m);
			ViewGroup.MarginLayoutParams m1 = (ViewGroup.MarginLayoutParams)uid4.getLayoutParams();
			m1.bottomMargin = 0;
			uid4.setLayoutParams(m1);

			isAmimating = false;
		}
		finally {
    		BLog.d("<--LivePlayerActivity#initAnimationFlags()");
		}
	}

    /**
     * Only acts while the layout is hidden: it cancels a pending fade-out, shows the layout and
     * starts the fade-in, and onAnimationEnd then posts the fade-out 5000 ms later. In landscape
     * it raises the bottom margin of uid3 and uid4 to pxFromDp(30) while the layout is shown;
     * playerLayoutFadeOut puts them back to 0.
     */
    private void playerLayoutFadeIn() {
    	try {
    		BLog.d("-->LivePlayerActivity#playerLayoutFadeIn()");
    		if (playerLayout.getVisibility() != View.VISIBLE) {
    			handler.removeCallbacks(playerLayoutFadeOutRunnable);
            	playerLayout.setVisibility(View.VISIBLE);
				playerLayout.startAnimation(playerLayoutFadeInAnimation);

					if (isPortrait() == false) {
						ViewGroup.MarginLayoutParams m = (ViewGroup.MarginLayoutParams)uid3.getLayoutParams();
						m.bottomMargin = pxFromDp(30);
						uid3.setLayoutParams(m);
						ViewGroup.MarginLayoutParams m1 = (ViewGroup.MarginLayoutParams)uid4.getLayoutParams();
						m1.bottomMargin = pxFromDp(30);
						uid4.setLayoutParams(m1);
					}
            }
    	}
    	finally {
    		BLog.d("<--LivePlayerActivity#playerLayoutFadeIn()");
    	}
    }

	/**
	 * Kept as a field so the same instance can be cancelled with handler.removeCallbacks.
	 */
	private Runnable playerLayoutFadeOutRunnable = new Runnable() {
        @Override
        public void run() {
        	playerLayoutFadeOut();
        }
    };

    /**
     * Only starts the animation; visibility becomes GONE in onAnimationEnd, so the layout still
     * counts as visible until the fade-out finishes.
     */
    private void playerLayoutFadeOut() {
    	try {
    		BLog.d("-->LivePlayerActivity#playerLayoutFadeOut()");
    		if (playerLayout.getVisibility() == View.VISIBLE) {
				playerLayout.startAnimation(playerLayoutFadeOutAnimation);

					if (isPortrait() == false) {
						ViewGroup.MarginLayoutParams m = (ViewGroup.MarginLayoutParams)uid3.getLayoutParams();
						m.bottomMargin = 0;
						uid3.setLayoutParams(m);
						ViewGroup.MarginLayoutParams m1 = (ViewGroup.MarginLayoutParams)uid4.getLayoutParams();
						m1.bottomMargin = 0;
						uid4.setLayoutParams(m1);
					}
			}
    	}
    	finally {
    		BLog.d("<--LivePlayerActivity#playerLayoutFadeOut()");
    	}
    }

    // 動画を取得したときにVideoSurfaceViewの大きさを調整する
    private void adjustSurfaceView() {
    	try {
    		BLog.d("-->LivePlayerActivity#adjustSurfaceView()");
	    	// Scales the video to the largest size that fits both screen dimensions. With the
	    	// default 854x480 on a 1920x1080 landscape screen the scales are 2.2482 and 2.25, the
	    	// smaller gives 1920x1079, and both margins are 0. On a 1080x1920 portrait screen the
	    	// scales are 1.2646 and 4.0, giving 1080x607 with a horizontal margin of 0 and a
	    	// vertical margin of (1920-607)/2 = 656.
	    	int screenw = getWindowManager().getDefaultDisplay().getWidth();
	    	int screenh = getWindowManager().getDefaultDisplay().getHeight();

			// w,hの最小値を使用する
			double w = screenw / (double)width;
			double h = screenh / (double)height;
			double resizep = Math.min(w, h);

			// 動画サイズをリサイズ
			int rw = (int)(width * resizep);
			int rh = (int)(height * resizep);

			// 余白
			int marginw = (screenw - rw) / 2;
			int marginh = (screenh - rh) / 2;

			if (videoSurfaceView != null) {
				RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams)videoSurfaceView.getLayoutParams();
				p.width = rw;
				p.height = rh;
				p.leftMargin = marginw;
				p.rightMargin = marginw;
						// Vertical margins are set only when the screen is locked in landscape;
						// otherwise the top and bottom margins keep whatever the params already
						// held.
						if (isPortrait() == false && com.evtato.core.Preference.getLockScreen() == true && com.evtato.core.Preference.getLockScreenOriantation() == false) {
							p.topMargin = marginh;
							p.bottomMargin = marginh;
						}
				videoSurfaceView.setLayoutParams(p);
			}

			if (startImage != null) {
				// The start image box and the error box get the same size and margins as the
				// video, so they cover exactly the video area.
				RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams)startImageBox.getLayoutParams();
				p.width = rw;
				p.height = rh;
				p.leftMargin = marginw;
				p.rightMargin = marginw;
						if (isPortrait() == false && com.evtato.core.Preference.getLockScreen() == true && com.evtato.core.Preference.getLockScreenOriantation() == false) {
							p.topMargin = marginh;
							p.bottomMargin = marginh;
						}
				startImageBox.setLayoutParams(p);
			}

			if (errorTextBox != null) {
				RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams)errorTextBox.getLayoutParams();
				p.width = rw;
				p.height = rh;
				p.leftMargin = marginw;
				p.rightMargin = marginw;
						if (isPortrait() == false && com.evtato.core.Preference.getLockScreen() == true && com.evtato.core.Preference.getLockScreenOriantation() == false) {
							p.topMargin = marginh;
							p.bottomMargin = marginh;
						}
				errorTextBox.setLayoutParams(p);
			}
    	}
    	finally {
    		BLog.d("<--LivePlayerActivity#adjustSurfaceView()");
    	}
    }

    // デバイス画面を押している時の処理
    public void onClick(View v) {
		try {
    		BLog.d("-->LivePlayerActivity#onClick()");

			if (v == parentView) {
				if (state == State.PLAYING && scheduleProgramResponseBean.getType().equals("1")) {
					if (playerLayout.getVisibility() != View.VISIBLE && isAmimating == false) {
						// アニメーションを開始
						playerLayoutFadeIn();
					}
					else {
						// アニメーションを中止
						handler.removeCallbacks(playerLayoutFadeOutRunnable);
						// フェードアウト
						playerLayoutFadeOut();
					}
				}
			}

			if (v == lockScreen) {
				lockScreenOnClick(v);
			}
		}
		finally {
			BLog.d("<--LivePlayerActivity#onClick()");
		}
    }

	/**
	 * A selected toggle means locked. Unlocking clears the flag and lets the system pick the
	 * orientation again; locking stores the current orientation (true for portrait, false for
	 * landscape) and requests it. toggle() runs last so the button flips to match the newly stored
	 * flag.
	 */
	private void lockScreenOnClick(View v) {
    	try {
			BLog.d("-->LivePlayerActivity#lockScreenOnClick()");

			if (lockScreen.getSelected()) {
				com.evtato.core.Preference.setLockScreen(false);
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
			}
			else {
				com.evtato.core.Preference.setLockScreen(true);
				if (this.isPortrait()) {
					// 縦にロック処理
					com.evtato.core.Preference.setLockScreenOrientation(true);
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				}
				else {
					// 横にロック処理
					com.evtato.core.Preference.setLockScreenOrientation(false);
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				}
			}
			lockScreen.toggle();
		}
		finally {
    		BLog.d("<--LivePlayerActivity#lockScreenOnClick()");
		}
    }

	/**
	 * Starts the request chain. PlayCountDownTimerTask also calls it when an event's start time
	 * arrives, which is why it resets state to NONE and shows the spinner again.
	 */
	private void scheduleProgram() {
    	try {
    		BLog.d("-->LivePlayerActivity#scheduleProgram()");
    		state = State.NONE;
			// 読み込み中
			progressBar.setVisibility(View.VISIBLE);
			startImageBox.setVisibility(View.GONE);

			ScheduleProgramRequestBean req = new ScheduleProgramRequestBean();

   	    	req.setCode(Preference.getLiveCode());
   	    	req.setBchid(Preference.getBchID());

   	    	ScheduleProgramTask task = new ScheduleProgramTask();
   	    	task.setListener(this);
    		task.execute(req);
    	}
    	finally {
    		BLog.d("<--LivePlayerActivity#scheduleProgram()");
    	}
    }

	/**
	 * On success it stores the program, puts its watermark text into all four watermark views and
	 * asks for the server time; on failure the two-argument showError also handles a null
	 * response.
	 */
	public void scheduleProgramOnResponse(ScheduleProgramResponseBean res) {
    	try {
    		BLog.d("-->LivePlayerActivity#scheduleProgramOnResponse()");
    		if (res != null && res.getError() == null) {
    			scheduleProgramResponseBean = res;

    			// This local uid is a String and hides the int field of the same name.
    			String uid = scheduleProgramResponseBean.getWatermark();
    			uid1.setText(uid);
    			uid2.setText(uid);
    			uid3.setText(uid);
    			uid4.setText(uid);

				timeNow();
			}
			else {
				showError("番組情報取得APIでエラーが発生しました.", res);
			}
		}
		finally {
			BLog.d("<--LivePlayerActivity#scheduleProgramOnResponse()");
		}
	}

	public void scheduleProgramOnException(Exception exception) {
		BLog.w("scheduleProgramOnException", exception);
		showError(exception);
	}

    private void timeNow() {
    	try {
    		BLog.d("-->LivePlayerActivity#timeNow()");

    		TimeNowRequestBean req = new TimeNowRequestBean();

   	    	TimeNowTask task = new TimeNowTask();
   	    	task.setListener(this);
    		task.execute(req);
		}
		finally {
			BLog.d("<--LivePlayerActivity#timeNow()");
		}
	}

	/**
	 * For an event (type "1") the server timestamp n is compared with the start s and end e as
	 * integer seconds. With s=1000 and e=4600, n=2000 goes on to playback if canView allows, n=940
	 * waits for the start, and n=5000 shows the end image. A channel (type "2") goes on to
	 * playback whenever canView allows. Any other type does nothing more and leaves the spinner
	 * showing.
	 */
	public void timeNowOnResponse(TimeNowResponseBean res) {
    	try {
    		BLog.d("-->LivePlayerActivity#timeNowOnResponse()");
    		if (res != null && res.getError() == null)
    		{
    			timeNowResponseBean = res;

    			if (scheduleProgramResponseBean.getType().equals("1")) {
        			// イベント
        			int n = Integer.parseInt(timeNowResponseBean.getTimestamp());
        			int s = Integer.parseInt(scheduleProgramResponseBean.getStart_time());
        			int e = Integer.parseInt(scheduleProgramResponseBean.getEnd_time());

        			if ((s <= n) && (n <= e)) {
    					// プレイ中
						if (canView()) {
							// 制限内なら
							pingUid();
						}
						else {
							// 制限外なら
							startActivity(Preference.getRegPage(),true);
						}
            		}
            		else if (s > n) {
    					// プレイ前
						state = State.BEFORE;
						// A failure to load the start image is swallowed here so the countdown is
						// still set.
						try {
							this.startImage.setUrlImage(scheduleProgramResponseBean.getStart_img_url());
						}
						catch(Exception ex) {
						}
            			startImageBox.setVisibility(View.VISIBLE);
            			startText.setText(R.string.dialog_button_ok);
            			progressBar.setVisibility(View.GONE);

            			// d is the number of seconds until start. For example, start 1000 and now
            			// 940 gives a reload after 60 000 ms.
            			int d = s - n;
            			// The task reloads the whole schedule instead of starting playback
            			// directly, so the chain runs again with a fresh server time.
            			playCountDownTimer = new Timer(true);
            			playCountDownTimer.schedule(new PlayCountDownTimerTask(), d * 1000L);
            		}
            		else if (e < n) {
    					// プレイ後
						state = State.END;
						try {
							this.startImage.setUrlImage(scheduleProgramResponseBean.getEnd_img_url());
						}
						catch(Exception ex) {
							BLog.w("getBitmapFromUri", ex);
						}
            			startImageBox.setVisibility(View.VISIBLE);
            			startText.setText(R.string.live_vod_before);
            			progressBar.setVisibility(View.GONE);
            		}
    			}

    			if (scheduleProgramResponseBean.getType().equals("2")) {
    				// チャンネル
					if (canView()) {
						// 制限内なら
						pingUid();
					}
					else {
						// 制限外なら
						startActivity(Preference.getRegPage(),true);
					}
    			}
			}
			else {
				showError("現在時刻取得APIでエラーが発生しました.", res);
			}
		}
		finally {
			BLog.d("<--LivePlayerActivity#timeNowOnResponse()");
		}
	}

	public void timeNowOnException(Exception exception) {
		BLog.w("timeNowOnException", exception);
		showError(exception);
	}

	/**
	 * Returns false only when a stored expiry exists for this program's pid and the server time
	 * has reached it. The check is skipped when mbtc is "1" or limit is "-1". With a stored 4600,
	 * n=4600 gives false and n=4599 gives true. A pid with no entry, as on first viewing, is
	 * always allowed, and setViewLimit then records its expiry.
	 */
	private boolean canView() {
		try {
			BLog.d("-->LivePlayerActivity#canView()");

			int n = Integer.parseInt(timeNowResponseBean.getTimestamp());

			BLog.i("mbtc:【%s】 limit:【%s】", Preference.getMbtc(), Preference.getLimit());
			if (!Preference.getMbtc().equals("1") && !Preference.getLimit().equals("-1")) {
				HashMap<String,Integer> table = Preference.getLiveCodeTable();
				String pid = scheduleProgramResponseBean.getPid();
				if (table.containsKey(pid)) {
					int limit = table.get(pid);
					BLog.i("pid:【%s】 limit:【%d】 now:【%d】 ", pid, limit, n);
					if (n >= limit) {
						BLog.i("!!expire!!");
						return false;
					}
				}
			}
			BLog.i("!!Can View!!");
			return true;
		}
		finally {
			BLog.d("<--LivePlayerActivity#canView()");
		}
	}

	/**
	 * Runs once, at the first onPrepared, with the same mbtc and limit bypass as canView. The
	 * expiry is start_time + limit for an event and now + limit for a channel, and it is stored
	 * only when the pid has no entry yet, so a later viewing keeps the first expiry instead of
	 * restarting it.
	 */
	private void setViewLimit() {
    	try {
    		BLog.d("-->LivePlayerActivity#setViewLimit()");

    		BLog.i("mbtc:【%s】 limit:【%s】", Preference.getMbtc(), Preference.getLimit());
			if (!Preference.getMbtc().equals("1") && !Preference.getLimit().equals("-1")) {
				// A type other than "1" or "2" leaves limit at 0, so 0 is stored and the remaining
				// time below is not positive.
				int limit = 0;

				if (scheduleProgramResponseBean.getType().equals("1")) {
					int s = new Integer(scheduleProgramResponseBean.getStart_time());
					int l = new Integer(Preference.getLimit());
					limit = s + l;
				}

				if (scheduleProgramResponseBean.getType().equals("2")) {
					int s = new Integer(timeNowResponseBean.getTimestamp());
					int l = new Integer(Preference.getLimit());
					limit = s + l;
				}

				HashMap<String,Integer> table = Preference.getLiveCodeTable();
				String pid = scheduleProgramResponseBean.getPid();
				if (!table.containsKey(pid)) {
					table.put(pid, limit);
					Preference.setLiveCodeTable(table);
				}

				// ログ出力
			    BLog.i("pid:【%s】 limit:【%d】", pid, limit);

				// Limitタイマーをセット
				limit = table.get(pid);
				int n = new Integer(timeNowResponseBean.getTimestamp());
				int d = limit - n;

			    // 値が残っている場合は無条件にタイマーをおく
				if (d > 0) {
		    		viewLimitTimer = new Timer(true);
		    		viewLimitTimer.schedule(new ViewLimitTimerTask(), d * 1000L);
				}
				else {
					// ないなら戻す
					startActivity(Preference.getRegPage(),true);
				}
			}
    	}
    	finally {
    		BLog.d("<--LivePlayerActivity#setViewLimit()");
    	}
    }

	/**
	 * Sends a request with no parameters; the uid in the response is kept for later pingIn calls.
	 */
	private void pingUid() {
    	try {
    		BLog.d("-->LivePlayerActivity#pingUid()");

    		PingUidRequestBean req = new PingUidRequestBean();

   	    	PingUidTask task = new PingUidTask();
   	    	task.setListener(this);
    		task.execute(req);
    	}
    	finally {
    		BLog.d("<--LivePlayerActivity#pingUid()");
    	}
    }

	/**
	 * Picks the connection request: an event with a pv_c that is neither null, "0" nor empty uses
	 * hdsUrl, any other event uses hdsRsm, and a channel uses hdsLive.
	 */
	public void pingUidOnResponse(PingUidResponseBean res) {
    	try {
    		BLog.d("-->LivePlayerActivity#pingUidOnResponse()");
    		if (res != null && res.getError() == null)
    		{
    			pingUidResponseBean = res;

    			if (scheduleProgramResponseBean.getType().equals("1")) {
    				// イベント
    				String pv_c = scheduleProgramResponseBean.getPv_c();
    				// ＶＯＤ
    				if (pv_c != null && !(pv_c.equals("0")) && !(pv_c.equals(""))) {
    					hdsUrl();
    				}
    				// ＶＯＤではない
    				else {
    					hdsRsm();
    				}
    			}

    			if (scheduleProgramResponseBean.getType().equals("2")) {
    				// チャンネル
    				hdsLive();
    			}
			}
			else {
				showError("一意ユーザーID取得APIでエラーが発生しました.", res);
			}
		}
		finally {
			BLog.d("<--LivePlayerActivity#pingUidOnResponse()");
		}
	}

	public void pingUidOnException(Exception exception) {
		BLog.w("pingUidOnException", exception);
		showError(exception);
	}

	/**
	 * イベント：接続API（１）を実行する
	 */
	private void hdsUrl() {
    	try {
    		BLog.d("-->LivePlayerActivity#hdsUrl()");

    		HdsUrlRequestBean req = new HdsUrlRequestBean();

    		req.setPvCode(scheduleProgramResponseBean.getPv_c());
    		req.setTarget(scheduleProgramResponseBean.getTarget());

   	    	HdsUrlTask task = new HdsUrlTask();
   	    	task.setListener(this);
    		task.execute(req);
    	}
    	finally {
    		BLog.d("<--LivePlayerActivity#hdsUrl()");
    	}
    }

	/**
	 * イベント：接続API（１）レスポンス
	 */
	public void hdsUrlOnResponse(HdsUrlResponseBean res) {
    	try {
    		BLog.d("-->LivePlayerActivity#hdsUrlOnResponse()");
    		if (res != null && res.getError() == null)
    		{
    			int vod = Integer.parseInt(scheduleProgramResponseBean.getStart_time());
    			int now = Integer.parseInt(timeNowResponseBean.getTimestamp());
    			int diff = now - vod;

    			BLog.d("hdsUrlOnResponse:【%s】", res.getHls());

    			videoSurfaceView.setPlayPath(res.getHls(), diff * MILLISECOND);
			}
			else {
				showError("接続API(1)でエラーが発生しました.", res);
			}
		}
		finally {
			BLog.d("<--LivePlayerActivity#hdsUrlOnResponse()");
		}
	}

	public void hdsUrlOnException(Exception exception) {
		BLog.w("hdsUrlOnException", exception);
		showError(exception);
	}

	/**
	 * イベント：接続API（３）を実行する
	 */
	private void hdsRsm() {
    	try {
    		BLog.d("-->LivePlayerActivity#hdsRsm()");

    		HdsRsmRequestBean req = new HdsRsmRequestBean();

    		req.setRsmCode(scheduleProgramResponseBean.getTtlrsm_c());
    		req.setRsmSq(scheduleProgramResponseBean.getStryrsm_sq());
    		req.setTarget(scheduleProgramResponseBean.getTarget());

   	    	HdsRsmTask task = new HdsRsmTask();
   	    	task.setListener(this);
    		task.execute(req);
    	}
    	finally {
    		BLog.d("<--LivePlayerActivity#hdsRsm()");
    	}
    }

	/**
	 * イベント：接続API（３）レスポンス
	 */
	public void hdsRsmOnResponse(HdsRsmResponseBean res) {
    	// Same handling as hdsUrlOnResponse: the elapsed seconds since the event's start, times
    	// 1000, go to setPlayPath with the HLS URL.
    	try {
    		BLog.d("-->LivePlayerActivity#hdsRsmOnResponse()");
    		if (res != null && res.getError() == null)
    		{
    			int vod = Integer.parseInt(scheduleProgramResponseBean.getStart_time());
    			int now = Integer.parseInt(timeNowResponseBean.getTimestamp());
    			int diff = now - vod;

    			BLog.d("hdsRsmOnResponse:【%s】", res.getHls());

    			videoSurfaceView.setPlayPath(res.getHls(), diff * MILLISECOND);
			}
			else {
				showError("接続API(3)でエラーが発生しました.", res);
			}
		}
		finally {
			BLog.d("<--LivePlayerActivity#hdsRsmOnResponse()");
		}
	}

	public void hdsRsmOnException(Exception exception) {
		BLog.w("hdsRsmOnException", exception);
		showError(exception);
	}

	/**
	 * チャンネル：接続APIを実行する
	 */
	private void hdsLive() {
    	try {
    		BLog.d("-->LivePlayerActivity#hdsLive()");

    		HdsLiveRequestBean req = new HdsLiveRequestBean();

    		req.setStream(scheduleProgramResponseBean.getStream());
    		req.setTarget(scheduleProgramResponseBean.getTarget());

   	    	HdsLiveTask task = new HdsLiveTask();
   	    	task.setListener(this);
    		task.execute(req);
    	}
    	finally {
    		BLog.d("<--LivePlayerActivity#hdsLive()");
    	}
    }

	/**
	 * チャンネル：接続APIレスポンス
	 */
	public void hdsLiveOnResponse(HdsLiveResponseBean res) {
    	// A channel stream is handed over with the URL alone, with no elapsed-time argument.
    	try {
    		BLog.d("-->LivePlayerActivity#hdsLiveOnResponse()");
    		if (res != null && res.getError() == null)
    		{
    			BLog.d("hdsLiveOnResponse:【%s】", res.getHls());

    			videoSurfaceView.setPlayPath(res.getHls());
			}
			else {
				showError("接続API(2)でエラーが発生しました.", res);
			}
		}
		finally {
			BLog.d("<--LivePlayerActivity#hdsLiveOnResponse()");
		}
	}

	public void hdsLiveOnException(Exception exception) {
		BLog.w("hdsLiveOnException", exception);
		showError(exception);
	}

	/**
	 * 視聴ｐｉｎｇを実行する
	 */
	private void pingIn() {
    	try {
    		BLog.d("-->LivePlayerActivity#pingIn()");

    		PingInRequestBean req = new PingInRequestBean();

    		req.setPid(scheduleProgramResponseBean.getPid());
    		req.setUid(pingUidResponseBean.getUid());

   	    	PingInTask task = new PingInTask();
   	    	task.setListener(this);
    		task.execute(req);
    	}
    	finally {
    		BLog.d("<--LivePlayerActivity#pingIn()");
    	}
    }

	/**
	 * 視聴ｐｉｎｇレスポンス
	 */
	public void pingInOnResponse(PingInResponseBean res) {
		BLog.d("LivePlayerActivity#pingInOnResponse()");
	}

	public void pingInOnException(Exception exception) {
		BLog.w("pingInOnException", exception);
	}

	/**
	 * プレイヤー認証を実行する
	 */
	private void ticketValidate() {
    	try {
    		BLog.d("-->LivePlayerActivity#ticketValidate()");

    		TicketValidateRequestBean req = new TicketValidateRequestBean();

    		req.setPid(scheduleProgramResponseBean.getDome_pid());
    		req.setToken(scheduleProgramResponseBean.getDome_token());

   	    	TicketValidateTask task = new TicketValidateTask();
   	    	task.setListener(this);
    		task.execute(req);
    	}
    	finally {
    		BLog.d("<--LivePlayerActivity#ticketValidate()");
    	}
    }

	/**
	 * プレイヤー認証レスポンス
	 */
	public void ticketValidateOnResponse(TicketValidateResponseBean res) {
    	try {
    		BLog.d("-->LivePlayerActivity#ticketValidateOnResponse()");
    		if (res != null && res.getError() == null)
    		{
				if (res.getStatus().toLowerCase().equals("invalid")) {
					videoSurfaceView.stop();
					purgeTimer();
					showError("再生を終了します.\r\n他の端末で再生されているか、視聴できないユーザーです.");
				}
			}
			else {
				showError("プレイヤー認証APIでエラーが発生しました.", res);
			}
		}
		finally {
			BLog.d("<--LivePlayerActivity#ticketValidateOnResponse()");
		}
	}

	public void ticketValidateOnException(Exception exception) {
		BLog.w("ticketValidateOnException", exception);
		showError(exception);
	}

	@Override
	public void onKeyDisable(PacPlayer player) {
		// The view change is posted through the handler so it runs on the UI thread whatever
		// thread the player calls from.
		BLog.i("PacPlayer#onKeyDisable");
		handler.post(new Runnable() {
			@Override
			public void run() {
				progressBar.setVisibility(View.VISIBLE);
			}
		});
	}

	@Override
	public void onKeyEnable(PacPlayer player) {
		BLog.i("PacPlayer#onKeyDisable");
		handler.post(new Runnable() {
			@Override
			public void run() {
				progressBar.setVisibility(View.GONE);
			}
		});
	}

	/**
	 * 動画のサイズが変わった時に呼び出されます
	 */
	private int width = 854;
	private int height = 480;
	/**
	 * Records the video size used by adjustSurfaceView, which falls back to the 854x480 defaults
	 * until the first report, and resizes at most once per preparation.
	 */
	public void onVideoSizeChanged(PacPlayer player, int w, int h) {
		BLog.i("PacPlayer#onVideoSizeChanged w:【%d】 h:【%d】", w, h);
		this.width = w;
		this.height = h;

		if (isAdjustSurfaceView == false) {
			adjustSurfaceView();
			isAdjustSurfaceView = true;
		}
	}

	public void onSeekComplete(PacPlayer player) {
		BLog.i("PacPlayer#onSeekComplete");

	}

	/**
	 * 再生準備が完了した時に呼び出されます
	 */
	public void onPrepared(PacPlayer player) {
		BLog.i("PacPlayer#onPrepared");

		state = State.PLAYING;

		videoSurfaceView.play();

		if (isPrepared == false) {
			setViewLimit();

			if (this.progressTimer == null) {
				this.progressTimer = new Timer(true);
				this.progressTimer.schedule(new ProgressTimerTask(), 0, 250);
			}

			if (scheduleProgramResponseBean.getType().equals("1")) {
				currentTime.setVisibility(View.VISIBLE);
				timeBar.setVisibility(View.VISIBLE);
				endTime.setVisibility(View.VISIBLE);
			}

			// 遅延設定
			int ran = 0;
			{
				int d = Integer.parseInt(Preference.getDelay());
				if (d > 0){
					Random rnd = new Random();
					ran = rnd.nextInt(d);
				}
			}

			// 視聴ｐｉｎｇタイマーをセット
			{
				Integer ping = scheduleProgramResponseBean.getPing();
				if (ping != null && ping > 0) {
					pingTimer = new Timer(true);
					pingTimer.schedule(new PingTimerTask(), (ping + ran) * MILLISECOND);
				}
			}

			// プレイヤー認証ｐｉｎｇタイマーをセット
			{
				Integer domeping = scheduleProgramResponseBean.getDome_ping();
				if (domeping != null && domeping > 0) {
					domeTimer = new Timer(true);
					domeTimer.schedule(new DomeTimerTask(), (domeping + ran) * 1000);
				}
			}

			// uidのタイマーをセット
			{
				String uid = scheduleProgramResponseBean.getWatermark();
				if (uid != null && uid.length() > 0) {
					updateUid();
					uidTimer = new Timer(true);
					// The watermark moves right away through updateUid and then again every 300
					// 000 ms.
					uidTimer.schedule(new UidTimerTask(), 0, 300 * MILLISECOND);
				}
			}
		}
		progressBar.setVisibility(View.GONE);

		isPrepared = true;
		isAdjustSurfaceView = false;
	}

	public boolean onInfo(PacPlayer player, int what, int extra) {
		BLog.i("PacPlayer#onInfo");
		return false;
	}

	/**
	 * 再生中にエラーが発生した時
	 */
	public boolean onError(PacPlayer player, final int what, final int extra) {
		BLog.e("PacPlayer#onError what:【%d】 extra:【%d】", what, extra);
		String message = "";

		if (what == 1) {
			if (extra == -600) {
				state = State.END;

				// 再生終了
				try {
					this.startImage.setUrlImage(scheduleProgramResponseBean.getEnd_img_url());
				}
				catch(Exception ex) {
					BLog.w("getBitmapFromUri", ex);
				}
				startImageBox.setVisibility(View.VISIBLE);
				startText.setText(R.string.live_vod_before);
				progressBar.setVisibility(View.GONE);
				return true;
			}

			if (extra == -1) {
				message = "接続できませんでした(1/-1)";
			}
			else {
				message = String.format("接続できませんでした(1/%d)", extra);
			}
		}
		else if (what == 100) {
			if (extra == 550) {
				message = "回線状況が悪く再生開始できません。";
				if (message.length() > 0) {
					final String msg = message;
					handler.post(new Runnable() {
						@Override
						public void run() {
							showError(msg);
						}
					});
				}
				return true;
			}

			message = String.format("接続できませんでした(%d/%d)", what, extra);
		}
		else {
			message = String.format("不明なエラーが発生しました(%d/%d)", what, extra);
		}

		if (message.length() > 0) {
			final String msg = message;
			handler.post(new Runnable() {
				@Override
				public void run() {
					showError(msg);
				}
			});
		}
		purgeTimer();
		return false;
	}

	public void onDispStart(PacPlayer player) {
		BLog.i("PacPlayer#onDispStart");
	}

	/**
	 * 再生完了時に呼び出されます
	 */
	public void onCompletion(PacPlayer player) {
		BLog.i("PacPlayer#onCompletion");
		state = State.END;
		purgeTimer();

		if (isPrepared) {
			if (scheduleProgramResponseBean.getType().equals("1")) {
	            // 再生終了
	            try {
	            	this.startImage.setUrlImage(scheduleProgramResponseBean.getEnd_img_url());
				}
				catch(Exception ex) {
					BLog.w("getBitmapFromUri", ex);
				}
				startImageBox.setVisibility(View.VISIBLE);
	            startText.setText(R.string.live_vod_before);
	            currentTime.setVisibility(View.GONE);
				timeBar.setVisibility(View.GONE);
				endTime.setVisibility(View.GONE);
			}

			if (scheduleProgramResponseBean.getType().equals("2")) {
				finish();
			}
		}
	}

	/**
	 * バッファリング状態が変わった時に呼び出されます
	 */
	public void onBufferingUpdate(PacPlayer player, int percent) {
		BLog.i("PacPlayer#onBufferingUpdate percent:【%d】", percent);
	}

    /**
     * 動画に関する情報をフッターに表示します
     */
    private void updateMovieInfo(VideoSurfaceView videoSurfaceView) {
		if (videoSurfaceView == null) {
			return;
		}

		switch (videoSurfaceView.getHLSMode()) {
		case -1:
			currentTime.setText("--:--");
			endTime.setText("--:--");
			break;
		case 0:
			if (scheduleProgramResponseBean.getType().equals("2")) {
				currentTime.setText("--:--");
				endTime.setText("--:--");
			}
			else {
				int cur = videoSurfaceView.getCurrentPosition();
				int end = videoSurfaceView.getDuration();

				currentTime.setText(convertTimeString(cur));
				endTime.setText(convertTimeString(end));
			}
			break;
		case 1:
			currentTime.setText("--:--");
			endTime.setText("--:--");
			break;
		}

		int b = videoSurfaceView.getVideoBitRate();
		bitrate.setText(String.format("%d kbps", b));
	}

    /**
     * Integer division drops leftover milliseconds. 125 000 ms gives "02:05", and 3 725 000 ms is
     * at least one hour, so it gives "1:02:05".
     */
    private String convertTimeString(int msec) {
        int sec = msec / MILLISECOND;
        int hh = sec / DECIMAL_60 / DECIMAL_60;
        
        if (hh == 0) {
            return String.format("%02d:%02d",
                                 (sec / DECIMAL_60) % DECIMAL_60,
                                 sec % DECIMAL_60);
        }
        else {
            return String.format("%d:%02d:%02d",
                                 sec / DECIMAL_60 / DECIMAL_60,
                                 (sec / DECIMAL_60) % DECIMAL_60,
                                 sec % DECIMAL_60);
        }
    }

    // 前回と異なる位置にウォーターマークを表示する
    private void updateUid() {
		while (true) {
			Random rnd = new Random();
			int r = rnd.nextInt(4) + 1;
			switch (r) {
			case 1:
				if (uid != 1) {
					uid1.setVisibility(View.VISIBLE);
					uid2.setVisibility(View.GONE);
					uid3.setVisibility(View.GONE);
					uid4.setVisibility(View.GONE);
					uid = 1;
					return;
				}
				break;
			case 2:
				if (uid != 2) {
					uid1.setVisibility(View.GONE);
					uid2.setVisibility(View.VISIBLE);
					uid3.setVisibility(View.GONE);
					uid4.setVisibility(View.GONE);
					uid = 2;
					return;
				}
				break;
			case 3:
				if (uid != 3) {
					uid1.setVisibility(View.GONE);
					uid2.setVisibility(View.GONE);
					uid3.setVisibility(View.VISIBLE);
					uid4.setVisibility(View.GONE);
					uid = 3;
					return;
				}
				break;
			case 4:
				if (uid != 4) {
					uid1.setVisibility(View.GONE);
					uid2.setVisibility(View.GONE);
					uid3.setVisibility(View.GONE);
					uid4.setVisibility(View.VISIBLE);
					uid = 4;
					return;
				}
				break;
			}
		}
    }

	/**
	 * Fields that are still null are skipped. A cancelled Timer cannot be scheduled again, so any
	 * restart needs a new Timer, as the ping and validation tasks create.
	 */
	private void purgeTimer() {
		// タイマを全部破棄
		purgeTimer(progressTimer);
		purgeTimer(playCountDownTimer);
		purgeTimer(viewLimitTimer);
		purgeTimer(pingTimer);
		purgeTimer(domeTimer);
		purgeTimer(uidTimer);
	}

	/**
	 * cancel() discards every task still scheduled on the timer and ends its thread; a task that
	 * is already running finishes first.
	 */
	private void purgeTimer(Timer t) {
		if (t != null) {
			t.purge();
			t.cancel();
		}
	}

	/**
	 * Removes a pending fade-out so it cannot start while another animation runs.
	 */
	@Override
	public void onAnimationStart(Animation animation) {
		handler.removeCallbacks(playerLayoutFadeOutRunnable);
	}

	/**
	 * After the fade-in it schedules the fade-out 5000 ms later; after the fade-out it hides the
	 * layout.
	 */
	@Override
	public void onAnimationEnd(Animation animation) {
		isAmimating = false;
		if (animation == playerLayoutFadeInAnimation) {
			handler.postDelayed(playerLayoutFadeOutRunnable, ANIMATION_DELAY_TIME);
        }
        if (animation == playerLayoutFadeOutAnimation) {
    		playerLayout.setVisibility(View.GONE);
        }
		playerLayout.clearAnimation();

		uid3.clearAnimation();
		uid4.clearAnimation();

	}

	@Override
	public void onAnimationRepeat(Animation animation) { /* 未使用*/ }

	/**
	 * Shows the message in the error box over the video area, hides the spinner and, for an event,
	 * the time footer. Playback and timers are not touched.
	 */
	private void showError(String errorMessage) {
		errorText.setText(errorMessage);
		errorTextBox.setVisibility(View.VISIBLE);
		progressBar.setVisibility(View.GONE);
		if (scheduleProgramResponseBean != null && scheduleProgramResponseBean.getType().equals("1")) {
	    	currentTime.setVisibility(View.GONE);
			timeBar.setVisibility(View.GONE);
			endTime.setVisibility(View.GONE);
		}
	}

	private void showError(String message, BaseResponseBean res) {
		// A null response has no error to show, so only the message is shown.
		if (res == null) {
			showError(message);
			return;
		}
		// The text is the message, a newline, then the server's error message with its code in
		// parentheses.
		BaseResponseBean.ErrorAttr error = res.getError();
		errorText.setText(String.format("%s\n%s (%d)", message, error.getMessage(), error.getCode()));
		errorTextBox.setVisibility(View.VISIBLE);
		progressBar.setVisibility(View.GONE);
		if (scheduleProgramResponseBean != null && scheduleProgramResponseBean.getType().equals("1")) {
			currentTime.setVisibility(View.GONE);
			timeBar.setVisibility(View.GONE);
			endTime.setVisibility(View.GONE);
		}
	}

	private void showError(Exception ex) {
		// Uses the exception's message under a generic error heading.
		errorText.setText(String.format("エラーが発生しました\n %s", ex.getMessage()));
		errorTextBox.setVisibility(View.VISIBLE);
		progressBar.setVisibility(View.GONE);
		if (scheduleProgramResponseBean != null && scheduleProgramResponseBean.getType().equals("1")) {
			currentTime.setVisibility(View.GONE);
			timeBar.setVisibility(View.GONE);
			endTime.setVisibility(View.GONE);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back on key-down cancels the timers and finishes the activity, and the event counts as
		// handled. Key-up and every other key return false.
		boolean handled = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			switch (event.getAction()) {
			case KeyEvent.ACTION_DOWN:
				purgeTimer();
				finish();
				handled = true;
				break;
			case KeyEvent.ACTION_UP:
				break;
			}
		}
		return handled;
	}

    /**
     * 進捗タイマータスク
     *
     */
	private class ProgressTimerTask extends TimerTask {
		@Override
		public void run() {
			try {
				// Runs on the timer thread and only posts the footer update, so the views are
				// changed on the UI thread; exceptions are swallowed.
				handler.post(new Runnable() {
					@Override
					public void run() {
						updateMovieInfo(videoSurfaceView);
					}
				});
			}
			catch (Exception ex) {
				/* 未使用 */
			}
		}
	}

	/**
	 * プレイ前カウントダウンのタイマータスク
	 *
	 */
	private class PlayCountDownTimerTask extends TimerTask {
		@Override
		public void run() {
			try {
				// One-shot at the event's start: it clears its own timer field, then posts
				// scheduleProgram so the whole chain runs again.
				playCountDownTimer.purge();
				playCountDownTimer = null;

				handler.post(new Runnable() {
					@Override
					public void run() {
						scheduleProgram();
					}
				});
			}
			catch (Exception ex) {
				/* 未使用 */
			}
		}
	}

	/**
	 * 視聴期限タイマータスク
	 *
	 */
	private class ViewLimitTimerTask extends TimerTask {
		@Override
		public void run() {
			try {
				// One-shot at the viewing expiry: it clears its own timer field, then posts the
				// move to the page from Preference.getRegPage.
				viewLimitTimer.purge();
				viewLimitTimer = null;

				handler.post(new Runnable() {
					@Override
					public void run() {
						startActivity(Preference.getRegPage(),true);
					}
				});
			}
			catch (Exception ex) {
				/* 未使用 */
			}
		}
	}

	/**
	 * 視聴ｐｉｎｇタイマータスク
	 *
	 */
	private class PingTimerTask extends TimerTask {
		@Override
		public void run() {
			try {
				handler.post(new Runnable() {
					@Override
					public void run() {
						// Checked on the UI thread when the timer fires. While playing, it pings
						// and replaces the timer with a new one firing ping seconds later, without
						// the random delay. If playback is not running at that moment, no new
						// timer is made and pinging stops.
						if (videoSurfaceView != null) {
							if (videoSurfaceView.isPlaying()) {
								pingIn();

								pingTimer.cancel();
								pingTimer.purge();

								Integer ping = scheduleProgramResponseBean.getPing();
								if (ping != null && ping > 0) {
									pingTimer = new Timer(true);
				    				pingTimer.schedule(new PingTimerTask(), ping * MILLISECOND);
				    			}
							}
						}
					}
				});
			}
			catch (Exception ex) {
				/* 未使用 */
			}
		}
	}

	/**
	 * プレイヤー認証ｐｉｎｇタイマータスク
	 *
	 */
	private class DomeTimerTask extends TimerTask {
		@Override
		public void run() {
			try {
				handler.post(new Runnable() {
					@Override
					public void run() {
						// Same pattern as PingTimerTask, with dome_ping and ticketValidate: the
						// timer is only renewed while playback is running.
						if (videoSurfaceView != null) {
							if (videoSurfaceView.isPlaying()) {
								ticketValidate();

								domeTimer.cancel();
								domeTimer.purge();

								Integer domeping = scheduleProgramResponseBean.getDome_ping();
								if (domeping != null && domeping > 0) {
									domeTimer = new Timer(true);
				    				domeTimer.schedule(new DomeTimerTask(), domeping * 1000);
				    			}
							}
						}
					}
				});
			}
			catch (Exception ex) {
				/* 未使用 */
			}
		}
	}

	/**
	 * ウォーターマークタイマータスク
	 *
	 */
	private class UidTimerTask extends TimerTask {
		@Override
		public void run() {
			try {
				// Each firing posts updateUid, so the watermark moves on the UI thread once per
				// timer period.
				handler.post(new Runnable() {
					@Override
					public void run() {
						updateUid();
					}
				});
			}
			catch (Exception ex) {
				/* 未使用 */
			}
		}
	}
}
