package com.luojilab.common.net;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.luojilab.common.event.NetworkSwitchingEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class NetworkReceiverTest {

    private int events;
    private Application app;
    private ConnectivityManager cm;

    @Subscribe
    public void onNetworkSwitching(NetworkSwitchingEvent event) {
        events++;
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    private void network(int type, boolean connected) {
        NetworkInfo info = ShadowNetworkInfo.newInstance(
                connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                type, 0, true, connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
        shadowOf(cm).setActiveNetworkInfo(info);
    }

    @Test
    public void postsOnceWhenAConnectionComesOrChangesKind() {
        NetworkReceiver receiver = new NetworkReceiver();
        Intent change = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);

        network(ConnectivityManager.TYPE_WIFI, true);
        receiver.onReceive(app, change);
        // The wifi and connectivity broadcasts of one change come together: one event.
        receiver.onReceive(app, change);
        assertEquals(1, events);

        network(ConnectivityManager.TYPE_MOBILE, true);
        receiver.onReceive(app, change);
        assertEquals(2, events);

        network(ConnectivityManager.TYPE_MOBILE, false);
        receiver.onReceive(app, change);
        assertEquals(2, events);

        network(ConnectivityManager.TYPE_MOBILE, true);
        receiver.onReceive(app, change);
        assertEquals(3, events);
    }
}
