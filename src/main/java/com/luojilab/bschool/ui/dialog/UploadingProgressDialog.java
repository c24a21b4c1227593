package com.luojilab.bschool.ui.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.luojilab.bschool.R;

/**
 * Progress dialog shown while images upload; the hint text follows the upload's progress.
 */
public class UploadingProgressDialog extends DialogFragment {

    private static final String TAG = "UploadingProgressDialog";

    private String hintText;
    private TextView tvHint;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(false);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_uploading_progress, container, false);
        tvHint = view.findViewById(R.id.tv_uploading_hint);
        tvHint.setText(hintText);
        return view;
    }

    public void setHintText(String hintText) {
        this.hintText = hintText;
        if (tvHint != null) {
            tvHint.setText(hintText);
        }
    }

    public void show(FragmentManager manager) {
        show(manager, TAG);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        tvHint = null;
    }
}
