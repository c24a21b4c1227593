/*
 * Collects, through chained setters, a title with an optional image, a description, horizontal
 * image items and vertical action rows. When the base builder calls onCreateContentView, these
 * become the sheet's content view. Each section is shown only when it has data: a non-empty title,
 * a non-empty description, at least one image item, at least one action item. Clicks go to two
 * separate listeners, one for image items and one for action rows. Each listener receives the
 * dialog, the clicked view, the item's index and its tag.
 */
package com.luojilab.ddui.bottomsheet;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.luojilab.ddui.R;
import com.luojilab.ddui.utils.DisplayHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class BottomActionSheetBuilder<T, F> extends BottomSheetBaseBuilder<BottomActionSheetBuilder<T, F>> {
    private OnActionItemClickListener<T> mOnActionItemClickListener;
    private OnActionImageItemClickListener<F> mOnActionImageItemClickListener;
    private CharSequence mTitle;
    /**
     * -1 means no title image; only setTitle(title, imgRes) changes it.
     */
    private int mImgRes = -1;
    private CharSequence mDescription;
    /**
     * Rows are rendered in insertion order, and a row's index in this list is the position passed
     * to OnActionItemClickListener.
     */
    private List<BottomSheetItemModel<T>> mActionItems = new ArrayList<>();
    private List<BottomSheetItemModel<F>> mImageItems = new ArrayList<>();

    public BottomActionSheetBuilder(Context context, String sceneId) {
        super(context, sceneId);
    }

    /**
     * 设置点击分享的监听器
     * @param listener 操作分享方式的点击监听器
     * @return 返回该对象用于链式调用
     */
    public BottomActionSheetBuilder<T, F> setOnActionImageItemClickListener(OnActionImageItemClickListener<F> listener) {
        mOnActionImageItemClickListener = listener;
        return this;
    }

    /**
     * 设置点击操作列表的监听器
     * @param l 操作列表的点击监听器
     * @return 返回该对象用于链式调用
     */
    public BottomActionSheetBuilder<T, F> setOnActionItemClickListener(OnActionItemClickListener<T> l) {
        mOnActionItemClickListener = l;
        return this;
    }

    /**
     *  设置标题
     * @param charSequence 需要显示的文字信息
     * @return 返回该对象用于链式调用
     */
    public BottomActionSheetBuilder<T, F> setTitle(CharSequence charSequence) {
        mTitle = charSequence;
        return this;
    }

    /**
     *  设置标题
     * @param title
     * @param imgRes
     * @return 返回该对象用于链式调用
     */
    public BottomActionSheetBuilder<T, F> setTitle(CharSequence title, int imgRes) {
        mTitle = title;
        mImgRes = imgRes;
        return this;
    }

    /**
     * 设置描述
     * @param description
     * @return 返回该对象用于链式调用
     */
    public BottomActionSheetBuilder<T, F> setDescription(CharSequence description) {
        mDescription = description;
        return this;
    }

    /**
     * 增加一项分享图标项
     * @param text 分享图标项的文字
     * @param imgResId 分享图片的资源ID
     * @param tag 分享数据的封装类、标签
     * @return 返回该对象用于链式调用
     */
    public BottomActionSheetBuilder<T, F> addImageItem(CharSequence text, int imgResId, F tag) {
        // Image items get only text, image and tag; no prop, id or check box settings.
        mImageItems.add(new BottomSheetItemModel<F>(text, tag).image(imgResId));
        return this;
    }

    /**
     * 增加列表操作项
     * @param text 操作项的文字
     * @param imgResId 操作项的图片资源ID
     * @param tag 操作项中的数据封装类、标签
     * @param id 操作项ID
     * @return 返回该对象用于链式调用
     */
    public BottomActionSheetBuilder<T, F> addActionItem(CharSequence text, int imgResId, T tag, int id) {
        // Plain rows default to ACTION_PROP_POSITIVE, the first of the two text colors chosen in
        // onCreateContentView.
        mActionItems.add(new BottomSheetItemModel<T>(text, tag).image(imgResId).prop(BaseDialog.ACTION_PROP_POSITIVE).id(id));
        return this;
    }

    /**
     * 增加操作项列表（可判断操作项的类型是POSITIVE, NEGATIVE）
     *
     * @param text 操作项的文字
     * @param imgResId 操作项的图片资源ID
     * @param actionProp
     * @param tag
     * @param id
     *
     * @return 返回该对象用于链式调用
     */
    public BottomActionSheetBuilder<T, F> addActionItem(CharSequence text, int imgResId, @BaseDialog.Prop int actionProp, T tag, int id) {
        mActionItems.add(new BottomSheetItemModel<T>(text, tag).image(imgResId).prop(actionProp).id(id));
        return this;
    }

    /**
     * 增加item
     */
    public BottomActionSheetBuilder<T, F> addCheckActionItem(CharSequence text, int imgResId, T tag, int id, boolean checked) {
        // Check rows show the check button in the given selected state; their clicks go to the
        // button, which toggles it.
        mActionItems.add(new BottomSheetItemModel<T>(text, tag).image(imgResId).prop(BaseDialog.ACTION_PROP_POSITIVE).id(id).hasCheckBox(true).checked(checked));
        return this;
    }

    /**
     * 移除某一项的操作
     * @param tag 操作项中数据封装类、标签
     * @return 返回该对象用于链式调用
     */
    public BottomActionSheetBuilder<T, F> removeActionItem(T tag) {
        // Removes every item whose tag equals the argument, using the iterator so removal during
        // traversal is allowed. It affects only views built afterwards, since the list is read in
        // onCreateContentView.
        Iterator<BottomSheetItemModel<T>> iterator = mActionItems.iterator();
        while (iterator.hasNext()) {
            BottomSheetItemModel<T> itemModel = iterator.next();
            if (itemModel.tag.equals(tag)) {
                iterator.remove();
            }
        }
        return this;
    }

    protected boolean hasTitle() {
        // A null or zero-length title counts as no title, so the title views keep their layout
        // state.
        return mTitle != null && mTitle.length() != 0;
    }

    protected boolean hasDescription() {
        return mDescription != null && mDescription.length() != 0;
    }

    @Override
    protected View onCreateContentView(final BottomSheet dialog, BottomSheetRootLayout parent, final Context context) {
        View root = LayoutInflater.from(context).inflate(R.layout.bottom_sheet_action, parent, false);

        parent.setHeightPercent(1.0f);

        if (hasTitle()) {
            LinearLayout titleLayout = root.findViewById(R.id.ll_title);
            TextView titleTextView = root.findViewById(R.id.tv_title);
            ImageView imageView = root.findViewById(R.id.iv_title);
            titleLayout.setVisibility(View.VISIBLE);
            titleTextView.setVisibility(View.VISIBLE);
            titleTextView.setText(mTitle);
            // The title image is shown only when setTitle(title, imgRes) supplied a resource other
            // than -1.
            if (mImgRes != -1) {
                imageView.setVisibility(View.VISIBLE);
                imageView.setImageResource(mImgRes);
            }
        }

        if (hasDescription()) {
            TextView descTextView = (TextView) root.findViewById(R.id.tv_description);
            descTextView.setVisibility(View.VISIBLE);
            descTextView.setText(mDescription);
        }

        // Image items go into a horizontal RecyclerView whose adapter also receives mSceneId from
        // the base builder.
        if (mImageItems.size() > 0) {
            RecyclerView recyclerView = (RecyclerView) root.findViewById(R.id.recycler_action);
            recyclerView.setVisibility(View.VISIBLE);

            BottomSheetImageActionAdapter<F> adapter = new BottomSheetImageActionAdapter<>(mImageItems, mSceneId);
            recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            recyclerView.setAdapter(adapter);
            adapter.setOnItemClickListener(new BottomSheetImageActionAdapter.OnItemClickListener<F>() {
                @Override
                public void onClick(BottomSheetImageActionAdapter.ItemVH vh, int position, BottomSheetItemModel<F> item) {
                    // The listener field is read at click time, so a listener set after the view
                    // is built is still used, and a null one makes clicks do nothing.
                    if (mOnActionImageItemClickListener != null) {
                        mOnActionImageItemClickListener.onClick(dialog, vh.itemView, position, item.tag);
                    }
                }
            });
        }


        if (mActionItems.size() > 0) {
            LinearLayout linearLayout = (LinearLayout) root.findViewById(R.id.ll_action);
            linearLayout.setVisibility(View.VISIBLE);

            // One row is inflated per action item; finalIndex captures i for the click callback.
            for (int i = 0; i < mActionItems.size(); i++) {
                final BottomSheetItemModel bottomSheetListItemModel = mActionItems.get(i);
                final int finalIndex = i;
                final View itemView = LayoutInflater.from(context).inflate(R.layout.bottom_sheet_action_item, linearLayout, false);

                View lineView = itemView.findViewById(R.id.view_line);
                ImageView img = (ImageView) itemView.findViewById(R.id.iv_action);
                final AppCompatButton cb = (AppCompatButton) itemView.findViewById(R.id.btn_check);
                TextView actionTextView = (TextView) itemView.findViewById(R.id.tv_action);
                img.setImageResource(bottomSheetListItemModel.imageRes);
                actionTextView.setText(bottomSheetListItemModel.text);

                // Any prop other than ACTION_PROP_POSITIVE, including ACTION_PROP_NEGATIVE, gets
                // the second color.
                if (bottomSheetListItemModel.prop == BaseDialog.ACTION_PROP_POSITIVE) {
                    actionTextView.setTextColor(context.getResources().getColor(R.color.common_base_color_333333_999999));
                } else {
                    actionTextView.setTextColor(context.getResources().getColor(R.color.common_base_color_ff4f4f_7f2727));
                }

                // An image resource of 0 hides the icon, giving a text-only row.
                if (bottomSheetListItemModel.imageRes != 0) {
                    img.setImageResource(bottomSheetListItemModel.imageRes);
                    img.setVisibility(View.VISIBLE);
                } else {
                    img.setVisibility(View.GONE);
                }

                if(bottomSheetListItemModel.hasCheckBox) {
                    cb.setVisibility(View.VISIBLE);
                } else {
                    cb.setVisibility(View.GONE);
                }
                // The selected state is applied even when the button is hidden.
                cb.setSelected(bottomSheetListItemModel.checked);

                // The divider is hidden only above the first row, so three rows show two dividers.
                if (i == 0) {
                    lineView.setVisibility(View.GONE);
                } else {
                    lineView.setVisibility(View.VISIBLE);
                }

                // -1 keeps the inflated view's own id; any other value replaces it so callers can
                // find the row by id.
                if (bottomSheetListItemModel.id != -1) {
                    itemView.setId(bottomSheetListItemModel.id);
                }

                // Check rows take clicks on the button only, and itemView gets no listener here;
                // other rows take clicks on the whole row.
                View id = bottomSheetListItemModel.hasCheckBox ? cb : itemView;
                id.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(bottomSheetListItemModel.hasCheckBox) {
                            // Toggles before notifying, so the listener sees the new selected
                            // state on the view it receives.
                            cb.setSelected(!cb.isSelected());
                        }
                        if (mOnActionItemClickListener != null) {
                            View chooseClickView = bottomSheetListItemModel.hasCheckBox ? cb : itemView;
                            mOnActionItemClickListener.onClick(dialog, chooseClickView, finalIndex, (T) bottomSheetListItemModel.tag);
                        }
                    }
                });
                // Stores the scene id on each row under id_auto_point_id_suffix for code that
                // reads it from the view.
                itemView.setTag(R.id.id_auto_point_id_suffix, mSceneId);
                linearLayout.addView(itemView);
            }
        }

        // The root gets full width, wrapped height and a 20 dp bottom margin, which DisplayHelper
        // converts to pixels for this context.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.bottomMargin = DisplayHelper.dp2px(context, 20);
        root.setLayoutParams(layoutParams);

        return root;
    }

    private Drawable tintDrawable(Drawable drawable, ColorStateList colorStateList) {
        // The wrapped instance is the one that carries the tint, so callers must use the returned
        // drawable.
        drawable = DrawableCompat.wrap(drawable);
        DrawableCompat.setTintList(drawable, colorStateList);
        return drawable;
    }

    /**
     * position is the row's index in mActionItems, and tag is the value given when the row was
     * added.
     */
    public interface OnActionItemClickListener<T> {
        void onClick(BottomSheet dialog, View itemView, int position, T tag);
    }

    /**
     * Same shape for image items, where position is the index in the image item list.
     */
    public interface OnActionImageItemClickListener<T> {
        void onClick(BottomSheet dialog, View itemView, int position, T tag);
    }
}
