/*
 * Builds the settings screen on top of MyActivity, with three rows and a navigation bar. The rate
 * row opens the app's store page, the feedback row opens an email chooser, and the help row starts
 * HelpActivity. Both navigation buttons share one listener that dispatches on view id: the left
 * one finishes the activity and the right one currently does nothing. The screen also hands
 * MyActivity its banner and native containers, looking each up on first request and caching it.
 */
package com.example.fengqilin.videorunback;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.fengqilin.videorunback.utils.ImageAndTextButton;

public class SettingActivity extends MyActivity {

    private static final String TAG = "RUNBACK";

    // 控件
    private RelativeLayout rateusView;
    private RelativeLayout feedbackView;
    private RelativeLayout helpView;
    private ImageAndTextButton navi_leftbtn;
    private ImageAndTextButton navi_rightbtn;
    private TextView navi_textview;
    // 广告条的广告View
    private LinearLayout bannerViewContainer;
    // native View
    private LinearLayout nativeViewContainer;

    /**
     * A single instance serves both navigation buttons, and its switch on the view id tells them
     * apart.
     */
    private MyOnClickListener myOnClickListener;

    protected void onCreate(@Nullable Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);

        // The views must be looked up before initEven attaches listeners to them.
        initView();
        initEven();
    }

    private void initView() {
        rateusView = (RelativeLayout) findViewById(R.id.set_rateus);
        feedbackView = (RelativeLayout) findViewById(R.id.set_feedback);
        helpView = (RelativeLayout) findViewById(R.id.set_help);

        navi_leftbtn = (ImageAndTextButton) findViewById(R.id.navi_leftbtn);
        navi_rightbtn = (ImageAndTextButton) findViewById(R.id.navi_rightbtn);
        navi_textview = (TextView) findViewById(R.id.navi_textview);

        // The icons are set through the imageButton field that ImageAndTextButton exposes.
        navi_leftbtn.imageButton.setImageResource(R.drawable.icon_fanhui);
        navi_rightbtn.imageButton.setImageResource(R.mipmap.status_icon_ad);
        navi_textview.setText(getString(R.string.runback_setting));
    }

    private void initEven() {
        myOnClickListener = new MyOnClickListener();
        navi_leftbtn.setOnClickListener(myOnClickListener);
        navi_rightbtn.setOnClickListener(myOnClickListener);
        rateusView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 获取应用市场
                Uri uri = Uri.parse("market://details?id=" + getApplication().getPackageName());
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(getApplicationContext(), "Couldn't launch the market !", Toast.LENGTH_SHORT).show();
                }
            }
        });

        feedbackView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ACTION_SENDTO with a mailto URI limits the targets to email apps, and the body
                // text comes from R.string.email_text.
                Intent intent = new Intent(Intent.ACTION_SENDTO);
                intent.setData(Uri.parse("mailto:feedback@mail.example"));
                intent.putExtra(Intent.EXTRA_CC, new String[] { "" });
                intent.putExtra(Intent.EXTRA_EMAIL, "");
                intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.email_text));
                startActivity(Intent.createChooser(intent, "选择邮件客户端"));
            }
        });

        helpView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SettingActivity.this, HelpActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Finishing pops this screen, returning to whatever activity launched it.
     */
    private void clickLeftBtn() {
        finish();
    }

    private class MyOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            // Ids other than the two navigation buttons fall to default and are ignored.
            switch (view.getId()) {
                case R.id.navi_leftbtn: {
                    clickLeftBtn();
                    break;
                }
                case R.id.navi_rightbtn: {
                    clickRightBtn();
                    break;
                }
                default: {

                }
            }
        }
    }


    private void clickRightBtn() {

    }
    /**
     * Looks the container up only on the first call and reuses the cached view after that.
     * findViewById returns null if the layout lacks the id.
     */
    @Override
    protected ViewGroup getBannerViewContainer() {
        if (bannerViewContainer == null) {
            bannerViewContainer = (LinearLayout) findViewById(R.id.banner_view_container);
        }
        return bannerViewContainer;
    }
    /**
     * Uses the same lazy lookup-and-cache as the banner container, but with R.id.container.
     */
    @Override
    protected ViewGroup getNativeViewContainer() {
        if (nativeViewContainer == null) {
            nativeViewContainer = (LinearLayout) findViewById(R.id.container);
        }
        return nativeViewContainer;
    }
}
