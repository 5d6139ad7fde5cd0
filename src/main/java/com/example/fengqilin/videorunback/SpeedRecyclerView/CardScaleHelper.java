package com.example.fengqilin.videorunback.SpeedRecyclerView;

import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Makes a horizontal list of cards sized by CardAdapterHelper snap to one card at a time, shrinks
 * the cards beside the centred one, and reports the centred card's position when it changes and
 * after each layout.
 */
public class CardScaleHelper {
    // Height of a card one card away from the centre, against the centred card's
    private static final float SIDE_SCALE = 0.9f;

    private RecyclerView mRecyclerView;
    private final PagerSnapHelper mSnapHelper = new PagerSnapHelper();
    // The centred card's position, as last reported
    private int mCurrentItemPos;
    private OnScrollViewListener mOnScrollViewListener;

    public interface OnScrollViewListener {
        void OnScrollViewListener(int position);
    }

    public void setOnScrollViewListener(OnScrollViewListener onScrollViewListener) {
        mOnScrollViewListener = onScrollViewListener;
    }

    public void setCurrentItemPos(int currentItemPos) {
        mCurrentItemPos = currentItemPos;
    }

    public void attachToRecyclerView(RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
        mSnapHelper.attachToRecyclerView(recyclerView);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                onScrolledChanged(false);
            }
        });
        // A delete or a new scan changes the cards without scrolling them, so the centred card is
        // reported again after each layout, even where its position stays.
        recyclerView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                onScrolledChanged(true);
            }
        });
    }

    /**
     * Once the last card is deleted, the card before it takes the centre without a scroll, so the
     * kept position steps back with it.
     */
    public void deleteResetOffset() {
        mCurrentItemPos--;
    }

    private void onScrolledChanged(boolean laidOut) {
        View centred = mSnapHelper.findSnapView(mRecyclerView.getLayoutManager());
        if (centred == null) {
            return;
        }
        int pos = mRecyclerView.getChildLayoutPosition(centred);
        if (laidOut || pos != mCurrentItemPos) {
            mCurrentItemPos = pos;
            if (mOnScrollViewListener != null) {
                mOnScrollViewListener.OnScrollViewListener(pos);
            }
        }
        int cardWidth = CardAdapterHelper.getCardWidth(mRecyclerView);
        float center = mRecyclerView.getWidth() / 2f;
        for (int i = 0; i < mRecyclerView.getChildCount(); i++) {
            View card = mRecyclerView.getChildAt(i);
            float distance = Math.abs(card.getLeft() + card.getWidth() / 2f - center);
            card.setScaleY(1 - (1 - SIDE_SCALE) * Math.min(1, distance / cardWidth));
        }
    }
}
