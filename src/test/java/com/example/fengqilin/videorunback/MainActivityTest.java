/*
 * Robolectric tests for MainActivity. One checks the application class, draws the first screen to
 * a PNG and opens both entries. The rest press back and answer the feedback dialog through its
 * buttons. pressBack builds a fresh activity each time. answer checks that the latest dialog is a
 * showing SelfFeedbackDialog before clicking, and returns it so the test can check that it was
 * dismissed.
 */
package com.example.fengqilin.videorunback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void startsAndOpensEachEntry() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof DemoApplication);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        View root = activity.getWindow().getDecorView();
        // The NATIVE graphics mode set on this test lets the decor view really draw into the
        // bitmap.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path comes from the "screen" system property, else target/main.png. FileOutputStream
        // throws if the folder is missing.
        try (FileOutputStream out = new FileOutputStream(System.getProperty("screen", "target/main.png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        activity.findViewById(R.id.main_savedvideo).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(MySaveVideoActivity.class.getName(), intent.getComponent().getClassName());
        // Each started screen is also set up, so a crash during its creation fails this test.
        Robolectric.buildActivity(MySaveVideoActivity.class, intent).setup();
        activity.findViewById(R.id.main_setting).performClick();
        intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), intent.getComponent().getClassName());
        Robolectric.buildActivity(SettingActivity.class, intent).setup();
    }

    private MainActivity pressBack() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.onBackPressed();
        return activity;
    }

    private Dialog answer(int buttonId) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof SelfFeedbackDialog);
        assertTrue(dialog.isShowing());
        dialog.findViewById(buttonId).performClick();
        return dialog;
    }

    @Test
    public void backAsksForFeedbackAndKeepUsingOrCloseStay() {
        MainActivity activity = pressBack();
        assertFalse(answer(R.id.feedback_ok).isShowing());
        assertFalse(activity.isFinishing());

        // A second back on the same activity shows a new dialog, since nothing was stored.
        activity.onBackPressed();
        assertFalse(answer(R.id.feedback_guanbi).isShowing());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void notGoodLeaves() {
        MainActivity activity = pressBack();
        assertFalse(answer(R.id.feedback_better).isShowing());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void dontRemindMeAgainLeavesAndLaterBackLeavesAtOnce() {
        MainActivity activity = pressBack();
        Dialog dialog = answer(R.id.feedback_noalert);
        assertTrue(activity.isFinishing());

        // The new activity reads the same per-class preferences, so this back finishes without a
        // dialog. The latest dialog is therefore still the one answered above.
        activity = pressBack();
        assertTrue(activity.isFinishing());
        assertSame(dialog, ShadowDialog.getLatestDialog());
    }
}
