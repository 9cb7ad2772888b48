// Stand-in for the pagerbottomtabstrip library (me.majiajie:pager-bottom-tab-strip): a bottom tab
// bar. material() gives a builder; its build() puts one tab per item side by side in this view
// (an icon over a title, equal widths) and returns the NavigationController that tracks the
// selection.
package me.majiajie.pagerbottomtabstrip;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class PageNavigationView extends LinearLayout {

    public PageNavigationView(Context context) {
        this(context, null);
    }

    public PageNavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public MaterialBuilder material() {
        return new MaterialBuilder();
    }

    private int dp(float value) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics()));
    }

    /** Collects the tabs; build() lays them out in the PageNavigationView. */
    public class MaterialBuilder {
        private final List<Integer> icons = new ArrayList<>();
        private final List<String> titles = new ArrayList<>();
        private final List<Integer> checkedColors = new ArrayList<>();
        private int defaultColor = 0x8A000000;

        private MaterialBuilder() {
        }

        public MaterialBuilder addItem(int iconRes, String title, int checkedColor) {
            icons.add(iconRes);
            titles.add(title);
            checkedColors.add(checkedColor);
            return this;
        }

        /** Colour of the tabs that are not selected. */
        public MaterialBuilder setDefaultColor(int color) {
            defaultColor = color;
            return this;
        }

        /** Replaces the children of the PageNavigationView with the tabs; the first is selected. */
        public NavigationController build() {
            removeAllViews();
            List<ImageView> iconViews = new ArrayList<>();
            List<TextView> titleViews = new ArrayList<>();
            for (int i = 0; i < icons.size(); i++) {
                LinearLayout tab = new LinearLayout(getContext());
                tab.setOrientation(VERTICAL);
                tab.setGravity(Gravity.CENTER);
                tab.setPadding(0, dp(6), 0, dp(6));
                tab.setClickable(true);

                ImageView icon = new ImageView(getContext());
                icon.setImageResource(icons.get(i));
                tab.addView(icon, new LayoutParams(dp(24), dp(24)));

                TextView title = new TextView(getContext());
                title.setText(titles.get(i));
                title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                title.setGravity(Gravity.CENTER);
                title.setSingleLine(true);
                tab.addView(title, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

                addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
                iconViews.add(icon);
                titleViews.add(title);
            }
            NavigationController controller = new NavigationController(iconViews, titleViews,
                    new ArrayList<>(checkedColors), defaultColor);
            for (int i = 0; i < getChildCount(); i++) {
                final int index = i;
                getChildAt(i).setOnClickListener(v -> controller.select(index));
            }
            return controller;
        }
    }
}
