/*
 * Builds a left-edge slide-out drawer whose panel is put together from optional sections chosen by
 * bit flags: a status-bar strip, a title bar, a login header, a list and two grids, or a single
 * caller-supplied custom view. Callers chain addMenuFlag calls, then call commitMenuFlag, which
 * records the flags in mMenuFlag and creates each section's view. After that, the set…Data and
 * listener setters fill the sections, and each setter checks the committed flags first. When more
 * than one section is chosen they are stacked in a vertical LinearLayout in buffer order, and that
 * container becomes mMenuView, the panel that openDrawer, closeDrawer and isDrawerOpen act on.
 */
package com.lenovo.component.slidemenu;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.view.GravityCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.ArrayList;

/**
 * 左侧菜单，支持自定义菜单和非自定义菜单
 * */
public class LeMenuLayout extends DrawerLayout {
    /**
     * Each public flag is a distinct single bit (01 is the octal literal 1), giving the values 1,
     * 2, 4 … 128, so flags can be ORed together and tested with a mask.
     */
    public static final int FLAG_MENU_LOGIN             = 01 << 0;  // menu flag used for login menu
    public static final int FLAG_MENU_SIMPLE_LOGIN      = 01 << 1;  // menu flag used for simple login menu
    public static final int FLAG_MENU_LIST              = 01 << 2;  // menu flag used for list menu
    public static final int FLAG_MENU_GRID_0            = 01 << 3;  // menu flag used for grid menu above list menu
    public static final int FLAG_MENU_GRID_1            = 01 << 4;  // menu flag used for grid menu below list menu
    public static final int FLAG_MENU_TITLE             = 01 << 5;  // menu flag used for title menu at the top
    public static final int FLAG_MENU_CUSTOM            = 01 << 6;  // menu flag used for custom menu
    public static final int FLAG_MENU_STATUS_BAR_UNITY  = 01 << 7;  // menu flag for whether the drawer's header should go around the status bar

    /**
     * Zero, so every isUse… check fails until commitMenuFlag has ORed in at least one flag.
     */
    private static final int FLAG_NO_MENU               = 00 << 0;  // initial value, no menu chosen
    /**
     * Passed to addView in setContentView so the content view becomes the first child, ahead of
     * any menu views already added.
     */
    private static final int INDEX_CONTENT_VIEW         = 00 << 0;  // index of content view in the drawer
    private static final int INDEX_MENU_VIEW            = 01 << 0;  // index of menu view in the drawer

    /**
     * Both popup menus are created on first use and then reused; each setup call clears and
     * refills their items.
     */
    private PopupMenu mLoginPopupMenu;
    private PopupMenu mTitlePopupMenu;
    private View mContentView;
    /**
     * The drawer panel: the vertical LinearLayout container when several sections are committed,
     * the bare list or grid when only one is, or the view given to setCustomMenu.
     */
    private View mMenuView;
    private Context mContext;
    /**
     * Shared by the login and simple-login sections: whichever init runs first inflates its
     * layout, and the other then only makes that same view visible.
     */
    private RelativeLayout mLoginView;
    private RelativeLayout mTitleView;
    private ListView mListView;
    private GridView mGridViewAbove;
    private GridView mGridViewBelow;
    private View mStatusBarUnityView;

    /**
     * Read when a click happens, not when the wrapper is installed, so the listener stored last is
     * the one that is called.
     */
    private OnItemClickListener mListItemClickListener;
    private OnItemClickListener mGrid0ItemClickListener;
    private OnItemClickListener mGrid1ItemClickListener;

    /**
     * Accumulates every committed flag with OR and is never cleared, so a section stays enabled
     * for the isUse… checks once it has been committed.
     */
    private int mMenuFlag = FLAG_NO_MENU;

    /** Used for collect different menu flags
     *  - if FLAG_MENU_CUSTOM used, all others' flags will be ignored */
    private ArrayList<Integer> mFlagBuffer;

    /**
     * Every constructor applies the same dark shadow drawable to the start edge and keeps the
     * context for inflating and resource lookups.
     */
    public LeMenuLayout(Context context) {
        super(context);
        this.setDrawerShadow(R.drawable.le_drawer_shadow_dark, GravityCompat.START);
        mContext = context;
    }

    public LeMenuLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setDrawerShadow(R.drawable.le_drawer_shadow_dark, GravityCompat.START);
        mContext = context;
    }

    public LeMenuLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.setDrawerShadow(R.drawable.le_drawer_shadow_dark, GravityCompat.START);
        mContext = context;
    }

    /**
     * used to choose which menu to display and add to buffer
     * WARNING: you need to make sure you call commitMenuFlag after addMenuFlag  */
    public LeMenuLayout addMenuFlag(int menuFlag) {
        // The buffer is created on first use, so commitMenuFlag needs at least one earlier
        // addMenuFlag call or it has no buffer to read.
        if (null == mFlagBuffer) {
            mFlagBuffer = new ArrayList<Integer>();
        }

        // A value that carries the custom bit has the list bit removed, e.g. FLAG_MENU_CUSTOM |
        // FLAG_MENU_LIST = 64 | 4 = 68 is stored as 64.
        if ((menuFlag & FLAG_MENU_CUSTOM) > 0) {
            menuFlag = menuFlag & ~FLAG_MENU_LIST;
        }

        mFlagBuffer.add(menuFlag);

        // Returns this so calls can be chained before the final commitMenuFlag.
        return this;
    }

    /**
     * apply the buffered menu flags and init the chosen menus */
    public void commitMenuFlag() {
        // Any custom flag overrides all other entries: the buffer is reduced to a single
        // FLAG_MENU_CUSTOM entry, so count becomes 1, no section views are built, and
        // setCustomMenu supplies the panel instead.
        if (isCustomMenuFlagInBuffer()) {
            mFlagBuffer.clear();
            mFlagBuffer.add(FLAG_MENU_CUSTOM);
        }

        int count = mFlagBuffer.size();
        // With two or more entries a vertical container is needed to stack them; with exactly one
        // entry, a list or grid is attached directly as the panel by addViewToMenu.
        if (count > 1) {
            initLinearMenu();
        }
        // Sections are appended in buffer order, so
        // addMenuFlag(FLAG_MENU_TITLE).addMenuFlag(FLAG_MENU_LIST) gives count 2, one container,
        // the title on top and the list below it.
        for (int i = 0; i < count; i++) {
            // The OR happens before the switch, so an entry that combines several bits (such as 36
            // for title plus list) still enables the isUse… checks but matches no case and creates
            // no view.
            mMenuFlag |= mFlagBuffer.get(i);
            // The buffer is not cleared after a commit, so committing again replays earlier
            // entries; the init methods then find their views already built and only make them
            // visible again.
            switch (mFlagBuffer.get(i)) {
                case FLAG_MENU_LOGIN :
                    initLoginMenu();
                    break;
                case FLAG_MENU_SIMPLE_LOGIN :
                    initSimpleLoginMenu();
                    break;
                case FLAG_MENU_LIST :
                    initListMenu(count);
                    break;
                case FLAG_MENU_GRID_0 :
                    initGridMenuAbove(count);
                    break;
                case FLAG_MENU_GRID_1 :
                    initGridMenuBelow(count);
                    break;
                case FLAG_MENU_TITLE :
                    initTitleMenu();
                    break;
                case FLAG_MENU_STATUS_BAR_UNITY:
                    initStatusBarUnityMenu();
                    break;
                default :
                    break;
            }
        }
    }

    /**
     * Returns true as soon as any buffered entry has the custom bit set, including entries that
     * also carry other bits.
     */
    private boolean isCustomMenuFlagInBuffer() {
        boolean result = false;
        int count = mFlagBuffer.size();
        for (int i = 0; i < count; i++) {
            if ((FLAG_MENU_CUSTOM & mFlagBuffer.get(i)) > 0) {
                result = true;
                break;
            }
        }

        return result;
    }

    private void initLinearMenu() {
        // The container is built only once; later commits find mMenuView already a LinearLayout
        // and reuse it.
        if (!(mMenuView instanceof LinearLayout)) {
            int backgroundColor = mContext.getResources().getColor(R.color.le_green_in_drawer_background);
            mMenuView = new LinearLayout(mContext);
            mMenuView.setBackgroundColor(backgroundColor);
            ((LinearLayout)mMenuView).setOrientation(LinearLayout.VERTICAL);
            // Added with the default drawer params, so the container, not the sections inside it,
            // is the view the drawer slides.
            addView(mMenuView, getDefaultMenuLayoutParams());
        }
    }

    /**
     * The cast requires mMenuView to already be the container made by initLinearMenu, which exists
     * only when more than one flag was buffered.
     */
    private void initLoginMenu() {
        if (null == mLoginView) {
            // Inflated with a null parent, so the layout params come from
            // getLoginMenuLayoutParams, which gives full width and a fixed height.
            mLoginView = (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.le_layout_menu_login, null);
            ((LinearLayout) mMenuView).setOrientation(LinearLayout.VERTICAL);
            ((LinearLayout) mMenuView).addView(mLoginView, getLoginMenuLayoutParams());
        }

        mLoginView.setVisibility(View.VISIBLE);
    }

    /**
     * Same path as initLoginMenu but with the simple layout and its own height; if the full login
     * view already exists it is kept.
     */
    private void initSimpleLoginMenu() {
        if (null == mLoginView) {
            mLoginView = (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.le_layout_menu_simple_login, null);
            ((LinearLayout) mMenuView).setOrientation(LinearLayout.VERTICAL);
            ((LinearLayout) mMenuView).addView(mLoginView, getSimpleLoginMenuLayoutParams());
        }

        mLoginView.setVisibility(View.VISIBLE);
    }

    /**
     * The buffer count is passed on so addViewToMenu can decide whether the list becomes the whole
     * panel or one section of the container.
     */
    private void initListMenu(int menuFlagBufferCount) {
        if (null == mListView) {
            int backgroundColor = mContext.getResources().getColor(R.color.le_green_in_drawer_background);
            // Only top padding is applied, and dividers between rows, headers and footers are all
            // switched off.
            int paddingTop = mContext.getResources().getDimensionPixelSize(R.dimen.le_dimen_list_popup_menu_padding_vertical);
            mListView = new ListView(mContext);
            mListView.setBackgroundColor(backgroundColor);
            mListView.setPadding(0, paddingTop, 0, 0);
            mListView.setFooterDividersEnabled(false);
            mListView.setHeaderDividersEnabled(false);
            mListView.setDivider(null);
            addViewToMenu(mListView, menuFlagBufferCount);
        }

        mListView.setVisibility(View.VISIBLE);
    }

    /**
     * Both grids inflate the same grid layout; their position above or below the list comes only
     * from where each flag sits in the buffer.
     */
    private void initGridMenuAbove(int menuFlagBufferCount) {
        if (null == mGridViewAbove) {
            mGridViewAbove = (GridView) LayoutInflater.from(mContext).inflate(R.layout.le_layout_menu_grid, null);
            addViewToMenu(mGridViewAbove, menuFlagBufferCount);
        }

        mGridViewAbove.setVisibility(View.VISIBLE);
    }

    private void initGridMenuBelow(int menuFlagBufferCount) {
        if (null == mGridViewBelow) {
            mGridViewBelow = (GridView) LayoutInflater.from(mContext).inflate(R.layout.le_layout_menu_grid, null);
            addViewToMenu(mGridViewBelow, menuFlagBufferCount);
        }

        mGridViewBelow.setVisibility(View.VISIBLE);
    }

    private void initTitleMenu() {
        if (null == mTitleView) {
            mTitleView = (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.le_layout_menu_title, null);
            ((LinearLayout) mMenuView).setOrientation(LinearLayout.VERTICAL);
            ((LinearLayout) mMenuView).addView(mTitleView, getTitleMenuLayoutParams());
        }

        mTitleView.setVisibility(View.VISIBLE);
    }

    /**
     * Inserted at index 0, so the strip sits at the top of the container whatever its position in
     * the buffer.
     */
    private void initStatusBarUnityMenu() {
        if (null == mStatusBarUnityView) {
            // Width is the drawer width and height is the system status-bar height; if that lookup
            // fails the height is 0 and the strip takes no space.
            ViewGroup.LayoutParams lp = new LayoutParams(getDrawerMenuWidth(), getStatusBarHeight());
            mStatusBarUnityView = new View(mContext);
            mStatusBarUnityView.setLayoutParams(lp);
            ((LinearLayout) mMenuView).addView(mStatusBarUnityView, 0);
        }

        mStatusBarUnityView.setVisibility(View.VISIBLE);
    }

    private int getDrawerMenuWidth() {
        return mContext.getResources().getDimensionPixelSize(R.dimen.le_dimen_drawer_menu_stretch);
    }

    /**
     * Looks up the platform's internal status_bar_height dimension through reflection to get its
     * resource id, then converts it to pixels; any failure, such as a missing class or field, is
     * printed and 0 is returned.
     */
    private int getStatusBarHeight() {
        int result = 0;
        try {
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object obj = c.newInstance();
            Field field = c.getField("status_bar_height");
            // The static field is read as an object and parsed from its text form to get the int
            // resource id.
            int x = Integer.parseInt(field.get(obj).toString());
            result = mContext.getResources().getDimensionPixelSize(x);
        } catch (Exception e1) {
            e1.printStackTrace();
        }

        return result;
    }

    private void addViewToMenu(View view, int menuFlagBufferCount) {
        // A single section becomes the panel itself with drawer params and replaces mMenuView;
        // otherwise it is appended full-width with wrap-content height to the existing container.
        if (menuFlagBufferCount == 1) {
            addView(view, getDefaultMenuLayoutParams());
            mMenuView = view;

        } else {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            ((LinearLayout) mMenuView).addView(view, lp);
        }
    }

    // layout params for title menu
    private LinearLayout.LayoutParams getTitleMenuLayoutParams() {
        // The height comes from a dimension resource, so each section's height is fixed by
        // resources while its width fills the container.
        int titleMenuHeightInPixel = mContext.getResources().getDimensionPixelSize(R.dimen.le_dimen_title_menu_height);
        return new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, titleMenuHeightInPixel);
    }

    // layout params for login menu
    private LinearLayout.LayoutParams getLoginMenuLayoutParams() {
        int loginMenuHeightInPixel = mContext.getResources().getDimensionPixelSize(R.dimen.le_dimen_login_menu_height);
        return new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, loginMenuHeightInPixel);
    }

    // layout params for simple login menu
    private LinearLayout.LayoutParams getSimpleLoginMenuLayoutParams() {
        int loginMenuHeightInPixel = mContext.getResources().getDimensionPixelSize(R.dimen.le_dimen_simple_login_menu_height);
        return new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, loginMenuHeightInPixel);
    }

    /**
     * set title menu data to title menu */
    public void setTitleMenuData(LeTitleMenu data) {
        // Ignored unless FLAG_MENU_TITLE has been committed, which also guarantees mTitleView
        // exists when the title init ran.
        if (isUseTitleMenu()) {
            ((TextView)mTitleView.findViewById(R.id.tv_title)).setText(data.getTitle());
            // set background
            if (null == data.getBackground()) {
                // With no drawable, the old background is cleared and a gray color is used.
                mTitleView.setBackground(null);
                mTitleView.setBackgroundColor(mContext.getResources().getColor(R.color.le_gray_in_title_menu_background));
            } else {
                // The color is made transparent before the drawable is applied, because
                // setBackgroundColor installs its own color background; doing it the other way
                // round would hide the drawable.
                mTitleView.setBackgroundColor(Color.TRANSPARENT);
                mTitleView.setBackground(data.getBackground());
            }
            // select button type
            if (data.isUseButton()) {
                // One button serves two roles: a plain settings action or an opener for a popup
                // list, chosen by the data.
                mTitleView.findViewById(R.id.btn_settings).setVisibility(View.VISIBLE);
                if (data.isUseSettingButton()) { // init with setting button
                    setupTitleSettingMenu(data);
                } else { // init with popup menu
                    setupTitlePopupMenu(data);
                }
            } else {
                mTitleView.findViewById(R.id.btn_settings).setVisibility(View.GONE);
            }
        }
    }

    private void setupTitleSettingMenu(LeTitleMenu data) {
        // The button's click is handed straight to the data's settings listener; a later popup
        // setup replaces this listener with its own.
        ImageButton button = (ImageButton)mTitleView.findViewById(R.id.btn_settings);

        // set setting icon
        Drawable drawable = mContext.getResources().getDrawable(R.drawable.le_login_menu_settings_icon);
        button.setImageDrawable(drawable);

        // set setting listener
        button.setOnClickListener(data.getSettingClickListener());
    }

    private void setupTitlePopupMenu(LeTitleMenu data) {
        // set drop down icon
        ((ImageButton)mTitleView.findViewById(R.id.btn_settings)).setImageResource(R.drawable.le_login_menu_title_popup_menu_drop_down);

        // init popup menu
        if (null == mTitlePopupMenu) {
            // Anchored to the settings button and centered horizontally under it; created once and
            // kept for later calls.
            mTitlePopupMenu = new PopupMenu(mContext, mTitleView.findViewById(R.id.btn_settings), Gravity.CENTER_HORIZONTAL);
        }
        // add menu item to popup menu
        Menu popupMenu = mTitlePopupMenu.getMenu();
        // Clearing first keeps repeated calls from piling up duplicates; an empty data array
        // leaves the menu empty.
        popupMenu.clear();
        int count = data.getPopupMenuData().length;
        for (int i = 0; i < count; i++) {
            popupMenu.add(data.getPopupMenuData()[i]);
        }

        // set menu item click listener
        mTitlePopupMenu.setOnMenuItemClickListener(data.getmItemClickListener());
        // set popup menu dismiss listener
        mTitlePopupMenu.setOnDismissListener(new PopupMenu.OnDismissListener() {
            // Restores the normal drop-down icon whenever the popup closes, undoing the active
            // icon set in onClick.
            @Override
            public void onDismiss(PopupMenu popupMenu) {
                ((ImageButton)mTitleView.findViewById(R.id.btn_settings))
                        .setImageResource(R.drawable.le_login_menu_title_popup_menu_drop_down);
            }
        });

        // init open popup menu button
        mTitleView.findViewById(R.id.btn_settings).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The active icon is shown while the popup is open and is reset by the dismiss
                // listener.
                mTitlePopupMenu.show();
                ((ImageButton)mTitleView.findViewById(R.id.btn_settings))
                        .setImageResource(R.drawable.le_login_menu_title_popup_menu_drop_down_active);
            }
        });
    }

    /**
     * set list menu data to list menu */
    public void setListMenuData(LeMenuListAdapter.LeMenuItem[] dataset) {
        if (isUseListMenu()) {
            // A new adapter is made on each call; the update, enable and disable methods below
            // cast this adapter, so this must run before them.
            mListView.setAdapter(new LeMenuListAdapter(dataset));
        }
    }

    /**
     * set grid menu0 data to grid menu0 */
    public void setGridMenu0Data(LeMenuGridAdapter.LeMenuItem[] dataset) {
        // Silently does nothing unless FLAG_MENU_GRID_0 was committed.
        if (isUseGridMenuAbove()) {
            mGridViewAbove.setAdapter(new LeMenuGridAdapter(dataset));
        }
    }

    /**
     * set grid menu1 data to grid menu1 */
    public void setGridMenu1Data(LeMenuGridAdapter.LeMenuItem[] dataset) {
        // Needs FLAG_MENU_GRID_1 committed.
        if (isUseGridMenuBelow()) {
            mGridViewBelow.setAdapter(new LeMenuGridAdapter(dataset));
        }
    }

    /**
     * set login menu data to login menu */
    public void setLoginData(LeLoginMenu data) {
        // Accepts either login flag, because both share mLoginView.
        if (isUseLoginMenu()) {
            // set background
            Drawable background = data.getBackground();
            if (null == background) {
                // Unlike the title section, the old drawable is not cleared first;
                // setBackgroundColor replaces it with a color background.
                mLoginView.setBackgroundColor(mContext.getResources().getColor(R.color.le_gray_in_login_menu_background));
            } else {
                mLoginView.setBackground(background);
            }
            // Avatar, account and button are filled in on every call, so each call fully refreshes
            // the header from the data.
            setupLoginAvatar(data);
            setupLoginAccount(data);
            setupLoginImageButton(data);
        }
    }

    public void setStatusBarUnityMenuColor(int color) {
        // Ignored unless the status-bar strip was committed.
        if (isUseStatusBarUnityMenu()) {
            mStatusBarUnityView.setBackgroundColor(color);
        }
    }

    private void setupLoginAvatar(LeLoginMenu data) {
        // obtain avatar icon view
        ImageView avatarView = (ImageView)mLoginView.findViewById(R.id.iv_login_avatar);
        // obtain avatar icon data
        Drawable avatarIcon = data.getAvatarIcon();
        // A missing avatar hides the view entirely instead of leaving an empty slot; a given icon
        // is set as the view's background, not its image.
        if (null == avatarIcon) {
            avatarView.setVisibility(View.GONE);
        } else {
            avatarView.setVisibility(View.VISIBLE);
            avatarView.setBackground(avatarIcon);
        }
    }

    private void setupLoginAccount(LeLoginMenu data) {
        // obtain account name view
        TextView accountView = (TextView)mLoginView.findViewById(R.id.tv_login_account);
        // set account name
        accountView.setText(data.getAccount());
        // set account click listener
        accountView.setOnClickListener(data.getAccountClickListener());
        // configure whether text view is clickable
        if (null == data.getAccountClickListener()) {
            // setOnClickListener marks a view clickable even when given null, so clickability is
            // set afterwards to match whether a listener exists.
            accountView.setClickable(false);
        } else {
            accountView.setClickable(true);
        }
    }

    private void setupLoginImageButton(LeLoginMenu data) {
        // Unlike the title section there is no hidden option: the login button always acts as
        // either a settings button or a popup opener.
        if (data.isUseSettingButton()) { // init with setting button
            setupLoginSettingButton(data);
        } else { // init with popup menu
            setupLoginPopupMenu(data);
        }
    }

    private void setupLoginSettingButton(LeLoginMenu data) {
        ImageButton button = (ImageButton)mLoginView.findViewById(R.id.ibtn_login_settings);
        // Replaces any drop-down icon and click handler left by an earlier popup setup.
        button.setImageResource(R.drawable.le_login_menu_settings_icon);
        button.setOnClickListener(data.getSettingClickListener());
    }

    private void setupLoginPopupMenu(LeLoginMenu data) {
        // set drop down icon
        ((ImageButton)mLoginView.findViewById(R.id.ibtn_login_settings))
                .setImageResource(R.drawable.le_login_menu_title_popup_menu_drop_down);

        // init popup menu
        if (null == mLoginPopupMenu) {
            // Created once, anchored to the login button and reused; its items are rebuilt below
            // on each call.
            mLoginPopupMenu = new PopupMenu(mContext, mLoginView.findViewById(R.id.ibtn_login_settings), Gravity.CENTER_HORIZONTAL);
        }
        // add menu item to popup menu
        Menu popupMenu = mLoginPopupMenu.getMenu();
        // Cleared before the items are added, so calling setLoginData repeatedly does not
        // duplicate entries.
        popupMenu.clear();
        int count = data.getPopupMenuData().length;
        for (int i = 0; i < count; i++) {
            popupMenu.add(data.getPopupMenuData()[i]);
        }

        // set menu item click listener
        mLoginPopupMenu.setOnMenuItemClickListener(data.getmItemClickListener());
        // set popup menu dismiss listener
        mLoginPopupMenu.setOnDismissListener(new PopupMenu.OnDismissListener() {
            // Puts back the inactive drop-down icon when the popup closes.
            @Override
            public void onDismiss(PopupMenu popupMenu) {
                ((ImageButton)mLoginView.findViewById(R.id.ibtn_login_settings))
                        .setImageResource(R.drawable.le_login_menu_title_popup_menu_drop_down);
            }
        });

        // init open popup menu button
        mLoginView.findViewById(R.id.ibtn_login_settings).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Shows the popup and switches to the active icon until the dismiss listener
                // resets it.
                mLoginPopupMenu.show();
                ((ImageButton)mLoginView.findViewById(R.id.ibtn_login_settings))
                        .setImageResource(R.drawable.le_login_menu_title_popup_menu_drop_down_active);
            }
        });
    }

    /**
     * update menu items
     * @param dataset items data */
    public void updateMenuData(LeMenuListAdapter.LeMenuItem[] dataset) {
        // The adapter is cast without a null check, so setListMenuData must have run first.
        if (isUseListMenu() && null != mListView) {
            LeMenuListAdapter adapter = (LeMenuListAdapter) mListView.getAdapter();
            adapter.updateDataset(dataset);
        }
    }

    /**
     * update menu item
     * @param itemData item data
     * @param position the position of updating item in list */
    public void updateMenuData(LeMenuListAdapter.LeMenuItem itemData, int position) {
        // Replaces the single item at position through the adapter.
        if (isUseListMenu() && null != mListView) {
            LeMenuListAdapter adapter = (LeMenuListAdapter) mListView.getAdapter();
            adapter.updateDataset(itemData, position);
        }
    }

    /**
     * update menu items
     * @param dataset items data
     * @param positions the positions of updating items in list */
    public void updateMenuData(LeMenuListAdapter.LeMenuItem[] dataset, int[] positions) {
        // Each entry in dataset pairs with the same index in positions, as handed to the adapter.
        if (isUseListMenu() && null != mListView) {
            LeMenuListAdapter adapter = (LeMenuListAdapter) mListView.getAdapter();
            adapter.updateDataset(dataset, positions);
        }
    }

    /**
     * disable menu item
     * @param index the position of disabling item in list
     * @param newItemData item data */
    public void disableListMenuItem(int index, LeMenuListAdapter.LeMenuItem newItemData) {
        // Any replacement item is applied first, then the adapter marks that position disabled; a
        // null item only changes the enabled state.
        if (isUseListMenu()) {
            if (null != newItemData) {
                updateMenuData(newItemData, index);
            }

            ((LeMenuListAdapter) mListView.getAdapter()).setListMenuItemDisabled(index);
        }
    }

    /**
     * disable menu items
     * @param indexes the position of disabling items in list
     * @param newItemData items data */
    public void disableListMenuItem(int[] indexes, LeMenuListAdapter.LeMenuItem[] newItemData) {
        // Array form of the method above: the optional data update, then all listed positions
        // disabled.
        if (isUseListMenu()) {
            if (null != newItemData) {
                updateMenuData(newItemData, indexes);
            }

            ((LeMenuListAdapter) mListView.getAdapter()).setListMenuItemDisabled(indexes);
        }
    }

    /**
     * enable menu item
     * @param index the position of enabling item in list
     * @param newItemData item data */
    public void enableListMenuItem(int index, LeMenuListAdapter.LeMenuItem newItemData) {
        // Same order as disabling: the optional data update, then the position is marked enabled.
        if (isUseListMenu()) {
            if (null != newItemData) {
                updateMenuData(newItemData, index);
            }

            ((LeMenuListAdapter) mListView.getAdapter()).setListMenuItemEnabled(index);
        }
    }

    /**
     * enable menu items
     * @param indexes the position of enabling items in list
     * @param newItemData items data */
    public void enableListMenuItem(int[] indexes, LeMenuListAdapter.LeMenuItem[] newItemData) {
        // Array form: the optional data update, then every listed position enabled.
        if (isUseListMenu()) {
            if (null != newItemData) {
                updateMenuData(newItemData, indexes);
            }

            ((LeMenuListAdapter) mListView.getAdapter()).setListMenuItemEnabled(indexes);
        }
    }

    /**
     * set list menu item click listener */
    public void setOnListItemClickListener(OnItemClickListener listener) {
        // Ignored unless the list was committed; the listener passed in is stored even when null.
        if (isUseListMenu()) {
            mListItemClickListener = listener;
            if (null != mListView) {
                // The wrapper drops the row id and passes only the adapter view, item view and
                // position to this class's listener type.
                mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> itemViews, View view, int i, long l) {
                        mListItemClickListener.onClick(itemViews, view, i);
                    }
                });
            }
        }
    }

    /**
     * set grid0 item click listener */
    public void setOnGrid0ItemClickListener(OnItemClickListener listener) {
        // Same pattern as the list listener, but for the grid placed above.
        if (isUseGridMenuAbove()) {
            mGrid0ItemClickListener = listener;
            if (null != mGridViewAbove) {
                mGridViewAbove.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> itemViews, View v, int position, long id) {
                        mGrid0ItemClickListener.onClick(itemViews, v, position);
                    }
                });
            }
        }
    }

    /**
     * set grid1 item click listener */
    public void setOnGrid1ItemClickListener(OnItemClickListener listener) {
        // Same pattern again, for the grid placed below.
        if (isUseGridMenuBelow()) {
            mGrid1ItemClickListener = listener;
            if (null != mGridViewBelow) {
                mGridViewBelow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> itemViews, View v, int position, long id) {
                        mGrid1ItemClickListener.onClick(itemViews, v, position);
                    }
                });
            }
        }
    }

    /**
     * set custom view */
    public void setCustomMenu(View view) {
        // Only works after a commit that included FLAG_MENU_CUSTOM; the view is given the default
        // drawer width and becomes the panel that open and close act on.
        if (isUseCustomMenu()) {
            addView(view, getDefaultMenuLayoutParams());
            mMenuView = view;
        }
    }

    public void setCustomMenu(View view, int menuWidthInPixel) {
        if (isUseCustomMenu()) {
            // Same as the overload above, but with the caller's pixel width instead of the width
            // dimension resource.
            DrawerLayout.LayoutParams lp =
                    new DrawerLayout.LayoutParams(menuWidthInPixel, LayoutParams.MATCH_PARENT);
            lp.gravity = GravityCompat.START;
            addView(view, lp);
            mMenuView = view;
        }
    }

    public void setContentView(View view) {
        DrawerLayout.LayoutParams lp =
                new DrawerLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // Fills the layout and is inserted at index 0 so it comes before any drawer panel already
        // added.
        addView(view, INDEX_CONTENT_VIEW, lp);
        mContentView = view;
    }

    /**
     * Returns false until some panel has been set in mMenuView, and otherwise asks about that
     * panel.
     */
    public boolean isDrawerOpen() {
        boolean result = false;
        if (null != mMenuView) {
            result = isDrawerOpen(mMenuView);
        }
        return result;
    }

    /**
     * Does nothing when no panel exists yet, for example before any commit or custom view.
     */
    public void openDrawer() {
        if (null != mMenuView) {
            openDrawer(mMenuView);
        }
    }

    public void closeDrawer() {
        if (null != mMenuView) {
            closeDrawer(mMenuView);
        }
    }

    @Override
    public void disableDrawer() {
        super.disableDrawer();
    }

    @Override
    public void enableDrawer() {
        super.enableDrawer();
    }

    /**
     * obtain default menu layout params, not used in custom menu */
    private DrawerLayout.LayoutParams getDefaultMenuLayoutParams() {
        // Width comes from the drawer width dimension and height fills the layout; START gravity
        // places the panel on the start edge.
        DrawerLayout.LayoutParams result = new DrawerLayout.LayoutParams(
                mContext.getResources().getDimensionPixelSize(R.dimen.le_dimen_drawer_menu_stretch), LayoutParams.MATCH_PARENT);
        result.gravity = GravityCompat.START;
        return result;
    }

    private boolean isUseTitleMenu() {
        // Bit test on the accumulated flags, e.g. with title and list committed mMenuFlag is 32 |
        // 4 = 36, and 36 & 32 = 32 > 0 gives true.
        return (mMenuFlag & FLAG_MENU_TITLE) > 0;
    }

    private boolean isUseListMenu() {
        return (mMenuFlag & FLAG_MENU_LIST) > 0;
    }

    private boolean isUseGridMenuAbove() {
        return (mMenuFlag & FLAG_MENU_GRID_0) > 0;
    }

    private boolean isUseGridMenuBelow() {
        return (mMenuFlag & FLAG_MENU_GRID_1) > 0;
    }

    private boolean isUseCustomMenu() {
        return (mMenuFlag & FLAG_MENU_CUSTOM) > 0;
    }

    private boolean isUseLoginMenu() {
        // True if either login variant was committed, since both fill the shared mLoginView.
        boolean isUseLoginMenu = (mMenuFlag & FLAG_MENU_LOGIN) > 0;
        boolean isUseSimpleLoginMenu = (mMenuFlag & FLAG_MENU_SIMPLE_LOGIN) > 0;
        return isUseLoginMenu | isUseSimpleLoginMenu;
    }

    private boolean isUseStatusBarUnityMenu() {
        return (mMenuFlag & FLAG_MENU_STATUS_BAR_UNITY) > 0;
    }

    /**
     * Click callback used for the list and both grids; it receives the position but not the row
     * id.
     */
    public interface OnItemClickListener {

        public void onClick(AdapterView<?> itemViews, View view, int position);
    }
}
