/*
 * Applies line heights from text appearances. The constructor first checks for a line height set
 * on the view itself, and only if none is found reads the line height from the text appearance the
 * view references. setTextAppearance reapplies the line height from each new appearance. Both
 * paths are skipped when the theme's textAppearanceLineHeightEnabled attribute resolves to false.
 * It defaults to true when unset.
 */
package app.text;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

import app.theme.ThemeOverlayHelper;

import config.ConfigStrings;

import dev.master.bizli.vpn.R;

import com.google.android.material.resources.MaterialAttributes;

/**
 * TextView that applies the line height defined in its text appearance.
 */
public class LineHeightTextView extends AppCompatTextView {

    public LineHeightTextView(Context context, AttributeSet attrs) {
        // The context is wrapped before the superclass call because that call must come first;
        // getContext() below then returns the wrapped, themed context.
        super(ThemeOverlayHelper.wrapContext(context, attrs, android.R.attr.textViewStyle, 0), attrs, android.R.attr.textViewStyle);
        Context themedContext = getContext();
        if (MaterialAttributes.resolveBoolean(themedContext, R.attr.textAppearanceLineHeightEnabled,
                true)) {
            Resources.Theme theme = themedContext.getTheme();
            TypedArray textViewAttributes = theme.obtainStyledAttributes(
                attrs, ConfigStrings.TEXT_VIEW_ATTRS,
                android.R.attr.textViewStyle, 0);
            // Indices 1 and 2 of TEXT_VIEW_ATTRS are tried in order as the view's own line height,
            // and index 0 is read below as the text appearance resource.
            int lineHeight = getDimensionPixelSizeFromAttrs(
                themedContext, textViewAttributes, 1, 2);
            textViewAttributes.recycle();
            boolean hasLineHeight = lineHeight != -1;
            // The text appearance is consulted only when neither view attribute gave a value. A
            // line height found on the view is left to the view itself.
            if (!hasLineHeight) {
                textViewAttributes = theme.obtainStyledAttributes(attrs,
                    ConfigStrings.TEXT_VIEW_ATTRS, android.R.attr.textViewStyle, 0);
                // A -1 result means no text appearance was referenced, so nothing is applied.
                int textAppearanceId = textViewAttributes.getResourceId(0, -1);
                textViewAttributes.recycle();
                if (textAppearanceId != -1) {
                    applyLineHeight(theme,
                            textAppearanceId);
                }
            }
        }
    }

    /**
     * Returns the first non-negative pixel size found at the given indices, or -1 if none holds
     * one. For example, with indices 1 and 2 where index 1 is unset, index 1 yields -1 and the
     * loop goes on to index 2.
     */
    public static int getDimensionPixelSizeFromAttrs(Context context,
                                                     TypedArray typedArray, int... attrs) {
        int result = -1;
        for (int i = 0; i < attrs.length && result < 0; i++) {
            int attr = attrs[i];
            TypedValue value = new TypedValue();
            // A value that refers to a theme attribute is resolved through the context's theme,
            // because the typed array cannot turn that reference into a size on its own.
            if (typedArray.getValue(attr, value) && value.type == TypedValue.TYPE_ATTRIBUTE) {
                TypedArray dimensionAttributes = context.getTheme()
                        .obtainStyledAttributes(new int[]{value.data});
                result = dimensionAttributes.getDimensionPixelSize(0, -1);
                dimensionAttributes.recycle();
                // continue skips the direct read, so a resolved reference is not overwritten. The
                // result < 0 condition then ends the loop once a size is found.
                continue;
            }
            result = typedArray.getDimensionPixelSize(attr, -1);
        }
        return result;
    }

    @Override
    public void setTextAppearance(Context context, int resId) {
        super.setTextAppearance(context, resId);
        // The superclass has already applied the appearance at this point, so the line height is
        // layered on top. It is gated by the same theme flag as the constructor.
        if (MaterialAttributes.resolveBoolean(context,
                R.attr.textAppearanceLineHeightEnabled, true)) {
            applyLineHeight(context.getTheme(), resId);
        }
    }

    public final void applyLineHeight(Resources.Theme theme, int textAppearanceId) {
        TypedArray textAppearance = theme
                .obtainStyledAttributes(textAppearanceId, ConfigStrings.TEXT_APPEARANCE_ATTRS);
        int lineHeight = getDimensionPixelSizeFromAttrs(getContext(),
                textAppearance, 1, 2);
        textAppearance.recycle();
        // -1 means neither attribute gave a size, so the current line height is kept; zero is
        // accepted and applied.
        if (lineHeight >= 0) {
            setLineHeight(lineHeight);
        }
    }
}
