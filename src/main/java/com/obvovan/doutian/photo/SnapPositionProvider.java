package com.obvovan.doutian.photo;

/**
 * Provides snap position when fling ends
 * @see SnappyRecyclerView
 */
public interface SnapPositionProvider {
    /**
     * Returns Snapping position when fling velocity is specified
     * @param velocityX Horizontal Fling velocity
     * @param velocityY Vertical Fling velocity
     * @return Target position to snap
     */
    int getSnapPositionForFling(int velocityX, int velocityY);

    /**
     * Returns snapping position when no fling is detected.
     * This is called to adjust scroll after action up or cancel is detected
     * @return Target position to snap
     */
    int findSnapPosition();
}
