package com.lenovo.component.expandlistview;

/**
 * One child of a group: its icon and title resource ids. A zero id leaves that part unset.
 */
public class LeExpandableChild {
	private final int mIconResId;
	private final int mTitleResId;

	public LeExpandableChild(int iconResId, int titleResId) {
		mIconResId = iconResId;
		mTitleResId = titleResId;
	}

	public int getIconResId() {
		return mIconResId;
	}

	public int getTitleResId() {
		return mTitleResId;
	}
}
