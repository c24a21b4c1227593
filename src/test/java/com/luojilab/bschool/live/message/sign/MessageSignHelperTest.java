package com.luojilab.bschool.live.message.sign;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.iget.baselib.BaseApi;
import com.luojilab.utils.security.MD5Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MessageSignHelperTest {

    @Test
    public void onlyTheSignOfTheSameFieldsUnderTheLiveKeyPasses() {
        BaseApi.init(RuntimeEnvironment.getApplication(), "test-key");
        String key = BaseApi.getLiveKeyBase();
        String sign = MD5Util.makeMD5(key + "question" + "1700000000" + key);

        assertTrue(MessageSignHelper.checkLiveQuestionSign("question", "1700000000", sign));
        assertFalse(MessageSignHelper.checkLiveQuestionSign("question", "1700000001", sign));
        assertFalse(MessageSignHelper.checkLiveQuestionSign("question", "1700000000", sign.toUpperCase()));
        assertFalse(MessageSignHelper.checkLiveQuestionSign("question", "1700000000", null));
    }
}
