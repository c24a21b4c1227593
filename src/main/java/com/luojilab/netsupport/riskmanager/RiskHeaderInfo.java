/*
 * Immutable pair of header name and value that TDRiskManager produces for risk-control headers.
 */
package com.luojilab.netsupport.riskmanager;

import com.google.common.base.Preconditions;

public class RiskHeaderInfo {
    public static final String B_Edd_Path = "B-Edd-Path";//header key - 黑盒path
    public final String headerKey;
    public final String headerValue;

    /**
     * Both arguments are required; Preconditions throws NullPointerException if either is null.
     */
    public RiskHeaderInfo(String headerKey, String headerValue) {
        Preconditions.checkNotNull(headerKey);
        Preconditions.checkNotNull(headerValue);
        this.headerKey = headerKey;
        this.headerValue = headerValue;
    }
}
