/*
 * Forwards ViewPager page selections to the key selector's page controller. Scroll offsets and
 * scroll-state changes are ignored, so the controller hears only about a settled page.
 */
package app.mini.menu;

import androidx.viewpager.widget.ViewPager;

import com.netease.android.zennorio.gaming.view.menu.KeySelectorView;

public class MenuPageChangeListener implements ViewPager.OnPageChangeListener {

    public final KeySelectorView.PageController menu;
    public MenuPageChangeListener(KeySelectorView.PageController menu) {
        this.menu = menu;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // The zero-based index of the newly selected page is passed on unchanged.
        menu.selectPage(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
