/*
 * Adapter that turns a list of ExpoBean items into single-line TextViews for a flipping view, and
 * reports newly shown items to an optional ForegroundListener. getView binds the text, then calls
 * pointData with the item's trackinfo when the listener's OnForeground returns true.
 * prePointString remembers the last reported text, so repeated binds of the same item are reported
 * once.
 */
package com.luojilab.ddui.search;

import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.luojilab.ddui.R;

import java.util.List;

public class FilterAdapter extends BaseAdapter {

    private List<ExpoBean> datas;
    private int textColor;
    private ForegroundListener foregroundListener;
    /**
     * Public so the owner can reset it to null when the list is replaced, letting the first new
     * item be reported again.
     */
    public String prePointString;

    public FilterAdapter(List<ExpoBean> datas, int textColor) {
        this.datas = datas;
        this.textColor = textColor;
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return datas == null ? 0 : datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }


    @Override
    public long getItemId(int position) {
        return 0;
    }

    public List<ExpoBean> getData() {
        return datas;
    }

    public void setData(List<ExpoBean> datas) {
        this.datas = datas;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            TextView textView = new TextView(parent.getContext());
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
            textView.setLayoutParams(
                    new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            // The text color is applied only when a new TextView is created here; recycled views
            // keep the color they were built with.
            textView.setTextColor(textColor);
            textView.setHintTextColor(parent.getContext().getResources().getColor(R.color.common_base_color_999999_666666));
            textView.setGravity(Gravity.CENTER_VERTICAL);
            textView.setLines(1);
            textView.setEllipsize(TextUtils.TruncateAt.END);
            convertView = textView;
            holder = new ViewHolder();
            holder.title = textView;
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.title.setText(datas.get(position).getText());


        final String text = datas.get(position).getText();
        final String trackinfo = datas.get(position).getTrackinfo();
        // Nothing is reported when the listener is absent or OnForeground returns false, nor for
        // empty text or the fixed literal. Example: binding A, A, B reports A once, then B.
        if (foregroundListener != null && foregroundListener.OnForeground()) {
            if (!TextUtils.isEmpty(text) && !"搜索感兴趣的内容".equals(text)) {
                // This early return comes after the text was set above, so the view is still bound
                // correctly.
                if (text.equals(prePointString)) return convertView;
                prePointString = text;
                if (!TextUtils.isEmpty(trackinfo)) {
                    foregroundListener.pointData(trackinfo);
                } else {
                    // An item without trackinfo is still reported, with an empty string.
                    foregroundListener.pointData("");
                }
            }
        }
        return convertView;
    }

    static class ViewHolder {
        TextView title;
    }


    public interface ForegroundListener {
        boolean OnForeground();

        void pointData(String trackInfo);
    }

    public void setForegroundListener(ForegroundListener foregroundListener) {
        this.foregroundListener = foregroundListener;
    }

    /**
     * Calls notifyDataSetChanged so the host view rebinds with the new color.
     */
    public void setTextColor(int color) {
        this.textColor = color;
        notifyDataSetChanged();
    }
}
