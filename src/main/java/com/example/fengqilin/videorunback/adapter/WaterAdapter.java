/*
 * Adapter for a RecyclerView that shows each Item's bitmap in a cell sized from the list's height
 * and keeps a running selection. A tap on either the cell or its checkbox flips the checkbox's
 * selected flag, adds or removes that Item in selectedList, then passes the adapter position and
 * the whole item list to the registered listener. Each bind restores the mark from selectedList.
 * setOnItemClickListener must be called before any tap, since both handlers call the listener
 * without a null check.
 */
package com.example.fengqilin.videorunback.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.example.fengqilin.videorunback.R;
import com.example.fengqilin.videorunback.entity.Item;
import com.example.fengqilin.videorunback.utils.DensityUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * selectedList holds the Items the user has selected, in the order they were selected.
 */
public class WaterAdapter extends RecyclerView.Adapter<WaterAdapter.WaterHolder> {
    private Context mContext;
    private List<Item> mlist = new ArrayList<>();
    private OnWaterAdapterItemClickListener mOnItemClickListener;
    private List<Item> selectedList = new ArrayList<>();

    public WaterAdapter(Context context, List<Item> list) {
        mContext = context;
        mlist = list;
    }

    /**
     * Returns the live list, so a caller holding it sees later toggles.
     */
    public List<Item> getSelectedList() {
        return selectedList;
    }

    public void setSelectedList(List<Item> selectedList) {
        this.selectedList = selectedList;
    }

    @Override
    public WaterHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_watercell, viewGroup, false);

        ViewGroup.LayoutParams lp = view.getLayoutParams();
        //条目高度为列表高度的一半减去间距
        lp.height = (viewGroup.getHeight() / 2) - DensityUtil.dip2px(mContext, 2) * 3;
        // Example: if the list is 1000 px tall and 2 dp converts to 6 px, the cell is 500 - 18 =
        // 482 px high.
        view.setLayoutParams(lp);

        WaterHolder waterHolder = new WaterHolder(view);
        return waterHolder;
    }

    @Override
    public void onBindViewHolder(final WaterHolder holder, final int position) {
        holder.mImageView.setImageBitmap(mlist.get(position).getImg());
        // Holders are recycled, so the selected mark is set from selectedList on every bind.
        holder.water_checkbox.setSelected(selectedList.contains(mlist.get(position)));
        if (!holder.mImageView.hasOnClickListeners()) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (holder.water_checkbox.isSelected()) {
                        holder.water_checkbox.setSelected(false);
                        // The toggle uses the position captured at the bind that attached this
                        // listener, while the callback below gets the holder's current adapter
                        // position.
                        removeSelectedItem(position);
                    } else {
                        holder.water_checkbox.setSelected(true);
                        addSelectedItem(position);
                    }

                    mOnItemClickListener.OnWaterAdapterItemClickListener(holder.getAdapterPosition(), mlist);
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Each pair of positions gets its own view type, so positions 0 and 1 are type 0, and 2
        // and 3 are type 1. Holders are only reused within a type.
        return position / 2;
    }

    @Override
    public int getItemCount() {
        // A null list is shown as zero items.
        return mlist == null ? 0 : mlist.size();
    }

    public void setMlist(List<Item> mlist) {
        this.mlist = mlist;
    }

    public class WaterHolder extends RecyclerView.ViewHolder {
        ImageView mImageView;
        CheckBox water_checkbox;

        public WaterHolder(View view) {
            super(view);
            mImageView = view.findViewById(R.id.water_image);
            water_checkbox = view.findViewById(R.id.water_checkbox);
            water_checkbox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The checkbox's selected flag, not its checked state, is what marks selection
                    // here and in onBindViewHolder.
                    if (water_checkbox.isSelected()) {
                        water_checkbox.setSelected(false);
                        removeSelectedItem(getAdapterPosition());
                    } else {
                        water_checkbox.setSelected(true);
                        addSelectedItem(getAdapterPosition());
                    }

                    mOnItemClickListener.OnWaterAdapterItemClickListener(getAdapterPosition(), mlist);
                }
            });
        }
    }


    public interface OnWaterAdapterItemClickListener {
        void OnWaterAdapterItemClickListener(int pos, List<Item> list);
    }

    public void setOnItemClickListener(OnWaterAdapterItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    private void addSelectedItem(int position) {
        Item item = mlist.get(position);
        // Appending keeps selectedList in the order taps selected items.
        selectedList.add(item);
    }

    private void removeSelectedItem(int position) {
        Item item = mlist.get(position);
        // remove matches by equals and drops the first match only; an Item not in the list leaves
        // it unchanged.
        selectedList.remove(item);
    }

}
