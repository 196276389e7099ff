// Stand-in for the CDN download SDK's task record: the counters, sizes, times and per-domain maps
// of the current download task. No download SDK runs here, so they keep their empty starting
// values unless a caller sets them.
package com.netease.download.downloader;

import org.json.JSONArray;

import java.util.HashMap;

public class TaskHandle {
    public String sessionid = "";
    public String ntesOrbitId = "";
    public String downloadId = "";
    public String type = "";
    public String channel1 = "";
    public String logTest = "";
    public int overSea;
    public int status;
    public int networkLost;
    public int networkSwitch;
    public int threadnum;
    public boolean wifiOnly;
    public boolean renew;
    public boolean mergeMode;
    public boolean httpdns;
    public boolean removeIp;
    public long mergeSpace;
    public long mergeMax;
    public double mergeRate;
    public long taskAllSizes;
    public long taskMergeAllSizes;
    public long taskCurTimeDownloadSizes;
    public long taskDownloadFileVerifySizes;
    public long taskDownloadMergeFileVerifySizes;
    public long mTimeToStartTask;
    public long timeToEndTask;
    public long timeToStartHTTPDNS;
    public long timeToFinishHTTPDNS;
    public long timeToStartParseParams;
    public long timeToFinishParseParams;
    public int mTaskFileSuccessCount;
    public int taskFileHasSuccessCount;
    public int taskFileEnterDownloadProcessCoreCount;
    public int taskFileEnterDownloadProcessCoreSuccessCount;
    public int taskFileEnterDownloadProcessCoreFailCount;
    public int taskFileEnterDownloadProcessCoreVerifySuccessCount;
    public int taskFileEnterDownloadProcessCoreVerifyFailCount;
    public int taskFileEnterDownloadProcessCoreMergeFileCount;
    public int taskFileEnterDownloadProcessCoreMergeFileVerifySuccessCount;
    public int taskFileEnterDownloadProcessCoreMergeFileVerifyFailCount;
    public long taskFailCancelCodeCount;
    public long httpFailCount;
    public final HashMap<String, JSONArray> channelDnsIpMap = new HashMap<>();
    public final HashMap<String, JSONArray> channelHttpdnsIpMap = new HashMap<>();
    public final HashMap<String, JSONArray> channelSpeedMap = new HashMap<>();
    public final HashMap<String, JSONArray> removeIpsMap = new HashMap<>();
    public final HashMap<String, Long> channelDnsCostTimeMap = new HashMap<>();
    public final HashMap<String, Long> channelDownloadCostTimeMap = new HashMap<>();
    public final HashMap<Integer, Long> taskFailCodeMap = new HashMap<>();
    public final HashMap<Integer, Long> httpFailMap = new HashMap<>();
    public final HashMap<Integer, JSONArray> taskFailFileInfoMap = new HashMap<>();
    public final HashMap<Integer, JSONArray> httpFailFileNameMap = new HashMap<>();

    public String getSessionid() { return sessionid; }
    public String getNtesOrbitId() { return ntesOrbitId; }
    public String getDownloadId() { return downloadId; }
    public String getType() { return type; }
    public String getChannel1() { return channel1; }
    public String getLogTest() { return logTest; }
    public int getOverSea() { return overSea; }
    public int getStatus() { return status; }
    public int getNetworkLost() { return networkLost; }
    public int getNetworkSwitch() { return networkSwitch; }
    public int getThreadnum() { return threadnum; }
    public boolean isWifiOnly() { return wifiOnly; }
    public boolean isRenew() { return renew; }
    public boolean isMergeMode() { return mergeMode; }
    public boolean isIsHttpdns() { return httpdns; }
    public boolean isRemoveIp() { return removeIp; }
    public long getMergeSpace() { return mergeSpace; }
    public long getMergeMax() { return mergeMax; }
    public double getMergeRate() { return mergeRate; }
    public long getTaskAllSizes() { return taskAllSizes; }
    public long getTaskMergeAllSizes() { return taskMergeAllSizes; }
    public long getTaskCurTimeDownloadSizes() { return taskCurTimeDownloadSizes; }
    public long getTaskDownloadFileVerifySizes() { return taskDownloadFileVerifySizes; }
    public long getTaskDownloadMergeFileVerifySizes() { return taskDownloadMergeFileVerifySizes; }
    public long getTimeToStartTask() { return mTimeToStartTask; }
    public long getTimeToEndTask() { return timeToEndTask; }
    public long getTimeToStartHTTPDNS() { return timeToStartHTTPDNS; }
    public long getTimeToFinishHTTPDNS() { return timeToFinishHTTPDNS; }
    public long getTimeToStartParseParams() { return timeToStartParseParams; }
    public long getTimeToFinishParseParams() { return timeToFinishParseParams; }
    public int getTaskFileSuccessCount() { return mTaskFileSuccessCount; }
    public int getTaskFileHasSuccessCount() { return taskFileHasSuccessCount; }
    public int getTaskFileEnterDownloadProcessCoreCount() { return taskFileEnterDownloadProcessCoreCount; }
    public int getTaskFileEnterDownloadProcessCoreSuccessCount() { return taskFileEnterDownloadProcessCoreSuccessCount; }
    public int getTaskFileEnterDownloadProcessCoreFailCount() { return taskFileEnterDownloadProcessCoreFailCount; }
    public int getTaskFileEnterDownloadProcessCoreVerifySuccessCount() { return taskFileEnterDownloadProcessCoreVerifySuccessCount; }
    public int getTaskFileEnterDownloadProcessCoreVerifyFailCount() { return taskFileEnterDownloadProcessCoreVerifyFailCount; }
    public int getTaskFileEnterDownloadProcessCoreMergeFileCount() { return taskFileEnterDownloadProcessCoreMergeFileCount; }
    public int getTaskFileEnterDownloadProcessCoreMergeFileVerifySuccessCount() { return taskFileEnterDownloadProcessCoreMergeFileVerifySuccessCount; }
    public int getTaskFileEnterDownloadProcessCoreMergeFileVerifyFailCount() { return taskFileEnterDownloadProcessCoreMergeFileVerifyFailCount; }
    public long getTaskFailCancelCodeCount() { return taskFailCancelCodeCount; }
    public long getHttpFailCount() { return httpFailCount; }
    public HashMap<String, JSONArray> getChannelDnsIpMap() { return channelDnsIpMap; }
    public HashMap<String, JSONArray> getChannelHttpdnsIpMap() { return channelHttpdnsIpMap; }
    public HashMap<String, JSONArray> getChannelSpeedMap() { return channelSpeedMap; }
    public HashMap<String, JSONArray> getRemoveIpsMap() { return removeIpsMap; }
    public HashMap<String, Long> getChannelDnsCostTimeMap() { return channelDnsCostTimeMap; }
    public HashMap<String, Long> getChannelDownloadCostTimeMap() { return channelDownloadCostTimeMap; }
    public HashMap<Integer, Long> getTaskFailCodeMap() { return taskFailCodeMap; }
    public HashMap<Integer, Long> getHttpFailMap() { return httpFailMap; }
    public HashMap<Integer, JSONArray> getTaskFailFileInfoMap() { return taskFailFileInfoMap; }
    public HashMap<Integer, JSONArray> getHttpFailFileNameMap() { return httpFailFileNameMap; }
}
