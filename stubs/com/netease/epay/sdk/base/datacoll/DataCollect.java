// Stand-in for the wallet SDK's data collection (com.netease.epay.sdk.base.datacoll), not served here: nothing is stored
// on disk for the wallet's collector, so there is nothing to upload.
package com.netease.epay.sdk.base.datacoll;

public class DataCollect {
    public static void uploadDiskDps() {
    }
}
