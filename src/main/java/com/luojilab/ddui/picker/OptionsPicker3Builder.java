/*
 * Wraps the pickerview library's options picker for three linked wheels. Callers chain setters for
 * the listener, the title, the three nested option lists and optional preselected item texts, then
 * call show. show checks that all three lists are set, turns the preselected texts into indexes
 * through getSelectOptionsIndex, then builds and shows a fresh library dialog, keeping its view so
 * dismiss can close it. The library's selection callback reaches the caller's listener with the
 * three indexes only; the view argument is dropped.
 */
package com.luojilab.ddui.picker;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.bigkoo.pickerview.view.OptionsPickerView;
import com.contrarywind.interfaces.IPickerViewData;
import com.luojilab.ddui.R;

import java.util.List;

public class OptionsPicker3Builder<T extends IPickerViewData, F extends IPickerViewData, D extends IPickerViewData> {
    private Context mContext;
    /**
     * Holds the last view built by show, so dismiss can close it; it stays null until show runs
     * and again after dismiss.
     */
    private OptionsPickerView optionsPickerView;

    private OnOptionsSelectListener onOptionsSelectListener;

    /**
     * secondOptions.get(i) holds the children of firstOptions entry i, and
     * thirdOptions.get(i).get(j) holds the children of that second-level entry.
     * getSelectOptionsIndex walks down the levels using this layout.
     */
    private List<T> firstOptions;

    private List<List<F>> secondOptions;

    private List<List<List<D>>> thirdOptions;

    private CharSequence title;


    /**
     * Texts of the items to preselect, compared against getPickerViewText of each option. An empty
     * or null value leaves that level and every deeper level at index 0.
     */
    private String item1;

    private String item2;

    private String item3;

    public interface OnOptionsSelectListener {
        void OnSelect(int optionsOne, int optionsTwo,int optionsThree);
    }

    public OptionsPicker3Builder(Context context){
        mContext = context;
    }


    public OptionsPicker3Builder<T,F,D> setOnOptionsSelectListener(OnOptionsSelectListener listener) {
        onOptionsSelectListener = listener;
        return this;
    }

    public OptionsPicker3Builder<T,F,D> setTitle(CharSequence title) {
        this.title = title;
        return this;
    }

    /**
     * Leaves thirdOptions as it was, so show still throws unless a third list was supplied
     * earlier.
     */
    public OptionsPicker3Builder<T,F,D> setPicker(List<T> options1Items, List<List<F>> options2Items) {
        this.firstOptions = options1Items;
        this.secondOptions = options2Items;
        return this;
    }

    public OptionsPicker3Builder<T,F,D> setPicker(List<T> options1Items, List<List<F>> options2Items, List<List<List<D>>> options3Items) {
        this.firstOptions = options1Items;
        this.secondOptions = options2Items;
        this.thirdOptions = options3Items;
        return this;
    }

    public OptionsPicker3Builder<T,F,D> setSelectedOption(String item1, String item2,String item3){
        this.item1 = item1;
        this.item2 = item2;
        this.item3 = item3;
        return this;
    }

    /**
     * Each call creates a new library builder and dialog, so setter values only take effect at
     * this point.
     */
    public void show() {
        com.bigkoo.pickerview.builder.OptionsPickerBuilder optionsPickerBuilder = new com.bigkoo.pickerview.builder.OptionsPickerBuilder(mContext, new com.bigkoo.pickerview.listener.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2,int options3, View v) {
                if (onOptionsSelectListener != null) {
                    onOptionsSelectListener.OnSelect(options1, options2,options3);
                }
            }
        });
        // A null or empty title is passed as an empty string, so setTitleText never receives null.
        if (TextUtils.isEmpty(title)) {
            optionsPickerBuilder.setTitleText("");
        }else {
            optionsPickerBuilder.setTitleText(title);
        }
        // This check runs before getSelectOptionsIndex, which reads every list.
        if (firstOptions == null || secondOptions == null || thirdOptions == null) {
            throw new RuntimeException("没有设置数据源");
        }
        optionsPickerBuilder.isRestoreItem(true)
                .isCenterLabel(false)
                .setLabels("", "", "")
                .isDialog(true)
                .setTextColorOut(mContext.getResources().getColor(R.color.common_base_color_999999_666666))
                .setTextColorCenter(mContext.getResources().getColor(R.color.common_base_color_333333_999999))
                .setBgColor(mContext.getResources().getColor(R.color.common_base_color_ffffff_181919))
                .setDividerColor(mContext.getResources().getColor(R.color.common_base_color_e5e5e5_333333))
                .setContentTextSize(18)
                .setLineSpacingMultiplier(2)
                .setItemVisibleCount(5);
        // The indexes go into the builder before build, so the dialog opens on them.
        int[] selectOptionsIndex = getSelectOptionsIndex();
        optionsPickerBuilder.setSelectOptions(selectOptionsIndex[0], selectOptionsIndex[1],selectOptionsIndex[2]);
        optionsPickerView = optionsPickerBuilder.build();
        optionsPickerView.setPicker(firstOptions, secondOptions, thirdOptions);
        optionsPickerView.show();
    }

    // Resolves the preselected item texts to option indexes, defaulting to 0 when not found.
    public  int[] getSelectOptionsIndex(){
        // Example: first texts A and B, second lists [[a1],[b1,b2]], item1 B, item2 b2 and item3
        // empty give {1,1,0}. A text that is not found leaves its index at 0, so the next level is
        // searched among the children of entry 0. The first equal text wins, so duplicates resolve
        // to the earliest one.
        int index1 = 0;
        int index2 = 0;
        int index3 = 0;
        if(!TextUtils.isEmpty(item1)){
            for(int i = 0 ; i<firstOptions.size(); i++){
                if(item1.equals(firstOptions.get(i).getPickerViewText())){
                    index1 = i;
                    break;
                }
            }
            if(!TextUtils.isEmpty(item2)){
                List<F> firstOptionChilds = secondOptions.get(index1);
                for(int i = 0; i<firstOptionChilds.size(); i++){
                    if(item2.equals(firstOptionChilds.get(i).getPickerViewText())){
                        index2 = i;
                        break;
                    }
                }

                if(!TextUtils.isEmpty(item3)){
                    List<D> thirdOptionsChilds = thirdOptions.get(index1).get(index2);
                    for(int i = 0; i<thirdOptionsChilds.size(); i++){
                        if(item3.equals(thirdOptionsChilds.get(i).getPickerViewText())){
                            index3 = i;
                            break;
                        }
                    }
                }
            }
        }
        return  new int[]{index1 , index2, index3};
    }

    /**
     * Clearing the field makes a repeated call do nothing.
     */
    public void dismiss() {
        if (optionsPickerView != null) {
            optionsPickerView.dismiss();
            optionsPickerView = null;
        }
    }

    /**
     * Returns the same instance; nothing is built until show.
     */
    public OptionsPicker3Builder<T,F,D> build() {
        return this;
    }
}
