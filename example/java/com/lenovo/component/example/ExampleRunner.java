/*
 * Runs the example activity under Robolectric and prints a text summary of each component's state.
 * It is not an assertion test: the single test method only fails if a cast or look-up throws. The
 * looper is idled after setup so that the posted bar-showing runnable and any animations finish.
 * It then reads each component in turn through the activity's package-private fields, feeding the
 * index strip a draw and a press before reading the list.
 */
package com.lenovo.component.example;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lenovo.component.pulltorefresh.library.internal.CircularProgressView;
import com.lenovo.component.slidemenu.LeMenuListAdapter;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the example under Robolectric and prints what each component shows:
 * mvn -B test -Dtest=ExampleRunner
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleRunner {

    @Test
    public void run() {
        // setup() takes the activity through create, start and resume, so onCreate has run in
        // full.
        ExampleActivity activity = Robolectric.buildActivity(ExampleActivity.class).setup().get();
        // Running the main looper for 500 ms lets the runnable posted in onCreate show the bottom
        // bar.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

        List<String> items = new ArrayList<String>();
        // The list menu is looked up under the menu layout's child 1, either as that child itself
        // or as one of its direct children.
        ListAdapter menuItems = findList(activity.menu.getChildAt(1)).getAdapter();
        for (int i = 0; i < menuItems.getCount(); i++) {
            LeMenuListAdapter.LeMenuItem item = (LeMenuListAdapter.LeMenuItem) menuItems.getItem(i);
            // Title entries are shown in brackets, and an entry without a title, the divider,
            // appears as [----]; other entries print their content.
            items.add(item.isTitle() ? "[" + (item.getTitle() == null ? "----" : item.getTitle()) + "]" : item.getContent());
        }
        System.out.println("Slide menu items: " + String.join(", ", items));

        TextView headText = (TextView) activity.cab.getHeadBarView()
                .findViewById(com.lenovo.component.contexturalappbar.R.id.CAB_HeadText);
        System.out.println("CAB head text: " + headText.getText() + ", bottom bar "
                + (activity.cab.findViewById(com.lenovo.component.contexturalappbar.R.id.CAB_ButtomBarView)
                        .getVisibility() == View.VISIBLE ? "shown" : "hidden"));

        List<String> groups = new ArrayList<String>();
        // Only the rows currently attached to the list are read, and each row's child 0 is the
        // TextView that folderAdapter creates.
        for (int i = 0; i < activity.folders.getChildCount(); i++) {
            groups.add(String.valueOf(((TextView) ((ViewGroup) activity.folders.getChildAt(i)).getChildAt(0)).getText()));
        }
        System.out.println("Expandable list groups: " + String.join(", ", groups));

        // the strip learns its cells when it is drawn; then a press halfway down is on M
        activity.index.draw(new Canvas(Bitmap.createBitmap(activity.index.getWidth(), activity.index.getHeight(),
                Bitmap.Config.ARGB_8888)));
        // The press lands 5 pixels in from the strip's right edge at half its height, with a down
        // time and event time of 0.
        activity.index.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN,
                activity.index.getWidth() - 5, activity.index.getHeight() / 2, 0));
        // Lets anything the strip posts in response to the press run before the list is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        System.out.println("Index strip over " + activity.contacts.getCount() + " contacts, pressed at M, list shows from: "
                + activity.contacts.getItemAtPosition(activity.contacts.getFirstVisiblePosition()));

        CircularProgressView ring = (CircularProgressView) activity.header.findViewById(
                com.lenovo.component.pulltorefresh.library.internal.R.id.pull_to_refresh_progress_circular);
        // The value printed comes from whatever setProgress the loading layout made during
        // onPull(0.75f) in onCreate.
        System.out.println("Pull-to-refresh ring progress at 0.75 of the header pulled: " + ring.getProgress());
    }

    /**
     * Searches only one level deep and returns null when neither the view nor any direct child is
     * a ListView; a non-ListView leaf would fail the cast to ViewGroup.
     */
    private static ListView findList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        ViewGroup group = (ViewGroup) view;
        for (int i = 0; i < group.getChildCount(); i++) {
            if (group.getChildAt(i) instanceof ListView) {
                return (ListView) group.getChildAt(i);
            }
        }
        return null;
    }
}
