/*
 * A switch that reports each user flip to one listener by hooking toggle() instead of the
 * checked-change callback.
 */
package master.ds.app.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.SwitchCompat;

/** A switch that tells its listener the new state when the user flips it. */
public class SwitchButton extends SwitchCompat {
    public interface OnSwitchListener {
        void onSwitched(boolean on);
    }

    public OnSwitchListener switchListener;

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnSwitchListener(OnSwitchListener listener) {
        switchListener = listener;
    }

    @Override
    public void toggle() {
        // Runs first so that isChecked() already holds the new state. setChecked() calls made
        // directly do not pass through here, so they reach no listener.
        super.toggle();
        if (switchListener != null) {
            switchListener.onSwitched(isChecked());
        }
    }
}
