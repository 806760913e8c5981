/*
 * Defines a protobuf nano message with a single int field, page, in field 1, holding a PageType
 * code from 0 to 14. Serialization omits the default 0, and the size computation uses the same
 * rule so the written length matches the bytes written. Parsing loops over tags until the input
 * ends. It keeps only page values found in PageType, and unknown tags go to
 * WireFormatNano.parseUnknownField.
 */
package com.kuaishou.protobuf.log.cosmicvideo.page.nano;

import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface ClientPage {
  public static final class UrlPage extends MessageNano {
    /**
     * Lazily created shared zero-length array, guarded by volatile and double-checked locking on
     * InternalNano.LAZY_INIT_LOCK.
     */
    private static volatile UrlPage[] _emptyArray;

    /**
     * <pre>
     * 行为发生的页面类型
     * </pre>
     */
    public int page;

    public UrlPage() {
      super();
      clear();
    }

    public static UrlPage[] emptyArray() {
      if (_emptyArray == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new UrlPage[0];
          }
        }
      }
      return _emptyArray;
    }

    /**
     * Sets page to 0 and invalidates cachedSize with -1, so the next size query recomputes it.
     */
    public final UrlPage clear() {
      page = 0;
      cachedSize = -1;
      return this;
    }

    @Override
    public final void writeTo(CodedOutputByteBufferNano output) throws IOException {
      // UNKNOWN_PAGE (0) is the default and is never written, so a reader recovers it from the
      // field being absent.
      if (page != 0) {
        output.writeInt32(1, page);
      }
      super.writeTo(output);
    }

    @Override
    public final int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (page != 0) {
        // Worked example: page 14 takes a 1-byte tag plus a 1-byte varint, giving 2 bytes.
        size += CodedOutputByteBufferNano.computeInt32Size(1, page);
      }
      return size;
    }

    @Override
    public final UrlPage mergeFrom(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          // Tag 8 means field 1 with varint wire type, (1 << 3) | 0.
          case 8: {
            int value = input.readInt32();
            // Unknown enum values are ignored
            switch (value) {
              case PageType.UNKNOWN_PAGE:
              case PageType.HOT:
              case PageType.HOME:
              case PageType.STORY_PLAY:
              case PageType.SETTINGS:
              case PageType.LOGIN_HOME:
              case PageType.SIGNUP_VERIFICATION:
              case PageType.LIKE:
              case PageType.STORY_SHARE_H5:
              case PageType.STORY_SHARE:
              case PageType.PROFILE:
              case PageType.PROFILE_H5:
              case PageType.FOLLOW:
              case PageType.RECOMMEND_FOLLOW:
              case PageType.FOLLOW_LIST:
                // Values outside 0 to 14, such as 15 or -1, are dropped and any page read earlier
                // is kept.
                this.page = value;
                break;
            }
            break;
          }
          default: {
            // When WireFormatNano.parseUnknownField returns false, parsing stops with the fields read so far.
            if (!WireFormatNano.parseUnknownField(input, tag)) {
              return this;
            }
            break;
          }
        }
      }
    }

    /**
     * Creates a fresh UrlPage and merges the whole array into it. Malformed data raises
     * InvalidProtocolBufferNanoException.
     */
    public static UrlPage parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new UrlPage(), data);
    }

    public static UrlPage parseFrom(CodedInputByteBufferNano input) throws IOException {
      // Reads from the current position of a stream the caller already holds, until end of input
      // or an unknown tag that stops parsing.
      return new UrlPage().mergeFrom(input);
    }

    /**
     * Source-only annotation. The int constants still exist at runtime, but nothing enforces them
     * on the field.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface PageType {
      /**
       * <code>UNKNOWN_PAGE = 0;</code>
       */
      int UNKNOWN_PAGE = 0;
      /**
       * <code>HOT = 1;</code>
       */
      int HOT = 1;
      /**
       * <code>HOME = 2;</code>
       */
      int HOME = 2;
      /**
       * <code>STORY_PLAY = 3;</code>
       */
      int STORY_PLAY = 3;
      /**
       * <code>SETTINGS = 4;</code>
       */
      int SETTINGS = 4;
      /**
       * <code>LOGIN_HOME = 5;</code>
       */
      int LOGIN_HOME = 5;
      /**
       * <code>SIGNUP_VERIFICATION = 6;</code>
       */
      int SIGNUP_VERIFICATION = 6;
      /**
       * <code>LIKE = 7;</code>
       */
      int LIKE = 7;
      /**
       * <code>STORY_SHARE_H5 = 8;</code>
       */
      int STORY_SHARE_H5 = 8;
      /**
       * <code>STORY_SHARE = 9;</code>
       */
      int STORY_SHARE = 9;
      /**
       * <code>PROFILE = 10;</code>
       */
      int PROFILE = 10;
      /**
       * <code>PROFILE_H5 = 11;</code>
       */
      int PROFILE_H5 = 11;
      /**
       * <code>FOLLOW = 12;</code>
       */
      int FOLLOW = 12;
      /**
       * <pre>
       *推荐关注页面
       * </pre>
       *
       * <code>RECOMMEND_FOLLOW = 13;</code>
       */
      int RECOMMEND_FOLLOW = 13;
      /**
       * <pre>
       *自己关注列表页面
       * </pre>
       *
       * <code>FOLLOW_LIST = 14;</code>
       */
      int FOLLOW_LIST = 14;
    }
  }
}
