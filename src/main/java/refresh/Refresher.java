/*
 * Runs as a background loop that wakes each second and posts a chart refresh to the UI thread. It
 * stops once the fragment's activity is gone or the thread is interrupted.
 */
package refresh;

import android.app.Activity;

import master.ds.app.fragment.GraphFragment;

/** Refreshes the traffic graph on the UI thread about once a second while its fragment is shown. */
public class Refresher implements Runnable {
    public final GraphFragment fragment;

    public Refresher(GraphFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        try {
            while (true) {
                // Sleeping here blocks the thread running this loop, so run() must not be called
                // on the UI thread.
                Thread.sleep(1000);
                Activity activity = fragment.getActivity();
                // A detached fragment yields a null activity. Either case ends the loop, since
                // nothing is left to show the chart.
                if (activity == null || activity.isDestroyed()) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Checked on the UI thread when the post runs, because the fragment may
                        // have been hidden after the post was queued.
                        if (fragment.isVisible()) {
                            refresh();
                        }
                    }
                });
            }
        } catch (InterruptedException stopped) {
            // the refreshing ends
        }
    }

    public void refresh() {
        try {
            fragment.refreshChart();
        } catch (Exception e) {
            // A failed refresh leaves the graph as it was; the next one tries again
        }
    }
}
