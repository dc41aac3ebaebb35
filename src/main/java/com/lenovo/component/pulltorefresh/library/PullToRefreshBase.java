package com.lenovo.component.pulltorefresh.library;

/**
 * The pull-to-refresh container's types that a loading layout is built with.
 */
public abstract class PullToRefreshBase {

    /** The edge a pull comes from. */
    public static enum Mode {
        PULL_FROM_START, PULL_FROM_END
    }

    /** The direction the container scrolls in. */
    public static enum Orientation {
        VERTICAL, HORIZONTAL
    }
}
