/*
 * Builds Task values through chained setters, with action as the only property build requires.
 * Setters write builder fields; setAction also removes ACTION from pendingProperties, and build
 * throws until that set is empty, then copies all eight fields into a TaskValue. Unset ints
 * default to 0 and unset realtime to false, which a built task cannot tell apart from values set
 * explicitly. TaskValue supplies equality, hashing and toString over the same fields.
 */
package com.kwai.kanas.interfaces;

import android.os.Bundle;

import com.google.common.base.Joiner;
import com.google.common.base.Preconditions;

import java.util.EnumSet;
import java.util.Objects;

abstract class Task_Builder {

  /**
   * Only action is tracked; its toString returns the field name so failure messages list fields.
   */
  enum Property {
    ACTION("action"),
    ;

    private final String name;

    Property(String name) {
      this.name = name;
    }

    @Override
    public final String toString() {
      return this.name;
    }
  }

  /**
   * skipNulls lets toString omit params, sessionId and details when they are null.
   */
  private static final Joiner JOINER = Joiner.on(", ").skipNulls();
  private String action;
  private Bundle params = null;
  /**
   * type, status and operationType are not required, so a task built without their setters carries
   * 0 for each.
   */
  private int type;
  private int status;
  private int operationType;
  private String sessionId = null;
  private String details = null;
  private boolean realtime;
  // Required properties that have not been set yet
  private final EnumSet<Property> pendingProperties = EnumSet.allOf(Property.class);

  Task_Builder() {
  }

  public Task.TaskBuilder setAction(String action) {
    this.action = Preconditions.checkNotNull(action);
    this.pendingProperties.remove(Property.ACTION);
    // Returns this as the concrete Task.TaskBuilder so calls chain; the cast fails if the runtime
    // object is another subclass.
    return (Task.TaskBuilder) this;
  }

  /**
   * Accepts null, and a null here is left out of toString and matched only by another null in
   * equals.
   */
  public Task.TaskBuilder setParams(Bundle params) {
    this.params = params;
    return (Task.TaskBuilder) this;
  }

  public Task.TaskBuilder setType(int type) {
    this.type = type;
    return (Task.TaskBuilder) this;
  }

  public Task.TaskBuilder setStatus(int status) {
    this.status = status;
    return (Task.TaskBuilder) this;
  }

  public Task.TaskBuilder setOperationType(int operationType) {
    this.operationType = operationType;
    return (Task.TaskBuilder) this;
  }

  public Task.TaskBuilder setRealtime(boolean realtime) {
    this.realtime = realtime;
    return (Task.TaskBuilder) this;
  }

  /**
   * checkState receives whether action was set and a message naming it if not. The builder can build
   * again, and each result is an independent snapshot.
   */
  public Task build() {
    // Example: building before setAction throws IllegalStateException with "Not set: [action]".
    Preconditions.checkState(this.pendingProperties.isEmpty(), "Not set: %s", this.pendingProperties);
    return new TaskValue(this);
  }

  static final class TaskValue implements Task {
    private final String action;
    private final Bundle params;
    private final int type;
    private final int status;
    private final int operationType;
    private final String sessionId;
    private final String details;
    private final boolean realtime;

    /**
     * The Bundle is shared with the builder and the caller, not copied.
     */
    private TaskValue(Task_Builder builder) {
      this.action = builder.action;
      this.params = builder.params;
      this.type = builder.type;
      this.status = builder.status;
      this.operationType = builder.operationType;
      this.sessionId = builder.sessionId;
      this.details = builder.details;
      this.realtime = builder.realtime;
    }

    @Override
    public final String getAction() {
      return action;
    }

    @Override
    public final Bundle getParams() {
      return params;
    }

    @Override
    public final int getType() {
      return type;
    }

    @Override
    public final int getStatus() {
      return status;
    }

    @Override
    public final int getOperationType() {
      return operationType;
    }

    @Override
    public final String getSessionId() {
      return sessionId;
    }

    @Override
    public final String getDetails() {
      return details;
    }

    @Override
    public final boolean isRealtime() {
      return realtime;
    }

    @Override
    public final boolean equals(Object o) {
      if (o instanceof TaskValue) {
        TaskValue that = (TaskValue) o;
        // action can be compared without a null check because build demands it and setAction
        // rejects null; params, sessionId and details are compared null-safely, and the int and
        // boolean fields use ==.
        return (this.action.equals(that.action))
            && ((this.params == that.params) || (this.params != null && this.params.equals(that.params)))
             && (this.type == that.type)
             && (this.status == that.status)
             && (this.operationType == that.operationType)
            && ((this.sessionId == that.sessionId) || (this.sessionId != null && this.sessionId.equals(that.sessionId)))
            && ((this.details == that.details) || (this.details != null && this.details.equals(that.details)))
             && (this.realtime == that.realtime);
      }
      return false;
    }

    @Override
    public final int hashCode() {
      // Hashes the same fields as equals in the same order, so equal tasks give equal hash codes.
      return Objects.hash(this.action, this.params, this.type, this.status, this.operationType, this.sessionId, this.details, this.realtime);
    }

    @Override
    public final String toString() {
      return new StringBuilder("Task{")
          .append(JOINER.join("action=" + action,
              this.params != null ? "params=" + params : null,
              "type=" + type,
              "status=" + status,
              "operationType=" + operationType,
              this.sessionId != null ? "sessionId=" + sessionId : null,
              this.details != null ? "details=" + details : null,
              "realtime=" + realtime))
          .append("}")
          .toString();
    }
  }

}
