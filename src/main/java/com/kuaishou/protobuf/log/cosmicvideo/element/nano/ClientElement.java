/*
 * Defines a protobuf nano message that carries one int, action, in field 1, holding an ActionType
 * code. The constructor calls clear() to set defaults. writeTo and computeSerializedSize both skip
 * the field when it is 0, so they must keep the same condition. mergeFrom reads tags until the
 * input ends and keeps only action values listed in ActionType. Both parseFrom overloads merge
 * into a new instance.
 */
package com.kuaishou.protobuf.log.cosmicvideo.element.nano;

import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface ClientElement {
  public static final class ElementAction extends MessageNano {
    /**
     * Shared zero-length array, created lazily. The volatile field and the double-checked lock on
     * InternalNano.LAZY_INIT_LOCK make every caller get the same instance, even when the first
     * calls race.
     */
    private static volatile ElementAction[] _emptyArray;

    public int action;

    public ElementAction() {
      super();
      clear();
    }

    public static ElementAction[] emptyArray() {
      if (_emptyArray == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new ElementAction[0];
          }
        }
      }
      return _emptyArray;
    }

    /**
     * Resets action to its default and sets cachedSize to -1, so a size cached by an earlier
     * serialization is not reused after fields change. It returns this so calls can be chained.
     */
    public final ElementAction clear() {
      action = 0;
      cachedSize = -1;
      return this;
    }

    @Override
    public final void writeTo(CodedOutputByteBufferNano output) throws IOException {
      // 0 is the default, so it is omitted and the encoded message stays empty. A reader that
      // finds no field 1 also ends up with 0.
      if (action != 0) {
        output.writeInt32(1, action);
      }
      super.writeTo(output);
    }

    @Override
    public final int computeSerializedSize() {
      // Adds the field's size only under the same condition that writeTo uses. If the two differ,
      // a length prefix computed from this size would not match the bytes written.
      int size = super.computeSerializedSize();
      if (action != 0) {
        // Worked example: action 5 takes 1 tag byte plus 1 varint byte, giving 2 bytes.
        size += CodedOutputByteBufferNano.computeInt32Size(1, action);
      }
      return size;
    }

    @Override
    public final ElementAction mergeFrom(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        // readTag returns 0 at the end of the input, which leads to the return in case 0.
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          // Tag 8 is (field 1 << 3) | wire type 0, that is, a varint.
          case 8: {
            int value = input.readInt32();
            // Unknown enum values are ignored
            switch (value) {
              case ActionType.UNKNOWN_ACTION:
              case ActionType.LOAD_STORY:
              case ActionType.PLAY_STORY:
              case ActionType.LOAD_MORE:
              case ActionType.ENTER_SETTINGS:
              case ActionType.LIKE_STORY:
              case ActionType.ENTER_LIKED_LIST:
              case ActionType.CLICK_LOGIN:
              case ActionType.INPUT_PHONE_NUMBER:
              case ActionType.CLICK_BIND:
              case ActionType.GET_SMS_AUTHENTICATION_CODE:
              case ActionType.REGAIN_SMS_AUTHENTICATION_CODE:
              case ActionType.PLAY_STORY_IN_APP:
              case ActionType.SHARE_STORY:
              case ActionType.SHOW_STORY:
              case ActionType.CANCEL_LIKE_AUTHOR:
              case ActionType.CLICK_AUTHOR_LIST:
              case ActionType.CLICK_HEAD:
              case ActionType.CLICK_NICKNAME:
              case ActionType.DRAG_SEEK_BAR:
              case ActionType.LIKE_AUTHOR:
              case ActionType.PAUSE_SEEK_BAR:
              case ActionType.REGAIN_SEEK_BAR:
              case ActionType.SHARE_PROFILE:
              case ActionType.SWITCH_TAB:
              case ActionType.TAB_STAY_LENGTH:
              case ActionType.SHOW_AUTHOR:
              case ActionType.SHOW_SEEK_BAR:
              case ActionType.SHOW_BANNER_STORY:
              case ActionType.PLAY_BANNER_STORY:
              case ActionType.SWITCH_BANNER_STORY:
              case ActionType.ENTER_RECOMMEND_FOLLOW_BY_CLICK_BUTTON:
              case ActionType.REFRESH_STORY:
              case ActionType.FOLLOW_USER:
              case ActionType.UNFOLLOW_USER:
              case ActionType.VIEW_PHOTO_INFORMATION:
              case ActionType.ENTER_FULL_SCREEN:
              case ActionType.EXIT_FULL_SCREEN:
              case ActionType.VIEW_ABOUT_US:
              case ActionType.CLEAR_CACHE:
              case ActionType.LOGOUT:
                // A value not in this list, such as 41, leaves action as it was instead of
                // resetting it to 0.
                this.action = value;
                break;
            }
            break;
          }
          default: {
            // When WireFormatNano.parseUnknownField returns false, parsing stops and the fields read so far are kept.
            if (!WireFormatNano.parseUnknownField(input, tag)) {
              // The default branch returns this without clearing, so the caller still gets
              // whatever was read before.
              return this;
            }
            break;
          }
        }
      }
    }

    /**
     * Parses a complete byte array into a new message. MessageNano.mergeFrom throws
     * InvalidProtocolBufferNanoException for malformed data.
     */
    public static ElementAction parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new ElementAction(), data);
    }

    public static ElementAction parseFrom(CodedInputByteBufferNano input) throws IOException {
      return new ElementAction().mergeFrom(input);
    }

    /**
     * With SOURCE retention the annotation only marks ints for source checks. At runtime the
     * constants are plain ints and nothing limits the action field to them.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ActionType {
      int UNKNOWN_ACTION = 0;
      int LOAD_STORY = 1;
      int PLAY_STORY = 2;
      int LOAD_MORE = 3;
      int ENTER_SETTINGS = 4;
      int LIKE_STORY = 5;
      int ENTER_LIKED_LIST = 6;
      int CLICK_LOGIN = 7;

      int INPUT_PHONE_NUMBER = 8;
      int CLICK_BIND = 9;
      int GET_SMS_AUTHENTICATION_CODE = 10;
      int REGAIN_SMS_AUTHENTICATION_CODE = 11;
      int PLAY_STORY_IN_APP = 12;

      int SHARE_STORY = 13;
      int SHOW_STORY = 14;

      int CANCEL_LIKE_AUTHOR = 15;
      int CLICK_AUTHOR_LIST = 16;
      int CLICK_HEAD = 17;
      int CLICK_NICKNAME = 18;
      int DRAG_SEEK_BAR = 19;
      int LIKE_AUTHOR = 20;
      int PAUSE_SEEK_BAR = 21;
      int REGAIN_SEEK_BAR = 22;
      int SHARE_PROFILE = 23;
      int SWITCH_TAB = 24;
      int TAB_STAY_LENGTH = 25;

      int SHOW_AUTHOR = 26;
      int SHOW_SEEK_BAR = 27;

      int SHOW_BANNER_STORY = 28;
      int PLAY_BANNER_STORY = 29;
      int SWITCH_BANNER_STORY = 30;
      int ENTER_RECOMMEND_FOLLOW_BY_CLICK_BUTTON = 31;
      int REFRESH_STORY = 32;
      int FOLLOW_USER = 33;
      int UNFOLLOW_USER = 34;
      int VIEW_PHOTO_INFORMATION = 35;
      int ENTER_FULL_SCREEN = 36;
      int EXIT_FULL_SCREEN = 37;
      /**
       * CLEAR_CACHE is 38 and VIEW_ABOUT_US is 39. The order of cases in mergeFrom's switch does
       * not affect which values are accepted.
       */
      int CLEAR_CACHE = 38;
      int VIEW_ABOUT_US = 39;
      int LOGOUT = 40;
    }
  }
}
