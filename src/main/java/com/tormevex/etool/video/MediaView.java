/*
 * Builds a video player entirely in code: a VideoPlayView layered in one RelativeLayout with a
 * cover image, loading spinner, center play button, close button and a bottom bar that holds play,
 * fullscreen, position text and seek bar. setVideoAd shows the cover. startPlay may first ask
 * before playing over mobile data, then calls doPlay, which hands the ad to its play config.
 * resetToCover returns to the cover and reports the playback position to the tracker if the video
 * is still playing. Listener objects built in initViews handle clicks, completion, errors and
 * state changes, and a ProgressTimer handler receives MSG_SEEK_UPDATE messages. setVideoAd must
 * come before onAttached, closeVideo, doPlay and resetToCover, which read videoAd without a null
 * check.
 */
package com.tormevex.etool.video;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.tormevex.etool.R;
import com.tormevex.etool.book.DensityUtil;
import com.tormevex.etool.common.AppLog;
import com.tormevex.etool.common.network.NetworkUtil;
import com.tormevex.etool.util.CommonUtil;
import com.tormevex.etool.util.ImageLoader;

public class MediaView extends RelativeLayout {

    SeekBar seekBar;
    VideoPlayView videoView;
    Button centerPlayButton;
    Button smallPlayButton;
    Button closeButton;
    Handler handler;
    ImageView coverImage;
    TextView positionText;
    private Button fullscreenButton;
    private TextView durationText;
    VideoAd videoAd;

    RelativeLayout bottomBar;
    public static final int STATE_IDLE = 1;
    public static final int STATE_PLAYING = 2;
    public static final int STATE_PAUSED = 3;
    public static final int STATE_COMPLETED = 4;
    public static final int STATE_ERROR = 5;

    private static final float SPEED_FACTOR = 2;
    private static final float VOLUME_FACTOR = 2;
    /**
     * The bottom bar aligns to the video's bottom edge through VIDEO_VIEW_ID, and the seek bar and
     * duration text sit right of SMALL_PLAY_BUTTON_ID. The literal ids 3, 4 and 5 belong to the
     * fullscreen button, position text and duration text. Changing any id means changing the rules
     * that name it.
     */
    private static final int VIDEO_VIEW_ID = 1;
    private static final int SMALL_PLAY_BUTTON_ID = 2;

    /**
     * While true, onProgressChanged ignores user drags.
     */
    boolean userSeeking = false;
    private static final int MIN_VOLUME = 0;

    int savedVolume;
    int maxVolume;

    GestureDetector gestureDetector;

    /**
     * Compared with MIN_VOLUME in adjustVolume and passed to PlayReporter when playback is reset.
     */
    int volumeLevel;
    AudioManager audioManager;
    ProgressBar loadingBar;
    Activity hostActivity;
    VideoListener videoListener;
    boolean wifiChecked = false;
    boolean controlsShown = false;

    /**
     * Every constructor ends in initViews, so the child views exist however the view is inflated
     * or built.
     */
    public MediaView(Context context) {
        super(context);
        initViews();
    }

    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public MediaView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public MediaView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Children are added in drawing order: video, close button, bottom bar, cover image, spinner,
     * center play button. The full-size cover therefore hides the bar when it is visible, and the
     * center button stays on top of everything.
     */
    public void initViews() {

        audioManager = (AudioManager) this.getContext().getSystemService(Context.AUDIO_SERVICE);

        setBackgroundColor(Color.BLACK);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        //播放器
        videoView = new VideoPlayView(this.getContext());
        videoView.setId(VIDEO_VIEW_ID);
        videoView.setLayoutParams(params);
        this.addView(videoView);

        //关闭按钮
        closeButton = new Button(this.getContext());
        // Sizes go through dip2px, so 36 dp becomes 72 px on a screen with a density of 2.
        int closeButtonHeight = DensityUtil.dip2px(getContext(), 36);
        RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(closeButtonHeight, closeButtonHeight);
        closeParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        closeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        closeButton.setBackgroundDrawable(VideoDrawable.VIDEO_CLOSE.toDrawable(getContext()));
        closeButton.setLayoutParams(closeParams);
        this.addView(closeButton);

        //底部bar
        int bottomBarHeight = DensityUtil.dip2px(this.getContext(), 40);
        bottomBar = new RelativeLayout(this.getContext());
        RelativeLayout.LayoutParams bottomBarParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, bottomBarHeight);
        bottomBarParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        // This rule needs the id set on the video view earlier; without it the bar would have no
        // anchor.
        bottomBarParams.addRule(RelativeLayout.ALIGN_BOTTOM, VIDEO_VIEW_ID);
        bottomBar.setLayoutParams(bottomBarParams);
        bottomBar.setBackgroundDrawable(VideoDrawable.VIDEO_BOTTOM_BG.toDrawable(getContext()));
        this.addView(bottomBar);
        //底部播放按钮
        smallPlayButton = new Button(this.getContext());
        smallPlayButton.setId(SMALL_PLAY_BUTTON_ID);
        int smallPlayButtonSize = DensityUtil.dip2px(getContext(), 25);
        LayoutParams smallPlayParams = new LayoutParams(smallPlayButtonSize, smallPlayButtonSize);
        smallPlayParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        smallPlayParams.addRule(RelativeLayout.CENTER_VERTICAL);
        // Margins are raw pixels, unlike the sizes, so they look smaller on denser screens.
        smallPlayParams.setMargins(15, 0, 5, 0);
        smallPlayButton.setBackgroundResource(R.drawable.btn_play);
        smallPlayButton.setLayoutParams(smallPlayParams);
        bottomBar.addView(smallPlayButton);

        //底部全屏按钮;
        fullscreenButton = new Button(this.getContext());
        fullscreenButton.setId(3);
        int fullscreenButtonSize = DensityUtil.dip2px(getContext(), 25);
        RelativeLayout.LayoutParams screenButtonParams = new RelativeLayout.LayoutParams(fullscreenButtonSize, fullscreenButtonSize);
        screenButtonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        screenButtonParams.addRule(RelativeLayout.CENTER_VERTICAL);
        screenButtonParams.setMargins(5, 0, 15, 0);
        fullscreenButton.setBackgroundDrawable(VideoDrawable.VIDEO_FULLSCREEN.toDrawable(getContext()));
        // This call replaces the drawable set on the line above, so btn_fullscreen is what shows.
        fullscreenButton.setBackgroundResource(R.drawable.btn_fullscreen);
        fullscreenButton.setLayoutParams(screenButtonParams);
        bottomBar.addView(fullscreenButton);


        positionText = new TextView(this.getContext());
        positionText.setId(4);//通过id来布局
        LayoutParams positionTextParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        positionTextParams.addRule(RelativeLayout.CENTER_VERTICAL);
        // The position text sits left of id 3, the fullscreen button, which pins the right end of
        // the bar's chain.
        positionTextParams.addRule(RelativeLayout.LEFT_OF, 3);
        positionTextParams.setMargins(8, 0, 22, 0);
        positionText.setText("00:00");
        positionText.setTextColor(Color.WHITE);
        positionText.setTextSize(14);
        positionText.setLayoutParams(positionTextParams);
        bottomBar.addView(positionText);


        // Duration text is laid out but never added to the bottom bar
        durationText = new TextView(this.getContext());
        durationText.setId(5);
        LayoutParams durationTextParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        durationTextParams.addRule(RelativeLayout.CENTER_VERTICAL);
        durationTextParams.addRule(RelativeLayout.RIGHT_OF, SMALL_PLAY_BUTTON_ID);
        durationTextParams.setMargins(15, 0, 8, 0);
        durationText.setText("00:00");
        durationText.setTextColor(Color.WHITE);
        durationText.setTextSize(14);
        durationText.setLayoutParams(durationTextParams);

        //进度条
        seekBar = new SeekBar(this.getContext());
        LayoutParams durationSeekBarParams = new LayoutParams(LayoutParams.WRAP_CONTENT, DensityUtil.dip2px(getContext(), 30));
        // The seek bar starts right of the small play button.
        durationSeekBarParams.addRule(RelativeLayout.RIGHT_OF, SMALL_PLAY_BUTTON_ID);
        // Bounded by the play button on the left and by id 4, the position text, on the right, so
        // the seek bar stretches over the space between them.
        durationSeekBarParams.addRule(RelativeLayout.LEFT_OF, 4);
        durationSeekBarParams.addRule(RelativeLayout.CENTER_VERTICAL);
        seekBar.setIndeterminate(false);
        // The thumb offset is in pixels.
        seekBar.setThumbOffset(50);
        seekBar.setOnSeekBarChangeListener(new SeekBarListener());
        seekBar.setLayoutParams(durationSeekBarParams);

        bottomBar.addView(seekBar);

        //封面展示用的图片
        coverImage = new ImageView(this.getContext());
        LayoutParams paramImage = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        coverImage.setLayoutParams(paramImage);
        // FIT_XY stretches the cover to fill the whole view and ignores its aspect ratio.
        coverImage.setScaleType(ImageView.ScaleType.FIT_XY);
        this.addView(coverImage);

        //加载动效
        int loadingSize = DensityUtil.dip2px(getContext(), 20);
        loadingBar = new ProgressBar(getContext());
        RelativeLayout.LayoutParams loadingParams = new RelativeLayout.LayoutParams(loadingSize, loadingSize);
        loadingParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        loadingBar.setLayoutParams(loadingParams);
        this.addView(loadingBar);

        //中间播放按钮
        centerPlayButton = new Button(this.getContext());
        int playSize = DensityUtil.dip2px(this.getContext(), 70);
        LayoutParams centerPlayParams = new LayoutParams(playSize, playSize);
        centerPlayParams.addRule(CENTER_IN_PARENT);
        centerPlayButton.setBackgroundDrawable(VideoDrawable.VIDEO_PLAY.toDrawable(this.getContext()));
        centerPlayButton.setLayoutParams(centerPlayParams);
        this.addView(centerPlayButton);

        // Each listener receives this view, so its handlers act on the shared state here.
        centerPlayButton.setOnClickListener(new PlayButtonListener(this));
        coverImage.setOnClickListener(new CoverClickListener(this));

        // The seek bar listener removes and posts MSG_SEEK_UPDATE on this handler.
        handler = new ProgressTimer(this);

        // The fullscreen button is wired to PauseClickListener.
        fullscreenButton.setOnClickListener(new PauseClickListener(this));

        closeButton.setOnClickListener(new CloseClickListener(this));

        // A single instance serves the small play button, the video surface and this container, so
        // taps on any of them take the same path.
        ToggleClickListener listener = new ToggleClickListener(this);
        smallPlayButton.setOnClickListener(listener);
        videoView.setOnClickListener(listener);
        setOnClickListener(listener);


        videoView.setPlayStateListener(new PlayStateListener(this));

        // The starting state has the cover gone and the bar and close button INVISIBLE, so they
        // keep their space. resetToCover later sets the bar and close button to GONE instead.
        coverImage.setVisibility(GONE);

        videoView.setCompletionListener(new CompletionListener(this));
        videoView.setErrorListener(new ErrorListener(this));
        bottomBar.setVisibility(INVISIBLE);
        closeButton.setVisibility(INVISIBLE);
    }

    /**
     * The position is saved before resetToCover, and the video is paused only after it, so the
     * reset still sees the video playing and reports to the tracker. The ad is cached under its
     * URL next to the saved position. If hostActivity is set, that activity is finished; otherwise
     * the full-screen page is opened for the same URL.
     */
    final void closeVideo() {
        int currentPosition = videoView.getCurrentPosition();
        PlaybackPositionStore.savePosition(getContext(), videoAd.getVideoUrl(), currentPosition);
        VideoAdCache.getInstance().put(videoAd.getVideoUrl(), videoAd);
        resetToCover();
        videoView.pause();
        if (videoListener != null) {
            videoListener.onPause(MediaView.this, videoAd);
        }
        if (hostActivity != null) {
            hostActivity.finish();
        } else {
            openVideoPage(getContext(), videoAd.getVideoUrl());
        }
    }

    /**
     * Unless the config keeps the volume, this sets the music stream to 0 when volumeLevel is
     * MIN_VOLUME and otherwise to the fixed absolute index 5. Flag 0 shows no system volume UI.
     */
    public void adjustVolume() {
        if (!videoAd.getPlayConfig().keepVolume()) {
            if (volumeLevel == MIN_VOLUME) {
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, MIN_VOLUME, 0);
            } else {
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
            }
        }
    }

    /**
     * Must run before any touch reaches handleTouch, because gestureDetector stays null until
     * then. The same TouchListener is set on both the container and the video surface.
     */
    public void initGesture() {
        gestureDetector = new GestureDetector(getContext(), new GestureListener(this));
        gestureDetector.setIsLongpressEnabled(true);
        TouchListener touchListener = new TouchListener(this);
        setOnTouchListener(touchListener);
        videoView.setOnTouchListener(touchListener);
    }

    /**
     * Reset to 0 on every ACTION_UP in handleTouch.
     */
    int tapCount = 0;

    /**
     * Returns whether the gesture detector consumed the event.
     */
    public boolean handleTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            tapCount = 0;
        }
        return gestureDetector.onTouchEvent(event);
    }

    /**
     * showCover reads the ad right away, so passing null fails here.
     */
    public void setVideoAd(VideoAd videoAd) {
        this.videoAd = videoAd;
        showCover();
    }

    /**
     * Sets the btn_pause image on the small button, pauses the video, then notifies the listener.
     */
    public void showPaused() {
        smallPlayButton.setBackgroundResource(R.drawable.btn_pause);
        videoView.pause();
        if (videoListener != null) {
            videoListener.onPause(this, videoAd);
        }
    }

    public void showCover() {
        // An empty cover URL is only logged; the image load below still runs with it.
        if (TextUtils.isEmpty(videoAd.getCoverUrl())) {
            AppLog.error("can't render cover image,cover image is null");
        }
        videoView.setStarted(false);
        coverImage.setVisibility(VISIBLE);
        centerPlayButton.setVisibility(VISIBLE);
        loadingBar.setVisibility(GONE);
        videoView.setVisibility(GONE);
        ImageLoader.load(coverImage, videoAd.getCoverUrl());
    }

    /**
     * The tracker is checked for null here, as in startPlay.
     */
    public void onAttached() {
        // With auto-play, startPlay reports onPlay to the tracker before onShow runs below.
        if (videoAd.getPlayConfig().isAutoPlay()) {
            startPlay();
        }
        if (videoAd.getTracker() != null) {
            videoAd.getTracker().onShow(this);
        }
    }


    public void onHidden() {
        resetToCover();
    }

    /**
     * Does nothing while the video is already playing. Tracker onPlay fires before the network
     * check, so it is reported even when the user cancels the dialog.
     */
    public void startPlay() {
        if (!videoView.isPlaying()) {
            if (videoAd == null) {
                AppLog.error("play exception!media view can't found video data");
                return;
            }
            if (videoAd.getTracker() != null) {
                videoAd.getTracker().onPlay(this);
            }
            // The dialog appears only for a wifi-only ad on a working non-wifi connection; for
            // example, with wifiOnly set and mobile data active it asks first. With no connection
            // at all, play goes ahead. WifiConfirmListener and WifiCancelListener handle the two
            // buttons.
            if (videoAd.getPlayConfig().isWifiOnly() && NetworkUtil.isConnected(getContext()) && !CommonUtil.isWifi(getContext())) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                builder.setTitle("播放提示");
                builder.setMessage("当前为非wifi联网，你是否要继续播放？");
                builder.setPositiveButton("继续播放", new WifiConfirmListener(this));
                builder.setNegativeButton("取消", new WifiCancelListener(this));
                builder.create().show();
            } else {
                doPlay();
            }
        }
    }

    /**
     * The guard skips play while the video is playing or still preparing, so repeated taps during
     * preparation do not start it twice. playStartTime records wall-clock milliseconds at the
     * request.
     */
    public void doPlay() {
        if (!videoView.isPlaying() && !videoView.isPreparing()) {
            playStartTime = System.currentTimeMillis();
            videoAd.getPlayConfig().play(videoAd, videoView, getContext());
            loadingBar.setVisibility(VISIBLE);
            videoView.setVisibility(VISIBLE);
            centerPlayButton.setVisibility(GONE);
        }
    }

    /**
     * The report must run before the video is hidden and while it still plays; it is sent only
     * when the ad has a tracker.
     */
    public void resetToCover() {
        videoView.setStarted(false);
        coverImage.setVisibility(VISIBLE);
        loadingBar.setVisibility(GONE);
        centerPlayButton.setVisibility(VISIBLE);
        bottomBar.setVisibility(GONE);
        closeButton.setVisibility(GONE);
        if (videoView.isPlaying() && videoAd.getTracker() != null) {
            int currentPosition = videoView.getCurrentPosition();
            PlayReporter.report(videoAd.getTracker(), getContext(), videoAd.getId(), currentPosition, volumeLevel);
        }
        videoView.setVisibility(GONE);
        if (videoListener != null) {
            videoListener.onReset(this, videoAd);
        }

    }

    /**
     * The view hands itself to TTVideoActivity through a static setter and passes the URL as the
     * videourl extra. FLAG_ACTIVITY_NEW_TASK lets the start work even when the view's context is
     * not an activity.
     */
    public void openVideoPage(Context context, String playUrl) {
        TTVideoActivity.setMediaView(this);
        Intent intent = new Intent(this.getContext(), TTVideoActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("videourl", playUrl);
        getContext().startActivity(intent);
    }

    public void setVideoListener(VideoListener videoListener) {
        this.videoListener = videoListener;
    }

    public int getCurrentPosition() {
        return videoView.getCurrentPosition();
    }

    public SeekBar getSeekBar() {
        return seekBar;
    }


    /**
     * Removed when a seek-bar drag starts and posted SEEK_DELAY_MS after it ends, so timed updates
     * pause while the user holds the thumb.
     */
    static final int MSG_SEEK_UPDATE = 1;
    private static final int SEEK_DELAY_MS = 686;

    class SeekBarListener implements SeekBar.OnSeekBarChangeListener {

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Each user change seeks at once, passing the bar's progress straight to seekTo, so
            // the bar's range must use the units seekTo expects. seekTarget keeps the last
            // requested value.
            if (fromUser && !userSeeking) {
                videoView.seekTo(progress);
                seekTarget = progress;
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            handler.removeMessages(MSG_SEEK_UPDATE);
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            handler.sendEmptyMessageDelayed(MSG_SEEK_UPDATE, SEEK_DELAY_MS);
        }
    }


    /**
     * Optional, and null means no calls. Here onPause comes from closeVideo and showPaused, and
     * onReset comes from resetToCover.
     */
    public static interface VideoListener {

        void onPlay(MediaView mediaView, VideoAd videoAd);

        void onReset(MediaView mediaView, VideoAd videoAd);

        void onComplete(MediaView mediaView, VideoAd videoAd);

        void onPause(MediaView mediaView, VideoAd videoAd);

    }

    /**
     * Written by SeekBarListener with the last user-chosen progress.
     */
    long seekTarget = 0;
    long lastTick = 0;
    /**
     * Set by doPlay to System.currentTimeMillis at each accepted play request.
     */
    long playStartTime = 0;
}
