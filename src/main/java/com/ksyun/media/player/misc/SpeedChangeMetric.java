/*
 * Converts the player's speed-change durations into a JSON report for each reporting interval.
 * Each getSpeedChangeJson call reads the player's current totals, subtracts the totals saved at
 * the previous call, saves the new totals, and writes the differences plus the remaining time at
 * normal speed. clear resets the saved baseline.
 */
package com.ksyun.media.player.misc;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.ksyun.media.player.KSYMediaPlayer;

import org.json.JSONException;
import org.json.JSONObject;

public class SpeedChangeMetric {
    private KSYMediaPlayer mKsyMediaPlayer;
    /**
     * Totals seen at the previous report; starts as a fresh stat.
     */
    private SpeedChangeStat mLastSpeedChangeInfo = new SpeedChangeStat();
    /**
     * Keys are used by position: 0 for downDuration, 1 for up1Duration, 2 for up2Duration and 3
     * for the computed normal-speed time.
     */
    private static final String[] SPEED_CHANGE_FIELDS = {"0.75x", "1.25x", "1.50x", "1.00x"};

    public SpeedChangeMetric(KSYMediaPlayer player) {
        mKsyMediaPlayer = player;
    }

    private void update(SpeedChangeStat speedChangeStat) {
        mLastSpeedChangeInfo.downDuration = speedChangeStat.downDuration;
        mLastSpeedChangeInfo.up1Duration = speedChangeStat.up1Duration;
        mLastSpeedChangeInfo.up2Duration = speedChangeStat.up2Duration;
    }

    /**
     * For example, a saved downDuration of 3000 and a current one of 5000 give 2000 for this
     * interval.
     */
    private SpeedChangeStat getSpeedChangeStatDelta(SpeedChangeStat speedChangeStat) {
        SpeedChangeStat statDelta = new SpeedChangeStat();
        statDelta.downDuration = speedChangeStat.downDuration - mLastSpeedChangeInfo.downDuration;
        statDelta.up1Duration = speedChangeStat.up1Duration - mLastSpeedChangeInfo.up1Duration;
        statDelta.up2Duration = speedChangeStat.up2Duration - mLastSpeedChangeInfo.up2Duration;

        return statDelta;
    }

    /**
     * sinceLastReport must use the same unit as the durations. For example, 10000 with deltas of
     * 2000, 1000 and 0 gives 7000 under the normal-speed key.
     */
    private JSONObject makeSpeedChangeJson(SpeedChangeStat speedChangeStat, long sinceLastReport) {
        JSONObject result = new JSONObject();
        try {
            result.put(SPEED_CHANGE_FIELDS[0], speedChangeStat.downDuration);
            result.put(SPEED_CHANGE_FIELDS[1], speedChangeStat.up1Duration);
            result.put(SPEED_CHANGE_FIELDS[2], speedChangeStat.up2Duration);

            // time played at normal speed is whatever remains of the interval
            long normalDuration = sinceLastReport - speedChangeStat.downDuration
                    - speedChangeStat.up1Duration - speedChangeStat.up2Duration;
            result.put(SPEED_CHANGE_FIELDS[3], normalDuration);
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }
        return result;
    }

    public JSONObject getSpeedChangeJson(long sinceLastReport) {
        JSONObject jsonObject;
        SpeedChangeStat speedChangeStat = mKsyMediaPlayer.getSpeedChangeInfo();
        SpeedChangeStat speedChangeStatGap = getSpeedChangeStatDelta(speedChangeStat);
        // The baseline is replaced only after the delta is taken; doing it first would make every
        // delta zero.
        update(speedChangeStat);
        jsonObject = makeSpeedChangeJson(speedChangeStatGap, sinceLastReport);

        return jsonObject;
    }

    /**
     * Only the baseline is reset, so the next report counts the player's full totals as its delta.
     */
    public void clear() {
        mLastSpeedChangeInfo.clear();
    }
}
