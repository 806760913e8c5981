package com.kuaishou.client.log.packages.nano;

/**
 * The same base packages under the client.log package name. The messages are inherited from
 * {@link com.kuaishou.protobuf.log.nano.ClientBase}, so ClientBase.ApplicationPackage here is that
 * class.
 */
public interface ClientBase extends com.kuaishou.protobuf.log.nano.ClientBase {
}
