/*
 * Plays the video whose path arrives in the "videopath" intent extra, looping on a SurfaceView. It
 * also lets the user share that file or return to MainActivity. Loading starts from
 * surfaceCreated, which builds a fresh player and calls prepareAsync. Playback begins only after
 * both onPrepared and a nonzero onVideoSizeChanged have fired, in either order; each callback
 * checks both flags. releaseMediaPlayer and doCleanUp together reset the player, the flags and the
 * computed size before each load and on destroy, while onPause and onResume pause and restart a
 * prepared player.
 */
package com.example.fengqilin.videorunback;

import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import io.vov.vitamio.MediaPlayer;

import java.io.File;
import java.io.IOException;

public class FinishViewActivity extends MyActivity implements MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnVideoSizeChangedListener, SurfaceHolder.Callback {
    private static final String POSITION_ID = "YOUR_XIAOMI_INTERSTITIAL_AD_UNIT_ID";
    private static final String TAG = "RUNBACK";
    private LinearLayout bannerViewContainer;
    private ImageButton fin_backbtn;
    private ImageButton fin_fenxiang;
    private SurfaceView fin_video;
    private SurfaceHolder holder;
    private boolean isSave = false;
    private boolean first = false;
    private MediaPlayer mMediaPlayer;
    /**
     * Target surface size: the surface's current width, and a height scaled to the video's aspect
     * ratio; passed to setFixedSize.
     */
    private int mVideoHeight;
    private int mVideoWidth;
    /**
     * Set by separate player callbacks whose order is not fixed; playback needs both to be true.
     */
    private boolean mIsVideoReadyToBePlayed = false;
    private boolean mIsVideoSizeKnown = false;
    /**
     * Serves both as the player's data source and as the file handed to the share intent.
     */
    private String rmvPath;

    /**
     * Dispatches on the clicked view's id. It keeps no state, so sharing one instance or using two
     * makes no difference.
     */
    private class MyOnClickListener implements View.OnClickListener {
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.fin_backbtn:
                    clickBack();
                    return;
                case R.id.fin_fenxiang:
                    clickShare();
                    return;
                default:
                    return;
            }
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_finview);
        // Read before the views are set up; loadVideo uses it later, once the surface exists.
        this.rmvPath = getIntent().getStringExtra("videopath");
        Log.i(TAG, this.rmvPath);
        initView();
        initEven();
    }

    private void initView() {
        this.fin_video = (SurfaceView) findViewById(R.id.fin_video);
        this.holder = this.fin_video.getHolder();
        // Registering this activity means surfaceCreated triggers loadVideo, so no player is built
        // before there is a surface to draw on.
        this.holder.addCallback(this);
        this.holder.setFormat(PixelFormat.RGBA_8888);
        this.fin_backbtn = (ImageButton) findViewById(R.id.fin_backbtn);
        this.fin_fenxiang = (ImageButton) findViewById(R.id.fin_fenxiang);
    }

    private void initEven() {
        this.fin_backbtn.setOnClickListener(new MyOnClickListener());
        this.fin_fenxiang.setOnClickListener(new MyOnClickListener());
    }

    private void loadVideo() {
        // Clears any previous player and its flags, so a re-created surface starts from a clean
        // state rather than reusing stale size or readiness.
        releaseMediaPlayer();
        doCleanUp();
        try {
            this.mMediaPlayer = new MediaPlayer(this);
            this.mMediaPlayer.setDataSource(this.rmvPath);
            this.mMediaPlayer.setDisplay(this.holder);
            this.mMediaPlayer.prepareAsync();
            this.mMediaPlayer.setOnBufferingUpdateListener(this);
            this.mMediaPlayer.setOnCompletionListener(this);
            this.mMediaPlayer.setOnPreparedListener(this);
            this.mMediaPlayer.setOnVideoSizeChangedListener(this);
            this.mMediaPlayer.setPlaybackSpeed(1.0f);
            this.mMediaPlayer.setLooping(true);
            // The volume keys adjust media volume while this screen is shown.
            setVolumeControlStream(AudioManager.STREAM_MUSIC);
        } catch (IOException e) {
            e.printStackTrace();
            Log.e(TAG, String.valueOf(e.getMessage()));
        }
    }

    public void onBufferingUpdate(MediaPlayer arg0, int percent) {
    }

    public void onCompletion(MediaPlayer arg0) {
        Log.d(TAG, "onCompletion called");
    }

    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        Log.v(TAG, "onVideoSizeChanged called");
        // Returning here leaves mIsVideoSizeKnown false, so a zero size can never start playback.
        if (width == 0 || height == 0) {
            Log.e(TAG, "invalid video width(" + width + ") or height(" + height + ")");
            return;
        }
        this.mIsVideoSizeKnown = true;
        // Fit the video to the surface width, keeping its aspect ratio
        int screenW = this.fin_video.getWidth();
        // Example: a 1280x720 video on a 1080-pixel-wide surface gives a ratio of about 1.778, so
        // the height is (int)(1080 / 1.778) = 607.
        double bili = (double) width / height;
        this.mVideoWidth = screenW;
        this.mVideoHeight = (int) (screenW / bili);
        // Needed because onPrepared may already have fired; if it has not, onPrepared makes the
        // same check later.
        if (this.mIsVideoReadyToBePlayed && this.mIsVideoSizeKnown) {
            startVideoPlayback();
        }
    }

    public void onPrepared(MediaPlayer mediaplayer) {
        Log.d(TAG, "onPrepared called");
        this.mIsVideoReadyToBePlayed = true;
        // The first flag was just set, so this depends only on whether a valid size has already
        // arrived.
        if (this.mIsVideoReadyToBePlayed && this.mIsVideoSizeKnown) {
            startVideoPlayback();
        }
    }

    public void surfaceChanged(SurfaceHolder surfaceholder, int i, int j, int k) {
        Log.d(TAG, "surfaceChanged called");
    }

    public void surfaceDestroyed(SurfaceHolder surfaceholder) {
        Log.d(TAG, "surfaceDestroyed called");
    }

    public void surfaceCreated(SurfaceHolder holder) {
        Log.d(TAG, "surfaceCreated called");
        loadVideo();
    }

    /**
     * Pauses only a playing player; onResume restarts it.
     */
    protected void onPause() {
        if (this.mMediaPlayer != null && this.mMediaPlayer.isPlaying()) {
            this.mMediaPlayer.pause();
            Log.i(TAG, "pause");
        }
        super.onPause();
    }

    protected void onDestroy() {
        // Releases the player here, so a later onResume sees a null player and does nothing.
        releaseMediaPlayer();
        doCleanUp();
        super.onDestroy();
    }

    /**
     * Restarts whatever onPause paused. It does nothing while no player exists or it is not yet
     * prepared; onPrepared starts that one.
     */
    protected void onResume() {
        super.onResume();
        if (this.mMediaPlayer != null && this.mIsVideoReadyToBePlayed && !this.mMediaPlayer.isPlaying()) {
            this.mMediaPlayer.start();
            Log.i(TAG, "start");
        }
    }

    /**
     * Stops, resets and releases the player, then nulls the field so every null check elsewhere
     * skips it.
     */
    private void releaseMediaPlayer() {
        if (this.mMediaPlayer != null) {
            this.mMediaPlayer.stop();
            this.mMediaPlayer.reset();
            this.mMediaPlayer.release();
            this.mMediaPlayer = null;
        }
    }

    /**
     * Must follow releaseMediaPlayer, so flags and sizes from the old player cannot start the new
     * one early.
     */
    private void doCleanUp() {
        this.mVideoWidth = 0;
        this.mVideoHeight = 0;
        this.mIsVideoReadyToBePlayed = false;
        this.mIsVideoSizeKnown = false;
    }

    private void startVideoPlayback() {
        Log.v(TAG, "startVideoPlayback");
        // Sizes the surface's buffer to the computed dimensions just before playback starts.
        this.holder.setFixedSize(this.mVideoWidth, this.mVideoHeight);
        this.mMediaPlayer.start();
    }

    private void clickBack() {
        gohome();
    }

    private void clickAdbtn() {
        Log.i(TAG, "adbtn");
    }

    private void clickShare() {
        Log.i(TAG, "分享");
        // parUri picks a file or a content URI depending on the API level.
        Uri uri = parUri(new File(this.rmvPath));
        Intent intent = new Intent();
        // Grants read and write permission on the content URI to the app that receives it.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.setAction(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        ContentResolver cr = getApplicationContext().getContentResolver();
        // The MIME type is resolved from a content URI. A file URI, which parUri returns below API
        // 23, has none there, so its type comes from the file extension.
        String type = cr.getType(uri);
        if (type == null) {
            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(uri.toString()));
        }
        intent.setType(type);
        startActivity(intent);
    }

    // On API 23+ files are shared through the app's FileProvider
    public Uri parUri(File file) {
        Uri uri;
        String packageName = getPackageName();
        if (Build.VERSION.SDK_INT < 23) {
            uri = Uri.fromFile(file);
        } else {
            // The authority must match a FileProvider declared for this package. getUriForFile
            // throws IllegalArgumentException if the file lies outside that provider's configured
            // paths.
            uri = FileProvider.getUriForFile(this, packageName + ".provider", file);
        }
        return uri;
    }

    /**
     * Takes a full path rather than a name in the app's private files directory, as
     * Context.deleteFile does. Returns true only for an existing regular file that was deleted; a
     * missing path or a directory gives false.
     */
    public boolean deleteFile(String str) {
        File file = new File(str);
        boolean flag = false;
        if (file.exists() && file.isFile()) {
            if (file.delete()) {
                System.out.println("删除单个文件" + str + "成功！");
                flag = true;
            } else {
                System.out.println("删除单个文件" + str + "失败！");
            }
            return flag;
        }
        System.out.println("删除单个文件失败：" + str + "不存在！");
        return false;
    }

    /**
     * No intent flags are set and finish is not called here.
     */
    private void gohome() {
        startActivity(new Intent(this, MainActivity.class));
    }

    /**
     * Back leads to MainActivity through gohome instead of closing this screen; other keys keep
     * their default handling.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming the back key stops the default back action from finishing the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            gohome();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Looked up on first use and cached, so later calls skip findViewById.
     */
    protected ViewGroup getBannerViewContainer() {
        if (this.bannerViewContainer == null) {
            this.bannerViewContainer = (LinearLayout) findViewById(R.id.banner_view_container);
        }
        return this.bannerViewContainer;
    }

    protected void showInterstitialAd() {
        super.showInterstitialAd();
    }
}
