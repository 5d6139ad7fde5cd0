/*
 * Robolectric tests of the settings screen. Each test opens SettingActivity fresh, taps one entry,
 * and checks the intent or toast it produces. One test follows the help intent into HelpActivity.
 * Another sends a real touch to the back button's image to show that the tap closes the screen.
 */
package com.example.fengqilin.videorunback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import com.example.fengqilin.videorunback.utils.ImageAndTextButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
    private SettingActivity activity;

    @Before
    public void open() {
        activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    @Test
    public void rateUsOpensTheStorePageOfTheApp() {
        activity.findViewById(R.id.set_rateus).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // The store link carries the app's package name.
        assertEquals(Uri.parse("market://details?id=com.example.fengqilin.videorunback"), intent.getData());
    }

    @Test
    public void rateUsWithNoStoreAppSaysSo() {
        // With activity checks on, starting an intent that no app handles throws, which leads to
        // the toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        activity.findViewById(R.id.set_rateus).performClick();
        assertEquals("Couldn't launch the market !", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void feedbackOffersTheMailAppsWithTheText() {
        activity.findViewById(R.id.set_feedback).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the SENDTO mail intent, so the mail intent is read from EXTRA_INTENT.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
        assertEquals(activity.getString(R.string.email_text), mail.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void helpOpensTheHelpText() {
        activity.findViewById(R.id.set_help).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(HelpActivity.class.getName(), intent.getComponent().getClassName());

        // HelpActivity is built from the very intent the settings screen sent.
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class, intent).setup().get();
        assertEquals(help.getString(R.string.help_text), ((TextView) help.findViewById(R.id.help_text)).getText().toString());
    }

    @Test
    public void aTapOnTheLeftButtonsImageClosesTheScreen() {
        ImageAndTextButton left = (ImageAndTextButton) activity.findViewById(R.id.navi_leftbtn);
        int[] at = new int[2];
        left.imageButton.getLocationInWindow(at);
        // Aims at the centre of the image inside the button, in window coordinates, so the touch
        // lands on the image and not just the surrounding view.
        float x = at[0] + left.imageButton.getWidth() / 2f;
        float y = at[1] + left.imageButton.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // The down and up events go through the decor view, so they reach the view under that
        // point as a real tap would.
        activity.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        activity.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Idling runs the click that the touch posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}
