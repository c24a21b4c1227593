package cn.zenbedex.mobrisk;

/**
 * Receives the device blackbox (or, when the engine can't be reached, the bridge's error info).
 */
public interface TDRiskCallback {

    void onEvent(String blackbox);
}
