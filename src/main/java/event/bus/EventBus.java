package event.bus;

/**
 * 事件总线系统。 绑定到某一线程，不同线程中的观察者和发送者之间无通信。因所有操作只能在绑定线程中，无并发问题。
 */
public interface EventBus {
}
