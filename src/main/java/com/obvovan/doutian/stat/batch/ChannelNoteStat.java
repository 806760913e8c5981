/*
 * Note batcher that tags every reported note batch with the channel id of the last ChannelParam
 * passed to ignore.
 */
package com.obvovan.doutian.stat.batch;

import com.obvovan.doutian.stat.params.ChannelParam;

import java.util.HashMap;

/**
 * 把传过来的 ChannelId 加进参数里
 */
public final class ChannelNoteStat extends NoteBatcher {

    private ChannelParam channelParam;

    @Override
    public final void ignore(Object o) {
        if (o instanceof ChannelParam) {
            channelParam = (ChannelParam) o;
        }
        if (channelParam != null) {
            if (extraParams == null) {
                extraParams = new HashMap<>();
            }
            extraParams.put("channel_id", channelParam.channelId);
        }
    }
}
