/*
 * Inflates a shared header layout, keeps its image and two progress views for subclasses, and
 * places the inner content at the edge the pull comes from. The constructor also asks the subclass
 * for its default image and then tells it the drawable has been set. The public state methods are
 * final and only forward to the matching abstract Impl hooks. This keeps the sequence a container
 * calls fixed while each subclass decides how each state looks.
 */
package com.lenovo.component.pulltorefresh.library.internal;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.lenovo.component.pulltorefresh.library.PullToRefreshBase;

/**
 * The header (or footer) that a pull-to-refresh container drives through the states of a pull.
 * Subclasses show each state in their *Impl methods.
 */
public abstract class LoadingLayout extends FrameLayout {

    protected final ImageView mHeaderImage;
    protected final ProgressBar mHeaderProgress;
    protected final CircularProgressView mHeaderProgressCircular;

    public LoadingLayout(Context context, PullToRefreshBase.Mode mode,
            PullToRefreshBase.Orientation scrollDirection, TypedArray attrs) {
        super(context);
        // Inflated with this as the root, so the header's views become children of this frame and
        // can be found by id.
        LayoutInflater.from(context).inflate(R.layout.pull_to_refresh_header_circular, this);
        mHeaderImage = (ImageView) findViewById(R.id.pull_to_refresh_image);
        mHeaderProgress = (ProgressBar) findViewById(R.id.pull_to_refresh_progress);
        mHeaderProgressCircular = (CircularProgressView) findViewById(R.id.pull_to_refresh_progress_circular);

        // The content sits at the edge the pull comes from.
        boolean fromStart = mode == PullToRefreshBase.Mode.PULL_FROM_START;
        // LayoutParams here is FrameLayout.LayoutParams, so the cast only holds if fl_inner's
        // parent in the inflated layout is a FrameLayout.
        LayoutParams lp = (LayoutParams) findViewById(R.id.fl_inner).getLayoutParams();
        if (scrollDirection == PullToRefreshBase.Orientation.VERTICAL) {
            // For example, pulling from the start of a vertical list gives TOP |
            // CENTER_HORIZONTAL, and pulling from the end of a horizontal one gives RIGHT |
            // CENTER_VERTICAL.
            lp.gravity = (fromStart ? Gravity.TOP : Gravity.BOTTOM) | Gravity.CENTER_HORIZONTAL;
        } else {
            lp.gravity = (fromStart ? Gravity.LEFT : Gravity.RIGHT) | Gravity.CENTER_VERTICAL;
        }

        // Called from the superclass constructor, before any subclass field initializers have run,
        // so an override must not rely on subclass instance fields; the same holds for
        // onLoadingDrawableSet below.
        Drawable imageDrawable = context.getResources().getDrawable(getDefaultDrawableResId());
        mHeaderImage.setImageDrawable(imageDrawable);
        onLoadingDrawableSet(imageDrawable);
    }

    /** @param scaleOfLayout how far the header is pulled, as a share of its size */
    public final void onPull(float scaleOfLayout) {
        onPullImpl(scaleOfLayout);
    }

    public final void pullToRefresh() {
        pullToRefreshImpl();
    }

    public final void releaseToRefresh() {
        releaseToRefreshImpl();
    }

    public final void refreshing() {
        refreshingImpl();
    }

    public final void reset() {
        resetImpl();
    }

    protected abstract int getDefaultDrawableResId();

    protected abstract void onLoadingDrawableSet(Drawable imageDrawable);

    protected abstract void onPullImpl(float scaleOfLayout);

    protected abstract void pullToRefreshImpl();

    protected abstract void refreshingImpl();

    protected abstract void releaseToRefreshImpl();

    protected abstract void resetImpl();
}
