package com.luojilab.activator;

import com.luojilab.bschool.utils.router.BaseCompActivator;
import com.luojilab.bschool.webview.WebServiceImpl;
import com.luojilab.utils.router.WebService;

/**
 * Activator of the host app: registers the "base" route table and the WebService.
 */
public class HostActivator extends BaseCompActivator {

    private static final String[] HOSTS = new String[]{"base"};

    @Override
    protected Class getServiceInterfaceClass() {
        return WebService.class;
    }

    @Override
    protected String[] getCompHostNames() {
        return HOSTS;
    }

    @Override
    protected Object createServiceImplObject() {
        return new WebServiceImpl();
    }
}
