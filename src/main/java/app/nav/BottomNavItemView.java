/*
 * A bottom-navigation item that gives the Material navigation base class the layout and default
 * margin resources it uses to inflate and space each item.
 */
package app.nav;

import android.content.Context;

import dev.master.bizli.vpn.R;

import com.google.android.material.navigation.NavigationBarItemView;

public class BottomNavItemView extends NavigationBarItemView {

    public BottomNavItemView(Context context) {
        super(context);
    }

    @Override
    public int getItemDefaultMarginResId() {
        return R.dimen.design_bottom_navigation_margin;
    }

    @Override
    public int getItemLayoutResId() {
        return R.layout.design_bottom_navigation_item;
    }
}
