package app.net;

import listeners.DnsListener;

/**
 * Stand-in for the app's native relays, outside code that can't be had here: a relay relays nothing,
 * runs until it is interrupted, and then tells its listener that it has ended.
 */
public class NativeRelay extends Thread {
    public DnsListener listener;

    public NativeRelay(String name) {
        super(name);
    }

    @Override
    public void run() {
        try {
            Thread.sleep(Long.MAX_VALUE);
        } catch (InterruptedException ended) {
            // the relay ends
        }
        if (listener != null) {
            listener.onRelayEnded();
        }
    }
}
