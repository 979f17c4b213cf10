package app.core;

import androidx.viewpager.widget.ViewPager;

/** A ViewPager page listener for callers that only want onPageSelected. */
public abstract class SimplePageChangeListener implements ViewPager.OnPageChangeListener {
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
