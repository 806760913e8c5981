/*
 * Stand-in for the KSY media player: only the speed statistics that SpeedChangeMetric reads. This
 * stand-in plays nothing, so its totals stay as they are (zero).
 */
package com.ksyun.media.player;

import com.ksyun.media.player.misc.SpeedChangeStat;

public class KSYMediaPlayer {

    private final SpeedChangeStat speedChangeTotals = new SpeedChangeStat();

    /** A copy of the running totals of play time at each changed speed. */
    public SpeedChangeStat getSpeedChangeInfo() {
        SpeedChangeStat copy = new SpeedChangeStat();
        copy.downDuration = speedChangeTotals.downDuration;
        copy.up1Duration = speedChangeTotals.up1Duration;
        copy.up2Duration = speedChangeTotals.up2Duration;
        return copy;
    }
}
