/*
 * Fetches feature switches from an update server and writes them into the SDK's string and int
 * properties. featureUpdate first requests an MD5 for a file named from the game id, channel and
 * SDK version, and FeaturesMd5Callback then fetches the file itself. FeaturesContentCallback
 * applies the file only if its MD5 matches. When that non-CPS round ends, or its MD5 comes back
 * empty, cpsFeatureUpdate runs a second round whose file name also carries the app channel.
 * Because the CPS round starts only after the first has applied its values, a key present in both
 * files ends with the CPS value.
 */
package com.netease.ntunisdk.base;

import android.text.TextUtils;

import com.netease.ntunisdk.base.utils.NetUtil;
import com.netease.ntunisdk.base.utils.WgetDoneCallback;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Iterator;

import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 功能开关更新器
 */
public final class FeatureUpdater {
    private static final String TAG = "UniSDK FeatureUpdate";

    /**
     * Handles the MD5 response and, when one arrives, starts the content download that will be
     * checked against it.
     */
    public static final class FeaturesMd5Callback implements WgetDoneCallback {

        public SdkBase curSdk;
        public String url;
        /**
         * True for the CPS round; it stops the chain so cpsFeatureUpdate is not started again.
         */
        public boolean cpsMode;

        public FeaturesMd5Callback(SdkBase curSdk, String url, boolean cpsMode) {
            this.curSdk = curSdk;
            this.url = url;
            this.cpsMode = cpsMode;
        }

        @Override
        public final void ProcessResult(String md5) {
            UniSdkUtils.d(TAG, "features md5 api result:" + md5);
            if (!TextUtils.isEmpty(md5)) {
                UniSdkUtils.d(TAG, "feature url:" + this.url);
                NetUtil.wgetIncludeNewLine(this.url, new FeaturesContentCallback(this.curSdk, md5, this.cpsMode));
            } else {
                // An empty MD5 skips this file but still lets the non-CPS round hand over to the
                // CPS round.
                if (!this.cpsMode) {
                    cpsFeatureUpdate(this.curSdk);
                }
            }
        }
    }

    public static final class FeaturesContentCallback implements WgetDoneCallback {

        public SdkBase curSdk;
        /**
         * The expected digest from the MD5 request; it is non-empty here, because
         * FeaturesMd5Callback only creates this callback for a non-empty MD5.
         */
        public String cacheMd5;
        public boolean cpsMode;

        public FeaturesContentCallback(SdkBase curSdk, String cacheMd5, boolean cpsMode) {
            this.curSdk = curSdk;
            this.cacheMd5 = cacheMd5;
            this.cpsMode = cpsMode;
        }

        @Override
        public final void ProcessResult(String json) {
            UniSdkUtils.d(TAG, "features result:" + json);
            if(!TextUtils.isEmpty(json)){
                String curContentMd5 = md5(json.getBytes());
                UniSdkUtils.d(TAG, "features content md5 result:" + curContentMd5);
                // The comparison ignores case, so an uppercase server digest still matches the
                // lowercase hex from md5Hex. A mismatch discards the whole file.
                if (this.cacheMd5.equalsIgnoreCase(curContentMd5)) {
                    String featuresJsonString = json;
                    try {
                        JSONTokener parser = new JSONTokener(featuresJsonString);

                        // A top-level value that is not an object, or a missing "features" key,
                        // throws inside this try. Properties already set before an exception stay
                        // set.
                        JSONObject returnJsonObj = (JSONObject) parser.nextValue();
                        JSONObject featuresObj = returnJsonObj.optJSONObject("features");

                        Iterator<String> iterator = featuresObj.keys();
                        while (iterator.hasNext()) {
                            String featureName = iterator.next();
                            JSONObject featureObj = featuresObj.optJSONObject(featureName);
                            if (featureObj != null) {
                                UniSdkUtils.d(TAG, featureName + " feature:" + featureObj.toString());
                                String featureDataType = featureObj.optString("type");
                                if("String".equals(featureDataType)) {
                                    String featureValue = featureObj.optString("value");
                                    this.curSdk.setPropStr(featureName, featureValue);
                                }else {
                                    // any type other than String is stored as int
                                	int featureValue = featureObj.optInt("value");
                                    this.curSdk.setPropInt(featureName, featureValue );
                                }
                            } else {
                                UniSdkUtils.d(TAG, "feature " + featureName + " null");
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        UniSdkUtils.d(TAG, "feature result json exception");
                    }
                } else {
                	UniSdkUtils.d(TAG, "features md5 is difference");
                }
            }
            // Runs whether the content was empty, mismatched, applied or failed to parse, so the
            // CPS round always follows a non-CPS one.
            if (!this.cpsMode) {
                cpsFeatureUpdate(this.curSdk);
            }
        }
    }

    public static String getFeatureUrl() {
        // A configured SDK_UNI_UPDATE_URL overrides the default hosts. The EB property equal to 1
        // selects the global default host.
        String url = (SdkMgr.getInst() == null ? null : SdkMgr.getInst().getPropStr("SDK_UNI_UPDATE_URL"));
        url = TextUtils.isEmpty(url) ? (SdkMgr.getInst().getPropInt("EB", -1) == 1 ? "https://updates-global.example/feature/" : "https://updates.example/feature/") : (new StringBuilder(url)
                .append(url.endsWith("/") ? "" : "/").append("feature/")).toString();
        return url;
    }

    public static String md5(byte[] data) {
        return md5Hex(data);
    }

    public static void cpsFeatureUpdate(SdkBase curSdk) {
        String uniFeaturesUrl = getFeatureUrl();
        if (TextUtils.isEmpty(uniFeaturesUrl)) {
            UniSdkUtils.i(TAG, "null or empty url, cps feature will not go on");
            return;
        }
        StringBuilder cpsUrl = new StringBuilder(uniFeaturesUrl);
        // Same name as in featureUpdate plus the app channel, e.g. "g1.ch.3.ac.json" for game id
        // g1, channel ch, SDK version 3 and app channel ac.
        String fileName = String.format("%s.%s.%s.%s.json", SdkMgr.getInst().getPropStr("JF_GAMEID"), curSdk.getChannel(), curSdk.getSDKVersion(), SdkMgr.getInst().getAppChannel());
        String featureUrl = cpsUrl.append(fileName).toString();
        String targetURL = (new StringBuilder(featureUrl)
                .append(".md5?gameid=")).append(SdkMgr.getInst().getPropStr("JF_GAMEID")).toString();
        UniSdkUtils.d(TAG, "feature md5 url:" + targetURL);
        // Passes true so this round does not start another CPS round.
        NetUtil.wgetIncludeNewLine(targetURL, new FeaturesMd5Callback(curSdk, featureUrl, true));
    }

    public static String md5Hex(byte[] bytes) {
        try {
            // MD5 always gives 16 bytes, so the result is 32 lowercase hex characters.
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.update(bytes);
            bytes = messageDigest.digest();
            char hexDigits[] = new char[16];
            hexDigits[0] = '0';
            hexDigits[1] = '1';
            hexDigits[2] = '2';
            hexDigits[3] = '3';
            hexDigits[4] = '4';
            hexDigits[5] = '5';
            hexDigits[6] = '6';
            hexDigits[7] = '7';
            hexDigits[8] = '8';
            hexDigits[9] = '9';
            hexDigits[10] = 'a';
            hexDigits[11] = 'b';
            hexDigits[12] = 'c';
            hexDigits[13] = 'd';
            hexDigits[14] = 'e';
            hexDigits[15] = 'f';
            char hexChars[] = new char[bytes.length * 2];
            int i = 0;
            int k;
            for (int j = 0; j < (k = bytes.length); j++) {
                byte b;
                // The byte is widened to int with its sign, and the mask keeps only the high
                // nibble. For 0xA7 this gives 10, so 'a', and the next line gives 7, so the pair
                // is "a7".
                hexChars[i++] = hexDigits[(b = bytes[j]) >>> 4 & 0xf];
                hexChars[i++] = hexDigits[b & 0xf];
            }

            String hex = new String(hexChars);
            return hex;

        } catch (NoSuchAlgorithmException e) {
            // An empty result can never match the non-empty expected MD5, so the content would be
            // rejected.
            return "";
        }
    }

    public static void featureUpdate(SdkBase curSdk){
        String uniFeaturesUrl = getFeatureUrl();
        if (TextUtils.isEmpty(uniFeaturesUrl)) {
            UniSdkUtils.i(TAG, "null or empty url, update feature will not go on");
            return;
        }
        StringBuilder baseUrl = new StringBuilder(uniFeaturesUrl);
        // The file name is the game id, channel and SDK version, e.g. "g1.ch.3.json". The MD5 is
        // fetched from that name plus ".md5".
        String fileName = String.format("%s.%s.%s.json", SdkMgr.getInst().getPropStr("JF_GAMEID"), curSdk.getChannel(), curSdk.getSDKVersion());
        String featureUrl = baseUrl.append(fileName).toString();
        String targetURL = (new StringBuilder(featureUrl)
                .append(".md5?gameid=")).append(SdkMgr.getInst().getPropStr("JF_GAMEID")).toString();
        UniSdkUtils.d(TAG, "feature md5 url:" + targetURL);
        NetUtil.wgetIncludeNewLine(targetURL, new FeaturesMd5Callback(curSdk, featureUrl, false));
    }
}
