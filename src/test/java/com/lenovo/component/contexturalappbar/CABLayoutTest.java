/*
 * Tests the contextual action bar inside a bare Robolectric activity, with a ListView as its
 * content. setUp makes a fresh bar for each test, and the clicks list records which listener
 * fired, in order. The tests cover where the content sits, the head bar's text and select-all
 * state, and how buttons are split between the common row and the More panel. They also check the
 * bar's slide positions, which are read after the looper has run past the animations. Other tests
 * cover the swap of a toolbar background and the bar's move threshold for touch handoff.
 */
package com.lenovo.component.contexturalappbar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toolbar;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CABLayoutTest {
    private Activity activity;
    private CABLayout cab;
    private ListView list;
    private final List<String> clicks = new ArrayList<String>();

    @Before
    public void setUp() {
        // setup() resumes the activity so the bar is attached and can be measured.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        cab = new CABLayout(activity);
        list = new ListView(activity);
        cab.setContentView(list);
        activity.setContentView(cab);
        // idle(0) runs only the tasks already due, such as the first layout, without advancing
        // time.
        idle(0);
    }

    private void idle(int millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private View.OnClickListener recorder(final String name) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clicks.add(name);
            }
        };
    }

    /**
     * The count is set before adding, as the bar expects; every button shares one label and icon,
     * and button i records "b" plus i.
     */
    private View addButtons(int count) {
        cab.setBottonButtonNum(count);
        View first = null;
        for (int i = 0; i < count; i++) {
            View button = cab.addBottonButton(R.string.str_cab_more, R.drawable.table_cab_buttom_item_icon_more,
                    recorder("b" + i));
            if (first == null) {
                first = button;
            }
        }
        return first;
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    @Test
    public void contentViewSitsInTheContentLayout() {
        LinearLayout contentLayout = (LinearLayout) cab.findViewById(R.id.CAB_ListContentView);
        assertSame(list, contentLayout.getChildAt(0));
        // The list sits first in the content layout, followed by the padding view.
        assertSame(cab.findViewById(R.id.CAB_ListViewPadding), contentLayout.getChildAt(1));
    }

    @Test
    public void headBarShowsTextAndSelectAllState() {
        View head = cab.getHeadBarView();
        cab.setHeadBarText("3 selected");
        assertEquals("3 selected", text(head.findViewById(R.id.CAB_HeadText)));

        ImageView sel = (ImageView) head.findViewById(R.id.CAB_HeadSel);
        cab.setHeadBarSelAll(true);
        // With everything selected the image offers the opposite action, deselect all, and setting
        // false switches back to select all.
        assertEquals(R.drawable.contextual_button_deselect_all, shadowOf(sel.getDrawable()).getCreatedFromResId());
        assertEquals(activity.getString(R.string.tooltip_action_deselect_all), sel.getContentDescription());
        cab.setHeadBarSelAll(false);
        assertEquals(R.drawable.contextual_button_select_all, shadowOf(sel.getDrawable()).getCreatedFromResId());
        assertEquals(activity.getString(R.string.tooltip_action_select_all), sel.getContentDescription());

        cab.setHeadBarSelListener(recorder("all"));
        sel.performClick();
        assertEquals("all", clicks.get(0));
    }

    @Test
    public void fourButtonsShareTheWidthAndExtraOnesAreRefused() {
        View first = addButtons(4);
        LinearLayout common = (LinearLayout) cab.findViewById(R.id.CAB_ButtomCommonButton);
        assertEquals(4, common.getChildCount());
        int width = activity.getWindowManager().getDefaultDisplay().getWidth();
        // Four buttons each get a quarter of the display width, e.g. 80 pixels on a 320-pixel
        // display; a fifth add returns null.
        assertEquals(width / 4, common.getChildAt(3).getLayoutParams().width);
        assertNull(cab.addBottonButton(R.string.str_cab_more, 0, null));

        cab.setBottonButtonText(first, "Delete");
        assertEquals("Delete", text(first.findViewById(R.id.CAB_ButtonText)));
        cab.setBottonButtonIcon(first, R.drawable.contextual_button_select_all);
        assertEquals(R.drawable.contextual_button_select_all,
                shadowOf(((ImageView) first.findViewById(R.id.CAB_ButtonIcon)).getDrawable()).getCreatedFromResId());
        cab.setBottonButtonEnable(first, false);
        assertFalse(first.isEnabled());
        assertFalse(first.findViewById(R.id.CAB_ButtonText).isEnabled());
        // performClick calls the listener even on a disabled view, so "b0" is still recorded.
        first.performClick();
        assertEquals("b0", clicks.get(0));
        cab.setBottonButtonClickListener(first, recorder("delete"));
        first.performClick();
        assertEquals("delete", clicks.get(1));

        // Removes every button from the common row, leaving it empty.
        cab.removeBottonButton();
        assertEquals(0, common.getChildCount());
    }

    @Test
    public void sixButtonsGiveThreeButtonsAMoreButtonAndThreeRowsThatMoreShows() {
        addButtons(6);
        LinearLayout common = (LinearLayout) cab.findViewById(R.id.CAB_ButtomCommonButton);
        LinearLayout more = (LinearLayout) cab.findViewById(R.id.CAB_ButtomMoreButton);
        // With six buttons the common row holds three buttons plus a More button at index 3, and
        // the More panel holds a TextView followed by rows for the rest; row 2 records "b5".
        assertEquals(4, common.getChildCount());
        assertEquals(activity.getString(R.string.str_cab_more), text(common.getChildAt(3).findViewById(R.id.CAB_ButtonText)));
        assertEquals(3, more.getChildCount());
        assertTrue(more.getChildAt(0) instanceof TextView);
        more.getChildAt(2).performClick();
        assertEquals("b5", clicks.get(0));

        View bar = cab.findViewById(R.id.CAB_ButtomBarView);
        int barHeight = activity.getResources().getDimensionPixelSize(R.dimen.table_cab_buttom_height);
        int rowHeight = activity.getResources().getDimensionPixelSize(R.dimen.table_cab_buttom_top_text_size);
        cab.showCABBar(true);
        // Each idle(300) waits out the slide animation so translationY is at its final value.
        idle(300);
        // Shown, the bar sits with its top one bar height above the bottom of the CAB.
        assertEquals(cab.getHeight() - barHeight, bar.getTranslationY(), 0.5f);

        common.getChildAt(3).performClick();
        idle(300);
        // Pressing More lifts the bar by three row heights, e.g. by 3 x 20 = 60 pixels if the row
        // dimension is 20, and a second press lowers it again.
        assertEquals(cab.getHeight() - barHeight - 3 * rowHeight, bar.getTranslationY(), 0.5f);
        common.getChildAt(3).performClick();
        idle(300);
        assertEquals(cab.getHeight() - barHeight, bar.getTranslationY(), 0.5f);
    }

    @Test
    public void showingTheBarSwapsTheToolBarBackgroundAndHidingRestoresIt() {
        Toolbar toolbar = new Toolbar(activity);
        toolbar.setBackgroundColor(0xFF123456);
        cab.setToolBar(toolbar);
        addButtons(2);
        View bar = cab.findViewById(R.id.CAB_ButtomBarView);
        assertEquals(View.GONE, bar.getVisibility());

        cab.showCABBar(true);
        idle(300);
        assertEquals(View.VISIBLE, bar.getVisibility());
        // While shown, the toolbar uses the head bar background, and the list's height shrinks by
        // the bar's height.
        assertEquals(R.drawable.table_cab_head_bar_back, shadowOf(toolbar.getBackground()).getCreatedFromResId());
        int barHeight = activity.getResources().getDimensionPixelSize(R.dimen.table_cab_buttom_height);
        assertEquals(cab.getHeight() - barHeight, list.getLayoutParams().height);

        cab.showCABBar(false);
        idle(300);
        assertEquals(View.GONE, bar.getVisibility());
        // Hiding puts back the toolbar's own colour drawable with its original colour.
        assertEquals(0xFF123456, ((ColorDrawable) toolbar.getBackground()).getColor());
    }

    @Test
    public void aMoveOfMoreThanTenPixelsIsHandedToTheInterface() {
        CABLinearLayout layout = (CABLinearLayout) cab.findViewById(R.id.CAB_ButtomBarView);
        final List<Integer> actions = new ArrayList<Integer>();
        layout.setOnLinearLayoutExInterface(new CABLinearLayout.LenovoLinearLayoutInterface() {
            @Override
            public void onTouchEventEx(MotionEvent event) {
                actions.add(event.getAction());
            }

            @Override
            public void onTouchEventUp() {
            }

            @Override
            public void onGetLayoutSie() {
            }

            @Override
            public void onMeasureEnd() {
            }
        });
        layout.setCanClickChild(true);
        long t = SystemClock.uptimeMillis();
        // All four events share one down time and event time; only their actions and coordinates
        // matter here.
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 20, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 25, 25, 0));
        // A move of 5 pixels on each axis stays under the threshold, so nothing reaches the
        // interface yet.
        assertTrue(actions.isEmpty());
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 40, 20, 0));
        // A move 20 pixels along x crosses the threshold, and the first event the interface
        // receives is the earlier down.
        assertEquals(MotionEvent.ACTION_DOWN, (int) actions.get(0));
        // from now on the layout takes the gesture from its children
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 60, 20, 0));
        assertEquals(MotionEvent.ACTION_MOVE, (int) actions.get(actions.size() - 1));
    }
}
