/*
 * Runs a full-screen streaming video player screen. It stores the launch extras in Preference,
 * builds a phone or tablet control overlay, and runs a chain of server calls: initPlyr, then
 * getCntryC, then getMovie. Their results go to startMovie, which gives the HLS URL to the player
 * view. The player SDK then calls onPrepared, onVideoSizeChanged, onSeekComplete, onCompletion and
 * onError, and these start or stop three Timers whose tasks post work back through the shared
 * handler. Overlay fades are tracked by isAmimating and landScapeDisplayMode. Playback events are
 * reported through logPlyr and vlog, and purge stops every timer and the thumbnail cache before
 * any exit or error dialog.
 */
package com.evtato.activity;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Handler;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.evtato.bchPlayer.R;
import com.evtato.bean.request.ChangeMovieRequestBean;
import com.evtato.bean.request.GetMovieRequestBean;
import com.evtato.bean.request.InitPlyrRequestBean;
import com.evtato.bean.request.LogPlyrRequestBean;
import com.evtato.bean.request.VLogUrlRequestBean;
import com.evtato.bean.response.GetMovieResponseBean;
import com.evtato.bean.response.GetSubttlXmlResponseBean;
import com.evtato.bean.response.InitPlyrResponseBean;
import com.evtato.bean.response.LogPlyrResponseBean;
import com.evtato.bean.response.ThumbnailResponseBean;
import com.evtato.bean.response.VLogUrlResponseBean;
import com.evtato.convert.Aes;
import com.evtato.convert.Base64;
import com.evtato.core.Preference;
import com.evtato.core.Property;
import com.evtato.data.ThumbnailCacheManager;
import com.evtato.data.listener.ThumbnailCacheManagerListener;
import com.evtato.task.ChangeMovieTask;
import com.evtato.task.GetCntryCTask;
import com.evtato.task.GetMovieTask;
import com.evtato.task.GetSubttlLanguagesTask;
import com.evtato.task.GetSubttlListTask;
import com.evtato.task.InitPlyrTask;
import com.evtato.task.LogPlyrTask;
import com.evtato.task.VLogTask;
import com.evtato.task.listener.ChangeMovieTaskListener;
import com.evtato.task.listener.GetCntryCTaskListener;
import com.evtato.task.listener.GetMovieTaskListener;
import com.evtato.task.listener.GetSubttlLanguagesTaskListener;
import com.evtato.task.listener.GetSubttlListTaskListener;
import com.evtato.task.listener.InitPlyrTaskListener;
import com.evtato.task.listener.LogPlyrTaskListener;
import com.evtato.task.listener.VLogTaskListener;
import com.evtato.util.BLog;
import com.evtato.view.VideoSurfaceView;
import com.evtato.widget.ThumbnailImageView;
import com.evtato.widget.ThumbnailSeekBar;
import com.evtato.widget.ToggleButton;
import com.evtato.widget.ToggleTextView;
import com.evtato.widget.UrlImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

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
 * One instance listens for clicks, seek-bar moves, animations, every player SDK callback and every
 * server task, so all these callbacks share the fields below. The SDK callbacks that touch views
 * (onKeyDisable, onKeyEnable, onCompletion, onError) first post to handler. The task callbacks
 * update views without posting.
 */
public class PlayerActivity extends BaseActivity implements View.OnClickListener,
		Animation.AnimationListener, SeekBar.OnSeekBarChangeListener,
		OnBufferingUpdateListener, OnCompletionListener, OnDispStartListener,
		OnErrorListener, OnInfoListener, OnPreparedListener,
		OnSeekCompleteListener, OnVideoSizeChangedListener,
		OnKeyEnableListener, InitPlyrTaskListener, GetCntryCTaskListener,
		GetMovieTaskListener, ChangeMovieTaskListener, LogPlyrTaskListener,
		VLogTaskListener, ThumbnailCacheManagerListener,
		GetSubttlListTaskListener, GetSubttlLanguagesTaskListener {

	// XXX パラメータ
	public static final String INTENT_PARAM_PID = "pid";
	/**
	 * These keys, together with "pid" above, are read in setContentView and passed to
	 * Preference.inizialize. An extra that is missing arrives there as null.
	 */
	public static final String INTENT_PARAM_PLYR_SSN = "plyr_ssn";
	public static final String INTENT_PARAM_PAGE_SSN = "page_ssn";
	public static final String INTENT_PARAM_D = "d";
	public static final String INTENT_PARAM_BK = "bk";

	// XXX レイアウトパラメータ
	private LinearLayout progressBar;
	private RelativeLayout parentView;

	private ToggleButton playPause;
	private ToggleButton lockScreen;
	private ToggleButton setting;

	private RelativeLayout videoSurfaceViewBox;
	private RelativeLayout startImageBox;
	private UrlImageView startImage;
	private VideoSurfaceView videoSurfaceView;
	private LinearLayout menuLayout;
	private RelativeLayout nextPrevMovieLayout;
	private LinearLayout thumbnailBox;
	private LinearLayout playerLayout;
	private LinearLayout movieTitleBox;

	private ToggleTextView playPrev;
	private ToggleTextView playNext;
	private LinearLayout nonStopPlaybackLayout;
	private ToggleTextView nonStopOn;
	private ToggleTextView nonStopOff;
	private LinearLayout subtitleToggleLayout;
	private ToggleTextView subtitleOnOff;
	private ToggleTextView subtitle1OnOff;
	private ToggleTextView subtitle2OnOff;
	private ToggleTextView subtitle3OnOff;
	private ToggleTextView subtitle4OnOff;
	private ToggleTextView subtitle5OnOff;
	private ToggleTextView bandOnOff;
	private ToggleTextView band720p4mOnOff1;
	private ToggleTextView band480p2mOnOff;
	private ToggleTextView band480p15mOnOff;
	private ToggleTextView band360p1mOnOff;
	private ToggleTextView band288p300kOnOff;

	private ThumbnailSeekBar thumbnailSeekBar;
	private TextView currentTime;
	private TextView endTime;

	private TextView movieTitle;

	private FrameLayout subtitleLayout;
	private TextView subtitle;
	private RelativeLayout thumbnailLayout;
	private RelativeLayout thumbnailL;
	private RelativeLayout thumbnailC;
	private RelativeLayout thumbnailR;

	private ImageView thumbnailBackgroundL;
	private ImageView thumbnailBackgroundC;
	private ImageView thumbnailBackgroundR;

	private ThumbnailImageView thumbmailImageL;
	private ThumbnailImageView thumbmailImageC;
	private ThumbnailImageView thumbmailImageR;

	private TextView thumbnailTimeL;
	private TextView thumbnailTimeC;
	private TextView thumbnailTimeR;

	private ProgressBar thumbnailProgressBarL;
	private ProgressBar thumbnailProgressBarC;
	private ProgressBar thumbnailProgressBarR;

	private Animation movieOptionFadeInAnimation;
	private Animation movieOptionFadeOutAnimation;
	private Animation nextPrevMovieLayoutFadeInAnimation;
	private Animation nextPrevMovieLayoutFadeOutAnimation;
	private Animation menuLayoutFadeInAnimation;
	private Animation menuLayoutFadeOutAnimation;
	private Animation movieTitleBoxFadeInAnimation;
	private Animation movieTitleBoxFadeOutAnimation;
	private Animation playerLayoutFadeInAnimation;
	private Animation playerLayoutFadeOutAnimation;

	/**
	 * Used only by convertTimeString to split seconds into minutes and hours.
	 */
	private static final int DECIMAL_60 = 60;
	private static final int MILLISECOND = 1000;
	/**
	 * The period of both the progress timer and the completion timer. It is also the step by which
	 * CompletionTimerTask moves its position forward on each tick.
	 */
	private static final int MILLISECOND250 = 250;
	/**
	 * Equals the number of subtitle toggle buttons in the layout. Languages past the fifth entry
	 * of the country list get no button.
	 */
	private static final int SUBTITLE_COUNTRY = 5;
	/**
	 * The stored bitrate value for automatic band choice. bandOnOffClick and setBandInfo write 0,
	 * and updateBandInfo tests against this constant.
	 */
	private static final int NOT_ABS = 0;

	// XXX アニメーション パラメータ
	private final int ANIMATION_DELAY_TIME = 5000;
	/**
	 * Set to true when a fade starts and cleared in onAnimationEnd. While it is true,
	 * movieOptionFadeIn, movieOptionFadeOut and dispatchAnimation ignore new requests, so a second
	 * tap during a fade does nothing.
	 */
	private boolean isAmimating = false;

	/**
	 * The landscape overlay state used by dispatchAnimation. 1 means the controls are hidden, 2
	 * means the player controls are shown, and 3 means the controls and the settings menu are
	 * shown. findViews, initAnimationFlags and the end of playerLayoutFadeOutAnimation reset it to
	 * 1.
	 */
	private int landScapeDisplayMode = 1;

	// XXX タイマー
	private Timer progressTimer;
	/**
	 * Created when playback starts, but only if vlog_enable is 1. Its period is vlog_interval
	 * seconds.
	 */
	private Timer vlogTimer;
	/**
	 * Exists only between onCompletion and the end of CompletionTimerTask, or until purge. The
	 * null check in onCompletion stops a second task from starting.
	 */
	private Timer completionTimer;

	/**
	 * Counts vlog replies whose result is "NG". onPrepared resets it to 0, and vLogOnResponse
	 * compares it with vlog_error_count.
	 */
	private int vlogErrorCount;
	/**
	 * Set to true once the "fin" vlog request has answered or failed. onCompletion clears it just
	 * before sending that request, CompletionTimerTask waits on it, and onPause skips pausing and
	 * saving the position while it is true.
	 */
	private boolean isFin;

	// XXX bchレスポンス用パラメータ
	private InitPlyrResponseBean initPlyrResponseBean;
	/**
	 * initPlyrResponseBean, getMovieResponseBean and cntryCode are stored together only in
	 * startMovie. Until then they hold null, or the values of the previous movie.
	 */
	private GetMovieResponseBean getMovieResponseBean;
	private GetSubttlXmlResponseBean subttlXmlBean;
	private GetSubttlXmlResponseBean.TextlineAttr currentTextline;
	private String cntryCode;

	// XXX サムネイル用パラメータ
	private ThumbnailCacheManager thumbnailCacheManager;

	// XXX その他パラメータ
	private Handler handler = null;

	/**
	 * Set to true by onPrepared. While it is true, logPlyr and vlog send the real position instead
	 * of "0", and startMovie switches the playlist instead of setting a new play path.
	 * playPauseOnClick also overwrites it, to decide whether a resume request can be sent.
	 */
	private boolean isPrepared = false;
	/**
	 * Makes onVideoSizeChanged resize the surface and schedule the title fade only once after each
	 * onPrepared.
	 */
	private boolean isAdjustSurfaceView = false;

	/**
	 * A value other than 0 means onPause saved a position. onResume then restarts from it, and
	 * onPrepared shows the start image instead of autoplaying. onPrepared and startMovie set it
	 * back to 0.
	 */
	private int playPos = 0; // 再生開始前の再生済時間（msec）

	/**
	 * width and height give the aspect ratio that adjustSurfaceView fits to the screen. They start
	 * at 854x480 and are replaced by the real video size in onVideoSizeChanged.
	 */
	private int width = 854; // SDK制御用
	private int height = 480; // SDK制御用

	private String activeSubtitleLang; // 現在の字幕言語
	private ArrayList<ToggleTextView> subtitles; // 字幕言語リスト(サブメニュー)
	private GetSubttlListTask getSubttlListTask;
	private GetSubttlLanguagesTask getSubttlLanguagesTask;

	@Override
	protected void setContentView() {
		try {
			{
				// XXX Android起動時の画面回転に対応
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				// XXX Pac_Player SDK 初期化
				PacPlayer.setInit(this, "sp.player.example", R.raw.app);
			}
			{
				// XXX 各パラメータをプリファレンスに設定
				String pid = getIntent().getStringExtra(INTENT_PARAM_PID);
				String plyr_ssn = getIntent()
						.getStringExtra(INTENT_PARAM_PLYR_SSN);
				String page_ssn = getIntent()
						.getStringExtra(INTENT_PARAM_PAGE_SSN);
				String d = getIntent().getStringExtra(INTENT_PARAM_D);
				String bk = getIntent().getStringExtra(INTENT_PARAM_BK);
				// Saves the five launch extras. Later reads such as getPageSsnC in initPlyr and
				// getBackUrl in the error dialogs come from this store.
				Preference.inizialize(this, pid, plyr_ssn, page_ssn, d, bk);
			}
			{
				// XXX アクティビティ・フローUI系
				BLog.d("-->PlayerActivity#setContentView()");
				// Every view found below belongs to this base layout. The control overlay is
				// inflated into parentView at the end of this method and inflated again in
				// adjustLayout.
				setContentView(R.layout.activity_player);

				parentView = (RelativeLayout) findViewById(R.id.parentView);

				videoSurfaceViewBox = (RelativeLayout) findViewById(R.id.videoSurfaceViewBox);
				progressBar = (LinearLayout) findViewById(R.id.progressBar);

				videoSurfaceView = (VideoSurfaceView) findViewById(R.id.videoSurfaceView);
				videoSurfaceView.init();

				startImageBox = (RelativeLayout) findViewById(R.id.startImageBox);
				startImage = (UrlImageView) findViewById(R.id.startImage);

				movieTitleBox = (LinearLayout) findViewById(R.id.movieTitleBox);
				movieTitle = (TextView) findViewById(R.id.movieTitle);

				subtitle = (TextView) findViewById(R.id.subTitle);

				thumbnailBox = (LinearLayout) findViewById(R.id.thumbnailBox);
				thumbnailLayout = (RelativeLayout) findViewById(R.id.thumbnailLayout);
				thumbnailL = (RelativeLayout) findViewById(R.id.thumbnailL);
				thumbnailC = (RelativeLayout) findViewById(R.id.thumbnailC);
				thumbnailR = (RelativeLayout) findViewById(R.id.thumbnailR);

				thumbnailBackgroundL = (ImageView) findViewById(R.id.thumbnailBackgroundL);
				thumbnailBackgroundC = (ImageView) findViewById(R.id.thumbnailBackgroundC);
				thumbnailBackgroundR = (ImageView) findViewById(R.id.thumbnailBackgroundR);

				thumbnailProgressBarL = (ProgressBar) findViewById(R.id.thumbnailProgressBarL);
				thumbnailProgressBarC = (ProgressBar) findViewById(R.id.thumbnailProgressBarC);
				thumbnailProgressBarR = (ProgressBar) findViewById(R.id.thumbnailProgressBarR);

				thumbmailImageL = (ThumbnailImageView) findViewById(R.id.thumbnailImageL);
				thumbmailImageC = (ThumbnailImageView) findViewById(R.id.thumbnailImageC);
				thumbmailImageR = (ThumbnailImageView) findViewById(R.id.thumbnailImageR);

				thumbnailTimeL = (TextView) findViewById(R.id.thumbnailTimeL);
				thumbnailTimeC = (TextView) findViewById(R.id.thumbnailTimeC);
				thumbnailTimeR = (TextView) findViewById(R.id.thumbnailTimeR);

				// 字幕系
				subtitleLayout = (FrameLayout) findViewById(R.id.subtitleLayout);
				subtitle = (TextView) findViewById(R.id.subTitle);

				// Each overlay group gets its own fade-in and fade-out instance, even though they
				// load the same resources. This lets onAnimationStart and onAnimationEnd tell by
				// identity which group's fade has started or finished.
				movieOptionFadeInAnimation = AnimationUtils.loadAnimation(this,
						R.anim.fade_in);
				movieOptionFadeOutAnimation = AnimationUtils.loadAnimation(
						this, R.anim.fade_out);

				playerLayoutFadeInAnimation = AnimationUtils.loadAnimation(
						this, R.anim.fade_in);
				playerLayoutFadeOutAnimation = AnimationUtils.loadAnimation(
						this, R.anim.fade_out);

				nextPrevMovieLayoutFadeInAnimation = AnimationUtils
						.loadAnimation(this, R.anim.fade_in);
				nextPrevMovieLayoutFadeOutAnimation = AnimationUtils
						.loadAnimation(this, R.anim.fade_out);

				menuLayoutFadeInAnimation = AnimationUtils.loadAnimation(this,
						R.anim.fade_in);
				menuLayoutFadeOutAnimation = AnimationUtils.loadAnimation(this,
						R.anim.fade_out);

				movieTitleBoxFadeInAnimation = AnimationUtils.loadAnimation(
						this, R.anim.fade_in);
				movieTitleBoxFadeOutAnimation = AnimationUtils.loadAnimation(
						this, R.anim.fade_out);

				// Bound to the thread that runs this method. The timer tasks and SDK callbacks
				// post their view work to this handler, and every delayed fade Runnable is posted
				// and removed through it.
				handler = new Handler();
			}
			{
				// XXX リスナー登録
				setOnClickListener(parentView, this);
				setOnClickListener(videoSurfaceView, this);
				setOnClickListener(startImage, this);

				// This activity listens to all ten animations. onAnimationEnd clears isAmimating
				// and decides what to hide or schedule next.
				movieOptionFadeInAnimation.setAnimationListener(this);
				movieOptionFadeOutAnimation.setAnimationListener(this);

				playerLayoutFadeInAnimation.setAnimationListener(this);
				playerLayoutFadeOutAnimation.setAnimationListener(this);

				nextPrevMovieLayoutFadeInAnimation.setAnimationListener(this);
				nextPrevMovieLayoutFadeOutAnimation.setAnimationListener(this);

				menuLayoutFadeInAnimation.setAnimationListener(this);
				menuLayoutFadeOutAnimation.setAnimationListener(this);

				movieTitleBoxFadeInAnimation.setAnimationListener(this);
				movieTitleBoxFadeOutAnimation.setAnimationListener(this);
			}
			{
				// XXX レイアウト切り替え
				LayoutInflater layoutInf = LayoutInflater.from(this);
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				// The overlay inflated here is appended to parentView. adjustLayout later removes
				// the child at index 5, so it expects this overlay to sit at that index.
				if (isSmartPhone()) {
					// XXX スマートフォンの場合
					layoutInf.inflate(R.layout.view_sp_land, parentView);
				} else {
					// XXX タブレットの場合
					layoutInf.inflate(R.layout.view_tab_land, parentView);
				}
			}
		} finally {
			BLog.d("<--PlayerActivity#setContentView()");
		}
	}

	// 各種画面遷移共通要素
	@Override
	protected void findViews() {
		try {
			BLog.d("-->PlayerActivity#findViews()");

			// Called again from adjustLayout after every new overlay is inflated, so these fields
			// always point at the views of the current overlay.
			playerLayout = (LinearLayout) findViewById(R.id.playerLayout);
			menuLayout = (LinearLayout) findViewById(R.id.menuLayout);
			nextPrevMovieLayout = (RelativeLayout) findViewById(R.id.nextPrevMovie);

			playPause = (ToggleButton) findViewById(R.id.playPause);
			lockScreen = (ToggleButton) findViewById(R.id.lockScreen);
			setting = (ToggleButton) findViewById(R.id.settings);

			thumbnailSeekBar = (ThumbnailSeekBar) findViewById(R.id.seekBar);
			currentTime = (TextView) findViewById(R.id.currentTime);
			endTime = (TextView) findViewById(R.id.endTime);

			playPrev = (ToggleTextView) findViewById(R.id.playPrev);
			playNext = (ToggleTextView) findViewById(R.id.playNext);

			// --- nonstop playback
			nonStopPlaybackLayout = (LinearLayout) findViewById(R.id.nonStopPlaybackLayout);
			nonStopOn = (ToggleTextView) findViewById(R.id.nonStopOn);
			nonStopOff = (ToggleTextView) findViewById(R.id.nonStopOff);

			// The non-stop choice is shown only when show_continuous is 1 (see
			// checkDisplayNonStopPlayback). Before the first initPlyr response it stays hidden.
			if (checkDisplayNonStopPlayback()) {
				nonStopPlaybackLayout.setVisibility(View.VISIBLE);
			} else {
				nonStopPlaybackLayout.setVisibility(View.GONE);
			}

			// --- Subtitle
			if (subttlXmlBean != null) {
				// The subtitle buttons are rebound only after the language list has arrived.
				// Before that, subtitleOnOff and subtitles stay null, and blockPlayer and
				// onCompletion check for that.
				settingSubtitleUI();
			}
			// --- band
			bandOnOff = (ToggleTextView) findViewById(R.id.bandOnOff);
			band720p4mOnOff1 = (ToggleTextView) findViewById(R.id.band720p4mOnOff1);
			band480p2mOnOff = (ToggleTextView) findViewById(R.id.band480p2mOnOff);
			band480p15mOnOff = (ToggleTextView) findViewById(R.id.band480p15mOnOff);
			band360p1mOnOff = (ToggleTextView) findViewById(R.id.band360p1mOnOff);
			band288p300kOnOff = (ToggleTextView) findViewById(R.id.band288p300kOnOff);
			// A new list is built for every overlay. The order runs from 720p down to 288p, and
			// blockPlayer, initBandInfo, bandClick and bandOnOffClick all loop over it.
			bands = new ArrayList<ToggleTextView>();
			bands.add(band720p4mOnOff1);
			bands.add(band480p2mOnOff);
			bands.add(band480p15mOnOff);
			bands.add(band360p1mOnOff);
			bands.add(band288p300kOnOff);

			// The new overlay starts hidden, so the landscape state goes back to mode 1 with no
			// fade in progress.
			isAmimating = false;
			landScapeDisplayMode = 1;

		} finally {
			BLog.d("<--PlayerActivity#findViews()");
		}
	}

	/**
	 * Binds the five language buttons and labels the first N with the entries of getCntryList; the
	 * rest are set to GONE. For example, with two languages, buttons 1 and 2 show them and buttons
	 * 3 to 5 are hidden. If activeSubtitleLang equals the label of button 2, that button is
	 * selected and the off button is not. Requires subttlXmlBean to be non-null.
	 */
	private void settingSubtitleUI() {
		subtitle1OnOff = (ToggleTextView) findViewById(R.id.subtitle1);
		subtitle2OnOff = (ToggleTextView) findViewById(R.id.subtitle2);
		subtitle3OnOff = (ToggleTextView) findViewById(R.id.subtitle3);
		subtitle4OnOff = (ToggleTextView) findViewById(R.id.subtitle4);
		subtitle5OnOff = (ToggleTextView) findViewById(R.id.subtitle5);
		setOnClickListener(subtitle1OnOff, this);
		setOnClickListener(subtitle2OnOff, this);
		setOnClickListener(subtitle3OnOff, this);
		setOnClickListener(subtitle4OnOff, this);
		setOnClickListener(subtitle5OnOff, this);

		List<ToggleTextView> toggleList = new ArrayList<ToggleTextView>();
		toggleList.add(subtitle1OnOff);
		toggleList.add(subtitle2OnOff);
		toggleList.add(subtitle3OnOff);
		toggleList.add(subtitle4OnOff);
		toggleList.add(subtitle5OnOff);

		subtitleToggleLayout = (LinearLayout) findViewById(R.id.subtitleToggleLayout);
		subtitleOnOff = (ToggleTextView) findViewById(R.id.subtitleOnOff);
		setOnClickListener(subtitleOnOff, this);
		// Off is the default. The loop below moves the selection to a language button when a
		// language was already active before the rebuild.
		subtitleOnOff.setSelected(true);

		subtitles = new ArrayList<ToggleTextView>();
		// Only the visible buttons are added to subtitles, so the click and enable code never
		// touches hidden buttons.
		for (int index = 0; index < SUBTITLE_COUNTRY; index++) {
			if (index < subttlXmlBean.getCntryList().size()) {
				toggleList.get(index).setText(
						(CharSequence) subttlXmlBean.getCntryList().get(index));
				toggleList.get(index).setVisibility(View.VISIBLE);
				subtitles.add(toggleList.get(index));

				if (!TextUtils.isEmpty(activeSubtitleLang)
						&& activeSubtitleLang.equals(toggleList.get(index)
								.getText().toString())) {
					// 以前選択されていた字幕
					toggleList.get(index).setSelected(true);
					subtitleOnOff.setSelected(false);
				}
				BLog.i("字幕ボタン【%s】を設定",
						subttlXmlBean.getCntryList().get(index));
			} else {
				toggleList.get(index).setVisibility(View.GONE);
			}
		}
		subtitleToggleLayout.setVisibility(View.VISIBLE);

	}

	@Override
	protected void setListeners() {
		try {
			BLog.d("-->PlayerActivity#setListeners()");

			setOnClickListener(playPause, this);
			setOnClickListener(lockScreen, this);
			setOnClickListener(setting, this);

			setOnSeekBarChangeListener(thumbnailSeekBar, this);

			setOnClickListener(playPrev, this);
			setOnClickListener(playNext, this);

			// --- nonstop playback
			setOnClickListener(nonStopOn, this);
			setOnClickListener(nonStopOff, this);

			// --- band
			setOnClickListener(bandOnOff, this);
			setOnClickListener(band720p4mOnOff1, this);
			setOnClickListener(band480p2mOnOff, this);
			setOnClickListener(band480p15mOnOff, this);
			setOnClickListener(band360p1mOnOff, this);
			setOnClickListener(band288p300kOnOff, this);
		} finally {
			BLog.d("<--PlayerActivity#setListeners()");
		}
	}

	@Override
	public void onAfterCreate() throws Exception {
		try {
			BLog.d("-->PlayerActivity#onAfterCreate()");

			// The SDK listeners are registered and the layout is built before initPlyr starts the
			// server chain, so each callback from that chain finds its views already in place.
			initSDK();

			adjustSurfaceView();

			adjustLayout();

			initPlyr();

		} finally {
			BLog.d("<--PlayerActivity#onAfterCreate()");
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		try {
			BLog.d("-->PlayerActivity#onConfigurationChanged()");

			super.onConfigurationChanged(newConfig);

			// A rotation is handled without recreating the activity. The surface is resized and
			// the overlay is rebuilt, while the server responses and the player state in the
			// fields stay as they are.
			adjustSurfaceView();

			adjustLayout();

		} finally {
			BLog.d("<--PlayerActivity#onConfigurationChanged()");
		}
	}

	@Override
	protected void onResume() {
		try {
			BLog.d("-->PlayerActivity#onResume()");

			super.onResume();

			// スリープさせない
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

			// playPos is non-zero only after onPause saved a position.
			if (playPos != 0) {
				// 再生位置を保持している場合
				if (videoSurfaceView.isEnabled()) {
					if ((videoSurfaceView != null)
							&& videoSurfaceView.isPlaying()) {
						videoSurfaceView.pause();
						playPause.setSelected(false);
						logPlyr("2300");
						vlog("pause");
						playPos = 0;
					}
				} else {
					// 保持した再生位置から再開する
					if ((videoSurfaceView != null)
							&& (getMovieResponseBean != null)) {
						String hls_url = getMovieResponseBean.getBody()
								.getHlsreq_url();
						// Clearing isPrepared makes logPlyr and vlog report "0" until onPrepared
						// runs. onPrepared then takes its resume branch, because playPos is not 0
						// yet.
						videoSurfaceView.foregroundStart(hls_url, playPos);
						isPrepared = false;
						blockPlayer(true);
					}
				}
			}

		} finally {
			BLog.d("<--PlayerActivity#onResume()");

		}
	}

	@Override
	protected void onPause() {
		try {
			BLog.d("-->PlayerActivity#onPause()");

			super.onPause();

			// スリープ抑止を解除
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

			// isFin is true once playback has finished, so no pause event is logged after the end.
			if ((videoSurfaceView != null) && videoSurfaceView.isPlaying()
					&& !isFin) {
				videoSurfaceView.pause();
				playPause.setSelected(false);
				logPlyr("2300");
				vlog("pause");
			}
			// Saves the position in milliseconds for onResume. A finished playback saves nothing.
			if ((videoSurfaceView != null) && !isFin) {
				// 再生時間を保持
				playPos = videoSurfaceView.getCurrentPosition();
				BLog.d("playPos:【%d】", playPos);
			}

		} finally {
			BLog.d("<--PlayerActivity#onPause()");
		}
	}

	private void initSDK() {
		try {
			BLog.d("-->PlayerActivity#initSDK()");

			// XXX リスナー登録
			videoSurfaceView.setOnBufferingUpdateListener(this);
			videoSurfaceView.setOnCompletionListener(this);
			videoSurfaceView.setOnDispStartListener(this);
			videoSurfaceView.setOnErrorListener(this);
			videoSurfaceView.setOnInfoListener(this);
			videoSurfaceView.setOnPreparedListener(this);
			videoSurfaceView.setOnSeekCompleteListener(this);
			videoSurfaceView.setOnVideoSizeChangedListener(this);
			videoSurfaceView.setOnKeyEnabledListener(this);

		} finally {
			BLog.d("<--PlayerActivity#initSDK()");
		}
	}

	private void adjustLayout() {
		try {
			BLog.d("-->PlayerActivity#adjustLayout()");

			// レイアウトを一旦外し、追加する
			parentView.removeView(progressBar);
			parentView.removeViewAt(5);

			LayoutInflater layoutInf = LayoutInflater.from(this);

			// 各種レイアウト調整
			if (isSmartPhone() && isPortrait()) {
				BLog.d("isSmartPhone() && isPortrait()");
				// スマートフォンポートレートの場合
				// inflate view
				layoutInf.inflate(R.layout.view_sp_port, parentView);
				// change param
				RelativeLayout l = (RelativeLayout) parentView.getChildAt(5);
				RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) l
						.getLayoutParams();
				lp.addRule(RelativeLayout.BELOW, R.id.videoSurfaceViewBox);
				l.setLayoutParams(lp);
				RelativeLayout.LayoutParams lp2 = (RelativeLayout.LayoutParams) thumbnailBox
						.getLayoutParams();
				// The thumbnail popup is moved by dp values that pxFromDp converts for each
				// device.
				lp2.topMargin = pxFromDp(-96);
				lp2.leftMargin = pxFromDp(4);
				thumbnailBox.setLayoutParams(lp2);
			}
			// The four conditions cover every pair of isSmartPhone and isPortrait values, so only
			// one overlay is inflated.
			if (isSmartPhone() && !isPortrait()) {
				BLog.d("isSmartPhone() && !isPortrait()");
				// スマートフォンランドスケープの場合
				// inflate view
				layoutInf.inflate(R.layout.view_sp_land, parentView);
				// change param
				RelativeLayout.LayoutParams lp2 = (RelativeLayout.LayoutParams) thumbnailBox
						.getLayoutParams();
				lp2.topMargin = pxFromDp(-160);
				lp2.leftMargin = pxFromDp(20);
				thumbnailBox.setLayoutParams(lp2);
			}
			if (!isSmartPhone() && isPortrait()) {
				BLog.d("!isSmartPhone() && isPortrait()");
				// タブレットポートレートの場合
				// inflate view
				layoutInf.inflate(R.layout.view_tab_port, parentView);
				// change param
				RelativeLayout l = (RelativeLayout) parentView.getChildAt(5);
				RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) l
						.getLayoutParams();
				lp.addRule(RelativeLayout.BELOW, R.id.videoSurfaceViewBox);
				l.setLayoutParams(lp);
				RelativeLayout.LayoutParams lp2 = (RelativeLayout.LayoutParams) thumbnailBox
						.getLayoutParams();
				lp2.topMargin = pxFromDp(-96);
				lp2.leftMargin = pxFromDp(26);
				thumbnailBox.setLayoutParams(lp2);
			}
			if (!isSmartPhone() && !isPortrait()) {
				BLog.d("!isSmartPhone() && !isPortrait()");
				// タブレットランドスケープの場合
				// inflate view
				layoutInf.inflate(R.layout.view_tab_land, parentView);
				// change param
				RelativeLayout.LayoutParams lp2 = (RelativeLayout.LayoutParams) thumbnailBox
						.getLayoutParams();
				lp2.topMargin = pxFromDp(-160);
				lp2.leftMargin = pxFromDp(36);
				thumbnailBox.setLayoutParams(lp2);
			}
			// プログレス表示を常に最前に追加する
			parentView.addView(progressBar);

			// 各種レイアウト調整後のUI初期化
			findViews();
			// The new views start at their layout defaults, so the init calls restore play state,
			// lock, title, next and previous buttons, non-stop choice and bands from the fields
			// and Preference. If the player key is not enabled, the playback controls are then
			// disabled as in onKeyDisable.
			setListeners();
			initPlayPause();
			initLockScreen();
			initMovieTitle();
			initPlayNextPrev();
			updateNonstopOnOff();
			initBandInfo();

			// 初期化アニメーション制御フラグ
			initAnimationFlags();
			// プレイヤーコントロール制御
			if (videoSurfaceView != null && !videoSurfaceView.isKeyEnable()) {
				// プレイヤーコントロールdisable(左下コントロールボタン以外)
				playPrev.setEnabled(false);
				playNext.setEnabled(false);
				bandOnOff.setEnabled(false);
				for (ToggleTextView view : bands) {
					view.setEnabled(false);
				}
				thumbnailSeekBar.setEnabled(false);
			}

			// 動画再生時のUI制御
			if (movieTitleBox.getVisibility() == View.VISIBLE) {
				movieTitleBoxFadeOut();
			}
		} finally {
			BLog.d("<--PlayerActivity#adjustLayout()");
		}
	}

	/**
	 * Multiplies the value by the display density and adds 0.5 before the int cast. For example, 4
	 * at density 1.5 gives 6.5, which becomes 6. -96 at density 2.0 gives -191.5, which becomes
	 * -191, because the cast drops the fraction toward zero.
	 */
	int pxFromDp(double px) {
		final float scale = getResources().getDisplayMetrics().density;
		int dp = (int) ((px) * scale + 0.5f);
		return dp;
	}

	/**
	 * 再生ボタンの状態を制御する。
	 */
	private void initPlayPause() {
		try {
			BLog.d("-->PlayerActivity#initPlayPause()");

			// The button's selected state stands for "playing". playPauseOnClick reads it to
			// decide between pause and resume.
			if ((videoSurfaceView != null) && (playPause != null)) {
				if (videoSurfaceView.isPlaying()) {
					playPause.setSelected(true);
				} else {
					playPause.setSelected(false);
				}
			}
		} finally {
			BLog.d("<--PlayerActivity#initPlayPause()");
		}
	}

	/**
	 * 画面ロックの状態を制御する。
	 */
	private void initLockScreen() {
		try {
			BLog.d("-->PlayerActivity#initLockScreen()");

			lockScreen.setSelected(Preference.getLockScreen());

		} finally {
			BLog.d("<--PlayerActivity#initLockScreen()");
		}
	}

	/**
	 * 動画のタイトルを制御する。
	 */
	private void initMovieTitle() {
		try {
			BLog.d("-->PlayerActivity#initMovieTitle()");

			// Before the first initPlyr response is stored there is no title, and the label keeps
			// its current text.
			if ((initPlyrResponseBean == null)
					|| (initPlyrResponseBean.getBody() == null)
					|| (initPlyrResponseBean.getBody().getMovie() == null)) {
				return;
			}

			String ttlhtml = initPlyrResponseBean.getBody().getMovie().getTtl();
			// The title is treated as HTML. fromHtml decodes tags and entities, and toString drops
			// the styling, so "A&amp;B" is shown as "A&B".
			Spanned ttl = Html.fromHtml(ttlhtml);
			movieTitle.setText(ttl.toString());

		} finally {
			BLog.d("<--PlayerActivity#initMovieTitle()");
		}
	}

	/**
	 * 初期表示時の次・前へ のボタンをセットする
	 */
	private void initPlayNextPrev() {
		try {
			BLog.d("-->PlayerActivity#initPlayNextPrev()");

			if ((initPlyrResponseBean == null)
					|| (initPlyrResponseBean.getBody() == null)
					|| (initPlyrResponseBean.getBody().getMovie() == null)) {
				return;
			}

			InitPlyrResponseBean.MovieAttr m = initPlyrResponseBean.getBody().getMovie();
			String showprev = m.getShow_prev_stry();
			String shownext = m.getShow_next_stry();

			// Each button shows only when its flag is exactly "1". A null value or any other value
			// hides it.
			playPrev.setVisibility(((showprev != null) && showprev
					.equals("1")) ? View.VISIBLE : View.GONE);
			playNext.setVisibility(((shownext != null) && shownext
					.equals("1")) ? View.VISIBLE : View.GONE);

			// ポートレート時に前へ・次へボタンが両方非表示の場合、背景を差し替える
			if (isPortrait() && (playPrev.getVisibility() != View.VISIBLE)
					&& (playNext.getVisibility() != View.VISIBLE)) {
				findViewById(R.id.playerUpper).setBackgroundDrawable(
						getResources().getDrawable(
								(R.drawable.player_background)));

			}

		} finally {
			BLog.d("<--PlayerActivity#initPlayNextPrev()");
		}
	}

	/**
	 * Playerの大きさを調整する。
	 */
	private void adjustSurfaceView() {
		try {
			BLog.d("-->PlayerActivity#adjustSurfaceView()");
			// Scales the video size by the smaller of the width and height ratios, then centres it
			// with equal margins. For example, an 854x480 video on a 2048x960 screen gives ratios
			// of about 2.398 and 2.0. The smaller is 2.0, so the box is 1708x960 with side margins
			// of (2048-1708)/2 = 170 and no top or bottom margin.
			int screenw = getWindowManager().getDefaultDisplay().getWidth();
			int screenh = getWindowManager().getDefaultDisplay().getHeight();
			double w = (double) screenw / width;
			double h = (double) screenh / height;
			double resizep = Math.min(w, h);
			int rw = (int) (width * resizep);
			int rh = (int) (height * resizep);
			int marginw = (screenw - rw) / 2;
			int marginh = (screenh - rh) / 2;

			if (videoSurfaceView != null) {
				RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) videoSurfaceView
						.getLayoutParams();
				p.width = rw;
				p.height = rh;
				p.leftMargin = marginw;
				p.rightMargin = marginw;

				// XXX 横スクリーン時は、画面ロック状態に応じて、上下の余白を制御
				if (!isPortrait() && Preference.getLockScreen()
						&& !Preference.getLockScreenOriantation()) {
					p.topMargin = marginh;
					p.bottomMargin = marginh;
				}

				videoSurfaceView.setLayoutParams(p);
			}

			// The start-image box gets the same size and margins as the video, so the poster
			// covers exactly the video area.
			if (startImage != null) {
				RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) startImageBox
						.getLayoutParams();
				p.width = rw;
				p.height = rh;
				p.leftMargin = marginw;
				p.rightMargin = marginw;

				// XXX 横スクリーン時は、画面ロック状態に応じて、上下の余白を制御
				if (!isPortrait() && Preference.getLockScreen()
						&& !Preference.getLockScreenOriantation()) {
					p.topMargin = marginh;
					p.bottomMargin = marginh;
				}

				startImageBox.setLayoutParams(p);
			}

		} finally {
			BLog.d("<--PlayerActivity#adjustSurfaceView()");
		}
	}

	/**
	 * アニメーション制御フラグ初期化
	 */
	private void initAnimationFlags() {
		try {
			BLog.d("-->PlayerActivity#initAnimationFlags()");

			// 後処理
			handler.removeCallbacks(movieOptionFadeOutRunnable);
			handler.removeCallbacks(playerLayoutFadeOutRunnable);
			handler.removeCallbacks(nextPrevMovieLayoutFadeOutRunnable);
			handler.removeCallbacks(menuLayoutFadeOutRunnable);
			handler.removeCallbacks(movieTitleBoxFadeOutRunnable);

			// フラグ初期化
			isAmimating = false;
			landScapeDisplayMode = 1;
		} finally {
			BLog.d("<--PlayerActivity#initAnimationFlags()");
		}
	}

	/**
	 * プレイヤーを制御する。
	 * 
	 * @param doBlock
	 *            true:プレイヤーを操作させない。false:プレイヤーを操作させる。
	 */
	private void blockPlayer(boolean doBlock) {
		try {
			BLog.d("-->PlayerActivity#blockPlayer(%b))", doBlock);

			playPrev.setEnabled(!doBlock);
			playNext.setEnabled(!doBlock);

			bandOnOff.setEnabled(!doBlock);
			for (ToggleTextView tv : bands) {
				tv.setEnabled(!doBlock);
			}

			thumbnailSeekBar.setEnabled(!doBlock);

			// Both subtitle controls are null until the language list has been loaded.
			if (subtitleOnOff != null) {
				subtitleOnOff.setEnabled(!doBlock);
			}
			if (subtitles != null) {
				for (ToggleTextView tv : subtitles) {
					tv.setEnabled(!doBlock);
				}
			}

			nonStopOn.setEnabled(!doBlock);
			nonStopOff.setEnabled(!doBlock);

			playPause.setEnabled(!doBlock);

			lockScreen.setEnabled(!doBlock);

			// The progress bar also acts as the busy flag. onClick ignores every tap while it is
			// visible.
			progressBar.setVisibility(doBlock ? View.VISIBLE : View.GONE);

		} finally {
			BLog.d("<--PlayerActivity#blockPlayer()");
		}

	}

	// //////////////////////////////////////////////////////////////
	// 各種クリックイベント
	@Override
	public void onClick(View v) {
		try {
			BLog.d("-->PlayerActivity#onClick()");

			// ポートレートモード時のアニメーション終了ハンドラを削除する。
			if (isPortrait()) {
				// In portrait every click cancels the pending auto-hide. The click handlers below
				// post it again, so the 5000 ms delay restarts from the last tap.
				handler.removeCallbacks(movieOptionFadeOutRunnable);
				handler.removeCallbacks(movieTitleBoxFadeOutRunnable);
			}

			// 処理中は操作を受け付けない
			if (progressBar.getVisibility() == View.VISIBLE) {
				// All taps are dropped while the progress bar shows, including taps that would
				// only show or hide the overlay.
				return;
			}

			// Taps on the video or the background toggle the overlay.
			if ((v == parentView) || (v == videoSurfaceView)) {
				onVideoSurfaceViewClick();
				return;
			}

			// A tap on a visible start image starts playback by hand. It uses the same steps as
			// the autoplay branch of onPrepared. If the image is hidden, the tap acts as a video
			// tap.
			if (v == startImage) {
				if (startImageBox.getVisibility() == View.VISIBLE) {
					videoSurfaceView.play();
					playPause.setSelected(true);
					startImageBox.setVisibility(View.GONE);

					// The progress timer is started only if none is running, so taps and the
					// autoplay path cannot create two.
					if (progressTimer == null) {
						// プログレスタイマースタート
						progressTimer = new Timer(true);
						// A daemon timer with no first delay that ticks every 250 ms.
						// ProgressTimerTask posts each tick to handler.
						progressTimer.schedule(new ProgressTimerTask(), 0,
								MILLISECOND250);
					}

					logPlyr("2200");

					// vlog_interval is in seconds. For example, 30 gives a period of 30000 ms,
					// with the first "timed" vlog sent at once.
					if (initPlyrResponseBean.getBody().getUidef()
							.getVlog_enable() == 1) {
						// VlogEnable
						int vlogInterval = initPlyrResponseBean.getBody()
								.getUidef().getVlog_interval();
						// VlogIntervalタイマースタート
						vlogTimer = new Timer(true);
						vlogTimer.schedule(new VLogTimerTask(), 0,
								vlogInterval * MILLISECOND);
					}
				} else {
					onVideoSurfaceViewClick();
				}
				return;
			}

			// The play, lock, previous and next buttons act only while playerLayout is visible. A
			// tap on one of them while the overlay is hidden shows the overlay instead.
			if (v == playPause) {
				if (playerLayout.getVisibility() == View.VISIBLE) {
					playPauseOnClick(v);
				} else {
					onVideoSurfaceViewClick();
				}
				return;
			}

			if (v == lockScreen) {
				if (playerLayout.getVisibility() == View.VISIBLE) {
					lockScreenOnClick(v);
				} else {
					onVideoSurfaceViewClick();
				}
				return;
			}

			if ((v == playPrev) || (v == playNext)) {
				if (playerLayout.getVisibility() == View.VISIBLE) {
					playPrevNextClick(v);
				} else {
					onVideoSurfaceViewClick();
				}
				return;
			}

			// The settings button always sends event 2 to the landscape state machine.
			if (v == setting) {
				settingOnClick(v);
				return;
			}

			// The menu buttons act only while menuLayout is visible. Otherwise the tap toggles the
			// overlay.
			if (v == nonStopOn || v == nonStopOff) {
				if (menuLayout.getVisibility() == View.VISIBLE) {
					nonstopOnOffClick(v);
				} else {
					onVideoSurfaceViewClick();
				}
				return;
			}

			if (v == subtitleOnOff) {
				if (menuLayout.getVisibility() == View.VISIBLE) {
					subtitleOnOffClick(v);
				} else {
					onVideoSurfaceViewClick();
				}
				return;
			}

			if (v == subtitle1OnOff || v == subtitle2OnOff
					|| v == subtitle3OnOff || v == subtitle4OnOff
					|| v == subtitle5OnOff) {
				if (menuLayout.getVisibility() == View.VISIBLE) {
					subtitleClick(v);
				} else {
					onVideoSurfaceViewClick();
				}
				return;
			}

			if (v == bandOnOff) {
				if (menuLayout.getVisibility() == View.VISIBLE) {
					bandOnOffClick(v);
				} else {
					onVideoSurfaceViewClick();
				}
				return;
			}

			if (v == band720p4mOnOff1 || v == band480p2mOnOff
					|| v == band480p15mOnOff || v == band360p1mOnOff
					|| v == band288p300kOnOff) {
				if (menuLayout.getVisibility() == View.VISIBLE) {
					bandClick(v);
				} else {
					onVideoSurfaceViewClick();
				}
				return;
			}
		} finally {
			BLog.d("<--PlayerActivity#onClick()");
		}
	}

	/**
	 * 親ビューもしくは、再生ビューのタッチイベントを処理する。
	 */
	private void onVideoSurfaceViewClick() {
		try {
			BLog.d("-->PlayerActivity#onVideoSurfaceViewClick()");
			// In portrait, if the controls are hidden, the first branch starts the fade-in and
			// sets isAmimating, so the second branch is skipped in that same call.
			if (isPortrait()) {
				// アニメーション中でない、かつ、playerLayoutが表示されていない
				if ((playerLayout.getVisibility() != View.VISIBLE)
						&& !isAmimating) {
					movieOptionFadeIn();
				}
				// The pending delayed fades are cancelled so they do not run again after this
				// manual fade-out.
				if ((playerLayout.getVisibility() == View.VISIBLE)
						&& !isAmimating) {

					handler.removeCallbacks(movieOptionFadeOutRunnable);
					handler.removeCallbacks(movieTitleBoxFadeOutRunnable);
					movieOptionFadeOut();
				}
			} else {
				dispatchAnimation(1);
			}
		} finally {
			BLog.d("<--PlayerActivity#onVideoSurfaceViewClick()");
		}
	}

	/**
	 * 再生・一時停止ボタンのクリックイベントを処理する。
	 * 
	 * @param v
	 */
	private void playPauseOnClick(View v) {
		try {
			BLog.d("-->PlayerActivity#playPauseOnClick()");

			startImageBox.setVisibility(View.GONE);

			if (isPortrait()) {
				handler.removeCallbacks(movieOptionFadeOutRunnable);
				handler.removeCallbacks(movieTitleBoxFadeOutRunnable);
			}

			// Selected means playing, so the tap pauses and logs the pause.
			if (playPause.getSelected()) {
				// 一時停止時
				videoSurfaceView.pause();

				logPlyr("2300");
				vlog("pause");
			} else {
				// 再生時
				isPrepared = (initPlyrResponseBean != null)
						&& (cntryCode != null) && (getMovieResponseBean != null);
				// A resume sends getMovie again with isResume set to true. getMovieTaskOnResponse
				// then hides the progress bar and calls play. If any of the three server results
				// is missing, no request is sent, but the button still toggles below.
				if (isPrepared) {
					progressBar.setVisibility(View.VISIBLE);
					getMovie(initPlyrResponseBean, cntryCode, true);
				}
			}
			// The toggle runs after the action, so the selected state always flips on a tap,
			// whichever branch ran.
			playPause.toggle();

			if (isPortrait()) {
				handler.postDelayed(movieOptionFadeOutRunnable,
						ANIMATION_DELAY_TIME);
				handler.postDelayed(movieTitleBoxFadeOutRunnable,
						ANIMATION_DELAY_TIME);
			}
		} finally {
			BLog.d("<--PlayerActivity#playPauseOnClick()");
		}
	}

	/**
	 * 画面ロックボタンのクリックイベントを処理する。
	 * 
	 * @param v
	 */
	private void lockScreenOnClick(View v) {
		try {
			BLog.d("-->PlayerActivity#lockScreenOnClick()");

			// Clears the lock-orientation preference and forces landscape before flipping the lock
			// button.
			Preference.setLockScreenOrientation(false);
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

			lockScreen.toggle();
			if (isPortrait()) {
				handler.postDelayed(movieOptionFadeOutRunnable,
						ANIMATION_DELAY_TIME);
				handler.postDelayed(movieTitleBoxFadeOutRunnable,
						ANIMATION_DELAY_TIME);
			}
		} finally {
			BLog.d("<--PlayerActivity#lockScreenOnClick()");
		}
	}

	/**
	 * 前へ次へボタンのクリックイベントを処理する。
	 * 
	 * @param v
	 */
	private void playPrevNextClick(View v) {
		try {
			BLog.d("-->PlayerActivity#playPrevNextClick()");

			// The timers are stopped first so that progress and completion ticks cannot update the
			// old movie while the switch is underway.
			purge();

			// プレイヤー系のコントロールをブロックする。
			blockPlayer(true);

			if (isPortrait()) {
				handler.removeCallbacks(movieOptionFadeOutRunnable);
				handler.removeCallbacks(movieTitleBoxFadeOutRunnable);
			}

			// v is null only when CompletionTimerTask calls this method for non-stop play. The
			// player has already finished then, so stop and the pause vlog are skipped.
			if (v != null) {
				// 動画の停止
				videoSurfaceView.stop();
				vlog("pause");
			}

			// プレイボタンの状態を変更
			playPause.setSelected(false);

			// 前へボタンの場合
			if (v == playPrev) {
				changeMovie("rev");
			}

			// The null case goes forward ("ff"). changeMovieOnResponse then continues through
			// getCntryC and getMovie to startMovie.
			if (v == null || v == playNext) {
				changeMovie("ff");
			}

			if (isPortrait()) {
				handler.postDelayed(movieOptionFadeOutRunnable,
						ANIMATION_DELAY_TIME);
				handler.postDelayed(movieTitleBoxFadeOutRunnable,
						ANIMATION_DELAY_TIME);
			}

			if (thumbnailCacheManager != null) {
				thumbnailCacheManager.purge();
			}
		} finally {
			BLog.d("<--PlayerActivity#playPrevNextClick()");
		}

	}

	/**
	 * 設定ボタンのクリックイベントを処理する。
	 * 
	 * @param v
	 */
	private void settingOnClick(View v) {
		// Event 2 opens or closes the menu in landscape. In mode 1 dispatchAnimation ignores it.
		dispatchAnimation(2);
	}

	/**
	 * 以降再生の選択状態を制御する。
	 * 
	 * @param v
	 */
	private void nonstopOnOffClick(View v) {
		if (v == nonStopOn) {
			Preference.setNonStopFlg(true);
			updateNonstopOnOff();
		} else if (v == nonStopOff) {
			Preference.setNonStopFlg(false);
			updateNonstopOnOff();
		}
	}

	/**
	 * 以降再生ボタンの選択状態を変更する。
	 */
	private void updateNonstopOnOff() {
		boolean nonstop = Preference.getNonStopFlg();
		// Both buttons are cleared first, so only one of them ever ends up selected.
		nonStopOn.setSelected(false);
		nonStopOff.setSelected(false);
		if (nonstop) {
			nonStopOn.setSelected(true);
		} else {
			nonStopOff.setSelected(true);
		}
	}

	/**
	 * 以降再生のチェックを行う。
	 * 
	 * @return false:無効、true:有効
	 */
	private boolean checkNonStopPlayback() {
		// Non-stop play runs only when show_next_stry is "1", the user's non-stop flag is on, and
		// the option is allowed to show. If any of these fails, the last movie leads to
		// return_url.
		boolean ret = false;
		if ((initPlyrResponseBean == null)
				|| (initPlyrResponseBean.getBody() == null)
				|| (initPlyrResponseBean.getBody().getMovie() == null)) {
			return ret;
		}
		InitPlyrResponseBean.MovieAttr m = initPlyrResponseBean.getBody().getMovie();
		String shownext = m.getShow_next_stry();
		boolean isDispNonstop = checkDisplayNonStopPlayback();
		if ((shownext != null) && shownext.equals("1")
				&& Preference.getNonStopFlg() && isDispNonstop) {
			ret = true;
		}
		return ret;
	}

	/**
	 * 以降再生の表示制御チェック
	 * 
	 * @return false:表示無し、true:表示
	 */
	private boolean checkDisplayNonStopPlayback() {
		boolean ret = true;
		if ((initPlyrResponseBean == null)
				|| (initPlyrResponseBean.getBody() == null)
				|| (initPlyrResponseBean.getBody().getMovie() == null)) {
			return false;
		}
		// A null value or any value other than 1 hides the option. The null test comes first, so
		// comparing the Integer with 1 never unboxes a null.
		Integer showContinuous = initPlyrResponseBean.getBody().getUidef()
				.getShow_continuous();
		if (showContinuous == null || showContinuous != 1) {
			ret = false;
		}
		return ret;
	}

	/**
	 * 字幕の表示選択状態を制御する。
	 * 
	 * @param v
	 */
	private void subtitleOnOffClick(View v) {

		if (isPortrait()) {
			handler.removeCallbacks(movieOptionFadeOutRunnable);
			handler.removeCallbacks(movieTitleBoxFadeOutRunnable);
		}

		// Acts only when switching to off. A second tap on an off button that is already selected
		// changes nothing except the timing of the fades.
		if (!subtitleOnOff.getSelected()) {

			// 字幕をoffに選択切り替え時のみ、以下の動作をする
			subtitleOnOff.setSelected(true);
			activeSubtitleLang = null;
			for (ToggleTextView view : subtitles) {
				view.setSelected(false);
			}
			changeDisplaySubtitle(v);
		}

		if (isPortrait()) {
			handler.postDelayed(movieOptionFadeOutRunnable,
					ANIMATION_DELAY_TIME);
			handler.postDelayed(movieTitleBoxFadeOutRunnable,
					ANIMATION_DELAY_TIME);
		} else {
			// In landscape, event 3 restarts the delayed fades, but only while the menu is open
			// (mode 3).
			dispatchAnimation(3);
		}
	}

	/**
	 * 字幕の選択状態を制御する。
	 * 
	 * @param v
	 */
	private void subtitleClick(View v) {

		handler.removeCallbacks(movieOptionFadeOutRunnable);
		handler.removeCallbacks(movieTitleBoxFadeOutRunnable);

		ToggleTextView button = (ToggleTextView) v;
		// A tap on the language already selected does nothing.
		if (!button.getSelected()) {
			// 言語が切り替った場合のみ、以下の動作をする
			for (ToggleTextView tb : subtitles) {
				tb.setSelected(false);
			}
			// All buttons are cleared first, so the toggle leaves only this one selected.
			button.toggle();
			subtitleOnOff.setSelected(false);
			// activeSubtitleLang is set from the selected button here and set again from v in
			// changeDisplaySubtitle. Both give the same label.
			setActiveSubtitleLanguage();
			changeDisplaySubtitle(v);
		}

		if (isPortrait()) {
			handler.postDelayed(movieOptionFadeOutRunnable,
					ANIMATION_DELAY_TIME);
			handler.postDelayed(movieTitleBoxFadeOutRunnable,
					ANIMATION_DELAY_TIME);
		} else {
			dispatchAnimation(3);
		}

	}

	/**
	 * 字幕言語設定
	 */
	private void changeDisplaySubtitle(View v) {
		if (v == subtitleOnOff) {
			subtitleLayout.setVisibility(View.GONE);
		} else {
			activeSubtitleLang = ((ToggleTextView) v).getText().toString();
			BLog.i("字幕表示【%s】", activeSubtitleLang);

			// Lines for a language are fetched only once per movie.
			// getSubttlLanguagesTaskOnResponse sets the map to null, so each new movie fetches
			// again.
			if (subttlXmlBean.getSubttlMap() == null
					|| !subttlXmlBean.getSubttlMap().containsKey(
							activeSubtitleLang)) {
				getSubttlList(activeSubtitleLang);
			}
		}
	}

	/**
	 * 再生時間に合致する字幕を検索
	 * 
	 * @param position
	 * @return
	 */
	private GetSubttlXmlResponseBean.TextlineAttr searchCurrentSubtitle(
			int position) {

		// Searches the line list of the active language for the line that covers the position,
		// treating start and end as seconds stored as text. It assumes the list is ordered by
		// start. Returns null when there is no map, no active language or an empty list.
		GetSubttlXmlResponseBean.TextlineAttr baseTextline = null;
		if (subttlXmlBean == null || subttlXmlBean.getSubttlMap() == null) {
			return baseTextline;
		}
		if (TextUtils.isEmpty(activeSubtitleLang)) {
			return baseTextline;
		}
		// 動画再生時間
		float current = position / 1000f;
		// 表示言語字幕リスト
		List<GetSubttlXmlResponseBean.TextlineAttr> searchList = subttlXmlBean
				.getSubttlMap().get(activeSubtitleLang);
		if (searchList == null || searchList.size() == 0) {
			return baseTextline;
		}

		// searchIndex starts in the middle and the window [minIndex, maxIndex] closes around it.
		int searchIndex = searchList.size() / 2;
		int minIndex = 0;
		int maxIndex = searchList.size() - 1;

		baseTextline = searchList.get(searchList.size() / 2);
		// Example: lines at 0-2, 3-5, 6-8, 10-11 and 13-15 s with the position at 12 s. Index 2
		// (6-8) ends before 12, so minIndex becomes 2 and searchIndex becomes 3 (10-11). That line
		// also ends before 12, so minIndex becomes 3 and searchIndex becomes 4, which equals
		// maxIndex and ends the loop. The 13-15 line is returned even though it has not started,
		// and setSubtitle's own range check then hides the text.
		while (true) {
			if ((Float.parseFloat(baseTextline.getStart()) < current)
					&& (current < Float.parseFloat(baseTextline.getEnd()))) {
				return baseTextline;
			} else if (current <= Float.parseFloat(baseTextline.getStart())) {
				maxIndex = searchIndex;
				searchIndex = minIndex + (searchIndex - minIndex) / 2;
				baseTextline = searchList.get(searchIndex);
			} else if (Float.parseFloat(baseTextline.getEnd()) <= current) {
				minIndex = searchIndex;
				searchIndex += (maxIndex - searchIndex + 1) / 2;
				baseTextline = searchList.get(searchIndex);
			} else {
				return null;
			}
			// 検索範囲が収束したら終了
			if (searchIndex == maxIndex || searchIndex == minIndex) {
				baseTextline = searchList.get(searchIndex);
				break;
			}
		}
		return baseTextline;
	}

	/**
	 * 字幕の設定
	 */
	private void setSubtitle() {

		// With subtitles off, the current text and layout are left as they are. subtitleOnOffClick
		// hides the layout itself.
		if (TextUtils.isEmpty(activeSubtitleLang)) {
			// 字幕言語が選択されていない
			return;
		}

		// The cached line is reused while the position is still inside it. The list is searched
		// only when playback moves outside the line.
		float current = videoSurfaceView.getCurrentPosition() / 1000f;
		// 現在のテキストラインの表示範囲外か
		if (currentTextline == null
				|| current < Float.parseFloat(currentTextline.getStart())
				|| Float.parseFloat(currentTextline.getEnd()) < current) {
			GetSubttlXmlResponseBean.TextlineAttr textline = searchCurrentSubtitle(videoSurfaceView
					.getCurrentPosition());
			if (textline == null) {
				return;
			}
			currentTextline = textline;
		}

		// 現在時間再設定
		current = videoSurfaceView.getCurrentPosition() / 1000f;

		// The position is read again. A line found by the search may not cover it, as in the gap
		// case in searchCurrentSubtitle, and then the text is cleared and hidden.
		if ((Float.parseFloat(currentTextline.getStart()) <= current)
				&& (current <= Float.parseFloat(currentTextline.getEnd()))) {

			if (!subtitle.getText().equals(currentTextline.getTextline())) {

				subtitle.setText(currentTextline.getTextline());
				BLog.d("字幕表示 start【%S】current【%f】end【%s】\r\n【%s】",
						currentTextline.getStart(), current,
						currentTextline.getEnd(), currentTextline.getTextline());
			} else {
				// 表示されているメッセージと一緒
				return;
			}

		} else {
			subtitleLayout.setVisibility(View.GONE);
			subtitle.setText("");
		}

		if (currentTextline == null) {
			BLog.w("字幕情報がありません。");
		} else {
			// The line count and visibility are set only when there is text, so an empty gap keeps
			// the layout hidden.
			if (!TextUtils.isEmpty(subtitle.getText())) {
				subtitle.setLines(currentTextline.getLineCnt());
				subtitleLayout.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * 選択中の字幕言語を設定する
	 */
	private void setActiveSubtitleLanguage() {

		// The first selected button wins. If no button is selected, activeSubtitleLang keeps its
		// old value.
		for (ToggleTextView ttv : subtitles) {
			if (ttv.getSelected()) {
				activeSubtitleLang = ttv.getText().toString();
				break;
			}
		}
	}

	/**
	 * ABSの選択状態を制御する。
	 * 
	 * @param v
	 */
	private void bandOnOffClick(View v) {

		if (isPortrait()) {
			handler.removeCallbacks(movieOptionFadeOutRunnable);
			handler.removeCallbacks(movieTitleBoxFadeOutRunnable);
		}

		// Only switching to automatic does anything. The saved bitrate becomes 0 and every band
		// button is cleared, so updateBandInfo then highlights the band that is actually playing.
		if (!bandOnOff.getSelected()) {
			bandOnOff.setSelected(true);
			Preference.setBitrate(0);
			videoSurfaceView.setABSMode(false);
			for (ToggleTextView tb : bands) {
				tb.setSelected(false);
			}
		}

		if (isPortrait()) {
			handler.postDelayed(movieOptionFadeOutRunnable,
					ANIMATION_DELAY_TIME);
			handler.postDelayed(movieTitleBoxFadeOutRunnable,
					ANIMATION_DELAY_TIME);
		} else {
			dispatchAnimation(3);
		}
	}

	/**
	 * ABS帯域を制御し、UIを更新する。
	 * 
	 * @param v
	 */
	private void bandClick(View v) {
		// XXX ABS制御する
		blockPlayer(true);
		if (isPortrait()) {
			handler.removeCallbacks(movieOptionFadeOutRunnable);
			handler.removeCallbacks(movieTitleBoxFadeOutRunnable);
		}
		// The 720p button saves 4000 and picks the first ABR entry of 2300 kbps or more.
		if (v == band720p4mOnOff1) {
			for (ToggleTextView view : bands) {
				view.setSelected(false);
			}
			band720p4mOnOff1.toggle();
			bandOnOff.setSelected(false);

			Preference.setBitrate(4000);

			int nabr = videoSurfaceView.getNumABR();
			// Entry 0 of the returned array is skipped, and changeABR gets i - 1, so ABR ids count
			// from zero over entries 1 and up. For example, with entries of 350000, 1200000 and
			// 2500000 after entry 0, the 720p choice matches i = 3 and calls changeABR(2).
			int[] data = videoSurfaceView.getDataABR(nabr);

			for (int i = 1; i < data.length; i++) {
				int d = data[i];
				int kbps = d / 1000;
				// 2300<=x
				if (2300 <= kbps) {
					videoSurfaceView.changeABR(i - 1);
					break;
				}
			}
		} else {
			// 他のABS変更
			ToggleTextView button = (ToggleTextView) v;

			for (ToggleTextView view : bands) {
				view.setSelected(false);
			}
			button.toggle();
			bandOnOff.setSelected(false);

			// The other buttons keep their bitrate in the view tag as a numeric string. 300, 1000,
			// 1500 and 2000 map to the kbps ranges [0,800), [800,1300), [1300,1800) and
			// [1800,2300). For example, with the entries above, 1000 matches 1200 kbps at i = 2
			// and calls changeABR(1). If no entry matches, only the preference changes.
			int bitrate = Integer.parseInt((String) button.getTag());
			Preference.setBitrate(bitrate);

			int nabr = videoSurfaceView.getNumABR();
			int[] data = videoSurfaceView.getDataABR(nabr);
			for (int i = 1; i < data.length; i++) {
				int d = data[i];
				int kbps = d / 1000;
				if ((bitrate == 300) && (0 <= kbps && kbps < 800)) {
					videoSurfaceView.changeABR(i - 1);
					break;
				} else if ((bitrate == 1000) && (800 <= kbps && kbps < 1300)) {
					videoSurfaceView.changeABR(i - 1);
					break;
				} else if ((bitrate == 1500) && (1300 <= kbps && kbps < 1800)) {
					videoSurfaceView.changeABR(i - 1);
					break;
				} else if ((bitrate == 2000) && (1800 <= kbps && kbps < 2300)) {
					videoSurfaceView.changeABR(i - 1);
					break;
				}
			}
		}

		if (isPortrait()) {
			handler.postDelayed(movieOptionFadeOutRunnable,
					ANIMATION_DELAY_TIME);
			handler.postDelayed(movieTitleBoxFadeOutRunnable,
					ANIMATION_DELAY_TIME);
		} else {
			dispatchAnimation(3);
		}
	}

	/**
	 * 横スクリーン(ランドスケープ)の場合のアニメーション状態を制御する。
	 * 
	 * @param where
	 */
	private void dispatchAnimation(int where) {
		// A landscape state machine. Event 1 is a video tap, 2 is the settings button and 3 is a
		// menu choice. Mode 1 with event 1 shows the controls (mode 2). Mode 2 with event 1 hides
		// them (mode 1). Mode 3 with event 1, or with event 2, closes the menu (mode 2). Mode 2
		// with event 2 opens the menu (mode 3). Mode 3 with event 3 only restarts the 5000 ms
		// auto-hide. Every other pair, and any call while isAmimating is true, is ignored.
		if (isAmimating == false) {
			switch (where) {
			case 1:
				// A
				if (landScapeDisplayMode == 1) {
					BLog.d("A");
					isAmimating = true;
					playerLayoutFadeIn();
					movieTitleBoxFadeIn();
					nextPrevMovieLayoutFadeIn();
					landScapeDisplayMode = 2;
				}
				// B
				else if (landScapeDisplayMode == 2) {
					BLog.d("B");
					isAmimating = true;
					playerLayoutFadeOut();
					movieTitleBoxFadeOut();
					nextPrevMovieLayoutFadeOut();
					landScapeDisplayMode = 1;
				}
				// C
				else if (landScapeDisplayMode == 3) {
					BLog.d("C");
					isAmimating = true;
					menuLayoutFadeOut();
					playerLayoutFadeIn();
					movieTitleBoxFadeIn();
					nextPrevMovieLayoutFadeIn();
					landScapeDisplayMode = 2;
				}
				break;

			case 2:
				// D
				if (landScapeDisplayMode == 2) {
					BLog.d("D");
					isAmimating = true;
					nextPrevMovieLayoutFadeOut();
					playerLayoutFadeIn();
					movieTitleBoxFadeIn();
					menuLayoutFadeIn();
					landScapeDisplayMode = 3;
				}
				// E
				else if (landScapeDisplayMode == 3) {
					BLog.d("E");
					isAmimating = true;
					menuLayoutFadeOut();
					playerLayoutFadeIn();
					movieTitleBoxFadeIn();
					nextPrevMovieLayoutFadeIn();
					landScapeDisplayMode = 2;
				}
				break;

			case 3:
				// F
				if (landScapeDisplayMode == 3) {
					BLog.d("F");
					isAmimating = true;

					// 遅延フェードアウトを再設定する
					handler.removeCallbacks(playerLayoutFadeOutRunnable);
					handler.removeCallbacks(movieTitleBoxFadeOutRunnable);
					handler.removeCallbacks(nextPrevMovieLayoutFadeOutRunnable);
					handler.removeCallbacks(menuLayoutFadeOutRunnable);

					// The four delayed fade-outs are reposted, so the whole overlay hides together
					// 5000 ms after the last menu choice.
					handler.postDelayed(playerLayoutFadeOutRunnable,
							ANIMATION_DELAY_TIME);
					handler.postDelayed(movieTitleBoxFadeOutRunnable,
							ANIMATION_DELAY_TIME);
					handler.postDelayed(nextPrevMovieLayoutFadeOutRunnable,
							ANIMATION_DELAY_TIME);
					handler.postDelayed(menuLayoutFadeOutRunnable,
							ANIMATION_DELAY_TIME);
				}
				break;

			default:
				break;
			}
		}
	}

	/**
	 * ポートレート時のフェードイン処理
	 */
	private void movieOptionFadeIn() {
		// One animation instance runs on all three views, and onAnimationEnd matches that instance
		// to schedule the auto-hide. The views are shown only in portrait.
		if (!isAmimating) {
			isAmimating = true;
			if (isPortrait()) {
				playerLayout.setVisibility(View.VISIBLE);
				playerLayout.startAnimation(movieOptionFadeInAnimation);

				menuLayout.setVisibility(View.VISIBLE);
				menuLayout.startAnimation(movieOptionFadeInAnimation);

				movieTitleBox.setVisibility(View.VISIBLE);
				movieTitleBox.startAnimation(movieOptionFadeInAnimation);
			}
		}
	}

	/**
	 * ポートレート時のフェードアウト処理
	 */
	private void movieOptionFadeOut() {
		if (!isAmimating) {
			isAmimating = true;
			if (isPortrait()) {
				// The views are made visible so the fade-out is drawn. onAnimationEnd sets all
				// four to GONE, including the thumbnail popup.
				playerLayout.setVisibility(View.VISIBLE);
				playerLayout.startAnimation(movieOptionFadeOutAnimation);

				menuLayout.setVisibility(View.VISIBLE);
				menuLayout.startAnimation(movieOptionFadeOutAnimation);

				movieTitleBox.setVisibility(View.VISIBLE);
				movieTitleBox.startAnimation(movieOptionFadeOutAnimation);

				thumbnailLayout.startAnimation(movieOptionFadeOutAnimation);
			}
		}
	}

	/**
	 * ランドスケープ時のPlayerLayoutのフェードイン処理
	 */
	private void playerLayoutFadeIn() {
		// Runs only when the controls are hidden, and cancels any pending fade-out so the controls
		// do not vanish straight after appearing.
		if (playerLayout.getVisibility() != View.VISIBLE) {
			handler.removeCallbacks(playerLayoutFadeOutRunnable);
			playerLayout.setVisibility(View.VISIBLE);
			playerLayout.startAnimation(playerLayoutFadeInAnimation);

			movieTitleBox.setVisibility(View.VISIBLE);
			movieTitleBox.startAnimation(playerLayoutFadeInAnimation);
		}
	}

	/**
	 * ランドスケープ時のPlayerLayoutのフェードアウト処理
	 */
	private void playerLayoutFadeOut() {
		// The views stay visible until onAnimationEnd sets them to GONE and resets the mode to 1.
		if (playerLayout.getVisibility() == View.VISIBLE) {
			playerLayout.startAnimation(playerLayoutFadeOutAnimation);
			movieTitleBox.startAnimation(playerLayoutFadeOutAnimation);
			thumbnailLayout.startAnimation(playerLayoutFadeOutAnimation);
		}
	}

	/**
	 * ランドスケープ時のnextPrevMovieLayoutFadeInAnimationのフェードイン処理
	 */
	private void nextPrevMovieLayoutFadeIn() {
		if (nextPrevMovieLayout.getVisibility() != View.VISIBLE) {
			handler.removeCallbacks(nextPrevMovieLayoutFadeOutRunnable);
			nextPrevMovieLayout.setVisibility(View.VISIBLE);
			nextPrevMovieLayout.startAnimation(nextPrevMovieLayoutFadeInAnimation);
			// Unlike the player controls, this layout schedules its own fade-out as soon as it
			// appears.
			handler.postDelayed(nextPrevMovieLayoutFadeOutRunnable, ANIMATION_DELAY_TIME);
		}
	}

	/**
	 * ランドスケープ時のnextPrevMovieLayoutFadeOutAnimationのフェードアウト処理
	 */
	private void nextPrevMovieLayoutFadeOut() {
		if (nextPrevMovieLayout.getVisibility() == View.VISIBLE) {
			nextPrevMovieLayout.startAnimation(nextPrevMovieLayoutFadeOutAnimation);
		}
	}

	/**
	 * ランドスケープ時のmenuLayoutFadeInAnimationのフェードイン処理
	 */
	private void menuLayoutFadeIn() {
		if (menuLayout.getVisibility() != View.VISIBLE) {
			handler.removeCallbacks(menuLayoutFadeOutRunnable);
			menuLayout.setVisibility(View.VISIBLE);
			menuLayout.startAnimation(menuLayoutFadeInAnimation);
			// The menu schedules its own fade-out 5000 ms after it opens.
			handler.postDelayed(menuLayoutFadeOutRunnable, ANIMATION_DELAY_TIME);
		}
	}

	/**
	 * ランドスケープ時のmenuLayoutFadeOutAnimationのフェードアウト処理
	 */
	private void menuLayoutFadeOut() {
		if (menuLayout.getVisibility() == View.VISIBLE) {
			menuLayout.startAnimation(menuLayoutFadeOutAnimation);
		}
	}

	/**
	 * movieTitleBoxFadeInAnimationのフェードイン処理
	 */
	private void movieTitleBoxFadeIn() {
		if (movieTitleBox.getVisibility() != View.VISIBLE) {
			movieTitleBox.setVisibility(View.VISIBLE);
			movieTitleBox.startAnimation(movieTitleBoxFadeInAnimation);
		}
	}

	/**
	 * movieTitleBoxFadeOutAnimationのフェードアウト処理
	 */
	private void movieTitleBoxFadeOut() {
		// Fades only a title that is visible. onAnimationEnd hides it in landscape, and in
		// portrait movieOptionFadeOut hides it instead.
		if (movieTitleBox.getVisibility() == View.VISIBLE) {
			movieTitleBox.setVisibility(View.VISIBLE);
			movieTitleBox.startAnimation(movieTitleBoxFadeOutAnimation);
		}
	}

	// //////////////////////////////////////////////////////////////////////

	/**
	 * シーク位置に合わせてサムネイルを表示する
	 */
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		// Only a drag by the user updates the preview. Timer-driven setProgress calls are ignored.
		if (fromUser) {
			setThumbnailWithMiliSecond(progress);

			Rect thumb = thumbnailSeekBar.getSeekBarThumb().getBounds();

			BLog.d("thumb:%d thumb:%d", thumb.left, thumbnailSeekBar.getLeft()
					+ thumb.left);
			// The popup is placed relative to the thumb, shifted left by 86 px on phones and 128
			// px on tablets. For example, a thumb left edge of 400 on a phone gives a margin of
			// 314.
			ViewGroup.MarginLayoutParams mp = (ViewGroup.MarginLayoutParams) thumbnailLayout
					.getLayoutParams();
			if (isSmartPhone()) {
				mp.leftMargin = thumb.left - 86;
			} else {
				mp.leftMargin = thumb.left - 128;
			}
			thumbnailLayout.setLayoutParams(mp);

			// The popup variant follows the drag percentage. Below 5 the left-anchored one shows.
			// On phones above 85 the right-anchored one shows. Otherwise the centre one shows.
			// Tablets never use the right variant.
			final double p = thumbnailSeekBar.getPercent();
			BLog.d("%f", p);
			if (isSmartPhone()) {
				if (p < 5.0) {
					thumbnailL.setVisibility(View.VISIBLE);
					thumbnailC.setVisibility(View.GONE);
					thumbnailR.setVisibility(View.GONE);
				} else if (p > 85.0) {
					thumbnailL.setVisibility(View.GONE);
					thumbnailC.setVisibility(View.GONE);
					thumbnailR.setVisibility(View.VISIBLE);
				} else {
					thumbnailL.setVisibility(View.GONE);
					thumbnailC.setVisibility(View.VISIBLE);
					thumbnailR.setVisibility(View.GONE);
				}
			} else {
				if (p < 5.0) {
					thumbnailL.setVisibility(View.VISIBLE);
					thumbnailC.setVisibility(View.GONE);
					thumbnailR.setVisibility(View.GONE);
				} else {
					thumbnailL.setVisibility(View.GONE);
					thumbnailC.setVisibility(View.VISIBLE);
					thumbnailR.setVisibility(View.GONE);
				}
			}
		}
	}

	/**
	 * シーク開始時にサムネイルを表示する
	 */
	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		// A drag shows the preview only while the controls are visible. In that case,
		// onStopTrackingTouch also seeks.
		if (playerLayout.getVisibility() == View.VISIBLE) {
			thumbnailLayout.setVisibility(View.VISIBLE);

			// Starts a zero-length animation that holds full opacity, replacing any fade last
			// started on thumbnailLayout, so the popup is fully visible while dragging.
			AlphaAnimation animation = new AlphaAnimation(1.0f, 1.0f);
			animation.setDuration(0);
			animation.setFillAfter(true);
			thumbnailLayout.startAnimation(animation);

			// All pending auto-hides are cancelled so the controls stay up during the drag.
			if (isPortrait()) {
				handler.removeCallbacks(movieOptionFadeOutRunnable);
				handler.removeCallbacks(movieTitleBoxFadeOutRunnable);
			} else {
				handler.removeCallbacks(playerLayoutFadeOutRunnable);
				handler.removeCallbacks(movieTitleBoxFadeOutRunnable);
				handler.removeCallbacks(nextPrevMovieLayoutFadeOutRunnable);
				handler.removeCallbacks(menuLayoutFadeOutRunnable);
			}
			// While this is true, ProgressTimerTask and CompletionTimerTask leave the seek bar
			// where the user drags it.
			trackingFlg = true;
		}
	}

	/**
	 * シーク終了時にサムネイルを隠し、シークする
	 */
	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		// The popup is always hidden on release. The seek runs only if the controls are still
		// visible.
		thumbnailLayout.setVisibility(View.GONE);
		if (playerLayout.getVisibility() == View.VISIBLE) {
			if (isPortrait()) {
				handler.postDelayed(movieOptionFadeOutRunnable,
						ANIMATION_DELAY_TIME);
				handler.postDelayed(movieTitleBoxFadeOutRunnable,
						ANIMATION_DELAY_TIME);
			} else {
				handler.postDelayed(playerLayoutFadeOutRunnable,
						ANIMATION_DELAY_TIME);
				handler.postDelayed(movieTitleBoxFadeOutRunnable,
						ANIMATION_DELAY_TIME);
				handler.postDelayed(nextPrevMovieLayoutFadeOutRunnable,
						ANIMATION_DELAY_TIME);
				handler.postDelayed(menuLayoutFadeOutRunnable,
						ANIMATION_DELAY_TIME);
			}

			// Progress is in milliseconds, because updateMovieInfo sets the maximum to the
			// duration in milliseconds. The progress bar then shows until onSeekComplete hides it.
			videoSurfaceView.seekTo(seekBar.getProgress());
			blockPlayer(true);

		}
		trackingFlg = false;
	}

	/**
	 * Shared between the seek-bar callbacks and the timer Runnables. All of them run through the
	 * main-thread handler.
	 */
	private boolean trackingFlg = false;

	/**
	 * Runs on the timer thread and only posts to handler. The "timed" vlog is sent only while the
	 * player reports that it is playing.
	 */
	private class VLogTimerTask extends TimerTask {

		public void run() {
			try {
				// The whole body runs on the handler thread, so vlog reads the view state there
				// and not on the timer thread.
				handler.post(new Runnable() {
					public void run() {
						if (videoSurfaceView != null
								&& videoSurfaceView.isPlaying()) {
							vlog("timed");
						}
					}
				});
			} catch (Exception e) {
				// システムなのでなにもしない
			}
		}
	}

	/**
	 * Every 250 ms on the handler thread, refreshes the time labels and seek bar, the highlighted
	 * band and the subtitle line.
	 */
	private class ProgressTimerTask extends TimerTask {

		public void run() {
			try {

				handler.post(new Runnable() {
					public void run() {
						updateMovieInfo(videoSurfaceView);
						updateBandInfo(videoSurfaceView);
						setSubtitle();

					}
				});
			} catch (Exception e) {
				// システムなのでなにもしない
			}
		}
	}

	/**
	 * Drives the end screen after onCompletion. Each 250 ms tick moves a copied position forward
	 * until it reaches the duration. Once it has, the task waits for isFin or for more than 12
	 * ticks, then either starts the next movie or leaves to return_url.
	 */
	public class CompletionTimerTask extends TimerTask {

		private int timeout_loop_times = 12;
		private int timeout_loop_count = 12;
		private int cur;
		private int end;

		/**
		 * The counter starts at 0 and is checked before each increment, so when cur already equals
		 * end, the timeout exit comes on the 14th tick. That is 13 × 250 = 3250 ms after the first
		 * tick, unless isFin comes sooner.
		 */
		public CompletionTimerTask(VideoSurfaceView video) {
			this.cur = video.getCurrentPosition();
			this.end = video.getDuration();
			this.timeout_loop_count = 0;
		}

		public void run() {
			handler.post(new Runnable() {
				public void run() {

					// Example: cur 59500 and end 60000. Ticks 1 and 2 move cur to 59750 and then
					// 60000, and tick 3 onward test for the exit.
					if (cur >= end
							&& (isFin || (timeout_loop_count > timeout_loop_times))) {
						try {
							// Stopping the timer may throw. The finally block still finishes the
							// exit, and it sets the field to null so purge does not cancel it
							// again.
							completionTimer.cancel();
							completionTimer.purge();
						} catch (Exception e) {
							// タイマー停止に失敗しても終了処理を行う
						} finally {
							completionTimer = null;
							purge();
							// Non-stop play reuses the next-button path with a null view.
							// Otherwise the head of the last getMovie response supplies the exit
							// URL.
							if (checkNonStopPlayback()) {
								// 以降再生
								playPrevNextClick(null);
							} else {
								// 最終ムービー
								startActivity(getMovieResponseBean.getHead()
										.getReturn_url(), true);
							}
						}
						return;
					}

					// The labels and bar show the copied position, because the player may no
					// longer report one after it finishes.
					currentTime.setText(convertTimeString(cur));
					endTime.setText(convertTimeString(end));
					if (!trackingFlg) {
						thumbnailSeekBar.setProgress(cur);
					}
					// cur stops at end, so the exit test above can become true.
					if (cur < end) {
						cur += MILLISECOND250;
					}
					timeout_loop_count++;
				}
			});
		}
	}

	// //////////////////////////////////////////////////////////////////////

	// アニメーション リスナー

	@Override
	public void onAnimationStart(Animation animation) {
		// In landscape any fade that starts cancels all pending auto-hides. onAnimationEnd posts
		// them again after each fade-in.
		if (!isPortrait()) {
			handler.removeCallbacks(playerLayoutFadeOutRunnable);
			handler.removeCallbacks(movieTitleBoxFadeOutRunnable);
			handler.removeCallbacks(nextPrevMovieLayoutFadeOutRunnable);
			handler.removeCallbacks(menuLayoutFadeOutRunnable);

			// menuLayoutFadeIn()/menuLayoutFadeOut()開始時にハイライトさせる
			if (animation == menuLayoutFadeInAnimation) {
				setting.setSelected(true);
			}
			if (animation == menuLayoutFadeOutAnimation) {
				setting.setSelected(false);
			}

		}
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// Cleared for each of the ten animations, so the next tap or timer can start a fade again.
		isAmimating = false;
		if (isPortrait()) {
			// In portrait a finished fade-in schedules the auto-hide, and a finished fade-out
			// hides all four views.
			if (animation == movieOptionFadeInAnimation) {
				handler.postDelayed(movieOptionFadeOutRunnable, ANIMATION_DELAY_TIME);
				handler.postDelayed(movieTitleBoxFadeOutRunnable, ANIMATION_DELAY_TIME);
			}
			if (animation == movieOptionFadeOutAnimation) {
				playerLayout.setVisibility(View.GONE);
				movieTitleBox.setVisibility(View.GONE);
				menuLayout.setVisibility(View.GONE);
				thumbnailLayout.setVisibility(View.GONE);
			}
		}
		if (!isPortrait()) {
			// In landscape the player, next/previous and menu fade-ins each schedule all four
			// fade-outs for 5000 ms later. The end of movieTitleBoxFadeInAnimation schedules
			// nothing.
			if (animation == playerLayoutFadeInAnimation) {
				handler.postDelayed(playerLayoutFadeOutRunnable, ANIMATION_DELAY_TIME);
				handler.postDelayed(movieTitleBoxFadeOutRunnable, ANIMATION_DELAY_TIME);
				handler.postDelayed(nextPrevMovieLayoutFadeOutRunnable, ANIMATION_DELAY_TIME);
				handler.postDelayed(menuLayoutFadeOutRunnable, ANIMATION_DELAY_TIME);
			}
			// The landscape controls are removed only when their fade-out ends, and the state
			// returns to mode 1 at that point.
			if (animation == playerLayoutFadeOutAnimation) {
				playerLayout.setVisibility(View.GONE);
				thumbnailLayout.setVisibility(View.GONE);
				landScapeDisplayMode = 1;
			}
			if (animation == movieTitleBoxFadeOutAnimation) {
				movieTitleBox.setVisibility(View.GONE);
			}
			if (animation == nextPrevMovieLayoutFadeInAnimation) {
				handler.postDelayed(playerLayoutFadeOutRunnable, ANIMATION_DELAY_TIME);
				handler.postDelayed(movieTitleBoxFadeOutRunnable, ANIMATION_DELAY_TIME);
				handler.postDelayed(nextPrevMovieLayoutFadeOutRunnable, ANIMATION_DELAY_TIME);
				handler.postDelayed(menuLayoutFadeOutRunnable, ANIMATION_DELAY_TIME);
			}
			if (animation == nextPrevMovieLayoutFadeOutAnimation) {
				nextPrevMovieLayout.setVisibility(View.GONE);
			}
			if (animation == menuLayoutFadeInAnimation) {
				handler.postDelayed(playerLayoutFadeOutRunnable, ANIMATION_DELAY_TIME);
				handler.postDelayed(movieTitleBoxFadeOutRunnable, ANIMATION_DELAY_TIME);
				handler.postDelayed(nextPrevMovieLayoutFadeOutRunnable, ANIMATION_DELAY_TIME);
				handler.postDelayed(menuLayoutFadeOutRunnable, ANIMATION_DELAY_TIME);
			}
			if (animation == menuLayoutFadeOutAnimation) {
				menuLayout.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	/**
	 * Each fade is a single Runnable kept in a field, because removeCallbacks cancels by identity.
	 * A new instance per post could not be cancelled later.
	 */
	private Runnable movieOptionFadeOutRunnable = new Runnable() {
		public void run() {
			movieOptionFadeOut();
		}
	};

	private Runnable playerLayoutFadeOutRunnable = new Runnable() {
		public void run() {
			playerLayoutFadeOut();
		}
	};

	private Runnable nextPrevMovieLayoutFadeOutRunnable = new Runnable() {
		public void run() {
			nextPrevMovieLayoutFadeOut();
		}
	};

	private Runnable menuLayoutFadeOutRunnable = new Runnable() {
		public void run() {
			menuLayoutFadeOut();
		}
	};

	private Runnable movieTitleBoxFadeOutRunnable = new Runnable() {
		public void run() {
			movieTitleBoxFadeOut();
		}
	};

	// //////////////////////////////////////////////////////////////
	// サービス連携系

	private void initPlyr() {

		BLog.d("bch I/F initPlyr");

		// The vlog timer is cancelled so no "timed" reports are sent while the session is being
		// set up.
		if (vlogTimer != null) {
			vlogTimer.cancel();
		}

		// Clearing these makes logPlyr, vlog, initMovieTitle and the non-stop checks skip their
		// work until startMovie stores new results.
		initPlyrResponseBean = null;
		cntryCode = null;
		getMovieResponseBean = null;

		// The request carries the session codes saved from the launch extras and the launch URL
		// from Property.
		InitPlyrRequestBean bean = new InitPlyrRequestBean();
		bean.setPage_ssn_c(Preference.getPageSsnC());
		bean.setPlyr_ssn_c(Preference.getPlyrSsnC());
		bean.setUrl(Property.getLaunchUrl());

		InitPlyrTask task = new InitPlyrTask();
		task.setInitPlyrTaskListener(this);
		task.execute(bean);
	}

	@Override
	public void initPlyrOnResponse(
			final InitPlyrResponseBean initPlyrResponseBean) {
		// A null response is ignored, so the progress bar and blocked state stay as they are.
		if (initPlyrResponseBean != null) {

			String result = initPlyrResponseBean.getHead().getResult();

			// On "NG", the timers stop and the server message is shown. Closing the dialog goes to
			// return_url, or to the back URL when return_url is null or empty.
			if (result.equals("NG")) {
				purge();

				final String returnurl = initPlyrResponseBean.getHead()
						.getReturn_url();

				showMessageDialog(
						getString(R.string.app_name),
						initPlyrResponseBean.getHead().getMsg(),
						new android.content.DialogInterface.OnClickListener() {
							@Override
							public void onClick(
									android.content.DialogInterface dialog,
									int which) {
								if (returnurl != null && returnurl.length() > 0) {
									startActivity(returnurl, true);
								} else {
									startActivity(Preference.getBackUrl()
											.toString(), true);
								}
							}
						});
			} else {
				// The response is not stored yet. It is passed along to getCntryC and getMovie,
				// and only startMovie stores it.
				getCntryC(initPlyrResponseBean);
			}
		}
	}

	@Override
	public void initPlyrOnException(Exception exception) {
		purge();
		// Any failure of the init call shows the exception message and then always goes to the
		// back URL.
		showMessageDialog(getString(R.string.app_name), exception.getMessage(),
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(
							android.content.DialogInterface dialog, int which) {
						startActivity(Preference.getBackUrl().toString(), true);
					}
				});
	}

	/**
	 * 字幕言語を取得する
	 */
	private void getSubttlLanguages() {

		try {
			BLog.d("-----> start getSubttlLanguages()");

			// Called from startMovie after getMovieResponseBean is stored. An empty or null URL
			// leaves the subtitle menu hidden.
			String subttlUrl = getMovieResponseBean.getBody().getSubttl_url();

			// 言語情報がない場合
			if (TextUtils.isEmpty(subttlUrl)) {
				BLog.d("字幕なし");
				return;
			}
			// 言語・リスト取得
			getSubttlLanguagesTask = new GetSubttlLanguagesTask();
			// The language request runs as a task. getSubttlLanguagesTaskOnResponse builds the
			// menu when it answers.
			getSubttlLanguagesTask.setListener(this);
			getSubttlLanguagesTask.execute(subttlUrl);

		} finally {
			BLog.d("<----- end getSubttlLanguages()");
		}

	}

	/**
	 * 言語取得完了
	 */
	@Override
	public void getSubttlLanguagesTaskOnResponse(GetSubttlXmlResponseBean bean) {
		BLog.i("字幕言語取得成功");

		// subttlXmlBean is null after startMovie, so each movie starts with a new bean.
		if (subttlXmlBean == null) {
			subttlXmlBean = new GetSubttlXmlResponseBean();
		}
		subttlXmlBean.setCntryList(bean.getCntryList());
		// The map is cleared so the lines of each language load lazily, through getSubttlList, the
		// first time that language is picked.
		subttlXmlBean.setSubttlMap(null);
		subttlXmlBean
				.setSubttlDoc(bean.getSubttlDoc());
		// 字幕メニュー表示
		settingSubtitleUI();
		subtitleOnOff.setSelected(true);
	}

	/**
	 * 字幕言語取得失敗時
	 */
	@Override
	public void getSubttlLanguagesTaskOnException(Exception exception) {
		BLog.e("字幕言語取得失敗");
		BLog.e("字幕言語取得でエラー", exception);
	}

	/**
	 * 字幕取得
	 * @param lang 設定したい言語
	 */
	private void getSubttlList(String lang) {
		try {
			BLog.d("-----> start getSubttlXml()");
			// The lines are read from the document saved with the language list, filtered to the
			// one language passed in.
			getSubttlListTask = new GetSubttlListTask(
					subttlXmlBean.getSubttlDoc());
			getSubttlListTask.setListener(this);
			getSubttlListTask.execute(lang);

		} finally {
			BLog.d("<----- end getSubttlXml()");
		}

	}

	/**
	 * 字幕取得完了
	 */
	@Override
	public void getSubttlListTaskOnResponse(
			Map<String, List<GetSubttlXmlResponseBean.TextlineAttr>> map) {
		BLog.i("字幕取得成功");
		// Only the first key of the returned map is used.
		List<String> langCodes = new ArrayList<String>(map.keySet());
		String lang = langCodes.get(0);
		// If subtitles were turned off while the lines were loading, the result is dropped and
		// loaded again on the next language choice.
		if (TextUtils.isEmpty(activeSubtitleLang)) {
			return;
		}
		subttlXmlBean.addSubttlMap(lang, map.get(lang));
	}

	/**
	 * 字幕取得失敗時
	 */
	@Override
	public void getSubttlListTaskOnException(Exception exception) {
		BLog.e("字幕取得失敗");
		BLog.e("字幕取得でエラー", exception);
	}

	private void getCntryC(InitPlyrResponseBean initPlyrResponseBean) {
		BLog.d("bch I/F getCntryC");

		// The init response is passed into the task, and getCntryCOnResponse receives it back
		// along with the country code.
		GetCntryCTask task = new GetCntryCTask(initPlyrResponseBean);
		task.setGetCntryCTaskListener(this);
		task.execute();
	}

	@Override
	public void getCntryCOnResponse(
			final InitPlyrResponseBean initPlyrResponseBean, String cntryCode) {
		// With a country code, the first getMovie runs with isResume false. Without one, the error
		// message from the init response's head is shown.
		if (cntryCode != null) {
			getMovie(initPlyrResponseBean, cntryCode, false);
		} else {
			purge();
			final String returnurl = initPlyrResponseBean.getHead()
					.getReturn_url();

			showMessageDialog(
					getString(R.string.app_name),
					initPlyrResponseBean.getHead().getMsg(),
					new android.content.DialogInterface.OnClickListener() {
						@Override
						public void onClick(
								android.content.DialogInterface dialog,
								int which) {
							if (returnurl != null && returnurl.length() > 0) {
								startActivity(returnurl, true);
							} else {
								startActivity(Preference.getBackUrl()
										.toString(), true);
							}
						}
					});
		}
	}

	@Override
	public void getCntryCOnException(Exception exception) {
		purge();
		showMessageDialog(getString(R.string.app_name), exception.getMessage(),
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(
							android.content.DialogInterface dialog, int which) {
						startActivity(Preference.getBackUrl().toString(), true);
					}
				});
	}

	private void getMovie(InitPlyrResponseBean initPlyrResponseBean,
			String cntryCode, boolean isResume) {
		BLog.d("bch I/F getMovie");

		// The session codes here come from the init response body, not from Preference as in
		// initPlyr.
		InitPlyrResponseBean.BodyAttr b = initPlyrResponseBean.getBody();

		GetMovieRequestBean bean = new GetMovieRequestBean();
		bean.setPage_ssn_c(b.getPage_ssn());
		bean.setPlyr_ssn_c(b.getPlyr_ssn());
		bean.setMv_tc(b.getMovie().getMv_tc());
		bean.setPv_c(String.valueOf(b.getMovie().getPv_c()));
		bean.setTtl_c(b.getMovie().getTtlrsm_c());
		bean.setCc(cntryCode);
		bean.setStry_sq(b.getMovie().getStryrsm_sq());

		// isResume travels through the task to getMovieTaskOnResponse. playPauseOnClick passes
		// true, and getCntryCOnResponse passes false.
		GetMovieTask task = new GetMovieTask(initPlyrResponseBean, cntryCode,
				isResume);
		task.setGetMovieTaskListener(this);
		task.execute(bean);
	}

	@Override
	public void getMovieTaskOnResponse(
			final InitPlyrResponseBean initPlyrResponseBean,
			final String cntryCode, GetMovieResponseBean getMovieResponseBean,
			boolean isResume) {

		if (getMovieResponseBean != null) {
			String result = getMovieResponseBean.getHead().getResult();

			if (result.equals("NG")) {
				purge();
				final String returnurl = getMovieResponseBean.getHead()
						.getReturn_url();
				showMessageDialog(
						getString(R.string.app_name),
						getMovieResponseBean.getHead().getMsg(),
						new android.content.DialogInterface.OnClickListener() {
							@Override
							public void onClick(
									android.content.DialogInterface dialog,
									int which) {
								if (returnurl != null && returnurl.length() > 0) {
									startActivity(returnurl, true);
								} else {
									startActivity(Preference.getBackUrl()
											.toString(), true);
								}
							}
						});
			} else {
				// A new movie goes to startMovie. A resume only hides the progress bar, logs the
				// event and continues playback.
				if (!isResume) {
					startMovie(initPlyrResponseBean, cntryCode,
							getMovieResponseBean);

				} else {
					// 再生再開の場合
					progressBar.setVisibility(View.GONE);

					logPlyr("2400");

					videoSurfaceView.play();
				}
			}
		}
	}

	@Override
	public void getMovieTaskOnException(Exception exception) {
		purge();
		showMessageDialog(getString(R.string.app_name), exception.getMessage(),
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(
							android.content.DialogInterface dialog, int which) {
						startActivity(Preference.getBackUrl().toString(), true);
					}
				});
	}

	private void startMovie(final InitPlyrResponseBean initPlyrResponseBean,
			final String cntryCode, GetMovieResponseBean getMovieResponseBean) {
		// The controls stay blocked until the player enables the key again (onKeyEnable).
		blockPlayer(true);

		// The only place where the three server results are stored as a set.
		this.initPlyrResponseBean = initPlyrResponseBean;
		this.cntryCode = cntryCode;
		this.getMovieResponseBean = getMovieResponseBean;
		// 前のストーリーの字幕を消す
		subttlXmlBean = null;
		// The subtitles of the previous movie are cleared before the new language list is
		// requested.
		currentTextline = null;
		subtitle.setText("");
		subtitleLayout.setVisibility(View.GONE);
		findViewById(R.id.subtitleToggleLayout).setVisibility(View.GONE);
		// 字幕言語の取得
		getSubttlLanguages();

		if (checkDisplayNonStopPlayback()) {
			nonStopPlaybackLayout.setVisibility(View.VISIBLE);
		} else {
			nonStopPlaybackLayout.setVisibility(View.GONE);
		}
		// 各種レイアウトの初期化
		initMovieTitle();
		movieTitleBoxFadeIn();
		initPlayNextPrev();

		// Resume再開時に再生時間を設定
		int time = 0;
		// The last viewed position comes in seconds. For example, 95 starts at 95000 ms, and null
		// starts at 0.
		Integer integretime = initPlyrResponseBean.getBody().getMovie()
				.getLastvp_sec();
		if (integretime != null) {
			time = integretime * MILLISECOND;
		}

		String movieUrl = getMovieResponseBean.getBody().getHlsreq_url();
		// The first movie sets a new play path. Later movies, reached after onPrepared has set
		// isPrepared, swap the playlist and clear the flag.
		if (!isPrepared) {
			videoSurfaceView.setPlayPath(movieUrl, time);
		} else {
			videoSurfaceView.changePlaylist(movieUrl, time);
			isPrepared = false;
		}

		// プリバッファサイズ設定
		videoSurfaceView.startPrepareTimer(initPlyrResponseBean.getBody()
				.getUidef().getConnect_timeout(), 102400);
		// A zero playPos makes the next onPrepared take the autoplay branch.
		playPos = 0;
	}

	private void changeMovie(String dir) {
		BLog.d("bch I/F changeMovie");

		// The vlog timer is cancelled but not set to null, so an autoplay in the next onPrepared
		// replaces it.
		if (vlogTimer != null) {
			vlogTimer.cancel();
		}

		// Clearing this makes logPlyr and vlog skip their work until the next movie is stored.
		getMovieResponseBean = null;

		InitPlyrResponseBean.BodyAttr b = initPlyrResponseBean.getBody();

		ChangeMovieRequestBean bean = new ChangeMovieRequestBean();
		bean.setPage_ssn_c(b.getPage_ssn());
		bean.setPlyr_ssn_c(b.getPlyr_ssn());
		// dir is "rev" for previous and "ff" for next, as sent by playPrevNextClick.
		bean.setDir(dir);

		ChangeMovieTask task = new ChangeMovieTask();
		task.setChangeMovieTaskListener(this);
		task.execute(bean);
	}

	@Override
	public void changeMovieOnResponse(
			final InitPlyrResponseBean initPlyrResponseBean) {
		if (initPlyrResponseBean != null) {
			String result = initPlyrResponseBean.getHead().getResult();

			if (result.equals("NG")) {
				purge();
				final String returnurl = initPlyrResponseBean.getHead()
						.getReturn_url();
				showMessageDialog(
						getString(R.string.app_name),
						initPlyrResponseBean.getHead().getMsg(),
						new android.content.DialogInterface.OnClickListener() {
							@Override
							public void onClick(
									android.content.DialogInterface dialog,
									int which) {
								if (returnurl != null && returnurl.length() > 0) {
									startActivity(returnurl, true);
								} else {
									startActivity(Preference.getBackUrl()
											.toString(), true);
								}
							}
						});
			} else {
				// A successful change runs the same country and movie steps as the first start.
				getCntryC(initPlyrResponseBean);
			}
		}
	}

	@Override
	public void changeMovieOnException(Exception exception) {
		purge();
		showMessageDialog(getString(R.string.app_name), exception.getMessage(),
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(
							android.content.DialogInterface dialog, int which) {
						startActivity(Preference.getBackUrl().toString(), true);
					}
				});
	}

	private void logPlyr(String plyrproc_c) {
		BLog.d("bch I/F logPlyr");

		// Nothing is logged until both server results and their bodies are present.
		if ((getMovieResponseBean == null)
				|| (getMovieResponseBean.getBody() == null)
				|| (initPlyrResponseBean == null)
				|| (initPlyrResponseBean.getBody() == null)) {
			return;
		}

		LogPlyrRequestBean bean = new LogPlyrRequestBean();
		bean.setRequestURI(getMovieResponseBean.getBody().getLogplyr_url());
		bean.setPage_ssn_c(initPlyrResponseBean.getBody().getPage_ssn());
		bean.setPlyr_ssn_c(initPlyrResponseBean.getBody().getPlyr_ssn());
		bean.setPlyrproc_c(plyrproc_c);
		// The position is whole seconds. For example, 125400 ms is sent as "125", and "0" is sent
		// before the player is prepared.
		bean.setMvelps_sec(isPrepared ? String.valueOf(videoSurfaceView
				.getCurrentPosition() / MILLISECOND) : "0");
		// The subtitle language is always sent empty.
		bean.setSubttllang_c("");
		bean.setLink_url(initPlyrResponseBean.getBody().getMovie().getLink_url());

		LogPlyrTask task = new LogPlyrTask();
		task.setLogPlyrTaskListener(this);
		task.execute(bean);

	}

	@Override
	public void logPlyrOnResponse(LogPlyrResponseBean logPlyrResponseBean) {
		if (logPlyrResponseBean != null) {

			String result = logPlyrResponseBean.getHead().getResult();

			// An "NG" reply to a log request ends the session through the same dialog used for the
			// other server results.
			if (result.equals("NG")) {
				purge();
				final String returnurl = logPlyrResponseBean.getHead()
						.getReturn_url();
				showMessageDialog(
						getString(R.string.app_name),
						logPlyrResponseBean.getHead().getMsg(),
						new android.content.DialogInterface.OnClickListener() {
							@Override
							public void onClick(
									android.content.DialogInterface dialog,
									int which) {
								if (returnurl != null && returnurl.length() > 0) {
									startActivity(returnurl, true);
								} else {
									startActivity(Preference.getBackUrl()
											.toString(), true);
								}
							}
						});
			}
		}
	}

	@Override
	public void logPlyrOnException(Exception exception) {
		BLog.w("logPlyrOnException", exception);
		purge();
		// Unlike vlog failures, a failed log request shows the error and goes to the back URL.
		showMessageDialog(getString(R.string.app_name), exception.getMessage(),
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(
							android.content.DialogInterface dialog, int which) {
						startActivity(Preference.getBackUrl().toString(), true);
					}
				});
	}

	private void vlog(String m) {
		if ((initPlyrResponseBean == null)
				|| (initPlyrResponseBean.getBody() == null)
				|| (initPlyrResponseBean.getBody().getUidef() == null)) {
			return;
		}

		InitPlyrResponseBean.UidefAttr u = initPlyrResponseBean.getBody()
				.getUidef();

		// Sends only when vlog_enable is 1. The m values used here are "pause", "timed", "seek"
		// and "fin".
		if (u.getVlog_enable() == 1) {
			try {
				BLog.d("bch I/F vlog");

				// The position in whole seconds, or "0" before the player is prepared, as in
				// logPlyr.
				String s = isPrepared ? String.valueOf(videoSurfaceView
						.getCurrentPosition() / MILLISECOND) : "0";
				// A random nonce is sent both in the clear and inside the encrypted payload.
				String nonce = UUID.randomUUID().toString();

				// 再生位置とnonceを暗号化して送信する
				String plain = String.format("pos=%s&nonce=%s", s, nonce);
				BLog.d("plan:【%s】", plain);
				// The payload is encrypted with Aes.encryptECB and Base64-encoded. Any exception
				// while building or sending the request is ignored, so vlog never interrupts
				// playback.
				String p = Base64.encode(Aes.encryptECB(plain.getBytes()));

				VLogUrlRequestBean bean = new VLogUrlRequestBean();
				bean.setRequestURI(getMovieResponseBean.getBody().getVlog_url());
				bean.setM(m);
				bean.setP(p);
				bean.setNonce(nonce);

				VLogTask task = new VLogTask();
				task.setVLogTaskListener(this);
				task.execute(bean);

			} catch (Exception e) {
			}
		}
	}

	@Override
	public void vLogOnResponse(VLogUrlRequestBean vLogUrlRequestBean,
			VLogUrlResponseBean vLogUrlResponseBean) {

		// A reply to "fin" sets isFin whatever its result, which lets CompletionTimerTask exit.
		if (vLogUrlRequestBean.getM().equals("fin")) {
			isFin = true;
		}

		if ((vLogUrlResponseBean != null)
				&& vLogUrlResponseBean.getHead().getResult()
						.equals("NG")
				&& (initPlyrResponseBean != null)
				&& (initPlyrResponseBean.getBody() != null)
				&& (initPlyrResponseBean.getBody().getUidef() != null)) {

			InitPlyrResponseBean.UidefAttr u = initPlyrResponseBean.getBody()
					.getUidef();

			// エラー回数
			vlogErrorCount++;

			// Playback stops only when both limits are met. For example, with vlog_error_count 3
			// and vlog_playstop_f 1, the third "NG" reply since the last onPrepared stops the
			// player and shows the message.
			if ((vlogErrorCount >= u.getVlog_error_count())
					&& (u.getVlog_playstop_f() == 1) && (videoSurfaceView != null)) {
				videoSurfaceView.stop();
				purge();

				// 利用ができない場合、エラー画面へ
				final String returnurl = vLogUrlResponseBean.getHead()
						.getReturn_url();
				showMessageDialog(
						getString(R.string.app_name),
						vLogUrlResponseBean.getHead().getMsg(),
						new android.content.DialogInterface.OnClickListener() {
							@Override
							public void onClick(
									android.content.DialogInterface dialog,
									int which) {
								if (returnurl != null && returnurl.length() > 0) {
									startActivity(returnurl, true);
								} else {
									startActivity(Preference.getBackUrl()
											.toString(), true);
								}
							}
						});

			}

		}
	}

	@Override
	public void vLogOnException(VLogUrlRequestBean vLogUrlRequestBean,
			Exception exception) {
		BLog.w("vLogOnException", exception);

		// A failed "fin" request also sets isFin, so the completion task does not wait the full
		// timeout for it.
		if (vLogUrlRequestBean.getM().equals("fin")) {
			isFin = true;
		}
	}

	// //////////////////////////////////////////////////////////////////////////////////////
	// pac player sdk listener

	@Override
	public void onKeyDisable(PacPlayer player) {
		BLog.i("PacPlayer#onKeyDisable");

		// メインスレッドで実行する
		handler.post(new Runnable() {
			public void run() {
				// Blocking also shows the progress bar, so onClick drops all taps until the key is
				// enabled again.
				blockPlayer(true);
			}
		});
	}

	@Override
	public void onKeyEnable(PacPlayer player) {
		BLog.i("PacPlayer#onKeyEnable");

		// 非アクティブ時にはプレイヤーを使用させない
		// メインスレッドで実行する
		handler.post(new Runnable() {
			public void run() {

				// The key is the only thing that unblocks the controls. startMovie, bandClick and
				// onResume block them and rely on this callback.
				blockPlayer(false);

				// If the activity is paused when the key comes back, playback is paused at once
				// and the button is shown as stopped.
				if ((videoSurfaceView != null) && isActivityPause()) {
					videoSurfaceView.pause();
					playPause.setSelected(false);
				}
			}
		});
	}

	@Override
	public void onBufferingUpdate(PacPlayer pplayer, int percent) {
		// バッファリングの状態(0-100)が通知される
		BLog.i("PacPlayer#onBufferingUpdate percent:【%d】", percent);
	}

	@Override
	public void onPrepared(PacPlayer pplayer) {
		// ビデオの再生準備が完了したときに呼ばれる
		BLog.i("PacPlayer#onPrepared");

		// 1.BANDのデータ設定
		initBandInfo();

		// initBandInfo runs first because setBandInfo only accepts bands whose buttons it has made
		// visible.
		setBandInfo();

		// 2.動画の準備が完了した場合自動再生の場合は即時再生する
		// 途中からの再生の場合は動画再生を再生しない（画像処理は必要）
		if (playPos == 0) {
			// 自動再生が指定された場合は再生開始
			String as = initPlyrResponseBean.getBody().getAs();
			// Autoplay needs as to be "1" and the activity to be active. It uses the same steps as
			// a tap on the start image: play, progress timer, log, then the vlog timer.
			if ((as != null) && as.equals("1") && !isActivityPause()) {

				videoSurfaceView.play();
				playPause.setSelected(true);

				// プログレスタイマースタート
				if (progressTimer == null) {
					progressTimer = new Timer(true);
					progressTimer.schedule(new ProgressTimerTask(), 0,
							MILLISECOND250);
				}

				logPlyr("2200");

				if (initPlyrResponseBean.getBody().getUidef().getVlog_enable() == 1) {
					// VlogEnable
					// VlogIntervalタイマースタート
					int vlogInterval = initPlyrResponseBean.getBody()
							.getUidef().getVlog_interval();
					vlogTimer = new Timer(true);
					vlogTimer.schedule(new VLogTimerTask(), 0, vlogInterval
							* MILLISECOND);
				}
			} else {
				// 動画を自動で再生しない場合のみ、startImageの設定
				String sttimg_url = initPlyrResponseBean.getBody().getMovie()
						.getSttimg_url();
				// Without autoplay the start image is shown, and onClick begins playback when it
				// is tapped.
				if (sttimg_url != null) {
					startImage.setUrlImage(sttimg_url);
					startImageBox.setVisibility(View.VISIBLE);
				}
			}
		} else {
			// 再生再開時もstartImageを表示する
			String sttimg_url = initPlyrResponseBean.getBody().getMovie()
					.getSttimg_url();
			if (sttimg_url != null) {
				startImage.setUrlImage(sttimg_url);
				startImageBox.setVisibility(View.VISIBLE);
			}
		}

		// 3.サムネイルの準備
		if (getMovieResponseBean.getBody().getSqnscns() != null) {

			// When the movie has thumbnails, the popup shows loading spinners over its
			// backgrounds. Otherwise it uses the static backgrounds with no spinners, the same as
			// thumbnailOn404.
			thumbnailBackgroundL.setImageResource(R.drawable.thumbnail_c);
			thumbnailBackgroundC
					.setImageResource(R.drawable.selector_button_play);
			thumbnailBackgroundR.setImageResource(R.drawable.thumbnail_mini_r);

			thumbnailProgressBarL.setVisibility(View.VISIBLE);
			thumbnailProgressBarC.setVisibility(View.VISIBLE);
			thumbnailProgressBarR.setVisibility(View.VISIBLE);

		} else {
			thumbnailBackgroundL.setImageResource(R.drawable.thumbnail_mini_c);
			thumbnailBackgroundC.setImageResource(R.drawable.thumbnail_l);
			thumbnailBackgroundR.setImageResource(R.drawable.thumbnail_mini_l);

			thumbnailProgressBarL.setVisibility(View.GONE);
			thumbnailProgressBarC.setVisibility(View.GONE);
			thumbnailProgressBarR.setVisibility(View.GONE);
		}

		// A new cache is made for each prepared movie and starts fetching from position 0.
		// thumbnailOnResponse refreshes the preview as images arrive.
		thumbnailCacheManager = new ThumbnailCacheManager(getMovieResponseBean,
				getBaseContext());
		thumbnailCacheManager.setThumbnailCacheManagerListener(this);
		thumbnailCacheManager.getThumbnailsFromWeb(0);

		// 初期化
		vlogErrorCount = 0;
		// Reset after each prepare. isPrepared lets the logs carry real positions, and clearing
		// isAdjustSurfaceView lets the next size change resize the surface.
		progressBar.setVisibility(View.GONE);
		isPrepared = true;
		isAdjustSurfaceView = false;
		playPos = 0;
	}

	@Override
	public void onDispStart(PacPlayer player) {
		// 映像の画面出力が始まるタイミングで呼ばれる
		BLog.i("PacPlayer#onDispStart");
	}

	@Override
	public void onVideoSizeChanged(PacPlayer pplayer, int w, int h) {
		BLog.i("PacPlayer#onVideoSizeChanged w:【%d】 h:【%d】", w, h);

		// The real video size replaces the 854x480 default that adjustSurfaceView fits to the
		// screen.
		width = w;
		height = h;

		// ココからコントローラー系のパラメータを調整
		if (!isAdjustSurfaceView) {
			// Runs once after each onPrepared.
			adjustSurfaceView();
			isAdjustSurfaceView = true;
			// タイトルのフェードアウトを予約
			int delayTime = ANIMATION_DELAY_TIME;
			// ttl_display_time is in seconds. For example, 3 hides the title after 3000 ms, and
			// null keeps the 5000 ms default.
			Integer ttlDisplayTime = initPlyrResponseBean.getBody().getUidef()
					.getTtl_display_time();
			if (ttlDisplayTime != null) {
				delayTime = ttlDisplayTime.intValue() * MILLISECOND;
			}
			handler.postDelayed(movieTitleBoxFadeOutRunnable, delayTime);
		}
	}

	/**
	 * 終了時イベント
	 */
	@Override
	public void onCompletion(PacPlayer player) {
		// 動画の再生終了時に呼ばれます。
		BLog.i("PacPlayer#onCompletion");

		// The playback controls are disabled on the handler thread. Unlike blockPlayer, this
		// leaves the lock button enabled and the progress bar hidden.
		handler.post(new Runnable() {
			public void run() {
				// 操作系コントロールを無効に変更
				playPrev.setEnabled(false);
				playNext.setEnabled(false);

				bandOnOff.setEnabled(false);
				for (ToggleTextView tv : bands) {
					tv.setEnabled(false);
				}

				thumbnailSeekBar.setEnabled(false);

				if (subtitleOnOff != null) {
					subtitleOnOff.setEnabled(false);
				}
				if (subtitles != null) {
					for (ToggleTextView tv : subtitles) {
						tv.setEnabled(false);
					}
				}

				nonStopOn.setEnabled(false);
				nonStopOff.setEnabled(false);

				playPause.setEnabled(false);
			}
		});

		if (thumbnailCacheManager != null) {
			thumbnailCacheManager.purge();
		}

		// The end is logged, then isFin is cleared before the "fin" vlog, so the completion task
		// waits for that reply.
		logPlyr("2900");

		// vlog is synchronous up to starting its task, so clearing isFin here cannot overwrite a
		// reply to this "fin".
		isFin = false;
		vlog("fin");

		if (progressTimer != null) {
			progressTimer.cancel();
			progressTimer = null;
		}

		// The progress timer is stopped and the completion task takes over the labels and seek bar
		// until the exit.
		if (completionTimer == null) {
			completionTimer = new Timer(true);
			completionTimer.schedule(new CompletionTimerTask(videoSurfaceView),
					0, MILLISECOND250);
		}
	}

	@Override
	public void onSeekComplete(PacPlayer ppalyer) {
		// シーク操作終了時に呼ばれる
		BLog.i("PacPlayer#onSeekComplete");

		// The seek is reported, the progress bar shown by onStopTrackingTouch is hidden, and the
		// play button is shown as playing.
		vlog("seek");

		progressBar.setVisibility(View.GONE);
		playPause.setSelected(true);
	}

	@Override
	public boolean onInfo(PacPlayer pplayer, int what, int extra) {
		// 状態変化があった場合に呼ばれる。what がイベントの種類、extra が追加情報
		BLog.i("PacPlayer#onInfo what:【%d】 extra:【%d】", what, extra);

		// Returning false leaves the info event to the SDK.
		return false;
	}

	@Override
	public boolean onError(PacPlayer pplayer, int what, int extra) {
		// 再生処理中にエラーが発生した時に呼ばれる
		BLog.e("PacPlayer#onError what:【%d】 extra:【%d】", what, extra);

		String message = "";
		// Every error path builds a message, stops the timers and shows a dialog that leads to the
		// back URL. For what 1, an extra of -1 gets a fixed message, and other extras are shown in
		// it.
		if (what == 1) {
			if (extra == -1) {
				message = "接続できませんでした(-1/-1)";
			} else {
				message = String.format("接続できませんでした(1/%d)", extra);
			}
		} else if (what == 100) {
			// For what 100, extra 550 gets its own message and returns true. Every other error
			// returns false.
			if (extra == 550) {
				message = "回線状況が悪く再生開始できません。";
				if (message.length() > 0) {
					final String msg = message;
					handler.post(new Runnable() {
						public void run() {
							purge();
							showMessageDialog(getString(R.string.app_name), msg,
									new android.content.DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												android.content.DialogInterface dialog,
												int which) {
											startActivity(Preference
													.getBackUrl().toString(),
													true);
										}
									});
						}
					});
				}
				// Returning here skips the shared dialog below, so only one dialog is shown.
				return true;
			}
			// Any other extra for what 100, and any other value of what, shows both codes in the
			// message.
			message = String.format("接続できませんでした(%d/%d)", what, extra);
		} else {
			message = String.format("不明なエラーが発生しました(%d/%d)", what, extra);
		}

		// message is never empty by this point, so the dialog is always posted.
		if (message.length() > 0) {
			final String msg = message;
			handler.post(new Runnable() {
				public void run() {
					purge();
					showMessageDialog(getString(R.string.app_name), msg,
							new android.content.DialogInterface.OnClickListener() {
								@Override
								public void onClick(
										android.content.DialogInterface dialog,
										int which) {
									startActivity(Preference.getBackUrl()
											.toString(), true);
								}
							});
				}
			});
		}

		return false;
	}

	// //////////////////////////////////////////////////////////////////////////////////////

	private void setBandInfo() {
		// Finds the ABR entry that matches the saved bitrate, but only among bands whose button is
		// visible. It only marks the selection and does not call changeABR.
		bandOnOff.setSelected(false);
		if (videoSurfaceView != null) {
			// NABRの値を取得
			int nabr = videoSurfaceView.getNumABR();
			// dataABRの値を取得
			int[] data = videoSurfaceView.getDataABR(nabr);

			int selectedAbrID = -1;

			// A saved value of 0, or any value with no matching entry, ends in automatic mode.
			int bitrate = Preference.getBitrate();

			// The last branch does not test the saved bitrate. Any entry of 2300 kbps or more
			// counts as a match while the 720p button is visible.
			for (int i = 1; i < data.length; i++) {
				int d = data[i];
				int kbps = d / 1000;

				if ((0 <= kbps && kbps < 800) && bitrate == 300) {
					if (band288p300kOnOff.getVisibility() == View.VISIBLE) {
						selectedAbrID = i;
						break;
					}
				} else if ((800 <= kbps && kbps < 1300) && bitrate == 1000) {
					if (band360p1mOnOff.getVisibility() == View.VISIBLE) {
						selectedAbrID = i;
						break;
					}
				} else if ((1300 <= kbps && kbps < 1800) && bitrate == 1500) {
					if (band480p15mOnOff.getVisibility() == View.VISIBLE) {
						selectedAbrID = i;
						break;
					}
				} else if ((1800 <= kbps && kbps < 2300) && bitrate == 2000) {
					if (band480p2mOnOff.getVisibility() == View.VISIBLE) {
						selectedAbrID = i;
						break;
					}
				} else if ((2300 <= kbps)) {
					if (band720p4mOnOff1.getVisibility() == View.VISIBLE) {
						selectedAbrID = i;
						break;
					}
				}
			}

			// selectedAbrID serves only as a found flag. If nothing matched, automatic is selected
			// and saved.
			if (selectedAbrID == -1) {
				// 選択されるべきバンドが選択されなければ、AUTOを設定
				bandOnOff.setSelected(true);
				Preference.setBitrate(0);
			}

		} else {
			// videoSurfaceViewが生成されていない場合は、AUTOを設定
			bandOnOff.setSelected(true);
			Preference.setBitrate(0);

		}

	}

	private ArrayList<ToggleTextView> bands; // 選択肢リスト

	private void initBandInfo() {

		// All band buttons are hidden first, then one is shown for each kbps range found in the
		// player's ABR list.
		for (ToggleTextView view : bands) {
			view.setVisibility(View.GONE);
		}

		// A value of -1 means there is no list, so every band button stays hidden.
		int nabr = videoSurfaceView.getNumABR();
		if (nabr == -1) {
			// 選択肢がない場合
			return;
		}

		int[] data = videoSurfaceView.getDataABR(nabr);
		// Entry 0 is skipped, as in bandClick. For example, entries of 350000, 1200000 and 2500000
		// show the 288p, 360p and 720p buttons.
		for (int i = 1; i < data.length; i++) {
			int d = data[i];
			int kbps = d / 1000;

			if (0 <= kbps && kbps < 800) {
				band288p300kOnOff.setVisibility(View.VISIBLE);
			} else if (800 <= kbps && kbps < 1300) {
				band360p1mOnOff.setVisibility(View.VISIBLE);
			} else if (1300 <= kbps && kbps < 1800) {
				band480p15mOnOff.setVisibility(View.VISIBLE);
			} else if (1800 <= kbps && kbps < 2300) {
				band480p2mOnOff.setVisibility(View.VISIBLE);
			} else if (2300 <= kbps) {
				band720p4mOnOff1.setVisibility(View.VISIBLE);
			}

		}
	}

	private void updateBandInfo(VideoSurfaceView videoSurfaceView) {
		if (videoSurfaceView != null) {

			// In automatic mode the auto button stays selected and the band that is actually
			// playing is also highlighted. Any rate outside the lower ranges, including 0 or less,
			// highlights 720p.
			int bitrate = Preference.getBitrate();
			if (bitrate == NOT_ABS) {
				bandOnOff.setSelected(true);

				band288p300kOnOff.setSelected(false);
				band360p1mOnOff.setSelected(false);
				band480p15mOnOff.setSelected(false);
				band480p2mOnOff.setSelected(false);
				band720p4mOnOff1.setSelected(false);

				// getVideoBitRate is compared directly with kbps thresholds, unlike the ABR list,
				// which is divided by 1000.
				int kbps = videoSurfaceView.getVideoBitRate();
				if (kbps > 0 && kbps < 800) {
					band288p300kOnOff.setSelected(true);
				} else if (800 <= kbps && kbps < 1300) {
					band360p1mOnOff.setSelected(true);
				} else if (1300 <= kbps && kbps < 1800) {
					band480p15mOnOff.setSelected(true);
				} else if (1800 <= kbps && kbps < 2300) {
					band480p2mOnOff.setSelected(true);
				} else {
					band720p4mOnOff1.setSelected(true);
				}
			} else {
				// With a fixed choice only the matching button is selected here. The other buttons
				// are left as bandClick set them.
				switch (bitrate) {
				case 300:
					band288p300kOnOff.setSelected(true);
					break;
				case 1000:
					band360p1mOnOff.setSelected(true);
					break;
				case 1500:
					band480p15mOnOff.setSelected(true);
					break;
				case 2000:
					band480p2mOnOff.setSelected(true);
					break;
				case 4000:
					band720p4mOnOff1.setSelected(true);
					break;
				default:
					break;
				}
			}
		}
	}

	private void updateMovieInfo(VideoSurfaceView videoSurfaceView) {
		if (videoSurfaceView != null) {
			// Mode -1 (unknown) and mode 1 (live) hide the seek bar. Only mode 0 (VOD) shows times
			// and a seekable bar.
			switch (videoSurfaceView.getHLSMode()) {
			// MODE:UNKNOWN
			case -1:
				currentTime.setText("-:--:--");
				endTime.setText("-:--:--");
				thumbnailSeekBar.setVisibility(View.GONE);
				break;
			// MODE:VOD
			case 0:
				// Both values are in milliseconds, so the seek bar's range and progress are
				// milliseconds too.
				int cur = videoSurfaceView.getCurrentPosition();
				int end = videoSurfaceView.getDuration();

				currentTime.setText(convertTimeString(cur));
				endTime.setText(convertTimeString(end));
				thumbnailSeekBar.setVisibility(View.VISIBLE);
				// The maximum is set on every tick, so the range follows the duration as the
				// player reports it.
				thumbnailSeekBar.setMax(end);
				if (!trackingFlg) {
					thumbnailSeekBar.setProgress(cur);
				}
				break;
			// MODE:LIVE
			case 1:
				currentTime.setText("");
				endTime.setText("Live");
				thumbnailSeekBar.setVisibility(View.GONE);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * 時間(msec)を0:00:00形式に変換する。
	 * 
	 * @param msec
	 * @return convertedTime
	 */
	private String convertTimeString(int msec) {
		// Formats milliseconds as MM:SS under an hour and as H:MM:SS from an hour up. For example,
		// 65000 gives "01:05" and 3725000 (3725 s, h = 1) gives "1:02:05".
		int sec = msec / MILLISECOND;
		String convertedTime = null;
		// Integer division: 3725 / 60 / 60 is 1, and sec / 60 % 60 gives the minutes within the
		// hour.
		int h = sec / DECIMAL_60 / DECIMAL_60;
		if (h == 0) {
			convertedTime = String.format("%02d:%02d", sec / DECIMAL_60
					% DECIMAL_60, sec % DECIMAL_60);
		} else {
			convertedTime = String.format("%d:%02d:%02d", sec / DECIMAL_60
					/ DECIMAL_60, sec / DECIMAL_60 % DECIMAL_60, sec
					% DECIMAL_60);
		}
		return convertedTime;
	}

	// //////////////////////////////////////////////////////////////

	private void setThumbnailWithMiliSecond(int miliSecond) {
		// The same cached bitmap and time go to all three popup variants, because
		// onProgressChanged decides which one is visible.
		Bitmap bm = thumbnailCacheManager.getThumbnailFromCache(miliSecond);
		thumbmailImageC.setImageBitmap(bm);
		thumbmailImageL.setImageBitmap(bm);
		thumbmailImageR.setImageBitmap(bm);

		String time = convertTimeString(miliSecond);
		thumbnailTimeC.setText(time);
		thumbnailTimeL.setText(time);
		thumbnailTimeR.setText(time);
	}

	@Override
	public void thumbnailOnResponse(
			ThumbnailResponseBean thumbnailResponseBean) {

		// When a thumbnail download finishes, the preview is redrawn for the current seek
		// position.
		setThumbnailWithMiliSecond(thumbnailSeekBar.getProgress());
	}

	@Override
	public void thumbnailOnException(Exception exception) {
		BLog.w("thumbnailOnException", exception);
	}

	@Override
	public void thumbnailOn404() {
		BLog.w("thumbnailOn404");

		// Without thumbnails the popup switches to the static backgrounds and hides the spinners,
		// the same as the no-thumbnail branch of onPrepared.
		thumbnailBackgroundL.setImageResource(R.drawable.thumbnail_mini_c);
		thumbnailBackgroundC.setImageResource(R.drawable.thumbnail_l);
		thumbnailBackgroundR.setImageResource(R.drawable.thumbnail_mini_l);

		thumbnailProgressBarL.setVisibility(View.GONE);
		thumbnailProgressBarC.setVisibility(View.GONE);
		thumbnailProgressBarR.setVisibility(View.GONE);
	}

	// //////////////////////////////////////////////////////////////

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back stops the timers and the thumbnail fetch, then finishes the activity. The player
		// itself is not stopped here.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			purge();
			finish();
			return true;
		}
		// Every other key returns false without calling the superclass handler.
		return false;

	}

	// タイマーとサムネイル取得を停止する
	private void purge() {

		// Each timer is cancelled, purged and set to null, so the null checks in onClick,
		// onPrepared and onCompletion can start a new one later. The thumbnail cache is also
		// purged, but the player is not stopped.
		if (progressTimer != null) {
			progressTimer.cancel();
			progressTimer.purge();
			progressTimer = null;
		}
		if (vlogTimer != null) {
			vlogTimer.cancel();
			vlogTimer.purge();
			vlogTimer = null;
		}
		if (completionTimer != null) {
			completionTimer.cancel();
			completionTimer.purge();
			completionTimer = null;
		}
		if (thumbnailCacheManager != null) {
			thumbnailCacheManager.purge();
		}
	}

}
