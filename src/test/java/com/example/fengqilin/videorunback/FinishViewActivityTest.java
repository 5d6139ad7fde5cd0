/*
 * Robolectric tests for FinishViewActivity, opened on a video file passed through the "videopath"
 * extra. They check that the player plays the given path in a loop and follows the activity's
 * pause and resume. They also check that sharing sends the file as video/mp4 through the app's
 * FileProvider on API 23 and up, and as a file URI below that. Finally, both the back button and
 * the back key must start MainActivity without finishing.
 */
package com.example.fengqilin.videorunback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.KeyEvent;
import android.view.SurfaceView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

import io.vov.vitamio.MediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class FinishViewActivityTest {
    private File video;
    private ActivityController<FinishViewActivity> controller;
    private FinishViewActivity activity;

    @Before
    public void open() throws Exception {
        video = Videos.described(new File(Videos.folder(), "done.mp4"), 2000, 100);
        // setup() drives create, start and resume, so each test begins with a resumed activity.
        controller = Robolectric.buildActivity(FinishViewActivity.class,
                new Intent().putExtra("videopath", video.getAbsolutePath())).setup();
        activity = controller.get();
    }

    @Test
    public void playsInALoopAndPausesWithTheScreen() {
        Videos.createSurface((SurfaceView) activity.findViewById(R.id.fin_video));
        // The player and its dataSource and looping fields are read by reflection, so renaming any
        // of them breaks these checks.
        MediaPlayer player = ReflectionHelpers.getField(activity, "mMediaPlayer");
        assertTrue(player.isPlaying());
        assertEquals(video.getAbsolutePath(), ReflectionHelpers.getField(player, "dataSource"));
        assertTrue((Boolean) ReflectionHelpers.getField(player, "looping"));

        controller.pause();
        assertFalse(player.isPlaying());
        controller.resume();
        assertTrue(player.isPlaying());
    }

    @Test
    public void sharesTheVideoThroughTheFileProvider() {
        activity.findViewById(R.id.fin_fenxiang).performClick();
        // getNextStartedActivity removes the intent it returns, so the intent from the second
        // click below is read fresh.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, intent.getAction());
        Uri uri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        assertEquals("com.example.fengqilin.videorunback.provider", uri.getAuthority());
        assertEquals("video/mp4", intent.getType());
        // This lookup goes through the registered provider, which takes the type from the .mp4
        // extension.
        assertEquals("video/mp4", activity.getContentResolver().getType(uri));
        assertTrue((intent.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);

        // Below API 23 the file itself is shared, with the same type.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 22);
        // SDK_INT stays at 22 for the rest of this test, since it is a static field.
        activity.findViewById(R.id.fin_fenxiang).performClick();
        intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Uri.fromFile(video), intent.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals("video/mp4", intent.getType());
    }

    @Test
    public void bothWaysBackOpenMainActivity() {
        activity.findViewById(R.id.fin_backbtn).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // Only a key-down is sent, so the activity has to react to it rather than waiting for a
        // key-up.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertFalse(activity.isFinishing());
    }
}
