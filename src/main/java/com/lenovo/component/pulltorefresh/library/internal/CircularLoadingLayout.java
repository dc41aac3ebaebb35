/*
 * Drives the pull-to-refresh header with a circular progress view: the header image stays
 * invisible in every state, pulling fills the circular view in proportion to how far the layout is
 * pulled, and refreshing swaps it for the other progress view. The base LoadingLayout owns the
 * three views and chooses which of the Impl methods to call.
 */
package com.lenovo.component.pulltorefresh.library.internal;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.lenovo.component.pulltorefresh.library.PullToRefreshBase;

public class CircularLoadingLayout extends LoadingLayout {

    public CircularLoadingLayout(Context context, PullToRefreshBase.Mode mode,
            PullToRefreshBase.Orientation scrollDirection, TypedArray attrs) {
        super(context, mode, scrollDirection, attrs);
        
        this.mHeaderImage.setVisibility(View.INVISIBLE);
    }

    @Override
    protected int getDefaultDrawableResId() {
        return R.drawable.generic_default_portrait;
    }
    
    @Override
    protected void onLoadingDrawableSet(Drawable imageDrawable) {

    }

    @Override
    protected void onPullImpl(float scaleOfLayout) {
        mHeaderImage.setVisibility(View.INVISIBLE);
		if (mHeaderProgressCircular.getVisibility() != View.VISIBLE)
			mHeaderProgressCircular.setVisibility(View.VISIBLE);
		if (mHeaderProgress.getVisibility() == View.VISIBLE)
			mHeaderProgress.setVisibility(View.GONE);
		// Progress starts at half of the layout and reaches full at the whole layout
		float p = 0;		
		// For example, a scale of 0.75 gives (0.75 - 0.5) * 2 = 0.5, and any scale of 0.5 or less
		// gives 0. Any scale of 1 or more is clamped to full.
		if (scaleOfLayout >= 1f ) {
			p = 1f;
		} else if (  (p=scaleOfLayout-0.5f)  > 0f) {
        	p *= 2;
		} else {
			p = 0f;
		}
		mHeaderProgressCircular.setProgress(p);
    }

    @Override
    protected void pullToRefreshImpl() {
        this.mHeaderImage.setVisibility(View.INVISIBLE);
    }        

    @Override
    protected void refreshingImpl() {
        this.mHeaderImage.setVisibility(View.INVISIBLE);
		// The circular view is hidden here, and onPullImpl makes it visible again and hides the
		// other view on the next pull.
		mHeaderProgressCircular.setVisibility(View.GONE);		
		mHeaderProgress.setVisibility(View.VISIBLE);
    }

    @Override
    protected void releaseToRefreshImpl() {
    	mHeaderImage.setVisibility(View.INVISIBLE);
		// Release pins the circle at full, whatever the last pull scale was.
		mHeaderProgressCircular.setProgress(1f);		
    }

    @Override
    protected void resetImpl() {
    	mHeaderImage.setVisibility(View.INVISIBLE);
    	// Clearing to zero makes the next pull start from an empty circle.
    	mHeaderProgressCircular.setProgress(0f);
    }
}
