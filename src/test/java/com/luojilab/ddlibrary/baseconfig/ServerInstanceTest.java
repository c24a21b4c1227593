package com.luojilab.ddlibrary.baseconfig;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ServerInstanceTest {

    @After
    public void tearDown() {
        ServerInstance.setHost(null);
        System.clearProperty(ServerInstance.HOST_PROPERTY);
        System.clearProperty(ServerInstance.HOST_PROPERTY + ".测试");
        SYB_Config.server = "线上";
    }

    @Test
    public void hostsDefaultToThisMachine() {
        assertEquals("http://127.0.0.1:8080/", ServerInstance.getInstance().getDedaoNewUrl());
        assertEquals("http://127.0.0.1:8080/v3/", ServerInstance.getInstance().getDedaoUrl());
    }

    @Test
    public void oneSettingPointsEveryHostAndEveryEnvironment() {
        System.setProperty(ServerInstance.HOST_PROPERTY, "http://127.0.0.1:9000");
        for (String env : new String[]{"线上", "仿真", "测试", "unknown"}) {
            SYB_Config.server = env;
            assertEquals("http://127.0.0.1:9000/", ServerInstance.getInstance().getDedaoNewUrl());
            // NetworkLoadHelper strips "/v3" to get the bare v3 host.
            assertEquals("http://127.0.0.1:9000/", ServerInstance.getInstance().getDedaoUrl().replace("/v3", ""));
        }
        ServerInstance.setHost("http://localhost:7000/");
        assertEquals("http://localhost:7000/v3/", ServerInstance.getInstance().getDedaoUrl());
    }

    @Test
    public void anEnvironmentMayHaveAHostOfItsOwn() {
        ServerInstance.setHost("http://127.0.0.1:9000/");
        System.setProperty(ServerInstance.HOST_PROPERTY + ".测试", "http://localhost:9001/");
        SYB_Config.server = "测试";
        assertEquals("http://localhost:9001/", ServerInstance.getInstance().getDedaoNewUrl());
        SYB_Config.server = "仿真";
        assertEquals("http://127.0.0.1:9000/", ServerInstance.getInstance().getDedaoNewUrl());
    }
}
