/*
 * Feeds an Android list with menu rows, each a section title, a divider or a content entry with
 * icon, text and remark. getView inflates a row or reuses one, keeping its child views in a
 * ViewHolder tag. setMenuItem then sends the LeMenuItem at that position to the title or the
 * content setters, which set every visual property so a recycled row keeps nothing from its last
 * use. A list of disabled positions is shared by the enable and disable methods and read at bind
 * time to choose the content text colour. Changes to items or to disabled state call
 * notifyDataSetChanged so the list binds its rows again.
 */
package com.lenovo.component.slidemenu;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Iterator;

public class LeMenuListAdapter extends BaseAdapter {
	
	/**
	 * One row's data. The one-argument constructors make a title row and the three-argument ones
	 * make a content row. Each text or icon comes either as a resource id or as a direct String or
	 * Drawable, and the adapter uses a non-null direct value before the id.
	 */
	public static final class LeMenuItem {
		/**
		 * Icon id meaning no icon; the adapter hides the icon view for it unless a Drawable was
		 * given.
		 */
		public static final int NO_ICON = -1;
		/**
		 * Title id that turns a title row into a horizontal divider; pass it to the int title
		 * constructor.
		 */
		public static final int LIST_DEVIDER = -2;
		private final boolean isTitle; 
		
		/**
		 * -1 marks an id as unset, so titles built from a String keep -1 here and never become
		 * dividers.
		 */
		private int mTitleId = -1;
		private String mTitle = null;
		
		private int mIconId = -1;
		private Drawable mIcon = null;
		private int mContentId = -1;
		private String mContent = null;
		private int mRemarkId = -1;
		private String mRemark = null;
		
		public LeMenuItem(int supportId) {
			this.isTitle = true;
			this.mTitleId = supportId;
		}
		
		public LeMenuItem(String support) {
			this.isTitle = true;
			this.mTitle = support;
		}
		
		public LeMenuItem(int contentId, int iconId, int remarkId) {
			this.isTitle = false;
			this.mContentId = contentId;
			this.mIconId = iconId;
			this.mRemarkId = remarkId;
		}
		
		public LeMenuItem(int contentId, Drawable icon, int remarkId) {
			this.isTitle = false;
			this.mContentId = contentId;
			this.mIcon = icon;
			this.mRemarkId = remarkId;
		}
		
		public LeMenuItem(String content, Drawable icon, String remark) {
			this.isTitle = false;
			this.mContent = content;
			this.mIcon = icon;
			this.mRemark = remark;
		}
		
		public LeMenuItem(String content, int iconId, String remark) {
			this.isTitle = false;
			this.mContent = content;
			this.mIconId = iconId;
			this.mRemark = remark;
		}
		
		public boolean isTitle() {
			return this.isTitle;
		}
		
		public int getTitleId() {
			return this.mTitleId;
		}
		
		public int getIconId() {
			return this.mIconId;
		}
		
		public int getContentId() {
			return this.mContentId;
		}
		
		public int getRemarkId() {
			return this.mRemarkId;
		}
		
		public String getTitle() {
			return this.mTitle;
		}
		
		public Drawable getIcon() {
			return this.mIcon;
		}
		
		public String getContent() {
			return this.mContent;
		}
		
		public String getRemark() {
			return this.mRemark;
		}
	}
	
	/**
	 * Caches a row's child views so recycled rows skip findViewById; title and titleLayout refer
	 * to the same TextView.
	 */
	public static class ViewHolder {
    	
        public final TextView titleLayout;
        public final RelativeLayout contentLayout;
        
        public final TextView title;
        public final ImageView icon;
        public final TextView content;
        public final TextView remark;
        
        public ViewHolder(ViewGroup v) {
        	titleLayout = (TextView) v.findViewById(R.id.le_menu_title_layout);
        	contentLayout = (RelativeLayout) v.findViewById(R.id.le_menu_content_layout);
        	title = titleLayout;
        	icon = (ImageView) v.findViewById(R.id.le_menu_icon);
        	content = (TextView) v.findViewById(R.id.le_menu_content);
        	remark = (TextView) v.findViewById(R.id.le_menu_remark);
        }
        
    }
	
    /**
     * Backing array; its length is the row count and list positions index it directly.
     */
    private LeMenuItem[] mDataset;
    /**
     * Disabled positions; null until the first disable call and read by isItemDisabled at bind
     * time.
     */
    private ArrayList<Integer> mDisabledItems;
    
    public LeMenuListAdapter(LeMenuItem[] myDataset) {
        mDataset = myDataset;
    }
    
    /**
     * A null item leaves the row showing whatever it last bound.
     */
    private void setMenuItem(ViewHolder holder, LeMenuItem itemData, int position) {
    	if (null == itemData) {
    		return;
    	}
    	if(itemData.isTitle()) {
    		setTitleItem(holder, itemData);
    	} else {
    		setContentItem(holder, itemData, position);
    	}
    }
    
    /**
     * Hides the title view and clears its click listener, because the recycled view may have shown
     * a title before.
     */
    private void setContentItem(ViewHolder holder, LeMenuItem itemData, int position) {
    	holder.titleLayout.setVisibility(View.GONE);
		holder.contentLayout.setVisibility(View.VISIBLE);      
		holder.titleLayout.setOnClickListener(null);
		holder.contentLayout.setClickable(isItemDisabled(position));
		setContentItemIcon(holder, itemData);
		
		setContentItemText(holder, itemData);
		
		setContentItemTextColor(holder, position);
    }
    
    private void setContentItemTextColor(ViewHolder holder, int position) {
		if (isItemDisabled(position)) {
			int textColor = holder.content.getContext().getResources()
			  .getColor(R.color.le_menu_text_disabled);
			holder.content.setTextColor(textColor);
		} else {
			int textColor = holder.content.getContext().getResources()
			  .getColor(R.color.le_menu_text_normal);
			holder.content.setTextColor(textColor);
		}
    }
    
    /**
     * With no content string the content id goes to setText(int), so it must name a string
     * resource. A remark id of -1 clears the remark text instead of leaving a recycled value.
     */
    private void setContentItemText(ViewHolder holder, LeMenuItem itemData) {
    	// set content text 
    	if (null != itemData.getContent()) {
			holder.content.setText(itemData.getContent());
		} else {
			holder.content.setText(itemData.getContentId());
		}
		
    	// set remark text
		if (null != itemData.getRemark()) {
			holder.remark.setText(itemData.getRemark());
		} else if (-1 != itemData.getRemarkId()) {
			holder.remark.setText(itemData.getRemarkId());
		} else {
			holder.remark.setText(null);
		}
    }
    
    /**
     * A Drawable takes precedence over an icon id; with neither, the icon view is GONE.
     */
    private void setContentItemIcon(ViewHolder holder, LeMenuItem itemData) {
    	// set icon
		if (null != itemData.getIcon()) {
			holder.icon.setVisibility(View.VISIBLE);
			holder.icon.setImageDrawable(itemData.getIcon());
		} else if (LeMenuItem.NO_ICON != itemData.getIconId()) {
			holder.icon.setVisibility(View.VISIBLE);
			holder.icon.setImageResource(itemData.getIconId());
		} else {
			holder.icon.setVisibility(View.GONE);
		}
    }
    
    /**
     * Resets visibility and listener just as content rows do, since one recycled view serves both
     * kinds.
     */
    private void setTitleItem(ViewHolder holder, LeMenuItem itemData) {
    	holder.titleLayout.setVisibility(View.VISIBLE);
		holder.contentLayout.setVisibility(View.GONE);  
		holder.titleLayout.setOnClickListener(null);
    	
    	if (LeMenuItem.LIST_DEVIDER == itemData.getTitleId() ) {
    		setTitleItemAsDivider(holder);
    	} else {
    		setTitleItemAsTitle(holder, itemData);
    	}
    }
    
    /**
     * Padding and background are reset here because a divider may have set them on the same
     * recycled view.
     */
    private void setTitleItemAsTitle(ViewHolder holder, LeMenuItem itemData) {
    	int padding = holder.titleLayout.getContext().getResources()
				.getDimensionPixelSize(R.dimen.le_menu_6_padding);
		holder.title.setPadding(padding, 0, padding, 0);
		holder.title.setBackground(null);
		
		if (null != itemData.getTitle()) {
			holder.title.setText(itemData.getTitle());
		} else {
			holder.title.setText(itemData.getTitleId());
		}
    }
    
    /**
     * Makes the title TextView a divider: empty text, vertical padding only and the divider
     * drawable as background.
     */
    private void setTitleItemAsDivider(ViewHolder holder) {
    	int padding = holder.titleLayout.getContext().getResources()
    			.getDimensionPixelSize(R.dimen.le_menu_11_padding);
    	Drawable background = holder.titleLayout.getContext().getResources()
				.getDrawable(R.drawable.le_title_divider);
    	
    	holder.title.setText("");
		holder.title.setPadding(0, padding, 0, padding);
		holder.title.setBackground(background);
    }
    
    /**
     * Scans the whole list without stopping early and returns true if any entry equals the
     * position; with no list, every item is enabled.
     */
    private boolean isItemDisabled(int position) {
		boolean result = false;
		
    	if (null != mDisabledItems) {
			Iterator<Integer> it = mDisabledItems.iterator();
			while(it.hasNext()) {
				int disabledItemIndex = it.next();
				if (position == disabledItemIndex) {
					result = true;
				}
			}
		}
		
		return result;
    }
    
    /**
     * Clears any existing entry for the position first so this call leaves it listed once; that
     * step notifies too, then a second notify follows the add.
     */
    public void setListMenuItemDisabled(int position) {
    	if (null == mDisabledItems) {
    		mDisabledItems = new ArrayList<Integer> ();
    	}
    	
    	this.removeListMenuItemDisabledState(position);
    	mDisabledItems.add(Integer.valueOf(position));
    	
    	notifyDataSetChanged();
    }
    
    /**
     * Removes existing entries for every given position, then appends each one; a position
     * repeated in the array is added twice, and enabling later removes every matching entry.
     */
    public void setListMenuItemDisabled(int[] position) {
    	if (null == mDisabledItems) {
    		mDisabledItems = new ArrayList<Integer> ();
    	}
    	
    	this.removeListMenuItemDisabledState(position);
    	int size = position.length;
    	for(int i = 0; i < size; i++) {
    		int index = position[i];
    		mDisabledItems.add(Integer.valueOf(index));
    	}
    	
    	notifyDataSetChanged();
    }
    
    /**
     * Removes every occurrence through the iterator, which allows deleting while iterating. Does
     * nothing, not even notify, if nothing was ever disabled.
     */
    public void setListMenuItemEnabled(int position) {
    	if (null != mDisabledItems) {
			Iterator<Integer> it = mDisabledItems.iterator();
			while(it.hasNext()) {
				int disabledItemIndex = it.next();
				if (position == disabledItemIndex) {
					it.remove();
				}
			}
			
			notifyDataSetChanged();
		}
    }
    
    /**
     * Same removal as the single-position variant, repeated for each array element, with one
     * notification at the end.
     */
    public void setListMenuItemEnabled(int[] position) {
    	if (null != mDisabledItems) {
    		int size = position.length;
    		
    		for(int i = 0; i < size; i++) {
				int index = position[i];
	    		
				Iterator<Integer> it = mDisabledItems.iterator();
				while(it.hasNext()) {
					int disabledItemIndex = it.next();
					if (index == disabledItemIndex) {
						it.remove();
					}
				}
    		}
			
			notifyDataSetChanged();
		}
    }
    
    private void removeListMenuItemDisabledState(int position) {
    	setListMenuItemEnabled(position);
    }
    
    private void removeListMenuItemDisabledState(int[] position) {
    	setListMenuItemEnabled(position);
    }

    @Override
	public int getCount() {
		return mDataset.length;
	}

	@Override
	public LeMenuItem getItem(int i) {
		if(null != mDataset ) {
			return mDataset[i];
		}
		return null;
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	/**
	 * Reuses convertView when given. Otherwise it inflates the row without attaching it to the
	 * parent and stores a new ViewHolder in its tag; the cast requires the layout root to be a
	 * LinearLayout.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (null == convertView) {
			LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
			convertView = layoutInflater.inflate(R.layout.le_slide_menu_item, null);
			holder = new ViewHolder((LinearLayout) convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		setMenuItem(holder, getItem(position), position);
		
		return convertView;
	}
	
	/**
	 * Replaces the whole array; disabled positions are kept and still apply to the same indices.
	 */
	public void updateDataset(LeMenuItem[] dataset) {
		mDataset = dataset;
		notifyDataSetChanged();
	}
	
	/**
	 * Writes dataset[i] to mDataset[pos[i]]. For example, two items with pos {3, 0} replace rows 3
	 * and 0. pos needs at least as many entries as dataset, and each index must fall inside the
	 * current array.
	 */
	public void updateDataset(LeMenuItem[] dataset, int[] pos) {
		int num = dataset.length;
		for (int i = 0; i < num; i ++) {
			int index = pos[i];
			mDataset[index] = dataset[i];
		}
		notifyDataSetChanged();
	}
	
	/**
	 * Ignores the call, without notifying, when there is no dataset or pos is at or past its
	 * length.
	 */
	public void updateDataset(LeMenuItem dataset, int pos) {
		if (null != mDataset && pos < mDataset.length) {
			mDataset[pos] = dataset;
			
			notifyDataSetChanged();
		}
	}
	
	
}
