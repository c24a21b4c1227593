/*
 * A PackageUpdateHandle that accepts any available new package and records it through
 * updateCurrentNewPackage. It declines package reloads and update failures, and its reload and
 * failure callbacks do nothing.
 */
package com.luojilab.utils.host;

import com.luojilab.ddrncore.downloader.PackageUpdateHandle;
import com.luojilab.ddrncore.entity.NewPackageInfoBean;

public class GlobalNewPackageHandle extends PackageUpdateHandle {
    @Override
    public boolean canHandlePackageReload(NewPackageInfoBean newPackageInfo) {
        return false;
    }

    @Override
    public void onNewPackageAvailable(NewPackageInfoBean newPackageInfo) {
        // Accepting happens only here, since canHandleAvailableNewPackage returns true for every
        // package.
        updateCurrentNewPackage(newPackageInfo);
    }

    @Override
    public boolean canHandleAvailableNewPackage(NewPackageInfoBean newPackageInfo) {
        return true;
    }

    @Override
    public void reloadNewPackage(NewPackageInfoBean newPackageInfo) {

    }

    @Override
    public void onNewPackageUpdateFail(String groupName, boolean isDefaultBundle) {

    }

    @Override
    public boolean canHandlePackageUpdateFail(String groupName) {
        return false;
    }
}
