package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

/**
 * Route root of the image plugin, which ExtFunctionsKt.registerAllRouters loads by name; no code
 * here navigates to one of its paths, so it is empty.
 */
public class ARouter$$Root$$pluginimage implements IRouteRoot {
    @Override
    public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    }
}
