/*
 * Checks a LocationView index strip placed over a ListView under Robolectric. setUp shows both in
 * one FrameLayout, gives the strip seven names and the ListView, and records every offset the
 * strip reports. Tests send synthetic touches at the centres of the strip's 27 cells and run the
 * paused main looper so posted work and timed prompts proceed. They then read results from the
 * recorded offsets, the canvas text history, the latest popup window and the window manager's
 * views. Each touch idles the looper at once, so later asserts see what the touch posted.
 */
package com.lenovo.component.locationview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lenovo.internal.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowWindowManagerImpl;

@RunWith(RobolectricTestRunner.class)
public class LocationViewTest {
    private Activity activity;
    private LocationView strip;
    private ListView list;
    /**
     * Offsets in the order the listener got them; a repeated value is kept, so a move that lands
     * on the same section twice shows up twice.
     */
    private final ArrayList<Integer> offsets = new ArrayList<Integer>();
    /**
     * Replaced by each draw(), so its text history covers a single draw.
     */
    private Canvas canvas;

    @Before
    public void setUp() {
        // setup() takes the activity through create, start and resume, so it has a window for the
        // content and for the prompt.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        list = new ListView(activity);
        strip = new LocationView(activity);
        root.addView(list);
        // Added after the list, so in the FrameLayout the strip draws over it and is offered
        // touches first.
        root.addView(strip);
        activity.setContentView(root);
        // Robolectric leaves the window's visibility GONE; the prompt shows only in a visible
        // window. The list's fading scroll bar would then ask for frames without end.
        list.setVerticalScrollBarEnabled(false);
        activity.getWindow().getDecorView().getViewRootImpl().dispatchAppVisibility(true);
        // Digit-led "007" falls under #, so the sections present are # at position 0, A at 1, C at
        // 4 (Carl) and Z at 6; these are the offsets the tests expect. The ArrayList copy gives
        // SortInfo a list that can change size, unlike the one Arrays.asList returns.
        ArrayList<String> names = new ArrayList<String>(Arrays.asList("007", "Adam", "Alice", "Amy", "Carl", "Cindy", "Zed"));
        strip.setListInfo(new SortInfo(names, names));
        strip.setListView(list);
        strip.setOnListOffsetChange(new LocationView.ListMoveListener() {
            @Override
            public void onListOffsetChange(int offset) {
                offsets.add(offset);
            }
        });
        // Runs the layout passes already posted, so the strip has a size before the first draw.
        idle(0);
        // One draw before each test, so each starts from a strip that onDraw has already laid out.
        draw();
    }

    /**
     * Runs the main-looper tasks that fall due within millis of fake time; 0 runs only those
     * already due.
     */
    private void idle(int millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * A fresh bitmap of the strip's current size on each call, so the returned text history holds
     * only this draw; the strip must already have a nonzero size.
     */
    private ShadowCanvas draw() {
        canvas = new Canvas(Bitmap.createBitmap(strip.getWidth(), strip.getHeight(), Bitmap.Config.ARGB_8888));
        strip.draw(canvas);
        return shadowOf(canvas);
    }

    /** the text drawn last: the current section, in white over the indicator */
    private String currentSection() {
        ShadowCanvas c = draw();
        return c.getDrawnTextEvent(c.getTextHistoryCount() - 1).text;
    }

    /** y of the middle of cell i, as onDraw lays the 27 cells out */
    private float cellY(int i) {
        int jump = strip.getHeight() / 27;
        // Integer division, as in onDraw: with a height of 550, jump is 20 and the spare 10 pixels
        // put 5 above the cells, so cell 3 centres at 5 + 60 + 10 = 75.
        return (strip.getHeight() % 27) / 2 + jump * i + jump / 2;
    }

    private void touch(int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        // Down time equals event time and meta state is 0; the idle(0) below runs whatever the
        // handler posted before the caller asserts.
        strip.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
        idle(0);
    }

    private PopupWindow prompt() {
        return shadowOf(activity.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void pressingALetterShowsThePromptAndMovesTheList() {
        // Five pixels in from the right edge, inside the strip in its default right-hand mode.
        float x = strip.getWidth() - 5;
        touch(MotionEvent.ACTION_DOWN, x, cellY(3)); // C
        // C leads to Carl, position 4 of the seven names.
        assertEquals(Arrays.asList(4), offsets);
        assertTrue(prompt().isShowing());
        assertEquals("C", ((TextView) prompt().getContentView().findViewById(R.id.name)).getText().toString());
        touch(MotionEvent.ACTION_UP, x, cellY(3));
        assertEquals("C", currentSection());
        // After the finger lifts, the prompt stays up for between 1900 and 2100 ms.
        idle(1900);
        assertTrue(prompt().isShowing());
        idle(200);
        assertFalse(prompt().isShowing());
    }

    @Test
    public void absentLettersAreGrayedAndMoveTheListToTheNextPresentSection() {
        strip.updateLocationView();
        ShadowCanvas c = draw();
        // Letters are drawn in cell order from #, so text event 2 is B. B has no names and takes
        // the translucent gray, while C at event 3 has names and is black.
        assertEquals("B", c.getDrawnTextEvent(2).text);
        assertEquals(Color.argb(0x55, 0x95, 0x95, 0x95), c.getDrawnTextEvent(2).paint.getColor());
        assertEquals(Color.BLACK, c.getDrawnTextEvent(3).paint.getColor());

        float x = strip.getWidth() - 5;
        touch(MotionEvent.ACTION_DOWN, x, cellY(2)); // B
        touch(MotionEvent.ACTION_UP, x, cellY(2));
        touch(MotionEvent.ACTION_DOWN, x, cellY(4)); // D
        touch(MotionEvent.ACTION_UP, x, cellY(4));
        touch(MotionEvent.ACTION_DOWN, x, cellY(0)); // #
        // B has no names and leads to the next present section, C (4); D leads to Z (6), and #
        // leads to "007" at 0.
        assertEquals(Arrays.asList(4, 6, 0), offsets);
    }

    @Test
    public void draggingAlongTheStripFollowsTheLetters() {
        float x = strip.getWidth() - 5;
        touch(MotionEvent.ACTION_DOWN, x, cellY(1)); // A
        touch(MotionEvent.ACTION_MOVE, x, cellY(26)); // Z
        assertEquals(Arrays.asList(1, 6), offsets);
        assertEquals("Z", ((TextView) prompt().getContentView().findViewById(R.id.name)).getText().toString());
        // below the last cell the list stays at the last section
        touch(MotionEvent.ACTION_MOVE, x, strip.getHeight() + cellY(3));
        assertEquals(Arrays.asList(1, 6, 6), offsets);
    }

    @Test
    public void setCurPosMovesTheIndicatorClampedAndNotWhileATouchHoldsIt() {
        // setCurPos counts the sections present (#, A, C, Z), so 3 picks Z and -1 is clamped to #.
        strip.setCurPos(3);
        assertEquals("Z", currentSection());
        strip.setCurPos(-1);
        assertEquals("#", currentSection());

        float x = strip.getWidth() - 5;
        touch(MotionEvent.ACTION_DOWN, x, cellY(3));
        touch(MotionEvent.ACTION_UP, x, cellY(3));
        // Ignored while the prompt from the touch is up, so the indicator stays on C.
        strip.setCurPos(1);
        assertEquals("C", currentSection());
        idle(2100); // the prompt closes and lets the list move the indicator again
        strip.setCurPos(1);
        assertEquals("A", currentSection());
    }

    @Test
    public void leftModePutsTheStripOnTheLeft() {
        strip.setIsLefMode(true);
        ShadowCanvas c = draw();
        // The current section is drawn last and lands in the left quarter of the strip.
        assertTrue(c.getDrawnTextEvent(c.getTextHistoryCount() - 1).x < strip.getWidth() / 4);
        touch(MotionEvent.ACTION_DOWN, strip.getWidth() - 5, cellY(3));
        // In left mode a touch at the right edge reaches no cell and reports nothing.
        assertTrue(offsets.isEmpty());
        touch(MotionEvent.ACTION_DOWN, 5, cellY(3));
        assertEquals(Arrays.asList(4), offsets);
    }

    /** runs the action while another thread moves the clock at its real pace, as a device's does */
    private void withRunningClock(Runnable action) throws InterruptedException {
        final AtomicBoolean running = new AtomicBoolean(true);
        Thread clock = new Thread(new Runnable() {
            @Override
            public void run() {
                while (running.get()) {
                    // Advances the fake SystemClock one millisecond per real millisecond slept, so
                    // code on the test thread that reads uptimeMillis sees time pass.
                    ShadowSystemClock.advanceBy(Duration.ofMillis(1));
                    try {
                        Thread.sleep(1);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }
        });
        // As a daemon thread, it cannot keep the JVM running if it is left behind.
        clock.setDaemon(true);
        clock.start();
        try {
            action.run();
        } finally {
            // Stops and joins the clock even when the action throws, so no clock thread outlives
            // the test.
            running.set(false);
            clock.join();
        }
        // Runs what the action posted while the clock moved.
        idle(0);
    }

    private ViewGroup drawerWindow() {
        for (View view : ((ShadowWindowManagerImpl) Shadow.extract(activity.getApplication()
                .getSystemService(Context.WINDOW_SERVICE))).getViews()) {
            // Returns null once the drawer window is no longer among the window manager's views.
            if (view instanceof LocationView.DrawerViewContainer) {
                return (ViewGroup) view;
            }
        }
        return null;
    }

    private static String text(ViewGroup drawer, int id) {
        return ((TextView) drawer.findViewById(id)).getText().toString();
    }

    private static List<String> cells(GridView grid) {
        List<String> cells = new ArrayList<String>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            cells.add((String) grid.getAdapter().getItem(i));
        }
        // Keeps only the first four cells; subList throws if the adapter holds fewer.
        return cells.subList(0, 4);
    }

    @Test
    public void aSidewaysDragOpensTheDrawerOfTheSectionsInitials() throws InterruptedException {
        // The pinyin keys give the list positions an ming 0, zhang san 1, zhang si 2, zhao wu 3
        // and zhou liu 4; the drawer's initials come from the second list.
        strip.setListInfo(new SortInfo(Arrays.asList("an ming", "zhang san", "zhang si", "zhao wu", "zhou liu"),
                new ArrayList<String>(Arrays.asList("安明", "张三", "张四", "赵五", "周六"))));
        strip.setEnableShowDrawerWindow(true);
        draw();
        final ViewGroup drawer = drawerWindow();
        final float x = strip.getWidth() - 5;
        final float open = strip.getWidth() / 2;
        touch(MotionEvent.ACTION_DOWN, x, cellY(26)); // Z
        // Moving to the middle of the strip turns the drag sideways; the release there rolls the
        // drawer open.
        touch(MotionEvent.ACTION_MOVE, open, cellY(26));
        final List<Integer> drawn = new ArrayList<Integer>();
        // Logs scrollX on each frame the view tree draws during the roll.
        strip.getViewTreeObserver().addOnDrawListener(new ViewTreeObserver.OnDrawListener() {
            @Override
            public void onDraw() {
                drawn.add(strip.getScrollX());
            }
        });
        withRunningClock(new Runnable() {
            @Override
            public void run() {
                // Released while the clock moves, so the roll's frames fall at different times, as
                // they would on a device.
                touch(MotionEvent.ACTION_UP, open, cellY(26));
            }
        });
        idle(500);
        // Once open, the strip is scrolled by half its width.
        assertEquals(strip.getWidth() / 2, strip.getScrollX());
        // the roll is drawn frame by frame on its way, not held on the UI thread
        assertTrue(drawn.get(0) < strip.getWidth() / 2);
        assertEquals("Z", text(drawer, R.id.gv_title));
        assertEquals("Y", text(drawer, R.id.left_title));
        // Z has Y before it and no letter after it, so the right title is empty.
        assertEquals("", text(drawer, R.id.right_title));
        final GridView grid = (GridView) drawer.findViewById(R.id.gridView);
        // equal initials share a cell that leads to the first of them
        assertEquals(Arrays.asList("张", "赵", "周", ""), cells(grid));

        drawer.findViewById(R.id.left_title).performClick();
        assertEquals("Y", text(drawer, R.id.gv_title));
        // No names fall under Y, so all of its cells are empty.
        assertEquals(Arrays.asList("", "", "", ""), cells(grid));
        // Returns to Z before a cell is picked.
        drawer.findViewById(R.id.right_title).performClick();

        // Cleared so that only the offset from the grid pick is checked.
        offsets.clear();
        withRunningClock(new Runnable() {
            @Override
            public void run() {
                grid.performItemClick(null, 1, 1);
            }
        });
        idle(500);
        // Cell 1 is 赵, which leads to zhao wu at position 3; the drawer then rolls shut to scrollX
        // 0.
        assertEquals(Arrays.asList(3), offsets);
        assertEquals(0, strip.getScrollX());

        strip.setVisibility(View.GONE);
        // Hiding the strip takes the drawer window out of the window manager.
        assertEquals(null, drawerWindow());
    }
}
