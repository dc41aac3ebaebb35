/*
 * Draws a vertical letter index bar along one edge of a list and turns touches on it into list
 * jumps. Touches go through a GestureDetector, whose down, scroll and fling callbacks queue
 * DOWN_MSG or MOVE_MSG with the touch point on mHandler. The handler maps the y to a row, shows a
 * prompt PopupWindow with the letter, and passes the SortInfo position of the matching list
 * section to the ListMoveListener. A DISMISS_PROMPT_WINDOW message, posted 2 s after the finger
 * lifts, closes the prompt and clears mBlockSetCurrent; until then that flag keeps setCurPos from
 * moving the highlight. When the drawer is enabled, a horizontal drag on the bar slides out a
 * sub-window over the list with a grid of name initials for one section, animated by
 * RollingRunnable. setListInfo, setListView and setOnListOffsetChange must be called before
 * touches reach the bar.
 */
package com.lenovo.component.locationview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lenovo.internal.R;

import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * The view is its own gesture listener: mDetector, fed from onTouchEvent, calls back into onDown,
 * onScroll, onFling and the double-tap methods below. The work those callbacks trigger runs later
 * through mHandler messages.
 */
@SuppressLint({ "HandlerLeak", "InflateParams", "ClickableViewAccessibility" })
public class LocationView extends View        
        implements GestureDetector.OnGestureListener, GestureDetector.OnDoubleTapListener {

    private static final String TAG = "LocationView";
    // Section objects from SortInfo.getSections(). They are matched against mFullSections by
    // equals or toString. The field stays null until setListInfo, and several methods return early
    // while it is null.
    private Object[] mListSections = null;
    private final boolean DBG = false;   
    
    // Message codes understood by mHandler. Each sender removes pending messages of the same code
    // first, so at most one of each waits in the queue.
    private final int DOWN_MSG = 1281;
    private final int MOVE_MSG = 1282;
    
    private final int DISMISS_PROMPT_WINDOW = 1284;
    // Display density, used to turn the dp constants below into pixels; for example, a 20 dp bar
    // at density 3.0 becomes 60 px.
    private float mScale = getContext().getResources().getDisplayMetrics().density;

    private final int DEFAULT_SECTION_ENABLE_COLOR = Color.BLACK;
    private final int DEFAULT_SECTION_DISABLE_COLOR = Color.argb(0x55, 0x95, 0x95, 0x95);
    private final int DEFAULT_PROMPT_ENABLE_COLOR = Color.WHITE;
    // Number of equal rows the view height is split into. It also sizes mSectionBaselines and
    // mIndicatorTops, so it must not be smaller than mFullSectionLen.
    public final int EXTENT_BLADE_MAX_NUM = 27;
    // Number of list sections that calcDisplayMath merges into one "." entry in most of its size
    // ranges.
    public final int EXTENT_BLADE_DOT_ITEM_NUM = 3;
    // Added to SortInfo positions when the drawer grid reads names; it stays 0 in this class.
    private int mIndexerPadding = 0;
    private String[] mFullSections;
    private String[] mReplacedSections;
    private int mFullSectionLen;
    // Per-row text baseline and indicator top in view pixels. They are -1 until the first onDraw
    // fills them through checkVerticalPosition, so touch mapping before a draw compares against
    // -1.
    private int[] mSectionBaselines;
    private int[] mIndicatorTops;
    private int mListSectionLen;
    // Added to every position handed to mListMoveListener; it stays 0 in this class.
    private int mListOffset;
    private boolean mIsLeftMode = false;
    private boolean mIsDrawerShow = false;
    // For each full section, true when no list section equals it. Absent letters are drawn with
    // the disabled paint, and a touch on one jumps to the next present letter.
    private boolean[] mIsAbsent;
    private Paint mEnableSectionPaint;
	private int mEnablePaintColor;
    private Paint mWhitePaint;
    private Paint mDisableSectionPaint;
	private int mDisablePaintColor;
    private PopupWindow mPromptWindow;

    // When true, the next dismiss message postpones itself once by another 2 s instead of closing
    // the prompt.
    private boolean isNeedShowPopupWindow = false;
    private LinearLayout mPromptText;
    private Handler mHandler, mHandlerForDrawer;
    private Drawable mIndicatorDrawable;
    
    private int mIndicatorWidth;
    
    private int mIndicatorHeight;
    private Rect mIndicatorRect = new Rect();
    private Rect mRedrawRect = new Rect();
    
    private int mSectionFontSize;
    // mCurrentSection is the highlighted full-section index. mOldSection is the previous one, kept
    // so that redrawIfNeeded can invalidate the band between them. mLastMotionY is the y of the
    // last handled down or move, or -1 after the finger lifts.
    private int mCurrentSection, mOldSection, mLastMotionY;
    // Target section remembered by setCurrentSection when it is told to select the section already
    // shown, or while mBlockSetCurrent holds the highlight.
    private int mResurrectSection = -1;
    // True from a handled down until the prompt is dismissed. While it is set, list-driven
    // setCurPos calls only record mResurrectSection, so the list's own scrolling cannot pull the
    // highlight away from the finger.
    private boolean mBlockSetCurrent = false;
    private Rect mVisibleRect = new Rect();
    
 	private final int DEFAULT_OFFSET_MIN = 7;
    // Set from the visible height on the first draw that finds it at its minimum; see
    // checkVerticalPosition.
    private int mDefaultOffset = DEFAULT_OFFSET_MIN;
    
    private GestureDetector mDetector = null;

    private Context mExtentBladeContext = null;
    
    // Letters matched against list sections. The array below is what gets drawn, so the two must
    // stay the same length and order.
    private final String BLADE_FULL_SECTIONS[] = {
		    "#", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L",
			"M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y",
			"Z" };

	private final String BLADE_REPLACED_SECTIONS[] = {
			"#", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L",
			"M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y",
			"Z" };
    
    // Pixel sizes derived from the dp defaults in the constructor. They are the bar width, the
    // prompt width, the jitter allowed for a long press, the horizontal distance that starts
    // drawer sliding, and the vertical distance that marks a gesture as vertical.
    private int mScrollBarWidth;
    private int mPopupWindowWidth;
    private int mLongPressPadding;
    private int mScrollingPadding;
    private int mMoveTypePadding;

    // Fill drawn behind the bar while the drawer is out, a horizontal slide is running, or the
    // finger has been held for more than 100 ms.
    private Drawable mBladeViewBgDrawable;
    // Measured size, refreshed on every draw. mLocationViewXBegin and mLocationViewXEnd bound the
    // horizontal band where a new touch is accepted.
    private int mLocationViewWidth;

    private int mLocationViewHeight;
    private int mLocationViewXBegin;
    private int mLocationViewXEnd;

    private long mInitialTimeForBg;
    
    // Pixels added on each side of the bar to widen the touch band; this value is not scaled by
    // density.
    private int mLocationViewPadding = 30;

    private final int DEFAULT_SCROLL_BAR_WIDTH = 20;
    private final int DEFAULT_POPUPWINDOW_WIDTH = 68;
    private final int DEFAULT_LONG_PRESS_PADDING = 10;
    private final int DEFAULT_SCROLLING_PADDING = 20;
    private final int DEFAULT_MOVE_TYPE_PADDING = 40;

	// Height of one row, computed on each draw as view height divided by EXTENT_BLADE_MAX_NUM with
	// integer division.
	private int jumpSize=0;
	
    // Set by the first onDraw. The drawer window is only created after it, because it takes its
    // geometry from the measured size.
    private boolean mIsDraw = false;
    // Gesture state shared by the touch, sliding and rolling code. isHorizontalScrolling marks a
    // drawer drag in progress; mIsEnableMoveMsg is true between a down on the bar and the lift;
    // mIsTouchDown shows the background during a held touch; mEnableShowDrawerWindow is the public
    // switch for the drawer.
    private boolean isEnableShowBg = false;
    private boolean mIsTouchDown = false;
    private boolean isHorizontalScrolling = false;
    private boolean mEnableShowDrawerWindow = false;
    private boolean mIsEnableMoveMsg = false;
    // Texts of the extent-blade entries, one per drawn row, built by calcDisplayMath.
    private ArrayList<String> mDisplaySectionString = null;

    private Rect mLocationViewBgRect = new Rect();
    // Set by setListInfo; the drawer window is not created before it.
    private boolean mIsSetList = false;

    private WindowManager mWindowManager;
    private WindowManager.LayoutParams mWindowParams;
    // Copies of the drawer window's position and size, reused for touch conversion and for sizing
    // the grid. setWindowTouchEnable recomputes them from the current view size.
    private int mWindowParamsX, mWindowParamsY, mWindowParamsWidth, mWindowParamsHeight;
    private DrawerViewContainer mViewContainer;
    private View mDrawerLayout;

    private TextView mLeftTitle, mTitle, mRightTitle;
    private GridView mGridView;
    private int mGridWidth;    
    // Cell count of the drawer grid, recomputed in getDrawerView from the window height;
    // GRID_VIEW_DEFAULT_WIDTH_COUNT is the column count.
    private int GRID_VIEW_DEFAULT_LEN = 30,
    		GRID_VIEW_DEFAULT_WIDTH_COUNT = 3;// number of grid columns
    private final int GRID_VIEW_DEFAULT_TITLE_HEIGHT = 54;
    // Full-section index whose names the drawer grid shows. The side titles and horizontal swipes
    // in the grid move it by one.
    private int mFullSectionIndex;
    private RollingRunnable mRolling;
    // IsRollingInterrupt tells RollingRunnable to take a fresh start time and position.
    // mIsAutoScrolling makes onTouchEvent ignore all events while a roll runs.
    private boolean IsRollingInterrupt = true, mIsAutoScrolling = false;

    // isLongPress and isMoveY classify the current drag in onTouchEventForSliding. mIsEnableTouch
    // is cleared when the drawer closes and set again on the next ACTION_DOWN.
    private boolean isLongPress = false, isMoveY = false, mIsEnableTouch = true;
    private SortInfo mSortInfo = null;
    private float mPreMotionX, mInitMotionX, mInitMotionY, mPreMotionY;
    private float mPreTimeX, mPreTimeY;
    private long mInitialTime;
    // Milliseconds: a still finger becomes a long press after 150 ms, and the bar background
    // appears after 100 ms of holding with movement.
    private final int DEFAULT_LONG_PRESS_TIMEOUT = 150;
    private final int DEFAULT_LONG_PRESS_TIMEOUT_FOR_BG = 100;

    // Whether the last prompt showed a merged "." entry, and which of its merged sections;
    // moveListToPositionEx reads both.
    private boolean mIsExtentBladeDot = false;
    private int mExtentBladeDotSubIndex = 0;
 
    // One grid cell of the drawer: an initial, how many consecutive names share it, and the list
    // position of the first of them.
    private class namePopupWindowNode {
    	public String familyName;
    	public int count;
    	public int position;
	}

    // Cells currently shown in the drawer grid, indexed the same as the adapter, so a clicked grid
    // position maps directly to its node.
    private List<namePopupWindowNode> mPopupShowName;// text of each grid item and its position in the list

    // Horizontal-swipe tracking inside the drawer grid; see mGridViewOnTouchListener.
    private boolean mIsGridViewChangePage = false;
    private float mGridViewPreMotionX, mGridViewPreMotionY;
    private boolean mIsGridViewPageToLeft = false;
    private final int GRID_VIEW_DEFAULT_MOVE_SHAKE = 50;

    // Quintic ease-out f(t) = (t - 1)^5 + 1, with f(0) = 0 and f(1) = 1. At t = 0.5 it gives 1 -
    // 0.03125 = 0.96875, so a roll covers most of its distance early and then slows down.
    private final Interpolator mInterpolator = new Interpolator() {
        public float getInterpolation(float t) {
            t -= 1.0f;
            return t * t * t * t * t + 1;
        }
    };

    public LocationView(Context context) {
        this(context, null);
    }

    public LocationView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    // Reads font size, text colors, indicator drawable and indicator size from the styled
    // attributes, falling back to library resources or defaults. It then scales the dp constants
    // and installs the 27 default letters. setSections runs before any list is set, so
    // mListSectionLen is 0 and every letter starts out absent until setListInfo and
    // updateLocationView supply sections. The TypedArray is recycled only after all reads.
    public LocationView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mExtentBladeContext = context;
        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.LocationView);
        Resources resources = context.getResources();
        mSectionFontSize = a.getDimensionPixelSize(
                R.styleable.LocationView_IndexerSize, resources
                        .getDimensionPixelSize(R.dimen.font_indexer_default_size));
        mEnablePaintColor = a.getColor(R.styleable.LocationView_IndexerTextColor, DEFAULT_SECTION_ENABLE_COLOR);
        mDisablePaintColor = a.getColor(R.styleable.LocationView_IndexerDisableTextColor, DEFAULT_SECTION_DISABLE_COLOR);

        // init for indicator drawable
        Drawable d = a.getDrawable(R.styleable.LocationView_IndexerIndicator);
        if (d != null) {
            mIndicatorDrawable = d;
        } else {
            mIndicatorDrawable = resources
                    .getDrawable(R.drawable.indexer_item_bg);
        }

        mIndicatorWidth = a.getDimensionPixelSize(R.styleable.LocationView_IndexerIndicatorWidth, resources.getDimensionPixelSize(151453775));
        mIndicatorHeight = a.getDimensionPixelSize(R.styleable.LocationView_IndexerIndicatorHeight, resources.getDimensionPixelSize(151453776));
        mScrollBarWidth = (int) (DEFAULT_SCROLL_BAR_WIDTH * mScale);
        mPopupWindowWidth = (int) (DEFAULT_POPUPWINDOW_WIDTH * mScale);
        mLongPressPadding = (int) (DEFAULT_LONG_PRESS_PADDING * mScale);
        mScrollingPadding = (int) (DEFAULT_SCROLLING_PADDING * mScale);
        mMoveTypePadding = (int) (DEFAULT_MOVE_TYPE_PADDING * mScale);
        // The bar background color comes from resources and is wrapped in a drawable that onDraw
        // bounds to the bar column.
        mBladeViewBgDrawable = new ColorDrawable(context.getResources().getColor(R.color.blade_bg_color));

        setSections(BLADE_FULL_SECTIONS, BLADE_REPLACED_SECTIONS);
        a.recycle();   
        
        init(context, resources);
    }

    // Builds three paints: white text for the current letter over the indicator, the enabled
    // color, and a copy of it in the disabled color for absent letters. It inflates the prompt
    // layout once; the popup reuses it each time it is recreated. It also sets up the gesture
    // detector and clears the row arrays to -1. The Handler binds to the looper of the
    // constructing thread, so queued down and move work runs after the current touch callback
    // returns.
    private void init(Context context, Resources res) {
        mWhitePaint = new Paint();
        mWhitePaint.setColor(DEFAULT_PROMPT_ENABLE_COLOR);
        // set typeface
        mWhitePaint.setTypeface(Typeface.MONOSPACE);
        mWhitePaint.setAntiAlias(true);
        mWhitePaint.setTextAlign(Paint.Align.CENTER);
        mWhitePaint.setTextSize(mSectionFontSize);

        mEnableSectionPaint = new Paint();
        mEnableSectionPaint.setColor(mEnablePaintColor);
        // set typeface
        mEnableSectionPaint.setTypeface(Typeface.MONOSPACE);
        mEnableSectionPaint.setAntiAlias(true);
        mEnableSectionPaint.setTextAlign(Paint.Align.CENTER);
        mEnableSectionPaint.setTextSize(mSectionFontSize);

        // Copying the enabled paint carries over typeface, alignment and size, so only the color
        // differs.
        mDisableSectionPaint = new Paint(mEnableSectionPaint);
        mDisableSectionPaint.setColor(mDisablePaintColor);

        // init PromptText view
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		mPromptText = (LinearLayout) layoutInflater.inflate(R.layout.number_select_letter, null);
        
        mPromptText.setFocusable(false);
        
        mDetector = new GestureDetector(context, this);
        mDetector.setOnDoubleTapListener(this);

        mSectionBaselines = new int[EXTENT_BLADE_MAX_NUM];
        mIndicatorTops = new int[EXTENT_BLADE_MAX_NUM];
        for (int i = 0; i < EXTENT_BLADE_MAX_NUM; i++) {
        	mSectionBaselines[i] = -1;
            mIndicatorTops[i] = -1;        	
        }

        mHandler = new Handler() {
        	@Override
        	public void handleMessage(Message msg) {
                switch (msg.what) {
                case DOWN_MSG:
                    actionDownEvent(msg);
                    break;
                case MOVE_MSG:
                    actionMoveEvent(msg);
                    break;
                                    
                case DISMISS_PROMPT_WINDOW:
                    actionDismissPromptWindow();
                    break;
                }
        	}
        };
    }

    // Handles a queued down at the stored point. While the drawer is out or being dragged, the
    // point picks the drawer's section instead. Otherwise it refreshes absent flags from the
    // current list sections, takes the highlight, then shows the prompt and moves the list to the
    // touched row.
    private void actionDownEvent(Message msg) {
    	if (null == msg) return;

    	int x = msg.arg1;
    	int y = msg.arg2;
        if (mIsDrawerShow || isHorizontalScrolling) {
        	initShowDrawerWindow(x, y);
            return;
        }

        // Cancel a pending prompt dismissal
    	removeAllMsgFromType(DISMISS_PROMPT_WINDOW);

    	if (mListSections != null && mListSections.length > 0) {
    		// Recomputes absent flags each time a touch starts, so list data changes since the
    		// last touch are reflected before mapping.
    		updateLocationView();
    	}

        // Holds the highlight for the finger until the prompt is dismissed, so list scroll
        // callbacks that reach setCurPos cannot override it.
        mBlockSetCurrent = true;
        mLastMotionY = y;
        // The old section is saved before the change so that redrawIfNeeded invalidates the band
        // from the old row to the new one.
        mOldSection = mCurrentSection;
        int toSection = calcSectionIndex(x, y);

    	if (true == isEnableExtentBlade()) {
    		int n = getExtentBladeDisplayCount();
    		// In extent-blade mode, rows past the last display entry are empty, and touching them
    		// is ignored.
    		if (toSection >= n) return;
    	}

    	mCurrentSection = toSection;

    	setPromptText(mCurrentSection, 0);
    	showPromptWindow(mCurrentSection);
    	moveListToSection(mCurrentSection);    
        redrawIfNeeded();
    }

    // Maps a y to a cell; x is not used. Above the first baseline gives 0, and cell i covers
    // [baseline[i-1] + jumpSize/2, baseline[i] + jumpSize/2). With baselines 41, 91, 141 and 50 px
    // cells, y = 100 falls in [66, 116) and gives 1. A y past the last band gives the last cell.
    private int calcSectionIndex(float x, float y) {
    	if (y < mSectionBaselines[0]) {
    		return 0;
    	}

        // Integer half of the row height: with 74 px rows the shift is 37 px, so each cell starts
        // half a row below the previous baseline.
        long calcJumpSize = jumpSize/2;
        for (int i = 1; i < mFullSectionLen; i++) {
        	if (y >= mSectionBaselines[i - 1] + calcJumpSize && y < mSectionBaselines[i] + calcJumpSize) {
                 return i;
             }
         }

         return mFullSectionLen - 1;
    }

    // Updates the prompt text and the view's content description. In extent-blade mode a merged
    // "." entry shows the text of its subIndex-th merged section. The chosen dot state is stored
    // for moveListToPositionEx.
    private void setPromptText(int section, int subIndex) {
        TextView title = (TextView) mPromptText.findViewById(R.id.name);
        boolean isDot = false;
        
        if (false == isEnableExtentBlade()) {
        	title.setText(mFullSections[section]);
            setContentDescription(mFullSections[section]);
        }

        else {
        	isDot = isExtentBladeDotItem(section);
        	if (false == isDot)
        		setExtentBladePromptText(title, section);
        	else
        		setExtentBladePromptDotText(title, section, subIndex);
        }

        mIsExtentBladeDot = isDot;
        mExtentBladeDotSubIndex = subIndex;
        title.setTextColor(getResources().getColor(R.color.prompt_color));
    }

    // Hides the soft keyboard first, so the prompt and list are not covered. No popup is created
    // while the view's window is not visible.
    private void showPromptWindow(int currentSection) {
    	InputMethodManager im = (InputMethodManager)mExtentBladeContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        im.hideSoftInputFromWindow(this.getWindowToken(), 0);
        if (getWindowVisibility() != View.VISIBLE) {
            return;
        }
        
        createPromptWindow();
        positionPromptWindow(currentSection);
    }

    // The popup is built once and kept until a dismissal nulls it. It is not focusable, so key
    // input and focus stay with the list; its background is transparent, so only the inflated
    // layout is visible.
    private void createPromptWindow() {
        if (mPromptWindow == null) {
            Context c = getContext();
            PopupWindow p = new PopupWindow(c);
            p.setContentView(mPromptText);
            p.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            p.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            ColorDrawable dw = new ColorDrawable( Color.TRANSPARENT);
            p.setBackgroundDrawable(dw);
            p.setFocusable(false);
            p.setOutsideTouchable(true);           
            mPromptWindow = p;
        }
    }

    // Places the prompt at x = (width - popupWidth) / 2, since subtraction binds tighter than the
    // shift. With width 1080 and a 204 px popup, x is 438, vertically centered. When it is already
    // showing, update moves it, and -1 keeps its size.
    private void positionPromptWindow(int currentSection) {
        if (mPromptText == null) return;
        
        if (!mPromptWindow.isShowing()) {
            mPromptWindow.showAtLocation(this, Gravity.LEFT | Gravity.CENTER_VERTICAL,
            		mLocationViewWidth - mPopupWindowWidth >> 1, 0);
        } else {
        	mPromptWindow.update(mLocationViewWidth-mPopupWindowWidth >> 1, 0,  -1, -1);
        }
    }

	// Maps the full section to a list section, asks SortInfo for that section's first position,
	// and reports position plus mListOffset. Both mSortInfo and mListMoveListener have to be set
	// before any touch reaches here.
	private void moveListToSection(int fullSection) {
		int listSection = getListSectionIndex(fullSection);
		int position = 0;
	
		if (false == isEnableExtentBlade()) {
			position = mSortInfo.getPositionForSection(listSection);
		} else {		
			position = mSortInfo.getPositionForSection(getExtentBladeSection(listSection));
		}
		int offset = position + mListOffset;
		mListMoveListener.onListOffsetChange(offset);  
	}
    
    // Resolves a full index to a list-section index. An absent full section is first moved forward
    // to the next present one; for example, with list sections [A, C], full B becomes C and
    // returns 1. With no present section after it, or no equal list section, the result is
    // mListSectionLen - 1, which is -1 for an empty list.
    private int getListSectionIndex(int fullIndex) {
    	if (false == isEnableExtentBlade()) {
    		int newFullIndex = fullIndex;
    		// an absent section maps to the next present one
    		if (mIsAbsent[newFullIndex]) {
    			for (int j = newFullIndex; j < mIsAbsent.length; j++) {
    				if (!mIsAbsent[j]) {
    					newFullIndex = j;
    					break;
    				}
    			}
    		}
    		for (int i = 0; i < mListSectionLen; i++) {
                if (mListSections[i] != null
                        && mFullSections[newFullIndex].equals(mListSections[i].toString())) {
                    return i;
                }
    		}
    		return mListSectionLen - 1;
    	} else {
    		if (null != mDisplaySectionString) {
    			int n = mDisplaySectionString.size();
    			if (fullIndex < n) return fullIndex; 
    		}
    		return 0;
    	}
    }

    // Handles a queued move. It is dropped once the finger has lifted, because mIsEnableMoveMsg is
    // cleared on ACTION_UP before the message runs. Unlike a down, it leaves mBlockSetCurrent and
    // absent flags as they are, and it invalidates the whole view.
    private void actionMoveEvent(Message msg) {
    	if (null == msg) return;
        if (!mIsEnableMoveMsg) return;
        int x = msg.arg1;
    	int y = msg.arg2;
    	if (mIsDrawerShow || isHorizontalScrolling) {
    		initShowDrawerWindow(x, y);
            return;
        }  

        mLastMotionY = y;
        mOldSection = mCurrentSection;
        int toSection = calcSectionIndex(x, y);
        if (true == isEnableExtentBlade()) {
        	int n = getExtentBladeDisplayCount();
        	if (toSection >= n) return;
        	// In extent-blade mode, moves within the same entry are left to
        	// dispatchExtentBladeDot.
        	if (mOldSection == toSection) return;
        }

        mCurrentSection = toSection; 
        
        setPromptText(mCurrentSection, 0 );
    	showPromptWindow(mCurrentSection);
    	moveListToSection(mCurrentSection);
    	invalidate();
    }

    // Runs 2 s after the last lift. If isNeedShowPopupWindow is set, it reschedules itself once.
    // Otherwise it dismisses and drops the popup, so the next touch builds a new one, and releases
    // the highlight to setCurPos. Exceptions from dismiss are swallowed.
    private void actionDismissPromptWindow() {
        if (mPromptWindow != null) {
        	if (isNeedShowPopupWindow) {
            	isNeedShowPopupWindow = false;
            	sendDismissPromptWindowMsg();
            	return;
        	}        	
        	
        	try {
        		mPromptWindow.dismiss();
        	} catch (Exception e) { }
        	
        	mPromptWindow = null;

        	mBlockSetCurrent = false;
        }
    }

    /**
     * Sets the sections displayed in the indexer.
     * 
     * @param fullSectionArray the sections to match against the list sections.
     * @param replacedSectionArray the texts drawn for the sections.
     */
    private void setSections(String[] fullSectionArray, String[] replacedSectionArray) {
        if (fullSectionArray == null || replacedSectionArray == null) {
            throw new InvalidParameterException(
                    "Origin sections and replaced section should not be a null pointer!");
        } else if (fullSectionArray.length != replacedSectionArray.length) {
            throw new InvalidParameterException(
                    "The length of origin and replaced sections should be equal !");
        }
        // The arrays are kept by reference. Equal lengths are required because drawing indexes
        // mReplacedSections with full-section indices.
        mFullSections = fullSectionArray;
        mReplacedSections = replacedSectionArray;
        mFullSectionLen = mFullSections.length;
        mIsAbsent = new boolean[mFullSectionLen];
        setAbsentSections(); 
        invalidate();
    }

    // Marks each full section absent unless some list section's equals matches its letter. The
    // cost is full count times list count. It relies on mListSections being non-null whenever
    // mListSectionLen is above 0.
    private void setAbsentSections() {
    	if (isEnableExtentBlade()) return;

    	for (int i = 0; i < mFullSectionLen; i++) {
    		mIsAbsent[i] = true;
    		for (int j = 0; j < mListSectionLen; j++) {
    			if (mListSections[j].equals(mFullSections[i])) {
    				mIsAbsent[i] = false;
    				break;
    			}
    		}
    	}
    }

    // The order matters. A down re-enables touch and creates the drawer window if needed. Events
    // outside the bar's horizontal band are refused unless a bar gesture or a drawer drag is
    // already running, so a finger can slide off the bar and keep control. The drawer sliding
    // handler sees events next, but it returns false on every path, so events continue into the
    // switch and then to the gesture detector.
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        int action = event.getAction();
        
        if(action == MotionEvent.ACTION_DOWN) {
            mIsEnableTouch = true;
            
            addDrawerWindow();
        }
        
        if (!mIsEnableMoveMsg && !isHorizontalScrolling 
        		&& (event.getX() < mLocationViewXBegin || event.getX() > mLocationViewXEnd)) {
        	return false;
        }

        if (!mIsEnableTouch || mIsAutoScrolling) return false;

        if (false == isEnableExtentBlade() && mEnableShowDrawerWindow && onTouchEventForSliding(event)) {
            return true;
        }

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                mIsEnableMoveMsg = true;
                // Start time of the hold used to decide when the bar background appears.
                mInitialTimeForBg = event.getEventTime();
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            	// Pending down and move messages are dropped so none runs after the finger lifts
            	// or a parent takes the gesture; then the prompt is scheduled to close.
            	removeAllMsgFromType(DOWN_MSG);
            	removeAllMsgFromType(MOVE_MSG);
                // Pending moves are removed before mIsEnableMoveMsg is cleared, so no late move
                // can change the section after the lift.
                sendUpMsg();
                mIsEnableMoveMsg = false;
                mIsTouchDown = false;
                invalidate();
                break;

            case MotionEvent.ACTION_MOVE:
                long currentTime = event.getEventTime();
                long time_out = currentTime - mInitialTimeForBg;
                // After 100 ms of holding with movement, the next draw paints the bar background.
                if (time_out > DEFAULT_LONG_PRESS_TIMEOUT_FOR_BG) {
                    mIsTouchDown = true;
                }
                break;
                
        }  
        
        // The detector's result becomes this method's result, and the detector's callbacks queue
        // the actual down and move work.
        if (null != mDetector) {
            return mDetector.onTouchEvent(event);
        }
        return super.onTouchEvent(event);
    }

    private void removeAllMsgFromType(int t) {
    	if (null != mHandler) mHandler.removeMessages(t);
    }

    // Ends a bar gesture unless the drawer owns it. It schedules the prompt dismissal; if no
    // prompt is showing, it releases the highlight at once instead of waiting for that message.
    // Without a ListView set, it does nothing.
    private void sendUpMsg() {
    	if (mListView == null) return;

    	if (mIsDrawerShow || isHorizontalScrolling) {
            return;
        }
    	sendDismissPromptWindowMsg();
    	if (null == mPromptWindow || !mPromptWindow.isShowing()) {
    		mBlockSetCurrent = false;
    	}

    	mLastMotionY = -1;
    }

    private void sendDismissPromptWindowMsg() {
    	if (null != mHandler) {
    		Message msg = mHandler.obtainMessage(DISMISS_PROMPT_WINDOW);
    		// Two seconds after the last lift, the dismiss message closes the prompt.
    		if (null != msg) mHandler.sendMessageDelayed(msg, 2000);    		
    	}
    }

    // Queues the event's point, truncated to int, in arg1 and arg2 for mHandler. No message is
    // sent until setListView has supplied a list.
    private void sendTouchMsg(MotionEvent ev, int t) {
    	if(mListView == null) return;

    	if (null == ev) return;

    	if (null != mHandler) {
    		Message msg = mHandler.obtainMessage(t);
    		if (null != msg) {
    			msg.arg1 = (int) ev.getX();
    			msg.arg2 = (int) ev.getY();
    			mHandler.sendMessage(msg);
    			
    		}
    	}
    }
    
    // The order matters. Row geometry is rebuilt first, because every index below reads
    // mIndicatorTops. mIsDraw is set before addDrawerWindow, which needs the measured size. Then
    // come the touch band, the optional background, the indicator, every letter in enabled or
    // disabled paint, and finally the current letter in white on top of the indicator.
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mLocationViewWidth = getMeasuredWidth();
        mLocationViewHeight = getMeasuredHeight();
        
        checkVerticalPosition(canvas);
        mIsDraw = true;
        addDrawerWindow();
        if (mIsLeftMode) {
            mLocationViewXBegin = 0 - mLocationViewPadding;
            // In left mode the band runs from -30 to -30 + bar + 60: the bar plus 30 px on each
            // side.
            mLocationViewXEnd = mLocationViewXBegin + mScrollBarWidth + 2*mLocationViewPadding;// same padding on both sides
        } else {
        	updateLocationViewRect();
        }
        
        if (mIsDrawerShow || isEnableShowBg || mIsTouchDown) {
            if (mIsLeftMode) {
                mLocationViewBgRect.set(0, 0, mScrollBarWidth, mLocationViewHeight);
            } else {
                mLocationViewBgRect.set(mLocationViewWidth - mScrollBarWidth, 0, mLocationViewWidth, mLocationViewHeight);
            }
            mBladeViewBgDrawable.setBounds(mLocationViewBgRect);
            mBladeViewBgDrawable.draw(canvas);
        }
        
        int offsetX, otop, oIndicatorTop;
        if (mIsLeftMode) {
            // Centers the indicator in the bar column; with a 60 px bar and a 40 px indicator,
            // offsetX is 10, plus width - 60 in right mode.
            offsetX = (mScrollBarWidth - mIndicatorWidth) >> 1;
        } else {
            offsetX = ((mScrollBarWidth - mIndicatorWidth) >> 1) + (mLocationViewWidth - mScrollBarWidth);
        }
        
		// Subtracting (jumpSize - mIndicatorHeight) / 2 undoes the centering in mIndicatorTops and
		// gives the row top. The next line then centers a square of side mIndicatorWidth in the
		// row; for a row top of 92, a 74 px row and a 40 px indicator, otop is 109.
		oIndicatorTop = mIndicatorTops[mCurrentSection]- (jumpSize-mIndicatorHeight)/2;
		otop = oIndicatorTop + (jumpSize-mIndicatorWidth)/2;
		
		// The rectangle uses mIndicatorWidth for both sides, so the indicator is always a square.
		mIndicatorRect.set(offsetX, otop, offsetX + mIndicatorWidth, otop + mIndicatorWidth);
		
        mIndicatorDrawable.setBounds(mIndicatorRect);
        if (false == isEnableExtentBlade()) mIndicatorDrawable.draw(canvas);
        else {
        	// In extent-blade mode the indicator is only drawn on rows that hold a display entry.
        	if (isListSectionIndex(mCurrentSection)) 
        		mIndicatorDrawable.draw(canvas);
        }
        
        int centerWidth;
        if (mIsLeftMode) {
        	centerWidth = mScrollBarWidth >> 1;
        } else {
			centerWidth = (mScrollBarWidth >> 1) + (mLocationViewWidth - mScrollBarWidth);
        }       
       
        if (false == isEnableExtentBlade()) {
        	for (int i = 0; i < mFullSectionLen; i++) {
				int mtop = mIndicatorTops[i] - (jumpSize - mIndicatorHeight) / 2;
				// The baseline sits a third of the font size below the row middle, which centers
				// cap-height letters; with a 36 px font that is 12 px below the middle.
				int stringtop = mtop + jumpSize / 2+mSectionFontSize/3;
				if (mIsAbsent[i]) {
					canvas.drawText(mReplacedSections[i], centerWidth, stringtop, mDisableSectionPaint);
				} else {
					canvas.drawText(mReplacedSections[i], centerWidth, stringtop, mEnableSectionPaint);
				}        		
        	} 
        } else {
        	drawExtentBlade(canvas, centerWidth);
        }

 		setBackgroundResource(R.drawable.drawer_bg); 

        // draw current section text
        int currenttop = mIndicatorTops[mCurrentSection]- (jumpSize-mIndicatorHeight)/2;
        int currentstringtop = currenttop + jumpSize / 2 + mSectionFontSize/3;
        if (false == isEnableExtentBlade()) canvas.drawText(mReplacedSections[mCurrentSection], centerWidth, currentstringtop, mWhitePaint);
        else {
        	if (null != mDisplaySectionString && mCurrentSection < mDisplaySectionString.size()) {
        		String t1 = mDisplaySectionString.get(mCurrentSection);
        		if (false == TextUtils.isEmpty(t1)) {
        			canvas.drawText(t1, centerWidth, currentstringtop, mWhitePaint);
        		}
        	}
        }
        
    }


    // Rebuilds row geometry from the current height. The indicator size is first raised to the
    // drawable's intrinsic size. For height 2000: jumpSize is 2000 / 27 = 74 with 2 px left over;
    // with a 40 px indicator, topBegin is (2 + 34) / 2 = 18, so row i's indicator top is 18 + 74i.
    // Baselines start at 1 px plus the font size.
    private void checkVerticalPosition(Canvas canvas) {
    	int bladeViewHight = getHeight();
    	int baseBegin = 0;
    	int topBegin = 0;
    	
    	// **************************************************
		// The measure of drawable is calculating here, NOTE
		// that think about offer right size before rendering
		// **************************************************

		if (null != mIndicatorDrawable) {
			int height = mIndicatorDrawable.getIntrinsicHeight();
			int width = mIndicatorDrawable.getIntrinsicWidth();

			if (mIndicatorHeight < height)
				mIndicatorHeight = height;
			if (mIndicatorWidth < width)
				mIndicatorWidth = width;
		}
		
    	jumpSize = (bladeViewHight ) /EXTENT_BLADE_MAX_NUM;

         // measure the begin position of the indicator
    	topBegin += (bladeViewHight % EXTENT_BLADE_MAX_NUM + (jumpSize - mIndicatorHeight)) / 2;
         
        baseBegin = (bladeViewHight % EXTENT_BLADE_MAX_NUM)/2 + mSectionFontSize;
    	for (int i = 0; i < EXTENT_BLADE_MAX_NUM; i++) {    		
    		mSectionBaselines[i] = baseBegin + jumpSize * i;
    		mIndicatorTops[i] = topBegin + jumpSize * i;
    	}

    	// Screen-space visible bounds. The drawer window's y and the outside-touch test in
    	// DrawerViewContainer both read them.
    	getGlobalVisibleRect(mVisibleRect);

		// Set once from the visible height, with DEFAULT_OFFSET_MIN as the minimum: a 1600 px
		// visible rect gives 200. A result of exactly 7 is recomputed on the next draw.
		if (null != mVisibleRect && mDefaultOffset == DEFAULT_OFFSET_MIN) {
			mDefaultOffset = (mVisibleRect.bottom - mVisibleRect.top) / 8;
        	if (mDefaultOffset < DEFAULT_OFFSET_MIN) mDefaultOffset = DEFAULT_OFFSET_MIN;
    	}
    	
    }
    
    // True when the full section has an equal list section. Unlike getListSectionIndex, it does
    // not redirect absent letters. In extent-blade mode it is true for rows that hold a display
    // entry.
    private boolean isListSectionIndex(int fullIndex) {
    	if (false == isEnableExtentBlade()) {
    		for (int i = 0; i < mListSectionLen; i++) {
                if (mListSections[i] != null
                        && mFullSections[fullIndex].equals(mListSections[i])) {
                    return true;
                }
    		}
    	} else {
    		if (null != mDisplaySectionString) {
    			int n = mDisplaySectionString.size();
    			if (fullIndex < n) return true;
    		}
    	}
    	return false;
    }
    
    // Every extent-blade branch in this class is chosen by this result. As written it returns
    // false, so the full-section paths apply.
    private boolean isEnableExtentBlade() {
    	return false;
    }
    
    // Draws display entries on consecutive baselines in enabled paint. Null or empty entries are
    // skipped without using a row. A "." is raised 3 px so the dot sits nearer the row's middle.
    private void drawExtentBlade(Canvas canvas, int centerWidth) {
    	if (null == mDisplaySectionString) return;

    	int n = mDisplaySectionString.size();
    	if (0 == n) return;

    	int i = 0;
		float y = 0.0f;
    	
    	for (String t:mDisplaySectionString) {
    		if (null == t || t.length() == 0) continue;
    		
    		y = mSectionBaselines[i];
    		
    		if (".".equalsIgnoreCase(t)) {
    			y -= 3.f;
    		}
    		
    		canvas.drawText(t, centerWidth, y, mEnableSectionPaint);
    		
    		++i;
    	}
    }
    
    // Moves the highlight from outside a touch. listIndex is a list-section index unless
    // isFullIndex is set. With isCheckDrawerShow, the call is ignored while the drawer is out or
    // being dragged. Selecting the section already shown only records it. While a touch holds the
    // highlight, the clamped target is stored in mResurrectSection; otherwise it becomes current
    // and only the changed band is redrawn.
    private void setCurrentSection(int listIndex, boolean isCheckDrawerShow, boolean isFullIndex) {
    	if (mListSections == null) return;

    	if (isCheckDrawerShow && (mIsDrawerShow || isHorizontalScrolling)) {
            return;
        }
    	int fullIndex;
    	if (isFullIndex)
    		fullIndex = listIndex;
    	else
    		fullIndex = getFullSectionIndex(listIndex);
    	if (mCurrentSection == fullIndex) {
    		mResurrectSection = mCurrentSection;
    		return;
    	}

        if (mBlockSetCurrent) {
            mResurrectSection = fullIndex;
            if (mResurrectSection < 0) {
                mResurrectSection = 0;
            } else if (false == isEnableExtentBlade()) {
                if (mResurrectSection > mFullSectionLen - 1) {
                    mResurrectSection = mFullSectionLen - 1;
                }
            } else {
            	int n = getExtentBladeDisplayCount();
            	if (mResurrectSection >= n) mResurrectSection = n - 1;
            }
        } else {
            mOldSection = mCurrentSection;
            mCurrentSection = fullIndex;

            // An unmatched list section maps to -1 and is clamped to the first row; indices past
            // the end go to the last row.
            if (mCurrentSection < 0) {
                mCurrentSection = 0;
            } else  if (false == isEnableExtentBlade()) {
                if (mCurrentSection > mFullSectionLen - 1) {
                    mCurrentSection = mFullSectionLen - 1;
                }
            } else {
            	int n = getExtentBladeDisplayCount();
            	if (mCurrentSection >= n) mCurrentSection = n - 1;
            }

            redrawIfNeeded();
        }
    }

    // Finds the full-section index equal to a list section. It returns -1 for a negative index, an
    // empty list or no match. In extent-blade mode it returns the display entry that contains the
    // section's text.
    private int getFullSectionIndex(int listIndex) {
    	if (listIndex < 0) return -1;
    	if (mListSections == null || mListSections.length == 0) return -1;
    	
    	if (false == isEnableExtentBlade()) {
    		for (int i = 0; i < mFullSectionLen; i++) {
    			if (mFullSections[i].equals(mListSections[listIndex])) {
    				return i;
    			}
    		}
    		return -1;
    	}
    	else {
    		return getSectionFromDisplayString((String)mListSections[listIndex]);
    	}
    }
    
    private int getExtentBladeDisplayCount() {
    	if(null != mDisplaySectionString) return mDisplaySectionString.size();
    	return 0;
    }

    /**
     * This will invalidate just the rect for the current section or the old
     * section if the current section has changed. This has the possibility of
     * drawing half of a letter if you are scrolling quickly.
     */
    private void redrawIfNeeded(){
    	mRedrawRect.setEmpty();
    	if (mIndicatorTops[mCurrentSection] != mIndicatorTops[mOldSection]) {
    		if (mCurrentSection > mOldSection) {
    			mRedrawRect.set(0, mIndicatorTops[mOldSection], getWidth(),
    					mIndicatorTops[mCurrentSection] + mIndicatorHeight);
    		}
    		else {
    			mRedrawRect.set(0, mIndicatorTops[mCurrentSection], getWidth(),
    					mIndicatorTops[mOldSection] + mIndicatorHeight);
    		}
    	}

    	invalidate(mRedrawRect);
    }

	@Override
	public boolean onSingleTapConfirmed(MotionEvent e) {
		return true;
	}

	@Override
	public boolean onDoubleTap(MotionEvent e) {
		return true;
	}

	// The detector sends the second tap of a quick double tap here, so that tap still jumps like a
	// normal down and lift. Each branch removes pending down and move messages first, so even when
	// onDown also fires for the same press, at most one DOWN_MSG is queued.
	@Override
	public boolean onDoubleTapEvent(MotionEvent e) {
		int action = e.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
            	removeAllMsgFromType(DOWN_MSG);
            	removeAllMsgFromType(MOVE_MSG);            	
            	removeAllMsgFromType(DISMISS_PROMPT_WINDOW);
				sendTouchMsg(e, DOWN_MSG);
                break;
                
            case MotionEvent.ACTION_UP:
            	removeAllMsgFromType(DOWN_MSG);
            	removeAllMsgFromType(MOVE_MSG);            	
                sendUpMsg();
                break;
                
            case MotionEvent.ACTION_CANCEL:
            	removeAllMsgFromType(DOWN_MSG);
            	removeAllMsgFromType(MOVE_MSG);            	
                sendUpMsg();
                break;

            default:
                break;
        }
		return true;
	}

    // Each new press replaces any queued down, move or dismissal with a fresh down for this point.
    @Override
    public boolean onDown(MotionEvent event) {
		removeAllMsgFromType(DOWN_MSG);
		removeAllMsgFromType(MOVE_MSG);
		removeAllMsgFromType(DISMISS_PROMPT_WINDOW);

		sendTouchMsg(event, DOWN_MSG);

        return true;
    }

    @Override
    public void onShowPress(MotionEvent event) {
    	return;
    }
    
    @Override
    public boolean onSingleTapUp(MotionEvent event) {
        return true;
    }

    // The detector passes the gesture's first down as event and the current point as event2. A
    // step shorter than the indicator height is dropped when both points lie between the same pair
    // of baselines; with baselines 41 and 91, a drag from y 50 to y 80 stays in one section and
    // queues nothing.
    @Override
	public boolean onScroll(MotionEvent event, MotionEvent event2, float distanceX,
			float distanceY) {
    	// sourceY and destY are view coordinates, like the baselines. distanceY is the detector's
    	// step since the previous scroll callback.
    	float sourceY = 0, destY = 0;
        if (!mIsEnableMoveMsg) return true;

        if(null != event) sourceY = event.getY();
        if(null != event2) destY = event2.getY();

        // Cancel a pending prompt dismissal
        removeAllMsgFromType(DISMISS_PROMPT_WINDOW);
 
        // A zero step means no vertical movement, so the section cannot change.
        if ( 0 == distanceY) return true;

        // ignore small moves inside the same section
        if (Math.abs(distanceY) < mIndicatorHeight) {
        	if (false == isEnableExtentBlade()) {
        		for (int i = 1; i < mFullSectionLen; i++) {
             	   if (sourceY >= mSectionBaselines[i - 1] && sourceY < mSectionBaselines[i]
                        && destY >= mSectionBaselines[i - 1] && destY < mSectionBaselines[i]) {
             		   return true;
             	   }
        		}
        	} else {
        		if (dispatchExtentBladeDot((int)destY)) return true;
        	}
        }

        sendTouchMsg(event2, MOVE_MSG);
        
        return true;
    }

    @Override
    public void onLongPress(MotionEvent event) {
        if (mIsDrawerShow || isHorizontalScrolling) return;
    }

    // Unlike onScroll, the distance here is the whole drag from the first down to the lift, so the
    // same-section test compares where the gesture started and ended.
    @Override
	public boolean onFling(MotionEvent event, MotionEvent event2,
			float velocityX, float velocityY) {
        float sourceY = 0, destY = 0;
        float distanceY = 0;
        if (!mIsEnableMoveMsg) return true;
        if(null != event) sourceY = event.getY();
        if(null != event2) destY = event2.getY();
        
        distanceY = destY - sourceY;

        // Cancel a pending prompt dismissal
        removeAllMsgFromType(DISMISS_PROMPT_WINDOW);

        if ( 0 == distanceY) return true;

        // ignore small moves inside the same section
        if (Math.abs(distanceY) < mIndicatorHeight) {
        	if (false == isEnableExtentBlade()) {
        		for (int i = 1; i < mFullSectionLen; i++) {
             	   if (sourceY >= mSectionBaselines[i - 1] && sourceY < mSectionBaselines[i]
                        && destY >= mSectionBaselines[i - 1] && destY < mSectionBaselines[i]) {
             		   return true;
             	   }
        		}
        	} else {
        		if (dispatchExtentBladeDot((int)destY)) return true;
        	}
        }
        
        sendTouchMsg(event2, MOVE_MSG);

        return true;
    }

    // The drawer window is created once, and only when the drawer is enabled, the view has drawn,
    // and list info is set; removeDrawerWindow clears mWindowManager so it can be created again.
    private void addDrawerWindow() {
        if (!isEnableExtentBlade() && mEnableShowDrawerWindow && mIsDraw && mIsSetList) {
            if (null == mWindowManager) {
                getDrawerWindow(mExtentBladeContext);
            }
        }
    }
  
    // Adds a sub-window anchored to the list view's window token. It covers the right half of the
    // view (x = width / 2, width / 2 wide, full height) at the top of the visible rect. It starts
    // untouchable and unfocusable, so touches pass through to the list until
    // setWindowTouchEnable(true) after the drawer opens. The window token comes from mListView, so
    // setListView must have been called.
    private void getDrawerWindow(Context context) {
    	if (mListSections == null) return;

    	mWindowManager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
    	mWindowParams = new WindowManager.LayoutParams();

    	mWindowParams.type = WindowManager.LayoutParams.FIRST_SUB_WINDOW;
    	
        mWindowParams.token=mListView.getWindowToken();
        mWindowParams.format = PixelFormat.RGBA_8888;
        mWindowParams.gravity = Gravity.LEFT | Gravity.TOP;
        
        mWindowParamsX = mLocationViewWidth >> 1;
        mWindowParamsY = mVisibleRect.top;
        mWindowParams.x = mWindowParamsX;
        mWindowParams.y = mWindowParamsY;
        mWindowParamsWidth = mLocationViewWidth >> 1;
        mWindowParamsHeight = mLocationViewHeight;
        mWindowParams.width = mWindowParamsWidth;
        mWindowParams.height = mWindowParamsHeight;
              
        // Watching outside touches lets the container close the drawer when the user taps
        // elsewhere, and not-touch-modal lets touches outside the window reach the list.
        mWindowParams.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
        		| WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH
        		| WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
        		| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
        
        if (mViewContainer == null) {
        	mViewContainer = new DrawerViewContainer(context);
        }
        // Inflates the drawer layout into the container. The grid sizing inside uses the window
        // width and height set just above, so this has to follow them.
        mViewContainer.addView(context);
        
        // The container is added to the window manager only once; later calls reuse the attached
        // container.
        if (mViewContainer.getParent() == null) {
        	mWindowManager.addView(mViewContainer, mWindowParams);
        }
    }

    // Root of the drawer window. It sizes and lays out the drawer layout to fill itself and keeps
    // that layout scrolled out of view while the drawer is closed. It turns taps outside the
    // window into closing the drawer.
    class DrawerViewContainer extends ViewGroup {
        public DrawerViewContainer(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = getDefaultSize(0, widthMeasureSpec);
            int height = getDefaultSize(0, heightMeasureSpec);
            
            setMeasuredDimension(width, height);
            if (mDrawerLayout != null) {
                mDrawerLayout.measure(widthMeasureSpec, heightMeasureSpec);
            }
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            if (mDrawerLayout != null) {
                mDrawerLayout.layout(0, 0, r - l, b - t);
            }
            
            if (!mIsDrawerShow && !isHorizontalScrolling) {
                // scrollTo with -width moves the content a full width to the right, so the closed
                // drawer's content sits outside the window.
                mDrawerLayout.scrollTo(l - r, 0);
            }
        }

        /**
         * The drawer layout sees each event first. When it does not consume an event, the
         * container's default dispatch runs, and because onInterceptTouchEvent returns true, that
         * ends in onTouchEvent below.
         */
        @Override
        public boolean dispatchTouchEvent(MotionEvent ev) {
            if (mDrawerLayout.dispatchTouchEvent(ev)) {
                return false;
            } else {
                return super.dispatchTouchEvent(ev);
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            final int action = ev.getAction(); 

            switch (action & MotionEvent.ACTION_MASK) { 
                case MotionEvent.ACTION_OUTSIDE:
                	// Outside-touch coordinates are relative to this window, so the window origin
                	// is added to compare them with the visible rect and the bar band. A tap
                	// outside either closes the drawer with a roll; a tap on the bar only makes
                	// the window untouchable again.
                	float curX = ev.getX() + mWindowParamsX;
                	float curY = ev.getY() + mWindowParamsY;
                    if (curY < mVisibleRect.top || curY > mVisibleRect.bottom || curX < mLocationViewXBegin || curX > mLocationViewXEnd) {
                    	dismissDrawerWindowForSLding(true);
                    } else {
                        setWindowTouchEnable(false);
                    }
                    return true;
            }
            return true;
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            return true;
        }

        /**
         * Each call inflates a fresh drawer layout through getDrawerView and replaces
         * mDrawerLayout. The container adds it only if it has no parent yet.
         */
        public void addView(Context context) {
            getDrawerView(context);
            if (mDrawerLayout.getParent() == null) {
                addView(mDrawerLayout);
            }
        }

        /**
         * Any key closes the drawer at once. Keys only reach this window while
         * setWindowTouchEnable(true) has cleared FLAG_NOT_FOCUSABLE.
         */
        public boolean dispatchKeyEvent(KeyEvent event) {
        	dismissDrawerWindowForSLding(false);
        	return false;
        }
    }

    private View getDrawerView(Context context) {
        final LayoutInflater layoutInflater = LayoutInflater.from(context);
		mDrawerLayout = layoutInflater.inflate(R.layout.drawer_location_layout, null);
        mLeftTitle = (TextView)mDrawerLayout.findViewById(R.id.left_title);
        mTitle = (TextView)mDrawerLayout.findViewById(R.id.gv_title);
        mRightTitle = (TextView)mDrawerLayout.findViewById(R.id.right_title);
        mGridView = (GridView)mDrawerLayout.findViewById(R.id.gridView);
        
        // Column width rounded up: a 540 px window with 3 columns gives (540 + 2) / 3 = 180 px.
        mGridWidth = (mWindowParamsWidth + GRID_VIEW_DEFAULT_WIDTH_COUNT - 1)/GRID_VIEW_DEFAULT_WIDTH_COUNT;// column width, rounded up
        // Rows that fit below the title times columns: 2000 px high with a 54 dp title at density
        // 3 gives (2000 - 162) / 180 = 10 rows, so 30 cells.
        GRID_VIEW_DEFAULT_LEN = (mWindowParamsHeight - (int)(GRID_VIEW_DEFAULT_TITLE_HEIGHT * mScale))/mGridWidth * GRID_VIEW_DEFAULT_WIDTH_COUNT;// number of cells that fit below the title
       
        return mDrawerLayout; 
    }
    
    // Rolls the blade and drawer back to closed over 200 ms. It also blocks further touches until
    // the next ACTION_DOWN and makes the window untouchable, so input returns to the list.
    public void dismissDrawerWindowForSLding(boolean isDelay) {
    	startRolling(0, this, 200);
        mIsDrawerShow = false;
        if (isDelay && null != mHandlerForDrawer) {
            Message msg = mHandler.obtainMessage(1);
            mHandlerForDrawer.sendMessageDelayed(msg, 100);
        }

        mIsEnableTouch = false;
        mIsEnableMoveMsg = false;
        setWindowTouchEnable(false);
    }
    
    // Any running roll is stopped and replaced; a time of -1 keeps the previous duration.
    // mIsAutoScrolling makes onTouchEvent refuse events until run() finishes.
    public void startRolling(int dest, LocationView bv, int time) {
        mIsAutoScrolling = true;
        // IsRollingInterrupt is true only while no roll is running; run() clears it and sets it
        // again when it finishes. A roll still running is interrupted here: its next step is
        // dropped and the new roll goes on from its scroll x.
        removeCallbacks(mRolling);
        IsRollingInterrupt = true;
        if (mRolling == null) mRolling = new RollingRunnable();
        mRolling.setRollingParas(dest, bv);
        if (time > -1) mRolling.setRollingTime(time);
        // run() takes the first step at once and posts each next one for the following frame,
        // so the roll is drawn and the calling thread is not held.
        mRolling.run();
    }
    
    // Recomputes the window's origin and size from the current view size each time, so the drawer
    // follows size changes. Enabling clears the not-touchable and not-focusable flags so the grid
    // and key events work; disabling sets them so touches go to the list. Before the window
    // exists, this does nothing.
    private void setWindowTouchEnable(boolean isEnable) {
        if (null == mWindowParams || null == mWindowManager) return;

        mWindowParamsX = mLocationViewWidth >> 1;
        mWindowParamsY = mVisibleRect.top;
        mWindowParams.x = mWindowParamsX;
        mWindowParams.y = mWindowParamsY;
        mWindowParamsWidth = mLocationViewWidth >> 1;
        mWindowParamsHeight = mLocationViewHeight;
        mWindowParams.width = mWindowParamsWidth;
        mWindowParams.height = mWindowParamsHeight;

        if (isEnable) {
            mWindowParams.flags &= ~WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
            mWindowParams.flags &= ~WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        }else {
            mWindowParams.flags |= WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
            mWindowParams.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        }
        mWindowManager.updateViewLayout(mViewContainer, mWindowParams);
    }

    // Animates the scroll x of the blade and drawer toward DestX with mInterpolator, one step per
    // animation frame, for mDuration ms (450 unless set).
    private class RollingRunnable implements Runnable {
        private  int DestX = 0;
        private  long mStartTime;
        private  int mDuration = 450;
        private  float mDurationReciprocal;
        private  int mCurrX;
        private  int mStartX;
        private LocationView mBv;

        @Override
        public void run() {
            if (mBv == null) return;
            // A roll starts only while none is running; later steps go on from its start.
            if (IsRollingInterrupt) {
                mDurationReciprocal = 1.0f / mDuration;
                mStartTime = AnimationUtils.currentAnimationTimeMillis();

                mStartX = mBv.getScrollX();
                IsRollingInterrupt = false;
            }

            // One step a frame; the roll ends when the time is up or the target is reached.
            int timePassed = (int)(AnimationUtils.currentAnimationTimeMillis() - mStartTime);
            float x = timePassed * mDurationReciprocal;
            x = mInterpolator.getInterpolation(x);
            // Example: from 0 toward 540 with a 450 ms duration, after 225 ms t = 0.5 eases to
            // 0.96875, and x becomes round(0.96875 * 540) = 523.
            mCurrX = mStartX + Math.round(x * (DestX - mStartX));

            setDestX(mCurrX);

            if (timePassed < mDuration && mCurrX != DestX) {
                mBv.postOnAnimation(this);
                return;
            }
            // On the final step, a finished drawer drag is cleared, so the next touch on the bar
            // starts a fresh gesture.
            IsRollingInterrupt = true;
            if (isHorizontalScrolling) {
                isHorizontalScrolling = false;
                isEnableShowBg = false;
                mIsEnableMoveMsg = false;
                isLongPress = false;
                isMoveY = false;
            }
            mIsAutoScrolling = false;
        }

        public void setRollingParas(int d, LocationView bv) {
            DestX = d;
            mBv = bv;
        }

        public void setRollingTime(int time) {
            mDuration = time;
        }
    }
    
    // Scrolls the blade by d and the drawer by d minus the window width, so they move as one
    // piece. At d = 0 the drawer content is pushed fully right and hidden; at d = width / 2 the
    // drawer is at 0 and fully shown, with the bar drawn at its left edge.
    public void setDestX(int d) {
        scrollTo(d, 0);
        if (mDrawerLayout != null) {
            mDrawerLayout.scrollTo((d - mWindowParamsWidth), 0);
        }
    }
    
    // Maps the point to a full section the same way as the bar does, then shows that section in
    // the drawer.
    private void initShowDrawerWindow(float x, float y) {
        mFullSectionIndex = calcSectionIndex(x, y);
        updateDrawerWindow();
    }
    
    // The order matters: the side titles and list position are updated first, then the highlight
    // with the drawer check skipped, so it follows even while the drawer is open, and finally the
    // grid for the new section.
    private void updateDrawerWindow() {
    	initTextView();
    	
    	moveListToSection(mFullSectionIndex);
		setCurrentSection(mFullSectionIndex, false, true);
		initGridView();
    }

    // The middle title shows the drawer's section, and the side titles its neighbors, left empty
    // at the ends. Click listeners are set again on each update and step one section.
    private void initTextView() {
        if(mTitle != null && mFullSectionIndex < mFullSections.length) {
            mTitle.setText(mFullSections[mFullSectionIndex]);
        }

        if (mLeftTitle != null) {
            if(mFullSectionIndex - 1 >= 0 && mFullSectionIndex - 1 < mFullSections.length) {
                mLeftTitle.setText(mFullSections[mFullSectionIndex - 1]);
            } else {
                mLeftTitle.setText("");
            }
            mLeftTitle.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					gridViewSlideToTheLeft();
				}
			});
        }
        
        if(mRightTitle != null) {
            if(mFullSectionIndex + 1 < mFullSections.length) {
                mRightTitle.setText(mFullSections[mFullSectionIndex + 1]);
            } else {
                mRightTitle.setText("");
            }
            
            mRightTitle.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					gridViewSlideToTheRight();
				}
			});
        }
    }
    // Steps the drawer one section back; at the first section it does nothing.
    private void gridViewSlideToTheLeft() {
		if(mFullSectionIndex - 1 >= 0 && mFullSectionIndex - 1 < mFullSections.length) {
			mFullSectionIndex = mFullSectionIndex - 1;
			updateDrawerWindow();
		}		
	}
    // Steps the drawer one section forward; at the last section it does nothing.
    private void gridViewSlideToTheRight() {
		if(mFullSectionIndex + 1 < mFullSections.length) {
			mFullSectionIndex = mFullSectionIndex + 1;
			updateDrawerWindow();
		}
	}

    // Fills the grid with initials of the names in the current list section, from its first
    // position up to the next section's first position. A full section whose letter is absent gets
    // an empty grid. Names are reduced to their first character, with letters upper-cased, and
    // consecutive equal initials are merged into one cell by getNamePopupIndex.
    private void initGridView() {
    	if (mSortInfo == null) return;
        if (mFullSections == null || mFullSections.length < 0) return;
        if (mFullSectionIndex >= mFullSections.length || mFullSectionIndex < 0) return;

        ArrayList<String> nameList = mSortInfo.getDisplayNameList();
        
        int listSectionIndexCur = getListSectionIndex(mFullSectionIndex);
        int listSectionIndexNext = listSectionIndexCur;
        
        if ((mFullSectionIndex + 1) < mFullSections.length) {
        	listSectionIndexNext =  getListSectionIndex(mFullSectionIndex+1);
        } 
        // the current full section has no list section of its own
        int fullSectionIndexTmp = getFullSectionIndex(listSectionIndexCur);
        // Example: with list sections [A, C], full B resolves to list section 1, and so does full
        // C. Since list section 1 belongs to full C, B gets an empty grid. For the last full
        // section, both indices are equal but its own full index matches, so it proceeds.
        if (listSectionIndexCur == listSectionIndexNext && fullSectionIndexTmp != mFullSectionIndex) {
        	initGridViewAdapter(null);
        	return;	
        }
        int currentPosition = mSortInfo.getPositionForSection(listSectionIndexCur) +  mIndexerPadding;
        // The range end is the start of the next list section. A result of -1 is left unpadded,
        // and since it is not above 0, the method returns with the grid unchanged.
        int nextPosition = mSortInfo.getPositionForSection(listSectionIndexCur + 1);
        if (-1 != nextPosition) nextPosition +=  mIndexerPadding;

        if(nameList == null || nextPosition <= 0) {
        	return;
        }
        
        if (nextPosition < currentPosition) {
        	return;
        }

        String[] initials = null;
        
        // A null or empty name gets an empty initial, so each slot stays at its list position.
        if (nextPosition != currentPosition) {
            initials = new String[nextPosition-currentPosition];
            int j=0;
            for (int i = currentPosition; i < nextPosition; i++) {                
                String name = nameList.get(i);
                if (null == name || name.isEmpty()) {
                    initials[j++] = "";
                    continue;
                }
                // One-character initial: "anna" becomes "A", while digits and symbols stay as they
                // are.
                initials[j] = name.substring(0, 1);
                if (initials[j] != null && initials[j].length() > 0) {
                    char firstCh = initials[j].charAt(0);
                    if (Character.isLetter(firstCh)) initials[j] = initials[j].toUpperCase();
                }
                j++;
            }

        } else {
            // Equal positions still show the single name at currentPosition.
            initials = new String[1];
            String name = nameList.get(currentPosition);
            if (null != name && !name.isEmpty()) {
                initials[0] = name.substring(0, 1);
            }
        }
        
        mPopupShowName = getNamePopupIndex(initials, currentPosition);
        if(mPopupShowName == null) {
            return;
        }

        String[] showString = new String[mPopupShowName.size()];
        int index = 0;
        for (namePopupWindowNode node : mPopupShowName) {            
            // Cells show the trimmed initial, in the same order as mPopupShowName, so click
            // positions line up.
            showString[index++] = node.familyName.trim();
        }
        initGridViewAdapter(showString);
    }
    
    // Groups consecutive equal initials; each node keeps the initial, its count and its first list position.
	private List<namePopupWindowNode> getNamePopupIndex(String[] names, int startPosition) {
		if (names == null || names.length == 0 || startPosition < 0) return null;
		
		for (int m = 0; m < names.length; m++) {
			if (names[m] == null) return null;
		}

		String oldName = names[0].trim();
		List<namePopupWindowNode> temp = new ArrayList<namePopupWindowNode>();
		int tempCount = 0;
		int i =0;
		int tempStartPosition = startPosition;
		for (i = 0; i < names.length; i++) {
			if (oldName.equals(names[i])) {
				tempCount++;
			} else {
				if (i == 0) return null;
				namePopupWindowNode node = new namePopupWindowNode();
				node.familyName = names[i-1].trim();
				// tempStartPosition has already passed each counted name, so subtracting the count
				// gives the first position of the group.
				node.position = tempStartPosition - tempCount;
				node.count = tempCount;
				oldName = names[i].trim();
				tempCount = 1;
				temp.add(node);
			}
			tempStartPosition ++;
		}
		namePopupWindowNode node = new namePopupWindowNode();
		node.familyName = names[i-1].trim();
		node.position = tempStartPosition  - tempCount;
		node.count = tempCount;
		temp.add(node);
		return temp;
	}
    
    // A null list fills the grid with GRID_VIEW_DEFAULT_LEN empty cells whose clicks do nothing. A
    // shorter list is padded to the full grid. A longer one is padded to complete its last row;
    // for example, 31 names in 3 columns get 2 empty cells, for 33.
    private void initGridViewAdapter( String[] nameList) {
        ArrayAdapter<String> tempArrayAdapter = new ArrayAdapter<String>(getContext(), R.layout.drawer_gridview_item, R.id.grid_item_name);
        int length = GRID_VIEW_DEFAULT_LEN;
        if (nameList == null) {
            for(int i = 0; i < length; i++) { 
                tempArrayAdapter.add("");
            }
        } else {
        	for( String name : nameList ) {
	            tempArrayAdapter.add(name);
	        }
	        // pad with empty cells to fill the grid
	        if(nameList.length < length) {
	            for(int i = nameList.length; i < length; i++) { 
	                tempArrayAdapter.add("");
	            }
	        } else {// complete the last row
		        int lave = nameList.length % GRID_VIEW_DEFAULT_WIDTH_COUNT;
		        if (lave > 0) {
		        	for (int i = lave; i < GRID_VIEW_DEFAULT_WIDTH_COUNT; i++) {
		        		tempArrayAdapter.add("");
		        	}
		        }
	        }
        }
        mGridView.setAdapter(tempArrayAdapter);
        mGridView.setFocusable (true);
        // The touch listener returns false, so the grid still scrolls and reports clicks while
        // swipes are tracked.
        mGridView.setOnTouchListener(mGridViewOnTouchListener);    
        if (nameList == null) {
            mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position,
                        long id) {
                }
            });
        } else {
	        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	            @Override
	            public void onItemClick(AdapterView<?> parent, View view, int position,
	                    long id) {
	            	// Padding cells lie past the end of mPopupShowName and are ignored. A real
	            	// cell jumps the list to the first name of its group and closes the drawer.
	            	if (mPopupShowName == null || mPopupShowName.size() <= position) return;          	
	            	
	            	if (mPopupShowName.get(position) == null) return;
	            	moveListToPositionEx(mCurrentSection, mPopupShowName.get(position).position); 
	            	dismissDrawerWindowForSLding(false);
	            }
	        });
        }
    }
	 
    // A move counts as a page swipe when it is more than 50 dp sideways and the horizontal
    // distance is more than twice the vertical one. On lift, a swipe to the right shows the
    // previous section and a swipe to the left shows the next one.
    private View.OnTouchListener mGridViewOnTouchListener = new OnTouchListener() {
		
		@Override
		public boolean onTouch(View v, MotionEvent event) {
	        final int action = event.getAction(); 

	        switch (action & MotionEvent.ACTION_MASK) { 
	            case MotionEvent.ACTION_DOWN:{
	            	mIsGridViewChangePage = false;
	            	mGridViewPreMotionX = event.getX();
	            	mGridViewPreMotionY = event.getY();
	                break;
	            }
	            case MotionEvent.ACTION_MOVE: {
	            	
	            	float currentMotionX = event.getX();
	            	float currentMotionY = event.getY();
	            	if(mIsGridViewChangePage == false) {
		            	float distanceX = currentMotionX - mGridViewPreMotionX;
		            	float distanceY = currentMotionY - mGridViewPreMotionY;	            	
		                if (Math.abs(distanceX)*0.5 > Math.abs(distanceY) && Math.abs(distanceX) > (int)(GRID_VIEW_DEFAULT_MOVE_SHAKE * mScale)) {
		                	mIsGridViewChangePage = true;                		
		                }	            		
	            	}
	                break;
	            }
	            case MotionEvent.ACTION_UP:{
	            	if (mIsGridViewChangePage) {
	            		float upMotionX = event.getX();
	                    if (upMotionX > mGridViewPreMotionX) { 
	                    	mIsGridViewPageToLeft = true;
	                    } else {
	                    	mIsGridViewPageToLeft = false;
	                    }
	                    if(mIsGridViewPageToLeft) {
	                        gridViewSlideToTheLeft();
	                    } else {
	                    	gridViewSlideToTheRight();
	                    }
	            	}
	                break;	
	            }
	        }  
	        return false;
	        
		}
	};
	
	// Reports offsize + mListOffset to the listener. The two branches differ only when position
	// equals offsize, so both pass the same value. The section lookup above follows the current
	// prompt's dot state.
	private void moveListToPositionEx(int fullSection, int offsize) {
		int listSection = getListSectionIndex(fullSection);
		int position = 0;
		if (false == isEnableExtentBlade()) {
			position = mSortInfo.getPositionForSection(listSection);  	
		} else {		
			if(!mIsExtentBladeDot)
				position = mSortInfo.getPositionForSection(getExtentBladeSection(listSection));
			else
				position = mSortInfo.getPositionForSection(getExtentBladeDotSection(listSection, mExtentBladeDotSubIndex));  	
		} 
		
		if (position != offsize) mListMoveListener.onListOffsetChange(offsize + mListOffset);
		else mListMoveListener.onListOffsetChange(position + mListOffset);
		}

	// Tracks a drag that pulls the drawer out sideways. It returns false on every path, so the
	// bar's normal gesture handling still runs. A horizontal slide starts after a long press,
	// while the drawer is out, or before the finger has moved 40 dp vertically. Once it starts, it
	// cancels the list's own gesture and scrolls the blade and drawer with the finger.
	private boolean onTouchEventForSliding(MotionEvent ev) {
        final int action = ev.getAction() & MotionEvent.ACTION_MASK;

        switch (action) {
            case MotionEvent.ACTION_DOWN:{  
            	isHorizontalScrolling = false;
            	isEnableShowBg = false;
            	isLongPress = false;
            	isMoveY = false;
                float x = ev.getX();
                mPreMotionX = x;
                mInitMotionX = x;
                mPreTimeX = x;
                float y = ev.getY();
                mPreMotionY = y;
                mInitMotionY = y;
                mPreTimeY = y;
                mInitialTime = ev.getEventTime();
                break;
            }
            
            case MotionEvent.ACTION_MOVE:{
                float currentMotionX = ev.getX();
                float currentMotionY = ev.getY();
                int maxX;
                if(mIsDrawerShow){
                    // The finger x is clamped so the drawer cannot be pulled past its full width;
                    // with a 540 px window and a down at 1050, x stops at 510 and scrollX peaks at
                    // 540.
                    maxX = (int) mInitMotionX;
                } else{
                    maxX = (int) mInitMotionX - mWindowParamsWidth;
                }              
                if (currentMotionX < maxX) {
                    currentMotionX = maxX;
                }
                
                long currentTime;
                if (!isLongPress) {
                	if (!mIsDrawerShow) {
                		float distanceX = currentMotionX - mPreTimeX;
                		float distanceY = currentMotionY - mPreTimeY;
                		float distancePadding = currentMotionX - mInitMotionX;
                		currentTime = ev.getEventTime();
                		// A long press needs the finger to stay within the jitter distance of its
                		// last rest point and within the slide distance of the start for more than
                		// 150 ms. Any larger step resets the timer and the rest point.
                		if (Math.abs(distanceX) < mLongPressPadding && Math.abs(distanceY) < mLongPressPadding
                				 && Math.abs(distancePadding) < mScrollingPadding) {
                			long time_out = currentTime - mInitialTime;
                			if (time_out > DEFAULT_LONG_PRESS_TIMEOUT) {
                				isLongPress = true;
                			}
                		} else {
                			mInitialTime = currentTime;
                			mPreTimeX = currentMotionX;
                			mPreTimeY = currentMotionY;
                		}
                	}
                }
                if (!isMoveY) {
                	float distanceY = currentMotionY - mInitMotionY;
                	if (Math.abs(distanceY) > mMoveTypePadding) {
                		isMoveY = true;
                	}
                }
                if (!isHorizontalScrolling && (isLongPress || mIsDrawerShow || !isMoveY)) {
                	float distanceX = currentMotionX - mPreMotionX;
                	float distanceY = currentMotionY - mPreMotionY;
                	if (Math.abs(distanceX) * 0.5 > Math.abs(distanceY) && Math.abs(distanceX) > mScrollingPadding) {
                        isHorizontalScrolling = true;  
                        isEnableShowBg = true;
                        if(!mIsDrawerShow)
                        initShowDrawerWindowAndDismissPopupWindow(currentMotionX, currentMotionY);
                        
                        ViewParent parent = getParent();
                        // Once the slide starts, parents are asked not to steal the gesture, so a
                        // scrolling container cannot take it back.
                        if(parent != null) parent.requestDisallowInterceptTouchEvent(true);
                    }
                }
                if (isHorizontalScrolling) {
                    // cancel the list's own handling of this gesture
                    final MotionEvent cancelEvent = MotionEvent.obtain(ev);
                    // A copy of the event marked as cancel, keeping the pointer index, ends the
                    // list's own scroll or click for this gesture before the slide moves the
                    // views.
                    cancelEvent.setAction(MotionEvent.ACTION_CANCEL | 
                            (ev.getActionIndex() << MotionEvent.ACTION_POINTER_INDEX_SHIFT));                   
                    if(mListView != null) mListView.onTouchEvent(cancelEvent);
                    cancelEvent.recycle();
                    int scrollX;
                    if (mIsDrawerShow) {
                        // While the drawer is out, the scroll starts from width / 2, and dragging
                        // right reduces it toward closed.
                        scrollX = (int) (mInitMotionX - currentMotionX + mWindowParamsWidth);
                    } else {
                        scrollX = (int) (mInitMotionX - currentMotionX);
                    }
                    
                    scrollTo(scrollX, 0);   
                    if(mDrawerLayout!=null) mDrawerLayout.scrollTo(scrollX - mWindowParamsWidth, 0);
                }
                if(isHorizontalScrolling) mPreMotionX = currentMotionX;
                mPreMotionY = currentMotionY;
                
                break;
            }
            case MotionEvent.ACTION_UP:{
                if (isHorizontalScrolling) {

                    float currentMotionX = ev.getX();
                    
                    ViewParent parent = getParent(); 
                    if (parent != null) parent.requestDisallowInterceptTouchEvent(false);

                    // Multiplication binds tighter than the shift, so the threshold is three
                    // quarters of the width: 810 px for 1080. Releasing to the right of it rolls
                    // closed; releasing anywhere else rolls open to width / 2 and makes the window
                    // touchable.
                    if(currentMotionX > mLocationViewWidth*3>>2 ) {
                        startRolling(0, this, 450);
                        mIsDrawerShow = false;
                        setWindowTouchEnable(false);
                    } else {
                        startRolling(mLocationViewWidth>>1, this, 450);
                        mIsDrawerShow = true;
                        setWindowTouchEnable(true);
                    }
                } else {
                    // A lift without a slide leaves the window's touchability as the drawer state
                    // requires.
                    if (mIsDrawerShow) {
                    	setWindowTouchEnable(true);
                    } else {
                    	setWindowTouchEnable(false);
                    }
                }
                
                isEnableShowBg = false;
                isLongPress = false;
                isMoveY = false;
                
                updateLocationViewRect();
                break;
            }
            
            default:
                break;
        }

        return false;
    }
	
    private void initShowDrawerWindowAndDismissPopupWindow(float x, float y) {
        dismissPopupWindow();
        initShowDrawerWindow(x, y);
    }
    
    // Closes the prompt at once instead of after the delay, releases the highlight, and cancels
    // any queued dismissal.
    public void dismissPopupWindow() {
    	if (mPromptWindow != null) {
    		mPromptWindow.dismiss();
    		isNeedShowPopupWindow = false;
    		mPromptWindow = null;
    		mBlockSetCurrent = false;
    		removeAllDismissMsg();
    	}
    }
    private void removeAllDismissMsg() {
    	if (null != mHandler) mHandler.removeMessages(DISMISS_PROMPT_WINDOW);
    }
    
    // Closes the drawer at once, without a roll. The window stays attached but untouchable, and
    // the drawer content is scrolled off by the window width. Touch stays disabled until the next
    // ACTION_DOWN.
    public void dismissDrawerWindow(boolean isDelay) {
		scrollTo(0, 0);
		mIsDrawerShow = false;
        if (isDelay && null != mHandlerForDrawer) {
            Message msg = mHandler.obtainMessage(1);
            mHandlerForDrawer.sendMessageDelayed(msg, 100);
        }

        isHorizontalScrolling = false;
        mIsEnableTouch = false;
        mIsEnableMoveMsg = false;
        isEnableShowBg = false;
        if (mDrawerLayout != null) {
        	mDrawerLayout.scrollTo(-mWindowParamsWidth, 0);  
        }
        setWindowTouchEnable(false);
    }
    
    // Detaches the drawer window and forgets the window manager, so addDrawerWindow builds a new
    // window on the next down or draw.
    private void removeDrawerWindow() {
    	if (null != mWindowManager) {   
            if (mViewContainer != null) {
                mWindowManager.removeView(mViewContainer);
                mViewContainer = null;
            }
            mWindowManager = null;
    	}
    }

    // With width 1080, a 60 px bar and 30 px padding: closed gives a band from 990 to 1140; open
    // gives 450 to 570, around the bar drawn next to the drawer.
    private void updateLocationViewRect() {
        if (mIsDrawerShow) {
            mLocationViewXBegin = (mLocationViewWidth>>1) - mScrollBarWidth - mLocationViewPadding;
            mLocationViewXEnd = mLocationViewXBegin + mScrollBarWidth + 2*mLocationViewPadding;
            
            } else {
            mLocationViewXBegin = mLocationViewWidth - mScrollBarWidth - mLocationViewPadding;
            mLocationViewXEnd = mLocationViewWidth + 2*mLocationViewPadding;

        }
    }
    
    // Receives a list position, already shifted by mListOffset, each time the bar or drawer wants
    // the list moved.
    public interface ListMoveListener {
    	public void onListOffsetChange(int offset);
    }

	// One map per display entry, from list-section index to section text. TreeMap keeps the keys
	// ascending, so the first entry is the lowest list section merged into that entry.
	private ArrayList<TreeMap<Integer, String>> mSectionSubIndex = null;
	public ListMoveListener mListMoveListener;

	// Empties the display entries. The section maps are cleared only when list info has been set.
	private void clearExtentBlade() {
		if (null != mDisplaySectionString) mDisplaySectionString.clear();

		if (null != mSortInfo) {
			for (TreeMap<Integer, String> i:mSectionSubIndex) {
        	  if (null != i) i.clear();
			}
			mSectionSubIndex.clear();
		}
	}
	
    // Rebuilds display entries and section maps from the current list sections; it returns at once
    // outside extent-blade mode.
    private void initExtentBlade() {
    	if (false == isEnableExtentBlade()) return;
    	
    	if (null == mDisplaySectionString) mDisplaySectionString = new ArrayList<String>(EXTENT_BLADE_MAX_NUM);
    	else mDisplaySectionString.clear();
    	
    	if (null == mSectionSubIndex) mSectionSubIndex = new ArrayList<TreeMap<Integer, String>>(EXTENT_BLADE_MAX_NUM);
    	else mSectionSubIndex.clear();
    	
		calcDisplayMath();
    }
    
    // Merges surplus list sections into "." entries so that the blade shows at most 27 items.
    private void calcDisplayMath() {
    	if (null == mListSections || 0 == mListSections.length) return;
    	
    	int i = 0, j = 0, n = mListSections.length, m = 0, y = 0;
    	TreeMap<Integer, String> item = null;
    	String s = null;
    	
    	if (n <= EXTENT_BLADE_MAX_NUM) {
    		for (i = 0; i < n; i++) {
        		s = mListSections[i].toString();
        		addToDisplaySection(s);
        		item = newSectionSubMap();
        		item.put(i, s);
    		}
    	} else if (n <= 29){
    		for (i = 0; i < n; i++) {
        		// Example: n = 28 makes one dot at index 13 holding sections 13 and 14, leaving 13
        		// entries before it and 13 after: 27 in all.
        		if (i == 13) {
            		addToDisplaySection(".");
            		item = newSectionSubMap();
            		for (j = 0; j < n - EXTENT_BLADE_MAX_NUM + 1; j++) {
                		
                		s = mListSections[i].toString();
                		item.put(i, s);
                		++i;
            		}
            		--i;
        		} else {
            		s = mListSections[i].toString();
            		addToDisplaySection(s);
            		item = newSectionSubMap();
            		item.put(i, s);
        		}
    		}    		
    	} else if (n <= 31){
    		for (i = 0; i < n; i++) {
    			if (i == 8) {
    				addToDisplaySection(".");
    				item = newSectionSubMap();
    				for (j = 0; j < EXTENT_BLADE_DOT_ITEM_NUM; j++) {
    					s = mListSections[i].toString();
                		item.put(i, s);
                		++i;
                		++y;
    				}
    				--i;
    			} else if (i == 17 + y - 1) {
            		addToDisplaySection(".");
            		item = newSectionSubMap();
            		for (j = 0; j < n - 25 - y; j++) {
                		
                		s = mListSections[i].toString();
                		item.put(i, s);
                		++i;
            		}
            		--i;
        		} else {
            		s = mListSections[i].toString();
            		addToDisplaySection(s);
            		item = newSectionSubMap();
            		item.put(i, s);
        		}
    		}
    	} else if (n <= 33){
    		for (i = 0; i < n; i++) {
    			if (i == 8 || i == 19 || i == 30) {
    				addToDisplaySection(".");
    				item = newSectionSubMap();
    				if (i == 30) {
                		for (j = 0; j < n - 24 - y; j++) {
                    		
                    		s = mListSections[i].toString();
                    		item.put(i, s);
                    		++i;
                		}
                		--i;
    				} else {
    					for (j = 0; j < EXTENT_BLADE_DOT_ITEM_NUM; j++) {
        					s = mListSections[i].toString();
    	            		item.put(i, s);
    	            		++i;
    	            		++y;
        				}
        				--i;
    				}    				
    			} else {
    				s = mListSections[i].toString();
            		addToDisplaySection(s);
            		item = newSectionSubMap();
            		item.put(i, s);
    			}
    		}
    	} else if (n <= 35){
    		int[] tempValues = {5, 13, 21, 29};
    		for (i = 0; i < n; i++) {
    			if (findItemInIntArray(i, tempValues)) {
    				addToDisplaySection(".");
    				item = newSectionSubMap();
    				if (i == 29) {
                		for (j = 0; j < n - 23 - y; j++) {
                    		
                    		s = mListSections[i].toString();
                    		item.put(i, s);
                    		++i;
                		}
                		--i;
    				} else {
    					for (j = 0; j < EXTENT_BLADE_DOT_ITEM_NUM; j++) {
        					s = mListSections[i].toString();
    	            		item.put(i, s);
    	            		++i;
    	            		++y;
        				}
        				--i;
    				}    				
    			} else {
    				s = mListSections[i].toString();
            		addToDisplaySection(s);
            		item = newSectionSubMap();
            		item.put(i, s);
    			}
    		}
    	} else if (n <= 37){
    		int[] tempValues = {4, 11, 18, 25, 32};
    		for (i = 0; i < n; i++) {
    			if (findItemInIntArray(i, tempValues)) {
    				addToDisplaySection(".");
    				item = newSectionSubMap();
    				if (i == 32) {
                		for (j = 0; j < n - 22 - y; j++) {
                    		
                    		s = mListSections[i].toString();
                    		item.put(i, s);
                    		++i;
                		}
                		--i;
    				} else {
    					for (j = 0; j < EXTENT_BLADE_DOT_ITEM_NUM; j++) {
        					s = mListSections[i].toString();
    	            		item.put(i, s);
    	            		++i;
    	            		++y;
        				}
        				--i;
    				}    				
    			} else {
    				s = mListSections[i].toString();
            		addToDisplaySection(s);
            		item = newSectionSubMap();
            		item.put(i, s);
    			}
    		}
    	} else if (n <= 39){
    		int[] tempValues = {3, 9, 15, 21, 27, 33};
    		for (i = 0; i < n; i++) {
    			if (findItemInIntArray(i, tempValues)) {
    				addToDisplaySection(".");
    				item = newSectionSubMap();
    				
    				if (i == 33) {
                		for (j = 0; j < n - 21 - y; j++) {
                    		
                    		s = mListSections[i].toString();
                    		item.put(i, s);
                    		++i;
                		}
                		--i;
    				} else {
    					for (j = 0; j < EXTENT_BLADE_DOT_ITEM_NUM; j++) {
        					s = mListSections[i].toString();
    	            		item.put(i, s);
    	            		++i;
    	            		++y;
        				}
        				--i;
    				}   
    			} else {
    				s = mListSections[i].toString();
            		addToDisplaySection(s);
            		item = newSectionSubMap();
            		item.put(i, s);
    			}
    		}
    	} else if (n <= 41){
    		int[] tempValues = {2, 7, 12, 17, 22, 27, 32};
    		for (i = 0; i < n; i++) {
    			if (findItemInIntArray(i, tempValues)) {
    				addToDisplaySection(".");
    				item = newSectionSubMap();
    				
    				if (i == 32) {
                		for (j = 0; j < n - 20 - y; j++) {
                    		
                    		s = mListSections[i].toString();
                    		item.put(i, s);
                    		++i;
                		}
                		--i;
    				} else {
    					for (j = 0; j < EXTENT_BLADE_DOT_ITEM_NUM; j++) {
        					s = mListSections[i].toString();
    	            		item.put(i, s);
    	            		++i;
    	            		++y;
        				}
        				--i;
    				}   
    			} else {
    				s = mListSections[i].toString();
            		addToDisplaySection(s);
            		item = newSectionSubMap();
            		item.put(i, s);
    			}
    		}
    	} else if (n <= 43){
    		int[] tempValues = {2, 7, 12, 17, 22, 27, 32, 37};
    		for (i = 0; i < n; i++) {
    			if (findItemInIntArray(i, tempValues)) {
    				addToDisplaySection(".");
    				item = newSectionSubMap();
    				
    				if (i == 37) {
                		for (j = 0; j < n - 19 - y; j++) {
                    		
                    		s = mListSections[i].toString();
                    		item.put(i, s);
                    		++i;
                		}
                		--i;
    				} else {
    					for (j = 0; j < EXTENT_BLADE_DOT_ITEM_NUM; j++) {
        					s = mListSections[i].toString();
    	            		item.put(i, s);
    	            		++i;
    	            		++y;
        				}
        				--i;
    				}   
    			} else {
    				s = mListSections[i].toString();
            		addToDisplaySection(s);
            		item = newSectionSubMap();
            		item.put(i, s);
    			}
    		}
    	} else if (n <= 45){
    		int[] tempValues = {2, 7, 12, 17, 22, 27, 32, 37, 42};
    		for (i = 0; i < n; i++) {
    			if (findItemInIntArray(i, tempValues)) {
    				addToDisplaySection(".");
    				item = newSectionSubMap();
    				
    				if (i == 42) {
                		for (j = 0; j < n - 18 - y; j++) {
                    		
                    		s = mListSections[i].toString();
                    		item.put(i, s);
                    		++i;
                		}
                		--i;
    				} else {
    					for (j = 0; j < EXTENT_BLADE_DOT_ITEM_NUM; j++) {
        					s = mListSections[i].toString();
    	            		item.put(i, s);
    	            		++i;
    	            		++y;
        				}
        				--i;
    				}   
    			} else {
    				s = mListSections[i].toString();
            		addToDisplaySection(s);
            		item = newSectionSubMap();
            		item.put(i, s);
    			}
    		}
    	} else if (n <= 47){
    		int[] tempValues = {1, 5, 9, 13, 17, 21, 25, 29, 33, 37};
    		for (i = 0; i < n; i++) {
    			if (findItemInIntArray(i, tempValues)) {
    				addToDisplaySection(".");
    				item = newSectionSubMap();
    				
    				if (i == 37) {
                		for (j = 0; j < n - 17 - y; j++) {
                    		
                    		s = mListSections[i].toString();
                    		item.put(i, s);
                    		++i;
                		}
                		--i;
    				} else {
    					for (j = 0; j < EXTENT_BLADE_DOT_ITEM_NUM; j++) {
        					s = mListSections[i].toString();
    	            		item.put(i, s);
    	            		++i;
    	            		++y;
        				}
        				--i;
    				}   
    			} else {
    				s = mListSections[i].toString();
            		addToDisplaySection(s);
            		item = newSectionSubMap();
            		item.put(i, s);
    			}
    		}
    	} else if (n <= 49){
    		int[] tempValues = {1, 5, 9, 13, 17, 21, 25, 29, 33, 37, 41};
    		for (i = 0; i < n; i++) {
    			if (findItemInIntArray(i, tempValues)) {
    				addToDisplaySection(".");
    				item = newSectionSubMap();
    				
    				if (i == 41) {
                		for (j = 0; j < n - 16 - y; j++) {
                    		
                    		s = mListSections[i].toString();
                    		item.put(i, s);
                    		++i;
                		}
                		--i;
    				} else {
    					for (j = 0; j < EXTENT_BLADE_DOT_ITEM_NUM; j++) {
        					s = mListSections[i].toString();
    	            		item.put(i, s);
    	            		++i;
    	            		++y;
        				}
        				--i;
    				}   
    			} else {
    				s = mListSections[i].toString();
            		addToDisplaySection(s);
            		item = newSectionSubMap();
            		item.put(i, s);
    			}
    		}
    	} else if (n <= 51){
    		int[] tempValues = {1, 5, 9, 13, 17, 21, 25, 29, 33, 37, 41, 45};
    		for (i = 0; i < n; i++) {
    			if (findItemInIntArray(i, tempValues)) {
    				addToDisplaySection(".");
    				item = newSectionSubMap();
    				
    				if (i == 45) {
                		for (j = 0; j < n - 15 - y; j++) {
                    		
                    		s = mListSections[i].toString();
                    		item.put(i, s);
                    		++i;
                		}
                		--i;
    				} else {
    					for (j = 0; j < EXTENT_BLADE_DOT_ITEM_NUM; j++) {
        					s = mListSections[i].toString();
    	            		item.put(i, s);
    	            		++i;
    	            		++y;
        				}
        				--i;
    				}   
    			} else {
    				s = mListSections[i].toString();
            		addToDisplaySection(s);
            		item = newSectionSubMap();
            		item.put(i, s);
    			}
    		}
    	} else if (n <= 63){
    		int[] tempValues = {1, 5, 9, 13, 17, 21, 25, 29, 33, 37, 41, 45, 49};
    		for (i = 0; i < n; i++) {
    			if (findItemInIntArray(i, tempValues)) {
    				addToDisplaySection(".");
    				item = newSectionSubMap();
    				
    				if (i == 49) {
                		for (j = 0; j < n - 14 - y; j++) {
                    		
                    		s = mListSections[i].toString();
                    		item.put(i, s);
                    		++i;
                		}
                		--i;
    				} else {
    					for (j = 0; j < EXTENT_BLADE_DOT_ITEM_NUM; j++) {
        					s = mListSections[i].toString();
    	            		item.put(i, s);
    	            		++i;
    	            		++y;
        				}
        				--i;
    				}   
    			} else {
    				s = mListSections[i].toString();
            		addToDisplaySection(s);
            		item = newSectionSubMap();
            		item.put(i, s);
    			}
    		}
    	} else {
    		
    		// For large lists each early dot absorbs m sections; n = 80 gives m = (80 - 14) / 13 =
    		// 5.
    		m = (n - 14) / 13;
    		int[] tempValues = {1, 5, 9, 13, 17, 21, 25, 29, 33, 37, 41, 45, 49};
    		for (i = 0; i < n; i++) {
    			if (findItemInIntArray(i, tempValues)) {
    				addToDisplaySection(".");
    				item = newSectionSubMap();
    				
    				if (i == 49) {
                		for (j = 0; j < n - 14 - y; j++) {
                    		
                    		s = mListSections[i].toString();
                    		item.put(i, s);
                    		++i;
                		}
                		--i;
    				} else {
    					
    					for (j = 0; j < m; j++) {
        					s = mListSections[i].toString();
    	            		item.put(i, s);
    	            		++i;
    	            		++y;
        				}
        				--i;
    				}   
    			} else {
    				s = mListSections[i].toString();
            		addToDisplaySection(s);
            		item = newSectionSubMap();
            		item.put(i, s);
    			}
    		}
    	}
    }
    
    // Appends a new map. Display entries and maps are appended in pairs, so a map's index matches
    // its entry's row.
    private TreeMap<Integer, String> newSectionSubMap() {
  	  TreeMap<Integer, String> item = null;

  	  if (null == mSectionSubIndex) mSectionSubIndex = new ArrayList<TreeMap<Integer, String>>(EXTENT_BLADE_MAX_NUM);

  	  item = new TreeMap<Integer, String>();
  	  mSectionSubIndex.add(item);

  	  return item;
    }
    
    private void addToDisplaySection(String s) {
    	if (null == s || 0 == s.length()) return;
    	
    	if (null == mDisplaySectionString) mDisplaySectionString = new ArrayList<String>(EXTENT_BLADE_MAX_NUM);

    	mDisplaySectionString.add(s);
    }
    
    private boolean findItemInIntArray(int value, int[] values) {
    	if (null == values) return false;

    	for (int i = 0; i < values.length; ++i) {
    		if (values[i] == value) return true;
    	}

    	return false;
    }

    // Handles a scroll that stays in the same row as the last handled point. A merged entry then
    // picks the merged section under the finger's position within the row and updates the prompt
    // and list. A true result tells the scroll callbacks not to queue a move; it is also true when
    // the current entry has zero or one section.
    private boolean dispatchExtentBladeDot(int y) {
    	boolean r = false;
    	if (null == mDisplaySectionString || 0 == mDisplaySectionString.size()) return false;

    	int n = mDisplaySectionString.size(), m = 0, s = 0;
    	for (int i = 1; i < n; i++) {
            if (y >= mSectionBaselines[i - 1] && y < mSectionBaselines[i]
                     && mLastMotionY >= mSectionBaselines[i - 1] && mLastMotionY < mSectionBaselines[i]) {
            	r = true;
            	m = mSectionBaselines[i] - mSectionBaselines[i - 1];
            	s = mSectionBaselines[i - 1];
            	break;
            }
        }
    	
    	n = getExtentBladeSectionSubCount(mCurrentSection);
    	if (0 == n) return true;
    	else if (1 == n) {
    		setPromptText(mCurrentSection, 0);
			showPromptWindow(mCurrentSection);
			moveListToSection(mCurrentSection);
    	    invalidate();
			return true;
    	}
    	
    	if (m > 0 && isExtentBladeDotItem(mCurrentSection)) {
			setPromptText(mCurrentSection, 
					getExtentBladeDotSubIndex(y, s, m, mCurrentSection));
			showPromptWindow(mCurrentSection);
			moveListToSection(mCurrentSection);
    	    redrawIfNeeded();
    	}
        
        return r;
    }
    
    private boolean isExtentBladeDotItem(int section) {
  	  if (null == mSectionSubIndex || 0 == mSectionSubIndex.size()) return false;

  	  boolean r = false;
  	  TreeMap<Integer, String> item = null;
  	  int n = mSectionSubIndex.size();

  	  if (section >= n) return false;

  	  item = mSectionSubIndex.get(section);
  	  if (null != item && item.size() > 1) r = true; 

  	  return r;
    }
    
    // Splits the row height m into n equal parts and returns the part holding y. Example: m = 50
    // and n = 3 give 16 px parts; y - s = 20 gives 1, and 40 falls at or past 32 and gives 2.
    private int getExtentBladeDotSubIndex(int y, int s, int m, int section) {
  	  int n, h, r = 0, item_h;
  	  
  	  n = getExtentBladeSectionSubCount(section);
  	  if (n <= 1) return 0;

  	  item_h = m/n;
  	  h = y - s;
  	  for (int i = 1; i < n; i++) {
  		  if (h >= (i - 1)*item_h && h < i*item_h) {
  			  r = i - 1;
  			  break;
  		  } else if (h >= (n - 1)*item_h && h <= m) {
  			  r = n - 1;
  			  break;
  		  }
  	  }
  	  
  	  return r;
    }
    
    private int getExtentBladeSectionSubCount(int section) {
  	  if (null == mSectionSubIndex || 0 == mSectionSubIndex.size()) return 0;

  	  int n = mSectionSubIndex.size();
  	  
  	  if (section >= n) return 0;

  	  int r = 0;
  	  TreeMap<Integer, String> item = null;

  	  item = mSectionSubIndex.get(section);
  	  if (null != item) r = item.size(); 
  	  
  	  return r;
    }
    
    // Shows the text of the entry's first merged section, the lowest list index.
    private void setExtentBladePromptText(TextView title, int section) {
  	  if (null == title || null == mSectionSubIndex) return;

  	  int n = mSectionSubIndex.size();

  	  if (section >= n) return;
  	  TreeMap<Integer, String> item = null;

  	  item = mSectionSubIndex.get(section);
  	  if (null != item && item.size() > 0) {
  		Iterator<Map.Entry<Integer, String>> i = item.entrySet().iterator();
  		String t = i.next().getValue();
  		if (null != t && t.length() > 0) title.setText(t);
  	  }
    }
    
    // Shows the text of the subIndex-th merged section in key order; nothing changes if subIndex
    // is past the end.
    private void setExtentBladePromptDotText(TextView title, int section, int subIndex) {
  	  if (null == title || null == mSectionSubIndex) return;

  	  int n = mSectionSubIndex.size();

  	  if (section >= n) return;
  	  TreeMap<Integer, String> item = null;

  	  item = mSectionSubIndex.get(section);
  	  if (null != item && item.size() > 0) {
  		 Iterator<Map.Entry<Integer, String>> iter = item.entrySet().iterator();
  		 Map.Entry<Integer, String> i = null;
  		 int j = 0;
  		 String t = null;
  		 
  		 while (iter.hasNext()) {
  			 i = iter.next();
  			 if (j == subIndex) {
  				 if (null != i) {
  					 t = i.getValue();	
  	  				 if (null != t && t.length() > 0) {
  	  					title.setText(t);
  	  					break;
  	  				 }
  				 } 
  			 }
  			 ++j;
  		 }
  	  }
    }
    
    private int getExtentBladeSection(int section) {
  	  return getExtentBladeSectionInternal(section, 0);
    }
    
    // Returns the list-section index stored at position subIndex of the entry's map. A section
    // past the end uses the last entry, and it returns 0 when there are no maps.
    private int getExtentBladeSectionInternal(int section, int subIndex) {
  	  if (null == mSectionSubIndex || 0 == mSectionSubIndex.size()) return 0;

  	  int n = mSectionSubIndex.size();

  	  if (section >= n) {
  		return getExtentBladeSectionInternal(n - 1, 0);
  	  }

  	  int r = 0;
  	  TreeMap<Integer, String> item = null;
  	  Iterator<Map.Entry<Integer, String>> i;
  	  Integer v = null;

  	  item = mSectionSubIndex.get(section);
  	  if (null != item && item.size() > 0) {
  		 i = item.entrySet().iterator();
  		 Map.Entry<Integer, String> e = null;
  		 int j = 0;
  		 
  		 while (i.hasNext()) {
  			 e = i.next();
  			 if (null != e && j == subIndex) {
  				v = e.getKey();
  				if (null != v) r = v;
  				break;
  			 }
  			 ++j;
  		 }
  		 
  	  }

  	  return r;
    }
    
    // Returns the display row whose map holds a text equal to s, ignoring case, or -1. Null or
    // empty maps still take up a row number.
    private int getSectionFromDisplayString(String s) {
  	  int r = -1;
  	  if (null == mSectionSubIndex 
  			  || 0 == mSectionSubIndex.size() || null == s || 0 == s.length()) {
  		  return -1;
  	  }

  	  int j = 0;
  	  Iterator<Map.Entry<Integer, String>> iter;
  	  Map.Entry<Integer, String> i = null;
  	  String t = null;
  	  
  	  for (TreeMap<Integer, String> item : mSectionSubIndex) {
      	  if (null == item || item.size() <= 0) {
      		  if (-1 != r) break;
      		  else {
      			  ++j;
      			  continue;
      		  }
      	  }

      	  iter = item.entrySet().iterator();
      	  
      	  while (iter.hasNext()) {
      		  i = iter.next();
      		  
      		  if (null == i) continue;

      		  t = i.getValue();
      		  if (null == t) continue;

      		  if (t.equalsIgnoreCase(s)) {      			 
      			  r = j;
      			  break;
      		  }
      	  }
      	
      	  if (-1 != r) break;
      	  
      	  ++j;
  	  }

  	  return r;
    }
    
    // Like getExtentBladeSectionInternal, but a section past the end gives 0 instead of the last
    // entry.
    private int getExtentBladeDotSection(int section, int subIndex) {
  	  if (null == mSectionSubIndex || 0 == mSectionSubIndex.size()) return 0;

  	  int n = mSectionSubIndex.size();
  	  
  	  if (section >= n) return 0;

  	  int r = 0;
  	  TreeMap<Integer, String> item = null;
  	  
  	  item = mSectionSubIndex.get(section);
  	  if (null != item && item.size() > 0) {
  		 Iterator<Map.Entry<Integer, String>> iter = item.entrySet().iterator();
  		 Map.Entry<Integer, String> i = null;
  		 int j = 0;
  		 Integer t = null;
  		 
  		 while (iter.hasNext()) {
  			 i = iter.next();
  			 if (j == subIndex) {
  				 if (null != i) {
  					 t = i.getKey();	
  	  				 if (null != t) {
  	  					r = t;
  	  					break;
  	  				 }
  				 }
  			 }
  			 ++j;
  		 } 
  	  }

  	  return r;
    }
    
    // Stores the SortInfo and takes its sections as the list sections. Absent flags are not
    // recomputed here; updateLocationView, or the next down on the bar, does that. It also allows
    // the drawer window to be created.
    public void setListInfo(SortInfo si) {
  	  if (null == si) return;
  	  mSortInfo = si;
  	  mListSections = si.getSections();
  	  mListSectionLen = mListSections.length;
  	  mIsSetList = true;
    }
    
    // Hiding the view also closes the drawer and removes its window, so no sub-window stays over
    // the list.
    @Override
	public void setVisibility(int visibility) {
		if (visibility == GONE || visibility == INVISIBLE) {
			dismissDrawerWindow();
		}
		super.setVisibility(visibility);
	}

    // Takes a list-section index, typically from the list's scroll position. While a touch holds
    // the highlight, it is only recorded.
    public void setCurPos(int position) {
		setCurrentSection(position, false, false);
	}
	
	public void setIsLefMode(boolean isLeftMode) {
		mIsLeftMode = isLeftMode;
	}
	
	// Schedules the prompt to close in 2 s, unless a touch still holds it; the touch's own lift
	// schedules that.
	public void stopShowStringPopupView() {
		if (!mBlockSetCurrent)
			sendDismissPromptWindowMsg();
	}
	
	public void setOnListOffsetChange(ListMoveListener listener) {
      mListMoveListener = listener;   
	}
	
	// Call after list sections change: it rebuilds extent-blade entries when that mode is on,
	// recomputes absent flags and redraws.
	public void updateLocationView() {
	    if (isEnableExtentBlade()) {
	        clearExtentBlade();
	        initExtentBlade();
	    }

	    setAbsentSections();
	    invalidate();
	}
	   
	public void setEnableShowDrawerWindow(boolean enableShowDrawerWindow) {
		mEnableShowDrawerWindow = enableShowDrawerWindow;
	}
    
    // Closes the drawer immediately and detaches its window.
    public void dismissDrawerWindow() {
		dismissDrawerWindow(false);
		removeDrawerWindow();
	}
    
    // Provides the window token for the drawer window and receives the cancel event when a slide
    // starts. Touch messages are not sent while it is null.
    private ListView mListView = null;
	public void setListView(ListView ls) {
		mListView = ls;
	}
	    
}
