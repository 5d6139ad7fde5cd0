// Small replacement for KProgressHUD, a progress dialog library that no registry serves here:
// a dialog with a spinner, or a bar that shows progress out of a maximum, and a label.
package com.kaopiz.kprogresshud;

import android.app.Dialog;
import android.content.Context;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class KProgressHUD {
    public enum Style {
        SPIN_INDETERMINATE, ANNULAR_DETERMINATE
    }

    private final Context mContext;
    private Style mStyle = Style.SPIN_INDETERMINATE;
    private String mLabel;
    private int mMaxProgress = 100;
    private int mProgress;
    private Dialog mDialog;
    private ProgressBar mProgressBar;

    private KProgressHUD(Context context) {
        mContext = context;
    }

    public static KProgressHUD create(Context context) {
        return new KProgressHUD(context);
    }

    public KProgressHUD setStyle(Style style) {
        mStyle = style;
        return this;
    }

    public KProgressHUD setLabel(String label) {
        mLabel = label;
        return this;
    }

    public KProgressHUD setMaxProgress(int maxProgress) {
        mMaxProgress = maxProgress;
        if (mProgressBar != null) {
            mProgressBar.setMax(maxProgress);
        }
        return this;
    }

    public void setProgress(int progress) {
        mProgress = progress;
        if (mProgressBar != null) {
            mProgressBar.setProgress(progress);
        }
    }

    /**
     * The dialog is built on the first show, with the style and label set until then.
     */
    public KProgressHUD show() {
        if (mDialog == null) {
            LinearLayout layout = new LinearLayout(mContext);
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setPadding(48, 48, 48, 48);
            if (mStyle == Style.ANNULAR_DETERMINATE) {
                // This stub draws the annular style as a horizontal ProgressBar and offers two
                // styles, whereas the library has four and draws its own ring view for this one.
                mProgressBar = new ProgressBar(mContext, null, android.R.attr.progressBarStyleHorizontal);
                mProgressBar.setMax(mMaxProgress);
                mProgressBar.setProgress(mProgress);
            } else {
                mProgressBar = new ProgressBar(mContext);
            }
            layout.addView(mProgressBar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            if (mLabel != null) {
                TextView label = new TextView(mContext);
                label.setText(mLabel);
                layout.addView(label);
            }
            mDialog = new Dialog(mContext);
            mDialog.setCancelable(false);
            mDialog.setContentView(layout);
        }
        mDialog.show();
        return this;
    }

    public boolean isShowing() {
        return mDialog != null && mDialog.isShowing();
    }

    public void dismiss() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }
}
