/*
 * Search title bar that inflates its layout through data binding and turns edits, clicks, the
 * keyboard's search action and focus into calls on one OnSearchBarLayoutListener. Every callback
 * checks that a listener is set, except searchEvent, which relies on its callers, and keys are
 * trimmed before they leave the view. Submitting a search notifies the listener first, then drops
 * focus and hides the soft keyboard. searchEcho fills the field and submits as if the user had
 * typed the key.
 */
package com.luojilab.bschool.widgt;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;

import com.luojilab.bschool.R;
import com.luojilab.bschool.databinding.LayoutSearchBarBinding;
import com.luojilab.ddlibrary.utils.InputMethodUtil;

/**
 * @Description 搜索标题栏
 */
public class SearchBarLayout extends FrameLayout {
    protected LayoutSearchBarBinding binding;
    private OnSearchBarLayoutListener listener;

    public SearchBarLayout(Context context) {
        this(context, null);
    }

    public SearchBarLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchBarLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Passing true attaches the inflated layout to this view as its child; setUpEvent must
        // follow, since it reads the bound views.
        binding = DataBindingUtil.inflate(LayoutInflater.from(context),
                R.layout.layout_search_bar, this, true);
        setUpEvent();
    }

    private void setUpEvent() {
        binding.acetSearchBarKey.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear icon shows only while the field has text, including text made only of
                // spaces, and the listener gets the trimmed text on each edit.
                if (s.length() != 0) {
                    binding.acivSearchBarClear.setVisibility(VISIBLE);
                } else {
                    binding.acivSearchBarClear.setVisibility(GONE);
                }
                if (null != listener) {
                    listener.searchTextChanged(s.toString().trim());
                }
            }
        });
        binding.acivSearchBarReturn.setOnClickListener(view -> {
            if (null != listener) {
                listener.searchReturn();
            }
        });
        binding.btnTitleBarSearch.setOnClickListener(view -> {
            // Emptiness is tested before trimming, so a key made only of spaces passes this check
            // and reaches search as an empty string.
            if (null != listener && !TextUtils.isEmpty(binding.acetSearchBarKey.getText())){
                searchEvent(binding.acetSearchBarKey.getText().toString().trim());
            }
        });
        binding.acivSearchBarClear.setOnClickListener(view -> {
            binding.acetSearchBarKey.setText("");
            binding.acivSearchBarClear.setVisibility(GONE);
            if (null != listener) {
                listener.searchTextChanged("");
            }
        });
        binding.acetSearchBarKey.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action submits, yet true is returned for every action, so the
                // editor's default handling of any action is skipped.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (null != listener && !TextUtils.isEmpty(v.getText())){
                        searchEvent(v.getText().toString().trim());
                    }
                }
                return true;
            }
        });
        binding.acetSearchBarKey.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus && null != listener) {
                    // On gaining focus the listener receives the current trimmed key, or an empty
                    // string when the field has no text object.
                    listener.searchKeyboardAwake(null == binding.acetSearchBarKey.getText() ? "" : binding.acetSearchBarKey.getText().toString().trim());
                }
            }
        });
    }

    /**
     * Precondition: listener is non-null; the click and editor-action paths check this before
     * calling.
     */
    private void searchEvent(String key) {
        listener.search(key);
        binding.acetSearchBarKey.clearFocus();
        InputMethodUtil.hidden(binding.acetSearchBarKey);
    }

    public void getFocus() {
        InputMethodUtil.show(binding.acetSearchBarKey);
    }

    /**
     * setText fires the watcher first, so the listener hears searchTextChanged before search; a
     * listener must already be set.
     */
    public void searchEcho(String search){
        binding.acetSearchBarKey.setText(search);
        searchEvent(search);
    }

    public void setTitleBarLayoutListener(OnSearchBarLayoutListener listener) {
        this.listener = listener;
    }

    public interface OnSearchBarLayoutListener {
        void search(String keyword);

        void searchKeyboardAwake(String keyword);

        void searchReturn();

        void searchTextChanged(String keyword);
    }
}
