/*
 * Each call to setAnimByProcess applies one step of the card-opening effect to views found by id
 * inside the set container. The container, the three ids, and the margin and radius in pixels must
 * all be set before the first call. Each call replaces the outline provider with one bound to that
 * step.
 */
package com.example.fengqilin.videorunback.anim;

import android.content.Context;
import android.graphics.Outline;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;

/**
 * Opens a card step by step: as the process goes from 0 to 100, the horizontal margins of the
 * margin view and the corner radius of the corners view shrink to nothing, and the image keeps
 * filling the card.
 */
public class CustomAnimation {
    private Context mContext;
    private ViewGroup mView;
    private int mCornersViewId;
    private int mImageViewId;
    private int mMarginViewId;
    private int mMarginHorizontal;
    private int mCornerRadius;

    public CustomAnimation(Context context) {
        mContext = context;
    }

    public void setView(ViewGroup view) {
        mView = view;
    }

    public void setCornersViewId(int cornersViewId) {
        mCornersViewId = cornersViewId;
    }

    public void setImageViewId(int imageViewId) {
        mImageViewId = imageViewId;
    }

    public void setMarginViewId(int marginViewId) {
        mMarginViewId = marginViewId;
    }

    public void setMarginHorizontal(int marginHorizontal) {
        mMarginHorizontal = marginHorizontal;
    }

    public void setCornerRadius(int cornerRadius) {
        mCornerRadius = cornerRadius;
    }

    public void setAnimByProcess(int process) {
        // Clamps process to 0..100 and takes the share still left to go. For example, 25 gives
        // rest 0.75, so a 48px margin becomes 36px on each side and a 6px radius becomes 4.5px. A
        // process of -5 gives 1 and 150 gives 0.
        final float rest = 1 - Math.min(Math.max(process, 0), 100) / 100f;

        View marginView = mView.findViewById(mMarginViewId);
        // The cast needs a parent whose layout uses margin parameters.
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) marginView.getLayoutParams();
        // The int cast truncates, so a 42px margin at rest 0.75 gives 31px.
        lp.leftMargin = (int) (mMarginHorizontal * rest);
        lp.rightMargin = lp.leftMargin;
        marginView.setLayoutParams(lp);

        View cornersView = mView.findViewById(mCornersViewId);
        cornersView.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), mCornerRadius * rest);
            }
        });
        // Without clip-to-outline, the rounded outline would only shape the shadow and would not
        // cut the image.
        cornersView.setClipToOutline(true);

        ((ImageView) mView.findViewById(mImageViewId)).setScaleType(ImageView.ScaleType.CENTER_CROP);
    }
}
