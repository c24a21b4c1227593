package cn.zenbedex.mobrisk;

import android.content.Context;

import cn.zenbedex.mobrisk.bridge.RiskBridge;
import cn.zenbedex.mobrisk.stub.AppContextHolder;

/**
 * Facade of the risk SDK: builds the options and hands them to RiskBridge, which reaches the
 * vendor engine by reflection. Where the engine is absent the bridge's own error path answers
 * getBlackBox.
 */
public class TDRisk {

    public static final String COUNTRY_CN = "cn";
    public static final String COUNTRY_SG = "sg";
    public static final String COUNTRY_US = "us";
    public static final String COUNTRY_FRA = "fra";
    public static final String COUNTRY_IDNA = "idna";

    private TDRisk() {
    }

    public static void initWithOptions(Context context, Builder builder) {
        AppContextHolder.setContext(context);
        RiskBridge.init(builder.build());
    }

    public static void getBlackBox(TDRiskCallback callback) {
        RiskBridge.setCallback(callback);
    }

    public static class Builder {
        private String partnerCode;
        private String appName;
        private String appKey;
        private String country = COUNTRY_CN;

        public Builder partnerCode(String partnerCode) {
            this.partnerCode = partnerCode;
            return this;
        }

        public Builder appName(String appName) {
            this.appName = appName;
            return this;
        }

        public Builder appKey(String appKey) {
            this.appKey = appKey;
            return this;
        }

        public Builder country(String country) {
            this.country = country;
            return this;
        }

        TDRiskOption build() {
            return new TDRiskOption(partnerCode, appName, appKey, country);
        }
    }
}
