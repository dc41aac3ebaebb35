/*
 * Checks how CircularLoadingLayout turns pull progress into ring progress, and when it swaps the
 * ring for the spinner, by calling its state methods in sequence and reading its package-visible
 * views after each call.
 */
package com.lenovo.component.pulltorefresh.library.internal;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import com.lenovo.component.pulltorefresh.library.PullToRefreshBase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CircularLoadingLayoutTest {
    private CircularLoadingLayout header;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        header = new CircularLoadingLayout(activity, PullToRefreshBase.Mode.PULL_FROM_START,
                PullToRefreshBase.Orientation.VERTICAL, null);
        activity.setContentView(header);
    }

    /**
     * Compares ring progress within 0.0001 and checks which of the ring and the spinner is shown;
     * the header image stays invisible in every state.
     */
    private void assertShows(float progress, int ring, int spinner) {
        assertEquals(progress, header.mHeaderProgressCircular.getProgress(), 0.0001f);
        assertEquals(ring, header.mHeaderProgressCircular.getVisibility());
        assertEquals(spinner, header.mHeaderProgress.getVisibility());
        assertEquals(View.INVISIBLE, header.mHeaderImage.getVisibility());
    }

    @Test
    public void theRingFollowsThePullAndGivesWayToTheSpinnerWhileRefreshing() {
        header.pullToRefresh();
        header.onPull(0.4f);
        assertShows(0f, View.VISIBLE, View.GONE);
        header.onPull(0.75f);
        assertShows(0.5f, View.VISIBLE, View.GONE);
        header.onPull(1.2f);
        assertShows(1f, View.VISIBLE, View.GONE);
        header.onPull(0.6f);
        // Once released, the ring reads full even though the last pull was 0.6.
        header.releaseToRefresh();
        assertShows(1f, View.VISIBLE, View.GONE);
        header.refreshing();
        assertShows(1f, View.GONE, View.VISIBLE);
        // reset empties the ring but leaves it hidden and the spinner shown.
        header.reset();
        assertShows(0f, View.GONE, View.VISIBLE);
    }

    @Test
    public void theRingIsEmptyUpToHalfThenFillsAndIsFullFromTheWhole() {
        // A pull during refreshing brings the ring back and hides the spinner.
        header.refreshing();
        // Progress is 0 up to a pull of 0.5, then (pull − 0.5) × 2, so 0.6 gives 0.2 and 0.75
        // gives 0.5. From a pull of 1 it stays at 1, as 1.2 shows.
        header.onPull(0.5f);
        assertShows(0f, View.VISIBLE, View.GONE);
        header.onPull(0.6f);
        assertShows(0.2f, View.VISIBLE, View.GONE);
        header.onPull(1f);
        assertShows(1f, View.VISIBLE, View.GONE);
    }
}
