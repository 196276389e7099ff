/*
 * Connects a JsWebView to the login service's callback for the OFFICIAL business type.
 * Construction fetches that callback and shows its dialog with a BusinessCallback, so replies
 * reach the page through that callback. sendBusiness logs page data and passes it to the
 * callback's onError.
 */
package app.webview.bridge;

import com.netease.android.cloudgame.plugin.export.interfaces.BizType;

import app.gaming.keymap.ExtFunctionsKt;
import app.service.ServiceLocator;
import app.service.api.AccountCallback;
import app.service.api.LoginService;
import app.xlog.NcgLog;

public final class BusinessHandler {
    public final JsWebView host;
    public AccountCallback businessBus;

    public BusinessHandler(JsWebView webView) {
        this.host = webView;
        LoginService loginService = ServiceLocator.getService(LoginService.class);
        this.businessBus = loginService.getCallback(BizType.OFFICIAL);
        this.businessBus.showDialog(ExtFunctionsKt.findActivity(webView), new BusinessCallback(this));
    }

    public void sendBusiness(String data) {
        NcgLog.debugObjects("HandleBusiness", "bus", data);
        businessBus.onError(data);
    }

}
