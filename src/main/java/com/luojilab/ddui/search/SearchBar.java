/*
 * Search bar that inflates a fixed layout holding a rounded search box, a search icon, an optional
 * right icon and an AdapterViewFlipper that cycles hint texts. setLoopList feeds ExpoBean items to
 * a FilterAdapter created on the first call and refilled on later calls, and it starts flipping
 * only when there is more than one item. The add methods append extra views after the search
 * layout, and the setters restyle parts of it. setForegroundListener must come before the first
 * setLoopList, and setFilterTextColor after it, because both depend on when the adapter is
 * created.
 */
package com.luojilab.ddui.search;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterViewFlipper;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.luojilab.ddui.R;
import com.luojilab.ddui.roundwidget.RoundFrameLayout;
import com.luojilab.ddui.utils.DisplayHelper;

import java.util.ArrayList;
import java.util.List;

public class SearchBar extends LinearLayout {
    private AdapterViewFlipper view_flipper;
    private ImageView iv_search;
    private int iconSearch;
    private float iconMargin;
    private int inputBackgroundColor;
    private View searchView;
    private FilterAdapter filterAdapter;
    private FilterAdapter.ForegroundListener foregroundListener;
    private RoundFrameLayout mSearchGroup;
    private ImageView mSearchRightView;

    public RoundFrameLayout getSearchGroup() {
        return mSearchGroup;
    }

    public SearchBar(Context context) {
        this(context, null);
    }

    public SearchBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initSearchView();
    }

    private void initSearchView() {
        // Inflated with this as parent so the root gets its params from the XML, but attached only
        // by addView below, after its children are looked up and the flipper is configured.
        searchView = LayoutInflater.from(getContext()).inflate(R.layout.layout_search_view, this, false);
        view_flipper = (AdapterViewFlipper) searchView.findViewById(R.id.view_flipper);
        iv_search = (ImageView) searchView.findViewById(R.id.iv_search);
        mSearchGroup = (RoundFrameLayout) searchView.findViewById(R.id.rfl_searchLayout);
        mSearchRightView = searchView.findViewById(R.id.iv_right_search);
        view_flipper.setVisibility(View.VISIBLE);
        view_flipper.setFlipInterval(5000);
        // The incoming view slides up from 36dp below into place while the outgoing one moves from
        // 0 to 36dp above, each over 300 ms, and a new hint comes every 5000 ms.
        ObjectAnimator inAnimator = ObjectAnimator.ofFloat(view_flipper, "translationY", DisplayHelper.dp2px(getContext(), 36), 0).setDuration(300);
        view_flipper.setInAnimation(inAnimator);
        ObjectAnimator outAnimator = ObjectAnimator.ofFloat(view_flipper, "translationY", 0, -DisplayHelper.dp2px(getContext(), 36)).setDuration(300);
        view_flipper.setOutAnimation(outAnimator);
        this.addView(searchView);
    }

    /**
     * Adds a 40dp square icon, vertically centered, with a 10dp right margin; each call places its
     * view after those added before.
     */
    public View addRightImageView(int imgRes, int id) {
        ImageView iv = new ImageView(getContext());
        iv.setId(id);
        iv.setImageResource(imgRes);
        iv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        LayoutParams params = new LayoutParams(DisplayHelper.dp2px(getContext(), 40), DisplayHelper.dp2px(getContext(), 40));
        params.gravity = Gravity.CENTER_VERTICAL;
        params.rightMargin = DisplayHelper.dp2px(getContext(), 10);
        this.addView(iv, params);
        return iv;
    }

    /**
     * Same as above, but the caller supplies the layout params, so no size, gravity or margin is
     * set here.
     */
    public View addRightImageView(int imgRes, int id, ViewGroup.LayoutParams lp) {
        ImageView iv = new ImageView(getContext());
        iv.setId(id);
        iv.setImageResource(imgRes);
        iv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        this.addView(iv, lp);
        return iv;
    }

    /**
     * 16sp text, wrap-content width and full height, with 10dp left and 20dp right margins.
     */
    public View addRightTextView(CharSequence charSequence, int id) {
        TextView tv = new TextView(getContext());
        tv.setId(id);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tv.setTextColor(getResources().getColor(R.color.common_base_color_666666_666666));
        tv.setGravity(Gravity.CENTER);
        tv.setText(charSequence);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        params.leftMargin = DisplayHelper.dp2px(getContext(), 10);
        params.rightMargin = DisplayHelper.dp2px(getContext(), 20);
        this.addView(tv, params);
        return tv;
    }

    public View addRightView(View view, int id, ViewGroup.LayoutParams params) {
        view.setId(id);
        this.addView(view, params);
        return view;
    }

    /**
     * Unlike the add methods, this reuses the icon already in the inflated layout and shows it, so
     * repeated calls replace its image and click listener instead of adding views.
     */
    public void addRightSearchView(int drawable, OnClickListener listener) {
        mSearchRightView.setVisibility(View.VISIBLE);
        mSearchRightView.setImageResource(drawable);
        mSearchRightView.setOnClickListener(listener);
    }

    /**
     * Uses the same 40dp square, centered, 10dp right margin sizing as addRightImageView, for any
     * view.
     */
    public View addRightView(View view, int id) {
        view.setId(id);
        LayoutParams params = new LayoutParams(DisplayHelper.dp2px(getContext(), 40), DisplayHelper.dp2px(getContext(), 40));
        params.gravity = Gravity.CENTER_VERTICAL;
        params.rightMargin = DisplayHelper.dp2px(getContext(), 10);
        this.addView(view, params);
        return view;
    }

    /**
     * A null or empty list is ignored, leaving the current hints and flipping state untouched.
     */
    public void setLoopList(List<ExpoBean> datas) {
        if (datas == null || datas.isEmpty())
            return;
        view_flipper.stopFlipping();
        if (filterAdapter == null) {
            // The first call copies the caller's list and attaches whatever listener is set so
            // far; a listener set later is never passed to the adapter.
            filterAdapter = new FilterAdapter(new ArrayList<>(datas), getContext().getResources().getColor(R.color.common_base_color_666666_666666));
            if (foregroundListener != null)
                filterAdapter.setForegroundListener(foregroundListener);
            view_flipper.setAdapter(filterAdapter);
        } else {
            // Cleared so the first item of the new list is reported even if its text equals the
            // last reported one.
            filterAdapter.prePointString = null;
            // The adapter keeps its own copy of the list from the first call. Later calls overwrite
            // that copy's contents rather than swapping the reference.
            filterAdapter.getData().clear();
            filterAdapter.getData().addAll(datas);
            filterAdapter.notifyDataSetChanged();
        }
        // Restarts from the first item. Example: a list of three flips every 5 s, while a list of
        // one stays still.
        view_flipper.setDisplayedChild(0);
        if (datas.size() > 1) {
            view_flipper.startFlipping();
        } else {
            view_flipper.stopFlipping();
        }
    }

    public void setForegroundListener(FilterAdapter.ForegroundListener foregroundListener) {
        this.foregroundListener = foregroundListener;
    }

    /**
     * Edits the existing params object in place; the cast needs mSearchGroup's params to be
     * LinearLayout.LayoutParams.
     */
    public void setIconMargin(int iconMargin) {
        this.iconMargin = iconMargin;
        LayoutParams layoutParams = (LayoutParams) mSearchGroup.getLayoutParams();
        layoutParams.rightMargin = iconMargin;
    }

    public void setInputBackgroundColor(int inputBackgroundColor) {
        this.inputBackgroundColor = inputBackgroundColor;
        mSearchGroup.setRoundBackgroundColor(inputBackgroundColor);
    }

    public AdapterViewFlipper getViewFlipper() {
        return view_flipper;
    }

    public void setSearchIcon(int drawable) {
        iv_search.setImageResource(drawable);
    }


    /**
     * Needs a prior non-empty setLoopList; before that filterAdapter is null and this throws
     * NullPointerException.
     */
    public void setFilterTextColor(int color) {
        filterAdapter.setTextColor(color);
    }

    /**
     * Returns null unless the current flipper view is a TextView, or a ViewGroup whose first child
     * is a TextView.
     */
    public CharSequence getCurrentLoopText() {
        // FilterAdapter builds each item as a bare TextView, so with it this first branch applies.
        if (view_flipper.getCurrentView() instanceof TextView) {
            return ((TextView) view_flipper.getCurrentView()).getText();
        }
        // Fallback for item views that are containers, such as views from another adapter set
        // through getViewFlipper.
        if (view_flipper.getCurrentView() != null && view_flipper.getCurrentView() instanceof ViewGroup) {
            ViewGroup childView = (ViewGroup) view_flipper.getCurrentView();
            if (childView.getChildCount() > 0 && childView.getChildAt(0) instanceof TextView) {
                return ((TextView) childView.getChildAt(0)).getText();
            }
        }
        return null;
    }
}
