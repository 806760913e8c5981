/*
 * Stand-in for the KSY media player: running totals of play time (ms) at 0.75x (down), 1.25x (up1)
 * and 1.5x (up2).
 */
package com.ksyun.media.player.misc;

public class SpeedChangeStat {

    public long downDuration;
    public long up1Duration;
    public long up2Duration;

    public void clear() {
        downDuration = 0L;
        up1Duration = 0L;
        up2Duration = 0L;
    }
}
