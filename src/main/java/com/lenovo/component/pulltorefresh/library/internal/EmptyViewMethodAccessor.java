package com.lenovo.component.pulltorefresh.library.internal;

import android.view.View;

/**
 * Simple interface to allow various ListView implementations to get access to
 * the setEmptyView method.
 */
public interface EmptyViewMethodAccessor {

	void setEmptyView(View emptyView);

	/**
	 * Declared next to setEmptyView, and implementers decide how the two calls differ.
	 */
	void setEmptyViewInternal(View emptyView);

}
