/*
 * Backs a grid of up to six menu cells, each a TextView whose text comes from either a string or a
 * string resource id and whose background is the item's icon resource. Disabled state is kept
 * apart from the data as a lazily created list of positions. getView reads that list when binding
 * to choose the disabled or the normal text color. Every change to data or disabled state calls
 * notifyDataSetChanged so the grid rebinds, and disabled positions stay in place when the data is
 * replaced.
 */
package com.lenovo.component.slidemenu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * The adapter used to show grid view.
 * 
 */
public class LeMenuGridAdapter extends BaseAdapter {

    /**
     * Only the constructor checks this limit. The updateDataset methods accept arrays of any
     * length.
     */
    private final static int MAX_ITEM_COUNT = 6;

    /**
     * Null when the constructor was given null, so getCount reports 0 and getItem returns null.
     */
    private LeMenuItem[] mDataset;

    /**
     * Stores positions, not items, and stays null until the first disable call.
     */
    private ArrayList<Integer> mDisabledItems;

    /**
     * Set a list menu item to disabled state.
     * 
     * @param index
     *            the specified item index, start from 0
     */
    public void setListMenuItemDisabled(int index) {
        if (null == mDisabledItems) {
            mDisabledItems = new ArrayList<Integer>();
        }
        // Removing any earlier entry first keeps a single index from piling up. It also triggers
        // an extra notifyDataSetChanged.
        removeListMenuItemDisabledState(index);
        mDisabledItems.add(index);
        notifyDataSetChanged();
    }

    /**
     * Set a range of list menu items to disabled state.
     * 
     * @param indexes
     *            the specified items' indexs,start from 0
     */
    public void setListMenuItemDisabled(int[] indexes) {
        if (null == mDisabledItems) {
            mDisabledItems = new ArrayList<Integer>();
        }
        // Duplicates inside the array are each added; for example, {2, 2} stores 2 twice. This is
        // harmless because enabling removes every matching entry.
        removeListMenuItemDisabledState(indexes);
        int count = indexes.length;
        for (int i = 0; i < count; i++) {
            int index = indexes[i];
            mDisabledItems.add(index);
        }
        notifyDataSetChanged();
    }

    /**
     * Set a list menu item to enabled state.
     * 
     * @param index
     *            the specified item index,start from 0
     */
    public void setListMenuItemEnabled(int index) {
        if (null != mDisabledItems) {
            Iterator<Integer> sets = mDisabledItems.iterator();
            while (sets.hasNext()) {
                // Comparing an int with the Integer from next() unboxes it, so values are
                // compared, not references. Removing through the iterator allows deleting during
                // the scan.
                if (index == sets.next()) {
                    sets.remove();
                }
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Set a range of list menu items to enabled state.
     * 
     * @param indexes
     *            the specified items' indexs,start from 0
     */
    public void setListMenuItemEnabled(int[] indexes) {
        // Does nothing, not even a notification, if no item was ever disabled.
        if (null != mDisabledItems) {
            int count = indexes.length;
            for (int i = 0; i < count; i++) {
                int index = indexes[i];
                Iterator<Integer> sets = mDisabledItems.iterator();
                while (sets.hasNext()) {
                    if (index == sets.next()) {
                        sets.remove();
                    }
                }
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Does a linear scan for each bound cell, which is cheap because there are at most a handful
     * of entries.
     */
    private boolean isItemDisabled(int position) {
        boolean isDisabled = false;
        if (null != mDisabledItems) {
            Iterator<Integer> sets = mDisabledItems.iterator();
            while (sets.hasNext()) {
                if (position == sets.next()) {
                    isDisabled = true;
                }
            }
        }
        return isDisabled;
    }

    private void removeListMenuItemDisabledState(int index) {
        setListMenuItemEnabled(index);
    }

    private void removeListMenuItemDisabledState(int[] indexes) {
        setListMenuItemEnabled(indexes);
    }

    @Override
    public int getCount() {
        return null == mDataset ? 0 : mDataset.length;
    }

    @Override
    public LeMenuItem getItem(int i) {
        if (null != mDataset) {
            // There is no bounds check here, so an index outside the array throws
            // ArrayIndexOutOfBoundsException.
            return mDataset[i];
        }
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        // New cells are inflated and get a holder stored in the tag. Recycled cells reuse that
        // holder so the views are not looked up again.
        if (null == view) {
            LayoutInflater inflater = LayoutInflater.from(viewGroup
                    .getContext());
            // Inflating with a null parent drops the layout's own root layout params, so the size
            // from the dimension resources is set explicitly.
            view = inflater.inflate(R.layout.le_simple_menu_grid_item, null);
            view.setLayoutParams(getItemLayoutParams(viewGroup.getContext()));
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        setMenuItem(holder, getItem(position), position);
        return view;
    }

    private ViewGroup.LayoutParams getItemLayoutParams(Context context) {
        int width = context.getResources().getDimensionPixelSize(
                R.dimen.slide_menu_grid_item_width);
        int height = context.getResources().getDimensionPixelSize(
                R.dimen.slide_menu_grid_item_height);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(width,
                height);
        return layoutParams;
    }

    public static class ViewHolder {
        public final TextView content;

        public ViewHolder(View v) {
            content = (TextView) v
                    .findViewById(R.id.le_simple_menu_grid_item_content);
        }
    }

    public LeMenuGridAdapter(LeMenuItem[] dataset) {
        // A null dataset is accepted and leaves an empty adapter. For example, a seven-item array
        // throws with "current volumn = 7".
        if (null != dataset && dataset.length <= MAX_ITEM_COUNT) {
            mDataset = dataset;
        } else if (null != dataset) {
            throw new IllegalArgumentException(
                    "data set volumn must be equal to or less than "
                            + MAX_ITEM_COUNT + ", current volumn = "
                            + dataset.length);
        }
    }

    private void setMenuItem(ViewHolder holder, LeMenuItem itemData,
            int position) {
        if (null == itemData) {
            return;
        }
        // A non-null string takes precedence. The resource id is used only for items built with
        // the int constructor.
        if (null != itemData.getContent()) {
            holder.content.setText(itemData.getContent());
        } else {
            holder.content.setText(itemData.getContentId());
        }
        holder.content.setBackgroundResource(itemData.getIconId());
        // The color is reapplied on every bind because a recycled cell may come from a position
        // with a different disabled state.
        setContentTextColor(holder, position);
    }

    private void setContentTextColor(ViewHolder holder, int position) {
        if (isItemDisabled(position)) {
            int textColor = holder.content.getContext().getResources()
                    .getColor(R.color.slide_menu_item_content_disabled);
            holder.content.setTextColor(textColor);
        } else {
            int textColor = holder.content.getContext().getResources()
                    .getColor(R.color.slide_menu_item_content);
            holder.content.setTextColor(textColor);
        }
    }

    // CHECKSTYLE:OFF
    public static final class LeMenuItem {
        private final int mIconId;
        private final int mContentId;
        private final String mContent;

        public LeMenuItem(int iconId, int contentId) {
            mIconId = iconId;
            mContentId = contentId;
            mContent = null;
        }

        public LeMenuItem(int iconId, String content) {
            mIconId = iconId;
            mContent = content;
            // -1 marks "no resource id", and setMenuItem reads the id only when mContent is null.
            mContentId = -1;
        }

        public int getIconId() {
            return mIconId;
        }

        public int getContentId() {
            return mContentId;
        }

        public String getContent() {
            return mContent;
        }
    }

    /**
     * update dataset.
     * 
     * @param dataset
     */
    public void updateDataset(LeMenuItem[] dataset) {
        // Replaces the whole array without checking its size, and disabled positions are kept
        // unchanged.
        mDataset = dataset;
        notifyDataSetChanged();
    }

    /**
     * update dataset for some index.
     * 
     * @param dataSet
     * @param indexes
     */
    public void updateDataset(LeMenuItem[] dataSet, int[] indexes) {
        // The loop runs over dataSet, and indexes[i] gives the target position of dataSet[i]. For
        // example, dataSet {a, b} with indexes {4, 0} puts a at position 4 and b at position 0.
        // indexes must be at least as long as dataSet, and the adapter must already hold an array.
        int count = dataSet.length;
        for (int i = 0; i < count; i++) {
            int index = indexes[i];
            mDataset[index] = dataSet[i];
        }
        notifyDataSetChanged();
    }

    /**
     * update dataset.
     * 
     * @param itemData
     * @param position
     */
    public void updateDataset(LeMenuItem itemData, int position) {
        // A position past the end of the array is ignored and sends no notification.
        if (null != mDataset && position < mDataset.length) {
            mDataset[position] = itemData;
            notifyDataSetChanged();
        }
    }
}
