// Stand-in for the pagerbottomtabstrip library (me.majiajie:pager-bottom-tab-strip): what
// PageNavigationView.MaterialBuilder.build() returns. It keeps the selected tab, colours the tabs
// and tells its listeners about taps.
package me.majiajie.pagerbottomtabstrip;

import android.graphics.PorterDuff;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import me.majiajie.pagerbottomtabstrip.listener.OnTabItemSelectedListener;

public class NavigationController {
    private final List<ImageView> icons;
    private final List<TextView> titles;
    private final List<Integer> checkedColors;
    private final int defaultColor;
    private final List<OnTabItemSelectedListener> listeners = new ArrayList<>();
    private int selected = -1;

    NavigationController(List<ImageView> icons, List<TextView> titles, List<Integer> checkedColors,
            int defaultColor) {
        this.icons = icons;
        this.titles = titles;
        this.checkedColors = checkedColors;
        this.defaultColor = defaultColor;
        if (!icons.isEmpty()) {
            selected = 0;
        }
        paint();
    }

    /** Listeners hear of later taps only, not of the tab selected at start. */
    public void addTabItemSelectedListener(OnTabItemSelectedListener listener) {
        listeners.add(listener);
    }

    /** Called when the tab at index is tapped. */
    void select(int index) {
        if (index == selected) {
            for (OnTabItemSelectedListener listener : new ArrayList<>(listeners)) {
                listener.onRepeat(index);
            }
            return;
        }
        int old = selected;
        selected = index;
        paint();
        for (OnTabItemSelectedListener listener : new ArrayList<>(listeners)) {
            listener.onSelected(index, old);
        }
    }

    private void paint() {
        for (int i = 0; i < icons.size(); i++) {
            int color = i == selected ? checkedColors.get(i) : defaultColor;
            icons.get(i).setColorFilter(color, PorterDuff.Mode.SRC_IN);
            titles.get(i).setTextColor(color);
        }
    }
}
