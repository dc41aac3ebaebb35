package com.lenovo.component.slidemenu;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The support drawer with a switch for the user's swipe: while disabled the drawer stays closed
 * and can't be swiped open.
 */
public class DrawerLayout extends android.support.v4.widget.DrawerLayout {

    public DrawerLayout(Context context) {
        super(context);
    }

    public DrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DrawerLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * lock the drawer closed */
    public void disableDrawer() {
        setDrawerLockMode(LOCK_MODE_LOCKED_CLOSED);
    }

    /**
     * let the user open and close the drawer again */
    public void enableDrawer() {
        setDrawerLockMode(LOCK_MODE_UNLOCKED);
    }
}
