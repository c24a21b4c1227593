/*
 * Shows a swipeable preview of the photos passed in the launching intent and lets the user delete
 * the photo on screen. The adapter owns the list that the pager shows and that deletions change.
 * Tapping a photo slides the bottom toolbar out of view or back. Leaving by the back button or
 * system back always returns RESULT_OK with the adapter's current list, so the caller sees any
 * deletions.
 */
package com.luojilab.matisse.internal.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;
import androidx.viewpager.widget.ViewPager;

import com.luojilab.ddlibrary.utils.StatusBarUtil;
import com.luojilab.matisse.R;
import com.luojilab.matisse.internal.ui.adapter.EditPreviewAdapter;
import com.luojilab.matisse.ui.MatissePhoto;

import java.util.ArrayList;

public class PreviewEditActivity extends AppCompatActivity {

    private ViewPager viewPager;
    private final ArrayList<MatissePhoto> images = new ArrayList<>();
    private EditPreviewAdapter editPreviewAdapter;
    private View mBottomToolbar;
    /**
     * True while the toolbar is slid down out of view; flipped on every photo tap.
     */
    private boolean mIsToolbarHide = false;

    public static final String PREVIEW_EDIT_IMAGE_URI_LIST = "PREVIEW_EDIT_IMAGE_URI_LIST";
    public static final String PREVIEW_ESCAPE_URLS = "PREVIEW_ESCAPE_URLS";
    public static final String SHOW_INDEX = "show_index";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        images.clear();

        // When the extra is absent the list stays empty and the pager opens with no pages.
        ArrayList<MatissePhoto> matissePhotos = getIntent().getParcelableArrayListExtra(PREVIEW_EDIT_IMAGE_URI_LIST);
        if (matissePhotos != null) {
            images.addAll(matissePhotos);
        }

        setContentView(R.layout.activity_preview_edit_alum);
        // The "nightModel" extra picks dark or light colours for the bottom toolbar and the status
        // bar.
        if (getIntent().getBooleanExtra("nightModel", false)) {
            findViewById(R.id.bottom_toolbar).setBackgroundResource(R.color.matiss_bg_dark);
            StatusBarUtil.setColor(this, getResources().getColor(R.color.matiss_bg_dark));
            StatusBarUtil.setDarkMode(this);
        } else {
            StatusBarUtil.setLightMode(this);
            findViewById(R.id.bottom_toolbar).setBackgroundResource(R.color.matiss_bg_light);
        }


        mBottomToolbar = findViewById(R.id.bottom_toolbar);
        findViewById(R.id.button_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // Sends back the adapter's list rather than the field, so photos deleted in this
                // screen are not returned.
                intent.putExtra(PreviewEditActivity.PREVIEW_ESCAPE_URLS, editPreviewAdapter.getImages());
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        findViewById(R.id.fl_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int currentItem = viewPager.getCurrentItem();
                ArrayList<MatissePhoto> images = editPreviewAdapter.getImages();
                // Removes only when the pager position falls inside the list, so a stale position
                // cannot throw.
                if (currentItem < images.size()) {
                    images.remove(currentItem);
                }


                // Deleting the last photo ends the screen with an empty list instead of leaving an
                // empty pager.
                if (images.size() == 0) {
                    Intent intent = new Intent();
                    intent.putExtra(PreviewEditActivity.PREVIEW_ESCAPE_URLS, new ArrayList<MatissePhoto>());
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    // Redraws the pages from the list that was just edited.
                    editPreviewAdapter.notifyDataSetChanged();
                }
            }
        });

        // Defaults to the first photo when no index is given.
        int showIndex = getIntent().getIntExtra(SHOW_INDEX, 0);

        viewPager = findViewById(R.id.pager);
        editPreviewAdapter = new EditPreviewAdapter(this, images);
        editPreviewAdapter.setOnItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // translationYBy moves relative to the current offset, so the two branches cancel
                // out: with a 120 px toolbar, hiding adds 120 and showing subtracts 120, back to
                // 0.
                if (mIsToolbarHide) {
                    mBottomToolbar.animate()
                            .translationYBy(-mBottomToolbar.getMeasuredHeight())
                            .setInterpolator(new FastOutSlowInInterpolator()).start();
                } else {
                    mBottomToolbar.animate()
                            .setInterpolator(new FastOutSlowInInterpolator())
                            .translationYBy(mBottomToolbar.getMeasuredHeight()).start();
                }
                mIsToolbarHide = !mIsToolbarHide;
            }
        });

        // The adapter must be set before setCurrentItem, or the start index has no pages to
        // select.
        viewPager.setAdapter(editPreviewAdapter);
        viewPager.setCurrentItem(showIndex);
    }

    @Override
    public void onBackPressed() {
        // Returns the same result as the on-screen back button.
        Intent intent = new Intent();
        final ArrayList<MatissePhoto> images = editPreviewAdapter.getImages();
        intent.putExtra(PreviewEditActivity.PREVIEW_ESCAPE_URLS, images);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
