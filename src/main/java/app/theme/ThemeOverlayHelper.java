/*
 * Gives a view a context that carries the theme overlay named by materialThemeOverlay in its
 * attributes or default style, while keeping any theme set on the view itself on top. The given
 * context comes back unchanged when no overlay is set or when it already wraps that exact overlay.
 */
package app.theme;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import dev.master.bizli.vpn.R;

import androidx.appcompat.view.ContextThemeWrapper;

public class ThemeOverlayHelper {
    public static final int[] themeAttrs;
    public static final int[] overlayAttrs;

    public static Context wrapContext(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        TypedArray taglessTypedAttrs = context.obtainStyledAttributes(attrs, overlayAttrs, defStyleAttr, defStyleRes);
        int overlayThemeResId = taglessTypedAttrs.getResourceId(0, 0);
        taglessTypedAttrs.recycle();

        boolean alreadyWrapped = context instanceof ContextThemeWrapper && ((ContextThemeWrapper) context).getThemeResId() == overlayThemeResId;
        if (overlayThemeResId != 0 && !alreadyWrapped) {
            Context overlayedContext = new ContextThemeWrapper(context, overlayThemeResId);
            TypedArray tagTypedAttrs = context.obtainStyledAttributes(attrs, themeAttrs);
            int targetMaterialThemeOverlayResId = tagTypedAttrs.getResourceId(0, 0);
            int existingMaterialThemeOverlayResId = tagTypedAttrs.getResourceId(1, 0);
            tagTypedAttrs.recycle();
            // android:theme at index 0 wins over the app theme attribute at index 1. Applying the
            // chosen theme with force set to true lets it override values the overlay set.
            int viewId = targetMaterialThemeOverlayResId == 0 ? existingMaterialThemeOverlayResId : targetMaterialThemeOverlayResId;
            if (viewId != 0) {
                overlayedContext.getTheme().applyStyle(viewId, true);
            }

            return overlayedContext;
        }
        return context;
    }
    static {
        themeAttrs = new int[] {android.R.attr.theme, R.attr.theme};
        overlayAttrs = new int[] {R.attr.materialThemeOverlay};
    }

}
