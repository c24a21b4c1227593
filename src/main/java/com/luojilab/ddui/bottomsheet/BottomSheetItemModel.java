/*
 * Holds the data for one bottom-sheet row: its text, an optional tag object of any type, and flags
 * the list adapters read when binding. Each builder-style setter assigns one field and returns the
 * same instance, so calls can be chained after construction.
 */
package com.luojilab.ddui.bottomsheet;

public class BottomSheetItemModel<T> {
    /**
     * Zero is the default and means no image was set.
     */
    int imageRes = 0;
    int prop = 1;

    /**
     * item id
     */
    int id=-1;

    CharSequence text;
    /**
     * When false, the adapters ignore taps on the row and draw its text in the disabled color.
     */
    boolean enable = true;

    T tag;

    /**
     * 是否前面带√，表示是否选中
     */
    boolean checked = false;

    /**
     * 是否带选框
     */
    boolean hasCheckBox = false;

    BottomSheetItemModel(CharSequence text, T tag) {
        this.text = text;
        this.tag = tag;
    }

    BottomSheetItemModel<T> image(int imageRes) {
        this.imageRes = imageRes;
        return this;
    }

    BottomSheetItemModel<T> prop(int prop) {
        this.prop = prop;
        return this;
    }

    BottomSheetItemModel<T> id(int id) {
        this.id = id;
        return this;
    }

    BottomSheetItemModel<T> enable(boolean enable) {
        this.enable = enable;
        return this;
    }

    BottomSheetItemModel<T> checked(boolean checked) {
        this.checked = checked;
        return this;
    }

    BottomSheetItemModel<T> hasCheckBox(boolean hasCheckBox) {
        this.hasCheckBox = hasCheckBox;
        return this;
    }
}
