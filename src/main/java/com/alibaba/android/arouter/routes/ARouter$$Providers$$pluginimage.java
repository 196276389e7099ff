package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;

import java.util.Map;

/**
 * Provider table of pluginimage, which ExtFunctionsKt.registerAllRouters loads by name; no code here
 * looks up one of its services, so it is empty.
 */
public class ARouter$$Providers$$pluginimage implements IProviderGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> providers) {
    }
}
