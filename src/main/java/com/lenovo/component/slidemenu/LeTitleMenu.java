/*
 * Holds the settings for a slide menu's title bar: a title, an optional background and at most one
 * kind of button. The button is either a settings button with a click listener or a button backed
 * by popup menu entries and an item listener. Each constructor sets every final field, so the
 * flags always match the fields that were filled. Readers check isUseButton and isUseSettingButton
 * to decide which listener and data apply.
 */
package com.lenovo.component.slidemenu;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.PopupMenu;

public class LeTitleMenu {
	
	/**
	 * True for both button variants; false only for the title-only and title-with-background
	 * constructors.
	 */
	private final boolean isUseButton;
	/**
	 * When isUseButton is true, separates the settings button (true) from the popup menu button
	 * (false).
	 */
	private final boolean isUseSettingButton;
	
	private final Drawable mBackground;
	private final String mTitle;
	/**
	 * Popup menu labels, null unless a popup constructor was used; the array is stored as given,
	 * not copied.
	 */
	private final String[] mPopupMenuData;
	private final PopupMenu.OnMenuItemClickListener mItemClickListener;
	private final View.OnClickListener mSettingClickListener;

	public LeTitleMenu(String title) {
		this.mBackground = null;
		this.mTitle = title;
		this.isUseButton = false;
		this.isUseSettingButton = false;
		this.mSettingClickListener = null;
		this.mPopupMenuData = null;
		this.mItemClickListener = null;
	}

	public LeTitleMenu(String title, Drawable background) {
		this.mBackground = background;
		this.mTitle = title;
		this.isUseButton = false;
		this.isUseSettingButton = false;
		this.mSettingClickListener = null;
		this.mPopupMenuData = null;
		this.mItemClickListener = null;
	}

	public LeTitleMenu(String title, View.OnClickListener settingClickListener) {
		this.mTitle = title;
		this.mSettingClickListener = settingClickListener;
		this.mBackground = null;
		this.isUseButton = true;
		this.isUseSettingButton = true;
		this.mPopupMenuData = null;
		this.mItemClickListener = null;
	}

	public LeTitleMenu(String title, Drawable background, View.OnClickListener settingClickListener) {
		this.mTitle = title;
		this.mBackground = background;
		this.mSettingClickListener = settingClickListener;
		this.isUseButton = true;
		this.isUseSettingButton = true;
		this.mPopupMenuData = null;
		this.mItemClickListener = null;
	}

	/**
	 * Popup variant: isUseButton without isUseSettingButton, and no settings listener.
	 */
	public LeTitleMenu(String title, String[] items,
			PopupMenu.OnMenuItemClickListener itemClickListener) {
		this.mTitle = title;
		this.mPopupMenuData = items;
		this.mItemClickListener = itemClickListener;
		this.mBackground = null;
		this.isUseButton = true;
		this.isUseSettingButton = false;
		this.mSettingClickListener = null;
	}

	public LeTitleMenu(String title, Drawable background, String items[],
			PopupMenu.OnMenuItemClickListener itemClickListener) {
		this.mBackground = background;
		this.mTitle = title;
		this.mPopupMenuData = items;
		this.mItemClickListener = itemClickListener;
		this.isUseButton = true;
		this.isUseSettingButton = false;
		this.mSettingClickListener = null;
	}

	public Drawable getBackground() {
		return mBackground;
	}

	public String getTitle() {
		return mTitle;
	}

	public String[] getPopupMenuData() {
		return mPopupMenuData;
	}

	/**
	 * Returns the popup item listener, which is null for the settings and title-only variants.
	 */
	public PopupMenu.OnMenuItemClickListener getmItemClickListener() {
		return mItemClickListener;
	}

	public View.OnClickListener getSettingClickListener() {
		return mSettingClickListener;
	}

	public boolean isUseButton() {
		return isUseButton;
	}

	public boolean isUseSettingButton() {
		return isUseSettingButton;
	}
}
