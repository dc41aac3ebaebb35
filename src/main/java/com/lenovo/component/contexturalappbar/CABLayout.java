package com.lenovo.component.contexturalappbar;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toolbar;

/**
 * this class is to use to custom a CAB LIKE system
 */
public class CABLayout extends FrameLayout {
    Context mContext;
    // the tool bar whose background is changed while the bar is shown
    Toolbar mToolBar = null;
    Drawable mBackground;
    final int STATE_IDLE = 0;
    final int STATE_SHOW = 1;
    final int STATE_MORE = 2;
    private int mState = STATE_IDLE;
    // msg send to handle
    final int MSG_SETSTATE = 1;
    // animation
    private ValueAnimator mValueAnimator;
    // is in amimationing? to control the animationing status
    private boolean mIsAnimating = false;
    // the head bar view
    private LinearLayout mHeadBarView;
    // the child of head bar
    private ImageView mHeadBarSel;
    // the child of head bar
    private TextView mHeadBarText;
    // the layout holding the content view and its padding view
    private LinearLayout mContentLayout;
    // the content view used to contain the list view
    private View mContentView;
    // the dummy view to make content view height changeable
    private View mContentPadding = null;
    // the bottom bar view to contain buttons
    CABLinearLayout mBottomBarView;
    // the common button view
    LinearLayout mCommonButtonView;
    // the more button view
    LinearLayout mMoreButtonView;

    // the num of bottom buttons
    private int mBottomButtonCount = 0;
    private int mBottomButtonNum = 0;
    // the screen width
    private int mScreenWidth = 0;
    // the common and more button width
    private int mCommonButtonWidth = -1;

    /**
     * constructor, need to initial the view and screen pixel
     */
    public CABLayout(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    /**
     * constructor, need to initial the view and screen pixel
     */
    public CABLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    public CABLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        initView();
    }

    /**
     * to set the tool bar whose background is changed while the bar is shown
     *
     * @param toolBar the tool bar
     */
    public void setToolBar(Toolbar toolBar) {
        mToolBar = toolBar;
    }

    /**
     * to get the head bar view
     *
     * @return the head bar view
     */
    public View getHeadBarView() {
        return mHeadBarView;
    }

    /**
     * to set the head bar text
     *
     * @param resid string resource id
     */
    public void setHeadBarText(int resid) {
        mHeadBarText.setText(resid);
    }

    /**
     * to set the head bar text
     *
     * @param string string
     */
    public void setHeadBarText(CharSequence string) {
        mHeadBarText.setText(string);
    }

    /**
     * to set the head bar Select All OnClick Listener
     *
     * @param clickListener On Click Listener
     */
    public void setHeadBarSelListener(View.OnClickListener clickListener) {
        mHeadBarSel.setOnClickListener(clickListener);
    }

    /**
     * to set the head bar Select All
     *
     * @param enable True:select all,False:not select all
     */
    public void setHeadBarSelAll(boolean enable) {
        if (enable) {
            mHeadBarSel.setImageResource(R.drawable.contextual_button_deselect_all);
            mHeadBarSel.setContentDescription(getResources().getString(
                    R.string.tooltip_action_deselect_all));
        } else {
            mHeadBarSel.setImageResource(R.drawable.contextual_button_select_all);
            mHeadBarSel.setContentDescription(getResources().getString(
                    R.string.tooltip_action_select_all));
        }
    }

    /**
     * set the content view,such as ListView,ExpandableListView
     *
     * @param view this view will be contained in the content view
     */
    public void setContentView(View view) {
        mContentView = view;

        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        // The view is inserted at index 0, so it sits before the padding view in the content
        // layout.
        mContentLayout.addView(view, 0, lp);
    }

    /**
     * set the bottom bar button num
     *
     * @param number the num of bottom bar button
     */
    public void setBottonButtonNum(int number) {
        // Call this with a positive number before adding buttons; zero throws ArithmeticException.
        // The width comes from the screen width read at construction. Up to 4 buttons share the
        // width, and beyond that 4 slots are used. For example, 1080 px with 3 buttons gives 360
        // each, and with 6 buttons gives 270 each.
        mBottomButtonNum = number;
        if (mBottomButtonNum <= 4) {
            mCommonButtonWidth = mScreenWidth / mBottomButtonNum;
        } else {
            mCommonButtonWidth = mScreenWidth / 4;
        }
    }

    /**
     * add a button at the bottom bar, if the num of botton is <= 4, it will be
     * added to the bottom bar directly. otherwise, the extra buttons are put
     * under a more button
     *
     * @param textId        text of the button
     * @param imageId       image of the button
     * @param clickListener On Click Listener
     * @return the added button view
     */
    public View addBottonButton(int textId, int imageId, View.OnClickListener clickListener) {
        // if all the buttons are already added, you can not add it
        if (mBottomButtonCount >= mBottomButtonNum) {
            return null;
        }

        mBottomButtonCount++;

        View button = null;
        // With more than 4 buttons, the first 3 are common buttons. The more button is added right
        // after the third and fills the fourth slot. Every button from the fourth on becomes a
        // text row under it. For example, 6 buttons gives 3 common buttons, a more button and 3
        // rows.
        if (mBottomButtonNum <= 4) {
            button = addCommonButton(textId, imageId, clickListener);
        } else {
            if (mBottomButtonCount < 4) {
                button = addCommonButton(textId, imageId, clickListener);
            } else {
                button = addMoreButton(textId, clickListener);
            }
            if (mBottomButtonCount == 3) {
                addMoreButton();
            }
        }

        return button;
    }

    /**
     * set the bottom button text
     *
     * @param button add button return
     * @param resid  string resource
     */
    public void setBottonButtonText(View button, int resid) {
        // Common buttons are CABLinearLayout items. Entries under the more button are plain
        // TextViews.
        if (button instanceof CABLinearLayout) {
            TextView textView = (TextView) button.findViewById(R.id.CAB_ButtonText);
            textView.setText(resid);
        } else if (button instanceof TextView) {
            ((TextView) button).setText(resid);
        }

    }

    /**
     * set the bottom button text
     *
     * @param button add button return
     * @param string text
     */
    public void setBottonButtonText(View button, CharSequence string) {
        if (button instanceof CABLinearLayout) {
            TextView textView = (TextView) button.findViewById(R.id.CAB_ButtonText);
            textView.setText(string);
        } else if (button instanceof TextView) {
            ((TextView) button).setText(string);
        }

    }

    /**
     * set the bottom button icon
     *
     * @param button  add button return
     * @param imageId image Resource
     */
    public void setBottonButtonIcon(View button, int imageId) {
        // Only common buttons have an icon. More entries are ignored here.
        if (button instanceof CABLinearLayout) {
            ImageView imageView = (ImageView) button.findViewById(R.id.CAB_ButtonIcon);
            imageView.setImageResource(imageId);
        }
    }

    /**
     * set the bottom button Click Listener
     *
     * @param button        add button return
     * @param clickListener On Click Listener
     */
    public void setBottonButtonClickListener(View button, View.OnClickListener clickListener) {
        button.setOnClickListener(clickListener);
    }

    /**
     * set the bottom button enable
     *
     * @param button add button return
     * @param enable true or false
     */
    public void setBottonButtonEnable(View button, boolean enable) {
        // Common buttons also enable or disable their icon and text children.
        if (button instanceof CABLinearLayout) {
            ((CABLinearLayout) button).setEnabledEx(enable);
        } else {
            button.setEnabled(enable);
        }

    }

    /**
     * remove all buttons at bottom bar
     */
    public void removeBottonButton() {
        // The button number is reset as well, so setBottonButtonNum must be called again before
        // adding. The old button width is kept.
        mBottomButtonCount = 0;
        mBottomButtonNum = 0;

        mCommonButtonView.removeAllViews();
        mMoreButtonView.removeAllViews();
    }

    /**
     * add a common button at the bottom bar
     *
     * @param textId        text of the button
     * @param imageId       image of the button
     * @param clickListener onclick listiner
     * @return the added button view
     */
    private View addCommonButton(int textId, int imageId, View.OnClickListener clickListener) {
        CABLinearLayout button = (CABLinearLayout) LayoutInflater.from(mContext).inflate(
                R.layout.list_cab_buttom_ll_button, null);
        button.setOnClickListener(clickListener);

        ImageView imageView = (ImageView) button.findViewById(R.id.CAB_ButtonIcon);
        imageView.setImageResource(imageId);

        TextView textView = (TextView) button.findViewById(R.id.CAB_ButtonText);
        textView.setText(textId);

        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(mCommonButtonWidth,
                LayoutParams.MATCH_PARENT);
        mCommonButtonView.addView(button, lp);

        return button;
    }

    /**
     * add a more button at the bottom bar
     */
    private void addMoreButton() {
        CABLinearLayout moreButton = (CABLinearLayout) LayoutInflater.from(mContext).inflate(
                R.layout.list_cab_buttom_ll_button, null);
        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The state is read when the click happens. The change itself runs later on the
                // handler, so clicks in other states do nothing.
                if (STATE_MORE == getState()) {
                    mHandler.sendMessage(mHandler.obtainMessage(MSG_SETSTATE, STATE_SHOW, 0));
                } else if (STATE_SHOW == getState()) {
                    mHandler.sendMessage(mHandler.obtainMessage(MSG_SETSTATE, STATE_MORE, 0));
                }
            }
        });

        ImageView imageView = (ImageView) moreButton.findViewById(R.id.CAB_ButtonIcon);
        imageView.setImageResource(R.drawable.table_cab_buttom_item_icon_more);

        TextView textView = (TextView) moreButton.findViewById(R.id.CAB_ButtonText);
        textView.setText(R.string.str_cab_more);

        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(mCommonButtonWidth,
                LayoutParams.MATCH_PARENT);
        mCommonButtonView.addView(moreButton, lp);
    }

    /**
     * add a button text under more button, will be visiable after the view
     * state change to STATE_MORE
     *
     * @param textId:       text of the button
     * @param clickListener onclick listiner
     * @return the added button view
     */
    private View addMoreButton(int textId, View.OnClickListener clickListener) {
        TextView textButton = (TextView) LayoutInflater.from(mContext).inflate(
                R.layout.list_cab_buttom_ll_text, null);
        textButton.setText(textId);
        textButton.setOnClickListener(clickListener);

        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                getResources().getDimensionPixelSize(R.dimen.table_cab_buttom_top_text_size));
        mMoreButtonView.addView(textButton, lp);

        return textButton;
    }

    /**
     * show or hide the cab bar
     *
     * @param show true:set to STATE_SHOW,false:set to STATE_IDLE
     */
    public void showCABBar(boolean show) {
        if (show && mState == STATE_IDLE) {
            // mState is checked at call time, so two calls before the handler runs can post the
            // same change twice.
            mHandler.sendMessage(mHandler.obtainMessage(MSG_SETSTATE, STATE_SHOW, 0));
        } else if (!show && mState != STATE_IDLE) {
            mHandler.sendMessage(mHandler.obtainMessage(MSG_SETSTATE, STATE_IDLE, 0));
        }
    }

    /**
     * initial the view,get screen pixel
     */
    private void initView() {
        mBottomButtonCount = 0;
        mBottomButtonNum = 0;
        mScreenWidth = getDisplayWidth();

        // This must be added before initContentView and initBottomBarView, because their
        // findViewById calls search this inflated tree.
        FrameLayout view = (FrameLayout) LayoutInflater.from(mContext).inflate(
                R.layout.list_cab_layout, null);

        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        addView(view, lp);

        initHeadBarView();
        initContentView();
        initBottomBarView();
    }

    /**
     * simply inherit aniamtion use listener
     */
    private Animator.AnimatorListener mAnimationListener = new Animator.AnimatorListener() {

        @Override
        public void onAnimationCancel(Animator animation) {
            mIsAnimating = false;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            mIsAnimating = false;
            // This only hides after a transition to IDLE. Other transitions leave the bar visible
            // at its new offset.
            if (mState == STATE_IDLE) {
                mBottomBarView.setVisibility(View.GONE);
            }
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
        }

        @Override
        public void onAnimationStart(Animator animation) {
            mIsAnimating = true;
        }
    };

    /**
     * start animation between the two status
     *
     * @param animatorBegin begin y offset
     * @param animatorEnd   end y offset
     * @param duration      aniamtion during
     */
    private void startAnimation(int animatorBegin, int animatorEnd, int duration) {
        mValueAnimator = ValueAnimator.ofInt(animatorBegin, animatorEnd);
        mValueAnimator.setInterpolator(new DecelerateInterpolator(2));
        mValueAnimator.setDuration(duration);
        mValueAnimator.addListener(mAnimationListener);
        mValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int animatedValue = (Integer) animation.getAnimatedValue();

                mBottomBarView.setTranslationY(animatedValue);
            }
        });
        mValueAnimator.start();
    }

    /**
     * init the head bar views
     */
    private void initHeadBarView() {
        // The head bar is inflated without a parent and never attached here. Callers place it
        // through getHeadBarView.
        mHeadBarView = (LinearLayout) LayoutInflater.from(mContext).inflate(
                R.layout.list_cab_head_bar_view, null);
        mHeadBarSel = (ImageView) mHeadBarView.findViewById(R.id.CAB_HeadSel);
        mHeadBarText = (TextView) mHeadBarView.findViewById(R.id.CAB_HeadText);
    }

    /**
     * to initialize the content layout and its padding view
     */
    private void initContentView() {
        mContentLayout = (LinearLayout) findViewById(R.id.CAB_ListContentView);
        mContentPadding = findViewById(R.id.CAB_ListViewPadding);
    }

    /**
     * to initialize the bottom bar and its button containers
     */
    private void initBottomBarView() {
        mBottomBarView = (CABLinearLayout) findViewById(R.id.CAB_ButtomBarView);
        mCommonButtonView = (LinearLayout) findViewById(R.id.CAB_ButtomCommonButton);
        mMoreButtonView = (LinearLayout) findViewById(R.id.CAB_ButtomMoreButton);
    }

    /**
     * set the cab layout view state with animation
     *
     * @param state include:STATE_IDLE,STATE_SHOW,STATE_MORE
     */
    private void setStateWithAnimation(int state) {
        // A request that arrives while an animation runs is dropped, not queued, and mState is
        // left unchanged.
        if (mIsAnimating) {
            return;
        }

        switch (state) {
            case STATE_IDLE:
                // This restores the tool bar background saved by setHeadBackground on the IDLE to
                // SHOW transition.
                reBackground();
                switch (mState) {
                    case STATE_SHOW:
                        updateContentLayout(0);
                        // The bar slides to getHeight(), fully below this layout. onAnimationEnd
                        // then sets it GONE because mState is IDLE by then.
                        startAnimation(getBottomBarOffset(false), getHeight(), 200);
                        break;
                    case STATE_MORE:
                        updateContentLayout(0);
                        startAnimation(getBottomBarOffset(true), getHeight(), 200);
                        break;
                }
                break;
            case STATE_SHOW:
                switch (mState) {
                    case STATE_IDLE:
                        setHeadBackground();
                        mBottomBarView.setVisibility(View.VISIBLE);
                        updateContentLayout(getBottomBarHeight(false));
                        startAnimation(getHeight(), getBottomBarOffset(false), 200);
                        break;
                    case STATE_MORE:
                        updateContentLayout(getBottomBarHeight(false));
                        startAnimation(getBottomBarOffset(true), getBottomBarOffset(false), 200);
                        break;
                }
                break;
            // MORE always animates from the SHOW position, whatever the previous state was.
            case STATE_MORE:
                updateContentLayout(getBottomBarHeight(true));
                startAnimation(getBottomBarOffset(false), getBottomBarOffset(true), 200);
                break;
        }

        // mState is assigned even when no transition matched, such as IDLE to IDLE. It is set
        // right after the animation starts, so onAnimationEnd checks the new state.
        mState = state;
    }

    /**
     * get the cab view current state
     *
     * @return CAB view current state
     */
    private int getState() {
        return mState;
    }

    /**
     * get current cab view bottom bar view offset
     *
     * @param showMore is show more button layout?
     * @return the y offset of cab view bottom bar
     */
    private int getBottomBarOffset(boolean showMore) {
        // This is the Y translation that puts the bar's top edge at the bottom minus its height.
        // For example, 1000 - 150 = 850.
        return getHeight() - getBottomBarHeight(showMore);
    }

    /**
     * get current cab view bottom bar view height
     *
     * @param showMore is show more button layout?
     * @return the height of cab view bottom bar
     */
    private int getBottomBarHeight(boolean showMore) {
        if (showMore) {
            // The bar grows by one text row for each button placed under the more button. For
            // example, with 6 buttons it is the base height plus 3 rows.
            return getResources().getDimensionPixelSize(R.dimen.table_cab_buttom_height)
                    + getResources().getDimensionPixelSize(R.dimen.table_cab_buttom_top_text_size)
                    * (mBottomButtonNum - 3);
        } else {
            return getResources().getDimensionPixelSize(R.dimen.table_cab_buttom_height);
        }
    }

    /**
     * get the screen width
     *
     * @return the screen width
     */
    private int getDisplayWidth() {
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);

        return wm.getDefaultDisplay().getWidth();
    }

    /**
     * The padding view takes the bar height, so the content view stays above the bar, and the
     * content view gets the rest. For example, a 1000 px layout with a 150 px bar gives padding
     * 150 and content 850. getHeight() is 0 before the first layout.
     */
    private void updateContentLayout(int height) {
        LinearLayout.LayoutParams cplp = (LinearLayout.LayoutParams) mContentPadding
                .getLayoutParams();
        cplp.height = height;
        mContentPadding.setLayoutParams(cplp);

        // Without a content view, only the padding is resized.
        if (mContentView == null) {
            return;
        }

        LinearLayout.LayoutParams cvlp = (LinearLayout.LayoutParams) mContentView
                .getLayoutParams();
        cvlp.height = getHeight() - height;
        mContentView.setLayoutParams(cvlp);
    }

    private void setHeadBackground() {
        if (mToolBar == null) {
            // When no tool bar was set, mContext must be an Activity. The bar is then looked up by
            // the platform's action_bar id.
            mToolBar = (Toolbar) ((Activity) mContext).findViewById(Resources.getSystem()
                    .getIdentifier("action_bar", "id", "android"));
        }

        if (mToolBar == null) {
            return;
        }

        mBackground = mToolBar.getBackground();
        // A ColorDrawable is copied into a new drawable of the same color, so reBackground can
        // restore that color.
        if (mBackground instanceof ColorDrawable) {
            mBackground = new ColorDrawable(((ColorDrawable) mBackground).getColor());
        }
        mToolBar.setBackgroundResource(R.drawable.table_cab_head_bar_back);
    }

    private void reBackground() {
        if (mToolBar != null) {
            mToolBar.setBackground(mBackground);
        }
    }

    /**
     * Every state change goes through this handler, so it runs on the thread of the Looper the
     * handler was created with.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_SETSTATE:
                    setStateWithAnimation(msg.arg1);
                    break;
                default:
                    super.handleMessage(msg);
                    break;
            }
        }
    };
}
