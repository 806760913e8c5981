/*
 * Collects an Element's fields through chained setters and turns them into an ElementValue with
 * final fields once action, the one required property, has been supplied. A required setter stores
 * its value and removes its Property from pendingProperties, and build only proceeds when that set
 * is empty. The value class defines equality, hashing and a compact toString over the same four
 * fields.
 */
package com.kwai.kanas.interfaces;

import android.os.Bundle;

import com.google.common.base.Joiner;
import com.google.common.base.Preconditions;

import java.util.EnumSet;
import java.util.Objects;

abstract class Element_Builder {

  /**
   * Lists only the properties build insists on; toString yields the field name so a failure
   * message reads as a list of fields.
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
   * Used by toString; skipNulls drops entries passed as null, so optional fields left null vanish
   * from the output instead of printing as null.
   */
  private static final Joiner JOINER = Joiner.on(", ").skipNulls();
  private String action;
  private Bundle params = null;
  private String details = null;
  private boolean realtime;
  // Required properties that have not been set yet
  private final EnumSet<Property> pendingProperties = EnumSet.allOf(Property.class);

  Element_Builder() {
  }

  public Element.ElementBuilder setAction(String action) {
    this.action = Preconditions.checkNotNull(action);
    this.pendingProperties.remove(Property.ACTION);
    // The cast only succeeds when the concrete object is an Element.ElementBuilder, which lets
    // setters chain on the subclass type.
    return (Element.ElementBuilder) this;
  }

  public Element.ElementBuilder setParams(Bundle params) {
    this.params = params;
    return (Element.ElementBuilder) this;
  }

  public Element.ElementBuilder setRealtime(boolean realtime) {
    this.realtime = realtime;
    return (Element.ElementBuilder) this;
  }

  /**
   * checkState receives whether the pending set is empty and a message naming the unset entries. Each
   * call copies the current fields into a new value, so later setter calls leave values already
   * built unchanged.
   */
  public Element build() {
    // With action unset the failure is an IllegalStateException reading "Not set: [action]", since
    // the set prints each Property by its name.
    Preconditions.checkState(this.pendingProperties.isEmpty(), "Not set: %s", this.pendingProperties);
    return new ElementValue(this);
  }

  static final class ElementValue implements Element {
    private final String action;
    private final Bundle params;
    private final String details;
    private final boolean realtime;

    private ElementValue(Element_Builder builder) {
      this.action = builder.action;
      this.params = builder.params;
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
    public final String getDetails() {
      return details;
    }

    @Override
    public final boolean isRealtime() {
      return realtime;
    }

    @Override
    public final boolean equals(Object o) {
      if (o instanceof ElementValue) {
        ElementValue that = (ElementValue) o;
        // action needs no null guard because build only runs after setAction stored a value, and
        // setAction rejects null; params and details may be null, so two nulls count as equal.
        return (this.action.equals(that.action))
            && ((this.params == that.params) || (this.params != null && this.params.equals(that.params)))
            && ((this.details == that.details) || (this.details != null && this.details.equals(that.details)))
             && (this.realtime == that.realtime);
      }
      return false;
    }

    @Override
    public final int hashCode() {
      return Objects.hash(this.action, this.params, this.details, this.realtime);
    }

    @Override
    public final String toString() {
      return new StringBuilder("Element{")
          .append(JOINER.join("action=" + action,
              this.params != null ? "params=" + params : null,
              this.details != null ? "details=" + details : null,
              "realtime=" + realtime))
          .append("}")
          .toString();
    }
  }

}
