/*
 * Callbacks that KeepAliveThread calls from its own thread; PushService implements them.
 */
package unnamed;

public interface KeepAliveListener {
    void onHeartbeatInterval(long interval);

    void onMessage(String messageId);

    void onConnected();

    void onDisconnected();
}
