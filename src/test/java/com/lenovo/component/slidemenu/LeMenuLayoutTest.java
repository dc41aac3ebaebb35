/*
 * Checks LeMenuLayout, a drawer layout whose menu side is assembled from flag bits. addMenuFlag
 * buffers flags, commitMenuFlag builds the parts, and the set…Data calls fill a part only after it
 * exists. setUp gives the layout a FrameLayout as content, so the content is child 0 and the built
 * menu child 1, which menuView checks on each use. Tests inspect the built views directly and
 * drive clicks. They run the main looper before reading rows, so list and grid children exist.
 */
package com.lenovo.component.slidemenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPopupMenu;

@RunWith(RobolectricTestRunner.class)
public class LeMenuLayoutTest {
    private Activity activity;
    private LeMenuLayout menu;
    private FrameLayout content;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        menu = new LeMenuLayout(activity);
        content = new FrameLayout(activity);
        // The content is set before the layout goes into the activity, and it stays child 0 after
        // the menu is built.
        menu.setContentView(content);
        activity.setContentView(menu);
    }

    private void layout() {
        // Runs all posted main-looper work, including the layout passes that give the list and
        // grid views their child rows.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** the view that the drawer holds beside the content */
    private View menuView() {
        // Fails while no menu has been built, since the content is then the only child.
        assertEquals(2, menu.getChildCount());
        assertSame(content, menu.getChildAt(0));
        return menu.getChildAt(1);
    }

    private LeMenuListAdapter.LeMenuItem[] listItems() {
        // Positions 0 to 3 hold a title row, a content row with remark 12, a divider and a content
        // row with remark 3; later tests disable, replace and click rows by these positions.
        return new LeMenuListAdapter.LeMenuItem[] {
                new LeMenuListAdapter.LeMenuItem("Accounts"),
                new LeMenuListAdapter.LeMenuItem("Inbox", null, "12"),
                new LeMenuListAdapter.LeMenuItem(LeMenuListAdapter.LeMenuItem.LIST_DEVIDER),
                new LeMenuListAdapter.LeMenuItem("Sent", null, "3"),
        };
    }

    private static LeMenuGridAdapter.LeMenuItem[] gridItems(int count) {
        LeMenuGridAdapter.LeMenuItem[] items = new LeMenuGridAdapter.LeMenuItem[count];
        for (int i = 0; i < count; i++) {
            // Every item shares one drawable and is labelled g0, g1 and so on, so a cell's label
            // names its position.
            items[i] = new LeMenuGridAdapter.LeMenuItem(R.drawable.le_title_divider, "g" + i);
        }
        return items;
    }

    private void playFrames() {
        // Sixteen-millisecond frames for 1.6 s in all; computeScroll after each step moves the
        // drawer's scroll as a draw pass would.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            menu.computeScroll();
        }
    }

    @Test
    public void stackedPartsAreBuiltInOrderWithTheStatusBarStripOnTop() {
        // Six part flags, the status bar strip among them, yield six stacked children.
        menu.addMenuFlag(LeMenuLayout.FLAG_MENU_TITLE)
                .addMenuFlag(LeMenuLayout.FLAG_MENU_LOGIN)
                .addMenuFlag(LeMenuLayout.FLAG_MENU_GRID_0)
                .addMenuFlag(LeMenuLayout.FLAG_MENU_LIST)
                .addMenuFlag(LeMenuLayout.FLAG_MENU_GRID_1)
                .addMenuFlag(LeMenuLayout.FLAG_MENU_STATUS_BAR_UNITY)
                .commitMenuFlag();
        layout();

        LinearLayout stack = (LinearLayout) menuView();
        // The status bar strip is child 0; title, login, first grid, list and second grid follow
        // at 1 to 5.
        assertEquals(6, stack.getChildCount());
        assertEquals(activity.getResources().getDimensionPixelSize(R.dimen.le_dimen_drawer_menu_stretch),
                stack.getLayoutParams().width);
        assertTrue(stack.getChildAt(1).findViewById(R.id.tv_title) != null);
        assertTrue(stack.getChildAt(2).findViewById(R.id.tv_login_account) != null);
        assertTrue(stack.getChildAt(3) instanceof GridView);
        assertTrue(stack.getChildAt(4) instanceof ListView);
        assertTrue(stack.getChildAt(5) instanceof GridView);

        // a second commit applies the buffer again without adding views twice
        menu.commitMenuFlag();
        assertEquals(6, stack.getChildCount());
    }

    @Test
    public void aSingleListBecomesTheWholeMenu() {
        menu.addMenuFlag(LeMenuLayout.FLAG_MENU_LIST).commitMenuFlag();
        // With only the list flag, the ListView itself is the menu view, with no LinearLayout
        // around it.
        assertTrue(menuView() instanceof ListView);
    }

    @Test
    public void theCustomFlagOverridesTheOthers() {
        View custom = new View(activity);
        menu.setCustomMenu(custom); // ignored before the commit
        // Only the content is present.
        assertEquals(1, menu.getChildCount());

        // Flags combine by OR in one call; with FLAG_MENU_CUSTOM set, the commit builds none of
        // the other parts.
        menu.addMenuFlag(LeMenuLayout.FLAG_MENU_LIST)
                .addMenuFlag(LeMenuLayout.FLAG_MENU_TITLE | LeMenuLayout.FLAG_MENU_CUSTOM)
                .commitMenuFlag();
        assertEquals(1, menu.getChildCount());
        menu.setListMenuData(listItems()); // the list was never built: nothing happens

        // The custom view becomes the menu view, at the given width of 300 pixels.
        menu.setCustomMenu(custom, 300);
        assertSame(custom, menuView());
        assertEquals(300, custom.getLayoutParams().width);
    }

    @Test
    public void titleMenuShowsItsTitleAndFillsThePopupMenu() {
        menu.addMenuFlag(LeMenuLayout.FLAG_MENU_TITLE).addMenuFlag(LeMenuLayout.FLAG_MENU_LIST).commitMenuFlag();
        menu.setTitleMenuData(new LeTitleMenu("Mail", new String[] {"Sort", "Refresh"}, null));

        // With no status bar flag, the title is the stack's first child.
        View title = ((LinearLayout) menuView()).getChildAt(0);
        assertEquals("Mail", ((TextView) title.findViewById(R.id.tv_title)).getText().toString());
        ImageButton button = (ImageButton) title.findViewById(R.id.btn_settings);
        assertEquals(View.VISIBLE, button.getVisibility());
        assertEquals(R.drawable.le_login_menu_title_popup_menu_drop_down,
                shadowOf(button.getDrawable()).getCreatedFromResId());

        button.performClick();
        // The click opens a PopupMenu with one item per string, and the button shows the active
        // arrow until the popup is dismissed.
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        Menu items = popup.getMenu();
        assertEquals(2, items.size());
        assertEquals("Refresh", items.getItem(1).getTitle().toString());
        assertEquals(R.drawable.le_login_menu_title_popup_menu_drop_down_active,
                shadowOf(button.getDrawable()).getCreatedFromResId());
        popup.dismiss();
        assertEquals(R.drawable.le_login_menu_title_popup_menu_drop_down,
                shadowOf(button.getDrawable()).getCreatedFromResId());

        // a plain title hides the button and falls back to the gray background
        menu.setTitleMenuData(new LeTitleMenu("Plain"));
        assertEquals(View.GONE, button.getVisibility());
        // The background is a ColorDrawable of the gray colour.
        assertEquals(activity.getResources().getColor(R.color.le_gray_in_title_menu_background),
                ((ColorDrawable) title.getBackground()).getColor());
    }

    @Test
    public void loginMenuShowsTheAccountAndASettingsButtonOrAPopupMenu() {
        menu.addMenuFlag(LeMenuLayout.FLAG_MENU_SIMPLE_LOGIN).addMenuFlag(LeMenuLayout.FLAG_MENU_LIST).commitMenuFlag();
        final List<String> clicks = new ArrayList<String>();
        // No avatar, an account text and a settings listener, with no popup entries.
        menu.setLoginData(new LeLoginMenu(null, null, "ann@example.com", null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clicks.add("settings");
            }
        }));

        View login = ((LinearLayout) menuView()).getChildAt(0);
        TextView account = (TextView) login.findViewById(R.id.tv_login_account);
        assertEquals("ann@example.com", account.getText().toString());
        assertFalse(account.isClickable());
        assertEquals(View.GONE, login.findViewById(R.id.iv_login_avatar).getVisibility());
        ImageButton button = (ImageButton) login.findViewById(R.id.ibtn_login_settings);
        assertEquals(R.drawable.le_login_menu_settings_icon, shadowOf(button.getDrawable()).getCreatedFromResId());
        button.performClick();
        assertEquals(1, clicks.size());

        // An avatar and three popup entries, with no settings listener.
        menu.setLoginData(new LeLoginMenu(new ColorDrawable(), null, "bob", new String[] {"Switch", "Sign out", "Help"},
                null, null));
        assertEquals(View.VISIBLE, login.findViewById(R.id.iv_login_avatar).getVisibility());
        button.performClick();
        assertEquals(3, ShadowPopupMenu.getLatestPopupMenu().getMenu().size());
        // The button now opens a popup of three entries, and the earlier settings listener does
        // not fire.
        assertEquals(1, clicks.size());
    }

    @Test
    public void listRowsAreBoundAsTitleDividerAndContentAndDisabledRowsAreGrayed() {
        menu.addMenuFlag(LeMenuLayout.FLAG_MENU_LIST).commitMenuFlag();
        menu.setListMenuData(listItems());
        final List<Integer> clicked = new ArrayList<Integer>();
        menu.setOnListItemClickListener(new LeMenuLayout.OnItemClickListener() {
            @Override
            public void onClick(AdapterView<?> itemViews, View view, int position) {
                clicked.add(position);
            }
        });
        // Row 3 is disabled before any layout; its colour shows once the rows are bound.
        menu.disableListMenuItem(3, null);
        layout();

        ListView list = (ListView) menuView();
        assertEquals(4, list.getChildCount());
        View title = list.getChildAt(0);
        // A title row shows its title layout and hides the content layout.
        assertEquals(View.VISIBLE, title.findViewById(R.id.le_menu_title_layout).getVisibility());
        assertEquals(View.GONE, title.findViewById(R.id.le_menu_content_layout).getVisibility());
        assertEquals("Accounts", ((TextView) title.findViewById(R.id.le_menu_title_layout)).getText().toString());
        // The divider reuses the title layout, with empty text and a background.
        TextView divider = (TextView) list.getChildAt(2).findViewById(R.id.le_menu_title_layout);
        assertEquals("", divider.getText().toString());
        assertTrue(divider.getBackground() != null);
        TextView inbox = (TextView) list.getChildAt(1).findViewById(R.id.le_menu_content);
        assertEquals("Inbox", inbox.getText().toString());
        assertEquals("12", ((TextView) list.getChildAt(1).findViewById(R.id.le_menu_remark)).getText().toString());
        // Inbox was built with a null second argument, and its icon is gone.
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.le_menu_icon).getVisibility());
        int disabled = activity.getResources().getColor(R.color.le_menu_text_disabled);
        int normal = activity.getResources().getColor(R.color.le_menu_text_normal);
        assertEquals(normal, inbox.getCurrentTextColor());
        assertEquals(disabled, ((TextView) list.getChildAt(3).findViewById(R.id.le_menu_content)).getCurrentTextColor());

        // In the replacement rows a null remark binds as an empty string, and enabling row 3
        // returns its text to the normal colour.
        menu.updateMenuData(new LeMenuListAdapter.LeMenuItem("Drafts", null, "1"), 1);
        menu.updateMenuData(new LeMenuListAdapter.LeMenuItem("Trash", null, null), 3);
        menu.enableListMenuItem(3, null);
        layout();
        assertEquals("Drafts", ((TextView) list.getChildAt(1).findViewById(R.id.le_menu_content)).getText().toString());
        assertEquals("", ((TextView) list.getChildAt(3).findViewById(R.id.le_menu_remark)).getText().toString());
        assertEquals(normal, ((TextView) list.getChildAt(3).findViewById(R.id.le_menu_content)).getCurrentTextColor());

        // The row click reaches the listener with its adapter position.
        list.performItemClick(list.getChildAt(1), 1, 1);
        assertEquals(1, (int) clicked.get(0));
    }

    private List<Integer> recordGrid1Clicks() {
        // Registers a lower-grid listener and returns the positions it records, in click order.
        final List<Integer> clicked = new ArrayList<Integer>();
        menu.setOnGrid1ItemClickListener(new LeMenuLayout.OnItemClickListener() {
            @Override
            public void onClick(AdapterView<?> itemViews, View view, int position) {
                clicked.add(position);
            }
        });
        return clicked;
    }

    @Test
    public void gridsShowTheirItemsAndRefuseMoreThanSix() {
        menu.addMenuFlag(LeMenuLayout.FLAG_MENU_GRID_0).addMenuFlag(LeMenuLayout.FLAG_MENU_GRID_1).commitMenuFlag();
        // Six items are the most a grid accepts.
        menu.setGridMenu0Data(gridItems(6));
        menu.setGridMenu1Data(gridItems(2));
        List<Integer> clicked = recordGrid1Clicks();
        layout();

        LinearLayout stack = (LinearLayout) menuView();
        // The upper grid comes first in the stack and the lower one second.
        GridView above = (GridView) stack.getChildAt(0);
        GridView below = (GridView) stack.getChildAt(1);
        assertEquals(6, above.getAdapter().getCount());
        assertEquals("g1", ((TextView) below.getChildAt(1).findViewById(R.id.le_simple_menu_grid_item_content))
                .getText().toString());
        below.performItemClick(below.getChildAt(1), 1, 1);
        assertEquals(1, (int) clicked.get(0));

        try {
            // Seven items throw IllegalArgumentException.
            menu.setGridMenu0Data(gridItems(7));
            fail("seven grid items were accepted");
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void theLowerGridWorksWithoutTheUpperOne() {
        menu.addMenuFlag(LeMenuLayout.FLAG_MENU_LIST).addMenuFlag(LeMenuLayout.FLAG_MENU_GRID_1).commitMenuFlag();
        menu.setGridMenu1Data(gridItems(3));
        List<Integer> clicked = recordGrid1Clicks();
        layout();

        // Without the upper grid, the list is child 0 and the lower grid child 1.
        GridView below = (GridView) ((LinearLayout) menuView()).getChildAt(1);
        assertEquals(3, below.getAdapter().getCount());
        // The third cell reports position 2.
        below.performItemClick(below.getChildAt(2), 2, 2);
        assertEquals(2, (int) clicked.get(0));
    }

    @Test
    public void drawerOpensClosesAndIsLockedWhileDisabled() {
        menu.addMenuFlag(LeMenuLayout.FLAG_MENU_LIST).commitMenuFlag();
        menu.setListMenuData(listItems());
        layout();

        assertFalse(menu.isDrawerOpen());
        // Opening and closing are animated; playFrames runs each animation to its end before the
        // state is read.
        menu.openDrawer();
        playFrames();
        assertTrue(menu.isDrawerOpen());
        menu.closeDrawer();
        playFrames();
        assertFalse(menu.isDrawerOpen());

        View drawer = menuView();
        // Disabling locks the drawer closed and enabling unlocks it; the lock mode is read from
        // the menu view.
        menu.disableDrawer();
        assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, menu.getDrawerLockMode(drawer));
        menu.enableDrawer();
        assertEquals(DrawerLayout.LOCK_MODE_UNLOCKED, menu.getDrawerLockMode(drawer));
    }
}
