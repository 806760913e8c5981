package com.kwai.kanas.interfaces;

import android.os.Bundle;

/**
 * A task the user did, logged by action name with its parameters, type, status and operation;
 * a realtime task is sent at once instead of with the next batch.
 */
public interface Task {
    String getAction();

    Bundle getParams();

    int getType();

    int getStatus();

    int getOperationType();

    String getSessionId();

    String getDetails();

    boolean isRealtime();

    final class TaskBuilder extends Task_Builder {
        public TaskBuilder() {
        }
    }
}
