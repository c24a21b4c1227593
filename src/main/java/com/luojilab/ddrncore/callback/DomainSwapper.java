/*
 * A callback that rewrites a package download URL so the download host can be switched.
 */
package com.luojilab.ddrncore.callback;

/**
 * 对url进行二次处理，支持切换下载域名<br>
 * @see com.luojilab.ddrncore.downloader.RNPackageFileDownloader#downloadPackageFile(Context, PackageDataBean, AvailablePackageInfoBean)
 */
public interface DomainSwapper {
    
    String swapDomain(String originalUrl);
}
