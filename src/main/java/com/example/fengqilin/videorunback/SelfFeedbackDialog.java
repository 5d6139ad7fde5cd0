/*
 * Shows a modal feedback dialog with four tappable views that each forward a tap to an optional
 * callback supplied by the caller. The caller registers callbacks through the setters, either
 * before or after showing the dialog. onCreate inflates the layout, disables
 * cancel-on-outside-touch, looks up the views and then attaches the click handlers. None of the
 * handlers dismisses the dialog, so closing it after a tap is up to the callback.
 */
package com.example.fengqilin.videorunback;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

public class SelfFeedbackDialog extends Dialog{

    /**
     * Each setter replaces any callback set earlier; passing null turns that button's taps into
     * no-ops.
     */
    public void setNoOnclickListener(onNoOnclickListener onNoOnclickListener) {
        this.noOnclickListener = onNoOnclickListener;
    }
    public void setYesOnclickListener(onYesOnclickListener onYesOnclickListener) {
        this.yesOnclickListener = onYesOnclickListener;
    }
    public void setNoAlertOnclickListener(onNoAlertClickListener onNoAlertClickListener) {
        this.noAlertClickListener = onNoAlertClickListener;
    }
    public void setGuanbiClickListener(onGuanbiClickListener onGuanbiClickListener) {
        this.guanbiClickListener = onGuanbiClickListener;
    }

    public SelfFeedbackDialog(Context context) {
        // Applies the R.style.MyDialog theme through the two-argument Dialog constructor, so every
        // instance shares that look.
        super(context, R.style.MyDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feedback_dialog);
        // Only outside taps are blocked; the back key can still cancel, since cancelability is
        // left at its default.
        setCanceledOnTouchOutside(false);
        // initView must run before initEvent, or the button fields are still null and setting
        // their click listeners throws.
        initView();
        initEvent();
    }

    /**
     * Each handler reads its listener field when the tap happens rather than when it is attached,
     * so a setter called after show still takes effect.
     */
    private void initEvent() {
        noalertbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (noAlertClickListener != null) {
                    noAlertClickListener.onNoAlertClick();
                }
            }
        });
        guanbi_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (guanbiClickListener != null) {
                    guanbiClickListener.onGuanbiClick();
                }
            }
        });
        okbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (yesOnclickListener != null) {
                    yesOnclickListener.onYesClick();
                }
            }
        });
        betterbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (noOnclickListener != null) {
                    noOnclickListener.onNoClick();
                }
            }
        });
    }

    private TextView noalertbtn;
    private TextView okbtn;
    private TextView betterbtn;
    private ImageButton guanbi_btn;

    private onNoOnclickListener noOnclickListener;
    private onNoAlertClickListener noAlertClickListener;
    private onYesOnclickListener yesOnclickListener;
    private onGuanbiClickListener guanbiClickListener;

    /**
     * 不再提示按钮点击的接口
     */
    public interface onNoAlertClickListener {
        public void onNoAlertClick();
    }
    /**
     * 关闭按钮点击的接口
     */
    public interface onGuanbiClickListener {
        public void onGuanbiClick();
    }

    /**
     * 继续使用按钮被点击的接口
     */
    public interface onYesOnclickListener {
        public void onYesClick();
    }

    /**
     * 不好用，下次改进
     */
    public interface onNoOnclickListener {
        public void onNoClick();
    }

    /**
     * Each cast must match the view's type in feedback_dialog, or the lookup throws
     * ClassCastException.
     */
    private void initView() {
        noalertbtn = (TextView) findViewById(R.id.feedback_noalert);
        guanbi_btn = (ImageButton) findViewById(R.id.feedback_guanbi);
        betterbtn = (TextView) findViewById(R.id.feedback_better);
        okbtn = (TextView) findViewById(R.id.feedback_ok);
    }
}
