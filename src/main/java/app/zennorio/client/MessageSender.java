package app.zennorio.client;

/**
 * 消息发送接口
 */
public interface MessageSender {
    /**
     * 发送消息
     * @param message 消息内容
     */
    void sendMessage(String message);
}
