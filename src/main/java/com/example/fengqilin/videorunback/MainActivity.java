/*
 * Opens the saved-videos and settings screens from two buttons and turns back into a feedback
 * prompt. onBackPressed reads one flag from this activity's own preferences: once it is set, back
 * finishes at once; otherwise a new SelfFeedbackDialog is shown, and each answer dismisses it and
 * either keeps the activity or finishes it, with one answer also setting the flag.
 */
package com.example.fengqilin.videorunback;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

/**
 * The launcher: opens the saved videos and the settings. Back asks for feedback first, unless the
 * user chose not to be reminded again.
 */
public class MainActivity extends MyActivity {
    /**
     * getPreferences keys its file to this activity's class, so only MainActivity sees this flag.
     */
    private static final String NO_ALERT = "feedback_noalert";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        findViewById(R.id.main_savedvideo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MainActivity.this, MySaveVideoActivity.class));
            }
        });
        findViewById(R.id.main_setting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MainActivity.this, SettingActivity.class));
            }
        });
    }

    @Override
    public void onBackPressed() {
        final SharedPreferences preferences = getPreferences(MODE_PRIVATE);
        // The default is false, so the prompt shows until the flag is written.
        if (preferences.getBoolean(NO_ALERT, false)) {
            finish();
            return;
        }
        final SelfFeedbackDialog dialog = new SelfFeedbackDialog(this);
        // Keep using
        dialog.setYesOnclickListener(new SelfFeedbackDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                // Dismissing alone leaves the activity open. super.onBackPressed is never called,
                // so back only leaves through the answers that finish or through the flag.
                dialog.dismiss();
            }
        });
        dialog.setGuanbiClickListener(new SelfFeedbackDialog.onGuanbiClickListener() {
            @Override
            public void onGuanbiClick() {
                dialog.dismiss();
            }
        });
        // Not good, improve next time
        dialog.setNoOnclickListener(new SelfFeedbackDialog.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                // The dialog is dismissed before finish so it is not left showing on a closing
                // window.
                dialog.dismiss();
                finish();
            }
        });
        dialog.setNoAlertOnclickListener(new SelfFeedbackDialog.onNoAlertClickListener() {
            @Override
            public void onNoAlertClick() {
                // apply updates the in-memory value at once and writes to disk later, so the next
                // back press already sees true.
                preferences.edit().putBoolean(NO_ALERT, true).apply();
                dialog.dismiss();
                finish();
            }
        });
        dialog.show();
    }
}
