/*
 * Tests the expandable list in its default one-line style and in multi-line style, each test in a
 * fresh activity. Groups supplies three groups, Work, Empty and Home, with 2, 0 and 3 children.
 * Clicks and long clicks are recorded as group/child strings in events. Rows are addressed by
 * their index among the attached children, so an expanded group's child row, or a header, shifts
 * the rows below it. layout() must follow every change so those indices reflect the new rows. The
 * tests cover expand buttons, single-expand mode, group-click listeners, multi-line wrapping and
 * refused adapters.
 */
package com.lenovo.component.expandlistview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SimpleExpandableListAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LeExpandableListViewTest {
    private Activity activity;
    private LeExpandableListView list;
    private final List<String> events = new ArrayList<String>();

    /** groups named by their text, each with the given number of children */
    private final class Groups implements LeExpandableListAdapter {
        String[] names = {"Work", "Empty", "Home"};
        /**
         * The counts line up with names: Work 2, Empty 0 and Home 3, so Empty never gets an expand
         * button.
         */
        int[] childCounts = {2, 0, 3};

        @Override
        public int getCount() {
            return names.length;
        }

        @Override
        public View getView(int groupPosition, View convertView, ViewGroup parent) {
            LinearLayout row = (LinearLayout) convertView;
            if (row == null) {
                row = new LinearLayout(activity);
                row.addView(new TextView(activity));
            }
            ((TextView) row.getChildAt(0)).setText(names[groupPosition]);
            return row;
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            return childCounts[groupPosition];
        }

        @Override
        public LeExpandableChild getChild(int groupPosition, int childPosition) {
            // Every child uses the same icon; child 0 is titled select all and any later child is
            // titled More.
            return new LeExpandableChild(R.drawable.generic_default_portrait,
                    childPosition == 0 ? R.string.tooltip_action_select_all : R.string.str_cab_more);
        }
    }

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        list = new LeExpandableListView(activity);
        activity.setContentView(list);
    }

    private void layout() {
        // Running the main looper lets the list lay out again, so getChildAt sees the current
        // rows.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private View expandButton(int row) {
        // The index is a row on screen, not a group position; after an expansion the two differ.
        return list.getChildAt(row).findViewById(R.id.expand_btn_layout);
    }

    private void clickGroup(int row) {
        // The row index serves as both the position and the id of the click.
        list.performItemClick(list.getChildAt(row), row, row);
        layout();
    }

    @Test
    public void oneLineStyleShowsAllChildrenOfAnExpandedGroupInOneRow() {
        Groups groups = new Groups();
        list.setAdapter(groups);
        list.setOnChildClick(new LeExpandableListView.OnChildClickListener() {
            @Override
            public void onClick(View v, int groupPosition, int childPosition) {
                events.add(groupPosition + "/" + childPosition);
            }
        });
        list.setOnChildLongClick(new LeExpandableListView.OnChildLongClickListener() {
            @Override
            public boolean onLongClick(View v, int groupPosition, int childPosition) {
                events.add("long " + groupPosition + "/" + childPosition);
                return true;
            }
        });
        layout();
        // With nothing expanded there is one row per group.
        assertEquals(3, list.getChildCount());
        assertEquals(View.VISIBLE, expandButton(0).getVisibility());
        assertEquals(View.GONE, expandButton(1).getVisibility());

        expandButton(2).performClick();
        layout();
        assertTrue(list.isGroupExpanded(2));
        // Expanding Home adds exactly one row, which holds Home's three children side by side.
        assertEquals(4, list.getChildCount());
        LinearLayout childRow = (LinearLayout) list.getChildAt(3);
        assertEquals(3, childRow.getChildCount());
        assertEquals(activity.getString(R.string.tooltip_action_select_all),
                ((TextView) childRow.getChildAt(0).findViewById(R.id.child_title)).getText().toString());
        assertEquals(activity.getString(R.string.str_cab_more),
                ((TextView) childRow.getChildAt(2).findViewById(R.id.child_title)).getText().toString());
        assertEquals(R.drawable.generic_default_portrait, shadowOf(
                ((ImageView) childRow.getChildAt(1).findViewById(R.id.child_icon)).getDrawable()).getCreatedFromResId());

        childRow.getChildAt(2).performClick();
        childRow.getChildAt(1).performLongClick();
        // Each event is reported as group/child, so pressing child 2 gives "2/2" and long-pressing
        // child 1 gives "long 2/1".
        assertEquals(Arrays.asList("2/2", "long 2/1"), events);

        groups.names[0] = "Office";
        // Group rows are rebuilt from the adapter's current data, so the changed name shows after
        // the next layout.
        list.notifyDataSetChanged();
        layout();
        assertEquals("Office", ((TextView) ((ViewGroup) list.getChildAt(0)).getChildAt(0)).getText().toString());
    }

    @Test
    public void singleExpandModeCollapsesThePreviousGroup() {
        list.setAdapter(new Groups());
        layout();
        expandButton(0).performClick();
        layout();
        assertTrue(list.isGroupExpanded(0));
        // group 2 now sits below group 0's child row
        expandButton(3).performClick();
        layout();
        // Expanding Home collapses Work, because single-expand mode is on by default.
        assertFalse(list.isGroupExpanded(0));
        assertTrue(list.isGroupExpanded(2));

        // a click on the group row itself follows the same rule
        clickGroup(0);
        assertTrue(list.isGroupExpanded(0));
        assertFalse(list.isGroupExpanded(2));

        // With single-expand mode off, Work stays expanded, so Home is still row 3 (Work, its
        // child row, Empty, Home) and both end up open.
        list.setSingleExpandMode(false);
        expandButton(3).performClick();
        layout();
        assertTrue(list.isGroupExpanded(0));
        assertTrue(list.isGroupExpanded(2));
    }

    @Test
    public void anExpandedEmptyGroupHasNoChildRowToCountAndAHeaderTakesAPlainClick() {
        TextView header = new TextView(activity);
        list.addHeaderView(header);
        list.setAdapter(new Groups());
        layout();
        // The header at row 0 is not a group, so a click on it is not handled and returns false;
        // every group row shifts down by one.
        assertFalse(list.performItemClick(header, 0, 0));

        clickGroup(2); // Empty
        // The empty group adds no child row when expanded, so Home stays at row 3.
        assertTrue(list.isGroupExpanded(1));
        clickGroup(3); // Home, right below the empty group
        assertTrue(list.isGroupExpanded(2));
        assertFalse(list.isGroupExpanded(1));
        clickGroup(1); // Work
        // After Home expands, its child row is below it, so Work at row 1 is unaffected.
        assertTrue(list.isGroupExpanded(0));
        assertFalse(list.isGroupExpanded(2));
    }

    @Test
    public void theGroupClickListenerTakesGroupClicksOver() {
        list.setAdapter(new Groups());
        list.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                events.add("group " + groupPosition);
                // Returning true consumes the click, so the group is not expanded.
                return true;
            }
        });
        layout();
        clickGroup(2);
        assertEquals(Collections.singletonList("group 2"), events);
        assertFalse(list.isGroupExpanded(2));
    }

    @Test
    public void multiLineStyleWrapsAPlainAdapterAndAddsTheExpandButton() {
        List<Map<String, String>> groupData = Arrays.asList(Collections.singletonMap("name", "Fruit"),
                Collections.singletonMap("name", "None"));
        List<List<Map<String, String>>> childData = Arrays.asList(
                Arrays.asList(Collections.singletonMap("name", "Apple"), Collections.singletonMap("name", "Pear")),
                Collections.<Map<String, String>>emptyList());
        String[] from = {"name"};
        int[] to = {android.R.id.text1};
        // Multi-line style takes a plain expandable adapter, so the style must be set before
        // setAdapter.
        list.setStyle(LeExpandableListView.STYLE_CHILD_MULTI_LINES);
        list.setAdapter(new SimpleExpandableListAdapter(activity, groupData,
                android.R.layout.simple_expandable_list_item_1, from, to, childData,
                android.R.layout.simple_expandable_list_item_1, from, to) {
            @Override
            public View newGroupView(boolean isExpanded, ViewGroup parent) {
                LinearLayout row = new LinearLayout(activity);
                row.addView(super.newGroupView(isExpanded, parent));
                return row;
            }
        });
        layout();
        assertEquals(View.VISIBLE, expandButton(0).getVisibility());
        assertEquals(View.GONE, expandButton(1).getVisibility());

        expandButton(0).performClick();
        layout();
        // In multi-line style each child gets its own row: Fruit, Apple, Pear, None.
        assertEquals(4, list.getChildCount());
        assertEquals("Pear", ((TextView) list.getChildAt(2)).getText().toString());
    }

    @Test
    public void theWrongAdaptersAreRefused() {
        try {
            // A flat list adapter is refused in either style.
            list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1));
            fail("a list adapter was accepted");
        } catch (RuntimeException expected) {
        }
        SimpleExpandableListAdapter plain = new SimpleExpandableListAdapter(activity, null, 0, null, null, null, 0,
                null, null);
        try {
            // In the default one-line style, only a LeExpandableListAdapter is accepted.
            list.setAdapter(plain);
            fail("a plain expandable adapter was accepted in one-line style");
        } catch (RuntimeException expected) {
        }
    }
}
