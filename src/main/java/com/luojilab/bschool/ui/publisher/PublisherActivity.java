/*
 * Runs the screen where a user writes a post with a title and rich-text body, and attaches either
 * images, one video or PDF files, then publishes it. Picker results come back through
 * onActivityResult, which fills the image, video and PDF state held in the PublisherModel view
 * model, and EventBus messages trigger previews, adapter refreshes, attach-button state and
 * progress updates. Video uploads report progress and their outcome through LiveData observers set
 * up in initWorkspaceAction. Publishing goes through publisherNote and issueNote, which check that
 * no upload is pending, upload images first if there are any, and then hand everything to
 * viewModel.issueNote. Behaviour that depends on the post type is delegated to an
 * AssemblyPublication built from the "type" extra.
 */
package com.luojilab.bschool.ui.publisher;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Rect;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.gson.JsonObject;
import com.luojilab.bschool.R;
import com.luojilab.bschool.base.BaseActivity;
import com.luojilab.bschool.data.bean.PublisherTabListBean;
import com.luojilab.bschool.data.bean.entity.FilePDFBean;
import com.luojilab.bschool.data.event.EditorActionChangedEvent;
import com.luojilab.bschool.data.event.RefreshFeedPostEvent;
import com.luojilab.bschool.databinding.ActivityPublisherBinding;
import com.luojilab.bschool.ui.dialog.UploadingProgressDialog;
import com.luojilab.bschool.ui.pdf.PDFViewActivity;
import com.luojilab.bschool.ui.publisher.publication.AssemblyPublication;
import com.luojilab.bschool.widgt.dialog.PDialog;
import com.luojilab.common.entity.SelectedPhoto;
import com.luojilab.common.entity.SelectedVideo;
import com.luojilab.common.event.ImageKeyEvent;
import com.luojilab.common.help.FileUploadRequester;
import com.luojilab.common.help.ImageUploadException;
import com.luojilab.common.help.ImageUtils;
import com.luojilab.common.help.UpLoadingProgress;
import com.luojilab.common.help.UploadService;
import com.luojilab.common.oss.UploadVideoProgress;
import com.luojilab.common.utils.FileSizeUtil;
import com.luojilab.common.utils.KeyboardUtils;
import com.luojilab.common.utils.MultiClickUtil;
import com.luojilab.common.utils.PermissionsUtil;
import com.luojilab.common.utils.ScreenUtils;
import com.luojilab.common.utils.ToastUtils;
import com.luojilab.common.widgt.SpacesItemDecoration;
import com.luojilab.ddlibrary.common.manage.NightModelManage;
import com.luojilab.ddlibrary.utils.DDNetworkUtils;
import com.luojilab.ddlibrary.utils.DeviceUtils;
import com.luojilab.ddlibrary.utils.InputMethodUtil;
import com.luojilab.ddui.commomdialog.CommonDialog;
import com.luojilab.ddui.commomdialog.CommonDialogAction;
import com.luojilab.ddui.commomdialog.CommonDialogBuilder;
import com.luojilab.matisse.AlbumAcquireUtils;
import com.luojilab.matisse.Matisse;
import com.luojilab.matisse.ui.MatissePhoto;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Activity that binds the publisher layout, receives its own view clicks, and receives
 * image-upload progress callbacks as an UploadService.UploadProgressListener.
 */
public class PublisherActivity extends BaseActivity<PublisherModel, ActivityPublisherBinding> implements View.OnClickListener ,UploadService.UploadProgressListener{
    /**
     * Request codes for the image picker, the image preview, the video picker and the PDF chooser;
     * onActivityResult dispatches on them.
     */
    public static final int ACQUIRE_IMAGE_REQUEST = 200;
    public static final int PREVIEW_IMAGE_REQUEST_CODE = 0x5C;
    private static final int ACQUIRE_VIDEO_REQUEST = 0xC9;
    public static final int PICK_PDF_REQUEST=0xCA;
    /**
     * Caps on attachments: at most nine images and three PDFs. Each list may also hold one
     * trailing placeholder entry that is not counted against its cap.
     */
    private static final int MAX_SELECTED_IMAGES = 9;
    public static final int MAX_SELECTED_PDF = 3;
    /**
     * MIME type passed to the document chooser so that it offers only PDF files.
     */
    private final String PDF="application/pdf";
    @Override
    protected int getContentViewId() {
        return R.layout.activity_publisher;
    }

    /**
     * String payloads posted over EventBus: the two NOTIFY values make notifyAdapyer refresh the
     * image or PDF adapter, and the other two make acquireImages open the image picker or the PDF
     * chooser.
     */
    public static final String NOTIFY_ADAPTER = "notifyAdapter";
    public static final String NOTIFY_PDF_ADAPTER = "notifyPDFAdapter";
    public static final String ADD_PDF_INTENT="add_pdf_intent";
    public static final String RICH_TEXT_ACQUIRE = "rich_text_acquire";
    /**
     * Result code that makes onActivityResult finish this activity, whatever the request code was.
     */
    public static final int RESULT = -10010;
    /**
     * Title length at which afterTextChanged shows the limit toast and removes the last typed
     * character.
     */
    public static final int TITLE_MAX_LENGTH = 41;
    public static final int CONTENT_PUBLISHER_MAX_LENGTH = 20000;
    /**
     * One more than the content limit (20001), so the body's LengthFilter lets the text reach a
     * length that AssemblyPublication.setCommentMaxEms can detect as past 20000.
     */
    public static final int CONTENT_PUBLISHER_MAX_NUM = CONTENT_PUBLISHER_MAX_LENGTH + 1;
    /**
     * Values of the "type" extra, which selects the AssemblyPublication behaviour and whether the
     * title takes part in enabling the submit button.
     */
    public static final int TYPE_COMMUNITY_ASK_QUESTION = 1; //提问
    public static final int TYPE_COMMUNITY_POST_UPDATES = 2; //动态
    public static final String QUESTION_ID = "question_id";
    public static final String QUESTION_TITLE = "question_title";
    public static final String ACTIVITY_ID = "activity_id";
    public static final String ACTIVITY_NAME = "activity_name";

    /**
     * Share data read from the launch extras in processLogic.
     */
    String shareId;
    String shareName;
    String shareTeacher;
    String shareSquareImg;
    /**
     * Cleared once images are added from the picker, and nothing in this class sets it back; while
     * false, hasVideo reports no video, so issueNote skips its video-path check.
     */
    private boolean canSendVideo=true;
    private int type;
    /**
     * Subscription to the image upload started in issueNote; onDestroy unsubscribes it if it is
     * still active.
     */
    Subscription subscribe=null;
    /**
     * Object keys of uploaded images, kept free of duplicates by addImageKeyList; this list is
     * passed as the image keys when the note is published.
     */
    private List<String> selectedImageKeyList  = new ArrayList<>();
    /**
     * mInputMethodShown tracks whether the soft keyboard is judged visible; progressDialogHasShow
     * is true while the image-upload progress dialog is up and blocks a second publish.
     */
    private boolean mInputMethodShown,progressDialogHasShow;
    /**
     * Kept in a field so that onDestroy can remove the same listener instance from the decor view.
     */
    private ViewTreeObserver.OnGlobalLayoutListener mInputMethodLayoutListener;
    /**
     * Post-type strategy created in processLogic; text changes, submit, drafts, keyboard display
     * and the image and PDF adapters all go through it.
     */
    private AssemblyPublication assemblyPublication;
    private TabListAdapter tabListAdapter;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Loading dialog shown during PDF uploads. If its constructor throws in processLogic, this
     * field stays null.
     */
    private PDialog pDialog;

    /**
     * Dialog showing per-image upload progress, created in initWorkspaceAction and driven by
     * receiveProgressChange.
     */
    private UploadingProgressDialog uploadingProgressDialog;

    /**
     * 长按
     */
    private final ActionMode.Callback action = new ActionMode.Callback() {
        // Hides the soft keyboard when text selection starts. Returning true lets the selection
        // action mode start.
        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            InputMethodUtil.hidden(binding.etComment);
            return true;
        }

        // Returning false tells the framework that the menu was not changed.
        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            return false;
        }

        // Returning false leaves menu item clicks to the default handling.
        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            return false;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {

        }


    };

    /**
     * Reads the launch extras, wires click listeners, limits the body length and builds the
     * AssemblyPublication for the current type. The submit button starts disabled and is enabled
     * later by the text watchers.
     */
    @Override
    protected void processLogic() {
        binding.toolbar.setHeight(DeviceUtils.getStatusBarHeight(this));
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            // Category ids are given to the view model both as the subject category type and as
            // the initial tags.
            if (intent.hasExtra("subject_categories")) {
                final int[] tagsId = bundle.getIntArray("subject_categories");
                viewModel.setSubjectCategoriesType(tagsId);
                viewModel.setTags(tagsId);
            }
            // Type defaults to 0 when the extra is missing, which matches neither TYPE_COMMUNITY
            // constant.
            type = bundle.getInt("type", 0);
            shareId = bundle.getString("share_id");
            shareName = bundle.getString("share_name");
            shareTeacher = bundle.getString("share_teacher");
            shareSquareImg = bundle.getString("share_squareImg");
        }

        binding.tvTitle.setText(R.string.post_updates);

        binding.closeButton.setOnClickListener(this);
        binding.ivDelete.setOnClickListener(this);
        binding.submitButton.setOnClickListener(this);
        binding.flVideoContainer.setOnClickListener(this);
        binding.tvImage.setOnClickListener(this);
        binding.tvVideo.setOnClickListener(this);
        binding.tvPdf.setOnClickListener(this);
        binding.submitButton.setEnabled(false);
        InputFilter[] filters = {new InputFilter.LengthFilter(CONTENT_PUBLISHER_MAX_NUM)};
        binding.etComment.setFilters(filters);

        // Built only after type has been read, because the strategy is chosen from it; initAction
        // also receives a Bundle that may be null.
        assemblyPublication = new AssemblyPublication(type);
        assemblyPublication.initAction(bundle, this, viewModel, binding);
        // A failure here is only printed, and pDialog then stays null.
        try {
            pDialog = new PDialog(PublisherActivity.this, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

        /**
         * Connects view-model LiveData to the views, installs the title and body watchers and the
         * keyboard listener, and starts loading the theme tabs. Every observer is tied to this
         * activity's lifecycle.
         */
        @Override
    public void initWorkspaceAction() {
            initPublisherTitle();
            viewModel.getAddImageEnable().observe(PublisherActivity.this, new Observer<Boolean>() {
                @Override
                public void onChanged(@Nullable Boolean enable) {
                    addImageEnable(binding.tvImage, enable);
                }
            });
            addOnSoftKeyBoardVisibleListener();
            // Both the show-video flag and the hidden-edit-video flag set the visibility of the
            // same video container, so whichever changed last decides it.
            viewModel.getShowVideo().observe(PublisherActivity.this, new Observer<Boolean>() {
                @Override
                public void onChanged(@Nullable Boolean show) {
                    setViewVisibility(binding.flVideoContainer,show);
                }
            });
            viewModel.getIsHiddenEditVideo().observe(PublisherActivity.this, new Observer<Boolean>() {
                @Override
                public void onChanged(@Nullable Boolean show) {
                    setViewVisibility(binding.flVideoContainer,show);

                }
            });
            // The uploading overlay and the failed mark are toggled separately, so a failed upload
            // can show the failed mark while the overlay is hidden.
            viewModel.getShowUploading().observe(PublisherActivity.this, new Observer<Boolean>() {
                @Override
                public void onChanged(@Nullable Boolean show) {
                    setViewVisibility(binding.clUploadContainer,show);

                }
            });
            viewModel.getUploadFail().observe(PublisherActivity.this, new Observer<Boolean>() {
                @Override
                public void onChanged(@Nullable Boolean show) {
                    setViewVisibility(binding.ivUploadFailed,show);

                }
            });

            // Fires when publishing succeeds: shows a toast, posts the refresh event for feed
            // lists, overwrites the saved draft with an empty string and closes the screen.
            viewModel.getSendStatues().observe(this, new Observer<RefreshFeedPostEvent>() {
            @Override
            public void onChanged(@Nullable RefreshFeedPostEvent refreshFeedPostEvent) {
                ToastUtils.showToastWithApplicationContext(R.string.successfully_published_the_dynamic);

                EventBus.getDefault().post(refreshFeedPostEvent);
                assemblyPublication.getDraftCalculator().saveDraft("");
                finish();
            }
        });

            //视频上传进度
        viewModel.getUploadText().observe(this, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String text) {
                binding.tvUploadState.setText(text);
            }
        });
        // An empty or null thumbnail URL leaves the previous image in place.
        viewModel.getVideoThumb().observe(this, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String url) {
                if (!TextUtils.isEmpty(url)) {
                    Picasso.get().load(url).into(binding.ivVideoThumb);
                }
            }
        });

            // Created here, before the tab-list observer and the click listener below, because
            // both use it.
            tabListAdapter = new TabListAdapter();
            linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL,false);
            viewModel.getPublisherTabListBean().observe(this, new Observer<PublisherTabListBean>() {
                @Override
                public void onChanged(@Nullable PublisherTabListBean publisherTabListBean) {
                    // The theme row is hidden when the list is empty or when no entry has show ==
                    // 1. Only then is the adapter bound.
                    if (publisherTabListBean.getList().size() == 0) {
                        binding.llThemeLayout.setVisibility(View.GONE);
                        return;
                    }
                    // Example: entries with show values 0, 0, 1 leave isHide false at the third
                    // entry and the row is shown. Entries with 0, 0 keep it true and the row is
                    // hidden.
                    boolean isHide = true;
                    for (int i = 0; i < publisherTabListBean.getList().size(); i++) {
                        if (publisherTabListBean.getList().get(i).getShow() == 1) {
                            isHide = false;
                            break;
                        }
                    }
                    if (isHide) {
                        binding.llThemeLayout.setVisibility(View.GONE);
                        return;
                    }
                    // The cast assumes getList returns an ArrayList.
                    tabListAdapter.setDataList((ArrayList<PublisherTabListBean.ListDTO>) publisherTabListBean.getList());
                    binding.rvThemeSelection.setLayoutManager(linearLayoutManager);
                    binding.rvThemeSelection.addItemDecoration(new SpacesItemDecoration(DeviceUtils.dip2px(PublisherActivity.this,4)));
                    binding.rvThemeSelection.setAdapter(tabListAdapter);
                }
            });

        // Choosing a theme replaces the tags with that single id through setTags(String).
        tabListAdapter.setOnItemClickListener(new TabListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(String id) {
                viewModel.setTags(id);
            }
        });
        viewModel.getVideoUploadSuccess().observe(PublisherActivity.this, new Observer<JsonObject>() {
            @Override
            public void onChanged(@Nullable JsonObject jsonObject) {
                uploadVideoSuccess(jsonObject);
            }
        });
        viewModel.getVideoUploadError().observe(PublisherActivity.this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean error) {
                // A failed video upload ends the uploading state and shows the failed mark once.
                if (error != null && error) {
                    viewModel.getVideoUploadError().setValue(false);
                    viewModel.getUploading().setValue(false);
                    viewModel.getUploadFail().setValue(true);
                }
            }
        });
        // Created before the tab request so receiveProgressChange always finds a dialog instance.
        uploadingProgressDialog= new UploadingProgressDialog();
        viewModel.getTabLists();
    }
    /**
     * Maps true to VISIBLE and false to GONE. The Boolean observers above unbox their value into
     * this parameter.
     */
    public void setViewVisibility(View view, boolean show){
        if (show) {
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }

    }

    /**
     * 添加软键盘监听
     */
    private void addOnSoftKeyBoardVisibleListener() {
        // Keyboard detection compares the visible window frame with the full decor height on every
        // global layout pass and pads the bottom bar by the keyboard height, so the bar stays
        // above the keyboard.
        final View decorView = getWindow().getDecorView();
        mInputMethodLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // getWindowVisibleDisplayFrame shrinks when the keyboard covers part of the
                // window.
                final Rect rect = new Rect();
                decorView.getWindowVisibleDisplayFrame(rect);
                int displayHeight = rect.bottom - rect.top;
                int height = decorView.getHeight();
                //actionbar的区域需要处理
                int softinputHeight = height - displayHeight - DeviceUtils.getStatusBarHeight(PublisherActivity.this)
                        - (ScreenUtils.isNavigationBarExist(PublisherActivity.this) ? ScreenUtils.getNavigationBarHeight(PublisherActivity.this) : 0);
                // Example: decor height 2000 and visible height 1200 give a ratio of 0.6, which is
                // below 0.8, so the keyboard counts as shown. With a status bar of 80 and a
                // navigation bar of 120, the padding becomes 2000 − 1200 − 80 − 120 = 600.
                double ratio = (double) displayHeight / height;
                mInputMethodShown = ratio < 0.8;
                // Padding is reset only when it is not already zero, which avoids a needless
                // relayout on every layout pass.
                if (mInputMethodShown) {
                    binding.llBottom.setPadding(0, 0, 0, softinputHeight);
                } else if (binding.llBottom.getPaddingBottom() != 0) {
                    binding.llBottom.setPadding(0, 0, 0, 0);
                }
            }
        };
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(mInputMethodLayoutListener);
    }

    /**
     * Both branches use the same drawable, so only the enabled state differs.
     */
    public void addImageEnable(AppCompatImageView view, boolean enable) {
        if (enable) {
            view.setImageResource(R.drawable.publicher_add_image);
            view.setEnabled(true);
        } else {
            view.setImageResource(R.drawable.publicher_add_image);
            view.setEnabled(false);
        }

    }



    /**
     * 初始化标题
     */
    private void initPublisherTitle() {
        // Starts the counter at 0. After that it follows the title length on every edit.
        binding.actvTitleNumShow.setText(getResources().getString(R.string.publisher_note_title_num, 0));
        binding.aetPublisherNoteTitle.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // For the ask-question type the submit button needs both a non-empty title and a
                // body that is not blank after trimming. Other types leave the button to the body
                // watcher.
                if (binding.aetPublisherNoteTitle.getText() == null) {
                    return;
                }
                if (type == PublisherActivity.TYPE_COMMUNITY_ASK_QUESTION) {
                    PublisherActivity.this.setEnableStatus(binding.submitButton,
                            s.length() != 0
                                    && !TextUtils.isEmpty(binding.etComment.getText())
                                    && binding.etComment.getText().toString().trim().length() != 0);
                }

                binding.actvTitleNumShow.setText(getResources().getString(R.string.publisher_note_title_num, binding.aetPublisherNoteTitle.getText().length()));
                // Trimmed length is compared with 41. Reaching it shows the limit toast and
                // deletes one key through delKeyCode, so the kept title stays at 40 characters.
                if (s.toString().trim().length() == TITLE_MAX_LENGTH) {
                    ToastUtils.showToastWithApplicationContext(R.string.input_maximum_title_limit);
                    KeyboardUtils.delKeyCode(binding.aetPublisherNoteTitle);
                    binding.aetPublisherNoteTitle.setMaxEms(TITLE_MAX_LENGTH - 1);
                } else {
                    binding.aetPublisherNoteTitle.setMaxEms(TITLE_MAX_LENGTH);
                }
            }
        });


        // Each body edit passes the trimmed text to AssemblyPublication, which decides whether
        // publishing is allowed and handles the length limit.
        binding.etComment.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }


            @Override
            public void afterTextChanged(Editable s) {
                if (binding.etComment.getText() == null) {
                    return;
                }
                // getText is checked for null first, because toString is called on it.
                String text = binding.etComment.getText().toString().trim();
                assemblyPublication.setBtnEnableStatus(text);
                assemblyPublication.setCommentMaxEms(s.toString().trim().length());
            }
        });


        // On long press the body becomes selectable and uses the callback that hides the keyboard.
        // Returning false lets the default long-press handling continue.
        registerForContextMenu(binding.etComment);
        binding.etComment.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                EditText et = (EditText) view;
                et.setTextIsSelectable(true);
                et.setCustomSelectionActionModeCallback(action);
                return false;
            }
        });

    }

    /**
     * Switches the submit button's background between the active and inactive shapes together with
     * its enabled state.
     */
    public void setEnableStatus(AppCompatTextView view, boolean enable) {
        if (enable) {
            view.setBackgroundResource(R.drawable.shape_publish_release_bg);
            view.setEnabled(true);
        } else {
            view.setBackgroundResource(R.drawable.shape_publish_unrelease_bg);
            view.setEnabled(false);
        }


    }

    /**
     * Back goes through the same draft check as the close button instead of finishing directly.
     */
    @Override
    public void onBackPressed() {
        draftBackPressed();
    }

    /**
     * An empty body closes the screen without asking. Otherwise a draft dialog receives the type,
     * title and body, and closes the screen through the callback.
     */
    private void draftBackPressed() {
        final String content = binding.etComment.getDataStr();

        if (TextUtils.isEmpty(content)) {
            finish();
            return;
        }
        assemblyPublication.getDraftCalculator().showDraftDialog(PublisherActivity.this, type, binding.aetPublisherNoteTitle.getText().toString(), binding.etComment.getDataStr(), view -> finish());
    }

    /**
     * Routes clicks by view id. Video selection first hides the keyboard and clears the shown flag
     * so the bottom bar padding drops.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.closeButton) {
            draftBackPressed();

        } else if (view.getId() == R.id.submit_button) {//发布
            assemblyPublication.submitButtonClick();

        } else if (view.getId() == R.id.tv_image) {
            showRequestPermissionDialog(0);

        } else if (view.getId() == R.id.tv_video) {
            mInputMethodShown = false;
            InputMethodUtil.forceHidden(this);
            showRequestPermissionDialog(1);

        } else if(view.getId()==R.id.tv_pdf){
            addPDFFromIntent();
        } else if (view.getId() == R.id.iv_delete) {
            wehterDeleteVideo();

        } else if (view.getId() == R.id.fl_video_container) {
            clickShowVideo();
        }
    }

    /**
     * Opens the system document chooser for openable content. The type is set to any type, and
     * EXTRA_MIME_TYPES narrows it to PDF. Several files may be chosen, and the result arrives
     * under PICK_PDF_REQUEST.
     */
    private void addPDFFromIntent() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        String[] mimeTypes = {PDF};
        intent.setType("*/*");
        intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
//是否允许选取多文件
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        startActivityForResult(Intent.createChooser(intent, "选择PDF文件"), PICK_PDF_REQUEST);
    }

    /**
     * Overloads that default to answer type 0 and an empty question id.
     */
    public void publisherNote() {
        publisherNote(0);
    }

    public void publisherNote(int answerType) {
        publisherNote(answerType, "");
    }

    /**
     * Lets AssemblyPublication change the type after creation, which also changes the title
     * watcher's branch and the draft type.
     */
    public void updateType(int type) {
        this.type = type;
    }

    /**
     * Publishes only when MultiClickUtil.isMultiClick(1000) returns true. The submit button is
     * disabled first and re-enabled by every early return in issueNote. The rich-text body is
     * stored in the view model before the upload checks run.
     */
    public void publisherNote(int answerType, final String questionId) {
        //快速点击
        if (!MultiClickUtil.isMultiClick(1000)) {
            return;
        }

        binding.submitButton.setEnabled(false);
        //关闭键盘
        InputMethodUtil.forceHidden(this);
        String content = binding.etComment.getDataStr();
        viewModel.getRichTextNote().setServerData(content);
        issueNote(answerType, questionId);
    }

    /**
     * Checks run in order: image paths complete, video path complete, video not uploading, video
     * not failed, images not already uploading. Each failure re-enables submit and stops.
     */
    private void issueNote(final int answerType, final String questionId) {
//图片未上传完成
        if (!viewModel.checkImagePathCompletion()) {
            binding.submitButton.setEnabled(true);
            return;
        }

        // The video path check runs only when hasVideo is true, which needs canSendVideo, a
        // selected video and a non-empty media id.
        if (hasVideo() && !viewModel.checkVideoPathCompletion(viewModel.getSelectedVideo())) {
            binding.submitButton.setEnabled(true);
            return;
        }

        // Null LiveData values count as false in this check and the next.
        if (viewModel.getUploading().getValue()!= null &&viewModel.getUploading().getValue()) {
            ToastUtils.showToastWithApplicationContext("不可发布\n视频正在上传中，请稍后");
            binding.submitButton.setEnabled(true);
            return;
        }
        if (viewModel.getUploadFail().getValue()!=null && viewModel.getUploadFail().getValue()) {
            ToastUtils.showToastWithApplicationContext("不可发布\n重新上传或删除视频后发布");
            binding.submitButton.setEnabled(true);
            return;
        }

        final ArrayList<SelectedPhoto> temp = viewModel.getSelectedImageList();
        //判断是否需要上传
        if (temp.size() > 0 && progressDialogHasShow) {
            ToastUtils.showToastWithApplicationContext("不可发布\n图片正在上传中，请稍后");
            binding.submitButton.setEnabled(true);
            return;
        }
        if (temp.size() > 0) {
            // Images are uploaded first, and results are observed on the main thread. Only onNext
            // publishes, so a failed upload leaves the note unsent and submit enabled again.
            subscribe = ImageUtils.uploadSelectedPhotos(temp, this)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<List<SelectedPhoto>>() {

                        // ImageUploadException also posts an empty UpLoadingProgress event before
                        // the toast; other failures only choose between the toast texts.
                        @Override
                        public void onError(Throwable throwable) {
                            binding.submitButton.setEnabled(true);
                            if (throwable instanceof ImageUploadException) {
                                EventBus.getDefault().post(new UpLoadingProgress());
                                ToastUtils.showToastWithApplicationContext(R.string.common_image_image_uploading_breakdown);
                            } else if (throwable instanceof FileUploadRequester.UploadImageOSSException) {
                                ToastUtils.showToastWithApplicationContext(R.string.common_image_get_oss_info_exception);
                            } else {
                                ToastUtils.showToastWithApplicationContext(R.string.common_image_image_uploading_breakdown);
                            }
                        }

                        @Override
                        public void onNext(List<SelectedPhoto> selectedPhotos) {
                            // The image keys sent are the ones collected from ImageKeyEvent in
                            // addImageKeyList; the uploaded photos' own keys are joined in here,
                            // since those events may reach the main thread after this result.
                            for (SelectedPhoto photo : selectedPhotos) {
                                if (!TextUtils.isEmpty(photo.getObject_key()))
                                    addImageKeyList(new ImageKeyEvent(photo.getObject_key()));
                            }
                            // The title is trimmed here, while the body is the server-format data
                            // stored in publisherNote.
                            viewModel.issueNote(binding.aetPublisherNoteTitle.getText().toString().trim(), viewModel.getRichTextNote().getServerData(), selectedImageKeyList, viewModel.getTagArrays(), viewModel.getSelectedVideo(), answerType, questionId);
                        }

                        @Override
                        public void onCompleted() {

                        }
                    });
        } else {
            // With no selected images, the note is published at once with whatever keys are
            // already in selectedImageKeyList.
            viewModel.issueNote(binding.aetPublisherNoteTitle.getText().toString().trim(), viewModel.getRichTextNote().getServerData(), selectedImageKeyList, viewModel.getTagArrays(), viewModel.getSelectedVideo(), answerType, questionId);
        }
    }

    /**
     * Plays the selected video in an external viewer only when its URI is known and the uploading
     * overlay is not marked as shown. A device without a matching app gets a toast.
     */
    private void clickShowVideo() {
        SelectedVideo selectedVideo = viewModel.getSelectedVideo();

        if (selectedVideo != null  && selectedVideo.uriStr != null &&
                (viewModel.getShowUploading().getValue() == null ||!viewModel.getShowUploading().getValue())) {
            Uri videoUri = Uri.parse(selectedVideo.uriStr);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(videoUri, "video/*");
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e){
                ToastUtils.showToastWithApplicationContext(R.string.error_no_video_activity);
            }
        }
    }

    /**
     * 是否删除视频
     */
    private void wehterDeleteVideo() {
        // Asks for confirmation before dropping the video. Only the confirm action runs the reset
        // below.
        showDropVideoDialog("确认删除",
                "视频尚未保存，删除后不可恢复，\n确认要删除吗？",
                new CommonDialogAction.ActionListener() {
                    @Override
                    public void onClick(CommonDialog dialog, int which) {
                        dialog.dismiss();
                        // Resets the video state in this order: hide it and its failed mark,
                        // re-enable all three attach buttons, clear the selected video, cancel and
                        // stop the upload, then reset the progress text.
                        viewModel.getShowVideo().setValue(false);
                        viewModel.getShowUploading().setValue(false);
                        viewModel.getUploadFail().setValue(false);
                        EventBus.getDefault().post(new EditorActionChangedEvent(true, true,true));
                        viewModel.setmSelectedVideo(null);
                        viewModel.cancelUploadVideo();
                        viewModel.getVideoDelete().setValue(true);
                        viewModel.stopVideoUploadService();
                        binding.tvUploadState.setText("已上传0%");
                    }
                });
    }

    /**
     * 删除视频弹窗
     *
     * @param title
     * @param messageId
     * @param listener
     */
    private void showDropVideoDialog(String title, String messageId, CommonDialogAction.ActionListener listener) {
        // Builds a two-action dialog: the cancel action only dismisses, and the confirm action
        // runs the caller's listener. Touching outside does not close it.
        CommonDialogBuilder builder = new CommonDialogBuilder(this, "note_delete_upload_video");
        builder.addAction("再看看", 2, R.id.common_action_cancel, new CommonDialogAction.ActionListener() {
            @Override
            public void onClick(CommonDialog dialog, int which) {
                dialog.dismiss();

            }
        })
                .addAction(title, R.id.common_action_sure, listener)
                .setCanceledOnTouchOutside(false)
                .setMessage(messageId)
                .show();
    }


    /**
     * 选择图片，申请权限
     */

    private void showRequestPermissionDialog(final int mineType) {
        // Asks for storage read and write permissions, then opens the picker. Here mineType 0
        // means images and 1 means video, and originalEnable is always false on this path.
        PermissionsUtil.getInstance().checkPermissionsWithRequest(this,
                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new PermissionsUtil.SimplePermissionCallBack() {
                    @Override
                    public void grant() {//有权限进入相册
                        gotoAlbumPage(false, mineType);
                    }

                });
    }

    /**
     * 图片跳转
     *
     * @param originalEnable 是否显示原图
     * mineType 类型
     */
    public void gotoAlbumPage(boolean originalEnable, int mineType) {
        // With originalEnable false, the limit is what remains of nine, and the trailing add cell
        // (id −1) is added back because it is not a real image. Example: four images plus the add
        // cell make size 5, giving 9 − 5 + 1 = 5 more, so nine in total.
        if (mineType == 0) {
            ArrayList<SelectedPhoto> selectedPhotos = viewModel.getSelectedImageList();
            int maxSize = selectedPhotos.size();
            int maxSelectedImages = MAX_SELECTED_IMAGES;
            if (!originalEnable) {
                maxSelectedImages = MAX_SELECTED_IMAGES - maxSize;
                if (selectedPhotos.size() > 0 && selectedPhotos.get(selectedPhotos.size() - 1).getId() == -1) {
                    maxSelectedImages = maxSelectedImages + 1;
                }
            } else {
                maxSelectedImages = MAX_SELECTED_IMAGES;
            }


            // Camera permission is requested only when the picker asks for it, and the picker's
            // pending action runs once it is granted.
            AlbumAcquireUtils.acquireImages(PublisherActivity.this, ACQUIRE_IMAGE_REQUEST, maxSelectedImages, originalEnable, NightModelManage.getInstance(this).getIsNightMode(), new Matisse.CameraPermissionCallBack() {
                @Override
                public void needCameraPermission(final Activity activity, final Runnable runnable) {
                    PermissionsUtil.getInstance().checkPermissionsWithRequest(activity, new String[]{Manifest.permission.CAMERA}, new PermissionsUtil.SimplePermissionCallBack() {
                        public void grant() {
                            runnable.run();
                        }
                    });
                }
            });
        } else if (mineType == 1) {
            // The video picker allows exactly one item.
            AlbumAcquireUtils.acquireVideos(PublisherActivity.this, ACQUIRE_VIDEO_REQUEST, 1,
                    originalEnable, NightModelManage.getInstance(this).getIsNightMode());
        }
    }

    /**
     * True only while video sending is still allowed and the selected video already has a media id
     * from the server.
     */
    boolean hasVideo() {
        return canSendVideo && viewModel.getSelectedVideo() != null && !TextUtils.isEmpty(viewModel.getSelectedVideo().mediaId);
    }

    /**
     * Handles each picker or preview result by its request code. A single call can also finish the
     * activity when resultCode is RESULT.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The add cell (id −1) is removed before merging so new photos come before it. It is
        // re-appended afterwards when there are still fewer than nine entries.
        if (requestCode == ACQUIRE_IMAGE_REQUEST && null != data) {
            ArrayList<SelectedPhoto> selectedPhotos = viewModel.getSelectedImageList();
            //去掉加号
            boolean removedPlus = false;
            if (selectedPhotos.size() > 0 && selectedPhotos.get(selectedPhotos.size() - 1).getId() == -1) {
                selectedPhotos.remove(selectedPhotos.size() - 1);
                removedPlus = true;
            }
            List<Uri> photosUri = Matisse.obtainResult(data);
            List<String> photoPaths = Matisse.obtainPathResult(data);

            ArrayList<SelectedPhoto> temp = new ArrayList<>();

            boolean isOriginal = Matisse.obtainOriginalState(data);
            viewModel.setOriginalState(isOriginal);

            // The URI and path lists from Matisse are read by the same index, so they are expected
            // to have equal length.
            for (int i = 0; i < photosUri.size(); i++) {
                SelectedPhoto selectedPhoto = new SelectedPhoto();
                selectedPhoto.setUriStr(photosUri.get(i).toString());
                selectedPhoto.setId(selectedPhoto.createId());
                selectedPhoto.setPath(photoPaths.get(i));
                selectedPhoto.setOriginalState(isOriginal);
                temp.add(selectedPhoto);
                // Any photo over 20 MB rejects the whole batch: the add cell is restored if it was
                // removed, and nothing from temp is added.
                double size = FileSizeUtil.getFileOrFilesSize(selectedPhoto.getPath(), FileSizeUtil.SIZETYPE_MB);
                if (size > 20.0) {
                    if (removedPlus) {
                        selectedPhotos.add(new SelectedPhoto());
                    }
                    ToastUtils.showToastWithApplicationContext(R.string.upload_image_size_warning);
                    return;
                }
            }
            // Example: three photos plus the add cell become three after removal, then five after
            // adding two. Five is below nine, so a new add cell is appended and the list holds six
            // entries.
            selectedPhotos.addAll(temp);
            if (selectedPhotos.size() > 0 && selectedPhotos.size() < MAX_SELECTED_IMAGES && selectedPhotos.get(selectedPhotos.size() - 1).getId() != -1) {
                SelectedPhoto photo = new SelectedPhoto();
                selectedPhotos.add(photo);
            }

            // After images are chosen, video sending is turned off for the rest of this screen's
            // life.
            viewModel.checkImagePathCompletion();
            canSendVideo = false;
            binding.scrollView.fullScroll(View.FOCUS_DOWN);

            if (assemblyPublication.getSelectedAdapter() != null) {
                binding.rgSelectedImages.setAdapter(assemblyPublication.getSelectedAdapter());
                assemblyPublication.getSelectedAdapter().notifyDataSetChanged();
            }
            // Counts real images by leaving out a trailing add cell. In the example above,
            // normalImageNum is 5, so images stay enabled, and video is enabled only when the list
            // is empty.
            int normalImageNum = selectedPhotos.size();
            //发布的时候已经item动态加了一个（+）号
            if (selectedPhotos.size() > 0 && selectedPhotos.get(selectedPhotos.size() - 1).getId() == -1) {
                --normalImageNum;
            }
            EventBus.getDefault().post(new EditorActionChangedEvent(normalImageNum < MAX_SELECTED_IMAGES, selectedPhotos.size() <= 0));
            // Choosing images drops any selected video, because a post carries either images or a
            // video.
            viewModel.clearVideo();
        }
        if (requestCode == PREVIEW_IMAGE_REQUEST_CODE && null != data) {
            ArrayList<SelectedPhoto> selectedPhotos = viewModel.getSelectedImageList();
            // Keeps only entries whose id appears in the list returned by
            // Matisse.obtainDeletePhotos, walking backwards so removals do not shift indices still
            // to be visited. An add cell whose id is not in that list is removed too and
            // re-appended below when fewer than nine entries remain.
            ArrayList<MatissePhoto> deletePhotos = Matisse.obtainDeletePhotos(data);

            //筛选出删除的图片
            for (int i = selectedPhotos.size() - 1; i>=0; i--) {
                if (!containsMatissePhotoId(selectedPhotos.get(i).getId(), deletePhotos)) {
                    selectedPhotos.remove(i);
                }
            }
            if (selectedPhotos.size() > 0 && selectedPhotos.size() < MAX_SELECTED_IMAGES && selectedPhotos.get(selectedPhotos.size() - 1).getId() != -1) {
                SelectedPhoto photo = new SelectedPhoto();
                selectedPhotos.add(photo);
            }

            viewModel.checkImagePathCompletion();
            if (assemblyPublication.getSelectedAdapter() != null)
                assemblyPublication.getSelectedAdapter().notifyDataSetChanged();
            int normalImageNum = selectedPhotos.size();
            //发布的时候已经item动态加了一个（+）号
            if (selectedPhotos.size() > 0 && selectedPhotos.get(selectedPhotos.size() - 1).getId() == -1) {
                --normalImageNum;
            }
            EventBus.getDefault().post(new EditorActionChangedEvent(normalImageNum < MAX_SELECTED_IMAGES, selectedPhotos.size() <= 0));
        }
        // Only the first picked URI and path are used, which matches the one-item limit set in
        // gotoAlbumPage.
        if (requestCode == ACQUIRE_VIDEO_REQUEST && null != data) {
            List<Uri> videoUri = Matisse.obtainResult(data);
            List<String> videoPaths = Matisse.obtainPathResult(data);
            Uri videoUris = videoUri.get(0);
            String videoPath = videoPaths.get(0);
            SelectedVideo selectedVideo = new SelectedVideo();
            selectedVideo.id = selectedVideo.createId();
            selectedVideo.uriStr = videoUris.toString();
            selectedVideo.path = videoPath;
            // Fills width, height and duration from the file's metadata before the size check
            // runs.
            setVideoInfo(selectedVideo, videoPath);

            // Videos over 500 MB are rejected before any upload state changes.
            double size = FileSizeUtil.getFileOrFilesSize(selectedVideo.path, FileSizeUtil.SIZETYPE_MB);
            if (size > 500.0) {
                ToastUtils.showToastWithApplicationContext(R.string.upload_video_size_warning);
                return;
            }
            viewModel.showUploadVideo(selectedVideo);
            File file = new File(videoPath);
            String fileName = file.getName();
            // Suffix includes the dot: "clip.mp4" gives ".mp4", and a name without a dot gives "".
            int dotIndex = fileName.lastIndexOf(".");
            String suffix = dotIndex >= 0 ? fileName.substring(dotIndex) : "";

            viewModel.uploadVideoCallBack(videoPath, suffix);
            // Starting a video upload clears any selected images, keeping the post to a single
            // kind of attachment.
            if (viewModel.getSelectedImageList().size() > 0) {
                viewModel.getSelectedImageList().clear();
                if (assemblyPublication.getSelectedAdapter() != null)
                    assemblyPublication.getSelectedAdapter().notifyDataSetChanged();
            }


        }
        if (resultCode == RESULT) {
            finish();
        }

        // PDFs are added one upload at a time, and each successful callback updates the list and
        // its placeholder.
        if(requestCode==PICK_PDF_REQUEST && null != data){
            final ArrayList<FilePDFBean> selectedPDFList = viewModel.getSelectedPDFList();
            // The result comes in getData() for one file or in the clip data for several (only as
            // many as there are free PDF slots), and size checking and upload run for each Uri.
            List<Uri> pdfUris = new ArrayList<>();
            if (data.getData() != null) {
                pdfUris.add(data.getData());
            } else if (data.getClipData() != null) {
                // The placeholder counts as a free slot. Example: one PDF plus the placeholder
                // give size 2, so the free slots are 3 − 2 + 1 = 2.
                int freeSlots = MAX_SELECTED_PDF - selectedPDFList.size() + (viewModel.isShowedPDF() ? 1 : 0);
                for (int i = 0; i < data.getClipData().getItemCount() && i < freeSlots; i++) {
                    pdfUris.add(data.getClipData().getItemAt(i).getUri());
                }
            }
            for (Uri uri : pdfUris) {
                File pdfFile=null;
                try {
                     // A URI that cannot be turned into a File is skipped with a toast, and the
                     // remaining URIs are still processed.
                     pdfFile = UriToFile.getFile(PublisherActivity.this, uri);
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.showToastWithApplicationContext("未知错误，请稍后再试");
                    continue;
                }
                // Files over 100 MB are skipped. The rest each show the loading dialog and start
                // an upload.
                double size= FileSizeUtil.getFileOrFilesSize(pdfFile,FileSizeUtil.SIZETYPE_MB);
                if(size>100.0){
                    ToastUtils.showToastWithApplicationContext(R.string.upload_pdf_size_warning);
                    continue;
                }
                pDialog.setLoadingDesc("上传中");
                pDialog.show();
                FileUploadRequester fileUploadRequester = new FileUploadRequester();
                fileUploadRequester.getOssUploadInfoBySync("pdf", "bureau_pdf", pdfFile, new UploadService.UploadCallback()  {
                    @Override
                    public void uploadSuccess(File file, String commonUrl) {
                        // Callbacks that arrive after the activity is destroyed do nothing, so the
                        // dialog and views are not touched.
                        if (getLifecycle().getCurrentState() != Lifecycle.State.DESTROYED) {
                            pDialog.dismiss();
                            ToastUtils.showToastWithApplicationContext("上传成功");
                            // The placeholder ("" name and url) is removed so the new file goes
                            // before it. It is re-added when there are still fewer than three
                            // entries. Example: one PDF plus the placeholder become two PDFs plus
                            // the placeholder.
                            if(selectedPDFList.size() > 0 && viewModel.isShowedPDF()){
                                viewModel.setShowedPDF(false);
                               selectedPDFList.remove(selectedPDFList.size()-1);
                            }
                            selectedPDFList.add(new FilePDFBean(file.getName(),commonUrl));

                            if(selectedPDFList.size() > 0  && !viewModel.isShowedPDF() && selectedPDFList.size()<MAX_SELECTED_PDF){
                               viewModel.setShowedPDF(true);
                               selectedPDFList.add(new FilePDFBean("",""));
                            }
                            // Real PDF count excludes the placeholder. Images and video are
                            // disabled, and PDF stays enabled only while fewer than three real
                            // PDFs exist.
                            int normalImageNum = selectedPDFList.size();
                            //发布的时候已经item动态加了一个（+）号
                            if(selectedPDFList.size() > 0 && viewModel.isShowedPDF()){
                                --normalImageNum;
                            }

                            // Selected PDFs are shown in the same RecyclerView as images by
                            // swapping its adapter.
                            if (assemblyPublication.getSelectedPDFAdapter() != null) {
                                binding.rgSelectedImages.setAdapter(assemblyPublication.getSelectedPDFAdapter());
                                assemblyPublication.getSelectedPDFAdapter().setRichTextViewModle(viewModel);
                                assemblyPublication.getSelectedPDFAdapter().notifyDataSetChanged();
                            }

                            onActionChanged(false, false, normalImageNum < MAX_SELECTED_PDF);
                        }
                    }

                    @Override
                    public void uploadError() {
                        // The error toast depends on whether the network is reachable at that
                        // moment.
                        if (getLifecycle().getCurrentState() != Lifecycle.State.DESTROYED) {
                            pDialog.dismiss();
                            if(!DDNetworkUtils.isNetworkAvailable(PublisherActivity.this)){
                                ToastUtils.showToastWithApplicationContext(R.string.common_status_error_network);
                            }else {
                                ToastUtils.showToastWithApplicationContext("未知错误，请稍后再试");
                            }
                        }
                    }

                });

                // Selected images are cleared after each PDF upload is started, so a post never
                // carries both images and PDFs.
                if(viewModel.getSelectedImageList().size() > 0){
                    viewModel.getSelectedImageList().clear();
                }
            }

        }

    }

    /**
     * 获取视频信息
     *  @param selectedVideo
     * @param videoPath
     */
    private void setVideoInfo(SelectedVideo selectedVideo, String videoPath) {

        // Reads width, height, duration and rotation from the file. Any exception, such as missing
        // metadata failing to parse, is printed and leaves the fields unset.
        MediaMetadataRetriever retr = new MediaMetadataRetriever();
        try {
            //取得视频的长度(单位为毫秒) 时长未经过处理
            int videoWidth, videoHeight, duration;

            retr.setDataSource(videoPath);
            String WIDTH = retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            String HEIGHT = retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            // Duration comes in milliseconds and is cut to whole seconds: 65400 ms gives 65.
            long DURATION = Long.parseLong(retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            //时长 单位:s
            long actualDuration = (DURATION / 1000);
            long rotation = Long.parseLong(retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
            // A rotation of 90 or 270 swaps the stored dimensions: a 1920×1080 clip rotated 90 is
            // saved as width 1080 and height 1920.
            if (rotation == 90 || rotation == 270) {
                videoWidth = Integer.parseInt(HEIGHT);
                videoHeight = Integer.parseInt(WIDTH);
            } else {
                videoWidth = Integer.parseInt(WIDTH);
                videoHeight = Integer.parseInt(HEIGHT);
            }
            duration = (int) (actualDuration);
            selectedVideo.width = videoWidth;
            selectedVideo.height = videoHeight;
            selectedVideo.duration = duration;

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // From Android Q the retriever is closed; on older versions it is released. Errors
            // from either are only printed.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                try {
                    retr.close();
                } catch (java.io.IOException e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    retr.release();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * Linear search by id, which is fine for lists of at most nine photos.
     */
    private boolean containsMatissePhotoId(long id, ArrayList<MatissePhoto> deletePhotos) {
        for (int i = 0; i < deletePhotos.size(); i++) {
            if (deletePhotos.get(i).id == id)
                return true;
        }
        return false;
    }

    /**
     * Each time the screen resumes, AssemblyPublication decides whether to show the keyboard.
     */
    @Override
    public void onResume() {
        super.onResume();
        assemblyPublication.showKeyboard();
    }

        @Override
        public void onDestroy() {
            // The keyboard listener is removed first, while the decor view is still attached.
            final View decorView = getWindow().getDecorView();
            decorView.getViewTreeObserver().removeOnGlobalLayoutListener(mInputMethodLayoutListener);
            super.onDestroy();
            // Stops an image upload still in progress, so its callbacks no longer touch this
            // activity's views.
            if (subscribe != null && !subscribe.isUnsubscribed()) {
                subscribe.unsubscribe();
            }
            // Also stops the video upload service, so it does not outlive the screen.
            viewModel.stopVideoUploadService();
            if (selectedImageKeyList != null) {
                selectedImageKeyList.clear();
                selectedImageKeyList = null;
            }
            EventBus.getDefault().unregister(this);
        }


    /**
     * Receives String events on the main thread: RICH_TEXT_ACQUIRE opens the image picker through
     * the permission flow, and ADD_PDF_INTENT opens the PDF chooser.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void acquireImages(String type) {
        if (TextUtils.equals(type, RICH_TEXT_ACQUIRE)) {
            showRequestPermissionDialog(0);
        }
        if(TextUtils.equals(type,ADD_PDF_INTENT)){
           addPDFFromIntent();
        }
    }

    /**
     * Opens the Matisse preview on the tapped photo and returns under PREVIEW_IMAGE_REQUEST_CODE.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void preViewPhotos(SelectedPhoto selectedPhoto) {
        ArrayList<SelectedPhoto> seletedPhotos = viewModel.getSelectedImageList();


        // The index is looked up in the full list, which includes the add cell, while the preview
        // list leaves it out; a trailing add cell does not shift the indices of earlier items.
        AlbumAcquireUtils.previewSelectedPhotos(PublisherActivity.this, PREVIEW_IMAGE_REQUEST_CODE, getPreviewItems(seletedPhotos), getItemIndex(selectedPhoto, seletedPhotos), NightModelManage.getInstance(this).getIsNightMode());
    }

    /**
     * Tapping a selected PDF opens it in the PDF viewer using its stored URL and name.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void preViewPDF(FilePDFBean filePDFBean) {
       PDFViewActivity.goToPDFViewActivity(PublisherActivity.this,filePDFBean.getFile_path(), filePDFBean.getFile_name());
 }

    /**
     * Collects each uploaded image key once; repeats from both the events and the onNext loop are
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    //响应事件
    public void addImageKeyList(ImageKeyEvent event) {
        if (!selectedImageKeyList.contains(event.getImageKey()))
            selectedImageKeyList.add(event.getImageKey());
    }

    /**
     * @param photos
     * @return preViewPhotos
     */
    private ArrayList<MatissePhoto> getPreviewItems(ArrayList<SelectedPhoto> photos) {
        // Converts selected photos into Matisse preview items, skipping the add cell. Missing URIs
        // become an empty Uri, and items with a network URL are marked so the preview loads them
        // remotely.
        ArrayList<MatissePhoto> preViewMatissePhotos = new ArrayList<>();
        for (int i = 0; i < photos.size(); i++) {
            if (photos.get(i).getId() == -1)
                continue;

            final SelectedPhoto item = photos.get(i);
            final MatissePhoto photo = new MatissePhoto();
            photo.path = item.getPath();

            String uriIdentify = TextUtils.isEmpty(item.getUriStr())?"":item.getUriStr();
            Uri itemUri = Uri.parse(uriIdentify);
            photo.uri = itemUri;
            photo.id = item.getId();
            if (!TextUtils.isEmpty(item.getNetWorkUrl())) {
            photo.isNetUrl= true;
            photo.netUrl = item.getNetWorkUrl();
        }
            preViewMatissePhotos.add(photo);
        }
        return preViewMatissePhotos;
    }

    /**
     * Returns the position of the photo with the same id, or 0 when none matches, so the preview
     * then opens at the first item.
     */
    private int getItemIndex(SelectedPhoto item, ArrayList<SelectedPhoto> photos) {
        for (int i = 0; i < photos.size(); i++) {
            if (item.getId() == photos.get(i).getId()) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Any progress update marks the video as uploading and not failed, which blocks publishing
     * until upload success resets these flags.
     */
    public void updateUploadVideoProgress(int progress) {
        viewModel.getShowUploading().setValue(true);
        viewModel.getUploading().setValue(true);
        viewModel.getUploadFail().setValue(false);
        viewModel.getUploadText().setValue("已上传" + progress + "%");

    }

    /**
     * Stores the server's "id" and "cover" values on the selected video and clears the uploading
     * flags. If the video was deleted meanwhile, the result is ignored.
     */
    private void uploadVideoSuccess(JsonObject jsonObject) {
        if (viewModel.getSelectedVideo() == null) {
            return;
        }
        viewModel.getSelectedVideo().mediaId = jsonObject.get("id").getAsString();
        viewModel.getSelectedVideo().cover = jsonObject.get("cover").getAsString();
        viewModel.getSelectedVideo().hasUploaded = true;
        viewModel.getShowUploading().setValue(false);
        viewModel.getUploading().setValue(false);
        viewModel.getUploadFail().setValue(false);
    }

    /**
     * Has no threadMode, so EventBus calls it on the posting thread; it receives the same String
     * events as acquireImages and acts only on the two NOTIFY values.
     */
    @Subscribe
    public void notifyAdapyer(String type) {
        if (assemblyPublication.getSelectedAdapter() != null && TextUtils.equals(type, NOTIFY_ADAPTER)) {
            assemblyPublication.getSelectedAdapter().notifyDataSetChanged();
        }
        if (assemblyPublication.getSelectedPDFAdapter() != null && TextUtils.equals(type, NOTIFY_PDF_ADAPTER)) {
            assemblyPublication.getSelectedPDFAdapter().notifyDataSetChanged();
        }
    }
    //响应事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EditorActionChangedEvent event) {
        if (event == null) {
            return;
        }

        // With pdfEnable false, the two-argument overload also passes false, so both branches give
        // the same result.
        if(event.pdfEnable){
            onActionChanged(event.imageEnable, event.videoEnable,event.pdfEnable);
        }else{
            onActionChanged(event.imageEnable, event.videoEnable);
        }
    }

    //响应视频事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    public synchronized void receiveVideoProgressChange(UploadVideoProgress event) {
        // Computes a percentage in floating point, then truncates it: 30 of 120 units gives 25.
        // Values above 100 are capped.
        int progress = (int) ((event.getCurrentSize() * 100.0f) / event.getTotalSize());
        progress = Math.min(progress, 100); //大于100% 处理
        updateUploadVideoProgress(progress);
    }

    /**
     * Called by UploadService with image upload progress. The progress is re-posted as an event,
     * and receiveProgressChange handles it on the main thread.
     */
    @Override
    public void onProgress(int currentIndex, int totalCount, long currentSize, long totalSize, boolean isDone) {
        UpLoadingProgress upLoadingProgress = new UpLoadingProgress(currentIndex, totalCount, currentSize, totalSize, isDone);
        EventBus.getDefault().post(upLoadingProgress);
    }

    /**
     * Shows the dialog on the first event and updates its text on later ones. It is dismissed when
     * the last image reports done.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public synchronized void receiveProgressChange(UpLoadingProgress event) {
        // The index is shown 1-based: current index 2 of 5 reads as image 3/5.
        int index = event.getCurrentIndex() + 1;
        String percent = getResources().getString(R.string.knowbook_image_percent);
        String progress = String.valueOf(event.getProgressPercent()).concat(percent);
        // Left-pads the percentage to four characters so the text width stays steady: "5%" becomes
        // "  5%".
        while (progress.length() < 4) {
            progress = " ".concat(progress);
        }
        String tip = "图片上传中(" + index + "/" + event.getTotalCount() + ")，第" + index + "张" + progress;

        if (!progressDialogHasShow && !uploadingProgressDialog.isAdded()) {
            progressDialogHasShow = true;
            uploadingProgressDialog.show(getSupportFragmentManager());
        } else {
            uploadingProgressDialog.setHintText(tip);
        }
        // Closing requires the done flag on the last index. Clearing progressDialogHasShow here
        // lets the next publish attempt run.
        if (event.isDone() && (event.getCurrentIndex() + 1) == event.getTotalCount() && progressDialogHasShow) {
            uploadingProgressDialog.dismiss();
            progressDialogHasShow = false;
        }

    }

    /**
     * The two-argument form always disables the PDF button.
     */
    public void onActionChanged(boolean imageEnable, boolean videoEnable) {
        onActionChanged(imageEnable, videoEnable,false);
    }

    /**
     * Sets each attach button's icon to its active or inactive drawable and sets its enabled state
     * to match.
     */
    public void onActionChanged(boolean imageEnable, boolean videoEnable,boolean pdfEnable) {
        binding.tvImage.setImageResource(imageEnable ? R.drawable.publicher_add_image : R.drawable.publicher_add_image_unselected);
        binding.tvVideo.setImageResource(videoEnable ? R.drawable.publicher_add_video : R.drawable.publicher_add_video_unselected);
        binding.tvPdf.setImageResource(pdfEnable ? R.drawable.publicher_add_pdf : R.drawable.publicher_add_pdf_unselected);
        binding.tvImage.setEnabled(imageEnable);
        binding.tvVideo.setEnabled(videoEnable);
        binding.tvPdf.setEnabled(pdfEnable);
    }

    @Override
    protected int configDefaultRigsterFlags() {
        return 1;
    }
}
