package app.core;

/**
 * Stand-in for the decoder of the app's hidden config data: decode returns its input unchanged.
 */
public final class ServiceRegistry {
    /** Set by VPNService when it starts. */
    public static Callback callback;

    public interface Callback {
    }

    public static String decode(String data) {
        return data;
    }
}
