// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator, not served): a small tab strip.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

/** A title in the strip; implementations are Views. */
public interface IPagerTitleView {
    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);
}
