/*
 * Carries the channel id that ChannelNoteStat adds to note batches.
 */
package com.obvovan.doutian.stat.params;

public final class ChannelParam {

    public String channelId;

}
