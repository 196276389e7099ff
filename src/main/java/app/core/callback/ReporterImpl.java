/*
 * Builds behavior and client-error reports as JSON and delivers them on one background
 * HandlerThread that start creates. Until start runs, each path finds workerHandler null and drops
 * the report. NORMAL reports are written to file caches (user, user_v2), and trySync posts
 * SyncTask at most once per two-minute window to upload them. URGENT reports are posted at once
 * and fall back to the same caches on a global error. reportV2 and report need privacy consent;
 * without it, reportFallback sends only action, logtime and vip.
 */
package app.core.callback;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.netease.android.cloudgame.application.CGApp;
import com.netease.android.cloudgame.enhance.analysis.FileCache;
import com.netease.android.cloudgame.enhance.analysis.ReportLevel;
import com.netease.android.zennorio.network.SimpleHttp;
import com.netease.android.zennorio.plugin.export.data.UserInfoResponse;
import com.netease.gpdd.flerken.util.DeviceId;
import com.netease.android.cloudgame.plugin.export.interfaces.ConfigKey;

import app.core2.EnhanceManager;
import app.platform.misc.AppInfo;
import app.gaming.keymap.ExtFunctionsKt;
import app.network.RuntimeEnv;
import app.service.ServiceLocator;
import app.session.SessionManager;
import app.service.api.LoginService;
import app.service.api.MiniProvider;
import app.xlog.NcgLog;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import kotlin.collections.ArraysKt;
import kotlin.ranges.RangesKt;

/**
 * 行为与客户端错误上报；普通级别的上报先写入文件缓存，由工作线程定期同步。
 */
public final class ReporterImpl implements UpgradeCallback {
    /**
     * 2 × 60 × 1000 = 120000 ms; trySync syncs only when more time than this has passed since
     * lastSyncTime.
     */
    private static final long mSyncCycle = 2 * 60 * 1000;
    public final String tag;
    /**
     * True until start has run once; start returns early when it is false, so only the first call
     * creates the worker thread.
     */
    public volatile boolean pendingStart;
    /**
     * Set by the logout teardown, which releases the worker; reports are dropped from then on.
     */
    public volatile boolean stopped;
    public final String threadName;
    /**
     * Starts at 0, so the first trySync always posts SyncTask, because the current time is far
     * past 120000 ms.
     */
    public long lastSyncTime;
    /**
     * Holds the last non-empty uid from SessionManager; getUserId asks again while this is null or
     * empty.
     */
    public String cachedUserId;
    // 所有公共的信息放在这里
    public Map<String, Object> commonParams;
    public HandlerThread workerThread;
    /**
     * Stays null until start. Every request, cache write and sync is posted here, so all network
     * and file work runs in order on the one worker thread.
     */
    public Handler workerHandler;
    public final Runnable syncTask;
    
    public ReporterImpl() {
        tag = "ReporterImpl";
        threadName = "ReporterThread";
        pendingStart = true;
        syncTask = new SyncTask(this);
    }
    
    @Override
    public void reportAction(String str) {
        // Goes through reportBehaviorInternal at NORMAL level with no extra fields, so the event
        // lands in the user cache and waits for a sync.
        reportBehaviorInternal(ReportLevel.NORMAL, str, (Map)null);
    }
    
    @Override
    public void reportWithParams(String str, Map<String, ? extends Object> map) {
        reportBehaviorInternal(ReportLevel.NORMAL, str, map);
    }

    /**
     * Sends one client error straight to apiUrl + /api/v2/client-errors, with no caching. The
     * caller's map is copied first, so it is not changed. sdk, code, logtime and, when known, uid
     * are added afterwards and overwrite caller keys of the same name. Failures go to
     * NoopPostCallback, so a failed report is not retried.
     */
    public void reportClientError(int code, Map<String, ? extends Object> params) {
        String s = RuntimeEnv.config.apiUrl + "/api/v2/client-errors";
        Map hashMap = new HashMap(params);
        hashMap.put("sdk", "apk");
        hashMap.put("code", code);
        hashMap.put("logtime", System.currentTimeMillis());
        String  uid = getUserId();
        if (uid != null)
            hashMap.put("uid", uid);  // add uid
        String s2 = new Gson().toJson(hashMap);
        Handler handler=this.workerHandler;
        if(handler!=null){
            handler.post(new QuietPostRequest(s2, s, s));
        }
    }

    /**
     * Layers common params, then action and logtime, then the caller's map, so a caller key such
     * as action overrides the earlier value. The user_id here comes only from common params, which
     * were fixed when getCommonParams first ran.
     */
    public void reportBehaviorInternal(ReportLevel level, String action, Map<String, ? extends Object> map) {
        HashMap localHashMap = new HashMap((Map)getCommonParams());
        localHashMap.put("action", action);
        localHashMap.put("logtime", System.currentTimeMillis());
        if (map!=null){
                localHashMap.putAll(map);
        }

        final  String json=new Gson().toJson((Object)localHashMap);
        NcgLog.verbose(tag, "report, action "+action+", content "+json);

        // Posts the JSON at once to /api/v2/behaviors when logged in, else to /api/v1/behaviors.
        // On a global error it saves the JSON to the user cache, and SyncTask later resends it
        // using the login state at sync time.
        if(ReportLevel.URGENT==level){ // 紧急上报
            SessionManager loginProvider= SessionManager.getInstance();
            final boolean sessionValid=loginProvider.isLoggedIn();
            final Handler handler=this.workerHandler;
            if(handler!=null){
                String apiPath_= sessionValid ? "/api/v2/behaviors" : "/api/v1/behaviors";
                final String apiPath =RuntimeEnv.config.apiUrl+apiPath_;

                handler.post(new SimpleHttp.PostRequest<SimpleHttp.Response>(apiPath){
                    {
                        this.requestBody = json;
                        this.errorHandler= new SimpleHttp.GlobalErrorHandler() {
                            @Override
                            public final boolean onGlobalError(String str) {
                                FileCache cache = new FileCache();
                                String str2 = json;
                                FileCache data = cache.fromData(str2);
                                data.save(getReportFilePath(ReporterImpl.this, "user"));
                                return true;
                            }
                        };
                    }
                });
            }

        }else{
            // NORMAL: on the worker thread the JSON is saved to the user cache, then trySync posts
            // SyncTask behind this runnable, but only if the two-minute window has passed.
            final String json_=json;
            final Handler handler=this.workerHandler;
            if (handler!=null){
                handler.post(new Runnable(){
                    @Override
                    public  final void run(){
                        FileCache cache=new FileCache();
                        FileCache data=cache.fromData(json_);
                        String path=getReportFilePath(ReporterImpl.this, "user");
                        data.save(path);
                        trySync(ReporterImpl.this);
                    }
                });
            }

        }
    }

    /**
     * Returns the session uid or null, never an empty string. A non-empty uid is kept and reused
     * without asking SessionManager again, while a missing one is looked up again on each call, so
     * a uid that appears after login is picked up.
     */
    public final String getUserId() {
        if (TextUtils.isEmpty(cachedUserId)){
            final SessionManager loginProvider=SessionManager.getInstance();
            cachedUserId=loginProvider.getUid();
        }
        String x=cachedUserId;
        boolean y=x==null ||x.length()==0;
        if (y){
            return null;
        }else{
            return x;
        }
    }

    /**
     * Sends an event with no extra fields: with privacy consent through reportV2, otherwise
     * through reportFallback.
     */
    public void report(ReportLevel level,String key) {
        boolean isPrivacyAgreed=ExtFunctionsKt.isPrivacyAgreed(CGApp.getApplication());
        if(isPrivacyAgreed){
            reportV2(level,key,(Map<String, ? extends Object>) null);
            return;
        }else{ // 备用上报
            reportFallback(level,key);
        }
    }

    /**
     * Layers common params, action, logtime, a fresh user_id and vip (mini_vip or mini_free, left
     * out while account info is null), then the caller's map, which can override any of these.
     * URGENT posts a BehaviorLogRequest to nrUrl + /api/v1/behaviors_log. NORMAL posts a
     * ReportRunnable. Without consent, reportFallback runs and the map is discarded.
     */
    public void reportV2(ReportLevel level, String action, Map<String, ? extends Object> map) {
        boolean isPrivacyAgreed=ExtFunctionsKt.isPrivacyAgreed(CGApp.getApplication());
        if(isPrivacyAgreed){

            HashMap localHashMap= new HashMap((Map)getCommonParams());
            localHashMap.put("action", action);
            localHashMap.put("logtime", System.currentTimeMillis());

            // Read on every call, so a uid that arrived after commonParams were built still
            // reaches this report.
            String uid=getUserId();
            if(uid!=null){
                localHashMap.put("user_id", uid);
            }
            final UserInfoResponse userInfoResponse=ServiceLocator.getNamed("account", MiniProvider.class).getAccountState().userInfo.getValue();
            if(userInfoResponse!=null){
                localHashMap.put("vip", userInfoResponse.isMiniVip() ? "mini_vip" : "mini_free");
            }
            if(map!=null){
                localHashMap.putAll(map);
            }
            String json=new Gson().toJson(localHashMap);
            NcgLog.verbose(tag, "reportV2, action "+action+", content "+json);

            Handler  handler=this.workerHandler;
            if (ReportLevel.URGENT==level){
                if(handler!=null){
                    handler.post(new BehaviorLogRequest(this,json,RuntimeEnv.config.nrUrl + "/api/v1/behaviors_log"));
                }

            }else{
                if(handler!=null){
                    handler.post(new ReportRunnable(this,json));
                }
            }

        }else{
            reportFallback(level,action);
        }
    }

    /**
     * Turns the varargs into extra fields. None gives null and one gives {text: arg}. An even
     * count is paired: ("a","b","c","d") gives {a: b, c: d}, and a repeated key keeps its last
     * value. An odd count of three or more is joined with commas: ("x","y","z") gives {text:
     * "x,y,z"}.
     */
    public void reportBehaviorWithArgs(String action, String... String_Args) {
        boolean isEmpty=String_Args.length==0;//isEmpty长度是0
        Map<String, String> map=null;
        if(isEmpty){
            map=null;
        }else{
            if(String_Args.length==1){ //单
                HashMap oneArgMap=new HashMap<String,String>();
                oneArgMap.put("text",String_Args[0]);
                map=oneArgMap;
            }else{
                int remainder=String_Args.length%2;
                boolean isEven=remainder==0;
                if(isEven==true){ // split into pair
                    HashMap pairMap =new HashMap<String,String>();
                    int length=String_Args.length/2;
                    Iterator iterator=RangesKt.until(0,length).iterator();
                    while(iterator.hasNext()){
                        // For 4 args, length is 2 and K takes 0 then 2, so K + 1 is at most 3 and
                        // stays inside the array.
                        int K=((Integer)iterator.next())*2;
                        String key=String_Args[K];
                        String value=String_Args[K+1];
                        pairMap.put(key,value);
                    }
                    map=pairMap;
                }else{
                    final HashMap singleStrMap_=new HashMap<String, String>();
                    // A limit of -1 means no truncation, so every argument is joined and "..."
                    // never appears.
                    String str = ArraysKt.joinToString(String_Args, ",", "", "", -1, "...", null);
                    singleStrMap_.put("text", str);
                    map=singleStrMap_;
                }
            }
        }
        reportBehaviorInternal(ReportLevel.NORMAL,action,map);
    }

    /**
     * Same vararg-to-map rules as reportBehaviorWithArgs, but the result goes through reportV2, so
     * consent is checked and the user_v2 cache is used.
     */
    public void reportV2WithArgs(String action, String... String_Args) {
        boolean isEmpty=String_Args.length==0;//isEmpty长度是0
        Map<String, String> map=null;
        if(isEmpty){
            map=null;
        }else{
            if(String_Args.length==1){ //单
                HashMap oneArgMap=new HashMap<String,String>();
                oneArgMap.put("text",String_Args[0]);
                map=oneArgMap;
            }else{
                int remainder=String_Args.length%2;
                boolean isEven=remainder==0;
                if(isEven==true){ // split into pair
                    HashMap pairMap =new HashMap<String,String>();
                    int length=String_Args.length/2;
                    Iterator iterator=RangesKt.until(0,length).iterator();
                    while(iterator.hasNext()){
                        int K=((Integer)iterator.next())*2;
                        String key=String_Args[K];
                        String value=String_Args[K+1];
                        pairMap.put(key,value);
                    }
                    map=pairMap;
                }else{
                    final HashMap singleStrms_=new HashMap<String, String>();
                    String str = ArraysKt.joinToString(String_Args, ",", "", "", -1, "...", null);
                    singleStrms_.put("text", str);
                    map=singleStrms_;
                }
            }
        }
        reportV2(ReportLevel.NORMAL,action,map);
    }

    public void reportV2WithParams(String action, Map<String, ? extends Object> map) {
        reportV2(ReportLevel.NORMAL,action,map);
    }

    /**
     * Used when privacy consent is missing: the JSON holds only action, logtime and vip, with no
     * common device or user fields. URGENT posts straight to nrUrl + /api/v1/behaviors_log and
     * caches to user_v2 on a global error. NORMAL caches to user_v2 and calls trySync. With a null
     * handler it returns without doing anything.
     */
    public void reportFallback(ReportLevel level, String action) {
        HashMap localHashMap = new HashMap();
        localHashMap.put("action", action);
        localHashMap.put("logtime", System.currentTimeMillis());
        UserInfoResponse userInfoResponse = ServiceLocator.getNamed("account", MiniProvider.class).getAccountState().userInfo.getValue();
        if (userInfoResponse!=null)
            localHashMap.put("vip", userInfoResponse.isMiniVip() ? "mini_vip" : "mini_free");
        String json=new Gson().toJson(localHashMap);

        Handler handler;
        Runnable runnable;
        if(ReportLevel.URGENT==level){
            handler=this.workerHandler;
            if(handler!=null){
                runnable=new SimpleHttp.PostRequest<SimpleHttp.Response>(RuntimeEnv.config.nrUrl + "/api/v1/behaviors_log"){
                {
                    this.requestBody=json;
                    this.errorHandler=new SimpleHttp.GlobalErrorHandler(){
                        @Override
                        public final boolean onGlobalError(String errormsg){
                            FileCache cache=new FileCache();
                            String contentJsonString_=json;
                            FileCache savedCache=cache.fromData(contentJsonString_);
                            savedCache.save(getReportFilePath(ReporterImpl.this, "user_v2"));
                            return true;
                        }
                    };
                }
            };

            }else{
                return;
            }

        }else{
            handler=this.workerHandler;
            if (handler!=null){
                runnable=new Runnable(){
                    @Override
                    public void run(){
                        FileCache cache=new FileCache();
                        String contentJsonString_=json;
                        FileCache savedCache=cache.fromData(contentJsonString_);
                        savedCache.save(getReportFilePath(ReporterImpl.this, "user_v2"));
                        trySync(ReporterImpl.this);
                    }
                };
            }else{
                return;
            }
        }
        handler.post(runnable);
    }

    /**
     * Builds <app files dir>/ncg_report/<second argument>, for example …/files/ncg_report/user_v2.
     * Writers and SyncTask must use the same names (user, game, user_v2), or cached reports are
     * never found.
     */
    public static final String getReportFilePath(ReporterImpl reporterImpl, String savedTime) {
        StringBuilder stringBuilder = new StringBuilder();
        Context context=EnhanceManager.getContext();
        File filesDir=context.getFilesDir();
        stringBuilder = stringBuilder.append(filesDir.getAbsolutePath()).append(File.separator).append("ncg_report");
        String separator=File.separator;
        return stringBuilder.append(separator).append(savedTime).toString();
    }

    // 距上次同步超过 mSyncCycle 时，在工作线程上执行缓存同步
    public static final void trySync(ReporterImpl reporterImpl) {
        long currentTime_=System.currentTimeMillis();
        // The comparison is strict: with lastSyncTime at 1,000,000, a call at 1,120,000 does not
        // sync, but one at 1,120,001 does. lastSyncTime is updated before the handler check, so
        // calls inside the window are skipped even when no handler exists.
        if(currentTime_-reporterImpl.lastSyncTime>mSyncCycle){
            reporterImpl.lastSyncTime=currentTime_;
            Handler h=reporterImpl.workerHandler;
            if(h!=null){
                h.post(reporterImpl.syncTask);
            }
        }
    }

    /**
     * Builds the shared fields on the first call and returns that same map afterwards; callers
     * copy it into a new HashMap before adding fields. Because it is built only once, user_id is
     * present only if a uid existed at that first call.
     */
    public final Map<? extends String, ? extends Object> getCommonParams() {
        if (this.commonParams==null){
            Context context=EnhanceManager.getContext();
            Map localHashMap=new HashMap();
            localHashMap.put("project", "cg");
            localHashMap.put("channel", "mhxy3d_mini");
            localHashMap.put("platform", Integer.valueOf(3));
            String vertion= AppInfo.getVersionName();
            localHashMap.put("ver", vertion);
            String uuid=DeviceId.INSTANCE.getInstallId();
            localHashMap.put("udid", uuid);
            String androidId= ExtFunctionsKt.nullToEmpty(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
            localHashMap.put("android_id", androidId);
            localHashMap.put("device", Build.MODEL + "," + Build.PRODUCT + "," + Build.BRAND + "," + Build.VERSION.SDK_INT);
            localHashMap.put("game_id", ServiceLocator.get(LoginService.class).getConfig(ConfigKey.GAME_ID));
            localHashMap.put("app_channel", ServiceLocator.get(LoginService.class).getConfig(ConfigKey.APP_CHANNEL));
            localHashMap.put("game_code", "mhxy3d_mini_ad");

            String uid=this.getUserId();
            if(uid!=null){
                localHashMap.put("user_id", uid);
            }
            this.commonParams=localHashMap;
        }
        Map<String,Object> commonParams_=this.commonParams;
        return commonParams_;
    }

    /**
     * Creates the worker thread and handler on the first call only; later calls just log and
     * return. Reports made before this were dropped, because workerHandler was null.
     */
    public void start(){
        StringBuilder stringBuilder=new StringBuilder("start, ").append(this.pendingStart);
        NcgLog.infoTagged(tag, stringBuilder.toString());
        if(this.pendingStart==false){
            return;
        }else{
            HandlerThread thread = new HandlerThread(this.threadName,10);
            this.workerThread=thread;
            // getLooper waits until the started thread has a looper, so the thread must be started
            // before it is called.
            thread.start();

            HandlerThread current=this.workerThread;
            Looper looper=current.getLooper();
            Handler handler=new Handler(looper);
            this.workerHandler=handler;
            if (handler!=null){
                // The first trySync on the worker: lastSyncTime is still 0, so SyncTask is posted
                // and reports already in the caches get uploaded soon after start.
                handler.post(new Runnable(){
                    @Override
                    public void run(){
                        trySync(ReporterImpl.this);
                    }
                });
            }
            pendingStart=false;
        }
    }
}
