/*
 * Adds certificate pinning from bundled assets to an OkHttp builder, and every client factory in
 * this package calls it just before build(). It acts only when the config flag and a stored
 * preference are both true. It then opens every file in the sslcertificates asset folder and
 * installs SSLUtil's socket factory and trust manager built from those streams.
 */
package com.luojilab.netsupport.factory;

import android.content.res.AssetManager;

import com.luojilab.ddlibrary.application.BaseApplication;
import com.luojilab.ddlibrary.baseconfig.SYB_Config;
import com.luojilab.ddlibrary.utils.SPUtilFav;
import com.luojilab.netsupport.utils.SSLUtil;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;

public class FactoryHelper {

    public static void configureSSLCertificates(OkHttpClient.Builder builder) {
        SPUtilFav spUtil = new SPUtilFav(BaseApplication.getAppContext(), "SHARE_PREFERENCES_KEY");
        boolean grabBagEnable = spUtil.getSharedBoolean("GRAB_BAG_KEY", false);
        // If either switch is off, the builder keeps the SSL settings it already had.
        if (!SYB_Config.isCertificateEnable || !grabBagEnable) {
            return;
        }

        try {
            AssetManager assets = BaseApplication.getAppContext().getAssets();
            String[] certificateNames = assets.list("sslcertificates");
            // If the folder has no certificate files, the builder is left unchanged.
            if (certificateNames == null || certificateNames.length == 0) {
                return;
            }
            List<InputStream> inputStreams = new ArrayList<>();
            for (String certificateName : certificateNames) {
                InputStream inputStream = assets.open("sslcertificates/" + certificateName);
                if (inputStream != null) {
                    inputStreams.add(inputStream);
                }
            }
            // Because toArray is given a typed InputStream[], the array it returns has that
            // runtime type, so the cast on the next line succeeds.
            Object[] objects = inputStreams.toArray(new InputStream[inputStreams.size()]);
            SSLSocketFactory factory = SSLUtil.getSSLSocketFactory((InputStream[]) objects);
            X509TrustManager manager = SSLUtil.getTrustManager();
            builder.sslSocketFactory(factory, manager);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
