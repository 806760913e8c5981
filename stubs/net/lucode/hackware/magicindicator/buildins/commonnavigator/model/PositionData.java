/*
 * Stand-in for MagicIndicator: where a tab title lies in the navigator: its left and right edges and
 * those of its text.
 */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.model;

public class PositionData {

    public int mLeft;
    public int mRight;
    public int mContentLeft;
    public int mContentRight;

    public int horizontalCenter() {
        return (mLeft + mRight) / 2;
    }
}
