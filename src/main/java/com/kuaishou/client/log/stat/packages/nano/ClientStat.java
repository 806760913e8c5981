package com.kuaishou.client.log.stat.packages.nano;

/**
 * The same stat packages under the client.log package name. The messages are inherited from
 * {@link com.kuaishou.protobuf.log.stat.nano.ClientStat}, so ClientStat.DeviceStatEvent here is
 * that class.
 */
public interface ClientStat extends com.kuaishou.protobuf.log.stat.nano.ClientStat {
}
