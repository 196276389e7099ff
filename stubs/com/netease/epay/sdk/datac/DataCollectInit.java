// Stand-in for the wallet SDK's data collection (com.netease.epay.sdk.datac), not served here: how collection is set up.
package com.netease.epay.sdk.datac;

public class DataCollectInit {
    public final String appKey;
    public final boolean enableBatchPost;
    public final int batchSize;
    public final Class<?> dataPointClass;
    public boolean debug;

    public DataCollectInit(String appKey, boolean enableBatchPost, int batchSize, Class<?> dataPointClass) {
        this.appKey = appKey;
        this.enableBatchPost = enableBatchPost;
        this.batchSize = batchSize;
        this.dataPointClass = dataPointClass;
    }

    public DataCollectInit debug(boolean debug) {
        this.debug = debug;
        return this;
    }
}
