package com.lenovo.component.expandlistview;

import android.view.View;
import android.view.ViewGroup;

/**
 * The groups a caller hands to LeExpandableListView in one-line style. The list shows all
 * children of an expanded group together in one row.
 */
public interface LeExpandableListAdapter {

	int getCount();

	/**
	 * The group row. It must be a ViewGroup, because the expand button is inflated into it.
	 */
	View getView(int groupPosition, View convertView, ViewGroup parent);

	int getChildrenCount(int groupPosition);

	LeExpandableChild getChild(int groupPosition, int childPosition);
}
