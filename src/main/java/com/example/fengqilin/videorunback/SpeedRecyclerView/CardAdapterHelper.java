package com.example.fengqilin.videorunback.SpeedRecyclerView;

import android.view.View;
import android.view.ViewGroup;

import com.example.fengqilin.videorunback.utils.DensityUtil;

/**
 * Sizes the cards of a horizontal list so that one card fills the middle and its neighbours peek
 * in at both sides.
 */
public class CardAdapterHelper {
    // How much of each neighbouring card shows beside the centred one
    private static final int PEEK_DP = 32;

    public void onCreateViewHolder(ViewGroup parent, View itemView) {
        itemView.getLayoutParams().width = getCardWidth(parent);
    }

    /**
     * The first and last card get a margin as wide as a peek, so that they too can stop in the
     * centre of the list.
     */
    public void onBindViewHolder(View itemView, int position, int itemCount) {
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) itemView.getLayoutParams();
        int peek = DensityUtil.dip2px(itemView.getContext(), PEEK_DP);
        lp.leftMargin = position == 0 ? peek : 0;
        lp.rightMargin = position == itemCount - 1 ? peek : 0;
        itemView.setLayoutParams(lp);
    }

    static int getCardWidth(View list) {
        return list.getWidth() - 2 * DensityUtil.dip2px(list.getContext(), PEEK_DP);
    }
}
