/*
 * Full-screen, transparent dialog for typing a live-room chat message. On show it focuses the
 * field and raises the soft keyboard, and a global-layout listener tracks the field's on-screen Y
 * to notice the keyboard going away and dismiss the dialog. Sending requires a login, posts the
 * trimmed text as a MessageInputEvent and closes the dialog. The optional location button posts a
 * SendLocationMsgEvent instead. setLocationMsgStatus must be called before the first show, because
 * the button's visibility is applied only in onCreate.
 */
package com.luojilab.bschool.widgt.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import com.luojilab.bschool.R;
import com.luojilab.bschool.data.event.live.MessageInputEvent;
import com.luojilab.bschool.data.event.live.SendLocationMsgEvent;
import com.luojilab.bschool.ui.live.LiveCustomThemeMode;
import com.luojilab.common.utils.KeyboardUtils;
import com.luojilab.common.utils.ToastUtils;
import com.luojilab.ddlibrary.baseconfig.AccountUtils;
import com.luojilab.ddlibrary.utils.InputMethodUtil;
import com.luojilab.utils.router.ServiceNavigator;

import org.greenrobot.eventbus.EventBus;

/**
 * @Desc：输入框
 */
public class InputDlgV extends DDDialog implements View.OnClickListener {
    private LinearLayout topCloseView;
    private AppCompatEditText mInputMessageView;
    private RelativeLayout rlMessageInput;
    private TextView sendButton;
    private View input_layout_container, placeholder;
    /**
     * Reused buffer for getLocationOnScreen; index 1 is the field's screen Y.
     */
    private int[] mInputMessageViewLocation = new int[2];
    /**
     * Y seen on the first layout after show, before the keyboard lifts the field; 0 means not yet
     * recorded.
     */
    private int mMessageHiddenScreenY;
    /**
     * First Y above the hidden position, taken once the keyboard has lifted the field; 0 means the
     * keyboard has not been seen.
     */
    private int mMessageShownScreenY;
    private PopupWindow popupWindow;
    private Activity mLiveActivity;
    private ImageView imgLocation;
    private RelativeLayout sendLocation;

    int locationMsgStatus = 0;// 1 展示定位按钮, 0 不展示定位按钮

    private TextWatcher textWatcher; // 输入监听

    public void setLocationMsgStatus(int status) {
        locationMsgStatus = status;
    }

    /**
     * Has no effect before onCreate, while the field is null, and the onShow listener later
     * overwrites any hint set here.
     */
    public void setHint(String hint) {
        if (mInputMessageView != null) {
            mInputMessageView.setHint(hint);
        }
    }

    public Editable getText() {
        if (mInputMessageView != null) {
            return mInputMessageView.getText();
        }
        return null;
    }

    public void setTextWatcher(TextWatcher textWatcher) {
        this.textWatcher = textWatcher;
    }

    public InputDlgV(Activity liveActivity, int themeResId) {
        super(liveActivity, themeResId);
        mLiveActivity = liveActivity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.live_fs_input_layout);
        topCloseView = findViewById(R.id.top_close_view);
        mInputMessageView = findViewById(R.id.acet_message_input);
        rlMessageInput = findViewById(R.id.rl_message_input);
        input_layout_container = findViewById(R.id.input);
        placeholder = findViewById(R.id.placeholder);
        topCloseView.setOnClickListener(this);

        sendButton = findViewById(R.id.send_button);
        sendButton.setOnClickListener(this);

        imgLocation = findViewById(R.id.img_location);
        sendLocation = findViewById(R.id.send_location);
        // Unlike sending text, no login check is made before posting the location event.
        sendLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //发送地理位置
                EventBus.getDefault().post(new SendLocationMsgEvent(InputDlgV.class));
                InputMethodUtil.hidden(mInputMessageView);
                dismiss();
            }
        });

        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

        // 设置自定义皮肤
        LiveCustomThemeMode instance = LiveCustomThemeMode.getInstance();
        LiveCustomThemeMode.MsgSendBarTheme mMsgSendBarTheme = LiveCustomThemeMode.getInstance().mMsgSendBarTheme;
        // The cast requires the container's background to be a GradientDrawable, or a
        // ClassCastException is thrown here.
        instance.setBackground(input_layout_container, mMsgSendBarTheme.backgroundColor,
                (GradientDrawable) input_layout_container.getBackground());
        instance.setTextColorHint(mInputMessageView, mMsgSendBarTheme.hintTextColor);
        instance.setTextColor(mInputMessageView, mMsgSendBarTheme.textColor);
        instance.setTextColor(sendButton, mMsgSendBarTheme.sendBtnTextColor);
        if (instance.isActivityLive()) {
            imgLocation.setImageResource(R.drawable.live_input_location_icon_activity_theme);
        }

        // The status is read once here, so later setLocationMsgStatus calls do not change an open
        // dialog; the placeholder takes the location button's place when the button is hidden.
        sendLocation.setVisibility(locationMsgStatus == 1 ? View.VISIBLE : View.GONE);
        placeholder.setVisibility(locationMsgStatus == 1 ? View.GONE : View.VISIBLE);

        // Caps the field at 1001 characters; the watcher below reacts at 1000.
        InputFilter[] numFilter = {new InputFilter.LengthFilter(1001)};
        mInputMessageView.setFilters(numFilter);
        mInputMessageView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Measured on trimmed text, as is the empty check below.
                int length = s.toString().trim().length();
                // Only text that is non-empty after trimming enables sending; the sent message is
                // trimmed.
                if (TextUtils.isEmpty(s.toString().trim())) {
                    // The button is gray and disabled for empty or whitespace-only text and orange
                    // and enabled otherwise; the setText("") after sending turns it gray again.
                    sendButton.setTextColor(getContext().getResources().
                            getColor(R.color.common_base_color_999999_505050));
                    sendButton.setEnabled(false);
                } else {
                    sendButton.setTextColor(Color.parseColor("#ff6b00"));
                    sendButton.setEnabled(true);
                }
                if (textWatcher != null) {
                    textWatcher.afterTextChanged(s);
                }
                // At exactly 1000 trimmed characters the limit toast shows and
                // KeyboardUtils.delKeyCode is applied to the field; 999 or 1001 characters do not
                // trigger it.
                if (length == 1000) {
                    ToastUtils.showToastWithApplicationContext(R.string.input_maximum_publisher_limit);
                    KeyboardUtils.delKeyCode(mInputMessageView);
                    mInputMessageView.setMaxEms(1000);
                } else {
                    mInputMessageView.setMaxEms(1001);
                }
            }
        });

        // Each show focuses the field, resets the hint and asks for the keyboard.
        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                mInputMessageView.requestFocus();
                setHint("说点什么吧");
                InputMethodUtil.show(mInputMessageView);
            }
        });
        // Runs once, 100 ms after creation, repeating the focus and keyboard request made in
        // onShow.
        mInputMessageView.postDelayed(new Runnable() {
            @Override
            public void run() {
                mInputMessageView.requestFocus();
                InputMethodUtil.show(mInputMessageView);
            }
        }, 100);
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        if (vId == R.id.top_close_view) {
            InputMethodUtil.hidden(mInputMessageView);
            dismiss();
        } else if (vId == R.id.send_button) {
            //用户未登录时弹出登录提示框
            if (!AccountUtils.getInstance().isUserLogined()) {
                // Guests get the login flow, and the dialog stays open with the typed text kept.
                ServiceNavigator.getAccountService().guestLogin(getContext());
                return;
            }
            // Text is read and trimmed before the field is cleared; clearing fires the watcher,
            // which disables the send button again.
            String message = mInputMessageView.getText().toString().trim();
            mInputMessageView.setText("");
            EventBus.getDefault().post(new MessageInputEvent(InputDlgV.class, message, "TEXT"));
            InputMethodUtil.hidden(mInputMessageView);
            dismiss();
        }
    }

    @Override
    public void show() {
        super.show();
        // The listener is registered after super.show, because the first show runs onCreate, which
        // assigns mInputMessageView.
        mInputMessageView.getViewTreeObserver().addOnGlobalLayoutListener(mLayoutListener);
    }

    /**
     * Hides the keyboard but leaves the dialog open; the layout listener can then dismiss the
     * dialog once the field returns to its hidden Y.
     */
    public void hiddenInput() {
        InputMethodUtil.hidden(mInputMessageView);
    }

    @Override
    public void dismiss() {
        mInputMessageView.getViewTreeObserver().removeOnGlobalLayoutListener(mLayoutListener);
        // Resetting both positions lets the next show record fresh values, since the listener
        // treats 0 as unrecorded.
        mMessageHiddenScreenY = 0;
        mMessageShownScreenY = 0;
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
        super.dismiss();
    }

    ViewTreeObserver.OnGlobalLayoutListener mLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            mInputMessageView.getLocationOnScreen(mInputMessageViewLocation);
            Log.d("tagtag", "" + mInputMessageViewLocation[1]);
            // Only the first callback after show sets the hidden position.
            if (mMessageHiddenScreenY == 0) {
                mMessageHiddenScreenY = mInputMessageViewLocation[1];
            }
            // Example: the first layout at Y 1800 records hidden as 1800, and the keyboard rising
            // to Y 1100 records shown as 1100. When the keyboard drops and Y returns to 1800, the
            // dialog dismisses itself. This check runs before the shown check, so one callback
            // cannot both record shown and dismiss.
            if (mMessageShownScreenY > 0 &&
                    mInputMessageViewLocation[1] == mMessageHiddenScreenY) {
                Log.d("tagtag", "dismiss messageInputLayout");
                mInputMessageView.getViewTreeObserver().removeOnGlobalLayoutListener(mLayoutListener);
                InputMethodUtil.hidden(mInputMessageView);
                dismiss();
            }
            // Only a position above the hidden one counts as shown, and it is recorded once.
            if (mMessageShownScreenY == 0 &&
                    mInputMessageViewLocation[1] < mMessageHiddenScreenY) {
                mMessageShownScreenY = mInputMessageViewLocation[1];
                Log.d("tagtag", "shown messageInputLayout");
            }
        }
    };
}
