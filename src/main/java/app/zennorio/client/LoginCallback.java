package app.zennorio.client;

/**
 * onSuccess receives the login code, which ZennoRioCallback only ever passes as 0.
 */
public interface LoginCallback {
    /**
     * 登录结果code为0时回调
     */
    void onSuccess(int code);
    
    /**
     * 登录失败或登出时回调
     */
    void onFailure();
}
