/*
 * Holds the process-wide client identifiers chosen at init. If DeviceIds returns an IMEI/MEID it
 * is stored directly; otherwise OAID and GAID are requested from providers, and their callbacks
 * fill the singleton's fields later. The singleton itself is the IdCallback for the OAID request,
 * while GAID uses an anonymous callback, and both ignore errors. The getters read the fields at
 * call time, so they return an empty string until init has run and, for OAID and GAID, until the
 * provider has called back.
 */
package com.netease.epay.brick.dfs.ids.callback;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.netease.epay.brick.dfs.LogUtil;
import com.netease.epay.brick.dfs.ids.DeviceIds;
import com.netease.epay.brick.dfs.ids.callback.provider.IdProviderFactory;

public final class ClientIds implements IdCallback {
    private Application application;
    private String imeiOrMeid;
    private String oaid, gaid;

    /**
     * Lazy holder: INSTANCE is created on first access of the holder class, and JVM class
     * initialization makes that happen once.
     */
    private static class ClientIdsHolder {
        static final ClientIds INSTANCE = new ClientIds();
    }

    public static void init(Application app) {
        if (app == null) {
            return;
        }
        ClientIds clientIds = ClientIdsHolder.INSTANCE;
        clientIds.application = app;
        String id = DeviceIds.getDeviceImei(app);
        if (!TextUtils.isEmpty(id)) {
            clientIds.imeiOrMeid = id;
            LogUtil.log("Client id is IMEI/MEID: " + clientIds.imeiOrMeid);
        } else {
            requestOaid(app, clientIds);
            requestGaid(app);
        }
    }

    public static String getImei() {
        String imei = ClientIdsHolder.INSTANCE.imeiOrMeid;
        return imei == null ? "" : imei;
    }

    public static String getGaid() {
        String gaid = ClientIdsHolder.INSTANCE.gaid;
        return gaid == null ? "" : gaid;
    }

    public static String getOaid() {
        String oaid = ClientIdsHolder.INSTANCE.oaid;
        // An all-zero OAID is treated the same as a missing one and returned as an empty string.
        return oaid == null || "00000000-0000-0000-0000-000000000000".equals(oaid) ? "" : oaid;
    }

    private ClientIds() {
    }

    private static void requestGaid(Context context) {
        IdProviderFactory.getGaidProvider(context).requestId(new IdCallback() {
            @Override
            public void onSuccess(String id) {
                if (id == null) {
                    id = "";
                }
                ClientIdsHolder.INSTANCE.gaid = id;
                LogUtil.log("Client id is GAID: " + id);
            }

            @Override
            public void onError(Exception error) {
            }
        });
    }

    private static void requestOaid(Context context, IdCallback callback) {
        IdProviderFactory.getOaidProvider(context).requestId(callback);
    }

    @Override
    public void onSuccess(String id) {
        // A null id is stored as an empty string, so the field holds a non-null value once the
        // callback has fired.
        oaid = id == null ? "" : id;
        LogUtil.log("Client id is OAID/AAID: " + oaid);
    }

    @Override
    public void onError(Exception error) {
    }

}
