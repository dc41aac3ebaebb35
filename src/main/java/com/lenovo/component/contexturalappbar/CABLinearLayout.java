package com.lenovo.component.contexturalappbar;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

/**
 * the custom LinearLayout class for CAB items
 *
 */
public class CABLinearLayout extends LinearLayout {

    /**
     * layout touch event interface
     *
     */
    public interface LenovoLinearLayoutInterface {
        /**
         * touch event function
         *
         * @param event
         */
        void onTouchEventEx(MotionEvent event);

        /**
         * touch up event function
         */
        void onTouchEventUp();

        /**
         * get the layout size after layout
         */
        void onGetLayoutSie();

        /**
         * after measured
         */
        void onMeasureEnd();
    }

    private static final String TAG = "CABLinearLayout";

    private LenovoLinearLayoutInterface mLenovoLinearLayoutInterface;

    private boolean bIsCanDispatchTouch = true;
    private boolean bIsCanClickChild = false;

    private float mDownX;
    private float mDownY = 0;
    private float mMoveX;
    private float mMoveY = 0;

    /**
     * constructor
     *
     * @param context
     */
    public CABLinearLayout(Context context) {
        super(context);
    }

    /**
     * constructor
     *
     * @param context
     * @param attrs
     */
    public CABLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * constructor
     *
     * @param context
     * @param attrs
     * @param defStyle
     */
    public CABLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        // While dispatch is off, every event is taken from the children and handled in
        // onTouchEvent.
        if (!bIsCanDispatchTouch) {
            Log.v(TAG, "CABLinearLayout onInterceptTouchEvent");
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {

        if (!bIsCanDispatchTouch) {
            // The event is consumed even when no interface is set.
            if (mLenovoLinearLayoutInterface != null) {
                mLenovoLinearLayoutInterface.onTouchEventEx(event);
            }
            return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The start point is only tracked while dispatch and child clicks are both allowed. Once a
        // move goes more than 10 px from the down point, this layout takes over the gesture.
        if (bIsCanDispatchTouch && bIsCanClickChild) {
            int action = ev.getAction() & MotionEvent.ACTION_MASK;
            if (action == MotionEvent.ACTION_MOVE && mLenovoLinearLayoutInterface != null) {
                mMoveX = ev.getX();
                mMoveY = ev.getY();

                // once moved far enough, the gesture is handed to the interface as a new down
                if (spacing(mDownX, mDownY, mMoveX, mMoveY) > 10) {
                    // This stays false until setCanDispatchTouch(true) is called. Until then,
                    // children receive no touches.
                    bIsCanDispatchTouch = false;
                    // The same event object goes on to super.dispatchTouchEvent as a DOWN. With
                    // the flag now false, it and later events are intercepted and forwarded to
                    // the interface.
                    ev.setAction(MotionEvent.ACTION_DOWN);
                }
            } else if (action == MotionEvent.ACTION_DOWN) {
                mDownX = ev.getX();
                mDownY = ev.getY();
                mMoveX = 0;
                mMoveY = 0;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    private double spacing(float dx, float dy, float mx, float my) {

        float x = dx - mx;
        float y = dy - my;

        return Math.sqrt(x * x + y * y);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        if (mLenovoLinearLayoutInterface != null) {
            mLenovoLinearLayoutInterface.onGetLayoutSie();
        }
    }


    @Override
    protected void dispatchDraw(Canvas canvas) {
        try {
            super.dispatchDraw(canvas);

            // This is called after every draw of the children, not only after measuring.
            if (mLenovoLinearLayoutInterface != null) {
                mLenovoLinearLayoutInterface.onMeasureEnd();
            }
        } catch (Exception e) {
            Log.e(TAG, "dispatchDraw failed", e);
        }
    }

    /**
     * set layout use enable status
     *
     * @param b
     */
    public void setEnabledEx(boolean b) {
        // Only direct children are enabled or disabled, not deeper descendants.
        setEnabled(b);
        int itemsSize = getChildCount();

        for (int i = 0; i < itemsSize; i++) {
            View view = getChildAt(i);

            if (view != null) {
                view.setEnabled(b);
            }
        }
    }

    /**
     * set layout use can dispatch touch status
     *
     * @param b
     */
    public void setCanDispatchTouch(boolean b) {
        bIsCanDispatchTouch = b;
    }

    /**
     * set layout use can click child status
     *
     * @param b
     */
    public void setCanClickChild(boolean b) {
        bIsCanClickChild = b;
    }

    /**
     * set LenovoLinearLayoutInterface
     *
     * @param layoutInterface
     */
    public void setOnLinearLayoutExInterface(LenovoLinearLayoutInterface layoutInterface) {
        mLenovoLinearLayoutInterface = layoutInterface;
    }
}
