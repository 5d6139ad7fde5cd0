/*
 * Robolectric tests of the video preview screen. Each test opens PreviewActivity with a
 * "videoPath" extra and fires the surface callbacks by hand. It then checks the details, the
 * looping playback on the player in the mMediaPlayer field, the speed bar, and the save dialog. At
 * normal speed, saving renames the file. At another speed, saving runs ffmpeg, and the test
 * supplies the host's binary where the library looks for it.
 */
package com.example.fengqilin.videorunback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Build;
import android.provider.MediaStore;
import android.view.SurfaceView;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.github.hiteshsondhi88.libffmpeg.FFmpeg;
import com.kaopiz.kprogresshud.KProgressHUD;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;

import io.vov.vitamio.MediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class PreviewActivityTest {
    private File folder;
    private PreviewActivity activity;

    @Before
    public void describeThePhone() {
        // A CPU whose ffmpeg binary the library can load; a new process holds no FFmpeg yet.
        ReflectionHelpers.setStaticField(Build.class, "CPU_ABI", "x86_64");
        ReflectionHelpers.setStaticField(FFmpeg.class, "instance", null);
        folder = Videos.folder();
    }

    private void open(File video) throws Exception {
        activity = Robolectric.buildActivity(PreviewActivity.class,
                new Intent().putExtra("videoPath", video.getAbsolutePath())).setup().get();
        Videos.settle();
        // This call comes after settle, so the screen's setup and background work are done before
        // the surface exists.
        Videos.createSurface((SurfaceView) activity.findViewById(R.id.pre_video));
    }

    private MediaPlayer player() {
        // Read by reflection, so the field name mMediaPlayer must stay.
        return ReflectionHelpers.getField(activity, "mMediaPlayer");
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Drags the speed bar to the step and lets go. */
    private void dragSpeedTo(int step) {
        SeekBar bar = (SeekBar) activity.findViewById(R.id.pre_seekbar);
        SeekBar.OnSeekBarChangeListener listener = shadowOf(bar).getOnSeekBarChangeListener();
        // onStartTrackingTouch runs first, so the speed label shows while the bar moves.
        listener.onStartTrackingTouch(bar);
        bar.setProgress(step);
        assertTrue(activity.findViewById(R.id.pre_textview).getVisibility() == View.VISIBLE);
        // The speed reaches the player only on release, as the test checks after this call.
        listener.onStopTrackingTouch(bar);
    }

    /** Taps save and answers the name dialog with the name and the button. */
    private Dialog save(String name, int button) throws Exception {
        activity.findViewById(R.id.navi_rightbtn).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.name_message)).setText(name);
        dialog.findViewById(button).performClick();
        Videos.settle();
        return dialog;
    }

    @Test
    public void showsTheVideoAndPlaysItInALoop() throws Exception {
        // 72960 ms must read "00:01:12", so the seconds are cut, not rounded. 2048 bytes must read
        // "2.00KB".
        open(Videos.described(new File(folder, "clip.mp4"), 72960, 2048));
        assertEquals("00:01:12", text(R.id.pre_videotime));
        assertEquals("2.00KB", text(R.id.pre_videosize));
        assertTrue(player().isPlaying());
        assertTrue((Boolean) ReflectionHelpers.getField(player(), "looping"));
    }

    @Test
    public void theSpeedBarShowsTheSpeedAndAppliesItWhenLetGo() throws Exception {
        open(Videos.described(new File(folder, "clip.mp4"), 2000, 100));
        View wheel = activity.findViewById(R.id.pre_luntai);
        int before = ((RelativeLayout.LayoutParams) wheel.getLayoutParams()).leftMargin;

        // Step 10 is the top of the bar and means 2.0x; step 0 means 0.5x.
        dragSpeedTo(10);
        assertEquals("2.0", text(R.id.pre_textview));
        // The wheel image moves right as the speed rises.
        assertTrue(((RelativeLayout.LayoutParams) wheel.getLayoutParams()).leftMargin > before);
        assertEquals(2.0f, (Float) ReflectionHelpers.getField(player(), "playbackSpeed"), 0);
        assertFalse(activity.findViewById(R.id.pre_textview).getVisibility() == View.VISIBLE);

        dragSpeedTo(0);
        assertEquals("0.5", text(R.id.pre_textview));
        assertEquals(0.5f, (Float) ReflectionHelpers.getField(player(), "playbackSpeed"), 0);
    }

    @Test
    public void savingAtNormalSpeedMovesTheFileUnderTheNewName() throws Exception {
        File source = Videos.described(new File(folder, "clip.mp4"), 2000, 100);
        open(source);
        // Opening the dialog stops playback, and answering no leaves the file in place.
        Dialog dialog = save("kept", R.id.alert_no);
        assertFalse(dialog.isShowing());
        assertTrue(source.exists());
        assertFalse(player().isPlaying());

        // With no drag the speed is normal, so yes only moves the file to the new name.
        save("renamed", R.id.alert_yes);
        assertFalse(source.exists());
        assertTrue(new File(folder, "renamed.mp4").exists());
        assertEquals(activity.getString(R.string.saved), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void savingAMissingFileOnlyClosesTheDialog() throws Exception {
        File source = Videos.described(new File(folder, "clip.mp4"), 2000, 100);
        open(source);
        // The file is removed after the screen opened but before saving.
        source.delete();

        Dialog dialog = save("renamed", R.id.alert_yes);
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());
        // Nothing was created in the folder, and no toast was shown.
        assertEquals(0, folder.list().length);
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void savingAtDoubleSpeedWritesAHalfAsLongVideoAndShowsIt() throws Exception {
        File source = Videos.made(new File(folder, "clip.mp4"));
        open(source);
        // At 2.0x, saving needs ffmpeg to re-encode the video.
        dragSpeedTo(10);
        // With no ffmpeg binary nothing is saved, and the screen stays for another try.
        save("fast", R.id.alert_yes);
        assertNull(ShadowToast.getLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());

        // The phone's ffmpeg binary, where the library runs it
        File binary = new File(RuntimeEnvironment.getApplication().getFilesDir(), "ffmpeg");
        // A symbolic link points the library's binary path at the host's ffmpeg.
        Files.createSymbolicLink(binary.toPath(), new File(Videos.run("which", "ffmpeg")).toPath());
        save("fast", R.id.alert_yes);

        File saved = new File(folder, "fast.mp4");
        double seconds = Double.parseDouble(Videos.run("ffprobe", "-v", "error", "-show_entries", "format=duration",
                "-of", "csv=p=0", saved.getAbsolutePath()));
        // A two-second clip at double speed should last about one second, within 0.15 s.
        assertEquals(1.0, seconds, 0.15);
        // Unlike the rename path, the source file is kept.
        assertTrue(source.exists());

        KProgressHUD hud = ReflectionHelpers.getField(activity, "hud");
        // The progress dialog counts to 100 and is hidden once the save ends.
        assertEquals(100, ((ProgressBar) ReflectionHelpers.getField(hud, "mProgressBar")).getMax());
        assertFalse(hud.isShowing());

        ContentValues values = shadowOf(activity.getContentResolver()).getInsertStatements().get(0).getContentValues();
        // The saved file is recorded in MediaStore with its path and byte size.
        assertEquals(saved.getAbsolutePath(), values.getAsString(MediaStore.Video.Media.DATA));
        assertEquals(saved.length(), (long) values.getAsLong(MediaStore.Video.Media.SIZE));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(FinishViewActivity.class.getName(), next.getComponent().getClassName());
        // The result goes out under "videopath", all lower case, unlike the "videoPath" extra this
        // screen reads.
        assertEquals(saved.getAbsolutePath(), next.getStringExtra("videopath"));
        assertEquals(activity.getString(R.string.saved), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theBackButtonClosesTheScreen() throws Exception {
        open(Videos.described(new File(folder, "clip.mp4"), 2000, 100));
        activity.findViewById(R.id.navi_leftbtn).performClick();
        assertTrue(activity.isFinishing());
    }
}
