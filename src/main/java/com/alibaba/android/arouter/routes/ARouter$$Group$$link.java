package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

import com.netease.android.cloudgame.plugin.link.WebViewActivity;

import java.util.Map;

/**
 * Routes of the "link" group: the link plugin's web page, which takes its address under "URL".
 */
public class ARouter$$Group$$link implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        atlas.put("/link/LandscapeWebViewActivity", RouteMeta.build(RouteType.ACTIVITY, WebViewActivity.class,
                "/link/LandscapeWebViewActivity", "link", null, -1, Integer.MIN_VALUE));
    }
}
