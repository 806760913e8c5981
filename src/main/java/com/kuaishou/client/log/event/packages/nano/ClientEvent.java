package com.kuaishou.client.log.event.packages.nano;

/**
 * The same event packages under the client.log package name. The messages are inherited from
 * {@link com.kuaishou.protobuf.log.event.nano.ClientEvent}, so ClientEvent.ElementPackage here is
 * that class.
 */
public interface ClientEvent extends com.kuaishou.protobuf.log.event.nano.ClientEvent {
}
