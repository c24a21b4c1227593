/*
 * Gives each activity that extends it a NetworkControl instance, created in onCreate after the
 * superclass call, so networkControl is null until onCreate has run.
 */
package com.luojilab;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.luojilab.netsupport.netcore.network.NetworkControl;
import com.luojilab.netsupport.netcore.network.NetworkControlListener;

import java.util.Map;

public class BaseActivity extends AppCompatActivity {
    public NetworkControl networkControl;
    Map<String, NetworkControlListener> listenerMap = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        networkControl = NetworkControl.create();
    }
}
