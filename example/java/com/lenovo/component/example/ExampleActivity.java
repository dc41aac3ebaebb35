/*
 * Builds one screen that exercises each library component in code, with no layout files. The
 * screen is a vertical stack of a pull-to-refresh header, a contextual action bar's head bar and
 * body wrapping an expandable folder list, and a contact list with an index strip. The stack
 * becomes the content of the slide-menu layout, which becomes the activity's content. The fields
 * keep the components so that listeners, and code holding the activity, can reach them after
 * onCreate. Showing the bottom bar is deferred with a post until the views have been laid out.
 */
package com.lenovo.component.example;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lenovo.component.contexturalappbar.CABLayout;
import com.lenovo.component.expandlistview.LeExpandableChild;
import com.lenovo.component.expandlistview.LeExpandableListAdapter;
import com.lenovo.component.expandlistview.LeExpandableListView;
import com.lenovo.component.locationview.LocationView;
import com.lenovo.component.locationview.SortInfo;
import com.lenovo.component.pulltorefresh.library.PullToRefreshBase;
import com.lenovo.component.pulltorefresh.library.internal.CircularLoadingLayout;
import com.lenovo.component.slidemenu.LeLoginMenu;
import com.lenovo.component.slidemenu.LeMenuGridAdapter;
import com.lenovo.component.slidemenu.LeMenuLayout;
import com.lenovo.component.slidemenu.LeMenuListAdapter;
import com.lenovo.component.slidemenu.LeTitleMenu;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Example: a mail-like screen with every component. The drawer menu holds a title, a login
 * header, a grid and a list; beside it a pull-to-refresh header, a contextual action bar over an
 * expandable list of folders, and a list of contacts with its A-Z index strip.
 */
public class ExampleActivity extends Activity {
    /**
     * Package-private rather than private so that code holding the activity, such as the
     * Robolectric runner, can reach each component directly.
     */
    LeMenuLayout menu;
    CABLayout cab;
    LeExpandableListView folders;
    LocationView index;
    ListView contacts;
    CircularLoadingLayout header;

    /** folders with their children, shown as one row of icons and titles */
    private final LeExpandableListAdapter folderAdapter = new LeExpandableListAdapter() {
        // Two groups, so getCount returns 2 and group positions are 0 for Inbox and 1 for Archive.
        private final String[] names = {"Inbox", "Archive"};

        @Override
        public int getCount() {
            return names.length;
        }

        @Override
        public View getView(int groupPosition, View convertView, ViewGroup parent) {
            // A recycled row already holds its TextView at index 0, so only the text is reset
            // below.
            LinearLayout row = (LinearLayout) convertView;
            if (row == null) {
                row = new LinearLayout(ExampleActivity.this);
                // Width 0 with weight 1 lets the title fill whatever width the row has left beside
                // the expand button the list adds; the height is 48 pixels.
                row.addView(new TextView(ExampleActivity.this), new LinearLayout.LayoutParams(0, 48, 1));
            }
            ((TextView) row.getChildAt(0)).setText(names[groupPosition]);
            return row;
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // Only Inbox has children (two of them), so Archive gets no expand button and shows no
            // child row.
            return groupPosition == 0 ? 2 : 0;
        }

        @Override
        public LeExpandableChild getChild(int groupPosition, int childPosition) {
            // A new child is built on every call; both children share one icon, and child 0 is
            // titled copy while child 1 is titled paste.
            return new LeExpandableChild(android.R.drawable.ic_menu_agenda,
                    childPosition == 0 ? android.R.string.copy : android.R.string.paste);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout screen = new LinearLayout(this);
        screen.setOrientation(LinearLayout.VERTICAL);

        // The header is built outside any pull container and gets a null attribute array; pulling
        // from the start of a vertical list puts its content at the top.
        header = new CircularLoadingLayout(this, PullToRefreshBase.Mode.PULL_FROM_START,
                PullToRefreshBase.Orientation.VERTICAL, null);
        // The state is set by hand: first the pull-to-refresh state, then a pull of three quarters
        // of the header's size, which the runner reads back from the ring.
        header.pullToRefresh();
        header.onPull(0.75f);
        screen.addView(header);

        folders = new LeExpandableListView(this);
        folders.setAdapter(folderAdapter);
        // The listener uses cab, which is only assigned a few lines below; this is fine because a
        // long click can only arrive after onCreate has finished.
        folders.setOnChildLongClick(new LeExpandableListView.OnChildLongClickListener() {
            @Override
            public boolean onLongClick(View v, int groupPosition, int childPosition) {
                // The head bar shows the title resource id of the pressed child, e.g. paste for
                // child 1 of Inbox.
                cab.setHeadBarText(folderAdapter.getChild(groupPosition, childPosition).getTitleResId());
                return true;
            }
        });
        cab = new CABLayout(this);
        cab.setContentView(folders);
        cab.setHeadBarText("2 selected");
        cab.setHeadBarSelAll(false);
        // The button count is set before the buttons are added, in the same order the tests use.
        cab.setBottonButtonNum(2);
        cab.addBottonButton(android.R.string.cut, android.R.drawable.ic_menu_delete, null);
        cab.addBottonButton(android.R.string.copy, android.R.drawable.ic_menu_share, null);
        // The head bar view is added to the screen on its own, above the body that wraps the
        // folder list.
        screen.addView(cab.getHeadBarView());
        // Height 0 with weight 1 here and for the contact frame below splits the space left under
        // the header and head bar evenly between the two.
        screen.addView(cab, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        // The names are already in order and serve as both sort keys and display names, so
        // sections start at A 0, C 2, M 4, N 5, and so on up to Z 11.
        ArrayList<String> names = new ArrayList<String>(Arrays.asList(
                "Adam", "Alice", "Carl", "Cindy", "Mia", "Nina", "Olga", "Paul", "Rita", "Sam", "Tom", "Zed"));
        FrameLayout people = new FrameLayout(this);
        contacts = new ListView(this);
        contacts.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
        index = new LocationView(this);
        index.setListInfo(new SortInfo(names, names));
        index.setListView(contacts);
        // The strip reports a list position, and the list scrolls so that position is first;
        // pressing M moves to position 4, Mia.
        index.setOnListOffsetChange(new LocationView.ListMoveListener() {
            @Override
            public void onListOffsetChange(int offset) {
                contacts.setSelection(offset);
            }
        });
        // Called only after both the sort info and the list view have been given to the strip.
        index.updateLocationView();
        people.addView(contacts);
        // Added after the list, so the frame draws the strip on top of it.
        people.addView(index);
        screen.addView(people, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        menu = new LeMenuLayout(this);
        // Each section flag is chained and then committed before any section's data is set.
        menu.addMenuFlag(LeMenuLayout.FLAG_MENU_TITLE)
                .addMenuFlag(LeMenuLayout.FLAG_MENU_LOGIN)
                .addMenuFlag(LeMenuLayout.FLAG_MENU_GRID_0)
                .addMenuFlag(LeMenuLayout.FLAG_MENU_LIST)
                .commitMenuFlag();
        menu.setTitleMenuData(new LeTitleMenu("Mail", new String[] {"Sort", "Refresh"}, null));
        menu.setLoginData(new LeLoginMenu(null, null, "ann@example.com", null, null));
        menu.setGridMenu0Data(new LeMenuGridAdapter.LeMenuItem[] {
                new LeMenuGridAdapter.LeMenuItem(android.R.drawable.ic_menu_camera, "Photos"),
                new LeMenuGridAdapter.LeMenuItem(android.R.drawable.ic_menu_call, "Calls"),
        });
        menu.setListMenuData(new LeMenuListAdapter.LeMenuItem[] {
                new LeMenuListAdapter.LeMenuItem("Folders"),
                new LeMenuListAdapter.LeMenuItem("Inbox", android.R.drawable.ic_menu_agenda, "12"),
                new LeMenuListAdapter.LeMenuItem("Sent", android.R.drawable.ic_menu_send, ""),
                new LeMenuListAdapter.LeMenuItem(LeMenuListAdapter.LeMenuItem.LIST_DEVIDER),
                new LeMenuListAdapter.LeMenuItem("Trash", android.R.drawable.ic_menu_delete, ""),
        });
        // 4 is the index of Trash in the array above; the title row and the divider count as
        // entries.
        menu.disableListMenuItem(4, null);
        menu.setContentView(screen);
        // The menu layout, not the screen, becomes the window content, so the screen sits inside
        // the drawer.
        setContentView(menu);
        // the bar is placed from the layout's height, so it is shown once the screen is laid out
        cab.post(new Runnable() {
            @Override
            public void run() {
                // Runs from the message queue after the first layout pass, so the CAB height used
                // to place the bar is known.
                cab.showCABBar(true);
            }
        });
    }
}
