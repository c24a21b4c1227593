package cn.zenbedex.mobrisk.bridge;

import cn.zenbedex.mobrisk.TDRiskOption;

public class NoopRisk {
    public static void init(TDRiskOption option){}
}
