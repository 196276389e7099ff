package f.a.a.a.i.callback;

/**
 * 回调监听器接口
 */
public interface CallbackListener {
    /**
     * 结果回调接口
     */
    interface ResultCallback {
        /**
         * 成功回调
         * @param data 返回的数据
         */
        void onSuccess(String data);
        
        /**
         * 失败回调
         * @param error 错误信息
         */
        void onFailure(String error);
    }
    
    /**
     * 处理结果回调
     * @param callback 结果回调
     */
    void handleResult(ResultCallback callback);
    
    /**
     * 处理事件
     * @param event 事件内容
     */
    void onEvent(String event);
    
    /**
     * 处理错误
     * @param error 错误信息
     */
    void onError(String error);
}
