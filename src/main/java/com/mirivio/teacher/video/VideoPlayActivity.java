/*
 * Plays one course chapter in a Vitamio VideoView and reports what the learner watches. initIntent
 * takes the section from the intent, getVideoDetail fills it from a finished download or from the
 * chapter endpoint, and setCourseMedia picks the local file or a transcoded URL. One main-thread
 * Handler drives the controls: SHOW_PROGRESS ticks about once a second to move the seek bar and
 * subtitles and to open quizzes, while other codes hide controls, send heartbeats and hold
 * playback paused under a dialog. Positions are kept in SharedPreferences per user, school, class
 * and chapter, and the furthest one caps seeking. A Socket.IO connection reports the account
 * playing on another device.
 */
package com.mirivio.teacher.video;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.database.ContentObserver;
import android.graphics.Paint;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.github.nkzawa.emitter.Emitter;
import com.google.gson.Gson;
import com.mirivio.teacher.common.Constants;
import com.mirivio.teacher.common.MmkvConfig;
import com.mirivio.teacher.common.bean.js.JsMsg;
import com.mirivio.teacher.common.bean.log.BeanUtils;
import com.mirivio.teacher.common.bean.paly.AnswerOptionModel;
import com.mirivio.teacher.common.bean.paly.ChapterModel;
import com.mirivio.teacher.common.bean.paly.ExaminationModel;
import com.mirivio.teacher.common.bean.paly.IsQuestion;
import com.mirivio.teacher.common.bean.paly.MCTime;
import com.mirivio.teacher.common.bean.paly.OperationStateLogModel;
import com.mirivio.teacher.common.bean.paly.PlaySectionModel;
import com.mirivio.teacher.common.bean.paly.QuestionModel;
import com.mirivio.teacher.common.bean.paly.SectionModel;
import com.mirivio.teacher.common.bean.paly.VideoModel;
import com.mirivio.teacher.common.dialog.DialogNetWorkMob;
import com.mirivio.teacher.common.download.GXBManager;
import com.mirivio.teacher.common.download.MDownloadPlugin;
import com.mirivio.teacher.common.download.model.DownloadCourseNode;
import com.mirivio.teacher.common.network.NetworkDefine;
import com.mirivio.teacher.common.network.NetworkUtils;
import com.mirivio.teacher.common.utils.MToast;
import com.mirivio.teacher.common.utils.OkManager;
import com.mirivio.teacher.common.utils.RecordCollection;
import com.mirivio.teacher.common.utils.viodeo.Utils;
import com.mirivio.teacher.common.xutils.HttpXUtils3Manager;
import com.mirivio.teacher.common.xutils.XUtils3Callback;
import com.mirivio.teacher.video.dialog.DialogCustomRecommend;
import com.mirivio.teacher.video.srt.PlayerSubTitleProxy;
import com.mirivio.teacher.video.view.AlertDialogBuilder;
import com.mirivio.teacher.video.view.VideoModeView;
import com.liuan.lib.liuanlibrary.utils.ToastUtils;
import com.tencent.mmkv.MMKV;

import io.vov.vitamio.LibsChecker;
import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.utils.StringUtils;
import io.vov.vitamio.widget.OutlineTextView;
import io.vov.vitamio.widget.VideoView;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

@Route(path = "/playvideo/VideoPlayActivity")
public class VideoPlayActivity extends FragmentActivity implements MediaPlayer.OnCompletionListener, MediaPlayer.OnInfoListener,View.OnClickListener,
		View.OnTouchListener, MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnPreparedListener,
        MediaPlayer.OnErrorListener, VideoModeView.OnItemSelectListener,
		MediaPlayer.OnTimedTextListener{
	private static final String TAG = "VideoPlayActivity";

	/**
	 * Key under which FragmentActivity stores its fragments in the saved state. onCreate strips it
	 * before super.onCreate, so fragments from an earlier instance are not rebuilt.
	 */
	private static String FRAGMENTS_TAG = "android:support:fragments";

	/**
	 * Range of the seek bar. Positions map as position * 1000 / duration, so 30 000 ms into a 120
	 * 000 ms video gives 250, and dragging to 250 maps back to 30 000 ms.
	 */
	private static final int SEEKBAR_MAX = 1000;
	/**
	 * Period of logRunnable, which re-posts itself every 60 000 ms and commits the learning log
	 * each time.
	 */
	private static final int TIME = 60*1000;
	/**
	 * Handler what-code for the heartbeat. It must differ from FADE_OUT, SHOW_PROGRESS and
	 * CHECKOUT_DIALOG because all four share mHandler.
	 */
	private static final int MSG_LOG_PING = 4;
	// interval for saving the furthest watched position
	private static final int MAXPROGRESS_TIME = 5 * 1000;

	/**
	 * Delay in milliseconds before a FADE_OUT message hides the controls after show().
	 */
	private static final int sDefaultTimeout = 5000;
	private static final int FADE_OUT = 1;
	private static final int SHOW_PROGRESS = 2;
	private static final int CHECKOUT_DIALOG = 3;

	/**
	 * Preference file holding the last position in seconds. saveVideoProgress writes it when the
	 * player is left in portrait, and getVideoDetail reads it back as the resume point.
	 */
	private static final String PROGRESS_FILE = "progress_file";
	/**
	 * Preference file holding the furthest position in seconds for each user/school/class/chapter
	 * key. It bounds how far a restricted video may be dragged.
	 */
	private static final String MAXPROGRESS_FILE = "maxprogress_file";
	private static final String EXAMPOPUP_FILE = "exampopup_file";

	/**
	 * Campaign recommendation dialog, created in dialogShow. The CHECKOUT_DIALOG loop pauses
	 * playback while it is showing, and onDestroy dismisses it.
	 */
	DialogCustomRecommend dialogCustomRecommend =null;
	private RelativeLayout videoLayout;
	private TextView srt;
	private ImageView mBack;
	private AudioManager audioManager;
	private SharedPreferences.Editor exampopupeditor;
	private SharedPreferences exampopupsp;
	private TextView mSpeedType;
	private TextView mDisplayType;

	private RelativeLayout lastItem_layout;
	private RelativeLayout replayItem_layout;
	private RelativeLayout nextItem_layout;


	private RelativeLayout startLoadingLayout;
	private RelativeLayout playerTitleLayout;
	private RelativeLayout playOverTipLayout;
	private TextView playnext_count_down;

	private TextView sectionName;
	private TextView totalTime;
	private VideoView mVideoView;
	private View mLoadingView;
	private TextView mCurrentTime;
	private SeekBar mSeekBar;
	private RelativeLayout bottomLayout;
	private ImageView mPauseButton;
	private ImageView lock;
	private PopupWindow mVideoDisplayPop;
	private PopupWindow mVideoSpeedPop;
	private ImageView fullscreenBtn;
	private NetworkInfo netInfo;
	private String uuid;

	boolean muted;
	int volume;
	private int firstposition;

	/**
	 * True from onStartTrackingTouch to onStopTrackingTouch. While it is set, setProgress returns
	 * 0 without reading the player, so the tick does not pull the thumb back under the finger.
	 */
	private boolean mDragging;
	/**
	 * Orientation as last seen by onConfigurationChanged, true in landscape. Every uploadVideoLog
	 * call receives it as the full-screen flag.
	 */
	private boolean fullscreen;

	/**
	 * Whether the controller bars are currently shown. show() only redraws them when it is false,
	 * and hide() resets it.
	 */
	private boolean mShowing;
	String track;
	/**
	 * Set by the first onError of this instance, so later error callbacks return false at once.
	 * restartForRetry starts a new instance, which begins with it false.
	 */
	private boolean isError;
	/**
	 * Set when playback runs or resumes after buffering or a network change. Completion, buffering
	 * start and leaving clear it. setUserVisibleHint only restarts the player when it is true.
	 */
	private boolean isPlayed;

	private ConnectivityManager mConnectivityManager;
	private ExpandableListView.OnChildClickListener mOnItemClickListener;
	private List<ChapterModel> chapterModels;
	private List<VideoModel> videoDataList;
	private long currentDuration;
	/**
	 * Video length in milliseconds, read in onPrepared. The seek-bar and progress math divides or
	 * scales by it, and it stays 0 until the first prepare.
	 */
	private long mDuration;
	private int width, height;
	/**
	 * Section received in the intent and filled with video details. It stays set for the life of
	 * the activity and feeds the logs, the socket calls and the seek rules.
	 */
	private PlaySectionModel sectionModel;
	/**
	 * Section handed to setCourseMedia, normally the same object as sectionModel. releasePlayer
	 * sets it to null, so code that reads it runs after a release with no current section.
	 */
	private PlaySectionModel mCurrentSection;
	/**
	 * Last playback position in milliseconds, stored by setProgress on each tick.
	 */
	long position;
	private WindowManager wm;
	private int sdkInt;
	long duration;
	/**
	 * Wall-clock start of the current watching span, set by startPlay. uploadLearnTime sends it
	 * together with the stop time.
	 */
	private long learnStartTime;
	private long learnStopTime = 0;

	/**
	 * Preference handles opened in initSp. Each editor is reused and committed right after it is
	 * written.
	 */
	private SharedPreferences progresssp;
	private SharedPreferences.Editor progresseditor;
	private SharedPreferences maxprogresssp;
	private SharedPreferences.Editor maxprogresseditor;
	/**
	 * Rotation helper. It is started in onStart and when the lock is released, and stopped in
	 * onStop and when the lock is engaged. The full-screen button and back() ask it whether the
	 * screen is portrait.
	 */
	private ScreenSwitchUtils instance;
    PlayerSubTitleProxy mPlayerSubTitleProxy;
	/**
	 * Full-screen state read by show(), the speed button and doVideoFullOrWindow. onCreate seeds
	 * it from the launch orientation, and setVideoFullOrWindow changes it afterwards.
	 */
	private boolean isFullScreenStatue = false;
	/**
	 * Set by the lock button. While it is true in full screen, taps and show() reveal only the
	 * lock icon, and the rotation helper is stopped.
	 */
	private boolean isLockFullScreen = false;
	/**
	 * Set in onCompletion and cleared when the user drags the seek bar or leaves. While it is set,
	 * pressing play rewinds to 0 and a resume restarts from the current second.
	 */
	private boolean isFinishPlay = false;
	private boolean isBufferingEnd=false;
	/**
	 * Quiz data from getQuestionObject. It holds the flat question list, the questions grouped by
	 * pop-up time, and one shown flag per group at the same index.
	 */
	private List<QuestionModel> questions;
	private List<ExaminationModel> examinations;
	private List<IsQuestion> examinationShownFlags;
	/**
	 * Playback state entries added by addLogState. submitLog sends the whole list as the JSON body
	 * of each upload.
	 */
	private List<OperationStateLogModel> stateLogs = new ArrayList<>();
	/**
	 * Error toast, built only when the tenth restart fails again. onPause cancels it.
	 */
	private MToast toast;
	String client_timestamp_iso;
	String event_id;
	long start;
	long end;
    private OutlineTextView mInfoView;
	/**
	 * Alert shown when the socket reports this account playing on another device. It is reused,
	 * and the caller checks isShowing so only one is on screen.
	 */
	private final AlertDialogBuilder dialog = new AlertDialogBuilder(this);

	// random value identifying this playback session for the anti-cheat socket
	final double random = Math.random();

	/**
	 * Caller page name injected by ARouter. back() adds a JsMsg result only when it equals web.
	 */
	@Autowired
	String from_page;

	/**
	 * Restart count injected by ARouter from the reTime extra. It is 0 on a normal launch and one
	 * higher after each restartForRetry, and it limits onError to ten restarts.
	 */
	@Autowired
	int reTime;
	/**
	 * Player captured in onPrepared. setPlaybackSpeed applies a speed to it only once it exists.
	 */
	private MediaPlayer mPlayer;

	private AudioManager mAudioManager = null;
	/**
	 * Wall-clock times around a stall and its length in whole seconds. onInfo fills them, and
	 * addLogState records bufferDuration in the stalled entry.
	 */
	private long startBufferTime=0;
	private long endBufferTime=0;
	private long bufferDuration=0;

	private String offlineUrl = "";
	/**
	 * Source last handed to the VideoView. Every uploadVideoLog call receives it.
	 */
	private String playUrl = "";
	String mode = "Native";
	String poster = "";
	String event_type = "video";

	/**
	 * Handler and remaining milliseconds for the countdown on the play-over page. The runnable
	 * below reads and rewrites the counter.
	 */
	private Handler playOverTipHandler=new Handler();
	private long PLAYOVERTIP_DELAYTIME=5000;
	// countdown shown on the "play over" page
	private Runnable playOverTipRunnable=new Runnable() {
		@Override
		public void run() {
			// Each tick takes off 1000 ms and shows the whole seconds left: 5000 becomes 4000,
			// 3000, 2000 and 1000, showing 4, 3, 2 and 1. The tick that finds 1000 resets the
			// counter to 5000 and does not reschedule, which ends the countdown.
			if(PLAYOVERTIP_DELAYTIME>1000){
				PLAYOVERTIP_DELAYTIME=PLAYOVERTIP_DELAYTIME-1000;
				playnext_count_down.setText(getString(R.string.play_over_skip_tip,PLAYOVERTIP_DELAYTIME/1000+""));
				playOverTipHandler.postDelayed(playOverTipRunnable,1000);
			}else{
				PLAYOVERTIP_DELAYTIME=5000;
			}
		}
	};
	/**
	 * isClickPaused records a pause the user caused, and needResume whether buffering or
	 * visibility paused playback that should restart. appisVisible says whether the activity is in
	 * front; the network receiver ignores changes while it is false.
	 */
	private boolean isClickPaused=false;
	private boolean needResume=false;
	private boolean appisVisible = true;

	/**
	 * Runs after the device is unlocked and reapplies the player lock. With the lock engaged the
	 * controls stay hidden and the rotation helper stays stopped; otherwise the controls show and
	 * the helper starts again.
	 */
	private BroadcastReceiver lockReceiver =new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if(Intent.ACTION_USER_PRESENT.equals(intent.getAction())){
				if (isLockFullScreen){
					lock.setBackgroundResource(R.drawable.lock_open);
					hide();
					instance.stop();
				}else{
					lock.setBackgroundResource(R.drawable.lock_close);
					show(sDefaultTimeout);
					instance.start(VideoPlayActivity.this);
				}


			}
		}
	};

	/**
	 * Reacts to connectivity broadcasts only while appisVisible. It hands them to
	 * networkChangeToast, which may start or stop playback.
	 */
	private BroadcastReceiver mNetworkReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {

			String action = intent.getAction();
			Log.e(TAG, "onItemDisplaySelect\uff1aonReceive: " + action);

			if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)&&appisVisible) {
				networkChangeToast(context);

			}

		}
	};
	/**
	 * Download record for the chapter, set in getVideoDetail when GXBManager exists. A finished
	 * download makes the chapter play from local storage, and the record is passed into the video
	 * logs.
	 */
	DownloadCourseNode node=null;
	/**
	 * Drag start and current drag target of a seek, in milliseconds. The seek state entry records
	 * starttime.
	 */
	private long starttime = 0;
	private long endtime = 0;
	DialogNetWorkMob netWorkdialog = null;

	/**
	 * Posts logRunnable every TIME milliseconds. onCompletion and back() remove its callbacks.
	 */
	Handler loghandler = new Handler();
	/**
	 * Sets up the player screen in a fixed order: orientation from the intent, layout, ARouter
	 * injection, the Vitamio check, preferences and views, control state, then the intent's
	 * section, the network dialog and the two receivers. The section has to be handled after
	 * initView, because initIntent and getVideoDetail write to the views.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Drops the saved fragment state before super.onCreate, so the framework does not rebuild
		// fragments from an earlier instance.
		if (savedInstanceState != null) {
			savedInstanceState.remove(FRAGMENTS_TAG);
		}
		audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
		super.onCreate(savedInstanceState);

		// xUtils needs the application before x.http() is used for subtitle downloads. GXBManager
		// is set up here so that getVideoDetail can look up a download record.
		x.Ext.init(getApplication());
		GXBManager.initialize(this);
		// Any orientation other than portrait counts as full screen. The extra defaults to
		// portrait when absent, and restartForRetry passes the current requested orientation back
		// in.
		int currentOrientation = this.getIntent().getIntExtra("currentOrientation", ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);



		if (currentOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT){
			isFullScreenStatue = false;
		}else{
			isFullScreenStatue = true;
		}

		setRequestedOrientation(currentOrientation);
		setContentView(R.layout.video_layout);
		// Injection fills from_page and reTime from the intent extras. It must happen before
		// initIntent, back() and onError read them.
		ARouter.getInstance().inject(this);
		sdkInt = Build.VERSION.SDK_INT;
		registerVolumeChangeReceiver();

		// When Vitamio's native libraries are not ready, the method stops here, before views,
		// preferences, receivers or the intent are set up.
		if (!LibsChecker.checkVitamioLibs(this)){
			Log.e(TAG, "onCreate: checkVitamioLibs \u521d\u59cb\u5316\u5931\u8d25");
			return;
		}

		instance = ScreenSwitchUtils.init(getApplicationContext());
		wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		initSp();
		initView();

		// Sizes the video area to 16:9 for portrait before the first frame. onConfigurationChanged
		// resizes it later.
		setRelativeLayoutPlay(true);
		startLoadingLayout.setVisibility(View.VISIBLE);
		// A touch on the buffering spinner shows the controls only once playback has started.
		// Returning false leaves the touch unconsumed.
		mLoadingView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				if (isPlayed){
					show(sDefaultTimeout);
				}

				return false;
			}
		});

        playnext_count_down.setText(getString(R.string.play_over_skip_tip,PLAYOVERTIP_DELAYTIME/1000+""));

		srt.setId(2);

		setTextBold(srt, true);

		// mCurrentSection is still null at this point, so this call only installs the seek
		// listeners.
		initSeekbar(mCurrentSection);

		initDisplay();

		initSpeed(mSpeedType);
		show(sDefaultTimeout);

		// Routes the launch intent through onNewIntent, so the first section and any later one
		// delivered to this activity take the same initIntent path.
		onNewIntent(getIntent());
		netWorkdialog = DialogNetWorkMob.getIstance(this);

		IntentFilter networkfilter = new IntentFilter();
		networkfilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		// Both receivers are unregistered in onDestroy.
		registerReceiver(mNetworkReceiver, networkfilter);

		IntentFilter lockfilter = new IntentFilter();
		lockfilter.addAction(Intent.ACTION_USER_PRESENT);
		registerReceiver(lockReceiver,lockfilter);

		// The launch log goes out two seconds after creation. It carries whatever section, times
		// and URL are set by then; for an online video the detail request may still be pending.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				BeanUtils.uploadVideoLog(VideoPlayActivity.this,"study-video","lunched","\u89c6\u9891\u52a0\u8f7d",node,
						sectionModel,mCurrentTime,totalTime
				,playUrl,track,fullscreen,0,0);
			}
		},2000);

	}

	private final class ViewHolder {
		TextView label;
		ImageView icon;
	}

	/**
	 * Binds the layout views and makes this activity the listener for the player callbacks and
	 * every clickable control. onClick then dispatches on the view id.
	 */
	private void initView() {
		videoLayout = findViewById(R.id.video_layout);
		mVideoView = findViewById(R.id.videoview);
		sectionName = findViewById(R.id.section_name);
		totalTime = findViewById(R.id.mediacontroller_time_total);
		mVideoView.setOnCompletionListener(this);
		mVideoView.setOnInfoListener(this);
		mVideoView.setOnBufferingUpdateListener(this);
		mVideoView.setOnPreparedListener(this);
		mVideoView.setOnErrorListener(this);


		mVideoView.setOnTouchListener(this);
		videoLayout.setOnClickListener(this);

		startLoadingLayout = findViewById(R.id.video_start_loading);
		playerTitleLayout = findViewById(R.id.player_title_layout);
		playOverTipLayout=findViewById(R.id.play_over_tip_page);

		lastItem_layout = findViewById(R.id.lastItem_layout);
		replayItem_layout = findViewById(R.id.replayItem_layout);
		nextItem_layout = findViewById(R.id.nextItem_layout);

		playnext_count_down = findViewById(R.id.playnext_count_down);

		mLoadingView = findViewById(R.id.video_loading);
		mCurrentTime = findViewById(R.id.mediacontroller_time_current);
		bottomLayout = findViewById(R.id.bottom_layout);
		lock = findViewById(R.id.lock);
		srt = findViewById(R.id.srt);
		mPauseButton = findViewById(R.id.mediacontroller_play_pause);

		mBack = findViewById(R.id.back);

		fullscreenBtn = findViewById(R.id.full_screen);

		mSeekBar = findViewById(R.id.seekbar);

		mDisplayType = findViewById(R.id.play_display);

		mSpeedType = findViewById(R.id.play_speed);


		mPauseButton.setOnClickListener(this);
		fullscreenBtn.setOnClickListener(this);
		mDisplayType.setOnClickListener(this);
		mSpeedType.setOnClickListener(this);
		mBack.setOnClickListener(this);

		lastItem_layout.setOnClickListener(this);
		replayItem_layout.setOnClickListener(this);
		nextItem_layout.setOnClickListener(this);
		lock.setOnClickListener(this);
		playOverTipLayout.setOnClickListener(this);
	}

	/**
	 * Sets the speed label from the global speedOption. Values 1, 2 and 3 pick the three speed
	 * strings, and any other value leaves the text unchanged.
	 */
	private void initSpeed(TextView mTextView){
		if (mTextView!=null){
			if (Constants.speedOption == 1){
				mTextView.setText(getResources().getString( R.string.play_speed_1_0f));
			}
			if (Constants.speedOption == 2){
				mTextView.setText(getResources().getString(R.string.play_speed_1_5f));
			}
			if (Constants.speedOption == 3){
				mTextView.setText(getResources().getString(R.string.play_speed_2_0f));
			}

		}
	}


	/**
	 * Sets the quality label from the global isHighDisplay. Values 3, 2 and 1 match the 720p, 480p
	 * and 360p sources that initHighDisplay chooses.
	 */
	private void initDisplay(){

		if (Constants.isHighDisplay == 3){

			mDisplayType.setText(getResources().getString(R.string.play_display_pressed));
		}else if(Constants.isHighDisplay == 2){

			mDisplayType.setText(getResources().getString(R.string.play_display_normal));
		}else if (Constants.isHighDisplay == 1){

			mDisplayType.setText(getResources().getString(R.string.play_display_smooth));
		}

	}

	/**
	 * Installs the drag listener and a touch listener that returns false, so the seek bar still
	 * handles its touches itself.
	 */
	private void initSeekbar(PlaySectionModel section) {
		if(section !=null){
			section.isSeek();
		}
		if (mSeekBar == null) {
			return;
		}

		mSeekBar.setOnSeekBarChangeListener(mSeekSeekListener);
		mSeekBar.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});
		mSeekBar.setThumbOffset(1);
	}

	/**
	 * Opens the three preference files with one editor each. Later writes go through these editors
	 * and are committed at once.
	 */
	@SuppressLint("WrongConstant")
	private void initSp() {
		progresssp = getSharedPreferences(PROGRESS_FILE,
				Context.MODE_APPEND);
		progresseditor = progresssp.edit();
		maxprogresssp = getSharedPreferences(MAXPROGRESS_FILE,
				Context.MODE_APPEND);
		maxprogresseditor = maxprogresssp.edit();

		exampopupsp = getSharedPreferences(EXAMPOPUP_FILE,
				Context.MODE_APPEND);
		exampopupeditor = exampopupsp.edit();
	}

	/**
	 * Also called from onCreate with the launch intent. Each call that carries a section starts
	 * loading that section.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		initIntent(intent);
	}

	/**
	 * Handles a section passed as a serializable extra. It logs the current state, clears the
	 * player and zeroes the controls, requests the video details, and then checks the campaign
	 * dialog. Intents without extras or without a section are ignored.
	 */
	@SuppressWarnings("static-access")
	private void initIntent(Intent intent) {
		Bundle bundle = intent.getExtras();
		if (bundle != null) {
			if (bundle.containsKey("section")) {
				sectionModel = (PlaySectionModel) bundle.getSerializable("section");

				Log.e(TAG, "initIntent: "+sectionModel.getType() );

				commitLogMessage(sectionModel);

				setLoadingBeforePlay();
				getVideoDetail(sectionModel);
				// isContinue is true only for restarts made by restartForRetry, so retries skip
				// the campaign check.
				courseActivity(sectionModel, intent.getBooleanExtra("isContinue", false));

			}
		}
	}

	/**
	 * Uses the Paint's fake bold. A null view or paint is skipped, and any Throwable from the
	 * paint is ignored.
	 */
	public void setTextBold(TextView textView, boolean bold) {
		if (textView != null)
			try {
				Paint paint = textView.getPaint();
				if (paint != null)
					paint.setFakeBoldText(bold);
			} catch (Throwable throwable) {
			}
	}

	// restarts this activity for the same section, counting the retries
	private void restartForRetry(PlaySectionModel section){
		// The new instance receives the same section, caller page and requested orientation, plus
		// reTime one higher. This instance finishes right after starting it.
		Intent intent = new Intent(this, VideoPlayActivity.class);
		intent.putExtra("section", section);
		intent.putExtra("from_page", from_page);
		intent.putExtra("reTime", reTime+1);
		intent.putExtra("currentOrientation", getRequestedOrientation());
		intent.putExtra("isContinue", true);
		Log.e(TAG, "getVideoDetail2: "+reTime );
		startActivity(intent);
		finish();
	}

	/**
	 * Returns true only when no answer is stored under dialogKey in MMKV and learnRating has
	 * reached numberOfStudy. For example, a rating of 80 with a threshold of 60 and no stored flag
	 * gives true. Once a dialog button has stored true under the key, the result is false
	 * afterwards. A rating of -1, used when the response lacks it, gives false for any threshold
	 * above -1.
	 */
	private boolean getIsShowDialog(String dialogKey,int learnRating,int numberOfStudy) {
		boolean isShow = false;
		boolean notShow = MMKV.defaultMMKV().decodeBool(dialogKey,false);


		if(notShow){
			isShow = false;
		} else if(learnRating >= numberOfStudy) {
			isShow = true;
		} else {
			isShow =false;
		}

		return isShow;
	}

	/**
	 * Returns the two class ids as [early, late], except when isLate is true and isShortWriting is
	 * false, which gives [late, early]. For example, (true, false, A, B) gives [B, A], and the
	 * other three combinations give [A, B]. dialogShow passes them to the dialog in this order.
	 */
	private ArrayList sortClassId (boolean isLate, boolean isShortWriting, String early, String late){

		ArrayList arrayList = new ArrayList();
		if(isLate && isShortWriting){
			arrayList.clear();
			arrayList.add(early);
			arrayList.add(late);
		}
		if(isLate && !isShortWriting){
			arrayList.clear();
			arrayList.add(late);
			arrayList.add(early);
		}
		if(!isLate && isShortWriting){
			arrayList.clear();
			arrayList.add(early);
			arrayList.add(late);
		}
		if(!isLate && !isShortWriting){
			arrayList.clear();
			arrayList.add(early);
			arrayList.add(late);
		}

		return arrayList;
	}

	/**
	 * True when an active network exists and reports itself available. It does not check the
	 * connection type.
	 */
	public boolean isNetworkConnected() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ni = cm.getActiveNetworkInfo();
		return ni != null && ni.isAvailable();
	}

	/**
	 * True only when classId is one of three fixed campaign class ids, the same ids that
	 * courseActivity checks.
	 */
	public boolean getContainsActivitys(String classId){
		boolean containsActivitys =false;
		ArrayList arrayList = new ArrayList();
		String hijackFirstClassId = "30215";
		String shoppingFirstClassId = "27891";
		String shortWritingSecondClassId = "27883";
		arrayList.add(hijackFirstClassId);
		arrayList.add(shoppingFirstClassId);
		arrayList.add(shortWritingSecondClassId);

		if(arrayList.contains(classId)){
			containsActivitys = true;
		}else{
			containsActivitys = false;
		}
		return  containsActivitys;
	}

	/**
	 * Fills sectionModel and starts playback by one of two paths. A finished download plays the
	 * local file with locally cached questions and subtitles. Otherwise the chapter endpoint is
	 * fetched, and its response sets the title, URLs, seek and speed permissions, learn status and
	 * the server's furthest position before play. Both paths set the saved resume position and
	 * seed the furthest-position entry first.
	 */
	private void getVideoDetail(PlaySectionModel section) {
		if(GXBManager.getInstance()!=null)
			node = GXBManager.getInstance().getNode(this, section.getChapterId());

		// state 4: the video has been fully downloaded
		if (node != null && node.getState() == MDownloadPlugin.downloadStatus.DOWNLOAD_STATUS_FINISHED.value()) {
			String videoname = node.getVideoName();
			// The title is the file name before its last dot, so lesson1.mp4 gives lesson1. The
			// media URL points at that file in DOWNLOAD_PATH.
			sectionModel.setTitle(videoname.substring(0, videoname.lastIndexOf(".")));
			sectionModel.setMediaUrl("file:/"+Constants.DOWNLOAD_PATH+node.getVideoName());
			String trackName = sectionModel.getTitle();
			if (trackName.contains(".mp4")) {
				trackName = trackName.replace(".mp4", "");
			}
			// The subtitle path is built from the title the same way onPrepared builds it, so both
			// look at the same .srt file.
			File srtName = new File(Constants.VIDEO_SRT_PATH+trackName+".srt");

			sectionModel.setVideoSrt(srtName.getAbsolutePath());
			// Tag 1 marks a local file. setCourseMedia, the network handling and onError branch on
			// it.
			sectionModel.setOpenVideoTag(1);

			// Position keys are the plain concatenation of the user, school, class and chapter
			// ids; ids 7, 2, 15 and 301 give the key 7215301. The value is in whole seconds, and 0
			// when nothing was saved.
			int maxTime = readVideoProgress(this, sectionModel.getUid()+sectionModel.getSchoolId()+sectionModel.getClassId()+sectionModel.getChapterId());

			sectionModel.setProgress(MCTime.timeWithSeconds(maxTime));
			// Seeds the furthest-position entry when it is absent. An existing entry only grows to
			// the current second.
			saveMaxProgress(sectionModel);

			// Questions for a downloaded chapter come from a per-chapter cache. When nothing is
			// cached, no quiz is set up.
			String questionJsonString = com.mirivio.teacher.common.download.SPUtils.getQuestionData(sectionModel.getChapterId(), VideoPlayActivity.this);
			if(!TextUtils.isEmpty(questionJsonString)){
				getQuestionObject(questionJsonString);
			}

			sectionName.setText(sectionModel.getTitle());
			play(sectionModel);
		} else {
			// Online path. The request is asynchronous, so the screen keeps its loading state
			// until the callback either plays the section or reports an error.
			String url = Constants.HOST + "/study/class/" + section.getClassId()+"/chapter/"+section.getChapterId();

			OkManager.getInstance().asyncGetJsonObjectByURL(url, new OkManager.CallBackJsonObject() {
				@Override
				public void onResponse(JSONObject response, String result, boolean status, String message) {
					try {
						Log.e("devlog", "videoDetail:" + response.toString());
						if (response.has("questionList")) {
							getQuestionObject(response.getString("questionList"));
						}

						// The video fields sit two levels deep, under data, then data, then video.
						// Each level is parsed from its string form, so a missing key throws, and
						// the catch below stops before playing.
						if (response.has("data")) {
							JSONObject digitalCourseWares = new JSONObject(response.getString("data"));
							JSONObject innerData = new JSONObject(digitalCourseWares.getString("data"));
							JSONObject video = new JSONObject(innerData.getString("video"));

							sectionModel.setTitle(video.getString("title"));
							sectionModel.setVideoId(video.getString("videoId"));
							sectionModel.setVideoCover(video.getString("cover"));
							sectionModel.setVideoSrt(video.getString("srt"));
							sectionModel.setMediaUrl(video.getString("file"));

							// When the response lacks these keys, seeking stays restricted and
							// speed change stays allowed. Only the value 1 enables either
							// permission.
							String isSeek = "0";
							String isSpeed = "1";
							try {
								isSeek = video.getString("isSeek");
							} catch (JSONException e) {
								e.printStackTrace();
							}
							try {
								isSpeed = video.getString("isSpeed");
							} catch (JSONException e) {
								e.printStackTrace();
							}

							if(isSeek.equals("1")){
								sectionModel.setSeek(true);
							}else {
								sectionModel.setSeek(false);
							}
							if(isSpeed.equals("1")){
								sectionModel.setSpeed(true);
							}else {
								sectionModel.setSpeed(false);
							}


							// Tag 0 marks an online source, which makes setCourseMedia build the
							// transcoded quality URLs.
							sectionModel.setOpenVideoTag(0);

							track = sectionModel.getVideoSrt();
							sectionModel.setLearnStatus(video.getString("learnStatus"));
							int maxTime = readVideoProgress(VideoPlayActivity.this,
									sectionModel.getUid()+sectionModel.getSchoolId()+sectionModel.getClassId()+sectionModel.getChapterId());

							sectionModel.setProgress(MCTime.timeWithSeconds(maxTime));

							// The server's furthest position only seeds the local entry when the
							// device has none, because saveMaxProgress keeps an existing entry.
							sectionModel.setMaxViewTime(MCTime.timeWithSeconds(video.getInt("maxViewTime")));
							saveMaxProgress(sectionModel);

							sectionName.setText(sectionModel.getTitle());
							Log.e(TAG, "onResponse: -------"+new Gson().toJson(sectionModel) );
							play(sectionModel);


						} else
						{
							// A response without data hides the start loading layout and shows the
							// load error toast. No playback starts.
							startPlayLoadingVisible();
							ToastUtils.showShort(getResources().getString(R.string.getvideo_error));
						}
						// download the subtitle file if it is not cached yet
						String trackName = sectionModel.getTitle();

						if (trackName.contains(".mp4")) {
							trackName = trackName.replace(".mp4", "");
						}
						// The subtitle is downloaded only when a URL is present and the
						// title-named .srt file is absent. The callbacks ignore the result;
						// onPrepared reads whichever file exists when the player becomes ready.
						if(!sectionModel.getVideoSrt().equals("")){
							if (!new File(Constants.VIDEO_SRT_PATH+trackName+".srt").exists()){
								track = sectionModel.getVideoSrt();
								RequestParams param = new RequestParams(sectionModel.getVideoSrt());
								param.setSaveFilePath(Constants.VIDEO_SRT_PATH+trackName+".srt");
								x.http().get(param, new Callback.ProgressCallback<File>() {
									@Override
									public void onWaiting() {

									}

									@Override
									public void onStarted() {

									}

									@Override
									public void onLoading(long total, long current, boolean isDownloading) {

									}

									@Override
									public void onSuccess(File result) {
									}

									@Override
									public void onError(Throwable ex, boolean isOnCallback) {
										ex.printStackTrace();

									}

									@Override
									public void onCancelled(Callback.CancelledException cex) {

									}

									@Override
									public void onFinished() {

									}
								});
							}
						}

					} catch (Exception e) {
						Log.e(TAG, "onResponse: error"+e.toString() );
						e.printStackTrace();
					}
				}
			}, new OkManager.CallBackError() {
				// Request failures hide the start loading layout and show the load error toast.
				@Override
				public void onResponse(int errorCode) {
					startPlayLoadingVisible();
					ToastUtils.showShort(getResources().getString(R.string.getvideo_error));
				}
			});
			Log.e(TAG, "getVideoDetail: url"+url );
		}

	}

	/**
	 * Decides whether to show the campaign recommendation. It runs only on a first launch, not a
	 * retry, for the three fixed class ids and with a network. It then chains three requests: the
	 * campaign config, the user's per-class evaluations, and the class schedule in
	 * requestIsShowDialog.
	 */
	private void courseActivity(PlaySectionModel sectionModel,boolean isContinue){
		String classId = sectionModel.getClassId();
		String access_token = sectionModel.getToken();
		ArrayList arrayList = new ArrayList();
		ArrayList isClickedDialogArrayList = new ArrayList();
		String shoppingFirstClassId = "30215";
		String shoppingSecondClassId = "27891";
		String shortWritingSecondClassId = "27883";

		arrayList.add(shoppingFirstClassId);
		arrayList.add(shoppingSecondClassId);
		arrayList.add(shortWritingSecondClassId);
		String dialogkey= access_token+classId;

		if(!isContinue){
			if(arrayList.contains(classId)){
				if(isNetworkConnected()){
					String hortActivityConfigUrl = Constants.HOST + "/study/hmooc/config/api";
					RequestParams configParams = new RequestParams(hortActivityConfigUrl);
					HttpXUtils3Manager.getHttpRequest(this,configParams,new XUtils3Callback() {
						@Override
						public void onSuccess(String result) {
							try {
								JSONObject jsonObject = new JSONObject(result.toString());
								long curTime = jsonObject.getLong("curTime");
								long endTime = jsonObject.getLong("endTime");
								int leastSchedule = jsonObject.getInt("leastSchedule");

								// The campaign has ended when its end time is not after the
								// server's current time, and then nothing more is requested.
								if(endTime <= curTime){
									return;
								}
								String hortActivityScoreUrl = Constants.HOST + "/study/hmooc/activity/evaluations/user/api?access_token="+access_token;
								RequestParams params = new RequestParams(hortActivityScoreUrl);
								HttpXUtils3Manager.getHttpRequest(VideoPlayActivity.this,params,new XUtils3Callback() {
									@Override
									public void onSuccess(String result) {
										try {
											JSONObject data = new JSONObject(result.toString());
											if(data.has("data")){
												JSONObject dataAll = new JSONObject(data.getString("data"));

												String firstClassId = (String) arrayList.get(0);
												String secondClassId = (String) arrayList.get(1);
												String thirdClassId = (String) arrayList.get(2);

												boolean firstBoolean = false;
												boolean secondBoolean = false;
												boolean thirdBoolean = false;

												// Class ids missing from the evaluation map count as
												// false.
												if(dataAll.has(firstClassId)){
													firstBoolean = dataAll.getBoolean(firstClassId);
												}
												if(dataAll.has(secondClassId)){
													secondBoolean = dataAll.getBoolean(secondClassId);
												}
												if(dataAll.has(thirdClassId)){
													thirdBoolean = dataAll.getBoolean(thirdClassId);
												}
												ArrayList currentList = null;

												// For the current class, the other two ids and their
												// flags go to sortClassId, so the list holds the two
												// classes other than this one. For example, watching
												// the second id passes the first and the third.
												if(classId.equals(firstClassId)){
													currentList = sortClassId(secondBoolean,thirdBoolean,secondClassId, thirdClassId);
												}else if(classId.equals(secondClassId)){

													currentList = sortClassId(firstBoolean,thirdBoolean,firstClassId, thirdClassId);
												}else if(classId.equals(thirdClassId)){

													currentList = sortClassId(firstBoolean,secondBoolean,firstClassId, secondClassId);
												}else{

													currentList = sortClassId(firstBoolean,secondBoolean,firstClassId, secondClassId);
												}

												isClickedDialogArrayList.clear();
												isClickedDialogArrayList.addAll(currentList);

												requestIsShowDialog(classId,access_token,isClickedDialogArrayList,leastSchedule);

											}

										}catch (Exception e){
											Log.e("devlog", "videoDetail:Exception" + e.toString());
											e.printStackTrace();
										}
									}

									@Override
									public void onError(Throwable ex, String message) {
										startPlayLoadingVisible();
										ToastUtils.showShort(getResources().getString(R.string.getvideo_error));
									}

									@Override
									public void onFinished() {

									}
								});

							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

						@Override
						public void onError(Throwable ex, String message) {
							Log.e("devlog", "videoDetail:config/api" + message);
						}

						@Override
						public void onFinished() {

						}
					});
				}
			}
		}

	}

	/**
	 * Reads learnRating from the class schedule endpoint, using -1 when the key is absent. It
	 * shows the dialog when getIsShowDialog allows it and at least two class ids are ready,
	 * because dialogShow reads indices 0 and 1.
	 */
	private void requestIsShowDialog(String classId, String access_token,ArrayList isClickedDialogArrayList, int leastSchedule){
		String dialogkey= access_token+classId;
		String scheduleUrl = Constants.HOST + "/study/class/" + classId + "/schedule/api?access_token=" + access_token;
		RequestParams scheduleParams = new RequestParams(scheduleUrl);
		Log.e(TAG, "requestIsShowDialog: "+scheduleUrl );

		HttpXUtils3Manager.getHttpRequest(this,scheduleParams,new XUtils3Callback() {
			@Override
			public void onSuccess(String result) {
				try {
					Log.e("devlog", "videoDetail:" + result.toString());
					JSONObject data = new JSONObject(result.toString());
					int learnRating = -1;
					if(data.has("learnRating")){
						learnRating = data.getInt("learnRating");
					}
					boolean isShow = getIsShowDialog(dialogkey,learnRating,leastSchedule);
					if(isShow && (isClickedDialogArrayList.size()>=2)){

						dialogShow(isClickedDialogArrayList,classId,dialogkey);

					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onError(Throwable ex, String message) {
				startPlayLoadingVisible();
				ToastUtils.showShort(getResources().getString(R.string.getvideo_error));
			}

			@Override
			public void onFinished() {

			}
		});

	}

	/**
	 * Builds the recommendation dialog with the two class ids as integers and starts the
	 * CHECKOUT_DIALOG loop, which re-posts every second. Each button removes that message first,
	 * which ends the loop. All three buttons store true under dialogkey, so getIsShowDialog
	 * returns false on later launches.
	 */
	private void dialogShow(ArrayList isClickedDialogArrayList,String classId ,String dialogkey ) {

		dialogCustomRecommend = DialogCustomRecommend.getIstance(VideoPlayActivity.this,false,
				Integer.parseInt((String) isClickedDialogArrayList.get(0)),
				Integer.parseInt((String) isClickedDialogArrayList.get(1)));

		// keeps the video paused while the dialog is showing
		mHandler.sendEmptyMessage(CHECKOUT_DIALOG);

		dialogCustomRecommend.setNoOnclickListener(new DialogCustomRecommend.onNoOnclickListener() {
			@Override
			public void onNoClick() {

				mHandler.removeMessages(CHECKOUT_DIALOG);

				if(dialogCustomRecommend !=null&&dialogCustomRecommend.isShowing()) {
					dialogCustomRecommend.dismiss();
				}

				// No keeps the user in the player and restarts the playback that the loop paused.
				if(!isPlaying()){
					startPlay();
				}
				MMKV.defaultMMKV().encode(dialogkey, true);
				show(sDefaultTimeout);
			}
		});

		dialogCustomRecommend.setYesOnclickListener(new DialogCustomRecommend.onYesOnclickListener() {
			@Override
			public void onYesOnclick() {
				mHandler.removeMessages(CHECKOUT_DIALOG);

				// Yes returns RESULT_OK to the caller with the class id and a tab suffix, then
				// closes the player. The icon button below returns the tapped class id with an
				// empty tab.
				Intent returnIntent = new Intent();
				returnIntent.putExtra("class_id", Integer.parseInt(classId));
				returnIntent.putExtra("tab_4", "&tab=4");
				setResult(RESULT_OK, returnIntent);

				MMKV.defaultMMKV().encode(dialogkey,true);
				finish();

			}
		});

		dialogCustomRecommend.setIvOnclickListener(new DialogCustomRecommend.onIvOnclickListener() {
			@Override
			public void onIvClick(int classId) {
				mHandler.removeMessages(CHECKOUT_DIALOG);

				Intent returnIntent = new Intent();
				returnIntent.putExtra("class_id", classId);
				returnIntent.putExtra("tab_4", "");
				setResult(RESULT_OK, returnIntent);

				MMKV.defaultMMKV().encode(dialogkey,true);
				finish();
			}
		});

	}


	/**
	 * Parses the question JSON and groups the questions by videoTimeNode. For example, questions
	 * at 30, 30 and 90 seconds give two examinations, one at 30 with two questions and one at 90
	 * with one, each with a new IsQuestion flag. Group order follows HashSet iteration, so it is
	 * not sorted by time; setProgress only needs the two lists to share indexes.
	 */
	private void getQuestionObject(String data){
		try {
			JSONArray jsonArray = new JSONArray(data);
			questions = new ArrayList<>();
			for(int i=0;i<jsonArray.length();i++){
				QuestionModel questionModel = new QuestionModel();
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				questionModel.setQuestionId(jsonObject.getString("questionId"));
				questionModel.setQuestionType(jsonObject.getString("questionType"));
				questionModel.setName(jsonObject.getString("name"));
				questionModel.setQuestionName(jsonObject.getString("questionName"));
				questionModel.setComment(jsonObject.getString("comment"));
				questionModel.setVideoTimeNode(jsonObject.getInt("videoTimeNode"));
				if(jsonObject.has("answerList")){
					JSONArray answerListJsonarray = new JSONArray(jsonObject.getString("answerList"));
					List<AnswerOptionModel> answerOptionModels = new ArrayList<>();
					for(int j = 0;j<answerListJsonarray.length();j++){
						AnswerOptionModel answerOptionModel = new AnswerOptionModel();
						JSONObject answerListObject = answerListJsonarray.getJSONObject(j);
						answerOptionModel.setAnswerId(answerListObject.getString("answerId"));
						answerOptionModel.setQuestionId(answerListObject.getString("quizQuestionId"));
						answerOptionModel.setAnswerText(answerListObject.getString("text"));
						// An answer is correct only when its correct field is the string 1.
						if(answerListObject.getString("correct").equals("1")){
							answerOptionModel.setCorrect(true);
						}else{
							answerOptionModel.setCorrect(false);
						}
						answerOptionModels.add(answerOptionModel);
					}
					questionModel.setOptions(answerOptionModels);
				}
				questions.add(questionModel);
			}
			// The set keeps each time once, which yields one examination per distinct time.
			Set findSet = new HashSet();
			for(int i=0;i<questions.size();i++){
				findSet.add(questions.get(i).getVideoTimeNode());
			}

			// group the questions by the video time at which they pop up
			examinations = new ArrayList<>();
			examinationShownFlags = new ArrayList<>();
			Iterator iter = findSet.iterator();
			while(iter.hasNext()){
				int videoTimeNode = (int) iter.next();
				List<QuestionModel> questionModels = new ArrayList<>();
				ExaminationModel examinationModel = new ExaminationModel();
				for (int i = 0; i < questions.size(); i++) {
					if (videoTimeNode == questions.get(i).getVideoTimeNode()) {
						questionModels.add(questions.get(i));
					}
				}
				examinationModel.setExaminationTime(videoTimeNode);
				examinationModel.setQuestions(questionModels);
				examinations.add(examinationModel);
				IsQuestion isQuestion=new IsQuestion();
				examinationShownFlags.add(isQuestion);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Resumes or pauses playback as the activity enters or leaves the foreground; onResume passes
	 * true and onPause false. Going visible after completion restarts from the current second.
	 * Otherwise a started video resumes, seeking first when a quiz has just returned. Going hidden
	 * pauses through stopPlayer and stops the progress ticks. Exceptions are swallowed.
	 */
	public void setUserVisibleHint(boolean isVisibleToUser) {
        try {
            appisVisible = isVisibleToUser;
            if (isVisibleToUser) {
				if(isFinishPlay){
					// Seeks to whole seconds, so 12.7 s becomes 12 000 ms.
					mVideoView.seekTo(getCurrentDuratoin()*1000);
					startPlayer();
					mHandler.sendEmptyMessage(SHOW_PROGRESS);
					return;
				}

				if (isPlayed) {
					if (needSeekAfterQuiz) {
						mVideoView.seekTo(getCurrentDuratoin()*1000);
					}
					startPlayer();
					needSeekAfterQuiz = false;
				}
				mHandler.sendEmptyMessage(SHOW_PROGRESS);
            } else {
                stopPlayer();
                mHandler.removeMessages(SHOW_PROGRESS);
            }
            needResume = isVisibleToUser;
        }catch (Exception e){

		}
	}

	 public void uploadLog(){
			RequestParams params = new RequestParams("");

		 params.setAsJsonContent(true);

			params.setBodyContent("");

	}

	/**
	 * Opens the Socket.IO connection on every resume, with this session's random value and the
	 * user id in the query. It registers the event listeners and then resumes playback. It reads
	 * sectionModel, so the activity must have been started with a section.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		            SocketUtils.getInstance().init(Constants.SOCKET_HOST + "?a="+random+"&b="+sectionModel.getUid());
		            SocketUtils.getInstance().mSocket
							.on("connect", new Emitter.Listener() {
								@Override
								public void call(Object... args) {
								}
							})
							.on("connect_error", new Emitter.Listener() {
								@Override
								public void call(Object... args) {
								}
							}).on("connect_timeout", new Emitter.Listener() {
								@Override
								public void call(Object... args) {
									Log.e("devlog", "socket.io\u2014\u2014connect_timeout");
								}
							}).on("checkConflict", new Emitter.Listener() {
								@Override
								public void call(Object... args) {
									// payload: "conflict|deviceIdentity|userId|random"
									boolean conflict= false;
									double otherRandom=0;
									String userId = "";
									if(args[0] != null){
										// The payload is split on the pipe character, escaped
										// because split takes a regular expression. Four fields
										// are read, so a payload must carry at least four.
										String[] parms = args[0].toString().split("\\|");
										// Boolean.valueOf gives true only for the text true, in
										// any letter case.
										conflict = Boolean.valueOf(parms[0].toString());
										String  conflictDeviceIdentity = parms[1];
										userId = parms[2];
										// An "undefined" session value leaves otherRandom at 0,
										// which is treated as another session when the other
										// checks pass.
										if(!parms[3].equals("undefined"))
										otherRandom = Double.valueOf(parms[3].toString());
									}

									// A conflict counts only for this user and a different session
									// value. For example, the payload true|dev|42|0.25 with uid 42
									// and this session's random of 0.61 pauses playback and shows
									// the alert. The same payload carrying 0.61 is this session's
									// own and is ignored.
									if(conflict && userId.equals(sectionModel.getUid()) && otherRandom!=random){
										// The socket callback posts this work to the main thread
										// because it touches the player and a dialog.
										runOnUiThread(new Runnable() {
											@Override
											public void run() {
												if(mVideoView!=null && mVideoView.isPlaying()){

													isClickPaused =true;
													// Course types 0 and 1 record a pause entry and
													// commit the log before pausing.
													if (sectionModel.getType().equals("0") || sectionModel.getType().equals("1")) {
														addLogState(sectionModel,"pause");
														commitLogMessage(sectionModel);
													}

													doPauseResume();
												}
												if(!dialog.isShowing()){
													dialog.setContentView("\u68c0\u6d4b\u5230\u8d26\u53f7\u5728\u591a\u4e2a\u8bbe\u5907\u64ad\u653e\u89c6\u9891\uff0c\u8bf7\u5728\u5176\u5b83\u8bbe\u5907\u9000\u51fa\u64ad\u653e\u3002")
															.setPositiveBtnText("\u786e\u5b9a")
															.setPositiveListener(new View.OnClickListener() {
																@Override
																public void onClick(View v) {
																	dialog.dismiss();
																}
															}).show();
												}
											}
										});


									}
								}
							}).on("disconnect",new Emitter.Listener(){
								@Override
								public void call(Object... args) {
									Log.e("devlog","socket.io_disconnect");
								}
							});
		SocketUtils.getInstance().mSocket.connect();

		setUserVisibleHint(true);


	}

	@Override
	protected void onPause() {
		if(SocketUtils.getInstance().mSocket !=null){
			SocketUtils.getInstance().mSocket.disconnect();
			SocketUtils.getInstance().mSocket.off("checkConflict");
		 }
		setUserVisibleHint(false);
		if(toast!=null){
			toast.cancel();
		}
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		unregisterVolumeChangeReceiver();
        releasePlayer();
        isPlayed = false;
        isFinishPlay =false;
        if(mHandler!=null)mHandler.removeMessages(SHOW_PROGRESS);
		try{
			unregisterReceiver(mNetworkReceiver);
			unregisterReceiver(lockReceiver);

		}catch (Exception e){
			e.getStackTrace();
		}

		uploadLearnTime();
		super.onDestroy();
		if(dialogCustomRecommend !=null && dialogCustomRecommend.isShowing()){
			dialogCustomRecommend.dismiss();
		}

	}


	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {

			if (mAudioManager != null) {
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					switch (event.getKeyCode()) {
						case KeyEvent.KEYCODE_MEDIA_NEXT:
							int currentVolume = mAudioManager
									.getStreamVolume(AudioManager.STREAM_MUSIC) - 2;
							if (currentVolume <= 0) {
								currentVolume = 0;
							}
							mAudioManager.setStreamVolume(
									AudioManager.STREAM_MUSIC, currentVolume,
									AudioManager.FLAG_SHOW_UI
											| AudioManager.FLAG_PLAY_SOUND);
						return true;
						case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
							currentVolume = mAudioManager
									.getStreamVolume(AudioManager.STREAM_MUSIC) + 2;
								if (currentVolume >= mAudioManager
										.getStreamMaxVolume(AudioManager.STREAM_MUSIC)) {
									currentVolume = mAudioManager
											.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
								}
								mAudioManager.setStreamVolume(
										AudioManager.STREAM_MUSIC, currentVolume,
										AudioManager.FLAG_SHOW_UI
												| AudioManager.FLAG_PLAY_SOUND);
							return true;
						case KeyEvent.KEYCODE_HEADSETHOOK:
						case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE: {
							if (isPlaying()) {
								stopPlayer();
							} else {
								startPlay();
							}
							return true;
						}
					}
				}
			}
		return super.dispatchKeyEvent(event);
	}

	/**
	 * Decides from the active network whether playback may run, and returns whether it was
	 * allowed. Wi-Fi starts playback and Ethernet changes nothing. On mobile data, a section not
	 * of type 1 plays only when the MMKV switch allows it; otherwise it pauses and the mobile-data
	 * dialog opens. Other network types play only a local file. The play button also goes through
	 * here, so pressing play on mobile data without permission opens the dialog instead of
	 * playing.
	 */
	private boolean networkChangeToast(Context context) {
		boolean isConnect = false;
		mConnectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		netInfo = mConnectivityManager.getActiveNetworkInfo();
		if (netInfo != null && netInfo.isAvailable()) {
			isConnect = true;

			if (netInfo.getType() == ConnectivityManager.TYPE_WIFI) {
				isConnect = true;
					startPlay();
					isPlayed = true;
			} else if (netInfo.getType() == ConnectivityManager.TYPE_ETHERNET) {
				isConnect = true;

			} else if (netInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
				if (sectionModel !=null&&!sectionModel.getType().equals("1")) {
					// on mobile data, play only if the user allowed it
					boolean isAllow = MMKV.defaultMMKV().decodeBool(MmkvConfig.MOB_NET_SWITCH,false);
					Log.e("devlog", "***isallow:" + isAllow);

					if(isAllow){
							startPlay();
							isPlayed = true;
							ToastUtils.showShort(getString(R.string.network_allow_tip));
					}else {
						stopPlayer();
						needResume =true;
						isPlayed = false;
						showDialog();
						isConnect = false;
					}
				} else {
					isConnect = false;
				}
			} else {
				isConnect = false;
				Log.e("devlog", "***network_none");
				// downloaded videos can still be played
				if (sectionModel != null && (sectionModel.getOpenVideoTag() == 1)) {
						startPlay();
						isPlayed = true;
						isConnect = true;
				}
			}
		} else {
			Log.e("devlog", "***network_no");
			autoPlayLoadingBeforePlay();
			if((mVideoView!=null)||(mPauseButton!=null)){
				// With no network at all, an online section that is playing is paused. Every other
				// case starts playback, which lets a local file keep going.
				if (sectionModel.getOpenVideoTag()!=1 && mVideoView.isPlaying()) {
					stopPlayer();
					mPauseButton.setImageResource(R.drawable.video_pause);
				}else{
					startPlay();
					isPlayed = true;
					isConnect = true;
				}
			}
		}
		return isConnect;
	}

	/**
	 * Shows the mobile-data dialog only if it is not already showing. The checkbox writes the
	 * permission switch at once, and both buttons only dismiss, so the choice takes effect on the
	 * next connectivity change or play press.
	 */
	private void showDialog() {
		if(netWorkdialog.isShowing()){
			return;
		}
		netWorkdialog.setCancelable(false);
		netWorkdialog.setNoOnclickListener(new DialogNetWorkMob.onNoOnclickListener() {
			@Override
			public void onNoClick() {
				netWorkdialog.dismiss();
			}
		});

		netWorkdialog.setOnCheckBoxChange(new DialogNetWorkMob.onCheckBoxChange() {
			@Override
			public void onCheckBoxChange(CompoundButton buttonView, boolean isChecked) {
				MMKV.defaultMMKV().encode(MmkvConfig.MOB_NET_SWITCH,isChecked);
			}
		});

		netWorkdialog.setYesOnclickListener(new DialogNetWorkMob.onYesOnclickListener() {
			@Override
			public void onYesOnclick() {
				netWorkdialog.dismiss();
			}
		});


		netWorkdialog.show();

	}

	/**
	 * Finds the current chapter in videoDataList and plays the one after it. It reuses
	 * sectionModel with the next chapter's id and learn status and reloads the details through
	 * getVideoDetail. For example, with chapters A, B and C and B current, the index goes from 1
	 * to 2 and C plays; a chapter not in the list leaves -1, so the first entry plays. Exceptions
	 * are logged and nothing plays.
	 */
	public void playNext(PlaySectionModel sectionModel){
		int current = 0;
		List<VideoModel> modelList = videoDataList;
		try {
			for (int i = 0; i < modelList.size(); i++) {
				if (modelList.get(i).getChapterId().equals(sectionModel.getChapterId())) {
					current = i;
					break;
				} else {
					current = -1;
				}
			}

			current=current+1;
			if (current < modelList.size()) {
				VideoModel videoModel=null;
				while((videoModel = modelList.get(current))==null){
					current++;
				}
				sectionModel.setChapterId(videoModel.getChapterId());
				sectionModel.setLearnStatus(videoModel.getLearnStatus()+"");
				getVideoDetail(sectionModel);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Like playNext but steps back one entry; lastItem_layout calls it only when theSectionIsFirst
	 * is false. A chapter not in the list gives index -2, whose lookup throws and is caught, so
	 * nothing plays.
	 */
	public void playLast(PlaySectionModel sectionModel) {
		int current = 0;
		List<VideoModel> modelList = videoDataList;
		try {
			for (int i = 0; i < modelList.size(); i++) {
				if (modelList.get(i).getChapterId().equals(sectionModel.getChapterId())) {
					current = i;
					break;
				} else {
					current = -1;
				}
			}

			current=current-1;
			if (current < modelList.size()) {
				VideoModel videoModel=null;
				while((videoModel = modelList.get(current))==null){
					current++;
				}
				sectionModel.setChapterId(videoModel.getChapterId());
				sectionModel.setLearnStatus(videoModel.getLearnStatus()+"");
				getVideoDetail(sectionModel);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}


	}


	/**
	 * True when the chapter id equals that of the last entry. An empty or absent list throws
	 * inside the try and gives false.
	 */
	public  boolean theSectionIsLastest(PlaySectionModel currentSection){
		boolean result=false;
		List<VideoModel> nodes=videoDataList;
		try {
			VideoModel model=nodes.get(nodes.size()-1);
			if(currentSection.getChapterId().equals(model.getChapterId())){
				result=true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * True when the chapter id equals that of the first entry, with the same false result on an
	 * empty or absent list.
	 */
	public boolean theSectionIsFirst(PlaySectionModel currentSection){
		boolean result=false;
		List<VideoModel> nodes=videoDataList;
		try {
			VideoModel model=nodes.get(0);
			if(currentSection.getChapterId().equals(model.getChapterId())){
				result=true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}


	/**
	 * Resumes playback according to the current network. Without a network it resumes the current
	 * section, hides the spinner, and warns unless the section is a local file. On mobile data or
	 * Wi-Fi it resumes when sectionModel is set. Any other status does nothing.
	 */
	public void startPlayer() {

		NetworkDefine.NetworkStatus netStatus = NetworkUtils.currentNetwork(this);
		Log.e("devlog", "network:" + netStatus.value());
		if (netStatus == NetworkDefine.NetworkStatus.MC_NETWORK_STATUS_NONE) {
			if(mCurrentSection!=null){
				startPlay();
			}else{
				setCourseMedia(mCurrentSection);
			}
			autoPlayLoadingBeforePlay();
			if((mCurrentSection.getOpenVideoTag()!=1)){
				ToastUtils.showShort(getResources().getString(R.string.no_network_check_label));
			}

		} else if (netStatus == NetworkDefine.NetworkStatus.MC_NETWORK_STATUS_WWAN) {
			if (sectionModel!=null) {

				startPlay();
			} else {
				releasePlayer();
				setCourseMedia(getmCurrentSection());
			}
		} else if (netStatus == NetworkDefine.NetworkStatus.MC_NETWORK_STATUS_WIFI) {

			if (sectionModel!=null) {
				startPlay();
			} else {
				setCourseMedia(mCurrentSection);
			}

		}
	}


	/**
	 * Hands the section to setCourseMedia. Without a network it also warns, unless the section is
	 * a local file.
	 */
	public void play(PlaySectionModel section) {
		Log.e(TAG, "play: -----------"+section.toString() );
		if (section == null) {
			return;
		}
		NetworkDefine.NetworkStatus netStatus = NetworkUtils.currentNetwork(this);
		if (netStatus.value() == NetworkDefine.NetworkStatus.MC_NETWORK_STATUS_NONE.value()) {

			setCourseMedia(section);
			if((section.getOpenVideoTag()!=1)){
				ToastUtils.showShort(getResources().getString(R.string.no_network_check_label));
			}
		} else {
			setCourseMedia(section);
		}

	}

	// the resolution switch is shown only for online course videos
	private void displayPopIsVisible(){
		if(mDisplayType!=null){
			if (sectionModel!=null){
				if(sectionModel.getType().equals("0")&&sectionModel.getOpenVideoTag()==0){
					mDisplayType.setVisibility(View.VISIBLE);
				}else{
					mDisplayType.setVisibility(View.GONE);
				}
			}else{
				mDisplayType.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Chooses and sets the video source for a section and makes it the current one. Before any
	 * source is set, it clears the click-pause flag, shows the title, sets the quality button and
	 * applies the seek and speed permissions, so the first onPrepared already applies the right
	 * speed.
	 */
	@SuppressLint("NewApi")
	public void setCourseMedia(PlaySectionModel section) {
		mCurrentSection = section;
		appisVisible = true;
		isClickPaused = false;
		sectionName.setText(mCurrentSection.getTitle());

		displayPopIsVisible();

		String newChapterId = mCurrentSection.getChapterId();
		String classId = mCurrentSection.getClassId();
		boolean isOffline = mCurrentSection.getOpenVideoTag() == 1 ? true : false;
		// Local files keep their permissions in MMKV per chapter. Seek defaults to false and speed
		// to true when nothing is stored.
		if(isOffline){
			boolean isSeek = MMKV.defaultMMKV().decodeBool("isSeek"+mCurrentSection.getChapterId(), false);
			boolean isSpeed = MMKV.defaultMMKV().decodeBool("isSpeed"+mCurrentSection.getChapterId(), true);
			mCurrentSection.setSeek(isSeek);
			mCurrentSection.setSpeed(isSpeed);
		}

		Log.e(TAG, "setCourseMedia:chapterId:"+newChapterId);
		Log.e(TAG, "setCourseMedia: classId:"+classId);
		Log.e(TAG, "setCourseMedia: isOnline:"+isOffline);
		Log.e(TAG, "setCourseMedia: isSpeed:"+mCurrentSection.isSpeed() );
		Log.e(TAG, "setCourseMedia: isSeek:"+mCurrentSection.isSeek() );

		// When speed change is allowed, the last chosen speed is reapplied and the button shows
		// only in full screen. Otherwise the global option resets to 1 and the speed to 1.0, which
		// also carries over to later videos.
		if(mCurrentSection.isSpeed()){
			if (isFullScreenStatue){
				mSpeedType.setVisibility(View.VISIBLE);
			}
			setPlaybackSpeed(Constants.CURRENT_PLAYSPEED);
		}else {
			Constants.speedOption = 1;
			mSpeedType.setText(getResources().getString(R.string.play_speed_1_0f));
			setPlaybackSpeed(1);
			mSpeedType.setVisibility(View.GONE);
		}


		if (!mCurrentSection.getMediaUrl().isEmpty()) {

			// Type 1 plays the stored local file. Type 0 plays an online course video in the
			// chosen quality, or its local path when offline. Any other type plays its raw URL,
			// with no timers and no resume seek.
			if (mCurrentSection.getType().equals("1")) {
				playOfflineVideo();
			} else if (mCurrentSection.getType().equals("0")) {

				addLogState(mCurrentSection,"play");
				String hurl = mCurrentSection.getMediaUrl();
				// Quality URLs replace the extension with a suffix: v/abc.mp4 gives
				// v/abc_trans360p.mp4, v/abc_trans480p.mp4 and v/abc_trans720p.mp4, while hurl
				// keeps the original file.
				String lowurl = hurl.substring(0,hurl.lastIndexOf("."))+"_trans360p.mp4";
				String mediumurl = hurl.substring(0,hurl.lastIndexOf("."))+"_trans480p.mp4";
				String highurl = hurl.substring(0,hurl.lastIndexOf("."))+"_trans720p.mp4";
				Log.e("devlog", "hurl:" + hurl);
				if (NetworkUtils.currentNetwork(this) != NetworkDefine.NetworkStatus.MC_NETWORK_STATUS_NONE) {
					playVideo(hurl,lowurl,mediumurl,highurl);
				} else {
					playOfflineVideo(hurl);
				}
			} else {
				mVideoView.setVideoURI(Uri.parse(mCurrentSection.getMediaUrl()));
				playUrl = mCurrentSection.getMediaUrl();

			}
		} else {
			// With an empty URL nothing is loaded and the spinner is hidden.
			mLoadingView.setVisibility(View.GONE);
		}


	}


	/**
	 * Plays a type 1 section from its stored path. It starts the 60 s log timer and the 5 s
	 * furthest-position timer, records a play entry, sets the source and subtitle, and seeks to
	 * the saved progress.
	 */
	private void playOfflineVideo(){
		loghandler.postDelayed(logRunnable, TIME);
		maxprogresshandler.postDelayed(maxrunnable, MAXPROGRESS_TIME);
		addLogState(mCurrentSection,"play");

		mVideoView.setVideoPath(mCurrentSection.getMediaUrl());
		playUrl = mCurrentSection.getMediaUrl();
		track = mCurrentSection.getVideoSrt();
		mVideoView.seekTo(mCurrentSection.getProgress().milliseconds());
		Log.d("===", "3?" + getCurrentDuratoin() * 1000);
	}

	/**
	 * Used when a type 0 section is set up without a network. A local file plays from its path
	 * with both timers and the saved position; an online one clears mCurrentSection and loads
	 * nothing.
	 */
	private void playOfflineVideo(String hurl){
		if(mCurrentSection.getOpenVideoTag()==1){
			loghandler.postDelayed(logRunnable, TIME);
			maxprogresshandler.postDelayed(maxrunnable, MAXPROGRESS_TIME);
			mVideoView.setVideoPath(hurl);

			playUrl = hurl;
			mVideoView.seekTo(mCurrentSection.getProgress().milliseconds());

		}else{
			mCurrentSection = null;
		}
	}

	/**
	 * Starts both timers and sets a local path for tag 1 or the quality URL otherwise, then seeks
	 * to the saved progress in milliseconds.
	 */
	private void playVideo(String hurl,String lowurl,String mediumurl,String highurl){
		loghandler.postDelayed(logRunnable, TIME);
		maxprogresshandler.postDelayed(maxrunnable, MAXPROGRESS_TIME);
		if(mCurrentSection.getOpenVideoTag()==1){
			mVideoView.setVideoPath(hurl);
			playUrl = hurl;
		}else{
			initHighDisplay(lowurl, mediumurl, highurl);
		}
		Log.e(TAG, "playVideo:seekto  " + mCurrentSection.getProgress().milliseconds());
		mVideoView.seekTo(mCurrentSection.getProgress().milliseconds());
	}

	/**
	 * Maps the global quality option to its URL: 3 is 720p, 2 is 480p and 1 is 360p. Any other
	 * value sets no source.
	 */
	private void initHighDisplay(String lowurl,String mediumurl ,String highurl){
		if (Constants.isHighDisplay == 3){
			mVideoView.setVideoURI(Uri.parse(highurl));
			playUrl = highurl;
		}else if(Constants.isHighDisplay == 2) {
			mVideoView.setVideoURI(Uri.parse(mediumurl));
			playUrl = mediumurl;
		}else if(Constants.isHighDisplay == 1){
			mVideoView.setVideoURI(Uri.parse(lowurl));
			playUrl = lowurl;
		}

	}

	// records a playback state entry for the learning log
	private void addLogState(PlaySectionModel sectionModel,String status){
		// The status is matched against five literal names. Every entry gets the wall-clock
		// milliseconds through setCt; the play, listening, pause and seek entries also get the
		// playback second through setCh. listening also calls setMh with the stored furthest
		// second, and seek calls setPh with the drag start in ms. stalled stores the position, the
		// stall length in seconds and the section's URL.
		if(status=="play"){
			OperationStateLogModel StateLogModel = new OperationStateLogModel();
			StateLogModel.setState("play");
			StateLogModel.setCt(System.currentTimeMillis());
			StateLogModel.setCh(getCurrentDuratoin());
			stateLogs.add(StateLogModel);
		}
		if(status=="listening"){
			OperationStateLogModel StateLogModel = new OperationStateLogModel();
			StateLogModel.setState("listening");
			StateLogModel.setMh(readMaxProgress(this,sectionModel.getUid()+sectionModel.getSchoolId()+sectionModel.getClassId()+sectionModel.getChapterId()));
			StateLogModel.setCt(System.currentTimeMillis());
			StateLogModel.setCh(getCurrentDuratoin());
			stateLogs.add(StateLogModel);
		}
		if(status == "pause"){
			OperationStateLogModel StateLogModel = new OperationStateLogModel();
			StateLogModel.setState("pause");
			StateLogModel.setCt(System.currentTimeMillis());
			StateLogModel.setCh(getCurrentDuratoin());
			stateLogs.add(StateLogModel);
		}
		if(status == "seek"){
			OperationStateLogModel StateLogModel = new OperationStateLogModel();
			StateLogModel.setState("seek");
			StateLogModel.setCt(System.currentTimeMillis());
			StateLogModel.setCh(getCurrentDuratoin());
			StateLogModel.setPh(starttime);
			stateLogs.add(StateLogModel);
		}
		if(status == "stalled"){
			OperationStateLogModel StateLogModel = new OperationStateLogModel();
			StateLogModel.setState("stalled");
			StateLogModel.setSlow_load_position(getCurrentDuratoin()+0);
			StateLogModel.setSlow_load_duration(bufferDuration);
			if(sectionModel!=null){
				StateLogModel.setVideo_url(sectionModel.getMediaUrl());
			}else{
				StateLogModel.setVideo_url("");
			}
			stateLogs.add(StateLogModel);
		}
	}

	/**
	 * Adds a listening entry, then uploads both the stored pending logs and the current state
	 * list. Nothing is uploaded when the section's learn status is 2, and a null section does
	 * nothing.
	 */
	private void commitLogMessage(PlaySectionModel sectionModel){
        if(sectionModel!=null){
			addLogState(sectionModel,"listening");
		}
		// finished sections are not reported again
		if(sectionModel !=null){
			Log.e(TAG, "commitLogMessage: "+sectionModel.getLearnStatus());
			if(sectionModel.getLearnStatus()==null || !sectionModel.getLearnStatus().equals("2")){
				CommitOffLineVideoLog(0);
				submitLog(sectionModel);
			}


		}

	}

	// uploads the state logs that were stored locally and not sent yet
	private void CommitOffLineVideoLog(int flag){
		// Each file in SECTION_LOG_PATH is read back as a PlaySectionModel, and its own state log
		// is posted to its chapter's endpoint with its user id. After a success, flag 0, the only
		// value passed here, reports through Utils.noCommitVideoLog; flag 1 sets RESULT_OK and
		// deletes the file by title.
		File file = new File(Constants.SECTION_LOG_PATH);
		if(file.listFiles()!=null){
			if(file.exists()&& file.listFiles().length>0){
				for(int i=0;i<file.listFiles().length;i++){
					String fileName = file.listFiles()[i].getName();
					final PlaySectionModel stateModel = (PlaySectionModel) Utils.getObject(VideoPlayActivity.this, fileName, Constants.SECTION_LOG_PATH);
					if(stateModel!= null){
						String url = (Constants.HOST + "/study/log/video/{chapter}/api").replace("{chapter}", stateModel.getChapterId());
						final RequestParams params = new RequestParams(url);
						params.addQueryStringParameter("userId", stateModel.getUid());
						params.setAsJsonContent(true);

						OkManager.getInstance().sendStringByPostMethodApplicationJson(params.toString(),
								new Gson().toJson(stateModel.getStateLog()),
								new OkManager.CallBackJsonObject() {
									@Override
									public void onResponse(JSONObject response, String result, boolean status, String message) {

										Log.e("devlog","\u672a\u6740\u6b7b\u7a0b\u5e8f\u672a\u4e0a\u4f20:url"+url+"log\u6210\u529f");
										Log.e("devlog","\u672a\u6740\u6b7b\u7a0b\u5e8f\u672a\u4e0a\u4f20params"+params.toString()+"log\u6210\u529f");
										if(flag==0){
											Utils.noCommitVideoLog(VideoPlayActivity.this, 1);
										}else if(flag == 1){
											setResult(RESULT_OK);
											Utils.deleteObject(stateModel.getTitle(), Constants.SECTION_LOG_PATH);
										}
									}
								},
								new OkManager.CallBackError() {
									@Override
									public void onResponse(int errorCode) {

										Log.e("devlog","\u672a\u4e0a\u4f20\u7684log\u4e0a\u4f20\u5931\u8d25");
									}
								});

					}
				}

			}
		}

	}

	/**
	 * Posts the whole stateLogs list as JSON to the chapter's log endpoint. The query carries the
	 * user id from MMKV, device and language details, the client time, and the section's class,
	 * chapter, tenant and school ids. The responses are ignored.
	 */
	private void submitLog(final  PlaySectionModel stateModel){
		long timestamp = System.currentTimeMillis();

		String url = (Constants.HOST + "/study/log/video/{chapter}/api").replace("{chapter}", stateModel.getChapterId());

		final RequestParams params = new RequestParams(url);
		params.addQueryStringParameter("userId", MMKV.defaultMMKV().decodeString("userId"));
		params.addQueryStringParameter("os_version", Utils.getVersion(this));
		params.addQueryStringParameter("language",this.getResources().getConfiguration().locale.getLanguage());
		params.addQueryStringParameter("display_size", Utils.getScreenDisplay(this));
		params.addQueryStringParameter("os_name","android");
		params.addQueryStringParameter("client_time", timestamp + "");
		params.addQueryStringParameter("class_id", stateModel.getClassId());
		params.addQueryStringParameter("chapter_id", stateModel.getChapterId());
		params.addQueryStringParameter("tenant_id", stateModel.getTenantId());
		params.addQueryStringParameter("school_id", stateModel.getSchoolId());
		params.setAsJsonContent(true);


		OkManager.getInstance().sendStringByPostMethodApplicationJson(params.toString(),
				new Gson().toJson(stateLogs),
				new OkManager.CallBackJsonObject() {
					@Override
					public void onResponse(JSONObject response, String result, boolean status, String message) {
				 }},
			new OkManager.CallBackError() {
					@Override
					public void onResponse(int errorCode) {
					}
			});
	}


	/**
	 * Pauses playback. It sends stop to the socket server, pauses the view, and uploads the span
	 * since the last startPlay as learning time.
	 */
	@SuppressWarnings("static-access")
	public void stopPlayer() {
		SocketUtils.getInstance().mSocket.emit("stop", "");
		if(mVideoView!=null)
		mVideoView.pause();

		uploadLearnTime();

	}

	/**
	 * Uploads the span from learnStartTime to now for the current section. With no current
	 * section, as after releasePlayer, nothing is sent.
	 */
	private void uploadLearnTime() {
		Log.d("devlog", "\u4e0a\u4f20\u65f6\u957f" + learnStartTime + "==" + learnStopTime);
		if(mCurrentSection!=null){
			learnStopTime = System.currentTimeMillis();
			mCurrentSection.setLearnStopTime(learnStopTime);
			Log.d("devlog", "\u4e0a\u4f20\u65f6\u957f" + learnStartTime + "==" + learnStopTime);
			Utils.uploadLearnTime(this, mCurrentSection, learnStartTime, learnStopTime,0);
		}
	}

	/**
	 * Starts or resumes playback. It emits start on the socket with the same random value and user
	 * id as the connection query, marks the learning start time, hides the spinner, shows the
	 * buttons, and starts the view, the heartbeat and the progress tick.
	 */
	public void startPlay() {
		Map<String, Object> param = new HashMap<>();
		param.put("a",random);
		param.put("b",sectionModel.getUid());
		SocketUtils.getInstance().mSocket.emit("start",new Gson().toJson(param));

		learnStartTime = System.currentTimeMillis();
		if (mCurrentSection != null) {
			mCurrentSection.setLearnStartTime(learnStartTime);
		}
		if (mLoadingView.getVisibility() == View.VISIBLE) {
			mLoadingView.setVisibility(View.GONE);
		}
		if (mPauseButton != null) {
			mPauseButton.setVisibility(View.VISIBLE);
		}
		if (fullscreenBtn != null) {
			fullscreenBtn.setVisibility(View.VISIBLE);
		}

		if(mVideoView!=null){
			mVideoView.requestFocus();
			mVideoView.start();
			// ping(0) sends the first heartbeat now, and each heartbeat schedules the next one 10
			// s later.
			ping(0);
			mHandler.sendEmptyMessageDelayed(SHOW_PROGRESS, 0);

		}

	}

	public boolean isPlaying() {
		if (mVideoView != null && mVideoView.isPlaying()) {
			return true;
		}
		return false;
	}

	/**
	 * Resets the screen before a new section loads. It releases the player, which clears
	 * mCurrentSection, hides the video view until onPrepared shows it, shows the start loading
	 * layout, and zeroes the times and the seek bar.
	 */
	public void setLoadingBeforePlay() {

		if(mVideoView!=null){
			releasePlayer();
			mVideoView.setVisibility(View.INVISIBLE);
		}
		if (startLoadingLayout!=null){
			startLoadingLayout.setVisibility(View.VISIBLE);
		}

		if(mCurrentTime!=null) {
			mCurrentTime.setText(StringUtils.generateTime(0));
		}
		if(totalTime !=null){
			totalTime.setText(StringUtils.generateTime(0));

		}
		if(mSeekBar !=null) {
			mSeekBar.setProgress(0);
		}

	}

	public void loadingBeforePlayVisible() {
		if(mLoadingView!=null){

			mLoadingView.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Hides the buffering spinner; it does not start playback.
	 */
	public void autoPlayLoadingBeforePlay() {
		if(mLoadingView!=null){
			mLoadingView.setVisibility(View.GONE);
		}

	}

	/**
	 * Hides the start loading layout that shows while a section's details load.
	 */
	public void startPlayLoadingVisible() {
		if (startLoadingLayout!=null){
			startLoadingLayout.setVisibility(View.GONE);
		}

	}

	/**
	 * Stops playback and clears the buffering flag and mCurrentSection. Errors from stopPlayback
	 * are only logged.
	 */
	public void releasePlayer() {
        try {
            if (mVideoView != null){
                mVideoView.stopPlayback();
            }
			isBufferingEnd = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
		mCurrentSection = null;

	}

	/**
	 * Handles buffering start and end. On start the controls hide, a playing video is paused
	 * through stopPlayer with needResume set, and the spinner shows unless the video has finished.
	 * On end, when a pause is pending, the stall is measured and logged and playback restarts; the
	 * saved speed is then reapplied. Every code returns true.
	 */
	@Override
	public boolean onInfo(MediaPlayer mp, int what, int extra) {
		if(what == MediaPlayer.MEDIA_INFO_BUFFERING_END){
			isBufferingEnd=true;
		}else if(what == MediaPlayer.MEDIA_INFO_BUFFERING_START){
			isBufferingEnd=false;
		}

        switch (what) {
            case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                submitActivityLog("stalled");
                hide();
				if(appisVisible==false){
					stopPlayer();
					needResume =true;
					isPlayed = false;
				}else{
					if(isPlaying()){
						// remember when buffering started to measure the stall
						startBufferTime = System.currentTimeMillis();
						stopPlayer();
						needResume =true;
						isPlayed = false;
					}
				}
				if(!isFinishPlay){
					mLoadingView.setVisibility(View.VISIBLE);
				}else{
					mLoadingView.setVisibility(View.GONE);
					bottomLayout.setVisibility(View.VISIBLE);
				}
                break;

            case MediaPlayer.MEDIA_INFO_BUFFERING_END:
				show(sDefaultTimeout);
				startPlayLoadingVisible();
				// While the activity is hidden, the player stays paused even after buffering ends.
				if(appisVisible==false){
					stopPlayer();
				}else{
					if(needResume){
						// Stall length is counted in whole seconds: a start at 10 000 ms and an
						// end at 17 500 ms give 7, which reaches the 5 s threshold and uploads a
						// stall event. Every pending resume also adds a stalled state entry.
						endBufferTime = System.currentTimeMillis();
						bufferDuration = (endBufferTime - startBufferTime)/1000;
						if(bufferDuration>=5){
							BeanUtils.uploadVideoLog(VideoPlayActivity.this,"study-video","stalled","\u5361\u987f\u4e8b\u4ef6",node,
									sectionModel,mCurrentTime,totalTime
									,playUrl,track,fullscreen,BeanUtils.getTimeSecond(mCurrentTime),(int) bufferDuration);
						}
						addLogState(mCurrentSection,"stalled");
						startPlay();
					}

				}
				isPlayed=true;
				setPlaybackSpeed(Constants.CURRENT_PLAYSPEED);

                mLoadingView.setVisibility(View.GONE);
                break;
            default:
        }

        return true;
	}

	/**
	 * Runs when the video reaches its end. It marks it finished, stops the ticks, timers and
	 * auto-hide, sends the end log and the learn time, stores the furthest position and commits
	 * the state log. It then sets learn status 2, so commitLogMessage uploads nothing more for
	 * this section. Type 0 sections then show the play-over page with the previous and next
	 * buttons hidden and start the countdown.
	 */
	@Override
	public void onCompletion(MediaPlayer mp) {
		isPlayed = false;
		autoPlayLoadingBeforePlay();
		isFinishPlay = true;
		updatePausePlay();
		mHandler.removeMessages(FADE_OUT);
		mHandler.removeMessages(SHOW_PROGRESS);
		hide();
		loghandler.removeCallbacks(logRunnable);
		maxprogresshandler.removeCallbacks(maxrunnable);

		submitActivityLog("ended");
		BeanUtils.uploadVideoLog(VideoPlayActivity.this,"study-video","ended","\u89c6\u9891\u64ad\u653e\u5b8c\u6210",node,
				sectionModel,mCurrentTime,totalTime
				,playUrl,track,fullscreen,0,0);
		uploadLearnTime();
		if(sectionModel!=null&&sectionModel.getType().equals("1")
				||sectionModel.getType().equals("0")){
			saveMaxProgress(sectionModel);
			commitLogMessage(sectionModel);
		}
		sectionModel.setLearnStatus("2");
		if(sectionModel !=null && sectionModel.getOpenVideoTag()==1){
			SPUtils.getUid(this);
		}
			if (sectionModel != null && sectionModel.getType().equals("0")) {
				// show the "play over" page
				playnext_count_down.setVisibility(View.GONE);
				playOverTipLayout.setVisibility(View.VISIBLE);
				lastItem_layout.setVisibility(View.GONE);
				nextItem_layout.setVisibility(View.GONE);
						playOverTipHandler.postDelayed(playOverTipRunnable,1000);
			}

	}

	/**
	 * Handles a player error once per instance. With a network it uploads an error event, and
	 * shows a toast only after the tenth restart has failed. It resets the source: the stored path
	 * for a local file, the quality URL otherwise. For types 0 and 1 it restarts the activity
	 * while reTime is below 10. Without a network nothing is done and the error is reported as
	 * handled.
	 */
	@Override
	public boolean onError(MediaPlayer mp, int framework_err, int impl_err) {
		if (isError)
			return false;
		isError = true;
		Log.e(TAG, "onError: ---------------framework_err"+framework_err );
		int txtId = R.string.VideoView_error_text_unknown;
		if (framework_err == 200) {
			txtId = R.string.VideoView_error_text_invalid_progressive_playback;
		}
		if (NetworkUtils.checkedNetwork(this)) {
				if(framework_err==1){
					txtId = R.string.video_hava_bug;
					BeanUtils.uploadVideoLog(VideoPlayActivity.this,"study-video","404","\u89c6\u9891\u627e\u4e0d\u5230\u4e8b\u4ef6",node,
							sectionModel,mCurrentTime,totalTime
							,playUrl,track,fullscreen,0,0);

				}else {
					BeanUtils.uploadVideoLog(VideoPlayActivity.this, "study-video", "\u9519\u8bef\u7801" + framework_err, "\u89c6\u9891\u5176\u4ed6bug", node,
							sectionModel, mCurrentTime, totalTime
							, playUrl, track, fullscreen, 0, 0);
				}
				// The message shows once, and only after ten restarts counted by reTime through
				// restartForRetry.
				if(toast == null && reTime>=10){
					RecordCollection.record(this,"\u89c6\u9891\u64ad\u653e","\u6253\u5f00\u9519\u8bef\u7801"+framework_err);
					toast = new MToast(this);
					toast.show(getResources().getString(txtId)+"\u9519\u8bef\u7801"+framework_err, 1000);
				}

				// On an instance whose reTime has reached 10, error code 1 also closes the player
				// after two seconds; other codes leave it open.
				if(framework_err==1){
					if(reTime>=10){
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								finish();
							}
						}, 2000);
					}
				}
			if(mCurrentSection!=null) {
				if(mCurrentSection.getOpenVideoTag()==1){
					playUrl = mCurrentSection.getMediaUrl();
					track = mCurrentSection.getVideoSrt();
					mVideoView.setVideoPath(playUrl);
					RecordCollection.record(this,"\u89c6\u9891\u64ad\u653e\u9519\u8befurl", playUrl);
					RecordCollection.record(this,"\u89c6\u9891\u64ad\u653e\u9519\u8bef\u6807\u9898", mCurrentSection.getTitle());
				}else{
					RecordCollection.record(this,"\u89c6\u9891\u64ad\u653e\u9519\u8befurl_null",mCurrentSection.getMediaUrl());
					RecordCollection.record(this,"\u89c6\u9891\u64ad\u653e\u9519\u8bef\u6807\u9898_null", mCurrentSection.getTitle());

						// Same quality mapping as initHighDisplay, built from the URL without its
						// extension, which is kept in highDisplayMediaUrl.
						highDisplayMediaUrl = mCurrentSection.getMediaUrl().substring(0,mCurrentSection.getMediaUrl().lastIndexOf("."));

						if (Constants.isHighDisplay == 3){
							Log.e("devlog", "highMediaUrl:" + highDisplayMediaUrl+"_trans720p.mp4");
							mVideoView.setVideoURI(Uri.parse(highDisplayMediaUrl+"_trans720p.mp4"));
							playUrl = highDisplayMediaUrl+"_trans720p.mp4";
						}else if(Constants.isHighDisplay == 2) {
							Log.e("devlog", "lowMediaUrl:" + highDisplayMediaUrl+"_trans480p.mp4");
							mVideoView.setVideoURI(Uri.parse(highDisplayMediaUrl+"_trans480p.mp4"));
							playUrl = highDisplayMediaUrl+"_trans480p.mp4";
						}else if (Constants.isHighDisplay == 1){
							Log.e("devlog", "smoothMediaUrl:" + highDisplayMediaUrl+"_trans360p.mp4");
							mVideoView.setVideoURI(Uri.parse(highDisplayMediaUrl+"_trans360p.mp4"));
							playUrl = highDisplayMediaUrl+"_trans360p.mp4";
						}
				}
				Log.e(TAG, "onError: ---------------"+mCurrentSection.getType() );
				// Instances with reTime 0 to 9 each restart once, so the instance with reTime 10
				// is the first to keep its error, show the toast and stay.
				if (reTime<10 && (mCurrentSection.getType().equals("0")||mCurrentSection.getType().equals("1"))) {
					if(!mVideoView.isPlaying()){
						Log.e(TAG, "onError: ---------------start"+new Gson().toJson(mCurrentSection));
					}
					Log.e(TAG, "onError: ---------------:getProgress " + mCurrentSection.getProgress().milliseconds());
					// Course and download types restart the activity for the same section with
					// reTime one higher, up to ten restarts. The source set just above goes away
					// with this instance.
					restartForRetry(mCurrentSection);
					return true;
				}


			}
		}

		return true;
	}


	/**
	 * Stores the full-screen flag and posts a message. videoHandler applies the flag on a later
	 * loop pass, reading the field rather than the message, so the last value set wins.
	 */
	public void setVideoFullOrWindow(boolean fullOrWindow){
		try {
			isFullScreenStatue = fullOrWindow;
			videoHandler.sendEmptyMessageDelayed(0,0);
		} catch (Exception e) {

		}
	}

    private Handler videoHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
			doVideoFullOrWindow(getIsFullScreen());
            super.handleMessage(msg);
        }
    };
	/**
	 * Applies full or window mode to the controls. Full screen hides the navigation bar and shows
	 * the title bar unless locked, the speed button when speed change is allowed, and the lock,
	 * then shows the controls. Window mode hides the speed button and the lock. Both update the
	 * play icon and the quality button.
	 */
	@SuppressLint("NewApi")
	private void doVideoFullOrWindow(boolean fullOrWindow){
		if (fullOrWindow) {
			hideNavigationBar();
			updatePausePlay();
			if (fullscreenBtn !=null){
			fullscreenBtn.setImageResource(R.drawable.small_screen);
			}
			if (playerTitleLayout!=null && !isLockFullScreen){
				playerTitleLayout.setVisibility(View.VISIBLE);
			}
			if(mSpeedType !=null && sectionModel !=null&&sectionModel.isSpeed()){
				mSpeedType.setVisibility(View.VISIBLE);
			}

			if (lock!=null){
				lock.setVisibility(View.VISIBLE);
			}
				show(sDefaultTimeout);
		} else {
			updatePausePlay();
			if (fullscreenBtn!=null){

				fullscreenBtn.setImageResource(R.drawable.full_screen);
			}

			if(mSpeedType !=null){
				mSpeedType.setVisibility(View.GONE);
			}
			if (lock!=null){

				lock.setVisibility(View.GONE);
			}

		}
		displayPopIsVisible();
	}

	/**
	 * KITKAT and later get sticky immersive mode with the navigation bar hidden;
	 * ICE_CREAM_SANDWICH up to KITKAT only hides the navigation bar. Exceptions are ignored.
	 */
	private void hideNavigationBar() {
		try{
		if (sdkInt >= Build.VERSION_CODES.KITKAT) {
			mVideoView
					.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
							| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
		} else if (sdkInt >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			mVideoView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
		}
		}catch (Exception e){
		}

	}


	public boolean getIsFullScreen() {
		return isFullScreenStatue;
	}


	public boolean getIsLockFullScreen(){
        return isLockFullScreen;
    }

	/**
	 * Set when the quiz screen returns RESULT_OK. setUserVisibleHint then seeks to the current
	 * second on resume and clears it.
	 */
	private boolean needSeekAfterQuiz=false;
    /**
     * Request code 1 is the quiz started from setProgress. Its examtime result marks that quiz
     * time as popped up through SPUtils.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

    if (resultCode == RESULT_OK) {
        if(requestCode == 1){
            needSeekAfterQuiz = true;
            Bundle bun = data.getExtras();
            int examTime = bun.getInt("examtime");
            Log.d("===", "\u62a5\u5b58\u8fd4\u56de\u7684" + examTime);
            SPUtils.saveIsExamPopup(examTime + "", true, this);
        }
    }
    }

	/**
	 * Main-thread handler for the four message codes. The heartbeat sends the seconds watched
	 * since it was scheduled. FADE_OUT hides the controls unless the quality popup is open.
	 * CHECKOUT_DIALOG re-posts itself every second until a dialog button removes it. SHOW_PROGRESS
	 * updates the controls and re-posts itself aligned to the next whole second of playback.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
                // For example, a ping scheduled when the label read 120 s fires at 130 s, sends
                // 120 to 130, and schedules the next one starting from 130.
                case MSG_LOG_PING:
					// heartbeat: log the watched range since the last ping
					logStartTime = msg.getData().getInt("startTime", 0);
					logEndTime = BeanUtils.getTimeSecond(mCurrentTime);
					sendPingLog(logStartTime, logEndTime);
					ping(1000 * 10);
					break;
				case FADE_OUT:
                    // While the quality popup is open, the controls stay up and the hide timer
                    // restarts.
                    if(mVideoDisplayPop != null && mVideoDisplayPop.isShowing()){
                        show(sDefaultTimeout);
                        return;
                    }
                    hide();
					break;

				case CHECKOUT_DIALOG:
					// keep the video paused while the recommendation dialog is shown
                    if(dialogCustomRecommend !=null &&dialogCustomRecommend.isShowing()){
						if(isPlaying()){
							stopPlayer();
							updatePausePlay();
						}
					}
					sendEmptyMessageDelayed(CHECKOUT_DIALOG, 1000);
					break;
				// A position of 12 340 ms gives a delay of 660 ms, so the next tick lands near 13
				// 000 ms. During a drag setProgress returns 0 and the delay is a full second.
				case SHOW_PROGRESS:
					long pos = setProgress();
					msg = obtainMessage(SHOW_PROGRESS);
					sendMessageDelayed(msg, 1000 - (pos % 1000));
					updatePausePlay();
					break;
				default:
					break;
			}
		}
	};

	/**
	 * Drag handling for the seek bar. Starting a drag freezes the progress ticks and auto-hide,
	 * each user move updates the time labels, and the release decides where the seek lands under
	 * the section's seek permission.
	 */
	private SeekBar.OnSeekBarChangeListener mSeekSeekListener = new SeekBar.OnSeekBarChangeListener() {
		@Override
		public void onStartTrackingTouch(SeekBar bar) {
			// Drag start in ms from the bar: 250 of 1000 in a 600 000 ms video is 150 000 ms.
			// show(3600000) keeps the controls up for an hour, which covers the whole drag.
			starttime = mDuration * bar.getProgress() / SEEKBAR_MAX;
			mDragging = true;
			mHandler.removeMessages(SHOW_PROGRESS);
			mHandler.removeMessages(FADE_OUT);
			show(3600000);
			if (mInfoView != null) {
				mInfoView.setText("");
				mInfoView.setVisibility(View.VISIBLE);
			}
		}

		@Override
		public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
			if (!fromUser) {
				return;
			}
			// Dragging on the play-over page cancels the countdown, hides the page, and loads the
			// section again before the labels update.
			if (playOverTipLayout.getVisibility() == View.VISIBLE) {
				if (playOverTipHandler != null && playOverTipRunnable != null) {
					playOverTipHandler.removeCallbacksAndMessages(null);
				}
				if (playOverTipLayout != null && playOverTipLayout.getVisibility() == View.VISIBLE) {
					playOverTipLayout.setVisibility(View.GONE);
				}
				play(mCurrentSection);
			}
			long newPosition = mDuration * progress / SEEKBAR_MAX;
			endtime = mDuration * progress / SEEKBAR_MAX;
			submitActivityLog("seeked");
			String time = StringUtils.generateTime(newPosition);
			if (mInfoView != null) {
				mInfoView.setText(time);
			}
			if (mCurrentTime != null) {
				mCurrentTime.setText(time);
			}
		}

		@Override
		public void onStopTrackingTouch(SeekBar bar) {
			isFinishPlay = false;
			addLogState(getmCurrentSection(), "seek");
			long newPosition = mDuration * bar.getProgress() / SEEKBAR_MAX;
			// Course types 0 and 1 without seek permission may not pass the furthest stored
			// second. For example, with a furthest second of 90 and a target of 150 000 ms, the
			// seek goes to 90 000 ms and the first-look toast shows unless the chapter is
			// finished; a target of 60 000 ms is kept. Sections with permission, and other types,
			// seek freely.
			if (sectionModel.isSeek()) {
				mVideoView.seekTo(newPosition);
			} else if (!sectionModel.getType().equals("0") && !sectionModel.getType().equals("1")) {
				mVideoView.seekTo(newPosition);
			} else {
				// seeking is limited to the furthest position watched so far
				long maxProgress = readMaxProgress(VideoPlayActivity.this, sectionModel.getUid() + sectionModel.getSchoolId()
						+ sectionModel.getClassId() + sectionModel.getChapterId()) * 1000;
				Log.e(TAG, "onStopTrackingTouch: maxprogress" + maxProgress);
				if (maxProgress < newPosition) {
					// A missing learn status (a downloaded chapter) counts as not finished.
					if (sectionModel.getLearnStatus() == null || !sectionModel.getLearnStatus().equals("2")) {
						ToastUtils.showShort(getString(R.string.video_firstLook_tip));
					}
					mVideoView.seekTo(maxProgress);
				} else {
					mVideoView.seekTo(newPosition);
				}
			}
			if (mInfoView != null) {
				mInfoView.setText("");
				mInfoView.setVisibility(View.GONE);
			}
			// After the seek a heartbeat goes out at once. The seek event is logged with the drag
			// start and the new position in seconds, and then the progress ticks restart.
			long currentPosition = mVideoView.getCurrentPosition();
			ping(0);
			BeanUtils.uploadVideoLog(VideoPlayActivity.this, "study-video", "seeked", "\u62d6\u62fd\u4e8b\u4ef6", node,
					sectionModel, mCurrentTime, totalTime
					, playUrl, track, fullscreen, (int) (starttime / 1000), (int) (currentPosition / 1000));
			show(sDefaultTimeout);
			mHandler.removeMessages(SHOW_PROGRESS);
			mDragging = false;
			mHandler.sendEmptyMessageDelayed(SHOW_PROGRESS, 0);
		}
	};

	/**
	 * Runs on each SHOW_PROGRESS tick and returns the position in ms for tick alignment, or 0
	 * during a drag. It updates the subtitle line, opens any quiz whose time is reached, and moves
	 * the seek bar, buffer bar and time labels.
	 */
	private long setProgress() {
		if (mVideoView == null || mDragging)
			return 0;
		position = mVideoView.getCurrentPosition();

		if(mPlayerSubTitleProxy!=null){
			mPlayerSubTitleProxy.getCurrentSubTitle(position);
			if (mPlayerSubTitleProxy.mTuziSubTitleInfoTreeMap!=null){
				String srtText = mPlayerSubTitleProxy.mTuziSubTitleInfoTreeMap.getByMins(position);
				srt.setText(srtText);
			}

		}

		if(examinations!=null&&examinations.size()>0){
			for(int i=0;i<examinations.size();i++){
				// examinationShownFlags holds one flag per quiz time at the same index as examinations.
				// getQuestionObject builds both lists together, so they must keep the same length
				// and order.
				boolean dotQuestion=examinationShownFlags.get(i).isQuestion();
				int dotTime=examinations.get(i).getExaminationTime();
				int time=getCurrentDuratoin();
				// A quiz opens when playback is within one second of its time; for a time of 30
				// that is seconds 29 to 31. The flag set first keeps the ticks in that window from
				// opening it again.
				if(time>=dotTime-1&&time<=dotTime+1){
					// open the quiz once when playback reaches its time
					if(!dotQuestion){
						examinationShownFlags.get(i).setQuestion(true);
						Intent intent=new Intent(this,ExaminationActivity.class);
						intent.putExtra("questionList", (Serializable)examinations.get(i).getQuestions());
						intent.putExtra("section", sectionModel);
						intent.putExtra("uid", sectionModel.getUid());
						Log.d("====","\u8df3\u8f6c\u7b54\u9898\u754c\u9762"+time+"===\u300b"+dotTime);
						// Request code 1 brings the result back to onActivityResult.
						startActivityForResult(intent, 1);
						overridePendingTransition(R.anim.push_bottom_in, R.anim.no_change_default);
						isClickPaused = true;
						String examptime=""+examinations.get(i).getExaminationTime();
						Log.d("====","\u62a5\u5b58"+examptime);
						SPUtils.saveIsExamPopup(examptime,false,this);
					}
				}
			}
		}

		if (mSeekBar != null) {
			long currentPositionLong = 0;
			if (position > 0) {
				currentPositionLong = position * SEEKBAR_MAX;
				long mSeekBarProgress = 0;
				try {
					// The seek-bar value is position * 1000 / duration, so 45 000 ms of 180 000 ms
					// gives 250. A zero duration throws ArithmeticException, which is caught here
					// and leaves the value at 0.
					mSeekBarProgress = (currentPositionLong / mDuration);
				} catch (Exception e) {
				}
				if(getmCurrentSection()!=null) {
					getmCurrentSection().setProgress(MCTime.timeWithSeconds((int) mSeekBarProgress));
				}
				mSeekBar.setProgress((int) mSeekBarProgress);
			}
			int percent = mVideoView.getBufferPercentage();
			// The buffer percent scales to the 0 to 1000 range, so 45 % gives 450.
			mSeekBar.setSecondaryProgress(percent * SEEKBAR_MAX/ 100);
		}
		if (mCurrentTime != null && totalTime != null ) {
			mCurrentTime.setText(StringUtils.generateTime(position));
			totalTime.setText(StringUtils.generateTime(mDuration));
			duration = mDuration;
		}
		return position;
	}


	/**
	 * Toggles playback. A playing video pauses through stopPlayer; otherwise startPlayer resumes
	 * it according to the network. The icon then follows.
	 */
	public void doPauseResume() {
			if (mVideoView == null) {
				return;
			} else {
				if (mVideoView.isPlaying()) {
					stopPlayer();
				} else {
					startPlayer();
				}
			}
			updatePausePlay();
	}


	/**
	 * Shows the pause icon while playing and the play icon otherwise.
	 */
	private void updatePausePlay() {
		if (mPauseButton == null || mVideoView == null)
			return;

		if (mVideoView.isPlaying()){
			mPauseButton.setImageResource(R.drawable.video_pause);
		}
		else {
			mPauseButton.setImageResource(R.drawable.video_play);
		}
	}

	/**
	 * Shows the controller; it hides itself after the given timeout.
	 *
	 * @param timeout
	 */
	public void show(int timeout) {
		// In locked full screen only the lock shows and the bottom bar stays invisible. Otherwise
		// the bars show once per hidden period, guarded by mShowing, and the lock is visible only
		// in full screen. A non-zero timeout replaces any pending FADE_OUT, so each call restarts
		// the countdown; 0 leaves the controls up.
		if(isFullScreenStatue){

			if (isLockFullScreen){
				if (bottomLayout!=null)
				 bottomLayout.setVisibility(View.INVISIBLE);
				lock.setVisibility(View.VISIBLE);
			}else{
				if (!mShowing) {
					mShowing = true;
					updatePausePlay();
					if (bottomLayout != null) {
						bottomLayout.setVisibility(View.VISIBLE);
					}
					playerTitleLayout.setVisibility(View.VISIBLE);

					if (lock != null) {
						lock.setVisibility(View.VISIBLE);
					}

				}
			}
		}else{
			if (!mShowing) {
				mShowing = true;
				updatePausePlay();
				if (bottomLayout != null) {
					bottomLayout.setVisibility(View.VISIBLE);
				}

				playerTitleLayout.setVisibility(View.VISIBLE);
				if (lock!=null){
					lock.setVisibility(View.INVISIBLE);
				}

			}
		}


		if (timeout != 0) {
			mHandler.removeMessages(FADE_OUT);
			mHandler.sendMessageDelayed(mHandler.obtainMessage(FADE_OUT), timeout);
		}
	}

	/**
	 * Hides both bars and the lock, closes the quality and speed popups, and clears mShowing so
	 * the next show() redraws.
	 */
	public void hide() {
		if (bottomLayout != null) {
			bottomLayout.setVisibility(View.INVISIBLE);
		}

			if (playerTitleLayout != null) {
				playerTitleLayout.setVisibility(View.INVISIBLE);
			}

			if (lock!=null){
				lock.setVisibility(View.GONE);
			}

		dismissVideoPop();
		mShowing = false;
	}

	/**
	 * Interval of the last heartbeat in seconds, written by the MSG_LOG_PING case.
	 */
	private int logEndTime;
	private int logStartTime = 0;

	/**
	 * Queues a heartbeat that carries the second shown on the current-time label now. The handler
	 * compares it with the label when the message runs.
	 */
	private void ping(int delay) {
		Message msg = new Message();
		msg.what = MSG_LOG_PING;
		Bundle data = new Bundle();
		data.putInt("startTime", BeanUtils.getTimeSecond(mCurrentTime));
		msg.setData(data);
		if (delay <= 0) {
			mHandler.sendMessage(msg);
		} else {
			mHandler.sendMessageDelayed(msg, delay);
		}
	}

	private void stopPing() {
		if (mHandler != null) {
			sendPingLog(logEndTime, BeanUtils.getTimeSecond(mCurrentTime));

			mHandler.removeMessages(MSG_LOG_PING);
		}
	}

	// only plausible intervals (depending on the playback speed) are reported
	private void sendPingLog(int startTime, int endTime) {

		// The interval must be positive and at most 11 s times the speed option, and a start of 0
		// is never sent. For example, option 1 sends 120 to 131 (11 s) but drops 120 to 135, while
		// option 3 allows up to 33 s.
		int timeInterval = endTime - startTime;
		int timeIntervalPos = 11 * Constants.speedOption;
		if (startTime != 0 && timeInterval > 0
				&& timeInterval <= timeIntervalPos
				) {
			BeanUtils.uploadVideoLog(VideoPlayActivity.this, "study-video", "ping", "\u5fc3\u8df3\u4e8b\u4ef6", node,
					sectionModel, mCurrentTime, totalTime
					, playUrl, track, fullscreen, startTime, endTime);

		}


	}

	/**
	 * Dispatches every control by view id. Pausing logs a pause entry and commits the log for
	 * course types. Pressing play goes through networkChangeToast, which decides whether playback
	 * starts, and after completion it also rewinds to 0. The popup buttons track an open popup in
	 * the view tag.
	 */
	@Override
	public void onClick(View v) {
        int viewId=v.getId();
        if(viewId==R.id.full_screen){
			// The mode follows the orientation before toggling: from portrait the player goes to
			// full screen, otherwise back to window mode.
			if (instance.isPortrait()) {
				setVideoFullOrWindow(true);
			} else {
				setVideoFullOrWindow(false);
			}
            instance.toggleScreen();
		} else if (viewId == R.id.mediacontroller_play_pause) {
			if (mVideoView != null) {
				if (mVideoView.isPlaying()) {
					isClickPaused = true;
					if (sectionModel.getType().equals("0") || sectionModel.getType().equals("1")) {
						addLogState(sectionModel,"pause");
						commitLogMessage(sectionModel);
					}
					doPauseResume();
					submitActivityLog("pause");
					BeanUtils.uploadVideoLog(VideoPlayActivity.this, "study-video", "pause", "\u6682\u505c", node, sectionModel,
							mCurrentTime, totalTime, playUrl, track, fullscreen, 0, 0);
				} else {

					networkChangeToast(this);
					BeanUtils.uploadVideoLog(VideoPlayActivity.this,"study-video","play","\u64ad\u653e",node,
							sectionModel,mCurrentTime,totalTime
							,playUrl,track,fullscreen,0,0
					);
					submitActivityLog("play");
					if(isFinishPlay){
						if (mCurrentTime!=null){

							mCurrentTime.setText(StringUtils.generateTime(0));
							if(totalTime !=null){
								totalTime.setText(StringUtils.generateTime(0));

							}
							if(mSeekBar !=null) {
								mSeekBar.setProgress(0);
							}
							mVideoView.seekTo(0);
							mHandler.removeMessages(FADE_OUT);
							mHandler.removeMessages(SHOW_PROGRESS);
						}
					}
					isClickPaused = false;
				}
			}
		} else if (viewId == R.id.video_layout) {
            // In locked full screen a tap only shows the lock; otherwise it toggles the controls.
            if (isLockFullScreen && isFullScreenStatue) {
                lock.setVisibility(View.VISIBLE);
            } else {
                if (mShowing) {
                    hide();
                } else {
                    show(sDefaultTimeout);
                }
            }
		} else if (viewId == R.id.back) {
            back();
			

		}else if (viewId == R.id.lock){
            // Releasing the lock shows the controls and starts the rotation helper; engaging it
            // hides them and stops the helper. The lock icon stays visible either way.
            if(isLockFullScreen){
                lock.setBackgroundResource(R.drawable.lock_close);
                show(sDefaultTimeout);
                isLockFullScreen = false;
                instance.start(this);
            }else{
                lock.setBackgroundResource(R.drawable.lock_open);
                hide();
                isLockFullScreen = true;
                instance.stop();
            }
            if (lock!=null){

                lock.setVisibility(View.VISIBLE);
            }

		}else if (viewId == R.id.play_display){
			if (mVideoDisplayPop == null) {
				mVideoDisplayPop = showDisplayPop(Constants.isHighDisplay);
				mVideoDisplayPop.setOnDismissListener(new PopupWindow.OnDismissListener() {

					@Override
					public void onDismiss() {
						// The tag is cleared 100 ms after dismissal, so a click handled within
						// that time still sees the tag and calls dismiss instead of showing the
						// popup again.
						v.postDelayed(new Runnable() {

							@Override
							public void run() {
								v.setTag(null);
							}
						}, 100);
					}
				});
			}
			// the tag marks the popup as showing
			if (v.getTag() != null) {
				mVideoDisplayPop.dismiss();
			} else {
				setPopLocation(v,mVideoDisplayPop);
				v.setTag(mVideoDisplayPop);
			}

		}else if (viewId == R.id.play_speed){
			if (mVideoSpeedPop == null) {
				mVideoSpeedPop = showSpeedPop(Constants.speedOption);
				mVideoSpeedPop.setOnDismissListener(new PopupWindow.OnDismissListener() {

					@Override
					public void onDismiss() {
						v.postDelayed(new Runnable() {

							@Override
							public void run() {
								v.setTag(null);
							}
						}, 100);
					}
				});
			}
			if (v.getTag() != null) {
				mVideoSpeedPop.dismiss();
			} else {
				setPopLocation(v,mVideoSpeedPop);

				v.setTag(mVideoSpeedPop);
			}
		}else if (viewId == R.id.lastItem_layout) {
			// Previous and next refuse at the ends of the chapter list with a toast. Otherwise
			// they stop the countdown, hide the page and load the neighbouring chapter.
			if(theSectionIsFirst(sectionModel)){
				ToastUtils.showShort(getString(R.string.play_over_firstItem_tip));
			}else{
				playOverTipHandler.removeCallbacks(playOverTipRunnable);
				playOverTipLayout.setVisibility(View.GONE);
				playLast(sectionModel);
			}
        } else if (viewId == R.id.replayItem_layout) {
			// Replay loads the same section again and seeks to 0.
			playOverTipHandler.removeCallbacks(playOverTipRunnable);
			playOverTipLayout.setVisibility(View.GONE);
			play(sectionModel);
			mVideoView.seekTo(0);
        } else if (viewId == R.id.nextItem_layout) {
			if(theSectionIsLastest(sectionModel)){
				ToastUtils.showShort(getString(R.string.play_over_lastItem_tip));
			}else{
				playOverTipHandler.removeCallbacks(playOverTipRunnable);
				playOverTipLayout.setVisibility(View.GONE);
				playNext(sectionModel);
			}
        } else if(viewId == R.id.play_over_tip_page){
			playOverTipHandler.removeCallbacks(playOverTipRunnable);
			playOverTipLayout.setVisibility(View.GONE);
			show(sDefaultTimeout);
        }
	}


	/**
	 * In portrait, leaving saves state and closes. For course types it commits the log and saves
	 * the current second as the resume point. Then the timers stop, the learn time is uploaded,
	 * the player is released and a result is set, with a JsMsg payload when the caller is web. In
	 * landscape the first back only rotates to portrait. Both paths end in window mode.
	 */
	private void back() {
        if (instance.isPortrait()) {
		isPlayed = false;
		isFinishPlay =false;
		mHandler.removeMessages(SHOW_PROGRESS);
		if(sectionModel!=null && sectionModel.getType().equals("0") || sectionModel.getType().equals("1")){
			commitLogMessage(sectionModel);
			loghandler.removeCallbacks(logRunnable);
			maxprogresshandler.removeCallbacks(maxrunnable);
			sectionModel.setProgress(MCTime.timeWithSeconds(getCurrentDuratoin()));
			saveVideoProgress(sectionModel);
		}
		loghandler.removeCallbacks(logRunnable);
		maxprogresshandler.removeCallbacks(maxrunnable);
		uploadLearnTime();
		releasePlayer();
		setResult(RESULT_OK);
		submitActivityLog("dispose");
		if(from_page.equals("web")){
			JsMsg msg = new JsMsg(1,"\u89c6\u9891\u64ad\u653e\u53d6\u6d88");
			setResult(RESULT_OK, new Intent().putExtra("data",new Gson().toJson(msg)));
			Log.e(TAG, "onBackPressed: "+new Gson().toJson(msg) );
		}
		finish();
        } else {
            instance.toggleScreen();
        }
        setVideoFullOrWindow(false);
	}

	// shows the popup centered above the given view
	public void setPopLocation(View v, PopupWindow pop){
		// Centers the popup horizontally over the anchor and lifts it above the bar. For example,
		// a 120 px bar, a 60 x 40 anchor and a 100 x 150 popup give a margin of 40, an x offset of
		// -20, and a y offset of -(150 + 40 + 40) = -230. That puts the popup's bottom 40 px above
		// the anchor's top.
		int bottomLayoutHeight = bottomLayout.getHeight();
		int anchorHeight = v.getHeight();
		int anchorWidth = v.getWidth();
		// measure(0, 0) passes unspecified specs, so the measured size is the content's natural
		// size before the popup is shown.
		pop.getContentView().measure(0,0);
		int popMagincenter = (int)((bottomLayoutHeight - anchorHeight) / 2.0f);
		int popViewwidth = pop.getContentView().getMeasuredWidth();
		int popXgaincenter = (int)((popViewwidth-anchorWidth) / 2.0f);
		int popHeight = pop.getContentView().getMeasuredHeight();
		pop.showAsDropDown(v,-popXgaincenter,-(popHeight+anchorHeight+popMagincenter));
	}


	/**
	 * Runs when a source is ready. A callback that arrives after the activity is destroyed stops
	 * playback and returns. Otherwise it installs an error listener on the new player, reapplies
	 * the saved speed, and loads the title-named subtitle file. It then shows the view, resets the
	 * seek bar to 0 of 1000, records the duration, and starts the progress tick and the auto-hide
	 * timer.
	 */
	@SuppressWarnings("static-access")
	@TargetApi(android.os.Build.VERSION_CODES.JELLY_BEAN_MR1)
	@Override
	public void onPrepared(MediaPlayer mp) {
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR1 && isDestroyed()) {
			if (mVideoView != null) {
				mVideoView.stopPlayback();
				return;
			}
		}

        mPlayer = mp;

        mPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
				switch (what) {
					case MediaPlayer.MEDIA_ERROR_UNKNOWN:
						ToastUtils.showShort("\u672a\u77e5\u9519\u8bef");
						break;
					case 200:
						ToastUtils.showShort("\u89c6\u9891\u64ad\u653e\u6bd4\u8f83\u6162\u6216\u89c6\u9891\u672c\u8eab\u6709\u95ee\u9898");
						break;
					case 700:
						ToastUtils.showShort("\u89c6\u9891\u4e0d\u80fd\u89e3\u7801");
						break;
				}
				VideoPlayActivity.this.submitActivityLog("404");
				BeanUtils.uploadVideoLog(VideoPlayActivity.this,"study-video","404","\u89c6\u9891\u627e\u4e0d\u5230\u4e8b\u4ef6"+what,node,
						sectionModel,mCurrentTime,totalTime
						,playUrl,track,fullscreen,0,0);
                return true;
            }
        });
		setPlaybackSpeed(Constants.CURRENT_PLAYSPEED);

		String trackName = sectionModel.getTitle();
		if (trackName.contains(".mp4")) {
			trackName = trackName.replace(".mp4", "");
		}
		File srtName = new File(Constants.VIDEO_SRT_PATH+trackName+".srt");
		mPlayerSubTitleProxy = new PlayerSubTitleProxy();
		mPlayerSubTitleProxy.loaderSubTitle(Constants.VIDEO_SRT_PATH+trackName+".srt");

			mVideoView.setOnTimedTextListener(this);

        if(mVideoView!=null) {
			mVideoView.setVisibility(View.VISIBLE);
		}
		if(mSeekBar !=null){
			mSeekBar.setMax(SEEKBAR_MAX);
			mSeekBar.setProgress(0);
		}
		mDuration = mp.getDuration();
		currentDuration = mp.getCurrentPosition();
		mHandler.sendEmptyMessage(SHOW_PROGRESS);
		show(sDefaultTimeout);

		// Sets the player buffer to 512 * 1024 bytes.
		if(mVideoView!=null)
			 mVideoView.setBufferSize(512*1024);

	}

	/**
	 * Current playback position in seconds.
	 *
	 * @return
	 */
	public int getCurrentDuratoin() {
		// Returns whole seconds, truncated, so 12 999 ms gives 12. It returns 0 before the view
		// exists.
		if (mVideoView == null)
			return 0;
		return (int) (mVideoView.getCurrentPosition() / 1000);
	}

	public boolean getIsClickPaused() {
		return isClickPaused;
	}



	public PlaySectionModel getmCurrentSection() {
		return mCurrentSection;
	}

	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {

	}



	/**
	 * Every touch on the video is consumed. In locked full screen it only shows the lock.
	 * Otherwise each finger lift toggles the controls and logs a user-active event.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		submitActivityLog("useractive");
        if(isFullScreenStatue){
            if(isLockFullScreen){
                show(sDefaultTimeout);
                return true;
            }
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (mShowing) {
                hide();
            } else {
                show(sDefaultTimeout);
            }
			BeanUtils.uploadVideoLog(this,"study-video","useractive","\u7528\u6237\u6fc0\u6d3b\u5c4f\u5e55\u72b6\u6001",node,
					sectionModel,mCurrentTime,totalTime
					,playUrl,track,fullscreen,0,0);
        }

        return true;
	}

	/**
	 * Both popups are built on their first click and reused afterwards, with this activity as the
	 * listener for their item selections.
	 */
	private PopupWindow showDisplayPop(int currentOption) {
		VideoModeView display = new VideoModeView(this, currentOption, 1);
		mVideoDisplayPop = new PopupWindow(display, RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		mVideoDisplayPop.setOutsideTouchable(true);
		mVideoDisplayPop.setBackgroundDrawable(getResources().getDrawable(R.color.transparent));
		display.setOnItemSelectListener(this);
		return mVideoDisplayPop;
	}

	/**
	 * Creates the playback speed popup.
	 * 
	 * @param currentOption
	 * @return
	 */
	private PopupWindow showSpeedPop(int currentOption) {
		VideoModeView speed = new VideoModeView(this, currentOption, 2);
		mVideoSpeedPop = new PopupWindow(speed, RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		mVideoSpeedPop.setOutsideTouchable(true);
		mVideoSpeedPop.setBackgroundDrawable(getResources().getDrawable(R.color.transparent));
		speed.setOnItemSelectListener(this);
		return mVideoSpeedPop;
	}

	private void dismissVideoPop() {
		if (mVideoDisplayPop != null && mVideoDisplayPop.isShowing()) {
			mVideoDisplayPop.dismiss();
		}
		if (mVideoSpeedPop != null && mVideoSpeedPop.isShowing()) {
			mVideoSpeedPop.dismiss();
		}
	}


	/**
	 * Media URL without its extension. onItemDisplaySelect and onError both use it to build
	 * quality URLs.
	 */
	private String highDisplayMediaUrl;
	/**
	 * Switches quality while keeping the position. It needs a current section and a network, and
	 * ignores the level already in use. Otherwise it shows the spinner, stores the level globally,
	 * swaps to the matching transcoded URL and seeks back; at 95 000 ms, choosing mode2 from 720p
	 * loads the _trans480p.mp4 file and seeks to 95 000 ms. The popups close at the end unless
	 * there was no network.
	 */
	@Override
	public void onItemDisplaySelect(int id) {
		if(mCurrentSection !=null){

		if (NetworkUtils.currentNetwork(this) == NetworkDefine.NetworkStatus.MC_NETWORK_STATUS_NONE) {
			ToastUtils.showShort(getResources().getString(R.string.no_network_check_label));
			return;
		}
		long currentPosition = mVideoView.getCurrentPosition();

		highDisplayMediaUrl = mCurrentSection.getMediaUrl().substring(0,mCurrentSection.getMediaUrl().lastIndexOf("."));



		if (id == R.id.mode1) {
			if(Constants.isHighDisplay !=1){
				loadingBeforePlayVisible();
				Constants.isHighDisplay = 1;
				mDisplayType.setText(getResources().getString(R.string.play_display_smooth));
				mVideoView.setVideoURI(Uri.parse(highDisplayMediaUrl+"_trans360p.mp4"));
				playUrl = highDisplayMediaUrl+"_trans360p.mp4";
				submitActivityLog("qualitychange");
				mVideoView.seekTo(currentPosition);
				BeanUtils.uploadVideoLog(VideoPlayActivity.this,"study-video","qualitychange","\u6e05\u6670\u5ea6\u4fee\u6539\u4e8b\u4ef6",node,
						sectionModel,mCurrentTime,totalTime
						,playUrl,track,fullscreen,0,0);
			}

		} else if (id == R.id.mode2) {
			if(Constants.isHighDisplay !=2){
				loadingBeforePlayVisible();
				Constants.isHighDisplay = 2;
				mDisplayType.setText(getResources().getString(R.string.play_display_normal));
				mVideoView.setVideoURI(Uri.parse(highDisplayMediaUrl+"_trans480p.mp4"));
				playUrl = highDisplayMediaUrl+"_trans480p.mp4";
				submitActivityLog("qualitychange");
				mVideoView.seekTo(currentPosition);
				BeanUtils.uploadVideoLog(VideoPlayActivity.this,"study-video","qualitychange","\u6e05\u6670\u5ea6\u4fee\u6539\u4e8b\u4ef6",node,
						sectionModel,mCurrentTime,totalTime
						,playUrl,track,fullscreen,0,0);
			}

		} else if (id == R.id.mode3) {
			if(Constants.isHighDisplay !=3){
				loadingBeforePlayVisible();
				Constants.isHighDisplay = 3;
				mDisplayType.setText(getResources().getString(R.string.play_display_pressed));
				mVideoView.setVideoURI(Uri.parse(highDisplayMediaUrl+"_trans720p.mp4"));
				playUrl = highDisplayMediaUrl+"_trans720p.mp4";
				submitActivityLog("qualitychange");
				mVideoView.seekTo(currentPosition);
				BeanUtils.uploadVideoLog(VideoPlayActivity.this,"study-video","qualitychange","\u6e05\u6670\u5ea6\u4fee\u6539\u4e8b\u4ef6",node,
						sectionModel,mCurrentTime,totalTime
						,playUrl,track,fullscreen,0,0);
			}
		}
		}
		dismissVideoPop();
	}

	/**
	 * Changes the speed when a different option is picked: mode1 plays at 1.0, mode2 at 1.5 and
	 * mode3 at 1.7. The option and speed are global, so the next video keeps them.
	 */
	@Override
	public void onItemSpeedSelect(int id) {
		if (mVideoView == null) {
			return;
		}

		if (id == R.id.mode1) {
			if(Constants.speedOption != 1){
				Constants.speedOption = 1;
				mSpeedType.setText(getResources().getString(R.string.play_speed_1_0f));
				setPlaybackSpeed(1);
				submitActivityLog("ratechange");
				BeanUtils.uploadVideoLog(VideoPlayActivity.this,"study-video","ratechange","\u64ad\u653e\u901f\u7387\u4fee\u6539\u4e8b\u4ef6",node,
						sectionModel,mCurrentTime,totalTime
						,playUrl,track,fullscreen,0,0);
			}
		} else if (id == R.id.mode2) {
			if(Constants.speedOption != 2){
				Constants.speedOption = 2;
				mSpeedType.setText(getResources().getString(R.string.play_speed_1_5f));
				setPlaybackSpeed(1.5f);
				submitActivityLog("ratechange");
				BeanUtils.uploadVideoLog(VideoPlayActivity.this,"study-video","ratechange","\u64ad\u653e\u901f\u7387\u4fee\u6539\u4e8b\u4ef6",node,
						sectionModel,mCurrentTime,totalTime
						,playUrl,track,fullscreen,0,0);
			}
		} else if (id == R.id.mode3) {
			if(Constants.speedOption != 3){
				Constants.speedOption = 3;
				mSpeedType.setText(getResources().getString(R.string.play_speed_2_0f));
				setPlaybackSpeed(1.7f);
				submitActivityLog("ratechange");
				BeanUtils.uploadVideoLog(VideoPlayActivity.this,"study-video","ratechange","\u64ad\u653e\u901f\u7387\u4fee\u6539\u4e8b\u4ef6",node,
						sectionModel,mCurrentTime,totalTime
						,playUrl,track,fullscreen,0,0);
			}
		}

		dismissVideoPop();
	}

	/**
	 * Stores the speed even when no player exists yet. onPrepared and the end of buffering reapply
	 * it.
	 */
	private void setPlaybackSpeed(float speed){
		if(mPlayer!=null) {
			mPlayer.setPlaybackSpeed(speed);
		}
		Constants.CURRENT_PLAYSPEED = speed;
	}
	/**
	 * Rescales the video, then switches the window flags, layout size, full-screen mode and the
	 * fullscreen field by orientation. Other orientations are only rescaled before the event is
	 * logged.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {

		if(mVideoView!=null){
			mVideoView.setVideoLayout(VideoView.VIDEO_LAYOUT_SCALE,0.0f);
		}
		   if(newConfig.orientation==Configuration.ORIENTATION_PORTRAIT){
		      getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		      setRelativeLayoutPlay(true);
			   setVideoFullOrWindow(false);
			   fullscreen = false;
			   submitActivityLog("fullscreenchange");
		   }else if(newConfig.orientation==Configuration.ORIENTATION_LANDSCAPE){
		      getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		      setRelativeLayoutPlay(false);
			   setVideoFullOrWindow(true);
			   fullscreen = true;
			  submitActivityLog("fullscreenchange");
		   }
		  BeanUtils.uploadVideoLog(this,"study-video","fullscreenchange","\u5c4f\u5e55\u65b9\u5411\u6539\u53d8",node,
				  sectionModel,mCurrentTime,totalTime
				  ,playUrl,track,fullscreen,0,0);
		   super.onConfigurationChanged(newConfig);

	}

	// portrait uses a 16:9 area, landscape the whole screen
	private  void setRelativeLayoutPlay(boolean isPortrait){

		// A 1080 px wide screen gives a portrait height of 607, since 9 * 1080 / 16 = 607.5 is
		// truncated.
		width = wm.getDefaultDisplay().getWidth();
		height = wm.getDefaultDisplay().getHeight();

		RelativeLayout.LayoutParams layoutParams = null;
		if(isPortrait){
			layoutParams  = new RelativeLayout.LayoutParams(width,(int) ((9*width)/16.0f));
		}else{
			layoutParams = new RelativeLayout.LayoutParams(width,height);
		}
		layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
		mVideoView.setLayoutParams(layoutParams);

	}


	/**
	 * With the lock engaged, a portrait screen is toggled to landscape and the rotation helper is
	 * not started; otherwise the helper starts. onStop stops it in both cases.
	 */
	@Override
	protected void onStart() {
		if(isLockFullScreen){
			if (instance.isPortrait()){
				instance.toggleScreen();
			}
		}else{
			instance.start(this);
		}
		super.onStart();
	}

	@Override
	protected void onStop() {
		instance.stop();
		super.onStop();
	}



	public void submitActivityLog(String event){

	}


	/**
	 * Stores the current second under the position key. commit writes synchronously before back()
	 * finishes.
	 */
	private void saveVideoProgress(PlaySectionModel sectionModel) {
		progresseditor.putInt(sectionModel.getUid()+sectionModel.getSchoolId()+sectionModel.getClassId()+sectionModel.getChapterId(), getCurrentDuratoin());
		progresseditor.commit();
	}

	/**
	 * Returns the stored resume second, or 0 when the key is absent.
	 */
	public int readVideoProgress(Context context, String progressKey) {
		int progress = 0;
		if (progresssp.contains(progressKey)) {
			progress = progresssp.getInt(progressKey, 0);
		}
		return progress;
	}

	/**
	 * Stores the furthest watched position; the first time it is taken from the server value.
	 */
	private void saveMaxProgress(PlaySectionModel section) {
		// With 90 stored, being at second 100 stores 100, while being at 80 keeps 90. A missing
		// entry is seeded from the server's maxViewTime in seconds, or 0 when it is null.
		// maxrunnable calls this every 5 s.
		if (maxprogresssp != null && maxprogresssp.contains(section.getUid()+section.getSchoolId()+section.getClassId()+section.getChapterId())) {
			long maxProgress = readMaxProgress(this, section.getUid()+section.getSchoolId()+section.getClassId()+section.getChapterId());
			if (maxProgress <= getCurrentDuratoin()) {
				maxprogresseditor.putInt(section.getUid()+section.getSchoolId()+section.getClassId()+section.getChapterId(), getCurrentDuratoin());
				maxprogresseditor.commit();
			}
		} else {
			if(section.getMaxViewTime()==null){
				maxprogresseditor.putInt(section.getUid()+section.getSchoolId()+section.getClassId()+section.getChapterId(), 0);
			}else {
				maxprogresseditor.putInt(section.getUid()+section.getSchoolId()+section.getClassId()+section.getChapterId(), (int) section.getMaxViewTime().seconds());
			}
			maxprogresseditor.commit();

		}
	}

	/**
	 * Returns the furthest stored second, or 0 when the key is absent.
	 */
	public int readMaxProgress(Context context, String progressKey) {
		int progress = 0;
		if (maxprogresssp.contains(progressKey)) {
			progress = maxprogresssp.getInt(progressKey, 0);
		}
		return progress;
	}

	/**
	 * Parses the course outline into chapterModels and flattens every chapter's videos, in
	 * document order, into videoDataList. playNext, playLast and the first/last checks walk that
	 * list. Missing keys are skipped, and a JSON error stops parsing with the lists built so far.
	 */
	private void getListData(String data) {
		try {
			JSONArray array = new JSONArray(data);
			videoDataList = new ArrayList<VideoModel>();
			chapterModels = new ArrayList<ChapterModel>();

			for (int i = 0; i < array.length(); i++) {
				JSONObject jsonObject = array.getJSONObject(i);
				ChapterModel chapterModel = new ChapterModel();
				if (jsonObject.has("title")) {
					chapterModel.setTitle(jsonObject.getString("title"));
				}
				if (jsonObject.has("unitId")) {
					chapterModel.setUnitId(jsonObject.getString("unitId"));
				}
				if (jsonObject.has("unlockedTime")) {
					chapterModel.setUnlockedTime(jsonObject.getString("unlockedTime"));
				}
				if (jsonObject.has("canOpen")) {
					chapterModel.setCanOpen(jsonObject.getBoolean("canOpen"));
				}
				if (jsonObject.has("openStatus")) {
					chapterModel.setOpenStatus(jsonObject.getInt("openStatus"));
				}
				if (jsonObject.has("itemList")) {
					JSONArray itemListArray = new JSONArray(jsonObject.getString("itemList"));
					List<SectionModel> itemList = new ArrayList<SectionModel>();
					for (int j = 0; j < itemListArray.length(); j++) {
						JSONObject itemObject = itemListArray.getJSONObject(j);
						SectionModel sectionModel = new SectionModel();
						if (itemObject.has("title")) {
							sectionModel.setTitle(itemObject.getString("title"));
						}
						if (itemObject.has("itemId")) {
							sectionModel.setItemId(itemObject.getString("itemId"));
						}
						if (itemObject.has("chapterList")) {
							JSONArray chapterListArray = new JSONArray(itemObject.getString("chapterList"));
							List<VideoModel> chapterList = new ArrayList<VideoModel>();
							for (int k = 0; k < chapterListArray.length(); k++) {
								JSONObject chapterObject = chapterListArray.getJSONObject(k);
								VideoModel videoModel = new VideoModel();
								if (chapterObject.has("title")) {
									videoModel.setTitle(chapterObject.getString("title"));
								}
								if (chapterObject.has("chapterId")) {
									videoModel.setChapterId(chapterObject.getString("chapterId"));
								}
								if (chapterObject.has("contentId")) {
									videoModel.setContentId(chapterObject.getString("contentId"));
								}
								if (chapterObject.has("contentType")) {
									videoModel.setContentType(chapterObject.getString("contentType"));
								}
								// A learnStatus of 1 or 2 maps to playing or played; 0 and any
								// other value map to unplayed.
								if (chapterObject.has("learnStatus")) {
									if (chapterObject.getString("learnStatus").equals("0")){
										videoModel.setLearnStatus(VideoModel.VideoPlayStatus.VIEDO_UNPLAY);
									} else if (chapterObject.getString("learnStatus").equals("1")){
										videoModel.setLearnStatus(VideoModel.VideoPlayStatus.VIEDO_PLAYING);
									} else if (chapterObject.getString("learnStatus").equals("2")){
										videoModel.setLearnStatus(VideoModel.VideoPlayStatus.VIEDO_PLAYED);
									} else {
										videoModel.setLearnStatus(VideoModel.VideoPlayStatus.VIEDO_UNPLAY);
									}
								}
								if (chapterObject.has("process")) {
									videoModel.setProcess(chapterObject.getLong("process"));
								}
								if (chapterObject.has("processEnd")) {
									videoModel.setProcessEnd(chapterObject.getLong("processEnd"));
								}
								if (chapterObject.has("processStart")) {
									videoModel.setProcessStart(chapterObject.getLong("processStart"));
								}
								if (chapterObject.has("state")) {
									videoModel.setState(chapterObject.getString("state"));
								}

								chapterList.add(videoModel);
								videoDataList.add(videoModel);
							}
							sectionModel.setVideolist(chapterList);
						}

						itemList.add(sectionModel);
					}
					chapterModel.setItemList(itemList);
				}
				Log.e(TAG, "getListData: "+chapterModel  );
				chapterModels.add(chapterModel);

			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onTimedTextUpdate(byte[] bytes, int width, int height) {
	}

	/**
	 * Shows timed text from the player in the subtitle view. setProgress also writes subtitle text
	 * from the .srt proxy on each tick.
	 */
	@Override
	public void onTimedText(String text) {
		srt.setText(text);
	}

	/**
	 * Tracks the mute and volume keys and logs a dispose event for back. Every key still reaches
	 * the default handling, so back continues to the activity's own back handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		AudioManager mAudioManger = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		switch (keyCode) {
			case KeyEvent.KEYCODE_VOLUME_MUTE:
				muted = true;
				break;
			default:
				break;
			case KeyEvent.KEYCODE_VOLUME_DOWN:
				volume = mAudioManger.getStreamVolume(AudioManager.STREAM_MUSIC);
				submitActivityLog("volumechange");
				muted = false;
				break;
			case KeyEvent.KEYCODE_VOLUME_UP:
				volume = mAudioManger.getStreamVolume(AudioManager.STREAM_MUSIC);
				muted = false;
				submitActivityLog("volumechange");
				break;
			case KeyEvent.KEYCODE_BACK:

				BeanUtils.uploadVideoLog(this,"study-video","dispose","\u5173\u95ed\u64ad\u653e\u5668\u4e8b\u4ef6",node,
						sectionModel,mCurrentTime,totalTime
						,playUrl,track,fullscreen,0,0);
				break;

		}


		return super.onKeyDown(keyCode, event);

	}

	/**
	 * Back goes through back(), which in landscape only rotates to portrait.
	 */
	@Override
	public void onBackPressed() {
		back();
	}

	/**
	 * Observes Settings.System with descendants, so any system setting change, not only volume, is
	 * logged as a volume change event.
	 */
	public  class SettingsContentObserver extends ContentObserver{
		Context context;
		public SettingsContentObserver(Context c, Handler handler) {
			super(handler);
			context=c;
		}

		@Override
		public boolean deliverSelfNotifications() {
			return super.deliverSelfNotifications();
		}

		@Override
		public void onChange(boolean selfChange) {
			super.onChange(selfChange);

			BeanUtils.uploadVideoLog(VideoPlayActivity.this,"study-video","volumechange","\u58f0\u97f3\u5927\u5c0f\u6539\u53d8\u4e8b\u4ef6",node,
					sectionModel,mCurrentTime,totalTime
					,playUrl,track,fullscreen,0,0);
		}
	}



	private SettingsContentObserver mSettingsVolumeContentObserver ;

	/**
	 * Registered on the application context in onCreate before the Vitamio check, and unregistered
	 * in onDestroy.
	 */
	private  void registerVolumeChangeReceiver() {
		mSettingsVolumeContentObserver=new SettingsContentObserver(this,new Handler());

		getApplicationContext().getContentResolver().registerContentObserver(Settings.System.CONTENT_URI, true, mSettingsVolumeContentObserver );
	}

	private void unregisterVolumeChangeReceiver(){

		getApplicationContext().getContentResolver().unregisterContentObserver(mSettingsVolumeContentObserver);
	}


	// periodically submits the learning log
	Runnable logRunnable=new Runnable() {
		// Re-posts itself first, so an exception during the commit does not end the 60 s cycle.
		// onCompletion and back() remove it.
		@Override
		public void run() {
			try{
				loghandler.postDelayed(this, TIME);
				if(sectionModel!=null){
					commitLogMessage(sectionModel);
				}
			}catch (Exception e){
				e.printStackTrace();
				System.out.println("exception...");
			}

		}
	};

	Handler maxprogresshandler = new Handler();
	// periodically stores the furthest watched position
	Runnable maxrunnable = new Runnable() {
		// Same pattern every 5 s for saveMaxProgress. onCompletion and back() remove it as well.
		@Override
		public void run() {
			try {
				maxprogresshandler.postDelayed(this, MAXPROGRESS_TIME);
				if (sectionModel != null) {
					saveMaxProgress(sectionModel);
				}
			}catch (Exception e){
				e.printStackTrace();
				System.out.println("exception...");
			}
		}
	};


}
