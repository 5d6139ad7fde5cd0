package com.example.fengqilin.videorunback;

import android.os.Bundle;

/**
 * Shows how to use the app.
 */
public class HelpActivity extends MyActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
    }
}
