package app.proxy;

import android.content.Context;
import android.net.VpnService;

/**
 * Stand-in for the app's native UDP client, outside code with a server that can't be had here:
 * it sends nothing and runs until it is interrupted.
 */
public class NativeClientThread extends Thread {
    public NativeClientThread(Context context, VpnService service) {
        super("NativeClientThread");
    }

    @Override
    public void run() {
        try {
            Thread.sleep(Long.MAX_VALUE);
        } catch (InterruptedException ended) {
            // the client ends
        }
    }
}
