package com.luojilab.bschool.ui.login;

import static com.luojilab.bschool.change.LoginModelsTest.next;
import static com.luojilab.bschool.change.LoginModelsTest.pendingCode;
import static com.luojilab.bschool.change.LoginModelsTest.record;
import static com.luojilab.bschool.change.LoginModelsTest.signedOutAgainstTheBackend;
import static com.luojilab.bschool.change.LoginModelsTest.smsLogin;
import static com.luojilab.bschool.change.LoginModelsTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.luojilab.bschool.R;
import com.luojilab.bschool.bean.UserInfoBean;
import com.luojilab.bschool.change.AccountViewModel;
import com.luojilab.bschool.ui.fragment.AccountFragment;
import com.luojilab.bschool.utils.SecurityUtils;
import com.luojilab.ddlibrary.baseconfig.AccountUtils;
import com.luojilab.ddlibrary.baseconfig.ServerInstance;
import com.luojilab.netsupport.utils.NetSupportConstants;
import com.luojilab.utils.security.MD5Util;
import com.tencent.smtt.sdk.WebView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import server.Backend;

/** The login screens and the mine tab, driven as a user would, against the local backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginScreensTest {

    private Application app;
    private final List<ActivityController<?>> screens = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        signedOutAgainstTheBackend(app);
    }

    @After
    public void tearDown() {
        // destroyed screens drop what they registered (EventBus, clipboard, captcha)
        for (ActivityController<?> screen : screens) {
            screen.pause().stop().destroy();
        }
        Backend.stop();
        ServerInstance.setHost(null);
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        screens.add(screen);
        return screen.get();
    }

    private static EditText input(Activity screen, int container) {
        return screen.findViewById(container).findViewById(R.id.et_num_input);
    }

    @Test
    public void smsLoginFromTheLoginScreen() throws Exception {
        String phone = "13800007777";
        LoginActivity login = open(LoginActivity.class, null);
        input(login, R.id.miv_mobile_input).setText(phone);
        login.findViewById(R.id.accb_login_check).performClick();
        login.findViewById(R.id.acv_login_obtain_verification).performClick();
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);

        Intent started = shadowOf(login).getNextStartedActivity();
        assertEquals(ValidateCodeActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(phone, started.getStringExtra(ValidateCodeActivity.CELL_PHONE_NUMBER));
        assertEquals("86", started.getStringExtra(ValidateCodeActivity.MOBILE_AREA));
        assertFalse(started.getStringExtra(ValidateCodeActivity.CAPTCHA_ID).isEmpty());

        ValidateCodeActivity check = open(ValidateCodeActivity.class, started);
        ((TextView) check.findViewById(R.id.zet_login_code_input)).setText(pendingCode(phone));
        waitFor(check::isFinishing);

        AccountUtils account = AccountUtils.getInstance();
        Integer uid = Backend.state().userIdOfPhone("86", SecurityUtils.INSTANCE.encryptPhone(phone));
        assertEquals(String.valueOf(uid), account.getUserIdAsString());
        assertEquals(phone, account.getUserMobileNum());
        assertFalse(NetSupportConstants.getToken().isEmpty());
        // a later request carries the token: user/info answers only a known session
        AccountViewModel later = new AccountViewModel(app);
        List<UserInfoBean> infos = record(later.getUserInformation());
        later.refreshUserInformation();
        assertEquals(uid.intValue(), next(infos, 1).getUser_id());
    }

    @Test
    public void passwordLoginFromThePasswordScreen() throws Exception {
        String phone = "13800008888";
        int uid = Backend.state().setPassword("86", SecurityUtils.INSTANCE.encryptPhone(phone),
                MD5Util.makeMD5("secret-2"));
        LoginPasswordActivity screen = open(LoginPasswordActivity.class, null);
        input(screen, R.id.miv_mobile_input).setText(phone);
        input(screen, R.id.et_password_input).setText("secret-2");
        screen.findViewById(R.id.accb_login_check).performClick();
        screen.findViewById(R.id.acv_login_obtain_verification).performClick();
        waitFor(screen::isFinishing);

        assertEquals(String.valueOf(uid), AccountUtils.getInstance().getUserIdAsString());
        assertEquals(phone, AccountUtils.getInstance().getUserMobileNum());
        assertFalse(NetSupportConstants.getToken().isEmpty());
    }

    @Test
    public void mineTabShowsTheUserInfoFromTheBackend() throws Exception {
        String uid = smsLogin(app, "13800009999");
        AccountUtils.getInstance().setUserName("stale");
        AppCompatActivity host = open(AppCompatActivity.class, null);
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new AccountFragment()).commitNow();
        waitFor(() -> !"stale".equals(AccountUtils.getInstance().getUserName()));
        assertEquals("用户" + uid, AccountUtils.getInstance().getUserName());
        // then the page is told to show them
        ViewGroup container = host.findViewById(R.id.web_container);
        assertTrue(((WebView) container.getChildAt(0)).getUrl().contains("agent.show"));
    }
}
