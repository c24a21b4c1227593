package com.luojilab.dedao.component.activator;

/**
 * A component's entry point: onCreate registers its UI hosts and services with the routers,
 * onStop removes them again.
 */
public interface IActivator {
    void onCreate();

    void onStop();
}
