package com.lenovo.component.slidemenu;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.PopupMenu;

/**
 * This class contains LE login menu data.
 * 
 */
public class LeLoginMenu {
    private final Drawable mAvatarIcon;
    private final Drawable mBackground;
    private final String mAccount;
    /**
     * Null when the setting-button constructor is used.
     */
    private final String[] mPopupMenuData;
    private final View.OnClickListener mAccountClickListener;
    private final View.OnClickListener mSettingClickListener;
    private final PopupMenu.OnMenuItemClickListener mItemClickListener;
    /**
     * True means the setting listener is set and the popup data and item listener are null. False
     * means the reverse.
     */
    private final boolean isUseSettingButton;
    
    
    /**
     * Construct function to set setting button.
     * @param avatarIcon the avatar icon.
     * @param background the avatar background.
     * @param account the account.
     * @param accountClickListner when account is clicked, will run this function.
     * @param settingClickListener when setting button is clicked, will run this function.
     */
    public LeLoginMenu(Drawable avatarIcon, Drawable background, String account, View.OnClickListener accountClickListner, View.OnClickListener settingClickListener){
        mAvatarIcon = avatarIcon;
        mBackground = background;
        mAccount = account;
        this.mAccountClickListener = accountClickListner;
        this.mSettingClickListener = settingClickListener;
        this.isUseSettingButton = true;
        // The popup fields are null in this mode, so callers should check isUseSettingButton
        // before using them.
        this.mPopupMenuData = null;
        this.mItemClickListener = null;
    }
    
    /**
     * Construct function to set popup menu button.
     * @param avatarIcon the avatar icon.
     * @param background the avatar background.
     * @param account the account.
     * @param popupMenuData the Pull-down menu data of the account item. only use Text.
     * @param accountClickListner when account is clicked, will run this function.
     * @param itemClickListener pop-up menu when item is clicked, will run this function.
     */
    public LeLoginMenu(Drawable avatarIcon, Drawable background, String account, String[] popupMenuData, View.OnClickListener accountClickListner, PopupMenu.OnMenuItemClickListener itemClickListener){
        mAvatarIcon = avatarIcon;
        mBackground = background;
        mAccount = account;
        mPopupMenuData = popupMenuData;
        this.mAccountClickListener = accountClickListner;
        this.mItemClickListener = itemClickListener;
        this.isUseSettingButton = false;
        // The setting listener is null in popup-menu mode.
        this.mSettingClickListener = null;
    }
    
    /**
     * Obtain the avatar icon from the LeLoginMenu instance.
     * @return the avatar icon.
     */
    public Drawable getAvatarIcon(){
        return mAvatarIcon;
    }
    
    /**
     * Obtain the avatar background from the LeLoginMenu instance.
     * @return the avatar background.
     */
    public Drawable getBackground(){
        return mBackground;
    }
    
    /**
     * Obtain the account or user name from the LeLoginMenu instance.
     * @return the account.
     */
    public String getAccount(){
        return mAccount;
    }
    
    /**
     * Obtain the pop-up menu item when account title is clicked.
     * @return the popupmenu items.
     */
    public String[] getPopupMenuData(){
        // Returns the same array the constructor received, so changes to it are seen through this
        // menu.
        return this.mPopupMenuData;
    }
    
    /**
     * Obtain the clicked listener of pop-up menu item.
     * @return the clicked listerner.
     */
    public PopupMenu.OnMenuItemClickListener getmItemClickListener(){
        // Null in setting-button mode.
        return this.mItemClickListener;
    }
    
    /**
     * Obtain the clicked listener of account.
     * @return the clicked listerner.
     */
    public View.OnClickListener getAccountClickListener(){
        return this.mAccountClickListener;
    }
    
    /**
     * Obtain the clicked listener of setting item.
     * @return the clicked listerner.
     */
    public View.OnClickListener getSettingClickListener(){
        // Null in popup-menu mode.
        return this.mSettingClickListener;
    }
    
    /**
     * Determine the bottom item is setting button or popup menu.
     * @return If return true, the bottom item is setting button.
     */
    public boolean isUseSettingButton(){
        return this.isUseSettingButton;
    }
}
