/*
 * Full-screen editor for writing a comment, a reply, or a community-course discussion post, chosen
 * from the CommentJSBean passed in the launch extras. processLogic reads that bean, and
 * initWorkspaceAction picks the mode, draft strategy, hint and input filter, then wires the text
 * watcher and the view-model result observers. Posting goes through the view model; its success
 * LiveData shows a toast, forwards the refresh event on EventBus, clears the draft and closes the
 * screen. Leaving by back or by a close event saves the trimmed text as a draft. One optional
 * image is picked through Matisse with request code 200 and previewed with request code 92.
 */
package com.luojilab.bschool.ui.dialog;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import androidx.lifecycle.Observer;

import com.bytedance.volc.vod.scenekit.ui.video.steep.SpeedUtils;
import com.luojilab.bschool.R;
import com.luojilab.bschool.base.BaseActivity;
import com.luojilab.bschool.bean.CommentJSBean;
import com.luojilab.bschool.change.DialogCommentActivityViewModel;
import com.luojilab.bschool.data.event.RefreshCommentFeedEvent;
import com.luojilab.bschool.data.event.RefreshFeedPostEvent;
import com.luojilab.bschool.databinding.ActivityCommentDialogBinding;
import com.luojilab.bschool.ui.publisher.draft.CommentCourseDraft;
import com.luojilab.bschool.ui.publisher.draft.CommentDraft;
import com.luojilab.bschool.ui.publisher.draft.DraftCalculator;
import com.luojilab.bschool.ui.publisher.draft.ReplyDraft;
import com.luojilab.common.entity.SelectedPhoto;
import com.luojilab.common.utils.FileSizeUtil;
import com.luojilab.common.utils.KeyboardUtils;
import com.luojilab.common.utils.PermissionsUtil;
import com.luojilab.common.utils.TextUtil;
import com.luojilab.common.utils.ToastUtils;
import com.luojilab.common.utils.vod.VodUtils;
import com.luojilab.common.widgt.NestedScrollCommentView;
import com.luojilab.ddlibrary.common.manage.NightModelManage;
import com.luojilab.ddlibrary.utils.InputMethodUtil;
import com.luojilab.matisse.AlbumAcquireUtils;
import com.luojilab.matisse.Matisse;
import com.luojilab.matisse.ui.MatissePhoto;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import kotlin.Pair;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 点击评论跳出键盘，编辑评论的Dialog
 */
public class CommentDialogActivity extends BaseActivity<DialogCommentActivityViewModel, ActivityCommentDialogBinding> implements View.OnClickListener {
    public static final String COMMENT_TYPE = "type";
    //分享专用
    public static final String COMMENT_SHARE_TYPE = "comment_share_type";
    /**
     * onClick refuses a second pick while the selected list is non-empty, and the album is opened
     * with this value as its selection limit.
     */
    private static final int MAX_COMMENT_SELECTED_IMAGES = 1; // 只支持一张
    /**
     * Only used as the max-ems value once the input reaches the 2001-character mark.
     */
    public static final int MAX_COMMENT_INPUT_NUM = 2000; // 输入上限
    /**
     * Used as the length-filter cap, so the field accepts 2001 characters and the text watcher
     * reacts when the trimmed length reaches exactly 2001.
     */
    public static final int MAX_COMMENT_INPUT_NUMBER = 2001; // 输入上限2001
    /**
     * Compared against commentBean.getIs_course() to choose the course-discussion mode, in which
     * posting goes to postCourseComments with no image.
     */
    public static final int TYPE_COMMUNITY_COURSE = 3; // 社群课程
    public static final int TYPE_LIVE_COURSE = 4; // 直播课程

    /**
     * Filled in processLogic and dereferenced without a null check in initWorkspaceAction and
     * onClick.
     */
    private CommentJSBean commentBean;

    private String draft;//草稿
    /**
     * Created once per screen. The strategy set in initWorkspaceAction stays on this instance, and
     * all later saveDraft calls go through it.
     */
    private DraftCalculator draftCalculator = new DraftCalculator();//草稿计算器

    @Override
    protected void processLogic() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Only the "ui.reply" extra is read. Without extras, commentBean stays null.
            commentBean = (CommentJSBean) bundle.getSerializable("ui.reply");
        }
    }

    @Override
    public void initWorkspaceAction() {
        binding.acivPostComment.setOnClickListener(this);
        // Disabled until a loaded draft or typed non-blank text enables it through
        // setPostCommentEnable.
        binding.acivPostComment.setEnabled(false);
        binding.layoutActionShare.acivCommentImage.setOnClickListener(this);
        binding.layoutActionShare.acivImageCommentDelete.setOnClickListener(this);

        InputFilter[] filters = new InputFilter[1];
        // 当key为课程id，进入此评论页，一些UI没有，特殊处理，符合页面设计
        if (commentBean.getIs_course() == TYPE_COMMUNITY_COURSE) {
            //参与讨论
            filters[0] = new InputFilter.LengthFilter(MAX_COMMENT_INPUT_NUMBER);
            binding.etCommentInput.setFilters(filters);
            binding.actvCommentName.setVisibility(View.GONE);
            binding.tvCommentAddImage.setVisibility(View.GONE);

            // Course-discussion mode hides the name line and the add-image entry, loads a
            // CommentCourseDraft and uses a taller input of 60 dp.
            draftCalculator.setDraftStrategy(new CommentCourseDraft());
            draft = draftCalculator.calculateDraft();
            if (TextUtils.isEmpty(draft)) {
                binding.etCommentInput.setHint(R.string.participate_in_discussions);
            } else {
                binding.etCommentInput.setText(draft);
                // A restored draft counts as content, so the post button is enabled without
                // waiting for a text change.
                setPostCommentEnable(R.drawable.shape_publish_release_bg, true);
            }
            binding.etCommentInput.setMinHeight(SpeedUtils.dp2px(this, 60.0f));
        } else {
            filters[0] = new InputFilter.LengthFilter(MAX_COMMENT_INPUT_NUMBER);
            binding.etCommentInput.setFilters(filters);
            binding.actvCommentName.setVisibility(View.VISIBLE);
            String reply;
            // An empty reply_comment_id marks a top-level comment. The view model records this so
            // the success toast can read "comment" rather than "reply".
            if (TextUtils.isEmpty(commentBean.getReply_comment_id())) {
                reply = "评论 " + commentBean.getOwner_nick_name();
                viewModel.setTopLevelComment(true);

                draftCalculator.setDraftStrategy(new CommentDraft());
                draft = draftCalculator.calculateDraft();
                if (TextUtils.isEmpty(draft)) {
                    binding.etCommentInput.setHint(R.string.participate_in_discussions);
                } else {
                    binding.etCommentInput.setText(draft);
                    setPostCommentEnable(R.drawable.shape_publish_release_bg, true);
                }

            } else {
                viewModel.setTopLevelComment(false);
                reply = "回复 " + commentBean.getOwner_nick_name();
                // Replies cannot carry images, so the add-image entry is hidden. The click
                // listener set below is still attached, but to a view that is gone.
                binding.tvCommentAddImage.setVisibility(View.GONE);

                draftCalculator.setDraftStrategy(new ReplyDraft());
                draft = draftCalculator.calculateDraft();
                if (TextUtils.isEmpty(draft)) {
                    // Replies show no hint text, unlike the other two modes.
                    binding.etCommentInput.setHint("");
                } else {
                    binding.etCommentInput.setText(draft);
                    setPostCommentEnable(R.drawable.shape_publish_release_bg, true);
                }
            }

            binding.actvCommentName.setText(reply);
            binding.tvCommentAddImage.setOnClickListener(this);
        }

        binding.etCommentInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Leading and trailing whitespace is ignored here. For example, "   " gives 0 and
                // disables posting, while "  ab " gives 2 and enables it.
                int length = s.toString().trim().length();
                if (length == 0) {
                    setPostCommentEnable(R.drawable.shape_publish_unrelease_bg, false);
                } else {
                    setPostCommentEnable(R.drawable.shape_publish_release_bg, true);
                }
                // Because the filter caps raw text at 2001, this branch only fires when the 2001st
                // character is typed with no surrounding whitespace. It then shows the limit toast
                // and passes the field to KeyboardUtils.delKeyCode.
                if (length == 2001) {
                    ToastUtils.showToastWithApplicationContext(R.string.input_maximum_comment_limit);
                    KeyboardUtils.delKeyCode(binding.etCommentInput);
                    binding.etCommentInput.setMaxEms(MAX_COMMENT_INPUT_NUM);
                } else {
                    binding.etCommentInput.setMaxEms(MAX_COMMENT_INPUT_NUMBER);
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
        // Handles a successful comment or reply. The draft is cleared before finish, so the posted
        // text is not offered again next time.
        viewModel.getCommentSuccessStatues().observe(this, new Observer<RefreshCommentFeedEvent>() {
            @Override
            public void onChanged(RefreshCommentFeedEvent event) {
                ToastUtils.showToastWithApplicationContext(viewModel.isTopLevelComment() ? R.string.comment_successful : R.string.comment_reply_successful);
                //刷新Feed评论之后 传递
                EventBus.getDefault().post(event);

                draftCalculator.saveDraft("");
                finish();
            }
        });
        // On failure the screen closes and the draft is left as it was.
        viewModel.getCommentFail().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String type) {
                finish();
            }
        });
        // Success path for course discussions, started by postCourseComments in onClick.
        viewModel.getDiscussSuccessStatues().observe(this, new Observer<RefreshFeedPostEvent>() {
            @Override
            public void onChanged(RefreshFeedPostEvent event) {
                ToastUtils.showToastWithApplicationContext(R.string.discuss_successful);
                EventBus.getDefault().post(event);

                draftCalculator.saveDraft("");
                finish();
            }
        });
    }

    /**
     * Keeps the button's background and enabled state in step, so it cannot look active while
     * disabled.
     */
    private void setPostCommentEnable(int resId, boolean clickable) {
        binding.acivPostComment.setBackgroundResource(resId);
        binding.acivPostComment.setEnabled(clickable);
    }

    private void showRequestPermissionDialog() {
        // Storage read and write permissions are requested first. The album opens without the
        // camera option only after they are granted; a denial does nothing here.
        PermissionsUtil.getInstance().checkPermissionsWithRequest(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, new PermissionsUtil.SimplePermissionCallBack() {

            @Override
            public void grant() {
                gotoAlbumPage(false);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The default back handling is replaced, so leaving always goes through the draft save
        // before finish.
        draftBackPressed();
    }

    private void draftBackPressed() {
        // Empty text clears any earlier draft. Whitespace-only text is saved trimmed, that is, as an
        // empty draft.
        if (binding.etCommentInput.getText() != null && TextUtils.isEmpty(binding.etCommentInput.getText().toString())) {
            //空状态，不需要保存草稿
            draftCalculator.saveDraft("");
            finish();
            return;
        }
        //非空状态，需要保存草稿
        draftCalculator.saveDraft(binding.etCommentInput.getText().toString().trim());
        finish();
    }

    /**
     * 跳到相册页面，申请CameraResource
     */

    public void gotoAlbumPage(boolean isShowCamera) {
        // The request code 200 must match the check in onActivityResult. The selection limit is
        // MAX_COMMENT_SELECTED_IMAGES, and the camera permission is asked for only when the picker
        // needs it.
        AlbumAcquireUtils.acquireImages(CommentDialogActivity.this,
                200, MAX_COMMENT_SELECTED_IMAGES, isShowCamera,
                NightModelManage.getInstance(this).getIsNightMode(), new Matisse.CameraPermissionCallBack() {
                    @Override
                    public void needCameraPermission(Activity activity, Runnable runnable) {
                        PermissionsUtil.getInstance().checkPermissionsWithRequest(activity, new String[]{Manifest.permission.CAMERA}, new PermissionsUtil.SimplePermissionCallBack() {
                            @Override
                            public void grant() {
                                runnable.run();
                            }
                        });
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles the album result. The image panel is shown, each result is wrapped as a
        // SelectedPhoto, and the file size is checked in megabytes.
        if (requestCode == 200 && data != null) {
            binding.layoutActionShare.getRoot().setVisibility(View.VISIBLE);
            ArrayList<SelectedPhoto> selectedPhotoBeanArrayList = viewModel.getSelectedImageList();
            // 分别为原图、原图path
            List<Uri> selectMedia = Matisse.obtainResult(data);
            List<String> paths = Matisse.obtainPathResult(data);
            List<SelectedPhoto> tempList = new ArrayList<>();
            boolean isChooseOriginalImage = Matisse.obtainOriginalState(data);
            SelectedPhoto selectedPhotoBean = new SelectedPhoto();
            for (int i = 0; i < selectMedia.size(); i++) {
                selectedPhotoBean.setUriStr(selectMedia.get(0).toString());
                selectedPhotoBean.setId(selectedPhotoBean.createId());
                selectedPhotoBean.setPath(paths.get(0));
                selectedPhotoBean.setOriginalState(isChooseOriginalImage);
                tempList.add(selectedPhotoBean);
                double size = FileSizeUtil.getFileOrFilesSize(selectedPhotoBean.getPath(), FileSizeUtil.SIZETYPE_MB);
                // A file over 20 MB, for example one of 25 MB, shows the warning and returns
                // before anything is added to the view model's list.
                if (size > 20.0) {
                    ToastUtils.showToastWithApplicationContext(R.string.upload_image_size_warning);
                    return;
                }
            }
            // The chosen photos are appended to the view model's list, so onClick later sees a
            // non-empty list and blocks a second pick.
            selectedPhotoBeanArrayList.addAll(tempList);
            if (selectedPhotoBeanArrayList.size() > 0) {
                // 如果上传了图片 设置一个空item 不然图片和发布隔的近
                if (selectedPhotoBeanArrayList.size() == 1) {
                    selectedPhotoBeanArrayList.add(new SelectedPhoto());
                }
            }
            // Picasso loads the chosen file from its local path into the thumbnail inside the
            // image panel.
            Picasso.get().load(Uri.fromFile(new File(selectedPhotoBean.getPath())))
                    .into(binding.layoutActionShare.acivCommentImage);
        }
        //如果是点击删除按钮过来的判断
        if (requestCode == 92 && data != null && Matisse.obtainDeletePhotos(data).size() == 0) {
            viewModel.getSelectedImageList().clear();
            binding.layoutActionShare.getRoot().setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The keyboard is shown again on every resume, including the return from the album or the
        // preview.
        InputMethodUtil.show(binding.etCommentInput);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_comment_add_image) {
            if (viewModel.getSelectedImageList().size() > 0) {
                ToastUtils.showToastWithApplicationContext(R.string.comment_select_img_prompt);
                return;
            }
            //TODO 进入相册界面之前因为处于全屏状态所以键盘通知不会被调用，这里手动调用
            InputMethodUtil.hidden(binding.etCommentInput);
            // The list is already known to be empty at this point. Opening the album is deferred
            // to the storage-permission callback.
            viewModel.getSelectedImageList().clear();
            showRequestPermissionDialog();
        } else if (v.getId() == R.id.aciv_post_comment) {
            //如果是课程评论，不再上传图片
            if (commentBean.getIs_course() == TYPE_COMMUNITY_COURSE) {
                Pair<String, String> courTypeAndId = VodUtils.getInstance().getCourTypeAndId();
                viewModel.postCourseComments(TextUtil.trimEnd(binding.etCommentInput.getText().toString()
                        .toCharArray()), courTypeAndId.getFirst(), courTypeAndId.getSecond());
            } else {
                viewModel.upImageAndPost(commentBean.getPost_id(),
                        TextUtil.trimEnd(binding.etCommentInput.getText().toString().toCharArray()), commentBean.getReply_comment_id(), commentBean.getParent_comment_id());
            }

            // The button is disabled right after sending so a second tap cannot post twice. It is
            // re-enabled only when the text changes again.
            binding.acivPostComment.setEnabled(false);
        } else if (v.getId() == R.id.aciv_image_comment_delete) {
            viewModel.getSelectedImageList().clear();
            binding.layoutActionShare.getRoot().setVisibility(View.GONE);
        } else if (v.getId() == R.id.aciv_comment_image) {
            //TODO 进入相册界面之前因为处于全屏状态所以键盘通知不会被调用，这里手动调用
            InputMethodUtil.hidden(binding.etCommentInput);
            //打开预览
            AlbumAcquireUtils.previewSelectedPhotos(CommentDialogActivity.this,
                    92, getPreviewItems(viewModel.getSelectedImageList()), 0,
                    NightModelManage.getInstance(this).getIsNightMode());

        }
    }

    /**
     * Converts the selected photos into Matisse preview items. Entries whose id is -1 are skipped,
     * and a network URL, when present, marks the item as remote.
     */
    private ArrayList<MatissePhoto> getPreviewItems(ArrayList<SelectedPhoto> selectedPhotoBeanArrayList) {
        ArrayList<MatissePhoto> items = new ArrayList<>();
        for (int i = 0; i < selectedPhotoBeanArrayList.size(); i++) {
            if (selectedPhotoBeanArrayList.get(i).getId() != -1) {
                SelectedPhoto selectedPhotoBean = selectedPhotoBeanArrayList.get(i);
                MatissePhoto item = new MatissePhoto();
                item.path = selectedPhotoBean.getPath();
                // Uri.parse is given an empty string instead of a null value when the photo has no
                // stored URI.
                item.uri = Uri.parse(TextUtils.isEmpty(selectedPhotoBean.getUriStr()) ? "" : selectedPhotoBean.getUriStr());
                item.id = selectedPhotoBean.getId();
                if (!TextUtils.isEmpty(selectedPhotoBean.getNetWorkUrl())) {
                    item.isNetUrl = true;
                    item.netUrl = selectedPhotoBean.getNetWorkUrl();
                }
                items.add(item);
            }
        }
        return items;
    }

    /**
     * Receives String events on the main thread. Only the comment-close event from
     * NestedScrollCommentView is acted on, and it leaves the screen the same way the back button
     * does, saving the draft.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public synchronized void onCommentCloseEvent(String event) {
        if (NestedScrollCommentView.TYPE_COMMENT_CLOSE.equals(event)) {
            // 评论弹框点击非发送按钮区域关闭时，退出 CommentDialogActivity
            draftBackPressed();
        }
    }

    @Override
    protected int configDefaultRigsterFlags() {
        return 1;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_comment_dialog;
    }
}
