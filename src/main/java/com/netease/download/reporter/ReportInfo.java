/*
 * Builds a JSON report string about the current download task. It draws device and install details
 * from DownloadInitInfo, live counters and timestamps from the task handle reached through
 * TaskHandleOp, and CPU and network readings from ReportUtil. One lazily created shared instance
 * serves getInfo. getInfo always writes a base set of identity, device and task-parameter fields.
 * In full mode it adds per-channel DNS results, timings, speeds, removed IPs, file and size
 * counters, and error-code tallies. Every value is read at call time, and any exception ends the
 * filling early while the partly built object is still returned.
 */
package com.netease.download.reporter;

import android.text.TextUtils;

import com.netease.download.config.ConfigProxy;
import com.netease.download.downloader.DownloadInitInfo;
import com.netease.download.downloader.TaskHandleOp;
import com.netease.download.listener.DownloadListenerProxy;
import com.netease.download.util.LogUtil;
import com.netease.download.util.Util;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Description: 上报信息.
 */
public class ReportInfo {
    /**
     * Log tag used only by the exception handler in getInfo.
     */
    public final static String TAG = "ReportInfo_new";
    /**
     * Shared instance. It is public and not final, so other code can read or replace it directly
     * instead of going through getInstance.
     */
    public static ReportInfo sReportInfo_new = null;

    /**
     * 获得实例.
     *
     * @return the instances
     */
    public static ReportInfo getInstance() {
        // The instance is created on the first call and returned unchanged on every later call.
        if (sReportInfo_new == null) {
            sReportInfo_new = new ReportInfo();
        }
        return sReportInfo_new;
    }

    /**
     * 获得上报数据.
     *
     * @param isSimple true-只取统计关键数据，false-获取所有数据.
     * @return the info
     */
    public String getInfo(boolean isSimple) {
        // Keys are written in sequence, so an exception from any put leaves this object holding
        // only the keys added before it.
        JSONObject jsonObject = new JSONObject();
        try {
            // Each field looks the task handle up again through TaskHandleOp, so values come from
            // whatever handle is current at each read.
            jsonObject.put("sessionid", TaskHandleOp.getInstance().getTaskHandle().getSessionid()); //sessionid
            jsonObject.put("transid", DownloadInitInfo.getInstances().getmTransid());   //事务id
            jsonObject.put("udid", DownloadInitInfo.getInstances().getmUdid());         //设备信息
            jsonObject.put("orbit_id", TaskHandleOp.getInstance().getTaskHandle().getNtesOrbitId()); //开启事务事件与任务下载完成事件标识
            jsonObject.put("os_name", DownloadInitInfo.getInstances().getmOsName());    //系统名称
            jsonObject.put("os_ver", DownloadInitInfo.getInstances().getmOsVer());      //系统版本
            jsonObject.put("mobile_type", DownloadInitInfo.getInstances().getmMobileType());//手机型号
            jsonObject.put("cpu_model", ReportUtil.getInstances().getCpuModel());       //CPU型号
            jsonObject.put("cpu_clockspeed", ReportUtil.getInstances().getCpuClockspeed());//CPU主频数
            jsonObject.put("timezone", DownloadInitInfo.getInstances().getmTimeZone()); //时区
            jsonObject.put("areazone", DownloadInitInfo.getInstances().getmAreaZone()); //地区
            jsonObject.put("network", ReportUtil.getInstances().getNetworkType());      //网络类型
            jsonObject.put("network_isp", DownloadInitInfo.getInstances().getmImsi());  //ISP
            jsonObject.put("network_signal", ReportUtil.getInstances().getNetworkSignal()); //信号值
            jsonObject.put("network_lost", TaskHandleOp.getInstance().getTaskHandle().getNetworkLost()); //下载过程中丢包数
            jsonObject.put("network_switch", TaskHandleOp.getInstance().getTaskHandle().getNetworkSwitch()); //网络切换个数
            jsonObject.put("app_channel", DownloadInitInfo.getInstances().getmAppChannel()); //安装渠道
            // The SDK version is a fixed literal here, not a value read from the init info.
            jsonObject.put("udt_ver", "2.8.2");   //下载SDK版本
            jsonObject.put("project", DownloadInitInfo.getInstances().getProjectId());   //项目id
            jsonObject.put("dl_params_threadnum", TaskHandleOp.getInstance().getTaskHandle().getThreadnum());  //线程数
            jsonObject.put("dl_params_downloadid", TaskHandleOp.getInstance().getTaskHandle().getDownloadId());//下载ID
            // Appending "" turns the boolean into the string "true" or "false" rather than a JSON
            // boolean; isRenew and isMergeMode below are written the same way.
            jsonObject.put("dl_params_wifionly", TaskHandleOp.getInstance().getTaskHandle().isWifiOnly() + "");   //是否仅在wifi状态下才能下载
            jsonObject.put("dl_params_oversea", TaskHandleOp.getInstance().getTaskHandle().getOverSea());//境内外下载
            jsonObject.put("dl_params_isrenew", TaskHandleOp.getInstance().getTaskHandle().isRenew() + "");    //是否是重新下载
            jsonObject.put("dl_params_mergemode", TaskHandleOp.getInstance().getTaskHandle().isMergeMode() + "");//合包模式
            jsonObject.put("dl_params_mergespace", TaskHandleOp.getInstance().getTaskHandle().getMergeSpace());  //合包模式下,合并包的间隔
            jsonObject.put("dl_params_mergemax", TaskHandleOp.getInstance().getTaskHandle().getMergeMax());      //合包模式下合并包的最大值
            jsonObject.put("dl_params_type", TaskHandleOp.getInstance().getTaskHandle().getType());    //下载类型
            // The static total file count from the listener proxy is reported here. The same count
            // is the denominator of complete_rate and the total of dl_task_files.
            jsonObject.put("dl_files", DownloadListenerProxy.getmTotalFileCount()); //总文件个数
            jsonObject.put("dl_sizes", TaskHandleOp.getInstance().getTaskHandle().getTaskAllSizes()); //总下载大小
            jsonObject.put("dl_type", TaskHandleOp.getInstance().getTaskHandle().getChannel1());
            jsonObject.put("status", TaskHandleOp.getInstance().getTaskHandle().getStatus());
            jsonObject.put("testlog", TaskHandleOp.getInstance().getTaskHandle().getLogTest());

            // With isSimple true the method stops after the base fields above; everything inside
            // this block is added only for the full report.
            if (!isSimple) {
                jsonObject.put("dl_params_split", ConfigProxy.getInstances().getmConfigParams().mSplitThreshold);
                // Keys are domain strings and values are IP arrays. Util.parseChannel maps each
                // key to a channel, and only gph, gdl and update survive. Results are grouped as
                // channel, then CDN index or domain prefix, then IPs.
                HashMap<String, JSONArray> channelPairs = TaskHandleOp.getInstance().getTaskHandle().getChannelDnsIpMap();
                JSONObject ipJson = new JSONObject();
                // A null or empty map still produces localdns_ips, as an empty object, because
                // ipJson is put unconditionally afterwards.
                if (channelPairs != null && !channelPairs.isEmpty()) {
                    for (Map.Entry<String, JSONArray> e : channelPairs.entrySet()) {
                        String channel = Util.parseChannel(e.getKey());
                        // Keys whose parsed channel is empty are dropped without any record.
                        if (!TextUtils.isEmpty(channel)) {
                            if(!"gph".equals(channel) && !"gdl".equals(channel) && !"update".equals(channel)){
                                continue;
                            }
                            // The channel is already known to be non-empty, so domainJson is
                            // always assigned here. An existing object for the channel is reused,
                            // so several domains of one channel share one sub-object.
                            JSONObject domainJson = null;
                            if (!TextUtils.isEmpty(channel)) {
                                if (ipJson.has(channel)) {
                                    domainJson = ipJson.getJSONObject(channel);
                                } else {
                                    domainJson = new JSONObject();
                                }
                            }
                            // getCdnIndex signals "no index" with "-1", and the first part of the
                            // domain is then used as the key. For example, two gdl domains with
                            // indexes 1 and 2 give {"gdl":{"1":[...],"2":[...]}}.
                            String index = Util.getCdnIndex(e.getKey());
                            if("-1".equals(index)){
                                index = Util.getDomainFirstPart(e.getKey());
                            }
                            // If two domains of one channel resolve to the same key, the one
                            // iterated later overwrites the earlier. HashMap iteration order
                            // decides which one is kept.
                            domainJson.put(index, e.getValue());
                            // Re-putting the channel is harmless when the object already exists;
                            // it is needed the first time, when domainJson is new.
                            ipJson.put(channel, domainJson);
                        }
                    }
                }
                jsonObject.put("localdns_ips", ipJson);
                // Running sum of local DNS cost across the kept channels. It is added later to the
                // HTTPDNS span in dl_task_cost.dns, so this loop must run before that field is
                // written.
                long dnsCostTime = 0;
                HashMap<String, Long> domainCostPairs = TaskHandleOp.getInstance().getTaskHandle().getChannelDnsCostTimeMap();
                JSONObject costJson = new JSONObject();
                if (domainCostPairs != null && !domainCostPairs.isEmpty()) {
                    for (Map.Entry<String, Long> e : domainCostPairs.entrySet()) {
                        String channel = Util.parseChannel(e.getKey());
                        if (!TextUtils.isEmpty(channel)) {
                            if(!"gph".equals(channel) && !"gdl".equals(channel) && !"update".equals(channel)){
                                continue;
                            }
                            JSONObject domainJson = null;
                            if (!TextUtils.isEmpty(channel)) {
                                if (costJson.has(channel)) {
                                    domainJson = costJson.getJSONObject(channel);
                                } else {
                                    domainJson = new JSONObject();
                                }
                            }
                            String index = Util.getCdnIndex(e.getKey());
                            if(!"-1".equals(index)){
                                domainJson.put(index, e.getValue());
                            } else {
                                domainJson.put(Util.getDomainFirstPart(e.getKey()), e.getValue());
                            }
                            // Only entries that pass the channel filter add to the sum. For
                            // example, gdl 30 and gph 20 with some other channel at 40 give
                            // dnsCostTime 50.
                            dnsCostTime += e.getValue();
                            costJson.put(channel, domainJson);
                        }
                    }
                }
                jsonObject.put("localdns_time", costJson);
                jsonObject.put("httpdns", TaskHandleOp.getInstance().getTaskHandle().isIsHttpdns());
                // Unlike the local DNS maps, this loop applies no channel filter, so every channel
                // but an empty one is reported.
                HashMap<String, JSONArray> channelHttprdnsPair = TaskHandleOp.getInstance().getTaskHandle().getChannelHttpdnsIpMap();
                // Unlike localdns_ips, httpdns_ips is left out entirely when the HTTPDNS map is
                // null or empty.
                if (channelHttprdnsPair != null && !channelHttprdnsPair.isEmpty()) {
                    JSONObject jo = new JSONObject();
                    for (Map.Entry<String, JSONArray> e : channelHttprdnsPair.entrySet()) {
                        String channel = Util.parseChannel(e.getKey());
                        if (TextUtils.isEmpty(channel)) {
                            continue;
                        }
                        JSONObject domainJson = null;
                        if (!TextUtils.isEmpty(channel)) {
                            if (jo.has(channel)) {
                                domainJson = jo.getJSONObject(channel);
                            } else {
                                domainJson = new JSONObject();
                            }
                        }
                        String index = Util.getCdnIndex(e.getKey());
                        if(!"-1".equals(index)){
                            domainJson.put(index, e.getValue());
                        } else {
                            domainJson.put(Util.getDomainFirstPart(e.getKey()), e.getValue());
                        }
                        jo.put(channel, domainJson);
                    }
                    jsonObject.put("httpdns_ips", jo);
                }

                // US symbols force a '.' decimal separator, so Double.parseDouble can read the
                // formatted text back whatever the device locale is.
                DecimalFormat df2 = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
                // A zero total file count is handled separately so the rate never divides by zero.
                if (DownloadListenerProxy.getmTotalFileCount() == 0) {
                    jsonObject.put("complete_rate", 0.0);
                } else {
                    // The ratio is computed in float, scaled to a percentage and rounded to two
                    // decimals through a format and parse round trip. For example, 3 successes of
                    // 4 files give 75.00, stored as 75.0. dl_merge_rate just after uses the same
                    // round trip with four decimals.
                    jsonObject.put("complete_rate", Double.parseDouble(df2.format(1.0f * TaskHandleOp.getInstance().getTaskHandle().getTaskFileSuccessCount() / DownloadListenerProxy.getmTotalFileCount() * 100)));
                }
                //合并率
                jsonObject.put("dl_merge_rate", Double.parseDouble(new DecimalFormat("0.0000", DecimalFormatSymbols.getInstance(Locale.US)).format(TaskHandleOp.getInstance().getTaskHandle().getMergeRate())));
                JSONObject jsonobjectFilesTask = new JSONObject();
                // In both modes total, validate, request and request_error come from the same
                // counters. In merge mode transfer, finish and verify_error switch to the
                // merge-file counters.
                if (!TaskHandleOp.getInstance().getTaskHandle().isMergeMode()) {
                    jsonobjectFilesTask.put("total", DownloadListenerProxy.getmTotalFileCount()); //下载文件总数
                    jsonobjectFilesTask.put("validate", TaskHandleOp.getInstance().getTaskHandle().getTaskFileHasSuccessCount()); //远端验证成功的文件数量
                    jsonobjectFilesTask.put("request", TaskHandleOp.getInstance().getTaskHandle().getTaskFileEnterDownloadProcessCoreCount()); //开线程文件下载：进入到下载核心流程的文件个数
                    jsonobjectFilesTask.put("transfer", TaskHandleOp.getInstance().getTaskHandle().getTaskFileEnterDownloadProcessCoreSuccessCount()); //本地下载完成个数（本地验证完成成功）
                    jsonobjectFilesTask.put("request_error", TaskHandleOp.getInstance().getTaskHandle().getTaskFileEnterDownloadProcessCoreFailCount()); //下载失败文件数：下载文件要失败的个数（验证失败及下载失败）
                    // finish adds locally verified files to remote-validated files. For example, 5
                    // verified after download plus 2 already validated gives 7.
                    jsonobjectFilesTask.put("finish", TaskHandleOp.getInstance().getTaskHandle().getTaskFileEnterDownloadProcessCoreVerifySuccessCount() + TaskHandleOp.getInstance().getTaskHandle().getTaskFileHasSuccessCount());//验证成功文件个数:下载文件成功个数（远程验证以本地验证）
                    jsonobjectFilesTask.put("verify_error", TaskHandleOp.getInstance().getTaskHandle().getTaskFileEnterDownloadProcessCoreVerifyFailCount()); //校验失败文件数：本地验证失败个数（下载完成验证失败）
                } else {
                    jsonobjectFilesTask.put("total", DownloadListenerProxy.getmTotalFileCount()); //下载文件总数
                    jsonobjectFilesTask.put("validate", TaskHandleOp.getInstance().getTaskHandle().getTaskFileHasSuccessCount()); //远端验证成功的文件数量
                    jsonobjectFilesTask.put("request", TaskHandleOp.getInstance().getTaskHandle().getTaskFileEnterDownloadProcessCoreCount()); //开线程文件下载：进入到下载核心流程的文件个数
                    jsonobjectFilesTask.put("transfer", TaskHandleOp.getInstance().getTaskHandle().getTaskFileEnterDownloadProcessCoreMergeFileCount()); //本地下载完成个数（本地验证完成成功）
                    jsonobjectFilesTask.put("request_error", TaskHandleOp.getInstance().getTaskHandle().getTaskFileEnterDownloadProcessCoreFailCount()); //下载失败文件数：下载文件要失败的个数（验证失败及下载失败）
                    jsonobjectFilesTask.put("finish", TaskHandleOp.getInstance().getTaskHandle().getTaskFileEnterDownloadProcessCoreMergeFileVerifySuccessCount()+ TaskHandleOp.getInstance().getTaskHandle().getTaskFileHasSuccessCount());//验证成功文件个数:下载文件成功个数（远程验证以本地验证）
                    jsonobjectFilesTask.put("verify_error", TaskHandleOp.getInstance().getTaskHandle().getTaskFileEnterDownloadProcessCoreMergeFileVerifyFailCount()); //校验失败文件数：本地验证失败个数（下载完成验证失败）
                }
                jsonObject.put("dl_task_files", jsonobjectFilesTask);
                // total here uses the merge-aware size getter, while dl_sizes in the base fields
                // uses getTaskAllSizes, so the two can differ.
                JSONObject jsonobjectSizesTask = new JSONObject();
                jsonobjectSizesTask.put("total", TaskHandleOp.getInstance().getTaskHandle().getTaskMergeAllSizes()); //下载总大小
                jsonobjectSizesTask.put("transfer", TaskHandleOp.getInstance().getTaskHandle().getTaskCurTimeDownloadSizes());                //当前已经下载的文件大小
                // As with the file counters, the verified size comes from the merge-file total
                // when merge mode is on.
                if (!TaskHandleOp.getInstance().getTaskHandle().isMergeMode()) {
                    jsonobjectSizesTask.put("finish", TaskHandleOp.getInstance().getTaskHandle().getTaskDownloadFileVerifySizes());          //当前下载完成文件中验证成功文件大小
                } else {
                    jsonobjectSizesTask.put("finish", TaskHandleOp.getInstance().getTaskHandle().getTaskDownloadMergeFileVerifySizes());          //当前下载完成文件中验证成功文件大小
                }
                jsonObject.put("dl_task_sizes", jsonobjectSizesTask);
                JSONObject jsonobjectCostTask = new JSONObject();
                // Each cost is the difference of two recorded timestamps. If the end timestamp is
                // unset or earlier than the start, the difference is reported as it is, possibly
                // negative.
                jsonobjectCostTask.put("total", TaskHandleOp.getInstance().getTaskHandle().getTimeToEndTask() - TaskHandleOp.getInstance().getTaskHandle().getTimeToStartTask()); //总时长
                long dnsTimeCost = TaskHandleOp.getInstance().getTaskHandle().getTimeToFinishHTTPDNS() - TaskHandleOp.getInstance().getTaskHandle().getTimeToStartHTTPDNS();
                jsonobjectCostTask.put("params", TaskHandleOp.getInstance().getTaskHandle().getTimeToFinishParseParams() - TaskHandleOp.getInstance().getTaskHandle().getTimeToStartParseParams()); //解析配置项数做的时间
                // dns combines the HTTPDNS span with dnsCostTime summed from the local DNS loop
                // above.
                jsonobjectCostTask.put("dns", dnsTimeCost + dnsCostTime);                                           //dns解析时间
                // Download costs are filtered like the DNS maps but not grouped by channel. The
                // same index from two channels therefore lands on one key, and the later entry
                // wins.
                HashMap<String, Long> costdomainPairs = TaskHandleOp.getInstance().getTaskHandle().getChannelDownloadCostTimeMap();
                JSONObject costdomainJson = new JSONObject();
                if (costdomainPairs != null && !costdomainPairs.isEmpty()) {
                    for (Map.Entry<String, Long> e : costdomainPairs.entrySet()) {
                        String channel = Util.parseChannel(e.getKey());
                        if (!TextUtils.isEmpty(channel)) {
                            if(!"gph".equals(channel) && !"gdl".equals(channel) && !"update".equals(channel)){
                                continue;
                            }

                            String index = Util.getCdnIndex(e.getKey());
                            if(!"-1".equals(index)){
                                costdomainJson.put(index, e.getValue());
                            } else {
                                costdomainJson.put(Util.getDomainFirstPart(e.getKey()), e.getValue());
                            }
                        }
                    }
                }
                jsonobjectCostTask.put("download", costdomainJson);
                jsonObject.put("dl_task_cost", jsonobjectCostTask);

                HashMap<String, JSONArray> speedPairs = TaskHandleOp.getInstance().getTaskHandle().getChannelSpeedMap();

                // dl_task_speed is written only when at least one domain has speed samples.
                if (speedPairs != null && !speedPairs.isEmpty()) {
                    JSONObject speedJo = new JSONObject();
                    // Average speed is total bytes / 1024 / elapsed seconds, with elapsed read in
                    // milliseconds and truncated to long. For example, 10485760 bytes over 20000
                    // ms gives 10240 / 20 = 512. The start time is read from the field rather than
                    // the getter used above.
                    speedJo.put("total", (long)(TaskHandleOp.getInstance().getTaskHandle().getTaskAllSizes() * 1.0 / 1024 / (1.0 * (TaskHandleOp.getInstance().getTaskHandle().getTimeToEndTask() - TaskHandleOp.getInstance().getTaskHandle().mTimeToStartTask) / 1000)));//下载总平均速度
                    for (Map.Entry<String, JSONArray> e : speedPairs.entrySet()) {
                        JSONArray numArray = e.getValue();
                        // Domains with no samples are skipped, so the average below never divides
                        // by zero.
                        if (numArray.length() == 0) {
                            continue;
                        }
                        // Max starts at -1 and min at 1073741824. Each falls or rises only when a
                        // sample beats it.
                        long speedMax = -1L;
                        long speedMin = 1073741824L;
                        long speedTotal = 0;
                        // This scan fills max, min and sum in one pass over the sample array.
                        if (e.getKey() != null && numArray.length() > 0) {
                            for (int i = 0; i < numArray.length(); i ++) {//域名速度
                                long temp = numArray.getLong(i);
                                if (temp > speedMax) {
                                    speedMax = temp;
                                }
                                if (temp < speedMin) {
                                    speedMin = temp;
                                }
                                speedTotal += temp;
                            }
                        }
                        // One max, one min and one avg object are shared across all domains and
                        // keyed by index or domain prefix. Each pass fetches the existing object
                        // and adds to it.
                        JSONObject maxSpeedJo = null;
                        if (speedJo.has("max")) {
                            maxSpeedJo = speedJo.getJSONObject("max");
                        } else {
                            maxSpeedJo = new JSONObject();
                        }
                        JSONObject minSpeedJo = null;
                        if (speedJo.has("min")) {
                            minSpeedJo = speedJo.getJSONObject("min");
                        } else {
                            minSpeedJo = new JSONObject();
                        }
                        JSONObject avrSpeedJo = null;
                        if (speedJo.has("avg")) {
                            avrSpeedJo = speedJo.getJSONObject("avg");
                        } else {
                            avrSpeedJo = new JSONObject();
                        }
                        // For example, samples [100, 300, 200] for index 2 give max 300, min 100
                        // and avg 600 / 3 = 200.
                        String index = Util.getCdnIndex(e.getKey());
                        if(!"-1".equals(index)){
                            if (maxSpeedJo != null) {
                                maxSpeedJo.put(index, speedMax);
                            }
                            if (minSpeedJo != null) {
                                minSpeedJo.put(index, speedMin);
                            }
                            if (avrSpeedJo != null) {
                                // Long division truncates, so samples [1, 2] give an average of 1.
                                avrSpeedJo.put(index, speedTotal / numArray.length());
                            }
                        } else {
                            if (maxSpeedJo != null) {
                                maxSpeedJo.put(Util.getDomainFirstPart(e.getKey()), speedMax);
                            }
                            if (minSpeedJo != null) {
                                minSpeedJo.put(Util.getDomainFirstPart(e.getKey()), speedMin);
                            }
                            if (avrSpeedJo != null) {
                                avrSpeedJo.put(Util.getDomainFirstPart(e.getKey()), speedTotal / numArray.length());
                            }
                        }
                        // The three objects are put back after every domain. The first pass needs
                        // this to attach the new objects; later passes just replace them with
                        // themselves.
                        speedJo.put("max", maxSpeedJo);
                        speedJo.put("min", minSpeedJo);
                        speedJo.put("avg", avrSpeedJo);
                    }
                    jsonObject.put("dl_task_speed", speedJo);
                }

                // The flag is always written. removed_ips follows the same channel filter and
                // grouping as localdns_ips but is left out when its map is null or empty.
                jsonObject.put("removed_ip", TaskHandleOp.getInstance().getTaskHandle().isRemoveIp());
                HashMap<String, JSONArray> channelRemoveIpPair = TaskHandleOp.getInstance().getTaskHandle().getRemoveIpsMap();
                if (channelRemoveIpPair != null && !channelRemoveIpPair.isEmpty()) {
                    JSONObject jo = new JSONObject();
                    for (Map.Entry<String, JSONArray> e : channelRemoveIpPair.entrySet()) {
                        String channel = Util.parseChannel(e.getKey());
                        if (!TextUtils.isEmpty(channel)) {
                            if(!"gph".equals(channel) && !"gdl".equals(channel) && !"update".equals(channel)){
                                continue;
                            }
                            JSONObject domainJson = null;
                            if (!TextUtils.isEmpty(channel)) {
                                if (jo.has(channel)) {
                                    domainJson = jo.getJSONObject(channel);
                                } else {
                                    domainJson = new JSONObject();
                                }
                            }
                            String index = Util.getCdnIndex(e.getKey());
                            if(!"-1".equals(index)){
                                domainJson.put(index, e.getValue());
                            } else {
                                domainJson.put(Util.getDomainFirstPart(e.getKey()), e.getValue());
                            }
                            jo.put(channel, domainJson);
                        }
                    }
                    jsonObject.put("removed_ips", jo);
                }

                //错误码个数
                HashMap<Integer, Long> errcodeNumPairs = TaskHandleOp.getInstance().getTaskHandle().getTaskFailCodeMap();
                // retcode_num exists only when at least one failure code was recorded. It then
                // maps code strings to counts, with "0" holding the file success count.
                if (errcodeNumPairs != null && !errcodeNumPairs.isEmpty()) {
                    JSONObject jonum = new JSONObject();
                    // The success count is read straight from the field rather than through a
                    // getter.
                    jonum.put("0", TaskHandleOp.getInstance().getTaskHandle().mTaskFileSuccessCount);

                    for (Map.Entry<Integer, Long> e : errcodeNumPairs.entrySet()) {
                        jonum.put(e.getKey() + "", e.getValue());
                    }
                    // This is written after the loop, so a nonzero cancel count replaces any count
                    // the map held for code 12. A zero cancel count leaves the map's value in
                    // place.
                    if (TaskHandleOp.getInstance().getTaskHandle().getTaskFailCancelCodeCount() != 0) {
                        jonum.put("12",
                                TaskHandleOp.getInstance().getTaskHandle().getTaskFailCancelCodeCount());
                    }
                    jsonObject.put("retcode_num", jonum);
                }

                // httpcode_num holds an overall failure total plus one count per HTTP status, and
                // is written only when the status map is not empty.
                HashMap<Integer, Long> httpcodeNumPairs = TaskHandleOp.getInstance().getTaskHandle().getHttpFailMap();
                if (httpcodeNumPairs != null && !httpcodeNumPairs.isEmpty()) {
                    JSONObject jonum = new JSONObject();
                    jonum.put("total", TaskHandleOp.getInstance().getTaskHandle().getHttpFailCount());

                    for (Map.Entry<Integer, Long> e : httpcodeNumPairs.entrySet()) {
                        jonum.put(e.getKey() + "", e.getValue());
                    }
                    jsonObject.put("httpcode_num", jonum);
                }

                // Each failure code becomes its own top-level key. For example, code 5 becomes
                // errcode_5_files holding the file array for that code.
                HashMap<Integer, JSONArray> errInfoPairs = TaskHandleOp.getInstance().getTaskHandle().getTaskFailFileInfoMap();
                if (errInfoPairs != null && errInfoPairs.size() > 0) {
                    for (Map.Entry<Integer, JSONArray> e : errInfoPairs.entrySet()) {
                        jsonObject.put("errcode_" + e.getKey() + "_files", e.getValue());
                    }
                }

                // HTTP failures are spread the same way, so status 404 becomes httpcode_404_files.
                HashMap<Integer, JSONArray> failPairs = TaskHandleOp.getInstance().getTaskHandle().getHttpFailFileNameMap();
                if (failPairs != null && failPairs.size() > 0) {
                    for (Map.Entry<Integer, JSONArray> e : failPairs.entrySet()) {
                        jsonObject.put("httpcode_" + e.getKey() + "_files", e.getValue());
                    }
                }

                // The key names come from KeyConst. These version fields appear only in the full
                // report.
                jsonObject.put(KeyConst.KEY_UNISDK_VER, DownloadInitInfo.getInstances().getmUnisdkVersion());
                jsonObject.put(KeyConst.KEY_UNI_CHANNEL_VER, DownloadInitInfo.getInstances().getmUnisdkChannelVersion());
            }

        } catch (Exception e) {
            // Nothing is rethrown. The fields that follow the failing step are simply missing from
            // the result.
            LogUtil.i(TAG, "ReportInfo_new [getInfo] Exception=" + e.toString());
            e.printStackTrace();
        }
        // A string is always returned. It is "{}" if the very first put fails.
        return jsonObject.toString();
    }
}
