/*
 * Single-method callback that receives the token string from push registration.
 */
package unnamed;

/**
 * Hears the token the push server hands out on registration (called on the keep-alive thread).
 */
public interface PushTokenListener {
    void onToken(String token);
}
