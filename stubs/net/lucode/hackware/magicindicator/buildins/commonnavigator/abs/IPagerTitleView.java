/*
 * Stand-in for MagicIndicator: a tab title in CommonNavigator (a View). It is told when its page
 * is selected or deselected, and how far its page is entered or left during a swipe.
 */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

public interface IPagerTitleView {

    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);

    void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight);

    void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight);
}
