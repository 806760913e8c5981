/*
 * Builds Page values: chained setters fill the builder, name is the single required property, and
 * build checks pendingProperties before copying every field into a PageValue. actionType and
 * status are boxed Integers whose setters reject null yet are not required, so a built page may
 * hold null for them. PageValue compares, hashes and prints the same six fields.
 */
package com.kwai.kanas.interfaces;

import android.os.Bundle;

import com.google.common.base.Joiner;
import com.google.common.base.Preconditions;

import java.util.EnumSet;
import java.util.Objects;

abstract class Page_Builder {

  /**
   * Only name is tracked; toString gives the field name used in build's failure message.
   */
  enum Property {
    NAME("name"),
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
   * toString passes null for unset params, details and createDuration, and skipNulls drops those
   * entries.
   */
  private static final Joiner JOINER = Joiner.on(", ").skipNulls();
  private String name;
  private Bundle params = null;
  private String details = null;
  /**
   * Boxed, so an unset value is null rather than 0; both stay null until their setters run.
   */
  private Integer actionType;
  private Integer status;
  private Long createDuration = null;
  // Required properties that have not been set yet
  private final EnumSet<Property> pendingProperties = EnumSet.allOf(Property.class);

  Page_Builder() {
  }

  public Page.PageBuilder setName(String name) {
    this.name = Preconditions.checkNotNull(name);
    this.pendingProperties.remove(Property.NAME);
    // The cast succeeds only when the runtime object is a Page.PageBuilder, giving chained calls
    // the subclass type.
    return (Page.PageBuilder) this;
  }

  public Page.PageBuilder setParams(Bundle params) {
    this.params = params;
    return (Page.PageBuilder) this;
  }

  public Page.PageBuilder setActionType(Integer actionType) {
    // checkNotNull throws NullPointerException on null and otherwise returns its argument, so
    // setActionType(null) fails rather than clearing the field.
    this.actionType = Preconditions.checkNotNull(actionType);
    return (Page.PageBuilder) this;
  }

  public Page.PageBuilder setStatus(Integer status) {
    this.status = Preconditions.checkNotNull(status);
    return (Page.PageBuilder) this;
  }

  /**
   * checkState receives whether name was set and a message naming it if not. Each call builds a fresh
   * snapshot of the current fields.
   */
  public Page build() {
    // Example: a builder given only params fails with "Not set: [name]".
    Preconditions.checkState(this.pendingProperties.isEmpty(), "Not set: %s", this.pendingProperties);
    return new PageValue(this);
  }

  static final class PageValue implements Page {
    private final String name;
    private final Bundle params;
    private final String details;
    private final Integer actionType;
    private final Integer status;
    private final Long createDuration;

    private PageValue(Page_Builder builder) {
      this.name = builder.name;
      this.params = builder.params;
      this.details = builder.details;
      this.actionType = builder.actionType;
      this.status = builder.status;
      this.createDuration = builder.createDuration;
    }

    @Override
    public final String getName() {
      return name;
    }

    @Override
    public final Bundle getParams() {
      return params;
    }

    @Override
    public final String getDetails() {
      return details;
    }

    @Override
    public final Integer getActionType() {
      return actionType;
    }

    @Override
    public final Integer getStatus() {
      return status;
    }

    @Override
    public final Long getCreateDuration() {
      return createDuration;
    }

    @Override
    public final boolean equals(Object o) {
      if (o instanceof PageValue) {
        PageValue that = (PageValue) o;
        // name is dereferenced directly because build guarantees it was set and setName rejects
        // null; the optional fields use null-safe comparisons, treating two nulls as equal.
        return (this.name.equals(that.name))
            && ((this.params == that.params) || (this.params != null && this.params.equals(that.params)))
            && ((this.details == that.details) || (this.details != null && this.details.equals(that.details)))
            && (Objects.equals(this.actionType, that.actionType))
            && (Objects.equals(this.status, that.status))
            && ((this.createDuration == that.createDuration) || (this.createDuration != null && this.createDuration.equals(that.createDuration)));
      }
      return false;
    }

    @Override
    public final int hashCode() {
      return Objects.hash(this.name, this.params, this.details, this.actionType, this.status, this.createDuration);
    }

    @Override
    public final String toString() {
      // actionType and status are always printed, as "actionType=null" when unset, whereas null
      // params, details and createDuration are left out.
      return new StringBuilder("Page{")
          .append(JOINER.join("name=" + name,
              this.params != null ? "params=" + params : null,
              this.details != null ? "details=" + details : null,
              "actionType=" + actionType,
              "status=" + status,
              this.createDuration != null ? "createDuration=" + createDuration : null))
          .append("}")
          .toString();
    }
  }

}
