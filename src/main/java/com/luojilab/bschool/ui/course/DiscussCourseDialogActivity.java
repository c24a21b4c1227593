package com.luojilab.bschool.ui.course;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import androidx.lifecycle.Observer;

import com.luojilab.bschool.R;
import com.luojilab.bschool.base.BaseActivity;
import com.luojilab.bschool.bean.CommentJSBean;
import com.luojilab.bschool.change.DialogDiscussCourseActivityViewModel;
import com.luojilab.bschool.data.event.RefreshFeedPostEvent;
import com.luojilab.bschool.databinding.ActivityDiscussCourseDialogBinding;
import com.luojilab.bschool.ui.publisher.draft.DiscussCourseDraft;
import com.luojilab.bschool.ui.publisher.draft.DraftCalculator;
import com.luojilab.common.utils.KeyboardUtils;
import com.luojilab.common.utils.TextUtil;
import com.luojilab.common.utils.ToastUtils;
import com.luojilab.common.utils.vod.VodUtils;
import com.luojilab.common.widgt.NestedScrollCommentView;
import com.luojilab.ddlibrary.utils.InputMethodUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import kotlin.Pair;

/**
 * 课程讨论的输入框 (route course/discuss, opened by JS ui.reply with is_course 1): text only, posted
 * to the feed against the course being played; the text is kept as a draft when the sheet closes
 * unsent.
 */
public class DiscussCourseDialogActivity extends BaseActivity<DialogDiscussCourseActivityViewModel, ActivityDiscussCourseDialogBinding> implements View.OnClickListener {
    public static final int MAX_DISCUSS_INPUT_NUM = 2000; // 输入上限
    /** One past the limit, so the watcher sees the overflow and removes it. */
    public static final int MAX_DISCUSS_INPUT_NUMBER = 2001;

    private CommentJSBean commentBean;
    private final DraftCalculator draftCalculator = new DraftCalculator();//草稿计算器

    @Override
    protected void processLogic() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            commentBean = (CommentJSBean) bundle.getSerializable("ui.reply");
        }
    }

    @Override
    public void initWorkspaceAction() {
        binding.acivPostComment.setOnClickListener(this);
        setPostCommentEnable(R.drawable.shape_publish_unrelease_bg, false);
        binding.etCommentInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(MAX_DISCUSS_INPUT_NUMBER)});
        if (commentBean != null && !TextUtils.isEmpty(commentBean.getOwner_nick_name())) {
            binding.actvCommentName.setVisibility(View.VISIBLE);
            binding.actvCommentName.setText("讨论 " + commentBean.getOwner_nick_name());
        } else {
            binding.actvCommentName.setVisibility(View.GONE);
        }

        draftCalculator.setDraftStrategy(new DiscussCourseDraft());
        String draft = draftCalculator.calculateDraft();
        if (TextUtils.isEmpty(draft)) {
            binding.etCommentInput.setHint(R.string.participate_in_discussions);
        } else {
            binding.etCommentInput.setText(draft);
            setPostCommentEnable(R.drawable.shape_publish_release_bg, true);
        }

        binding.etCommentInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                int length = s.toString().trim().length();
                if (length == 0) {
                    setPostCommentEnable(R.drawable.shape_publish_unrelease_bg, false);
                } else {
                    setPostCommentEnable(R.drawable.shape_publish_release_bg, true);
                }
                if (length == MAX_DISCUSS_INPUT_NUMBER) {
                    ToastUtils.showToastWithApplicationContext(R.string.input_maximum_comment_limit);
                    KeyboardUtils.delKeyCode(binding.etCommentInput);
                }
            }
        });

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

    private void setPostCommentEnable(int resId, boolean clickable) {
        binding.acivPostComment.setBackgroundResource(resId);
        binding.acivPostComment.setEnabled(clickable);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.aciv_post_comment) {
            Pair<String, String> courTypeAndId = VodUtils.getInstance().getCourTypeAndId();
            viewModel.postCourseComments(TextUtil.trimEnd(binding.etCommentInput.getText().toString().toCharArray()),
                    courTypeAndId.getFirst(), courTypeAndId.getSecond());
            binding.acivPostComment.setEnabled(false);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        InputMethodUtil.show(binding.etCommentInput);
    }

    @Override
    public void onBackPressed() {
        draftBackPressed();
    }

    private void draftBackPressed() {
        if (binding.etCommentInput.getText() == null || TextUtils.isEmpty(binding.etCommentInput.getText().toString())) {
            draftCalculator.saveDraft("");
            finish();
            return;
        }
        draftCalculator.saveDraft(binding.etCommentInput.getText().toString().trim());
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public synchronized void closeEvent(String event) {
        if (NestedScrollCommentView.TYPE_COMMENT_CLOSE.equals(event)) {
            draftBackPressed();
        }
    }

    @Override
    protected int configDefaultRigsterFlags() {
        return 1;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_discuss_course_dialog;
    }
}
