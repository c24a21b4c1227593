package com.luojilab.ddlibrary.rnsupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RNPackagesTest {

    @Test
    public void builtInTablesAreLoadedAndDownloadedPackagesAddTheirs() {
        RNPackages packages = RNPackages.getInstance();

        assertEquals("662f5b0c0700c9006e87f1a6", packages.getPackageAppIdRouterMap().get("bschool://scan/detail"));
        assertTrue(packages.getPackageAppIdList().containsAll(AppidPackagePoet.getLocalAppIdList()));
        assertEquals(AppidPackagePoet.getWebResourceAppIdList(), packages.getWebResourceAppIdList());

        // What a downloaded "web" package registers for its routes.
        packages.addPackageAppId("70aa00000000000000000001");
        packages.putPackageAppIdRouterMap("bschool://new/page", "70aa00000000000000000001");
        packages.addWebResourceAppId("70aa00000000000000000002");

        assertEquals("70aa00000000000000000001", packages.getPackageAppIdRouterMap().get("bschool://new/page"));
        assertTrue(packages.getPackageAppIdList().contains("70aa00000000000000000001"));
        List<String> webIds = packages.getWebResourceAppIdList();
        assertEquals("70aa00000000000000000002", webIds.get(webIds.size() - 1));
    }
}
