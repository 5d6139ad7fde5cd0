package com.example.fengqilin.videorunback;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

/**
 * Confirm dialog with a title and two buttons, each forwarding its click to a caller-supplied
 * listener. Like SelfFeedbackDialog it never dismisses itself on a click.
 */
public class SelfAlertDialog extends Dialog {
    private final int layoutId;
    private TextView titleView;
    private TextView yesBtn;
    private TextView noBtn;

    private String titleStr;
    private String yesStr;
    private String noStr;

    private onYesOnclickListener yesOnclickListener;
    private onNoOnclickListener noOnclickListener;

    public SelfAlertDialog(Context context) {
        this(context, R.layout.dialog_alert);
    }

    /**
     * For a dialog whose layout holds alert_title, alert_yes and alert_no among other views.
     */
    protected SelfAlertDialog(Context context, int layoutId) {
        super(context, R.style.MyDialog);
        this.layoutId = layoutId;
    }

    /**
     * Texts and listeners are kept until onCreate, so they can be set before the dialog is shown.
     */
    public void setTitle(String title) {
        titleStr = title;
    }

    public void setYesOnclickListener(String str, onYesOnclickListener onYesOnclickListener) {
        yesStr = str;
        yesOnclickListener = onYesOnclickListener;
    }

    public void setNoOnclickListener(String str, onNoOnclickListener onNoOnclickListener) {
        noStr = str;
        noOnclickListener = onNoOnclickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layoutId);
        setCanceledOnTouchOutside(false);
        titleView = (TextView) findViewById(R.id.alert_title);
        yesBtn = (TextView) findViewById(R.id.alert_yes);
        noBtn = (TextView) findViewById(R.id.alert_no);
        titleView.setText(titleStr);
        yesBtn.setText(yesStr);
        noBtn.setText(noStr);
        yesBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (yesOnclickListener != null) {
                    yesOnclickListener.onYesClick();
                }
            }
        });
        noBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (noOnclickListener != null) {
                    noOnclickListener.onNoClick();
                }
            }
        });
    }

    public interface onYesOnclickListener {
        public void onYesClick();
    }

    public interface onNoOnclickListener {
        public void onNoClick();
    }
}
