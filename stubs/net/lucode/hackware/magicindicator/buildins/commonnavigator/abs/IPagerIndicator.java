// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator, not served): a small tab strip.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.view.View;

import java.util.List;

/** The mark under or behind the selected title; implementations are Views laid over the titles. */
public interface IPagerIndicator {
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);

    /** The title views, in the indicator's own coordinates. */
    void onPositionDataProvide(List<View> titleViews);
}
