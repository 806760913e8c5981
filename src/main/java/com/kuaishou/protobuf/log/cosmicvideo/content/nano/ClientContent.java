/*
 * Protobuf nano messages for an event's content: ContentPackage holds at most one nested
 * UserPackage, which carries a single author flag. Both messages serialize with writeTo, and
 * computeSerializedSize must predict writeTo's output using the same presence checks. Both parse
 * with mergeFrom, which reads tagged fields until the input ends. The parseFrom methods create a
 * fresh instance and merge into it.
 */
package com.kuaishou.protobuf.log.cosmicvideo.content.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * Content packages attached to element events.
 */
public interface ClientContent {
  /**
   * Wraps the user package of an event.
   */
  public static final class ContentPackage extends MessageNano {
    /**
     * <code>optional UserPackage user_package = 1;</code>
     */
    public UserPackage userPackage;

    /**
     * Relies on clear() to set every field to its default, so a new instance and a cleared one are
     * identical.
     */
    public ContentPackage() {
      super();
      clear();
    }

    /**
     * Sets cachedSize to -1 so the next size request recomputes it instead of returning a stale
     * length, and returns this for chaining.
     */
    public final ContentPackage clear() {
      userPackage = null;
      cachedSize = -1;
      return this;
    }

    @Override
    public final void writeTo(CodedOutputByteBufferNano output) throws IOException {
      // A null userPackage is left out entirely. An empty but non-null one is still written as tag
      // 10 plus a zero length, two bytes, and it reads back as non-null.
      if (this.userPackage != null) {
        output.writeMessage(1, this.userPackage);
      }
      super.writeTo(output);
    }

    @Override
    public final int computeSerializedSize() {
      int size = super.computeSerializedSize();
      // Must test the same condition as writeTo, because an enclosing message prefixes these bytes
      // with the size computed here.
      if (this.userPackage != null) {
        size += CodedOutputByteBufferNano.computeMessageSize(1, this.userPackage);
      }
      return size;
    }

    @Override
    public final ContentPackage mergeFrom(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          // Tag 0 means the input has no more bytes, which ends the merge.
          case 0:
            return this;
          // Tag 10 is (1 << 3) | 2, field 1 with the length-delimited wire type. An existing
          // userPackage is reused, so a repeated field 1 merges into it instead of replacing it.
          case 10: {
            if (this.userPackage == null) {
              this.userPackage = new UserPackage();
            }
            input.readMessage(this.userPackage);
            break;
          }
          default: {
            // Unknown fields are skipped and dropped. parseUnknownField returns false on an
            // end-group tag, which also stops parsing.
            if (!WireFormatNano.parseUnknownField(input, tag)) {
              return this;
            }
            break;
          }
        }
      }
    }

    public static ContentPackage parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new ContentPackage(), data);
    }

    public static ContentPackage parseFrom(CodedInputByteBufferNano input) throws IOException {
      return new ContentPackage().mergeFrom(input);
    }
  }

  /**
   * A user in the event's content; author marks that user as an author.
   */
  public static final class UserPackage extends MessageNano {
    /**
     * <code>optional bool author = 1;</code>
     */
    public boolean author;

    public UserPackage() {
      super();
      clear();
    }

    public final UserPackage clear() {
      author = false;
      cachedSize = -1;
      return this;
    }

    @Override
    public final void writeTo(CodedOutputByteBufferNano output) throws IOException {
      // The default false is not written. True costs two bytes, tag 8 and then value 1, which
      // matches computeBoolSize(1, true) = 2.
      if (this.author) {
        output.writeBool(1, this.author);
      }
      super.writeTo(output);
    }

    @Override
    public final int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (this.author) {
        size += CodedOutputByteBufferNano.computeBoolSize(1, this.author);
      }
      return size;
    }

    @Override
    public final UserPackage mergeFrom(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          // Tag 8 is field 1 as a varint. If the field appears twice, the last value wins.
          case 8: {
            this.author = input.readBool();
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

    public static UserPackage parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new UserPackage(), data);
    }

    public static UserPackage parseFrom(CodedInputByteBufferNano input) throws IOException {
      return new UserPackage().mergeFrom(input);
    }
  }
}
