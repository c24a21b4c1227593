package com.luojilab.bschool.utils.login.wx;

import static com.luojilab.bschool.change.LoginModelsTest.next;
import static com.luojilab.bschool.change.LoginModelsTest.pendingCode;
import static com.luojilab.bschool.change.LoginModelsTest.record;
import static com.luojilab.bschool.change.LoginModelsTest.signedOutAgainstTheBackend;
import static com.luojilab.bschool.change.LoginModelsTest.sendCode;
import static com.luojilab.bschool.change.LoginModelsTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.luojilab.bschool.change.LoginValidateCodeModel;
import com.luojilab.bschool.data.event.LoginCallBackEvent;
import com.luojilab.bschool.ui.login.BindPhoneActivity;
import com.luojilab.bschool.ui.login.LoginActivity;
import com.luojilab.bschool.utils.SecurityUtils;
import com.luojilab.bschool.utils.router.AccountServiceImpl;
import com.luojilab.ddlibrary.baseconfig.AccountUtils;
import com.luojilab.ddlibrary.baseconfig.ServerInstance;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import server.Backend;

/** WeChat login (a response handed in as WeChat would), binding a phone after 10015, one-key fallback. */
@RunWith(RobolectricTestRunner.class)
public class WxAndOneKeyLoginTest {

    public static class Events {
        public final List<Boolean> logins = new ArrayList<>();

        @Subscribe
        public void on(LoginCallBackEvent event) {
            logins.add(event.isLogin());
        }
    }

    private Application app;
    private Activity screen;
    private final Events events = new Events();

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        signedOutAgainstTheBackend(app);
        screen = Robolectric.buildActivity(Activity.class).setup().get();
        EventBus.getDefault().register(events);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(events);
        Backend.stop();
        ServerInstance.setHost(null);
    }

    private static SendAuth.Resp authorized(String code) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = 0;
        resp.code = code;
        resp.state = "wechat_login";
        return resp;
    }

    /** WeChat login with a code of an unbound WeChat user: returns the wx_token BindPhoneActivity got. */
    private String wechatNeedsPhone(String code) throws InterruptedException {
        Backend.state().registerWechatCode(code, "openid-" + code);
        WxLoginUtils wx = WxLoginUtils.getInstance(screen);
        List<Boolean> failures = new ArrayList<>();
        wx.wxLogin(new WxLoginResultListener() {
            @Override
            public void onWxLoginSuc() {
            }

            @Override
            public void onWxLoginFail(boolean getPhone) {
                failures.add(getPhone);
            }
        });
        wx.onResult(authorized(code));
        waitFor(() -> !failures.isEmpty());
        assertTrue(failures.get(0));
        Intent bind = shadowOf(screen).getNextStartedActivity();
        assertEquals(BindPhoneActivity.class.getName(), bind.getComponent().getClassName());
        String token = bind.getStringExtra(BindPhoneActivity.KEY_WX_TOKEN);
        assertNotNull(token);
        return token;
    }

    @Test
    public void wechatUserWithoutPhoneBindsOneAndThenLogsInByWechat() throws Exception {
        String token = wechatNeedsPhone("wx-code-1");
        String phone = "13900001111";
        sendCode(app, phone);
        LoginValidateCodeModel model = new LoginValidateCodeModel(app);
        List<Integer> checked = record(model.getCheckSmsCodeStatus());
        List<String> logins = record(model.getUserLoginStatus());
        model.checkSmsCode(phone, "86", pendingCode(phone));
        assertEquals(Integer.valueOf(1), next(checked, 1));
        model.userWxBind(phone, "86", token);
        String uid = next(logins, 1);
        assertEquals(uid, AccountUtils.getInstance().getUserIdAsString());

        // the same WeChat user now logs straight in
        AccountUtils.getInstance().clear();
        Backend.state().registerWechatCode("wx-code-2", "openid-wx-code-1");
        WxLoginUtils wx = WxLoginUtils.getInstance(screen);
        wx.wxLogin(new WxLoginResultListener() {
            @Override
            public void onWxLoginSuc() {
            }

            @Override
            public void onWxLoginFail(boolean getPhone) {
            }
        });
        wx.onResult(authorized("wx-code-2"));
        waitFor(() -> !events.logins.isEmpty());
        assertEquals(Boolean.TRUE, events.logins.get(0));
        assertEquals(uid, AccountUtils.getInstance().getUserIdAsString());
        assertEquals(phone, AccountUtils.getInstance().getUserMobileNum());
    }

    @Test
    public void wechatUserWithoutPhoneBindsAHongKongPhoneAndIsLoggedIn() throws Exception {
        String token = wechatNeedsPhone("wx-code-5");
        String phone = "51234567";
        sendCode(app, phone, "852");

        LoginValidateCodeModel model = new LoginValidateCodeModel(app);
        List<Integer> checked = record(model.getCheckSmsCodeStatus());
        List<String> logins = record(model.getUserLoginStatus());
        model.checkSmsCode(phone, "852", Backend.state().pendingSmsCode("852", SecurityUtils.INSTANCE.encryptPhone(phone)));
        assertEquals(Integer.valueOf(1), next(checked, 1));
        model.userWxBind(phone, "852", token);
        String uid = next(logins, 1);
        assertEquals(uid, AccountUtils.getInstance().getUserIdAsString());
        assertEquals("852", AccountUtils.getInstance().getMobileArea());
    }

    @Test
    public void aReusedWechatCodeIsAFailureNotALogin() throws Exception {
        wechatNeedsPhone("wx-code-6");
        List<Boolean> failures = new ArrayList<>();
        List<Boolean> successes = new ArrayList<>();
        WxLoginUtils wx = WxLoginUtils.getInstance(screen);
        wx.wxLogin(new WxLoginResultListener() {
            @Override
            public void onWxLoginSuc() {
                successes.add(true);
            }

            @Override
            public void onWxLoginFail(boolean getPhone) {
                failures.add(getPhone);
            }
        });
        // the stand-in answers a code used once with 10416 微信授权码已失效
        wx.onResult(authorized("wx-code-6"));
        waitFor(() -> !failures.isEmpty() || !successes.isEmpty());
        assertEquals(Collections.singletonList(false), failures);
        assertTrue(successes.isEmpty());
        assertFalse(AccountUtils.getInstance().isUserLogined());
    }

    @Test
    public void bindingAWechatUserAlreadyBoundElsewhereFails() throws Exception {
        // two pending binds for one WeChat user; the second phone finds it taken
        String first = wechatNeedsPhone("wx-code-3");
        Backend.state().registerWechatCode("wx-code-4", "openid-wx-code-3");
        WxLoginUtils.getInstance(screen).onResult(authorized("wx-code-4"));
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        String second = shadowOf(screen).getNextStartedActivity().getStringExtra(BindPhoneActivity.KEY_WX_TOKEN);

        LoginValidateCodeModel model = new LoginValidateCodeModel(app);
        List<Integer> checked = record(model.getCheckSmsCodeStatus());
        List<String> logins = record(model.getUserLoginStatus());
        List<Boolean> bound = record(model.getBindWxStatus());
        String firstPhone = "13900002222";
        String secondPhone = "13900003333";
        sendCode(app, firstPhone);
        model.checkSmsCode(firstPhone, "86", pendingCode(firstPhone));
        next(checked, 1);
        model.userWxBind(firstPhone, "86", first);
        next(logins, 1);

        sendCode(app, secondPhone);
        model.checkSmsCode(secondPhone, "86", pendingCode(secondPhone));
        next(checked, 2);
        model.userWxBind(secondPhone, "86", second);
        assertEquals(Boolean.FALSE, next(bound, 1));
        assertEquals("该微信已绑定其他账号", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
        assertEquals(1, logins.size());
    }

    @Test
    public void oneKeyLoginIsUnavailableSoTheSmsScreenOpens() throws Exception {
        new AccountServiceImpl().guestLogin(screen);
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(AccountUtils.getInstance().isUserLogined());
    }
}
