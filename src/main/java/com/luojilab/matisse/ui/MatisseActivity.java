package com.luojilab.matisse.ui;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.luojilab.matisse.MimeType;
import com.luojilab.matisse.R;
import com.luojilab.matisse.filter.Filter;
import com.luojilab.matisse.internal.entity.CaptureStrategy;
import com.luojilab.matisse.internal.entity.IncapableCause;
import com.luojilab.matisse.internal.entity.Item;
import com.luojilab.matisse.internal.entity.SelectionSpec;
import com.luojilab.matisse.internal.ui.BaseShadowActivity;
import com.luojilab.matisse.internal.utils.PhotoMetadataUtils;
import com.luojilab.matisse.internal.utils.UriUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * The picker: a grid of the media store's images or videos (types from {@link SelectionSpec}),
 * with a camera cell when capture is on. Tapping selects up to maxSelectable items the filters
 * accept; "完成" returns their uris and paths (see Matisse.obtainResult / obtainPathResult).
 */
public class MatisseActivity extends BaseShadowActivity {

    public static final String EXTRA_RESULT_SELECTION = "extra_result_selection";
    public static final String EXTRA_RESULT_SELECTION_PATH = "extra_result_selection_path";
    public static final String EXTRA_RESULT_ORIGINAL_ENABLE = "extra_result_original_enable";
    public static final String CHECK_STATE = "checkState";
    private static final int REQUEST_CODE_CAPTURE = 24;

    private final SelectionSpec mSpec = SelectionSpec.getInstance();
    private final List<Item> mItems = new ArrayList<>();
    private final ArrayList<Item> mSelected = new ArrayList<>();
    private boolean mOriginalEnable;
    private boolean mNightModel;
    private TextView mApply;
    private GridAdapter mAdapter;
    private Uri mCaptureUri;
    private String mCapturePath;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        mNightModel = getIntent().getBooleanExtra("nightModel", false);
        setTheme(mSpec.themeId);
        super.onCreate(savedInstanceState);
        if (!mSpec.hasInited) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        if (mSpec.orientation != -1 && android.os.Build.VERSION.SDK_INT != 26) {
            setRequestedOrientation(mSpec.orientation);
        }
        if (savedInstanceState != null) {
            mOriginalEnable = savedInstanceState.getBoolean(CHECK_STATE);
            mCaptureUri = savedInstanceState.getParcelable("captureUri");
            mCapturePath = savedInstanceState.getString("capturePath");
        }
        setContentView(buildContent());
        loadItems();
        updateApply();
    }

    @Override
    public boolean isNightModel() {
        return mNightModel;
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(CHECK_STATE, mOriginalEnable);
        outState.putParcelable("captureUri", mCaptureUri);
        outState.putString("capturePath", mCapturePath);
    }

    private View buildContent() {
        int textColor = mNightModel ? Color.WHITE : Color.BLACK;
        int barColor = getResources().getColor(mNightModel ? R.color.matiss_bg_dark : R.color.matiss_bg_light);
        int dp = getResources().getDimensionPixelSize(R.dimen.matisse_dp1);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);

        LinearLayout top = new LinearLayout(this);
        top.setGravity(Gravity.CENTER_VERTICAL);
        top.setBackgroundColor(barColor);
        top.setPadding(16 * dp, 12 * dp, 16 * dp, 12 * dp);
        TextView back = new TextView(this);
        back.setId(R.id.button_back);
        back.setText("取消");
        back.setTextColor(textColor);
        back.setOnClickListener(v -> onBackPressed());
        TextView title = new TextView(this);
        title.setText(mSpec.onlyShowVideos() ? "视频" : "图片");
        title.setTextColor(textColor);
        title.setGravity(Gravity.CENTER);
        mApply = new TextView(this);
        mApply.setId(R.id.button_apply);
        mApply.setTextColor(textColor);
        mApply.setOnClickListener(v -> apply());
        top.addView(back);
        top.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        top.addView(mApply);
        root.addView(top);

        RecyclerView grid = new RecyclerView(this);
        grid.setId(R.id.recyclerview);
        grid.setLayoutManager(new GridLayoutManager(this, spanCount()));
        mAdapter = new GridAdapter();
        grid.setAdapter(mAdapter);
        root.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        if (mSpec.originalable) {
            CheckBox original = new CheckBox(this);
            original.setId(R.id.original);
            original.setText("原图");
            original.setTextColor(textColor);
            original.setBackgroundColor(barColor);
            original.setChecked(mOriginalEnable);
            original.setOnCheckedChangeListener((buttonView, isChecked) -> {
                if (isChecked && countOverMaxSize() > 0) {
                    Toast.makeText(this, "有 " + countOverMaxSize() + " 张图片超过 " + mSpec.originalMaxSize
                            + "M，无法选择原图", Toast.LENGTH_SHORT).show();
                    buttonView.setChecked(false);
                    return;
                }
                mOriginalEnable = isChecked;
                if (mSpec.onCheckedListener != null) {
                    mSpec.onCheckedListener.onCheck(isChecked);
                }
            });
            root.addView(original);
        }
        return root;
    }

    private int spanCount() {
        if (mSpec.gridExpectedSize > 0) {
            int width = getResources().getDisplayMetrics().widthPixels;
            return Math.max(1, Math.round(width / (float) mSpec.gridExpectedSize));
        }
        return mSpec.spanCount;
    }

    private int countOverMaxSize() {
        int count = 0;
        for (Item item : mSelected) {
            if (item.isImage() && PhotoMetadataUtils.getSizeInMB(item.size) > mSpec.originalMaxSize) {
                count++;
            }
        }
        return count;
    }

    /** Reads the store's media of the chosen types, newest first. */
    private void loadItems() {
        mItems.clear();
        if (mSpec.capture) {
            mItems.add(new Item(Item.ITEM_ID_CAPTURE, "capture", 0, 0, null));
        }
        Uri uri;
        if (mSpec.onlyShowImages()) {
            uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        } else if (mSpec.onlyShowVideos()) {
            uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        } else {
            uri = MediaStore.Files.getContentUri("external");
        }
        Set<MimeType> types = mSpec.mimeTypeSet == null ? MimeType.ofAll() : mSpec.mimeTypeSet;
        StringBuilder selection = new StringBuilder(MediaStore.MediaColumns.MIME_TYPE + " IN (");
        String[] args = new String[types.size()];
        int i = 0;
        for (MimeType type : types) {
            selection.append(i == 0 ? "?" : ",?");
            args[i++] = type.toString();
        }
        selection.append(") AND " + MediaStore.MediaColumns.SIZE + ">0");
        String[] projection = {MediaStore.MediaColumns._ID, MediaStore.MediaColumns.MIME_TYPE,
                MediaStore.MediaColumns.SIZE, "duration", MediaStore.MediaColumns.DATA};
        try (Cursor cursor = getContentResolver().query(uri, projection, selection.toString(), args,
                MediaStore.MediaColumns.DATE_ADDED + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                Item item = Item.valueOf(cursor);
                if (item.size > 0 && (mSpec.mimeTypeSet == null || types.contains(typeOf(item.mimeType)))) {
                    mItems.add(item);
                }
            }
        } catch (RuntimeException e) {
            Toast.makeText(this, "无法读取相册", Toast.LENGTH_SHORT).show();
        }
        mAdapter.notifyDataSetChanged();
    }

    private static MimeType typeOf(String mimeType) {
        for (MimeType type : MimeType.values()) {
            if (type.toString().equals(mimeType)) {
                return type;
            }
        }
        return null;
    }

    private void toggle(Item item) {
        if (mSelected.contains(item)) {
            mSelected.remove(item);
        } else {
            if (mSelected.size() >= mSpec.maxSelectable) {
                if (mSpec.maxSelectable == 1) {
                    mSelected.clear();
                } else {
                    Toast.makeText(this, "最多只能选择 " + mSpec.maxSelectable + " 个", Toast.LENGTH_SHORT).show();
                    return;
                }
            }
            IncapableCause cause = filter(item);
            if (cause != null) {
                IncapableCause.handleCause(this, cause);
                return;
            }
            mSelected.add(item);
        }
        mAdapter.notifyDataSetChanged();
        updateApply();
        if (mSpec.onSelectedListener != null) {
            mSpec.onSelectedListener.onSelected(uris(), paths());
        }
    }

    private IncapableCause filter(Item item) {
        if (mSpec.filters == null) {
            return null;
        }
        for (Filter filter : mSpec.filters) {
            IncapableCause cause = filter.filter(this, item);
            if (cause != null) {
                return cause;
            }
        }
        return null;
    }

    private void updateApply() {
        mApply.setEnabled(!mSelected.isEmpty());
        mApply.setText(mSelected.isEmpty() ? "完成" : "完成(" + mSelected.size() + ")");
    }

    private ArrayList<Uri> uris() {
        ArrayList<Uri> uris = new ArrayList<>();
        for (Item item : mSelected) {
            uris.add(item.getContentUri());
        }
        return uris;
    }

    private ArrayList<String> paths() {
        ArrayList<String> paths = new ArrayList<>();
        for (Item item : mSelected) {
            paths.add(TextUtils.isEmpty(item.path) ? UriUtils.getPath(this, item.getContentUri()) : item.path);
        }
        return paths;
    }

    private void apply() {
        if (mSelected.isEmpty()) {
            return;
        }
        finishWith(uris(), paths());
    }

    private void finishWith(ArrayList<Uri> uris, ArrayList<String> paths) {
        Intent result = new Intent();
        result.putParcelableArrayListExtra(EXTRA_RESULT_SELECTION, uris);
        result.putStringArrayListExtra(EXTRA_RESULT_SELECTION_PATH, paths);
        result.putExtra(EXTRA_RESULT_ORIGINAL_ENABLE, mOriginalEnable);
        setResult(RESULT_OK, result);
        finish();
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_CANCELED);
        finish();
    }

    private void capture() {
        if (mSpec.cameraPermissionCallBack != null) {
            mSpec.cameraPermissionCallBack.needCameraPermission(this, this::dispatchCaptureIntent);
        } else {
            dispatchCaptureIntent();
        }
    }

    /** Opens the camera app, which writes the photo to a new file shared through the FileProvider. */
    private void dispatchCaptureIntent() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (intent.resolveActivity(getPackageManager()) == null) {
            Toast.makeText(this, "没有可用的相机", Toast.LENGTH_SHORT).show();
            return;
        }
        CaptureStrategy strategy = mSpec.captureStrategy;
        File dir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = getFilesDir();
        }
        if (strategy != null && !TextUtils.isEmpty(strategy.directory)) {
            dir = new File(dir, strategy.directory);
        }
        if (!dir.exists() && !dir.mkdirs()) {
            return;
        }
        String name = "JPEG_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date()) + ".jpg";
        File file = new File(dir, name);
        mCapturePath = file.getAbsolutePath();
        mCaptureUri = FileProvider.getUriForFile(this, strategy == null ? getPackageName() + ".fileProvider"
                : strategy.authority, file);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, mCaptureUri);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startActivityForResult(intent, REQUEST_CODE_CAPTURE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CODE_CAPTURE || resultCode != RESULT_OK || mCaptureUri == null) {
            return;
        }
        ArrayList<Uri> uris = new ArrayList<>();
        uris.add(mCaptureUri);
        ArrayList<String> paths = new ArrayList<>();
        paths.add(mCapturePath);
        finishWith(uris, paths);
    }

    private final class GridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            int size = parent.getResources().getDisplayMetrics().widthPixels / spanCount();
            FrameLayout cell = new FrameLayout(parent.getContext());
            cell.setLayoutParams(new RecyclerView.LayoutParams(size, size));
            int pad = getResources().getDimensionPixelSize(R.dimen.matisse_dp1);
            cell.setPadding(pad, pad, pad, pad);
            ImageView image = new ImageView(parent.getContext());
            image.setId(R.id.media_thumbnail);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            cell.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            TextView check = new TextView(parent.getContext());
            check.setId(R.id.check_view);
            check.setGravity(Gravity.CENTER);
            check.setTextColor(Color.WHITE);
            cell.addView(check, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
            return new RecyclerView.ViewHolder(cell) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            final Item item = mItems.get(position);
            ImageView image = holder.itemView.findViewById(R.id.media_thumbnail);
            TextView check = holder.itemView.findViewById(R.id.check_view);
            if (item.isCapture()) {
                image.setImageDrawable(new ColorDrawable(Color.DKGRAY));
                check.setText("拍照");
                check.setBackgroundColor(Color.TRANSPARENT);
                holder.itemView.setOnClickListener(v -> capture());
                return;
            }
            int size = (int) (holder.itemView.getLayoutParams().width * mSpec.thumbnailScale);
            if (mSpec.imageEngine != null && size > 0 && item.isImage()) {
                mSpec.imageEngine.loadThumbnail(MatisseActivity.this, size,
                        getResources().getDrawable(R.drawable.matiss_white_placeholder), image, item.getContentUri());
            } else {
                image.setImageResource(R.drawable.matiss_white_placeholder);
            }
            int index = mSelected.indexOf(item);
            if (index < 0) {
                check.setText(item.isVideo() ? formatDuration(item.duration) : "");
            } else {
                check.setText(mSpec.countable ? String.valueOf(index + 1) : "✓");
            }
            check.setBackgroundColor(index < 0 ? Color.TRANSPARENT : Color.parseColor("#FF6110"));
            holder.itemView.setOnClickListener(v -> toggle(item));
        }

        @Override
        public int getItemCount() {
            return mItems.size();
        }
    }

    private static String formatDuration(long ms) {
        long s = ms / 1000;
        return String.format(Locale.US, "%d:%02d", s / 60, s % 60);
    }
}
