/*
 * Previews the video named by the "videoPath" intent extra on a SurfaceView with the Vitamio
 * player, lets the user choose a playback speed on a seek bar, and saves the video at that speed.
 * Playback waits for the surface: surfaceCreated calls loadVideo, and onPrepared and
 * onVideoSizeChanged each set a flag, so whichever of the two arrives second calls
 * startVideoPlayback. The seek bar position becomes the shared field multiple, which sets the spin
 * rate of the rotating image, the preview speed and the save path. On save, a multiple of 1 only
 * renames the file; any other multiple runs an FFmpeg filter whose progress lines drive a progress
 * HUD. On success, goFinishView registers the output with the MediaStore and opens
 * FinishViewActivity.
 */
package com.example.fengqilin.videorunback;

import android.animation.ObjectAnimator;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.LinearInterpolator;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.example.fengqilin.videorunback.utils.FileUtil;
import com.example.fengqilin.videorunback.utils.GetFileUtils;
import com.example.fengqilin.videorunback.utils.ImageAndTextButton;
import com.github.hiteshsondhi88.libffmpeg.ExecuteBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.FFmpeg;
import com.github.hiteshsondhi88.libffmpeg.LoadBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegCommandAlreadyRunningException;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegNotSupportedException;
import com.kaopiz.kprogresshud.KProgressHUD;

import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.Vitamio;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.TimeZone;

/**
 * 应用程序Activity
 */
public class PreviewActivity extends MyActivity implements
        MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnPreparedListener, MediaPlayer.OnVideoSizeChangedListener, SurfaceHolder.Callback {
    private static final String TAG = "RUNBACK";

    /* UI */
    private SurfaceView pre_video;
    private SeekBar pre_seekbar;
    private TextView navi_textview;
    private TextView pre_textview;
    private ImageButton navi_adbtn;
    private ImageAndTextButton navi_leftbtn;
    private ImageAndTextButton navi_rightbtn;
    private TextView pre_videotime;
    private TextView pre_videosize;
    private ImageView luntai_imageview;

    private SurfaceHolder holder;
    /**
     * Expected output length in hundredths of a second: the input Duration from FFmpeg divided by
     * multiple. It is the HUD's maximum progress.
     */
    public int outputDuration;
    private MediaPlayer mMediaPlayer;

    /**
     * Target surface size. The width is the SurfaceView width, and the height keeps the video's
     * aspect ratio; both are set in onVideoSizeChanged.
     */
    private int mVideoWidth;
    private int mVideoHeight;
    private String videoPath;
    /**
     * Both flags must be true before playback starts. doCleanUp resets them for each new player.
     */
    private boolean mIsVideoSizeKnown = false;
    private boolean mIsVideoReadyToBePlayed = false;

    /**
     * Current speed factor, from 0.5 to 2. It starts at 1.0 in onCreate and is changed only by the
     * seek bar.
     */
    private double multiple;
    private static final String POSITION_ID = "YOUR_POSITION_ID";

    private KProgressHUD hud;
    private LinearLayout bannerViewContainer;
    /**
     * Extra horizontal offset added in setMarginLeftForTextView. Nothing in this class changes it
     * from 0.
     */
    private int luntaiPaddingleft = 0;

    /**
     * Set in loadFFmpegBinary and used by execFFmpegBinary, so onCreate must have run before a
     * save.
     */
    private FFmpeg ffmpeg;


    private static final String MEDIA = "media";
    private String rmvName;
    /**
     * Output path set by fastSlowVideo and read later by goFinishView after FFmpeg succeeds.
     */
    private String savePath;
    private long createtime;
    /**
     * Set by goFinishView. When it is true, onPause also releases the player, because the activity
     * is finishing.
     */
    private boolean isgo = false;

    /* SelfDialog */
    private SelfDialog selfDialog;

    /**
     * The pre-draw listener is never removed, so this flag limits the centering to the first draw.
     */
    private boolean firstDraw = true;
    @Override
    protected void onCreate(Bundle bundle) {
        // Views must exist before initEven attaches listeners to them. The video is not started
        // here; it starts from surfaceCreated.
        super.onCreate(bundle);

        Vitamio.isInitialized(getApplication());

        setContentView(R.layout.activity_preview);

        Intent intent = getIntent();

        videoPath = intent.getStringExtra("videoPath");
        Log.i(TAG, videoPath);

        // Starting at exactly 1.0 means that saving without moving the seek bar takes the rename
        // branch in clickOkBtn.
        multiple = 1.0;

        /* Init View */
        initView();

        /* Init Even */
        initEven();

        setLuntaiImageLocation();

        /* Init getData */
        initData();

        loadFFmpegBinary();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only logs; playback paused in onPause is not restarted here.
        if (mMediaPlayer != null && !mMediaPlayer.isPlaying())
        {
            Log.i(TAG,"start");
        }
    }

    @Override
    protected void onPause() {
        if (mMediaPlayer != null && mMediaPlayer.isPlaying())
        {
            // The preview is paused when leaving. The player itself is released only when a save
            // has completed.
            mMediaPlayer.pause();
            Log.i(TAG,"pause");
        }
        if (isgo)
        {
            releaseMediaPlayer();
            doCleanUp();
        }
        super.onPause();
    }


    @Override
    protected void onDestroy() {
        // releaseMediaPlayer and doCleanUp tolerate a second call, so running them again after
        // onPause is harmless.
        releaseMediaPlayer();
        doCleanUp();
        super.onDestroy();
    }

    private void initView() {
        /* pre_video */
        pre_video = (SurfaceView) findViewById(R.id.pre_video);
        holder = pre_video.getHolder();
        // Registering this activity as the callback is what triggers loadVideo when the surface is
        // created.
        holder.addCallback(this);
        holder.setFormat(PixelFormat.RGBA_8888);

        /* pre_seekbar */
        pre_seekbar = (SeekBar) findViewById(R.id.pre_seekbar);
        luntai_imageview = (ImageView)findViewById(R.id.pre_luntai);
        pre_videotime = (TextView) findViewById(R.id.pre_videotime);
        pre_videosize = (TextView) findViewById(R.id.pre_videosize);

        // navi
        navi_leftbtn = (ImageAndTextButton) findViewById(R.id.navi_leftbtn);
        navi_rightbtn = (ImageAndTextButton) findViewById(R.id.navi_rightbtn);
        navi_adbtn = (ImageButton) findViewById(R.id.navi_adbtn);
        navi_textview = (TextView) findViewById(R.id.navi_textview);

        pre_textview = (TextView) findViewById(R.id.pre_textview);
        // Hidden until the user starts dragging the seek bar.
        pre_textview.setVisibility(View.GONE);

        navi_leftbtn.imageButton.setImageResource(R.drawable.icon_fanhui);
        navi_rightbtn.imageButton.setImageResource(R.drawable.icon_baocun);
        navi_textview.setText(getString(R.string.runback_rewind));


    }

    private void initEven() {

        MyOnClickListener myOnClickListener = new MyOnClickListener();

        navi_leftbtn.setOnClickListener(myOnClickListener);
        navi_rightbtn.setOnClickListener(myOnClickListener);
        navi_adbtn.setOnClickListener(myOnClickListener);

        // At speed 1 the image turns once per second; onProgressChanged shortens the duration as
        // multiple grows.
        final ObjectAnimator animator = ObjectAnimator.ofFloat(luntai_imageview, "rotation" ,0,359f);
        animator.setDuration(1000);
        animator.setRepeatCount(ObjectAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        pre_seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener(){

            private String mul;

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                Log.i(TAG,""+seekBar.getProgress());

                int number = seekBar.getProgress();
                // Example: progress 7 gives a multiple of 1.4, so one turn takes (long)(1000 /
                // 1.4) = 714 ms.
                multiple = getMultipleWithNumber(number);
                mul = Double.toString(multiple);
                pre_textview.setText(mul);
                animator.setDuration((long) (1000.0 / multiple));

                // Moves the rotating image so it follows the seek bar thumb.
                setMarginLeftForTextView(number);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

                pre_textview.setText(mul);
                pre_textview.setVisibility(View.VISIBLE);
                animator.start();

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                Log.i(TAG,""+seekBar.getProgress());
                try {
                    animator.end();
                    pre_textview.setVisibility(View.GONE);
                    // The speed reaches the preview only when the drag ends. The catch also covers
                    // mMediaPlayer still being null before the surface exists.
                    float speed = (float) multiple;
                    mMediaPlayer.setPlaybackSpeed(speed);
                }catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        });
    }

    private void setLuntaiImageLocation()
    {

        final int width = getResources().getDisplayMetrics().widthPixels;//宽度（PX）；

        // Measured widths are known only at draw time, so centering happens in a pre-draw listener
        // rather than directly.
        luntai_imageview.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                if (firstDraw)
                {
                    int imageW = luntai_imageview.getMeasuredWidth();
                    firstDraw = false;

                    //设置图片的位置
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) luntai_imageview.getLayoutParams();
                    // Example: a screen 1080 px wide and an image 120 px wide give leftMargin 540
                    // - 60 = 480. Returning true lets the draw go ahead.
                    layoutParams.leftMargin = width / 2 - imageW / 2;
                    luntai_imageview.setLayoutParams(layoutParams);
                }
                return true;
            }
        });
    }
    private void initData() {
        // Reads the duration synchronously from the file. parseLong below needs this metadata
        // string to be present and numeric.
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        mmr.setDataSource(videoPath);
        String duration = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);//获得视频时长的字符串
        try {
            mmr.release();
        } catch (IOException e) {
            e.printStackTrace();
        }
        long ms = Long.parseLong(duration);

        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss");
        // In GMT the millisecond count is formatted with no local offset. 72960 ms shows as
        // 00:01:12.
        formatter.setTimeZone(TimeZone.getTimeZone("GMT+0"));
        String hms = formatter.format(ms);

        // GetFileUtils formats the file size for display.
        String videosize = GetFileUtils.getAutoFileOrFilesSize(videoPath);

        pre_videosize.setText(videosize);
        pre_videotime.setText(hms);
    }

    private void setMarginLeftForTextView(int progress) {

        if (pre_seekbar == null)
            return;

        if (luntai_imageview == null)
            return;


        //设置图片的位置
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) luntai_imageview.getLayoutParams();

        // The seek bar's track width excludes its padding. Example: a width of 1000, paddings of
        // 20 and 20, max 10 and progress 5 give 960 * 0.5 = 480.
        int width = pre_seekbar.getWidth() - pre_seekbar.getPaddingLeft() - pre_seekbar.getPaddingRight();
        layoutParams.leftMargin =
                (int) (((float) progress / pre_seekbar.getMax()) * width);

        // Continuing the example: 480 + 20 (right padding) - 60 (half the image width) + 0 gives a
        // margin of 440.
        layoutParams.leftMargin += pre_seekbar.getPaddingRight() - luntai_imageview.getWidth() / 2 + luntaiPaddingleft;

        luntai_imageview.setLayoutParams(layoutParams);
    }

    /**
     * Loads and starts the video
     */
    private void loadVideo() {
        // surfaceCreated can fire again when the surface is recreated, so any earlier player is
        // released and the flags are reset first.
        releaseMediaPlayer();
        doCleanUp();
        try {
            /*
             * 创建mediaPlayer对象，设置播放的视频源，设置需要显示到的界面，异步缓冲。监听视频缓冲完毕事件
             */
            mMediaPlayer = new MediaPlayer(this);
            mMediaPlayer.setDataSource(videoPath);
            mMediaPlayer.setDisplay(holder);
            // Preparation is asynchronous. Playback begins later from onPrepared or
            // onVideoSizeChanged, not here.
            mMediaPlayer.prepareAsync();
            mMediaPlayer.setOnBufferingUpdateListener(this);
            mMediaPlayer.setOnCompletionListener(this);
            mMediaPlayer.setOnPreparedListener(this);
            mMediaPlayer.setOnVideoSizeChangedListener(this);
            // Looping keeps the preview running until the user saves or leaves. Each new player
            // starts at speed 1.
            mMediaPlayer.setLooping(true);
            mMediaPlayer.setPlaybackSpeed(1);
            // Makes the volume keys control the music stream while this screen is shown.
            setVolumeControlStream(AudioManager.STREAM_MUSIC);
        } catch (IOException e) {
            e.printStackTrace();
            Log.e(TAG,String.valueOf(e.getMessage()));
        }
    }

    private void clickBack() {
        finish();
    }

    private void clickOkBtn() {

        Log.i(TAG,"clickokbtn");

        if (mMediaPlayer != null) {
            // The preview stays paused while the dialog is open. onNoClick only dismisses the
            // dialog, so the preview stays paused after a cancel too.
            mMediaPlayer.pause();
        }

        selfDialog = new SelfDialog(PreviewActivity.this);
        selfDialog.setYesOnclickListener(getString(R.string.runback_sure), new SelfDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                // The dialog text plus ".mp4" is the file name used by the rename branch.
                String newName = selfDialog.getMessage()+".mp4";
                if (newName != null && newName.length() > 0) {

                    // Exact comparison works because getMultipleWithNumber returns the literal 1
                    // for progress 5, and onCreate sets 1.0.
                    if (multiple == 1) {
                        boolean fileExist = GetFileUtils.isFileExist(videoPath);
                        // If the source file is gone, nothing happens except that the dialog is
                        // dismissed.
                        if (fileExist)
                        {
                            String newVideoPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + File.separator + "Reversify" + File.separator + newName;

                            // Moves the source file into a folder under DCIM. The screen finishes
                            // whether or not the rename succeeds.
                            boolean rename = GetFileUtils.rename(videoPath, newVideoPath);
                            if (rename)
                            {
                                Toast.makeText(PreviewActivity.this, getString(R.string.saved), Toast.LENGTH_SHORT).show();
                                finish();
                            }else
                            {
                                finish();
                            }
                        }
                    } else {
                        // fastSlowVideo appends the extension itself
                        fastSlowVideo(selfDialog.getMessage());
                    }
                }
                selfDialog.dismiss();
            }
        });
        selfDialog.setNoOnclickListener(getString(R.string.runback_cancel), new SelfDialog.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                selfDialog.dismiss();
            }
        });
        selfDialog.show();

    }

    private void clickAdBtn() {
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    private class MyOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Routes each navigation button by its view id.
            switch (v.getId()) {

                case R.id.navi_leftbtn:
                    clickBack();
                    break;
                case R.id.navi_rightbtn:
                    clickOkBtn();
                    break;
                case R.id.navi_adbtn:
                    clickAdBtn();
                    break;
            }
        }

    }

    private void fastSlowVideo(String newname)
    {
        // A null name falls back to the current time in milliseconds, so the output name stays
        // unique per call.
        if(newname != null){
            rmvName = newname + ".mp4";
        }else{
            createtime = System.currentTimeMillis();
            rmvName = createtime + ".mp4";
           }


        savePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)+File.separator+"Reversify"+File.separator+rmvName;

        // Presentation timestamps are scaled by the inverse of the speed while the audio tempo
        // uses the speed itself. For example, a multiple of 2 gives setpts=0.5*PTS and atempo=2.0,
        // and 0.5 gives setpts=2.0*PTS and atempo=0.5.
        double videoMul =  1 / multiple;
        double audioMul = multiple;


        String curSpeed = "[0:v]setpts=" + videoMul + "*PTS[v];[0:a]atempo=" + audioMul +"[a]";

        // -y overwrites an existing output file. The filter needs an audio stream: for input with
        // no audio, [0:a] cannot be resolved and the run ends in onFailure.
        String[] complexCommand = {"-y", "-i", videoPath, "-filter_complex", curSpeed, "-map", "[v]", "-map", "[a]", "-b:v", "1080k", "-vcodec", "mpeg4", savePath};

        execFFmpegBinary(complexCommand);
    }

    /**
     * Load FFmpeg binary
     */
    private void loadFFmpegBinary() {

        // loadBinary works asynchronously and its handlers are empty. The only reported failure is
        // the unsupported-device exception, which shows a toast.
        ffmpeg = FFmpeg.getInstance(getApplicationContext());
        try {
            ffmpeg.loadBinary(new LoadBinaryResponseHandler() {


                @Override
                public void onStart() {
                }

                @Override
                public void onFailure() {
                }

                @Override
                public void onSuccess() {
                }

                @Override
                public void onFinish() {
                }
            });
        } catch (FFmpegNotSupportedException e) {
            Toast.makeText(this, "FFmpeg is not supported by this device!", Toast.LENGTH_SHORT).show();
        }



    }
    /**
     * Executing ffmpeg binary
     */
    private void execFFmpegBinary(final String[] command) {
        try {


            // Runs asynchronously. Callbacks arrive as onStart, which creates the HUD, then
            // onProgress for each output line, then onSuccess or onFailure, then onFinish.
            ffmpeg.execute(command, new ExecuteBinaryResponseHandler() {


                @Override
                public void onFailure(String s) {
                    Log.d(TAG, "FAILED with output : " + s);
                    // Nothing was saved, so the screen stays for another try.
                    if (hud != null && hud.isShowing())
                    {
                        hud.dismiss();
                    }
                }

                @Override
                public void onSuccess(String s) {
                    Log.d(TAG, "SUCCESS with output : " + s);
                    goFinishView();
                }

                @Override
                public void onProgress(String s) {
                    Log.d(TAG,"Started command : ffmpeg " + command);


                    Log.d(TAG, "progress : " + s);

                    //Duration: 00:01:12.96, start
                    int totalSec = 0;

                    // Example line "Duration: 00:01:12.96, start". Skipping the 10 characters of
                    // "Duration: " and taking 11 characters yields "00:01:12.96".
                    if (s.contains("Duration")) {

                        int loc  = s.indexOf("Duration");

                        String[] parts = (s.substring(loc+10,loc+21)).split(":");

                        double hour;
                        double min;
                        double sec;
                        try {
                            // If a part does not parse, the whole duration becomes 0 instead of
                            // ending the callback.
                            hour = Double.parseDouble(parts[0]);
                            min = Double.parseDouble(parts[1]);
                            sec = Double.parseDouble(parts[2]);
                        }catch (Exception e)
                        {
                            e.printStackTrace();
                            hour = 0;
                            min = 0;
                            sec = 0;
                        }

                        // Counts in hundredths of a second, so 72.96 s becomes 7296.
                        totalSec = (int)(100*60*60*hour + 100*60*min + 100*sec);

                        Log.d(TAG, totalSec+"");

                        // The output plays multiple times faster, so with a multiple of 2 the 7296
                        // above becomes 3648.
                        outputDuration = (int)(totalSec/multiple);

                        // The HUD was created in onStart, so it exists here. It is first shown
                        // once the Duration line arrives.
                        hud.setMaxProgress(outputDuration);
                        hud.show();

                    }

                    if (s.contains("time=")) {

                        int loc = s.indexOf("time");

                        // Same fixed layout after "time=": 11 characters of HH:MM:SS.cc, which is
                        // the elapsed output time compared against outputDuration.
                        String[] parts = (s.substring(loc+5,loc+16)).split(":");

                        double hour;
                        double min;
                        double sec;
                        try {
                            hour = Double.parseDouble(parts[0]);
                            min = Double.parseDouble(parts[1]);
                            sec = Double.parseDouble(parts[2]);
                        }catch (Exception e)
                        {
                            e.printStackTrace();
                            hour = 0;
                            min = 0;
                            sec = 0;
                        }

                        // Example: time=00:00:36.48 gives 3648. With the duration above, that is
                        // half the HUD's range.
                        int curSec = (int)(100*60*60*hour + 100*60*min + 100*sec);

                        Log.d(TAG, curSec+"");

                        hud.setProgress(curSec);

                        updateProgress(curSec);
                    }


                }

                @Override
                public void onStart() {
                    Log.d(TAG,"Started command : ffmpeg " + command);

                    hud = KProgressHUD.create(PreviewActivity.this)
                            .setStyle(KProgressHUD.Style.ANNULAR_DETERMINATE)
                            .setLabel("请稍等");

                }

                @Override
                public void onFinish() {
                    Log.d(TAG,"Finished command : ffmpeg " + command);
                }
            });
        } catch (FFmpegCommandAlreadyRunningException e) {

        }
    }

    /**
     * Sets the maximum again on each call, so the HUD always measures against the latest
     * outputDuration.
     */
    private void updateProgress(int currentProgress) {

        hud.setMaxProgress(outputDuration);
        hud.setProgress(currentProgress);


    }

    private void goFinishView() {
        // Marks the save as done before anything else, so onPause releases the player once
        // finish() runs.
        isgo = true;
        if (hud != null && hud.isShowing())
        {
            hud.dismiss();
        }
        Toast.makeText(this, getString(R.string.saved), Toast.LENGTH_SHORT).show();

        //保存视频
        Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);//创建Intent
        ContentResolver resolver = getContentResolver();
        // FileUtil builds the row for the saved file. The URI returned by the insert becomes the
        // data of the scan broadcast.
        ContentValues values = FileUtil.getVideoContentValues(this, new File(savePath), System.currentTimeMillis());
        Uri uri = resolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
        scanIntent.setData(uri);
        sendBroadcast(scanIntent);
        // The finish screen receives the output path under the extra key "videopath".
        startActivity(new Intent(this, FinishViewActivity.class).putExtra("videopath", savePath));
        releaseMediaPlayer();
        doCleanUp();
        finish();
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
    }

    //播放视频完成事件
    @Override
    public void onCompletion(MediaPlayer mp) {
        Log.d(TAG, "onCompletion called");
    }


    //获取视频的尺寸
    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        Log.v(TAG, "onVideoSizeChanged called");
        // A zero dimension leaves mIsVideoSizeKnown false, so playback keeps waiting for a valid
        // size.
        if (width == 0 || height == 0) {
            Log.e(TAG, "invalid video width(" + width + ") or height(" + height + ")");
            return;
        }
        mIsVideoSizeKnown = true;

        int sw = pre_video.getWidth();

        // Example: a 1920x1080 video on a 1080-px-wide surface gives a ratio of 1.777…, so the
        // height is (int)(1080 / 1.777…) = 607.
        double bili = (double) width / height;

        mVideoWidth = sw;
        mVideoHeight = (int)(sw / bili);

        // Playback starts only if onPrepared has already run; otherwise onPrepared starts it.
        if (mIsVideoReadyToBePlayed && mIsVideoSizeKnown) {
            startVideoPlayback();
        }
    }

    //执行视频开始播放方法
    @Override
    public void onPrepared(MediaPlayer mp) {
        Log.d(TAG, "onPrepared called");
        mIsVideoReadyToBePlayed = true;

        if (mIsVideoReadyToBePlayed && mIsVideoSizeKnown) {
            startVideoPlayback();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceholder, int i, int j, int k) {
        Log.d(TAG, "surfaceChanged called");

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceholder) {
        Log.d(TAG, "surfaceDestroyed called");
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        Log.d(TAG, "surfaceCreated called");
        // Each new surface gets a fresh player through loadVideo.
        loadVideo();
    }

    private void releaseMediaPlayer() {
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
            mMediaPlayer.reset();
            mMediaPlayer.release();
            // Nulling the field turns later calls into no-ops and lets the other methods' null
            // checks detect that no player exists.
            mMediaPlayer = null;
        }
    }

    private void doCleanUp() {
        mVideoWidth = 0;
        mVideoHeight = 0;
        mIsVideoReadyToBePlayed = false;
        mIsVideoSizeKnown = false;
    }

    private void startVideoPlayback() {
        Log.v(TAG, "startVideoPlayback");
        // Resizes the surface buffer to the size computed in onVideoSizeChanged before playback
        // starts.
        holder.setFixedSize(mVideoWidth, mVideoHeight);
        mMediaPlayer.start();
    }



    /**
     * Progress 0–5 rises by 0.1 from 0.5 to 1, and progress 6–9 rises by 0.2 from 1.2 to 1.8. Any
     * other value, including 10 or a negative one, gives 2.
     */
    private double getMultipleWithNumber(int number) {
        double speed;
        if (number == 0) {
            speed = 0.5;
        } else if (number == 1) {
            speed = 0.6;
        } else if (number == 2) {
            speed = 0.7;
        } else if (number == 3) {
            speed = 0.8;
        } else if (number == 4) {
            speed = 0.9;
        } else if (number == 5) {
            speed = 1;
        } else if (number == 6) {
            speed = 1.2;
        } else if (number == 7) {
            speed = 1.4;
        } else if (number == 8) {
            speed = 1.6;
        } else if (number == 9) {
            speed = 1.8;
        } else {
            speed = 2;
        }

        return speed;
    }

    @Override
    public boolean deleteFile(String fileName) { //fileName 为 删除文件绝对路径
        // Takes an absolute path. The result is true only when an existing regular file was
        // deleted; every other outcome prints a message and returns false.
        File file = new File(fileName);
        boolean flag = false;
        if (file.exists() && file.isFile()) {
            if (file.delete()) {
                System.out.println("删除单个文件" + fileName + "成功！");
                flag = true;
            } else {
                System.out.println("删除单个文件" + fileName + "失败！");
            }
        } else {
            System.out.println("删除单个文件失败：" + fileName + "不存在！");
        }
        return flag;
    }

    @Override
    protected ViewGroup getBannerViewContainer() {
        // Looks up the container once and caches it for later calls.
        if (bannerViewContainer == null) {
            bannerViewContainer = (LinearLayout) findViewById(R.id.banner_view_container);
        }
        return bannerViewContainer;
    }

    @Override
    public void showInterstitialAd() {
        super.showInterstitialAd();
    }

}
