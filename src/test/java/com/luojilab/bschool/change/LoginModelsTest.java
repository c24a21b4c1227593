package com.luojilab.bschool.change;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.widget.TextView;

import androidx.lifecycle.LiveData;

import com.luojilab.bschool.bean.MobileAreaBean;
import com.luojilab.bschool.bean.UserInfoBean;
import com.luojilab.bschool.bean.YiDunInitBean;
import com.luojilab.bschool.net.MobileAreaRequest;
import com.luojilab.bschool.utils.SecurityUtils;
import com.luojilab.bschool.utils.YiDunCaptchaUtil;
import com.luojilab.common.utils.ToastUtil;
import com.luojilab.ddlibrary.baseconfig.AccountUtils;
import com.luojilab.ddlibrary.baseconfig.LogConstant;
import com.luojilab.ddlibrary.baseconfig.ServerInstance;
import com.luojilab.ddlibrary.baseservice.BaseServiceConfigureHelper;
import com.luojilab.netsupport.utils.NetSupportConstants;
import com.luojilab.utils.MMKVUtil;
import com.luojilab.utils.security.MD5Util;
import com.tencent.mmkv.MMKV;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import server.Backend;

/** The login view models and account requests against the local backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginModelsTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        signedOutAgainstTheBackend(app);
    }

    /** A signed-out user past the privacy prompt whose requests go to a fresh backend stand-in. */
    public static void signedOutAgainstTheBackend(Application app) throws Exception {
        MMKV.initialize(app, null);
        MMKVUtil.getInstance();
        ToastUtil.init(app);
        // a user past the privacy prompt: the start (ProjectApplication.initThird) fills the device
        // values every gateway request carries as headers; without them each request fails at once
        LogConstant.init(app);
        ServerInstance.setHost(Backend.start(0));
        BaseServiceConfigureHelper.configureNetCore(app);
        AccountUtils.getInstance().clear();
        NetSupportConstants.clear();
    }

    @After
    public void tearDown() {
        Backend.stop();
        ServerInstance.setHost(null);
    }

    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out");
    }

    public static <T> List<T> record(LiveData<T> data) {
        List<T> values = new ArrayList<>();
        data.observeForever(values::add);
        return values;
    }

    public static <T> T next(List<T> values, int count) throws InterruptedException {
        waitFor(() -> values.size() >= count);
        return values.get(count - 1);
    }

    /** Captcha init, the captcha, sendcode: returns the captcha id the code was sent under. */
    public static String sendCode(Application app, String phone) throws InterruptedException {
        return sendCode(app, phone, "86");
    }

    public static String sendCode(Application app, String phone, String area) throws InterruptedException {
        LoginViewModel login = new LoginViewModel(app);
        List<YiDunInitBean> inits = record(login.getCaptchaIdLiveData());
        List<Integer> sent = record(login.getSendCodeStatus());
        login.yiDunInitAndGetCaptchaId(phone, "YIDUN", "login", "shangxuesms", "mobilesms");
        String captchaId = next(inits, 1).getSdk().getCaptcha_id();
        List<String> validates = new ArrayList<>();
        YiDunCaptchaUtil.INSTANCE.init(app, captchaId, (result, validate, msg) -> validates.add(validate));
        YiDunCaptchaUtil.INSTANCE.show();
        login.sendSmsCode(phone, area, "YIDUN", captchaId, next(validates, 1));
        assertEquals(Integer.valueOf(1), next(sent, 1));
        return captchaId;
    }

    public static String pendingCode(String phone) {
        return Backend.state().pendingSmsCode("86", SecurityUtils.INSTANCE.encryptPhone(phone));
    }

    /** The whole SMS route through the view models; returns the user id posted. */
    public static String smsLogin(Application app, String phone) throws InterruptedException {
        sendCode(app, phone);
        LoginValidateCodeModel model = new LoginValidateCodeModel(app);
        List<Integer> checked = record(model.getCheckSmsCodeStatus());
        List<String> logins = record(model.getUserLoginStatus());
        model.checkSmsCode(phone, "86", pendingCode(phone));
        assertEquals(Integer.valueOf(1), next(checked, 1));
        model.userLogin(phone, "86");
        return next(logins, 1);
    }

    @Test
    public void smsLoginSavesTheUserAndTheToken() throws Exception {
        String phone = "13800001111";
        String uid = smsLogin(app, phone);

        AccountUtils account = AccountUtils.getInstance();
        assertTrue(account.isUserLogined());
        assertEquals(uid, account.getUserIdAsString());
        assertEquals(phone, account.getUserMobileNum());
        assertEquals("86", account.getMobileArea());
        assertFalse(NetSupportConstants.getToken().isEmpty());
        assertEquals(uid, NetSupportConstants.getUid());
    }

    @Test
    public void wrongCodeIsRefusedAndLoginWithoutACheckedCodeFails() throws Exception {
        String phone = "13800002222";
        sendCode(app, phone);
        LoginValidateCodeModel model = new LoginValidateCodeModel(app);
        List<Integer> checked = record(model.getCheckSmsCodeStatus());
        List<String> logins = record(model.getUserLoginStatus());

        String code = pendingCode(phone);
        model.checkSmsCode(phone, "86", code.equals("000000") ? "111111" : "000000");
        assertEquals(Integer.valueOf(0), next(checked, 1));

        model.userLogin(phone, "86");
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("请先验证短信验证码", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
        assertTrue(logins.isEmpty());
        assertFalse(AccountUtils.getInstance().isUserLogined());
    }

    @Test
    public void resendAnsweredAfterACheckGoesToItsOwnStatus() throws Exception {
        String phone = "13800003333";
        String captchaId = sendCode(app, phone);
        LoginValidateCodeModel model = new LoginValidateCodeModel(app);
        List<Integer> sent = record(model.getSendCodeStatus());
        List<Integer> checked = record(model.getCheckSmsCodeStatus());

        // the check starts first, the resend after it: each answer must reach its own status
        model.checkSmsCode(phone, "86", "999999x");
        model.sendSmsCode(phone, "86", "YIDUN", captchaId);
        waitFor(() -> sent.size() + checked.size() >= 2);
        assertEquals(1, sent.size());
        assertEquals(Integer.valueOf(1), sent.get(0));
        assertEquals(1, checked.size());
        assertEquals(Integer.valueOf(0), checked.get(0));
    }

    @Test
    public void passwordLoginSavesThePlainPhoneAndAWrongPasswordPostsEmpty() throws Exception {
        String phone = "13800004444";
        String md5 = MD5Util.makeMD5("secret-1");
        Backend.state().setPassword("86", SecurityUtils.INSTANCE.encryptPhone(phone), md5);
        LoginValidatePasswordModel model = new LoginValidatePasswordModel(app);
        List<String> logins = record(model.getUserLoginStatus());

        model.userLogin(phone, "86", MD5Util.makeMD5("wrong"), "sign");
        assertEquals("", next(logins, 1));
        assertFalse(AccountUtils.getInstance().isUserLogined());

        model.userLogin(phone, "86", md5, "sign");
        String uid = next(logins, 2);
        assertEquals(uid, AccountUtils.getInstance().getUserIdAsString());
        assertEquals(phone, AccountUtils.getInstance().getUserMobileNum());
    }

    @Test
    public void accountInfoAndCallingCodesComeFromTheBackend() throws Exception {
        String phone = "13800005555";
        String uid = smsLogin(app, phone);

        AccountViewModel logged = new AccountViewModel(app);
        List<UserInfoBean> infos = record(logged.getUserInformation());
        logged.refreshUserInformation();
        UserInfoBean info = next(infos, 1);
        assertEquals(uid, String.valueOf(info.getUser_id()));
        assertEquals(phone, SecurityUtils.INSTANCE.decryptPhone(info.getPhone()));

        List<ArrayList<MobileAreaBean>> lists = new ArrayList<>();
        MobileAreaRequest request = new MobileAreaRequest();
        request.setListener(new MobileAreaRequest.RequestResultListener() {
            @Override
            public void success(ArrayList<MobileAreaBean> beans) {
                lists.add(beans);
            }

            @Override
            public void failed() {
                fail("calling codes failed");
            }
        });
        request.doRequest();
        ArrayList<MobileAreaBean> areas = next(lists, 1);
        assertNotNull(areas);
        assertEquals("86", areas.get(0).getNum());
    }
}
