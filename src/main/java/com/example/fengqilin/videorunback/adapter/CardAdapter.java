/*
 * Binds a list of Item thumbnails to wide cards in a horizontal RecyclerView and reports taps.
 * Each new card is sized through CardAdapterHelper. Each bind sets the edge margins for the first
 * and last card, shows the item's bitmap, and attaches a click listener. That listener passes the
 * clicked position and the whole list to the registered OnItemClickListener. The list is held by
 * reference, so whoever changes it must also notify the adapter for the cards to follow.
 */
package com.example.fengqilin.videorunback.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.example.fengqilin.videorunback.R;
import com.example.fengqilin.videorunback.SpeedRecyclerView.CardAdapterHelper;
import com.example.fengqilin.videorunback.anim.CustomAnimation;
import com.example.fengqilin.videorunback.entity.Item;
import com.example.fengqilin.videorunback.utils.DensityUtil;

import java.util.List;

/**
 * mCardAdapterHelper sizes each card to the list's width less the peeks of its neighbours.
 */
public class CardAdapter extends RecyclerView.Adapter<CardAdapter.CardViewHolder> {
    /**
     * This list is read on every bind and click. Replacing it through setmList does not refresh
     * the views by itself.
     */
    public List<Item> mList;
    public CardAdapterHelper mCardAdapterHelper = new CardAdapterHelper();
    private Context mContext;
    private int mRecyclerW;
    private int mRecyclerH;
    private RecyclerView mParentView;
    private float mTurningLine;

    public CardAdapter(Context context,List<Item> list) {
        mContext = context;
        // mList refers to the caller's own list, so the caller's edits show up here.
        mList=list;
    }

    public void setmList(List<Item> list) {
        mList = list;
    }

    public void setmRecyclerW(int w) {
        mRecyclerW = w;
    }

    public void setmRecyclerH(int h) {
        mRecyclerH = h;
    }

    @Override
    public CardViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_cardcell, viewGroup, false);
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        // The helper on the next line writes the same LayoutParams width, so the card ends up as
        // the parent width less two 32dp peeks, whatever mRecyclerW holds. For example, a 1080px
        // list at density 3 gives 1080 - 2 × 96 = 888px.
        lp.width = mRecyclerW;
        mCardAdapterHelper.onCreateViewHolder(viewGroup, view);
        // This keeps the last RecyclerView handed in, and the cast means the adapter only works
        // inside a RecyclerView.
        mParentView = (RecyclerView) viewGroup;
        CardViewHolder holder = new CardViewHolder(view, mContext);
        return holder;
    }

    @Override
    public void onBindViewHolder(CardViewHolder cardViewHolder, int i) {
        // Margins are set again on every bind because a recycled holder keeps the margins of its
        // last position. With a single item, that one card gets both edge margins.
        mCardAdapterHelper.onBindViewHolder(cardViewHolder.itemView, i, getItemCount());
        // A null bitmap goes straight to setImageBitmap, which clears the image.
        cardViewHolder.setData(mList.get(i).getImg());
        // The listener is replaced on each bind, so a recycled view never keeps the previous
        // item's handler.
        cardViewHolder.initListener(mParentView, cardViewHolder, i);
    }

    public class CardViewHolder extends RecyclerView.ViewHolder {
        public ImageView cardImageView;
        private ViewGroup containerView;

        public CardViewHolder(View itemView, Context context) {
            super(itemView);
            containerView = itemView.findViewById(R.id.card_rootview);
            cardImageView = itemView.findViewById(R.id.card_image);
        }

        public void setData(Bitmap bitmap) {
            cardImageView.setImageBitmap(bitmap);
        }

        private void initListener(RecyclerView recyclerView, final CardViewHolder holder, int i) {
            // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while a removal waits for
            // layout, and the listener receives that value unchanged.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is read when the click happens, not taken from the bound index.
                    // setOnItemClickListener must be called before the first click.
                    mOnItemClickListener.onItemClickListener(holder.getAdapterPosition(),mList);
                }
            });
        }

        public int getItemCount() {
            return mList.size();
        }

    }

    @Override
    public int getItemCount() {
        // A null list shows as an empty adapter.
        return mList == null ? 0 : mList.size();
    }

    private OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {
        void onItemClickListener(int pos, List<Item> list);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        // Only one listener is kept; a later call replaces the earlier one.
        this.mOnItemClickListener = onItemClickListener;
    }

    //自定义RecyclerView的滑动距离
    private int getScrollDistance(RecyclerView rv) {
        LinearLayoutManager llm = (LinearLayoutManager) rv.getLayoutManager();

        View v = rv.getChildAt(0); //获取第一条条目
        //获取第一个可见条目的位置
        int fp = llm.findFirstVisibleItemPosition();
        //获取条目的高度
        int itemH = v.getHeight();
        //底部的v的偏移量
        int scD = llm.getDecoratedBottom(v);
        //根据公式求出总距离
        int distance = (fp + 1) * itemH - scD;

        return distance;
    }

    //获取条目的偏移量
    private float getItemOffsetY(float startY, float dragViewTop, float viewTop) {
        float offsetY = dragViewTop * viewTop - startY;
        return offsetY;
    }

    private void initAnim(ViewGroup containerView, int position) {
        CustomAnimation customAnimation = new CustomAnimation(mContext);
        customAnimation.setView(containerView);
        customAnimation.setCornersViewId(R.id.card_image);
        customAnimation.setImageViewId(R.id.card_image);
        customAnimation.setMarginViewId(R.id.container);
        // The 16dp margin and 6dp radius are converted to pixels for the current screen density.
        customAnimation.setMarginHorizontal(DensityUtil.dip2px(mContext, 16));
        customAnimation.setCornerRadius(DensityUtil.dip2px(mContext, 6));
        customAnimation.setAnimByProcess(position);
    }


}
