/*
 * Shows a full-width dialog anchored to the bottom of the screen, with a name and a profile image.
 * Tapping the follow text or the image opens a route and closes the dialog. The Builder packs the
 * name, icon URL and route into the fragment's arguments, and onCreate copies them into fields.
 * onCreateDialog builds the window and sets the name text, and onCreateView, which runs once the
 * dialog exists, loads the image with Picasso. Both clicks go to onClick, which acts only when the
 * route is non-empty.
 */
package com.luojilab.bschool.ui.live.fragment;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.luojilab.bschool.R;
import com.luojilab.common.dialog.Utils;
import com.luojilab.ddlibrary.utils.DeviceUtils;
import com.luojilab.utils.RouterMapping;
import com.squareup.picasso.Picasso;

/**
 * 引导关注对话框
 */
public class GuideAttentionDialog extends DialogFragment implements View.OnClickListener {
    /**
     * Puts the set values into a new dialog's arguments. Any value that was not set reaches the
     * dialog as null.
     */
    public static class Builder {
        private String name;
        private String iconUrl;
        private String ddurl;

        public Builder() {

        }

        public Builder name(String name) {
            this.name = name;
            return this;
        }

        public Builder iconUrl(String iconUrl) {
            this.iconUrl = iconUrl;
            return this;
        }

        public Builder ddurl(String ddurl) {
            this.ddurl = ddurl;
            return this;
        }

        /**
         * Each call makes a new dialog, so calling it twice gives two separate dialogs with the
         * same arguments.
         */
        public GuideAttentionDialog builder() {
            GuideAttentionDialog guideAttentionDialog = new GuideAttentionDialog();
            Bundle arguments = new Bundle();
            arguments.putString("name", name);
            arguments.putString("iconUrl", iconUrl);
            arguments.putString("ddurl", ddurl);
            guideAttentionDialog.setArguments(arguments);
            return guideAttentionDialog;
        }
    }

    private static final String TAG = "GuideAttentionDialog";
    private String name;
    private String iconUrl;
    private String ddurl;

    public GuideAttentionDialog() {

    }

    /**
     * The values travel in the arguments, so a dialog the system re-creates shows them too.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments must already be set, as the Builder does; a dialog made with the bare
        // constructor has none.
        name = getArguments().getString("name");
        iconUrl = getArguments().getString("iconUrl");
        ddurl = getArguments().getString("ddurl");
    }

    @Override
    public int show(FragmentTransaction transaction, String tag) {
        // Any exception from showing through a transaction is caught here, and -1 is returned in
        // place of a back stack id.
        try {
            return super.show(transaction, tag);
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    public void show(FragmentManager manager) {
        // This calls DialogFragment's FragmentManager overload, not the transaction overload
        // overridden above.
        show(manager, "GuideAttentionDialog");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AppCompatDialog dialog = new AppCompatDialog(getContext());
        // A transparent window background lets the layout's own background and shape show at the
        // edges.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The no-title feature has to be requested before setContentView, or Android rejects the
        // request.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.knowbook_fragment_guide_attention);
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setWindowAnimations(R.style.knowbook_animate_dialog);
        Window window = dialog.getWindow();
        // Both views share this listener, and onClick tells them apart by view id.
        dialog.findViewById(R.id.tv_attention).setOnClickListener(this);
        dialog.findViewById(R.id.iv_profile).setOnClickListener(this);

        ((TextView) dialog.findViewById(R.id.tv_name)).setText(this.name);

        // Bottom gravity combined with the screen width makes the dialog span the full width along
        // the bottom edge.
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.BOTTOM;
        wlp.width = Utils.getScreenWidth(getContext());

        window.setAttributes(wlp);

        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Dialog dialog = getDialog();

        // getDialog is null when the fragment is not shown as a dialog, and then no image is
        // loaded.
        if (dialog != null) {
            //noinspection ConstantConditions
            int imageSize = DeviceUtils.dip2px(getContext(), 90);

            ImageView ivProfile = dialog.findViewById(R.id.iv_profile);
            // The placeholder shows while the image loads and the error drawable shows if the load
            // fails. The image is resized to a 90 dp square in pixels and center-cropped to fill
            // that square.
            Picasso.get()
                    .load(iconUrl)
                    .placeholder(R.drawable.knowbook_default_header_icon_no_margin)
                    .centerCrop()
                    .error(R.drawable.knowbook_default_header_icon_no_margin)
                    .resize(imageSize, imageSize)
                    .into(ivProfile);
        }

        // The content comes from the dialog's setContentView, so the default view from the
        // superclass is returned unchanged.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        // If the route is empty or null, a tap does nothing and the dialog stays open.
        if ((R.id.tv_attention == v.getId()
                || R.id.iv_profile == v.getId())
                && !TextUtils.isEmpty(ddurl)) {
            RouterMapping.open(getContext(), ddurl);
            dismiss();
        }
    }
}
