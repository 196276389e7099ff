package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

import java.util.Map;

import f.a.a.a.activity.WebViewActivity2;

/**
 * Routes of the "libgaming" group: the full-screen web page that takes its address under "URL".
 */
public class ARouter$$Group$$libgaming implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        atlas.put("/libgaming/WebViewFullScreenActivity", RouteMeta.build(RouteType.ACTIVITY, WebViewActivity2.class,
                "/libgaming/WebViewFullScreenActivity", "libgaming", null, -1, Integer.MIN_VALUE));
    }
}
