/*
 * Extends ExpandableListView with two display styles and an expand button on each group row. In
 * the one-line style a LeExpandableListAdapter is wrapped so every group with children gets
 * exactly one child row holding all its children, each with its own click and long-click listener.
 * In the multi-lines style a standard ExpandableListAdapter is wrapped, its rows pass through, and
 * an expand button is appended to its group views. Listeners installed in init keep expandSet in
 * step with expansions before forwarding to the caller's listeners, and getGroupPosition uses that
 * set to map flat list positions back to groups in performItemClick. setStyle must be called
 * before setAdapter or setOnChildClickListener, since both check the current style.
 */
package com.lenovo.component.expandlistview;

import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;

public class LeExpandableListView extends ExpandableListView {
	/**
	 * Style values accepted by setStyle; ONE_LINE packs all children of a group into one row,
	 * MULTI_LINES shows one row per child as the wrapped adapter supplies them.
	 */
	public static final int STYLE_CHILD_ONE_LINE = 0;
	public static final int STYLE_CHILD_MULTI_LINES = 1;
	/**
	 * Stored under the expand_list_item_type tag so performItemClick can tell row kinds apart;
	 * untagged rows read as 0, which matches neither.
	 */
	private static final int ITEM_GROUP = 1;
	private static final int ITEM_CHILD = 2;

	/**
	 * Source for the one-line style; the multi-lines style uses mExpandListAdapter instead, and
	 * mInternalExpandListAdapter is the wrapper actually handed to the superclass.
	 */
	private LeExpandableListAdapter mListAdapter;
	private BaseExpandableListAdapter mInternalExpandListAdapter;
	private ExpandableListAdapter mExpandListAdapter;
	private Context mContext;
	/**
	 * When true, expanding a group collapses the one recorded in mOldExpandGroupIndex; -1 there
	 * means none recorded yet.
	 */
	private boolean isSingleExpandMode = true;
	private int mOldExpandGroupIndex = -1;
	/**
	 * Caller listeners; the expand and collapse ones are called from the wrappers set in init
	 * rather than registered with the superclass.
	 */
	private OnChildClickListener mOnChildClickListener;
	private OnChildLongClickListener mOnChildLongClickListener;
	private OnGroupClickListener mOnGroupClickListener;
	private OnGroupExpandListener mOnGroupExpandListener;
	private OnGroupCollapseListener mOnGroupCollapseListener;
	/**
	 * the set of the expanded group item indexes
	 */
	private HashSet<Integer> expandSet;
	private int mStyle = STYLE_CHILD_ONE_LINE;

	public LeExpandableListView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public LeExpandableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public LeExpandableListView(Context context) {
		super(context);
		init(context);
	}

	/**
	 * Clears the stock indicators since each group row gets its own expand button, then takes the
	 * superclass expand and collapse listener slots for itself.
	 */
	private void init(Context context) {
		mContext = context;
		setGroupIndicator(null);
		setChildIndicator(null);
		expandSet = new HashSet<Integer>();
		// Registered through super so the overriding setters below cannot replace it; expandSet is
		// updated first, so it already reflects the change when the caller's listener runs.
		super.setOnGroupExpandListener(new OnGroupExpandListener() {

			@Override
			public void onGroupExpand(int groupPosition) {
				expandSet.add(groupPosition);
				if (mOnGroupExpandListener != null) {
					mOnGroupExpandListener.onGroupExpand(groupPosition);
				}
			}
		});
		super.setOnGroupCollapseListener(new OnGroupCollapseListener() {

			@Override
			public void onGroupCollapse(int groupPosition) {
				expandSet.remove(groupPosition);
				if (mOnGroupCollapseListener != null) {
					mOnGroupCollapseListener.onGroupCollapse(groupPosition);
				}
			}
		});
	}

	/**
	 * Values other than the two constants are ignored and the current style is kept.
	 */
	public void setStyle(int style) {
		if (style != STYLE_CHILD_ONE_LINE && style != STYLE_CHILD_MULTI_LINES) {
			return;
		}
		mStyle = style;
	}

	// Consider the header views when get item view for list view
	// listener
	private int getRealListItemIndex(int groupPosition) {
		// add the header view count, the list item store grouposition doesnot contains header view
		int realIndex = groupPosition + getHeaderViewsCount();
		for (Integer integer : expandSet) {
			// expand group item location is not after the target index
			if (integer <= groupPosition) {
				// different style the caculate the item index to get the view of list view 
				if (mStyle == STYLE_CHILD_ONE_LINE) {
					realIndex = realIndex - 1;
				} else {
					if (mExpandListAdapter != null) {
						realIndex += mExpandListAdapter
								.getChildrenCount(groupPosition);
					}
				}
			}
		}
		return realIndex;
	}

	// Consider the header views when get item view for list view
	// listener
	private int getGroupPosition(int realIndex) {
		// remove the header view count, the list item store grouposition doesnot contains header view
		int groupPosition = realIndex - getHeaderViewsCount();
		// Expanded groups are walked in ascending order because each subtraction lowers
		// groupPosition and the next comparison uses that lowered value.
		Object[] orderArray = expandSet.toArray();
		Arrays.sort(orderArray);
		for (Object object : orderArray) {
			// Each expanded group before the running position removes its child rows. Example in
			// one-line style with one header, groups 0 and 2 expanded and both with children: flat
			// index 4 gives 4-1=3; group 0 is below 3, so 3-1=2; group 2 is not below 2, so the
			// result is group 2, matching rows header, g0, g0 child row, g1, g2.
			if ((Integer) object < groupPosition) {
				// The one-line wrapper reports 1 or 0 child rows per group, so this subtracts at
				// most one per expanded group.
				if (mStyle == STYLE_CHILD_ONE_LINE) {
					// An expanded group without children has no child row.
					groupPosition -= mInternalExpandListAdapter.getChildrenCount((Integer) object);
				} else {
					if (mExpandListAdapter != null) {
						groupPosition -= mExpandListAdapter
								.getChildrenCount((Integer) object);
					}
				}
			}
		}
		return groupPosition;
	}

	@Override
	public void setOnChildClickListener(ExpandableListView.OnChildClickListener onChildClickListener) {
		// In one-line style the call is dropped: child rows there are containers whose sub-views
		// take listeners from setOnChildClick instead.
		if (mStyle == STYLE_CHILD_MULTI_LINES) {
			super.setOnChildClickListener(onChildClickListener);
		}
	}

	/**
	 * Applied to each child sub-view the next time getChildView binds it, so rows already on
	 * screen keep their old listener until rebound.
	 */
	public void setOnChildClick(OnChildClickListener onChildClickListener) {
		mOnChildClickListener = onChildClickListener;
	}

	public void setOnChildLongClick(OnChildLongClickListener onChildLongClickListener) {
		mOnChildLongClickListener = onChildLongClickListener;
	}

	@Override
	public void setOnGroupClickListener(OnGroupClickListener onGroupClickListener) {
		mOnGroupClickListener = onGroupClickListener;
		// Kept locally as well because performItemClick calls it directly for group rows.
		super.setOnGroupClickListener(onGroupClickListener);
	}

	@Override
	public void setOnGroupExpandListener(OnGroupExpandListener onGroupExpandListener) {
		// Only stored; the wrapper from init forwards to it after updating expandSet.
		mOnGroupExpandListener = onGroupExpandListener;
	}

	@Override
	public void setOnGroupCollapseListener(OnGroupCollapseListener onGroupCollapseListener) {
		mOnGroupCollapseListener = onGroupCollapseListener;
	}

	@Override
	public boolean performItemClick(View view, int realIndex, long id) {

		/* Determine whether the current performing the filler is a group or a child item */
		// Header and footer views carry no type tag; they take the plain list click.
		Object typeTag = view.getTag(R.id.expand_list_item_type);
		int itemType = typeTag == null ? 0 : (Integer) typeTag;
		// A group click listener takes over group rows completely: it gets the mapped group
		// position and true is returned, so the superclass never toggles the group and expansion
		// is left to the expand button.
		if (mOnGroupClickListener != null) {
			if (itemType == ITEM_GROUP) {
				mOnGroupClickListener.onGroupClick(this, view, getGroupPosition(realIndex), id);
				return true;
			}

		} else {
			/*
			 * If the current Item is a group setting is single-group expand expands mode
			 */
			if (itemType == ITEM_GROUP && isSingleExpandMode) {
				// Computed before the superclass toggles the group, so the mapping uses the
				// expansion state at the time of the click.
				int targetGroup = getGroupPosition(realIndex);
				boolean flag = super.performItemClick(view, realIndex, id);
				// A different group collapses the one recorded before and becomes the recorded
				// one; clicking the recorded group again only toggles it through the superclass.
				if (mOldExpandGroupIndex != targetGroup) {
					collapseGroup(mOldExpandGroupIndex);
					mOldExpandGroupIndex = targetGroup;
				}
				return flag;
			}
		}

		// Child rows, untagged rows, and groups outside single-expand mode take the stock
		// handling.
		return super.performItemClick(view, realIndex, id);
	}

	/**
	 * Wraps the adapter so each group with children shows a single child row built from its
	 * children.
	 */
	public void setAdapter(LeExpandableListAdapter adapter) {
		mListAdapter = adapter;
		mInternalExpandListAdapter = new InternalExpandListAdapter();
		super.setAdapter(mInternalExpandListAdapter);
	}

	@Override
	@Deprecated
	public void setAdapter(ListAdapter adapter) {
		// Always throws; a flat list adapter has no group structure to wrap.
		throw new RuntimeException("For LenovoExpandableListView, "
				+ "use setAdapter(LenovoExpandableListAdapter) instead of "
				+ "setAdapter(ListAdapter)");
	}

	@Override
	public void setAdapter(ExpandableListAdapter adapter) {
		// Only the multi-lines style accepts a standard adapter, so
		// setStyle(STYLE_CHILD_MULTI_LINES) must come first or this throws.
		if (mStyle == STYLE_CHILD_ONE_LINE) {
			throw new RuntimeException("For LenovoExpandableListView, "
					+ "use setAdapter(LenovoExpandableListAdapter) instead of "
					+ "setAdapter(ExpandableListAdapter)");
		}
		mExpandListAdapter = adapter;
		mInternalExpandListAdapter = new InternalMultiLinesExpandListAdapter();
		super.setAdapter(mInternalExpandListAdapter);
	}

	/**
	 * Takes effect on the next group click or expand-button click; groups already expanded stay
	 * expanded.
	 */
	public void setSingleExpandMode(boolean isSingleExpandMode) {
		this.isSingleExpandMode = isSingleExpandMode;
	}

	/**
	 * Reads the group and child positions stored as tags by getChildView; both tags must be
	 * Integers on the clicked view or the unboxing throws. onClick is final, so subclasses
	 * implement only the three-argument form.
	 */
	public static abstract class OnChildClickListener implements android.view.View.OnClickListener {

		@Override
		public final void onClick(View v) {
			int groupPos = (Integer) v.getTag(R.id.expand_list_group_pos);
			int childPos = (Integer) v.getTag(R.id.expand_list_child_pos);
			onClick(v, groupPos, childPos);
		}

		public abstract void onClick(View v, int groupPosition, int childPosition);

	}

	/**
	 * Same tag lookup as OnChildClickListener; the subclass result decides whether the long click
	 * is consumed.
	 */
	public static abstract class OnChildLongClickListener implements android.view.View.OnLongClickListener {

		@Override
		public boolean onLongClick(View v) {
			int groupPos = (Integer) v.getTag(R.id.expand_list_group_pos);
			int childPos = (Integer) v.getTag(R.id.expand_list_child_pos);
			return onLongClick(v, groupPos, childPos);
		}

		public abstract boolean onLongClick(View v, int groupPosition, int childPosition);

	}

	/**
	 * Adapter for the one-line style: each group row is the LeExpandableListAdapter view plus an
	 * expand button, and each group with children has one child row holding a sub-view per child.
	 */
	private final class InternalExpandListAdapter extends BaseExpandableListAdapter {
		private LayoutInflater inflater;

		public InternalExpandListAdapter() {
			super();
			inflater = LayoutInflater.from(mContext);
		}

		@Override
		public int getGroupCount() {
			return mListAdapter.getCount();
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			// All children of a group share one row, so the count is 1 or 0.
			if (mListAdapter.getChildrenCount(groupPosition) > 0) {
				return 1;
			}

			return 0;
		}

		@Override
		public Object getGroup(int groupPosition) {
			return null;
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			return null;
		}

		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		@Override
		public boolean hasStableIds() {
			return true;
		}

		@Override
		public View getGroupView(final int groupPosition, final boolean isExpanded, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				// The source view must be a ViewGroup, since the expand button layout is inflated
				// into it and attached as a child.
				convertView = mListAdapter.getView(groupPosition, null, null);
				inflater.inflate(R.layout.expand_list_btn, (ViewGroup) convertView);

				holder = new ViewHolder();
				holder.expandBtnLayout = convertView.findViewById(R.id.expand_btn_layout);
				holder.expandBtn = holder.expandBtnLayout.findViewById(R.id.expand_btn);
				holder.isExpanded = isExpanded;
				convertView.setTag(R.id.expand_list_holder, holder);
				convertView.setTag(R.id.expand_list_item_type, ITEM_GROUP);
			} else {
				// The returned view is ignored, so the source adapter must rebind into the passed
				// view in place.
				mListAdapter.getView(groupPosition, convertView, null);
				holder = (ViewHolder) convertView.getTag(R.id.expand_list_holder);

				// The holder records the state last drawn; when it differs, the arrow is snapped
				// to the new state.
				if (isExpanded != holder.isExpanded) {
					animationAtOnce(holder.expandBtn, isExpanded);
					holder.isExpanded = isExpanded;
				}
			}

			// Groups without children hide the button; the layout stays in the view so a recycled
			// view can show it again.
			if (getChildrenCount(groupPosition) == 0) {
				holder.expandBtnLayout.setVisibility(View.GONE);
			} else {
				holder.expandBtnLayout.setVisibility(View.VISIBLE);

				// A new listener is set on every bind because isExpanded is captured at bind time.
				holder.expandBtnLayout.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View view) {
						if (isExpanded) {
							collapseGroup(groupPosition);
						} else {
							// In single-expand mode the recorded group is collapsed first, then
							// this group is recorded and expanded.
							if (isSingleExpandMode) {
								if (mOldExpandGroupIndex != -1
										&& mOldExpandGroupIndex != groupPosition) {
									collapseGroup(mOldExpandGroupIndex);
								}
								mOldExpandGroupIndex = groupPosition;
							}
							expandGroup(groupPosition);

						}
					}
				});
			}

			return convertView;
		}

		@Override
		public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
			ChildViewHolder holder = null;
			int childCount;
			// A fresh container gets one expand_multi_list_child per child; each inflate appends
			// to the container, so child i sits at index i only while the container starts empty.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.expand_list_child_view, null);
				childCount = mListAdapter.getChildrenCount(groupPosition);
				holder = new ChildViewHolder();
				holder.childCount = childCount;
				holder.childList = new ArrayList<View>();
				holder.childIconList = new ArrayList<View>();
				holder.childTitleList = new ArrayList<View>();
				convertView.setTag(holder);
				convertView.setTag(R.id.expand_list_item_type, ITEM_CHILD);

				ImageView iv;
				TextView tv;
				View child;
				for (int i = 0; i < childCount; i++) {
					inflater.inflate(R.layout.expand_multi_list_child, (ViewGroup) convertView);
					child = ((ViewGroup) convertView)
							.getChildAt(i);
					holder.childList.add(child);
					iv = (ImageView) child.findViewById(R.id.child_icon);
					holder.childIconList.add(iv);

					tv = (TextView) child.findViewById(R.id.child_title);
					holder.childTitleList.add(tv);
				}

			} else {
				holder = (ChildViewHolder) convertView.getTag();
				childCount = mListAdapter.getChildrenCount(groupPosition);
				// A recycled container is reused only when it holds the same number of sub-views;
				// otherwise it is rebuilt. Example: a row built for 3 children shown for a group
				// with 2 is replaced, not trimmed.
				if (holder.childCount != childCount) {
					convertView = inflater.inflate(R.layout.expand_list_child_view, null);
					holder = new ChildViewHolder();
					holder.childCount = childCount;
					holder.childList = new ArrayList<View>();
					holder.childIconList = new ArrayList<View>();
					holder.childTitleList = new ArrayList<View>();
					convertView.setTag(holder);
					convertView.setTag(R.id.expand_list_item_type, ITEM_CHILD);

					View child;
					ImageView iv;
					TextView tv;
					for (int i = 0; i < childCount; i++) {
						inflater.inflate(R.layout.expand_multi_list_child, (ViewGroup) convertView);
						child = ((ViewGroup) convertView)
								.getChildAt(i);
						holder.childList.add(child);
						iv = (ImageView) child.findViewById(R.id.child_icon);
						holder.childIconList.add(iv);

						tv = (TextView) child.findViewById(R.id.child_title);
						holder.childTitleList.add(tv);
					}
				}

			}
			LeExpandableChild child;
			ImageView iv;
			TextView tv;
			// Every bind resets icon, title, position tags and listeners on each sub-view, since a
			// recycled container may have shown another group.
			for (int i = 0; i < childCount; i++) {
				child = mListAdapter.getChild(groupPosition, i);

				iv = (ImageView) holder.childIconList.get(i);
				// A zero resource id clears the icon or title, so a recycled view does not keep
				// what it showed before.
				if (child.getIconResId() != 0) {
					iv.setImageResource(child.getIconResId());
				} else {
					iv.setImageDrawable(null);
				}

				tv = (TextView) holder.childTitleList.get(i);
				if (child.getTitleResId() != 0) {
					tv.setText(child.getTitleResId());
				} else {
					tv.setText(null);
				}

				// These tags are what OnChildClickListener and OnChildLongClickListener read back.
				holder.childList.get(i).setTag(R.id.expand_list_group_pos, groupPosition);
				holder.childList.get(i).setTag(R.id.expand_list_child_pos, i);
				// Listeners are the ones held at bind time; a null one leaves the sub-view without
				// that listener.
				holder.childList.get(i).setOnClickListener(mOnChildClickListener);
				holder.childList.get(i).setOnLongClickListener(mOnChildLongClickListener);
			}

			return convertView;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}

		/**
		 * Cached on the group view under expand_list_holder; isExpanded is the state the arrow
		 * currently shows.
		 */
		class ViewHolder {
			View expandBtnLayout;
			View expandBtn;
			boolean isExpanded;
		}

		/**
		 * childCount is the number of sub-views built into the container, compared when the view
		 * is recycled.
		 */
		class ChildViewHolder {
			int childCount;
			ArrayList<View> childList;
			ArrayList<View> childIconList;
			ArrayList<View> childTitleList;
		}
	}

	/**
	 * Loads the arrow animator for the new state and runs it with zero duration, so the arrow
	 * jumps to its end pose with no visible motion; both animator resources must define sets or
	 * the cast fails.
	 */
	private void animationAtOnce(View view, boolean isExpanded) {
		AnimatorSet set;
		if (isExpanded) {
			set = (AnimatorSet) AnimatorInflater.loadAnimator(
					mContext, R.animator.arrow_pull_up);
		} else {
			set = (AnimatorSet) AnimatorInflater.loadAnimator(
					mContext, R.animator.arrow_pull_down);
		}
		set.setDuration(0);
		set.setTarget(view);
		set.start();
	}

	/**
	 * Does nothing before an adapter is set; otherwise the wrapper redraws from its source
	 * adapter.
	 */
	public void notifyDataSetChanged() {
		if (mInternalExpandListAdapter != null) {
		    mInternalExpandListAdapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * Adapter for the multi-lines style: counts, items, ids and child views pass straight through
	 * to mExpandListAdapter, and group views get the same expand button as the one-line style.
	 */
	private final class InternalMultiLinesExpandListAdapter extends BaseExpandableListAdapter {
		private LayoutInflater inflater;

		public InternalMultiLinesExpandListAdapter() {
			super();
			inflater = LayoutInflater.from(mContext);
		}

		@Override
		public int getGroupCount() {
			return mExpandListAdapter.getGroupCount();
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			return mExpandListAdapter.getChildrenCount(groupPosition);
		}

		@Override
		public Object getGroup(int groupPosition) {
			return mExpandListAdapter.getGroup(groupPosition);
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			return mExpandListAdapter.getChild(groupPosition, childPosition);
		}

		@Override
		public long getGroupId(int groupPosition) {
			return mExpandListAdapter.getGroupId(groupPosition);
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return mExpandListAdapter.getChildId(groupPosition, childPosition);
		}

		@Override
		public boolean hasStableIds() {
			return mExpandListAdapter.hasStableIds();
		}

		@Override
		public View getGroupView(final int groupPosition, final boolean isExpanded, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				// The wrapped adapter's group view must be a ViewGroup to take the inflated button
				// layout.
				convertView = mExpandListAdapter.getGroupView(groupPosition, isExpanded, convertView, parent);
				inflater.inflate(R.layout.expand_list_btn, (ViewGroup) convertView);

				holder = new ViewHolder();
				holder.expandBtnLayout = convertView.findViewById(R.id.expand_btn_layout);
				holder.expandBtn = holder.expandBtnLayout.findViewById(R.id.expand_btn);
				holder.isExpanded = isExpanded;
				convertView.setTag(R.id.expand_list_holder, holder);
				convertView.setTag(R.id.expand_list_item_type, ITEM_GROUP);
			} else {
				// As in the one-line adapter, the returned view is ignored, so the wrapped adapter
				// must rebind into convertView.
				mExpandListAdapter.getGroupView(groupPosition, isExpanded, convertView, parent);
				holder = (ViewHolder) convertView.getTag(R.id.expand_list_holder);

				if (isExpanded != holder.isExpanded) {
					animationAtOnce(holder.expandBtn, isExpanded);
					holder.isExpanded = isExpanded;
				}
			}

			// Here getChildrenCount is the real child count, so any group with at least one child
			// shows the button.
			if (getChildrenCount(groupPosition) == 0) {
				holder.expandBtnLayout.setVisibility(View.GONE);
			} else {
				holder.expandBtnLayout.setVisibility(View.VISIBLE);

				holder.expandBtnLayout.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View view) {
						if (isExpanded) {
							collapseGroup(groupPosition);
						} else {
							if (isSingleExpandMode) {
								if (mOldExpandGroupIndex != -1
										&& mOldExpandGroupIndex != groupPosition) {
									collapseGroup(mOldExpandGroupIndex);
								}
								mOldExpandGroupIndex = groupPosition;
							}
							expandGroup(groupPosition);

						}
					}
				});
			}

			return convertView;
		}

		@Override
		public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
			// Only views built without a convertView are tagged; a wrapped adapter that returns
			// the passed convertView keeps the tag from its first bind.
			View child = mExpandListAdapter.getChildView(groupPosition, childPosition, isLastChild, convertView, parent);
			if (convertView == null) {
				child.setTag(R.id.expand_list_item_type, ITEM_CHILD);
			}
			return child;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return mExpandListAdapter.isChildSelectable(groupPosition, childPosition);
		}

		class ViewHolder {
			View expandBtnLayout;
			View expandBtn;
			boolean isExpanded;
		}

	}
}
