/*
 * Robolectric tests of the app's custom views and adapters. Each test builds one view or adapter
 * directly, without an activity, on a context themed with the app theme, then checks its measured,
 * laid-out or inflated result.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.appcompat.view.menu.MenuBuilder;

import com.google.android.material.navigation.NavigationBarPresenter;

import app.nav.BottomNavMenuView;
import app.network.ui.NetworkAdapter;
import app.network.ui.ServerListAdapter;
import app.text.LineHeightTextView;
import app.theme.ThemeOverlayHelper;

import dev.master.bizli.vpn.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ViewsTest {
    /**
     * Shared by every test so that the theme attributes the views read resolve against the app
     * theme.
     */
    final Context themed = new android.view.ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
    final AttributeSet noAttrs = Robolectric.buildAttributeSet().build();

    @Test
    public void lineHeightTextViewTakesTheLineHeightOfItsTextAppearance() {
        // Read through the same resources so the expected pixels follow the test's screen density
        // instead of a fixed number.
        int expected = themed.getResources().getDimensionPixelSize(R.dimen.material_text_view_test_line_height);
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(android.R.attr.textAppearance, "@style/TestStyleWithLineHeight").build();
        assertEquals(expected, new LineHeightTextView(themed, attrs).getLineHeight());

        // Covers the second path: a view built with no attributes gets the height only when the
        // appearance is set afterwards.
        LineHeightTextView later = new LineHeightTextView(themed, noAttrs);
        later.setTextAppearance(themed, R.style.TestStyleWithLineHeight);
        assertEquals(expected, later.getLineHeight());
    }

    @Test
    public void themeOverlayHelperWrapsAContextWithTheOverlayThemeOnce() {
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.materialThemeOverlay, "@style/ThemeOverlay.MaterialComponents.Dark").build();
        Context wrapped = ThemeOverlayHelper.wrapContext(themed, attrs, 0, 0);
        assertEquals(R.style.ThemeOverlay_MaterialComponents_Dark, ((ContextThemeWrapper) wrapped).getThemeResId());
        // Wrapping a context that is already wrapped returns it as is, so overlays never stack.
        // With no overlay attribute, the input context comes back unchanged.
        assertSame(wrapped, ThemeOverlayHelper.wrapContext(wrapped, attrs, 0, 0));
        assertSame(themed, ThemeOverlayHelper.wrapContext(themed, noAttrs, 0, 0));
    }

    @Test
    public void bottomNavMenuViewLaysItsItemsOutInOneRowBothWays() {
        MenuBuilder menu = new MenuBuilder(themed);
        menu.add("One");
        menu.add("Two");
        menu.add("Three");
        BottomNavMenuView view = new BottomNavMenuView(themed);
        NavigationBarPresenter presenter = new NavigationBarPresenter();
        // The presenter and the view are linked both ways before the menu gets the presenter.
        // updateMenuView(true) then builds one child item view per menu item.
        presenter.setMenuView(view);
        view.setPresenter(presenter);
        menu.addMenuPresenter(presenter);
        presenter.updateMenuView(true);
        assertEquals(3, view.getChildCount());

        measureAndLayOut(view);
        // The three items share the exact 300 px width equally, so item i starts at 100*i and
        // fills the 56 px height.
        assertEquals(300, view.getMeasuredWidth());
        for (int i = 0; i < 3; i++) {
            assertEquals(100 * i, view.getChildAt(i).getLeft());
            assertEquals(56, view.getChildAt(i).getHeight());
        }
        view.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        measureAndLayOut(view);
        for (int i = 0; i < 3; i++) {
            // Right to left mirrors the row, so item 0 ends at 300 and item 2 ends at 100.
            assertEquals(300 - 100 * i, view.getChildAt(i).getRight());
        }
    }

    static void measureAndLayOut(View view) {
        // Exact specs force the bar to 300 by 56 px whatever it asks for, which keeps the child
        // offsets predictable.
        view.measure(MeasureSpec.makeMeasureSpec(300, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(56, MeasureSpec.EXACTLY));
        view.layout(0, 0, 300, 56);
    }

    @Test
    public void networkAdapterBuildsARowFromTheHiddenKeysOfANetwork() throws Exception {
        // Every hidden key and keyword is "": the name is split on "" and the first keyword picks the icon
        List<JSONObject> networks = new ArrayList<>();
        networks.add(new JSONObject().put("", "Wifi Zone"));
        // A null convertView makes the adapter inflate a new row, with the FrameLayout as parent
        // for the inflation.
        View row = new NetworkAdapter(themed, networks).getView(0, null, new FrameLayout(themed));
        assertEquals("W", ((TextView) row.findViewById(R.id.network_textview)).getText().toString());
        assertEquals("Wifi Zone", ((TextView) row.findViewById(R.id.networks)).getText().toString());
        ImageView icon = row.findViewById(R.id.network_icon);
        // Robolectric's drawable shadow records which resource id built the drawable, which is how
        // the icon choice is checked.
        assertEquals(R.drawable.ic_wifi, shadowOf(icon.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void serverListAdapterStopsAtTheHiddenColourOfARow() {
        ArrayList<String[]> servers = new ArrayList<>();
        servers.add(new String[]{"server.example"});
        ServerListAdapter adapter = new ServerListAdapter(themed, servers);
        // A row holding a single string makes getView throw StringIndexOutOfBoundsException, and
        // the test pins that outcome.
        assertThrows(StringIndexOutOfBoundsException.class, () -> adapter.getView(0, null, new FrameLayout(themed)));
    }
}
