/*
 * Protobuf nano messages for a user action: UrlPackage describes a page and ElementPackage an
 * element. TaskEvent joins a type, status, operation and session with the current and referring
 * page and element, and EventPackage wraps one TaskEvent. When writing, the outer message emits
 * each present nested message with a length prefix taken from that message's
 * computeSerializedSize. When reading, mergeFrom reads tags until the input ends and creates
 * nested instances the first time their field is seen. Fields equal to their defaults (0, "" or
 * null) are not written, so they read back as defaults, and an explicitly set default cannot be
 * told from an unset one.
 */
package com.kuaishou.protobuf.log.event.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * User action events: the page (url package), the element acted on and the task event.
 */
public interface ClientEvent {
  /**
   * The page an event happened on: page name, its params, page type code and identity.
   */
  public static final class UrlPackage extends MessageNano {
    /**
     * <code>optional string page = 1;</code>
     */
    public String page;
    /**
     * <code>optional string params = 2;</code>
     */
    public String params;
    /**
     * <code>optional int32 page_type = 3;</code>
     */
    public int pageType;
    /**
     * <code>optional string identity = 4;</code>
     */
    public String identity;

    public UrlPackage() {
      super();
      clear();
    }

    /**
     * String fields start as "" rather than null because writeTo and computeSerializedSize call
     * equals on them. Assigning null to any of them makes both methods throw NullPointerException.
     */
    public final UrlPackage clear() {
      page = "";
      params = "";
      pageType = 0;
      identity = "";
      cachedSize = -1;
      return this;
    }

    @Override
    public final void writeTo(CodedOutputByteBufferNano output) throws IOException {
      // Empty strings and a zero pageType are omitted; a reader then gets the same values from
      // clear().
      if (!this.page.equals("")) {
        output.writeString(1, this.page);
      }
      if (!this.params.equals("")) {
        output.writeString(2, this.params);
      }
      // A negative pageType is written as a ten-byte sign-extended varint, so -1 costs 11 bytes
      // with its tag, while 1 costs 2.
      if (this.pageType != 0) {
        output.writeInt32(3, this.pageType);
      }
      if (!this.identity.equals("")) {
        output.writeString(4, this.identity);
      }
      super.writeTo(output);
    }

    @Override
    public final int computeSerializedSize() {
      int size = super.computeSerializedSize();
      // Each condition mirrors one in writeTo. If they diverge, an enclosing TaskEvent writes a
      // wrong length prefix and the fields after it are misread.
      if (!this.page.equals("")) {
        // computeStringSize counts the tag, the length varint and the UTF-8 bytes: page "home"
        // gives 1 + 1 + 4 = 6.
        size += CodedOutputByteBufferNano.computeStringSize(1, this.page);
      }
      if (!this.params.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(2, this.params);
      }
      if (this.pageType != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(3, this.pageType);
      }
      if (!this.identity.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(4, this.identity);
      }
      return size;
    }

    @Override
    public final UrlPackage mergeFrom(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          // Tags are (field << 3) | wire type: 10, 18 and 34 are the strings 1, 2 and 4 (type 2),
          // and 24 is the varint field 3 (type 0).
          case 10: {
            this.page = input.readString();
            break;
          }
          case 18: {
            this.params = input.readString();
            break;
          }
          case 24: {
            this.pageType = input.readInt32();
            break;
          }
          case 34: {
            this.identity = input.readString();
            break;
          }
          default: {
            if (!WireFormatNano.parseUnknownField(input, tag)) {
              return this;
            }
            break;
          }
        }
      }
    }

    public static UrlPackage parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new UrlPackage(), data);
    }

    public static UrlPackage parseFrom(CodedInputByteBufferNano input) throws IOException {
      return new UrlPackage().mergeFrom(input);
    }
  }

  /**
   * The element acted on. action holds an ElementAction as JSON; name and type name the
   * element.
   */
  public static final class ElementPackage extends MessageNano {
    /**
     * <code>optional string action = 1;</code>
     */
    public String action;
    /**
     * <code>optional string name = 2;</code>
     */
    public String name;
    /**
     * <code>optional int32 type = 3;</code>
     */
    public int type;

    public ElementPackage() {
      super();
      clear();
    }

    public final ElementPackage clear() {
      action = "";
      name = "";
      type = 0;
      cachedSize = -1;
      return this;
    }

    @Override
    public final void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (!this.action.equals("")) {
        output.writeString(1, this.action);
      }
      if (!this.name.equals("")) {
        output.writeString(2, this.name);
      }
      // A type of 0 is never written, so a parsed ElementPackage with type 0 may have had the
      // field absent or explicitly zero.
      if (this.type != 0) {
        output.writeInt32(3, this.type);
      }
      super.writeTo(output);
    }

    @Override
    public final int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (!this.action.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(1, this.action);
      }
      if (!this.name.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(2, this.name);
      }
      if (this.type != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(3, this.type);
      }
      return size;
    }

    @Override
    public final ElementPackage mergeFrom(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          case 10: {
            // Each readString replaces the previous value, so if field 1 repeats, the last
            // occurrence wins.
            this.action = input.readString();
            break;
          }
          case 18: {
            this.name = input.readString();
            break;
          }
          case 24: {
            this.type = input.readInt32();
            break;
          }
          default: {
            if (!WireFormatNano.parseUnknownField(input, tag)) {
              return this;
            }
            break;
          }
        }
      }
    }

    /**
     * Throws InvalidProtocolBufferNanoException when data is truncated or malformed.
     */
    public static ElementPackage parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new ElementPackage(), data);
    }

    public static ElementPackage parseFrom(CodedInputByteBufferNano input) throws IOException {
      return new ElementPackage().mergeFrom(input);
    }
  }

  /**
   * One user task on an element of a page, with the page and element it came from.
   * contentPackage holds a ContentPackage as JSON.
   */
  public static final class TaskEvent extends MessageNano {
    /**
     * <code>optional int32 type = 1;</code>
     */
    public int type;
    /**
     * <code>optional int32 status = 2;</code>
     */
    public int status;
    /**
     * <code>optional int32 operation_type = 3;</code>
     */
    public int operationType;
    /**
     * <code>optional int32 operation_direction = 4;</code>
     */
    public int operationDirection;
    /**
     * <code>optional string session_id = 5;</code>
     */
    public String sessionId;
    /**
     * <code>optional UrlPackage url_package = 6;</code>
     */
    public UrlPackage urlPackage;
    /**
     * <code>optional ElementPackage element_package = 7;</code>
     */
    public ElementPackage elementPackage;
    /**
     * <code>optional string content_package = 8;</code>
     */
    public String contentPackage;
    /**
     * <code>optional UrlPackage refer_url_package = 9;</code>
     */
    public UrlPackage referUrlPackage;
    /**
     * <code>optional ElementPackage refer_element_package = 10;</code>
     */
    public ElementPackage referElementPackage;

    public TaskEvent() {
      super();
      clear();
    }

    /**
     * Nested packages reset to null, meaning absent, while strings reset to "". Callers must
     * create urlPackage and the other nested packages before filling them in.
     */
    public final TaskEvent clear() {
      type = 0;
      status = 0;
      operationType = 0;
      operationDirection = 0;
      sessionId = "";
      urlPackage = null;
      elementPackage = null;
      contentPackage = "";
      referUrlPackage = null;
      referElementPackage = null;
      cachedSize = -1;
      return this;
    }

    @Override
    public final void writeTo(CodedOutputByteBufferNano output) throws IOException {
      // The four int32 fields 1 to 4 come first. Each nested package is written only when
      // non-null, as its tag, a length from its own computeSerializedSize, and then its bytes.
      if (this.type != 0) {
        output.writeInt32(1, this.type);
      }
      if (this.status != 0) {
        output.writeInt32(2, this.status);
      }
      if (this.operationType != 0) {
        output.writeInt32(3, this.operationType);
      }
      if (this.operationDirection != 0) {
        output.writeInt32(4, this.operationDirection);
      }
      if (!this.sessionId.equals("")) {
        output.writeString(5, this.sessionId);
      }
      if (this.urlPackage != null) {
        output.writeMessage(6, this.urlPackage);
      }
      if (this.elementPackage != null) {
        output.writeMessage(7, this.elementPackage);
      }
      // contentPackage is a string field (wire type 2), not a nested message, so its text is
      // copied as is and never parsed here.
      if (!this.contentPackage.equals("")) {
        output.writeString(8, this.contentPackage);
      }
      // Fields 9 and 10 reuse the UrlPackage and ElementPackage types but hold separate instances
      // from fields 6 and 7.
      if (this.referUrlPackage != null) {
        output.writeMessage(9, this.referUrlPackage);
      }
      if (this.referElementPackage != null) {
        output.writeMessage(10, this.referElementPackage);
      }
      super.writeTo(output);
    }

    @Override
    public final int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (this.type != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(1, this.type);
      }
      if (this.status != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(2, this.status);
      }
      if (this.operationType != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(3, this.operationType);
      }
      if (this.operationDirection != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(4, this.operationDirection);
      }
      if (!this.sessionId.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(5, this.sessionId);
      }
      // For a urlPackage holding only page "home", computeMessageSize(6, ...) is 1 tag byte + 1
      // length byte + 6 body bytes = 8.
      if (this.urlPackage != null) {
        size += CodedOutputByteBufferNano.computeMessageSize(6, this.urlPackage);
      }
      if (this.elementPackage != null) {
        size += CodedOutputByteBufferNano.computeMessageSize(7, this.elementPackage);
      }
      if (!this.contentPackage.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(8, this.contentPackage);
      }
      if (this.referUrlPackage != null) {
        size += CodedOutputByteBufferNano.computeMessageSize(9, this.referUrlPackage);
      }
      if (this.referElementPackage != null) {
        // Field 10 still fits a one-byte tag, 82, since tag values below 128 take one varint byte.
        size += CodedOutputByteBufferNano.computeMessageSize(10, this.referElementPackage);
      }
      return size;
    }

    @Override
    public final TaskEvent mergeFrom(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          // Tags 8, 16, 24 and 32 are the varint fields 1 to 4. Tags 42 and 66 are the string
          // fields 5 and 8, and 50, 58, 74 and 82 are the nested messages 6, 7, 9 and 10.
          case 8: {
            this.type = input.readInt32();
            break;
          }
          case 16: {
            this.status = input.readInt32();
            break;
          }
          case 24: {
            this.operationType = input.readInt32();
            break;
          }
          case 32: {
            this.operationDirection = input.readInt32();
            break;
          }
          case 42: {
            this.sessionId = input.readString();
            break;
          }
          case 50: {
            // The instance is created on first sight and then reused, so two occurrences of field
            // 6 merge field by field into one UrlPackage instead of the second replacing the
            // first.
            if (this.urlPackage == null) {
              this.urlPackage = new UrlPackage();
            }
            input.readMessage(this.urlPackage);
            break;
          }
          case 58: {
            if (this.elementPackage == null) {
              this.elementPackage = new ElementPackage();
            }
            input.readMessage(this.elementPackage);
            break;
          }
          case 66: {
            this.contentPackage = input.readString();
            break;
          }
          case 74: {
            // Kept apart from urlPackage: field 9 never writes into the instance used for field 6.
            if (this.referUrlPackage == null) {
              this.referUrlPackage = new UrlPackage();
            }
            input.readMessage(this.referUrlPackage);
            break;
          }
          case 82: {
            if (this.referElementPackage == null) {
              this.referElementPackage = new ElementPackage();
            }
            input.readMessage(this.referElementPackage);
            break;
          }
          default: {
            if (!WireFormatNano.parseUnknownField(input, tag)) {
              return this;
            }
            break;
          }
        }
      }
    }

    public static TaskEvent parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new TaskEvent(), data);
    }

    public static TaskEvent parseFrom(CodedInputByteBufferNano input) throws IOException {
      return new TaskEvent().mergeFrom(input);
    }
  }

  /**
   * Wraps the task event of a report event.
   */
  public static final class EventPackage extends MessageNano {
    /**
     * <code>optional TaskEvent task_event = 1;</code>
     */
    public TaskEvent taskEvent;

    public EventPackage() {
      super();
      clear();
    }

    public final EventPackage clear() {
      taskEvent = null;
      cachedSize = -1;
      return this;
    }

    @Override
    public final void writeTo(CodedOutputByteBufferNano output) throws IOException {
      // An EventPackage whose taskEvent is null serializes to zero bytes.
      if (this.taskEvent != null) {
        output.writeMessage(1, this.taskEvent);
      }
      super.writeTo(output);
    }

    @Override
    public final int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (this.taskEvent != null) {
        size += CodedOutputByteBufferNano.computeMessageSize(1, this.taskEvent);
      }
      return size;
    }

    @Override
    public final EventPackage mergeFrom(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          case 10: {
            // Reuses an existing taskEvent, so mergeFrom on a populated EventPackage updates only
            // the task fields present in the input.
            if (this.taskEvent == null) {
              this.taskEvent = new TaskEvent();
            }
            input.readMessage(this.taskEvent);
            break;
          }
          default: {
            if (!WireFormatNano.parseUnknownField(input, tag)) {
              return this;
            }
            break;
          }
        }
      }
    }

    public static EventPackage parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new EventPackage(), data);
    }

    /**
     * Reads until the input yields tag 0, so the input must hold only this message. When it is
     * nested, a parent reads it through readMessage instead.
     */
    public static EventPackage parseFrom(CodedInputByteBufferNano input) throws IOException {
      return new EventPackage().mergeFrom(input);
    }
  }
}
