/*
 * RecyclerView that builds and owns its CustomAdapter and is set up through chained configure
 * calls. A layout mode, an item layout and a DataBinder must all be set before setData, which
 * checks for them. Row clicks and long clicks come back here because the adapter registers this
 * view as their listener. The handlers call the caller's listeners and then update the
 * single-choice state in mCheckStates, which is painted on visible children at once and on each
 * row the adapter binds later. Helpers also scroll a position toward mid-screen and add grid or
 * list dividers.
 */
package com.luojilab.netsupport.autopoint.widget.collection;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.os.Build;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.Checkable;

import androidx.annotation.IntDef;
import androidx.annotation.LayoutRes;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.google.common.base.Preconditions;
import com.luojilab.baselibrary.utils.ScreenMetricesUtil;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

/**
 * @Description databinding collection view
 */
public class DDCollectionView extends RecyclerView implements View.OnClickListener, View.OnLongClickListener {

    /**
     * 水平list
     */
    public static final int LAYOUT_HORIZONTAL_LIST = RecyclerView.HORIZONTAL;

    /**
     * 垂直list
     */
    public static final int LAYOUT_VERTICAL_LIST = RecyclerView.VERTICAL;

    /**
     * 表格布局方式
     */
    public static final int LAYOUT_GRID = 2;

    private DDCollectionView.OnItemClickListener mOnItemClickListener;
    private DDCollectionView.OnItemLongClickListener mOnItemLongClickListener;
    private CustomAdapter mCustomAdapter;

    /**
     * Keys are adapter positions, and each new check clears the array before storing the one
     * chosen position. setData leaves it untouched, so a checked position refers to whichever item
     * occupies that position afterwards.
     */
    SparseBooleanArray mCheckStates = new SparseBooleanArray(0);
    /**
     * Read by getCheckedItemCount. It becomes 1 on any check and 0 after clearChoices.
     */
    private int mCheckedItemCount = 0;

    /**
     * Source-only IntDef for lint. The list modes take RecyclerView's orientation values 0 and 1,
     * so LAYOUT_GRID's 2 can't collide with either.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef(value = {LAYOUT_HORIZONTAL_LIST, LAYOUT_VERTICAL_LIST, LAYOUT_GRID})
    public @interface LayoutMode {
    }

    public static final int CHECK_MODE_NONE = 0;
    public static final int CHECK_MODE_SINGLE = 1;

    @Retention(RetentionPolicy.SOURCE)
    @IntDef(value = {CHECK_MODE_NONE, CHECK_MODE_SINGLE})
    public @interface CheckMode {
    }

    @Retention(RetentionPolicy.SOURCE)
    @IntDef(value = {SIZE_UNIT_DIP, SIZE_UNIT_PX})
    public @interface SizeUnit {
    }

    /**
     * Only SIZE_UNIT_PX uses a size as given; configureItemDivider converts any other value from
     * dips.
     */
    public static final int SIZE_UNIT_DIP = 0;
    public static final int SIZE_UNIT_PX = 1;

    private int mCheckMode = CHECK_MODE_NONE;

    private int mScrollingTargetToClick = -1;

    public interface OnItemClickListener {
        void onItemClick(RecyclerView parent, View view, int position, long id);
    }

    public interface OnItemLongClickListener {
        boolean onItemLongClick(RecyclerView parent, View view, int position, long id);
    }

    public DDCollectionView(Context context) {
        super(context);
        init();
    }

    public DDCollectionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DDCollectionView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Every constructor ends here, and mCustomAdapter is assigned only here, so the adapter exists
     * before any configure or setData call.
     */
    private void init() {
        mCustomAdapter = new CustomAdapter(this);
        setAdapter(mCustomAdapter);
    }

    /**
     * Returns the adapter's live list, so changing it directly bypasses the adapter's change
     * notifications.
     */
    public List getData() {
        return mCustomAdapter.getData();
    }

    public DDCollectionView setData(List data) {
        // Order rule: configureLayoutMode (or createStaggeredLayoutManager), configureDataBinder
        // and configureItemLayout must come first, or Guava throws IllegalStateException.
        Preconditions.checkState(getLayoutManager() != null, "没有指定LayoutManager,请指定后设置数据");
        Preconditions.checkState(mCustomAdapter.getDataBinder() != null, "没有指定DataBinder,请指定后设置数据");
        Preconditions.checkState(mCustomAdapter.getItemLayout() > 0, "没有指定item layout,请指定后设置数据");

        Preconditions.checkNotNull(data);
        mCustomAdapter.setData(data);
        return this;
    }

    /**
     * Same preconditions as the List form; the adapter wraps the array with Arrays.asList and then
     * copies it.
     */
    public DDCollectionView setData(Object... objects) {
        Preconditions.checkState(getLayoutManager() != null, "没有指定LayoutManager,请指定后设置数据");
        Preconditions.checkState(mCustomAdapter.getDataBinder() != null, "没有指定DataBinder,请指定后设置数据");
        Preconditions.checkState(mCustomAdapter.getItemLayout() > 0, "没有指定item layout,请指定后设置数据");

        Preconditions.checkNotNull(objects);
        mCustomAdapter.setData(objects);
        return this;
    }

    /**
     * 按位置获取数据项，位置越界时返回null
     */
    public Object getItemAtPosition(int position) {
        if (mCustomAdapter == null) {
            return null;
        } else if (position < 0 || position >= mCustomAdapter.getItemCount()) {
            return null;
        } else {
            return mCustomAdapter.getItem(position);
        }
    }

    /**
     * 延时后点击指定位置的item，item不可见时只记录选中状态，可配合configureDefaultSelection 使用
     */
    public void performItemClick(final int position) {
        // A negative position throws IllegalArgumentException, and a missing layout manager throws
        // NullPointerException before anything is posted.
        Preconditions.checkArgument(position >= 0, "position >=0 ?");
        Preconditions.checkNotNull(getLayoutManager(), "请首先设置LayoutMode");

        // view 实现需要时间，延时后再尝试点击
        postDelayed(new Runnable() {
            @Override
            public void run() {
                // A found view goes through performClick, so onClick runs the item listener and
                // updates and redraws check state. An unbound position only records the check,
                // without calling the listener, and the adapter shows it once that row is bound.
                View v = getLayoutManager().findViewByPosition(position);
                if (v != null) {
                    v.performClick();
                } else {
                    markCheckedStates(position);
                }

            }
        }, 300);
    }

    /**
     * 将指定列表项滚动到屏幕中央，目前只支持线性list
     */
    public void scrollPositionToScreenCenter(int position) {
        // GridLayoutManager extends LinearLayoutManager, so grid layouts pass this test too;
        // staggered or other managers get an IllegalArgumentException.
        LayoutManager manager = getLayoutManager();
        if (manager instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) manager;
            View targetView = linearLayoutManager.findViewByPosition(position);

            if (targetView != null) {
                scrollViewToScreenCenter(targetView);
            } else {
                // 没找到view，目标view和最后一次可见的view关系
                // 如果在前面，直接滚动到该item
                // 后面，计算总距离
                int lastVisiblePosition = linearLayoutManager.findLastVisibleItemPosition();
                View lastView = linearLayoutManager.findViewByPosition(lastVisiblePosition);
                if (lastView != null) {
                    // A target after the last visible row is reached by estimating its distance as
                    // that row's measured height times the row gap, plus half the screen height.
                    // Rows 100 px high, last visible row 10, target 13 and a 1920 px screen give
                    // 300 + 960 = 1260 px.
                    int d = position - lastVisiblePosition;
                    if (d > 0) {
                        int scrollTopY = lastView.getMeasuredHeight() * d;
                        // A zero measured height gives no usable estimate, so this falls back to a
                        // plain jump to the position.
                        if (scrollTopY <= 0) {
                            scrollToPosition(position);
                            return;
                        }
                        DisplayMetrics metrics = getResources().getDisplayMetrics();
                        int halfScreenY = (int) (metrics.heightPixels * 0.5f);
                        scrollTopY += halfScreenY;
                        scrollBy(0, scrollTopY);
                    } else {
                        // A target at or before the last visible row that has no view, such as one
                        // scrolled off the top, is jumped to directly without centring.
                        scrollToPosition(position);
                    }
                } else {
                    // If the last visible position has no view either, for example when nothing is
                    // laid out, this also jumps directly.
                    scrollToPosition(position);
                }
            }
        } else {
            throw new IllegalArgumentException("非法的滚动操作");
        }
    }

    /**
     * Compares the view's top in screen coordinates with half the display height. Only a view
     * whose top is below the middle is moved, by the difference: a top at 1500 with a half height
     * of 960 scrolls by 540. A view above the middle stays put.
     */
    private void scrollViewToScreenCenter(View targetView) {
        int[] location = new int[2];
        targetView.getLocationOnScreen(location);

        int currentViewTop = location[1];
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int halfY = (int) (metrics.heightPixels * 0.5f);
        if (currentViewTop <= halfY) {
            return;
        } else {
            scrollBy(0, currentViewTop - halfY);
        }
    }

    /**
     * 配置item点击监听器
     */
    public DDCollectionView configureItemClickListener(DDCollectionView.OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
        return this;
    }

    /**
     * 配置item默认选中状态
     */
    public void configureDefaultSelection(int position) {
        // Ignored under CHECK_MODE_NONE, so configureCheckMode must be called first. Otherwise
        // this replaces any existing choice with this one position and refreshes the visible rows.
        if (mCheckMode == CHECK_MODE_NONE) {
            return;
        }

        mCheckStates.clear();
        mCheckStates.put(position, true);
        mCheckedItemCount = 1;
        updateOnScreenCheckedViews();
    }

    /**
     * 配置item长按监听器
     */
    public DDCollectionView configureItemLongClickListener(OnItemLongClickListener listener) {
        this.mOnItemLongClickListener = listener;
        return this;
    }

    /**
     * 配置item选中状态
     *
     * @see #CHECK_MODE_NONE
     * @see #CHECK_MODE_SINGLE
     */
    public DDCollectionView configureCheckMode(@CheckMode int checkMode) {
        // Switching modes doesn't empty mCheckStates; clearChoices does that.
        this.mCheckMode = checkMode;
        return this;
    }

    /**
     * 设置数据绑定器
     */
    public DDCollectionView configureDataBinder(DataBinder dataBinder) {
        Preconditions.checkNotNull(dataBinder);
        mCustomAdapter.setDataBinder(dataBinder);
        return this;
    }

    /**
     * 配置item layout
     */
    public DDCollectionView configureItemLayout(@LayoutRes int resID) {
        // Not validated here; a non-positive id is caught later by the checkState in setData.
        mCustomAdapter.setItemLayout(resID);
        return this;
    }

    /**
     * 设置布局模式
     *
     * @param layoutMode    布局模式，有 线性垂直布局，线性水平布局，gird布局 三种
     * @param reverseLayout 是否反向布局
     */
    public DDCollectionView configureLayoutMode(@LayoutMode int layoutMode, boolean reverseLayout) {
        // createLayoutManager returns null for any value outside the three layout modes, which
        // becomes an IllegalArgumentException here.
        LayoutManager manager = createLayoutManager(layoutMode, reverseLayout);
        if (manager != null) {
            setLayoutManager(manager);
        } else {
            throw new IllegalArgumentException("错误的布局模式");
        }
        return this;
    }

    /**
     * 自定义recycler view layout,目前框架使用LinearLayout，GridLayout
     */
    private LayoutManager createLayoutManager(@LayoutMode int layoutMode, boolean reverseLayout) {
        switch (layoutMode) {
            case RecyclerView.HORIZONTAL: {
                return createLinearLayoutManager(LinearLayoutManager.HORIZONTAL, reverseLayout);
            }
            case RecyclerView.VERTICAL: {
                return createLinearLayoutManager(LinearLayoutManager.VERTICAL, reverseLayout);
            }
            case LAYOUT_GRID: {
                // The grid starts with one vertical span. configureGridColumnCount must raise it
                // to 2 or more before configureItemDivider will accept the grid.
                return createGridLayoutManager(1, GridLayoutManager.VERTICAL, reverseLayout);
            }
        }
        return null;
    }

    /**
     * 配置stagger布局
     */
    public DDCollectionView createStaggeredLayoutManager(int spanCount, int orientation) {
        // A StaggeredGridLayoutManager is not a LinearLayoutManager, so stack-from-end, the smooth
        // scrollbar, dividers and centre scrolling all reject it.
        setLayoutManager(new StaggeredGridLayoutManager(spanCount, orientation));
        return this;
    }

    private LinearLayoutManager createLinearLayoutManager(@RecyclerView.Orientation int orientation, boolean reverseLayout) {
        return new LinearLayoutManager(getContext(), orientation, reverseLayout);
    }

    private GridLayoutManager createGridLayoutManager(int spanCount, @RecyclerView.Orientation int orient, boolean reverseLayout) {
        return new GridLayoutManager(getContext(), spanCount, orient, reverseLayout);
    }

    /**
     * 给grid布局方式，设置列数量
     */
    public DDCollectionView configureGridColumnCount(int spanCount) {
        LayoutManager manager = getLayoutManager();
        Preconditions.checkArgument(manager instanceof GridLayoutManager, "当前布局方式不是grid布局");
        // Needs a grid manager already set through configureLayoutMode with LAYOUT_GRID, and at
        // least two columns; either failure throws IllegalArgumentException.
        Preconditions.checkArgument(spanCount > 1);
        GridLayoutManager gridLayoutManager = (GridLayoutManager) manager;
        gridLayoutManager.setSpanCount(spanCount);
        return this;
    }

    /**
     * 配置该属性后，底部有数据
     */
    public DDCollectionView configureStackFromEnd(boolean stackFromEnd) {
        LayoutManager mgr = getLayoutManager();
        // List and grid managers both pass, since the grid manager is a LinearLayoutManager.
        Preconditions.checkArgument((mgr instanceof LinearLayoutManager), "当前使用的布局方式不是list，grid，无法配置属性");

        LinearLayoutManager layoutManager = (LinearLayoutManager) mgr;
        layoutManager.setStackFromEnd(stackFromEnd);

        return this;
    }

    /**
     * Enable or disable smooth scroll
     */
    public DDCollectionView enableSmoothScrollbar(boolean isEnable) {
        LayoutManager mgr = getLayoutManager();
        Preconditions.checkArgument(mgr instanceof LinearLayoutManager, "当前使用的布局方式不是list，grid，无法配置属性");

        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) mgr;
        linearLayoutManager.setSmoothScrollbarEnabled(isEnable);
        return this;
    }

    /**
     * 生成divider drawable
     *
     * @param orientation 方向
     * @param size        长度
     * @param color       divider颜色
     * @return drawable,实际只是宽或高
     */
    private Drawable getDividerDrawable(int orientation, int size, int color) {
        // -1 leaves a dimension without an intrinsic size, so only the one matching the
        // orientation is set: a vertical list with size 2 gets height 2 and width -1.
        int height = -1;
        int width = -1;

        if (orientation == RecyclerView.HORIZONTAL) {
            width = size;
        }
        if (orientation == RecyclerView.VERTICAL) {
            height = size;
        }

        ShapeDrawable drawable = new ShapeDrawable(new RectShape());
        drawable.setIntrinsicHeight(height);
        drawable.setIntrinsicWidth(width);
        // The color argument goes straight to Paint.setColor, so configureItemDivider's dividerId
        // must be a packed ARGB color, not a resource id.
        drawable.getPaint().setColor(color);

        return drawable;
    }

    /**
     * 针对list布局和grid布局提供divider设置,item 间同样的divider
     *
     * @param size      单位由sizeUnit 决定
     * @param sizeUnit  尺寸的单位,像素或dp
     * @param dividerId divider 颜色
     */
    public DDCollectionView configureItemDivider(int size, @SizeUnit int sizeUnit, int dividerId) {
        Preconditions.checkArgument(size > 0, "size > 0 ?");

        LayoutManager manager = getLayoutManager();
        if (manager == null) {
            throw new IllegalArgumentException("指定item decoration 之前需要调用configureLayoutMode,指定LayoutManager");
        }

        int s = size;
        if (sizeUnit != SIZE_UNIT_PX) {
            s = ScreenMetricesUtil.convertDipToPixels(getContext(), size);
        }
        // Grid is tested first because GridLayoutManager is also a LinearLayoutManager, and the
        // color is used only for lists. Each call adds another decoration, so repeated calls stack
        // spacing or dividers.
        if (manager instanceof GridLayoutManager) {
            GridLayoutManager gridLayoutManager = (GridLayoutManager) manager;
            int columnCount = gridLayoutManager.getSpanCount();
            if (columnCount >= 2) {
                addItemDecoration(new GridSpacingItemDecoration(getContext(), columnCount, s, false));
            } else {
                throw new IllegalStateException("需要首先指定Grid 的列数量,或者使用list 布局模式");
            }
        } else if (manager instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) manager;
            // A vertical list gets a divider whose height is the size, and a horizontal list gets
            // one whose width is the size.
            if (linearLayoutManager.getOrientation() == RecyclerView.VERTICAL) {
                DDListDivider hd = new DDListDivider(getContext(), RecyclerView.VERTICAL);
                hd.setDrawable(getDividerDrawable(RecyclerView.VERTICAL, s, dividerId));
                addItemDecoration(hd);
            } else {
                DDListDivider hd = new DDListDivider(getContext(), RecyclerView.HORIZONTAL);
                hd.setDrawable(getDividerDrawable(RecyclerView.HORIZONTAL, s, dividerId));
                addItemDecoration(hd);
            }
        } else {
            throw new IllegalArgumentException("未知的布局方式,请使用LinearLayoutManager,GridLayoutManager");
        }

        return this;
    }


    /**
     * Return the number of checked items in the set of currently-selected
     * items.
     *
     * @return the number of checked items
     */
    public int getCheckedItemCount() {
        return mCheckedItemCount;
    }

    /**
     * Returns the checked state of the specified position. Always false
     * when the check mode is {@link #CHECK_MODE_NONE}.
     *
     * @param position The item whose checked state to return
     * @return The item's checked state
     * @see #configureCheckMode(int)
     */
    public boolean isItemChecked(int position) {

        if (mCheckMode != CHECK_MODE_NONE) {
            return mCheckStates.get(position);
        }

        return false;
    }

    /**
     * Returns the currently checked item.
     *
     * @return The position of the currently checked item or {@link RecyclerView#NO_POSITION} if nothing is selected
     */
    public int getCheckedItemPosition() {
        // Each check clears mCheckStates before storing, so in single mode its sole key is the
        // chosen position.
        if (mCheckMode == CHECK_MODE_SINGLE &&
                mCheckStates.size() == 1) {
            return mCheckStates.keyAt(0);
        }

        return NO_POSITION;
    }

    /**
     * Return an array of the currently checked positions in this view. Each
     * checked position is a key in the SparseArray, true checked positions have
     * a value of true, [false positions are not guaranteed to have a false value].
     * Returns null if the check mode is {@link #CHECK_MODE_NONE}.
     *
     * @return The currently checked positions
     */
    public SparseBooleanArray getCheckedItemPositions() {
        if (mCheckMode != CHECK_MODE_NONE) {
            // Returns the live array, not a copy, so a caller's changes alter this view's check
            // state.
            return mCheckStates;
        }

        return null;
    }

    /**
     * Clear any choices previously set
     */
    public void clearChoices() {
        // notifyDataSetChanged rebinds every row, so onBindViewHolder removes their checked or
        // activated look.
        if (mCheckStates != null) {
            mCheckStates.clear();
        }

        mCheckedItemCount = 0;
        mCustomAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        // getChildAdapterPosition can return NO_POSITION for a row being removed or not yet laid
        // out. CustomAdapter doesn't override getItemId, so id is RecyclerView.NO_ID.
        int position = getChildAdapterPosition(v);
        long id = mCustomAdapter.getItemId(position);

        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemClick(this, v, position, id);
        }

        // The listener runs before the state changes, so isItemChecked inside onItemClick still
        // reports the old state.
        handleCheckedStates(position, id);
    }

    @Override
    public boolean onLongClick(View v) {
        // Returning true consumes the long press, so no click follows. Check state changes only
        // when a long-click listener is set.
        if (mOnItemLongClickListener != null) {
            int position = getChildAdapterPosition(v);
            long id = mCustomAdapter.getItemId(position);
            mOnItemLongClickListener.onItemLongClick(this, v, position, id);

            handleCheckedStates(position, id);
        }

        return true;
    }

    /**
     * 只维护check状态，用于程序调用performItemClick时，需要check state，但没有可见的view
     */
    private void markCheckedStates(int position) {
        // Follows the same state rules as handleCheckedStates but skips the redraw, because the
        // row isn't on screen; onBindViewHolder applies the state when the row is bound.
        if (mCheckMode == CHECK_MODE_NONE) {
            return;
        }

        boolean checked = !mCheckStates.get(position, false);
        if (checked) {
            mCheckStates.clear();
            mCheckStates.put(position, checked);
            mCheckedItemCount = 1;
        } else if (mCheckStates.size() == 0 || !mCheckStates.valueAt(0)) {
            mCheckedItemCount = 0;
        }
    }

    /**
     * Check and update the item state
     *
     * @see #configureCheckMode(int)
     */
    private void handleCheckedStates(int position, long id) {
        if (mCheckMode == CHECK_MODE_NONE) {
            return;
        }

        // Clicking an unchecked position clears the others, checks it and sets the count to 1.
        // Clicking the checked position again finds one true value, so the branch below is skipped
        // and the item stays checked.
        boolean checked = !mCheckStates.get(position, false);
        if (checked) {
            mCheckStates.clear();
            mCheckStates.put(position, checked);
            mCheckedItemCount = 1;
        } else if (mCheckStates.size() == 0 || !mCheckStates.valueAt(0)) {
            mCheckedItemCount = 0;
        }
        // Only attached rows are redrawn; the rest pick up the state when they are bound.
        updateOnScreenCheckedViews();
    }

    private void updateOnScreenCheckedViews() {
        final int count = getChildCount();

        for (int i = 0; i < count; i++) {
            final View child = getChildAt(i);

            updateCheckedViews(child, getChildAdapterPosition(child));
        }
    }

    /**
     * Public because CustomAdapter calls it on every bind. Checkable rows get setChecked, and
     * other rows get setActivated when the app targets Honeycomb or later. A position missing from
     * mCheckStates reads as false, so rows start unchecked.
     */
    public void updateCheckedViews(View child, int position) {
        final boolean isPostHoneycomb = getContext().getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.HONEYCOMB;
        if (child instanceof Checkable) {
            ((Checkable) child).setChecked(mCheckStates.get(position));
        } else if (isPostHoneycomb) {
            child.setActivated(mCheckStates.get(position));
        }
    }
}
