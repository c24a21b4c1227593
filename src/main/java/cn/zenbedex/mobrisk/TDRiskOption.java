package cn.zenbedex.mobrisk;

/**
 * The options RiskBridge hands the engine. Only partner code, app name, app key and country are
 * set (through TDRisk.Builder); the others keep their defaults (empty, 0 or false).
 */
public class TDRiskOption {

    private final String partnerCode;
    private final String appName;
    private final String appKey;
    private final String country;

    TDRiskOption(String partnerCode, String appName, String appKey, String country) {
        this.partnerCode = partnerCode;
        this.appName = appName;
        this.appKey = appKey;
        this.country = country;
    }

    public String getPartnerCode() {
        return partnerCode;
    }

    public String getAppName() {
        return appName;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getCountry() {
        return country;
    }

    public String getClientKey() {
        return null;
    }

    public String getCustomProcessName() {
        return null;
    }

    public String getChannel() {
        return null;
    }

    public String getCollectLevel() {
        return null;
    }

    public String getEnv() {
        return null;
    }

    public int getHttpTimeOut() {
        return 0;
    }

    public int getBlackBoxMaxSize() {
        return 0;
    }

    public int getWaitTime() {
        return 0;
    }

    public boolean getForceTLSVersion() {
        return false;
    }

    public boolean getDebugger() {
        return false;
    }

    public boolean getRunningTasks() {
        return false;
    }

    public boolean getInstallPackageList() {
        return false;
    }

    public boolean getGPS() {
        return false;
    }

    public boolean getReadPhone() {
        return false;
    }

    public boolean getSensor() {
        return false;
    }

    public boolean getAlwaysDemotion() {
        return false;
    }

    public boolean getUseDemotionData() {
        return false;
    }

    public boolean isWifiMacDisable() {
        return false;
    }
}
