/*
 * Measures and lays out bottom-navigation items in one horizontal row. onMeasure fills itemWidths
 * with one exact width per child, splitting the available width evenly or, in shifting mode,
 * giving the selected item a wider share. It then measures each child to its width. onLayout
 * places the children edge to edge from the start side. The view wraps its content and is
 * centered, so its reported width is the sum of the item widths.
 */
package app.nav;

import android.content.Context;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.core.view.ViewCompat;

import com.google.android.material.navigation.NavigationBarItemView;
import com.google.android.material.navigation.NavigationBarMenuView;

import dev.master.bizli.vpn.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom navigation menu view that lays out its items in a single row.
 */
public class BottomNavMenuView extends NavigationBarMenuView {
    /**
     * Holds one entry per child, rebuilt on every measure pass; a GONE child gets 0.
     */
    public final List<Integer> itemWidths = new ArrayList<>();
    public final int maxItemWidth;
    public final int minItemWidth;
    public final int maxActiveItemWidth;
    public final int minActiveItemWidth;
    /**
     * Shifting widths are used only when this is true and the base class reports shifting for the
     * label mode and item count.
     */
    public boolean itemHorizontalTranslationEnabled;

    public BottomNavMenuView(Context context) {
        super(context);
        // WRAP_CONTENT with center gravity lets a row narrower than its parent sit in the middle.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        setLayoutParams(params);
        Resources res = getResources();
        maxItemWidth = res
                .getDimensionPixelSize(R.dimen.design_bottom_navigation_item_max_width);
        minItemWidth = res
                .getDimensionPixelSize(R.dimen.design_bottom_navigation_item_min_width);
        maxActiveItemWidth = res
                .getDimensionPixelSize(R.dimen.design_bottom_navigation_active_item_max_width);
        minActiveItemWidth = res
                .getDimensionPixelSize(R.dimen.design_bottom_navigation_active_item_min_width);
    }

    @Override
    public NavigationBarItemView createNavigationBarItemView(Context context) {
        return new BottomNavItemView(context);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();
        int width = r - l;
        int height = b - t;
        int used = 0;
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }

            // In right-to-left layout the row starts at the right edge: each child ends where the
            // previous one began. Every child spans the full height.
            if (ViewCompat.getLayoutDirection(this) == View.LAYOUT_DIRECTION_RTL) {
                int right = width - used;
                child.layout(right - child.getMeasuredWidth(), 0, right, height);
            } else {
                child.layout(used, 0, child.getMeasuredWidth() + used, height);
            }
            // Only visible children advance the offset, so GONE children take no space.
            used += child.getMeasuredWidth();
        }
    }

    @Override
    public void onMeasure(int widthSpec, int heightSpec) {
        MenuBuilder menu = getMenu();
        int width = MeasureSpec.getSize(widthSpec);
        // The split uses the number of visible menu items, while the loops below walk every child
        // view.
        int menuSize = menu.getVisibleItems().size();
        int count = getChildCount();
        // The height is forced to EXACTLY so each item fills the full bar height.
        int heightSpec2 = MeasureSpec.makeMeasureSpec(
            MeasureSpec.getSize(heightSpec), MeasureSpec.EXACTLY);
        itemWidths.clear();
        if (isShifting(getLabelVisibilityMode(), menuSize)
            && itemHorizontalTranslationEnabled) {
            // The selected item is measured first, capped at maxActiveItemWidth, so its natural
            // width can claim a larger share.
            View activeChild = getChildAt(getSelectedItemPosition());
            int activeItemWidth = minActiveItemWidth;
            if (activeChild.getVisibility() != View.GONE) {
                activeChild.measure(MeasureSpec.makeMeasureSpec(
                        maxActiveItemWidth, MeasureSpec.AT_MOST), heightSpec2);
                activeItemWidth = Math.max(activeItemWidth,
                        activeChild.getMeasuredWidth());
            }
            // The width formulas below reserve room for every item other than the selected one,
            // counted from the visible menu items.
            int inactiveCount = menuSize - (activeChild.getVisibility() != View.GONE ? 1 : 0);
            int activeMaxAvailable = width - inactiveCount * minItemWidth;
            // The active width is the measured width, clamped between minActiveItemWidth and
            // maxActiveItemWidth, and reduced further if the other items would not keep their
            // minimum width. For example, width 1000, three inactive items with a minimum of 100,
            // a measured active width of 250 and a maximum of 300 give min(700, 250) = 250.
            int activeWidth = Math.min(activeMaxAvailable, Math.min(activeItemWidth, maxActiveItemWidth));
            int inactiveMaxAvailable = (width - activeWidth) / (inactiveCount != 0 ? inactiveCount : 1);
            // Continuing the example, (1000 - 250) / 3 = 250 is capped at a maximum of 200, which
            // leaves an extra of 1000 - 250 - 600 = 150.
            int inactiveWidth = Math.min(inactiveMaxAvailable, maxItemWidth);
            int extra = width - activeWidth - inactiveWidth * inactiveCount;
            for (int i = 0; i < count; i++) {
                int childWidth = 0;
                if (getChildAt(i).getVisibility() != View.GONE) {
                    childWidth = i == getSelectedItemPosition() ? activeWidth : inactiveWidth;
                    // Leftover pixels go one per visible child in order, so the extra is spread
                    // over at most as many children as there are. In the example, four children
                    // become 251, 201, 201 and 201, and the rest stays unused.
                    if (extra > 0) {
                        childWidth++;
                        extra--;
                    }
                }
                itemWidths.add(childWidth);
            }
        } else {
            // A zero item count divides by 1 instead of 0. For example, width 1000 with three
            // items and a 400 cap gives 333 each, with an extra of 1, so the first visible child
            // gets 334.
            int maxAvailible = width / (menuSize != 0 ? menuSize : 1);
            int childWidth = Math.min(maxAvailible, maxActiveItemWidth);
            int extra = width - childWidth * menuSize;
            for (int i = 0; i < count; i++) {
                if (getChildAt(i).getVisibility() != GONE) {
                    int newChildWidth = childWidth;
                    if (extra > 0) {
                        newChildWidth++;
                        extra--;
                    }
                    itemWidths.add(newChildWidth);
                } else {
                    itemWidths.add(0);
                }
            }
        }
        int totalWidth = 0;
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == View.GONE) {
                continue;
            }
            // Each visible child is measured at exactly its computed width.
            child.measure(MeasureSpec.makeMeasureSpec(itemWidths.get(i),
                    MeasureSpec.EXACTLY), heightSpec2);
            ViewGroup.LayoutParams params = child.getLayoutParams();
            // The measured width is written into the child's layout params so they match the
            // computed size.
            params.width = child.getMeasuredWidth();
            totalWidth += child.getMeasuredWidth();
        }
        // The view reports the sum of the children's widths rather than the full spec width, which
        // is what lets the centered layout params center the row.
        setMeasuredDimension(totalWidth, MeasureSpec.getSize(heightSpec2));
    }

    public void setItemHorizontalTranslationEnabled(boolean enabled) {
        this.itemHorizontalTranslationEnabled = enabled;
    }
}
