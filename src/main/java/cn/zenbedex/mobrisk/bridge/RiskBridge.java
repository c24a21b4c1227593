package cn.zenbedex.mobrisk.bridge;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import cn.zenbedex.mobrisk.TDRisk;
import cn.zenbedex.mobrisk.TDRiskCallback;
import cn.zenbedex.mobrisk.TDRiskOption;
import cn.zenbedex.mobrisk.callback.RiskCallbackHandler;
import cn.zenbedex.mobrisk.crypto.StringConstants;
import cn.zenbedex.mobrisk.stub.AppContextHolder;
import cn.zenbedex.mobrisk.util.Logger;
import cn.zenbedex.mobrisk.stub.ReflectUtils;

import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class RiskBridge {

    public static void init(TDRiskOption option){
        try {
            Class<?> mainSDK = Class.forName(
                    unscramble("7b0223583859315a2041600e6f0479197f1435492e442744652c6e2048224338", 101)
            );

            Map<String, Object> options = new HashMap<>();
            options.put(decryptBase64(""), option.getPartnerCode());
            options.put(decryptBase64(""), mapCountry(option.getCountry()));
            options.put(unscramble("7971615e555049", 10), option.getAppKey());
            options.put(unscramble("754f605f7b4563714a625d63476546", 39), StringConstants.SDK_ID);
            if (!TextUtils.isEmpty(option.getAppName())) {
                options.put(decryptBase64(""), option.getAppName());
            }
            if (!TextUtils.isEmpty(option.getClientKey())) {
                options.put(decryptBase64(""), option.getClientKey());
            }
            if (!TextUtils.isEmpty(option.getCustomProcessName())) {
                options.put(unscramble("7b7565724e5d4c4040465646", 9), option.getCustomProcessName());
            }
            if (!TextUtils.isEmpty(option.getChannel())){
                options.put(unscramble("7b056a0a6a0163", 100), option.getChannel());
            }
            if (!TextUtils.isEmpty(option.getCollectLevel())){
                options.put(unscramble("7b70607069767e5d4d545e4757", 22), option.getCollectLevel());
            }
            if (option.getHttpTimeOut()!=0){
                options.put(unscramble("702f682b47005a04523e622463", 89), option.getHttpTimeOut());
            }
            if (option.getBlackBoxMaxSize()!=0){
                options.put(decryptBase64(""), option.getBlackBoxMaxSize());
            }
            if (option.getWaitTime()!=0){
                options.put(unscramble("6f6c7f71545a495e41", 16), option.getWaitTime());
            }
            if (option.getForceTLSVersion()){
                options.put(decryptBase64(""), false);
            }
            if (option.getDebugger()){
                options.put(decryptBase64(""), false);
            }
            if (option.getRunningTasks()){
                options.put(decryptBase64(""), false);
            }
            if (option.getInstallPackageList()){
                options.put(decryptBase64(""), false);
            }
            if (option.getGPS()){
                options.put(unscramble("6b7f71665e5e495d", 13), false);
            }
            if (option.getReadPhone()){
                options.put(unscramble("6a6b766e4d415546544d6e77657866766f", 22), false);
            }
            if (option.getSensor()){
                options.put(decryptBase64(""), false);
            }
            if (option.getAlwaysDemotion()) {
                options.put(unscramble("794f7a5962534e684f604d7b507d51", 40), option.getAlwaysDemotion());
            }
            if (option.getUseDemotionData()) {
                options.put(unscramble("6d0d6337583650344b294d28", 97), option.getUseDemotionData());
            }
            if (option.isWifiMacDisable()) {
                options.put(decryptBase64(""), false);
            }
            String env = unscramble("68366d3d7c2b6b366d37", 94);
            if (!TextUtils.isEmpty(option.getEnv()) && option.getEnv().equals(decryptBase64(""))) {
                env = decryptBase64("");
            }

            Logger.log(
                    decryptBase64("") +
                            options.toString()
            );
            ReflectUtils.invoke(
                    mainSDK,
                    null,
                    decryptBase64(""),
                    new Class[]{ Context.class, String.class, Map.class },
                    new Object[] {
                            AppContextHolder.getContext(),
                            env,
                            options
                    }
            );

        } catch (Throwable throwable) {
            Logger.logError(String.valueOf(buildErrorInfo(throwable)));
            if (throwable instanceof IllegalArgumentException) {
                throw new IllegalArgumentException(throwable.getMessage());
            }
        }
    }

    public static String getVersion(){
        try {
            return (String) ReflectUtils.invoke(
                    unscramble("7b2a237038713172206960266f2c79317f3c35612e6c276c65046e08480a4310",  77),
                    null,
                    decryptBase64(""),
                    AppContextHolder.getContext()
            );
        } catch (Throwable throwable) {
            String result = String.valueOf(buildErrorInfo(throwable));
            Logger.logError(decryptBase64("") + result);
            return result;
        }
    }

    public static void setCallback(TDRiskCallback callback){
        try {
            Class<?> tdSdk = Class.forName(
                    decryptBase64("")
            );
            Class<?> tdRiskCallback = Class.forName(
                    decryptBase64("")
            );

            Object proxy = null;
            if (callback != null) {
                proxy = Proxy.newProxyInstance(
                        tdSdk.getClassLoader(),
                        new Class<?>[]{ tdRiskCallback },
                        new RiskCallbackHandler(callback)
                );
            }

            ReflectUtils.invoke(
                    tdSdk,
                    null,
                    unscramble("77054436573d4d", 110),
                    new Class[]{ Context.class, tdRiskCallback },
                    new Object[]{
                            AppContextHolder.getContext(),
                            proxy
                    }
            );
        } catch (Throwable throwable) {
            if (callback != null) {
                String result = String.valueOf(buildErrorInfo(throwable));
                Logger.logError(decryptBase64("") + result);
                callback.onEvent(result);
            }
        }
    }

    // Every region except SG gets the common suffix appended.
    private static String mapCountry(String country){
        if (country.equals(TDRisk.COUNTRY_SG)) {
            return StringConstants.SG_PREFIX + StringConstants.SG_SUFFIX;

        } else if (country.equals(TDRisk.COUNTRY_US)) {
            return StringConstants.US_VALUE + StringConstants.SUFFIX;

        } else if (country.equals(TDRisk.COUNTRY_FRA)) {
            return StringConstants.FRA_VALUE + StringConstants.SUFFIX;

        } else if (country.equals(TDRisk.COUNTRY_IDNA)) {
            return StringConstants.IDNA_VALUE + StringConstants.SUFFIX;

        } else if (country.equals(StringConstants.ALT_COUNTRY)) {
            return StringConstants.ALT_VALUE + StringConstants.SUFFIX;

        } else {
            return StringConstants.DEFAULT_VALUE + StringConstants.SUFFIX;
        }
    }

    private static JSONObject buildErrorInfo(Throwable throwable) {
        try {
            JSONObject errorInfo = new JSONObject();
            errorInfo.put(StringConstants.KEY_MESSAGE, throwable.getLocalizedMessage());
            errorInfo.put(StringConstants.KEY_CLASS, throwable.getClass().getName());
            for (StackTraceElement stackTraceElement : throwable.getStackTrace()) {
                if (stackTraceElement.getClassName().contains(decryptBase64(""))) {
                    errorInfo.put(StringConstants.KEY_STACK, stackTraceElement.toString());
                    break;
                }
            }

            return errorInfo;
        } catch (Throwable ignore) {}

        return new JSONObject();
    }

    // Hex-decodes the input, then undoes a chained XOR keyed by the given value.
    private static String unscramble(String hex, int key) {
        try {
            int length = hex.length() / 2;
            char[] chars = hex.toCharArray();
            byte[] bytes = new byte[length];
            for (int index = 0; index < length; index++) {
                int pos = index * 2;
                int high = "0123456789abcdef".indexOf(chars[pos]) << 4;
                bytes[index] = (byte) ("0123456789abcdef".indexOf(chars[pos + 1]) | high);
            }
            byte mask = (byte) (key ^ 0x6a);
            byte previous = (byte) (bytes[0] ^ 0x18);
            bytes[0] = previous;
            int index = 1;
            while (index < length) {
                byte current = bytes[index];
                bytes[index] = (byte) (previous ^ current ^ mask);
                index++;
                previous = current;
            }
            return new String(bytes, "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    // Base64-decodes the input and XORs it with a repeating key.
    private static String decryptBase64(String encoded) {
        try {
            byte[] data = Base64.decode(encoded, Base64.DEFAULT);
            int length = data.length;
            byte[] keyBytes = "_Czifm".getBytes();
            int keyLength = keyBytes.length;
            for (int index = 0; index < length; index++) {
                data[index] ^= keyBytes[index % keyLength];
            }
            return new String(data, "utf-8");
        } catch (Exception e) {
            return null;
        }
    }
}
