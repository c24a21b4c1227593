/*
 * Shows a PDF from a URL and, when that URL is an http link ending in pdf, keeps a cached copy so
 * the file can be shared to WeChat. A static launcher puts the URL and title into the intent.
 * processLogic reads them and starts the viewer, and initWorkspaceAction sets up the bar and runs
 * the cache step. That step reads pdfUrl and navTitle, so processLogic must already have run. The
 * share button is made visible only once a non-empty cached file exists, either found on disk or
 * produced by a finished download.
 */
package com.luojilab.bschool.ui.pdf;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.luojilab.bschool.R;
import com.luojilab.bschool.base.BaseActivity;
import com.luojilab.bschool.databinding.ActivityPdfviewBinding;
import com.luojilab.bschool.share.ShareUtils;
import com.luojilab.ddlibrary.baseconfig.SYB_Config;
import com.luojilab.ddlibrary.utils.DeviceUtils;
import com.luojilab.netsupport.downloader.DownloadManger;
import com.luojilab.netsupport.downloader.impl.nohttp.downloadlistener.DownloadListener;
import com.luojilab.utils.security.MD5Util;

import java.io.File;

public class PDFViewActivity extends BaseActivity<PDFActivityViewModel, ActivityPdfviewBinding> implements View.OnClickListener {


    private String pdfUrl;
    private String navTitle;
    /**
     * Path of the cached copy, set only when the URL passes the http/pdf check. The share button
     * hands it to ShareUtils, so it stays null for URLs that are not cached.
     */
    private String localPath;

    @Override
    protected void processLogic() {

        Intent intent = getIntent();
        pdfUrl = intent.getStringExtra("pdfUrl");
        navTitle = intent.getStringExtra("navTitle");

        binding.pdfView.setOffscreenPageLimit(2);
        binding.pdfView.isCanZoom(true);
        binding.pdfView.setMaxScale(10f);//设置最大的放大的倍数

        // The viewer loads directly from the URL; the cached copy made in initDownloadPDF is used
        // only for sharing.
        binding.pdfView.showPdfFromUrl(pdfUrl);
    }


    @Override
    public void initWorkspaceAction() {
        int statusBarHeight = DeviceUtils.getStatusBarHeight(this);
        binding.tvPdfPlaceholder.setHeight(statusBarHeight);

        binding.acivPdfBarReturn.setOnClickListener(this);
        binding.btnPdfBarShare.setOnClickListener(this);

        binding.actvPdfBarTitle.setText(navTitle);
        binding.actvPdfBarTitle.setSelected(true);

        initDownloadPDF();
    }


    private void initDownloadPDF() {

        // Only remote links ending in pdf are cached. For example, a URL like .../a.pdf?x=1 ends
        // in "=1", so it returns here, leaving localPath null and the share button unchanged.
        if (!pdfUrl.startsWith("http") || !pdfUrl.endsWith("pdf")) {
            return;
        }

        // Naming the file by the MD5 of the URL gives each distinct URL its own cache file, so a
        // later visit with the same URL finds the earlier download.
        String path = MD5Util.makeMD5(pdfUrl) + ".pdf";
        localPath = SYB_Config.CACHE_OTHERS + path;

        // The cache directory is created first so that both the existence check and the download
        // target have a parent folder.
        File file = new File(SYB_Config.CACHE_OTHERS);
        if (!file.exists()) {
            file.mkdirs();
        }

        File pdfFile = new File(file, path);
        // localPath is already set above, so sharing works on this early return. A zero-length
        // file does not count and is downloaded again.
        if (pdfFile.exists() && pdfFile.length() > 0) {
            binding.btnPdfBarShare.setVisibility(View.VISIBLE);
            return;
        }

        DownloadListener downloadListener = new DownloadListener() {
            @Override
            public void onDownloadStart(long tag) {

            }

            @Override
            public void onDownloadFinish(long tag, File file) {
                // The same non-empty check as for a cached file, so an empty download result does
                // not enable sharing.
                if (file.exists() && file.length() > 0) {
                    binding.btnPdfBarShare.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void onDownloadError(long tag, Exception exception) {
            }

            @Override
            public void onDownloading(long tag, int progress, long fileCount, long speed) {
            }

            @Override
            public void onDownloadStopped(long tag) {

            }
        };
        DownloadManger.getInstance().startDownload(pdfUrl, localPath, downloadListener);

    }
    /**
     * Entry point for other screens; the two extra keys must match the ones read in processLogic.
     */
    public static void goToPDFViewActivity(Context context, String pdfUrl, String navTitle) {
        Intent intent = new Intent();
        intent.setClass(context, PDFViewActivity.class);
        intent.putExtra("pdfUrl", pdfUrl);
        intent.putExtra("navTitle", navTitle);
        context.startActivity(intent);

    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_pdfview;
    }

    @Override
    public void onClick(View v) {
        // The two checks are separate ifs, but the ids differ, so at most one of them acts per
        // click.
        if (v.getId() == R.id.aciv_pdf_bar_return)
            finish();

        if (v.getId() == R.id.btn_pdf_bar_share) {
            ShareUtils.getInstance().initShare(this);
            // Shares the cached file under the page title; localPath is the value set in
            // initDownloadPDF.
            ShareUtils.getInstance().shareWechatFile(this, 0, navTitle, localPath, "文档详情");
        }
    }
}
