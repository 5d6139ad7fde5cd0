package com.example.fengqilin.videorunback.SpeedRecyclerView;

import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Makes a horizontal list of cards sized by CardAdapterHelper snap to one card at a time, shrinks
 * the cards beside the centred one, and reports the centred card's position when it changes.
 */
public class CardScaleHelper {
    // Height of a card one card away from the centre, against the centred card's
    private static final float SIDE_SCALE = 0.9f;

    private RecyclerView mRecyclerView;
    private int mCurrentItemPos;
    // How far the list has scrolled from its first card, in pixels
    private int mCurrentItemOffset;
    private OnScrollViewListener mOnScrollViewListener;

    public interface OnScrollViewListener {
        void OnScrollViewListener(int post);
    }

    public void setOnScrollViewListener(OnScrollViewListener onScrollViewListener) {
        mOnScrollViewListener = onScrollViewListener;
    }

    public void setCurrentItemPos(int currentItemPos) {
        mCurrentItemPos = currentItemPos;
    }

    public void attachToRecyclerView(RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
        new PagerSnapHelper().attachToRecyclerView(recyclerView);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                mCurrentItemOffset += dx;
                onScrolledChanged();
            }
        });
    }

    /**
     * Once the last card is deleted, the list moves back by one card without reporting it as a
     * scroll, so the kept offset steps back here.
     */
    public void deleteResetOffset() {
        mCurrentItemOffset -= CardAdapterHelper.getCardWidth(mRecyclerView);
    }

    private void onScrolledChanged() {
        int cardWidth = CardAdapterHelper.getCardWidth(mRecyclerView);
        if (cardWidth <= 0) {
            return;
        }
        int pos = Math.round((float) mCurrentItemOffset / cardWidth);
        if (pos != mCurrentItemPos) {
            mCurrentItemPos = pos;
            if (mOnScrollViewListener != null) {
                mOnScrollViewListener.OnScrollViewListener(pos);
            }
        }
        float center = mRecyclerView.getWidth() / 2f;
        for (int i = 0; i < mRecyclerView.getChildCount(); i++) {
            View card = mRecyclerView.getChildAt(i);
            float distance = Math.abs(card.getLeft() + card.getWidth() / 2f - center);
            card.setScaleY(1 - (1 - SIDE_SCALE) * Math.min(1, distance / cardWidth));
        }
    }
}
