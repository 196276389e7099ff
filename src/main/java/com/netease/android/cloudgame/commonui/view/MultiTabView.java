/*
 * Pairs a TabLayout header with a ViewPager of caller-supplied page views and keeps both on the
 * same index. The view registers itself as listener on both widgets, so a swipe selects the
 * matching tab and a tab tap moves the pager. An equality check on each side stops the two
 * callbacks after one round. Pages live in contentViews, which the inner adapter reads directly,
 * so a page and its tab must share an index. Tab events go to an optional OnTabChangeListener, and
 * in bottom-sheet mode nested scrolling is switched per page.
 */
package com.netease.android.cloudgame.commonui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import androidx.core.view.ViewCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.netease.android.cloudgame.commonui.R;

import app.xlog.NcgLog;

import java.util.ArrayList;

import app.gaming.keymap.ExtFunctionsKt;

public final class MultiTabView extends FrameLayout implements ViewPager.OnPageChangeListener, TabLayout.OnTabSelectedListener {
    public final TabLayout tabHeader;
    public final CustomViewPager viewPager;
    /**
     * Shared by addTab and TabPagerAdapter; entry i is the page for tab i.
     */
    public final ArrayList<View> contentViews = new ArrayList<>();

    /**
     * Passed to setCurrentItem on a tab tap; false jumps to the page without animation.
     */
    public boolean smoothScroll = true;
    public boolean inBottomSheet;
    public final String TAG = "MultiTabView";

    public MultiTabView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);

        LayoutInflater.from(context).inflate(R.layout.multi_tab_view, this, true);

        View t = findViewById(R.id.content_view_pager);
        viewPager = (CustomViewPager) t;
        // Installed while the list is empty, so the adapter reports zero pages until addTab
        // notifies it.
        viewPager.setAdapter(new MultiTabView.TabPagerAdapter());

        t = findViewById(R.id.header_container);
        tabHeader = (TabLayout) t;
        // addOnTabSelectedListener keeps this view from being added twice.
        tabHeader.addOnTabSelectedListener(this);
        viewPager.addOnPageChangeListener(this);


        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MultiTabView, 0, 0);
        if (typedArray == null) {
            throw new NullPointerException();
        }

        // getIndexCount and getIndex visit only attributes set in XML, so an unset one leaves the
        // TabLayout default in place.
        int n = typedArray.getIndexCount();
        for (int i = 0; i < n; ++i) {
            int attr = typedArray.getIndex(i);
            if (attr == R.styleable.MultiTabView_tabIndicator) {
                Drawable drawable = typedArray.getDrawable(attr);
                if (drawable != null) {
                    tabHeader.setSelectedTabIndicator(drawable);
                }
            } else if (attr == R.styleable.MultiTabView_tabUnselectedColor) {
                int unSelectedColor = typedArray.getColor(attr, ExtFunctionsKt.getColorRes(R.color.cloud_game_text_tip_grey));

                // Only the unselected color comes from XML; the selected color argument is the
                // fixed value -1.
                tabHeader.setTabTextColors(unSelectedColor, -1);
            }
        }
        typedArray.recycle();
    }

    public final void addTab(String title, View view) {
        int n = contentViews.size();
        contentViews.add(n, view);
        // The tab goes in at the same index as its page and is not selected, so getSelectedIndex
        // returns -1 until a tab gets selected.
        tabHeader.addTab(tabHeader.newTab().setText(title), n, false);
        PagerAdapter adapter = viewPager.getAdapter();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        // A limit equal to the page count keeps every page instantiated, e.g. 3 tabs give a limit
        // of 3.
        viewPager.setOffscreenPageLimit(contentViews.size());
    }

    public final int getTabCount() {
        return this.tabHeader.getTabCount();
    }

    public final int getSelectedIndex() {
        return this.tabHeader.getSelectedTabPosition();
    }

    public final TabLayout getTabHeader() {
        return this.tabHeader;
    }

    public final ViewPager getViewPager() {
        return this.viewPager;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        NcgLog.infoTagged(this.TAG, "onPageSelected " + position);

        // Skipped when the tab is already selected, as it is when onTabSelected started the page
        // change; this ends the listener loop.
        if (tabHeader.getSelectedTabPosition() != position) {
            TabLayout.Tab tab = tabHeader.getTabAt(position);
            if (tab != null) {
                tab.select();
            }
        }
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {


        NcgLog.infoTagged(this.TAG, new StringBuilder()
                .append("select tab ")
                .append(tab != null ? Integer.valueOf(tab.getPosition()) : null)
                .toString());

        if (tab != null) {
            int index = tab.getPosition();
            // Likewise moves the pager only when it shows a different page, so a selection coming
            // from onPageSelected does not call setCurrentItem again.
            if (viewPager.getCurrentItem() != index) {
                viewPager.setCurrentItem(index, smoothScroll);
            }
            // Per-tab state is kept in the tab's tag. The listener gets initialSelect true only on a tab's
            // first selection. The flag is cleared after the call and stored back on the tab.
            TabState state = tab.getTag() instanceof TabState ? (TabState) tab.getTag() : null;
            OnTabChangeListener tabChangeListener = getOnTabChangeListener();
            if (tabChangeListener != null) {
                tabChangeListener.onTabSelected(index, state != null ? state.initialSelect : true);
            }

            if (state == null) {
                state = new TabState();
            }
            state.initialSelect = false;
            tab.setTag(state);

            // Only pages below the selected index are switched off; later pages keep their last
            // state. Example: selecting index 2 disables pages 0 and 1 and enables page 2.
            if (this.inBottomSheet) {
                int i = 0;

                int n = index;
                while (i < n) {
                    View view = this.contentViews.get(i);
                    setNestedScrollingRecursive(false, view);
                    ++i;
                }

                View selectedView = this.contentViews.get(index);
                setNestedScrollingRecursive(true, selectedView);
            }
        }
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
        NcgLog.infoTagged(this.TAG, new StringBuilder()
                .append("reselect tab ")
                .append(tab != null ? Integer.valueOf(tab.getPosition()) : null)
                .toString());
        if (tab != null) {
            int index = tab.getPosition();
            OnTabChangeListener tabChangeListener = getOnTabChangeListener();
            if (tabChangeListener != null) {
                tabChangeListener.onTabReselected(index);
            }
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        NcgLog.infoTagged(this.TAG, new StringBuilder()
                .append("unselect tab ")
                .append(tab != null ? Integer.valueOf(tab.getPosition()) : null)
                .toString());
        if (tab != null) {
            int index = tab.getPosition();
            OnTabChangeListener tabChangeListener = getOnTabChangeListener();
            if (tabChangeListener != null) {
                tabChangeListener.onTabUnselected(index);
            }
        }
    }

    // Disables nested scrolling on the view tree, tagging views so it can be restored later.
    public final void setNestedScrollingRecursive(boolean enable, View view) {
        boolean nestedEnabled = ViewCompat.isNestedScrollingEnabled(view);
        if (enable) {
            // Re-enabling touches only views tagged by an earlier disable, so views that were off
            // from the start stay off; the tag is not cleared afterwards.
            if (!nestedEnabled) {
                Object tag = view.getTag(R.id.nested_enable);
                if (Boolean.TRUE.equals(tag)) {
                    view.setNestedScrollingEnabled(true);
                }
            }
        } else if (nestedEnabled) {
            view.setNestedScrollingEnabled(false);
            view.setTag(R.id.nested_enable, true);
        }

        // Recurses into every child whatever happened to the parent, so one call covers the whole
        // subtree.
        if (view instanceof ViewGroup) {
            int i = 0;
            int n = ((ViewGroup) view).getChildCount();
            while (i < n) {
                View v = ((ViewGroup) view).getChildAt(i);
                this.setNestedScrollingRecursive(enable, v);
                ++i;
            }
        }
    }

    public final void setInBottomSheetBehavior(boolean inBottomSheetBehavior) {
        this.inBottomSheet = inBottomSheetBehavior;
    }

    public final OnTabChangeListener getOnTabChangeListener() {
        return this.tabChangeListener;
    }

    public final void setOnTabChangeListener(OnTabChangeListener onTabChangeListener) {
        this.tabChangeListener = onTabChangeListener;
    }

    public OnTabChangeListener tabChangeListener;

    /**
     * Each page object is the view itself, so isViewFromObject compares by identity.
     */
    public final class TabPagerAdapter extends PagerAdapter {
        @Override
        public void destroyItem(ViewGroup container, int position, Object obj) {
            // The view leaves the container but stays in contentViews, so it can be instantiated
            // again.
            container.removeView((View) obj);
        }

        @Override
        public int getCount() {
            return contentViews.size();
        }

        @Override
        public int getItemPosition(Object obj) {
            return contentViews.indexOf(obj);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // A view can have only one parent, so it is detached from its current one first;
            // adding it while attached would throw IllegalStateException.
            ViewParent viewParent = contentViews.get(position) != null ? contentViews.get(position).getParent() : null;
            if (viewParent instanceof ViewGroup) {
                ((ViewGroup) viewParent).removeView(contentViews.get(position));
            }
            container.addView(contentViews.get(position));
            return contentViews.get(position);
        }

        @Override
        public boolean isViewFromObject(View view, Object obj) {
            return view == obj;
        }
    }

    public interface OnTabChangeListener {

        void onTabSelected(int position, boolean initialSelect);

        void onTabReselected(int position);

        void onTabUnselected(int position);
    }

    /**
     * Stored as each tab's tag by onTabSelected; a tab without one has never been selected.
     */
    public final class TabState {

        public boolean initialSelect = true;
    }
}
