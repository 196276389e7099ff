package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

/**
 * Route root of the link plugin, in the form ARouter's annotation processor gives it (the tree
 * holds no @Route). ExtFunctionsKt.registerAllRouters loads it by name.
 */
public class ARouter$$Root$$pluginlink implements IRouteRoot {
    @Override
    public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
        routes.put("link", ARouter$$Group$$link.class);
    }
}
