/*
 * Defines two protobuf nano messages. ContentPackage holds an optional nested
 * ProductionEditFeaturesStatusPackage in field 1. That nested message holds three repeated string
 * lists (fields 1 to 3), a cover string, a 64-bit duration and two 32-bit counts. In each message
 * writeTo and computeSerializedSize apply the same skip rules, so length prefixes match the bytes
 * written. mergeFrom appends repeated strings to the arrays already there and overwrites scalars,
 * so merging twice makes the lists longer. The nested message is created the first time its tag
 * appears, and later occurrences merge into that same instance.
 */
package com.kuaishou.protobuf.log.kuaishouvideoeditor.content.nano;

import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public interface ClientContent {
  public static final class ContentPackage extends MessageNano {
    private static volatile ContentPackage[] _emptyArray;

    /**
     * null means absent, and then nothing is written for field 1.
     */
    public ProductionEditFeaturesStatusPackage productionEditFeaturesStatusPackage;

    public ContentPackage() {
      super();
      clear();
    }

    public static ContentPackage[] emptyArray() {
      if (_emptyArray == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new ContentPackage[0];
          }
        }
      }
      return _emptyArray;
    }

    public final ContentPackage clear() {
      // Drops the nested reference instead of clearing the nested object, so another holder of
      // that object still sees its data.
      productionEditFeaturesStatusPackage = null;
      cachedSize = -1;
      return this;
    }

    @Override
    public final void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (productionEditFeaturesStatusPackage != null) {
        // writeMessage writes tag 10, a varint length and then the nested bytes. The length comes
        // from the nested message's own size computation.
        output.writeMessage(1, productionEditFeaturesStatusPackage);
      }
      super.writeTo(output);
    }

    @Override
    public final int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (productionEditFeaturesStatusPackage != null) {
        // computeMessageSize counts the tag, the length varint and the nested message's serialized
        // size.
        size += CodedOutputByteBufferNano.computeMessageSize(1, productionEditFeaturesStatusPackage);
      }
      return size;
    }

    @Override
    public final ContentPackage mergeFrom(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          // Tag 10 is field 1 with wire type 2 (length-delimited), (1 << 3) | 2.
          case 10: {
            // Repeated occurrences of field 1 merge into the existing nested object rather than
            // replacing it.
            if (productionEditFeaturesStatusPackage == null) {
              productionEditFeaturesStatusPackage = new ProductionEditFeaturesStatusPackage();
            }
            input.readMessage(productionEditFeaturesStatusPackage);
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

    public static ContentPackage parseFrom(byte[] data)
        throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new ContentPackage(), data);
    }

    public static ContentPackage parseFrom(CodedInputByteBufferNano input) throws IOException {
      return new ContentPackage().mergeFrom(input);
    }
  }

  /**
   * Fields 1-3 are repeated strings; fields 4-7 are cover, duration and two counts. Defaults are
   * WireFormatNano.EMPTY_STRING_ARRAY arrays, "" and 0, and fields holding them are not written.
   */
  public static final class ProductionEditFeaturesStatusPackage extends MessageNano {
    /**
     * Lazily created shared empty array, published through a volatile field under
     * InternalNano.LAZY_INIT_LOCK.
     */
    private static volatile ProductionEditFeaturesStatusPackage[] _emptyArray;

    /**
     * <code>repeated string filter = 1;</code>
     */
    public String[] filter;
    /**
     * <code>repeated string music = 2;</code>
     */
    public String[] music;
    /**
     * <pre>
     * 文本内容
     * </pre>
     *
     * <code>repeated string subtitle = 3;</code>
     */
    public String[] subtitle;
    /**
     * <code>optional string cover = 4;</code>
     */
    public String cover;
    /**
     * <pre>
     * 总时长
     * </pre>
     *
     * <code>optional int64 video_total_duration = 5;</code>
     */
    public long videoTotalDuration;
    /**
     * <code>optional int32 video_count = 6;</code>
     */
    public int videoCount;
    /**
     * <code>optional int32 picture_count = 7;</code>
     */
    public int pictureCount;

    public ProductionEditFeaturesStatusPackage() {
      super();
      clear();
    }

    public static ProductionEditFeaturesStatusPackage[] emptyArray() {
      if (_emptyArray == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new ProductionEditFeaturesStatusPackage[0];
          }
        }
      }
      return _emptyArray;
    }

    public final ProductionEditFeaturesStatusPackage clear() {
      // The arrays start as the shared empty array. mergeFrom always builds a new array instead of
      // writing into the current one.
      filter = WireFormatNano.EMPTY_STRING_ARRAY;
      music = WireFormatNano.EMPTY_STRING_ARRAY;
      subtitle = WireFormatNano.EMPTY_STRING_ARRAY;
      cover = "";
      videoTotalDuration = 0L;
      videoCount = 0;
      pictureCount = 0;
      cachedSize = -1;
      return this;
    }

    @Override
    public final void writeTo(CodedOutputByteBufferNano output) throws IOException {
      // Each non-null element is written as its own tag-1 entry, not packed, and null elements are
      // skipped.
      if (filter != null && filter.length > 0) {
        for (int i = 0; i < filter.length; i++) {
          String element = filter[i];
          if (element != null) {
            output.writeString(1, element);
          }
        }
      }
      if (music != null && music.length > 0) {
        for (int i = 0; i < music.length; i++) {
          String element = music[i];
          if (element != null) {
            output.writeString(2, element);
          }
        }
      }
      if (subtitle != null && subtitle.length > 0) {
        for (int i = 0; i < subtitle.length; i++) {
          String element = subtitle[i];
          if (element != null) {
            output.writeString(3, element);
          }
        }
      }
      // equals is called on cover, so cover must be non-null when writing. clear sets it to "".
      if (!this.cover.equals("")) {
        output.writeString(4, this.cover);
      }
      if (this.videoTotalDuration != 0L) {
        output.writeInt64(5, this.videoTotalDuration);
      }
      if (this.videoCount != 0) {
        // Counts are written as unsigned 32-bit varints. A count of 3 takes 1 tag byte plus 1
        // value byte.
        output.writeUInt32(6, this.videoCount);
      }
      if (this.pictureCount != 0) {
        output.writeUInt32(7, this.pictureCount);
      }
      super.writeTo(output);
    }

    @Override
    public final int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (filter != null && filter.length > 0) {
        int dataCount = 0;
        int dataSize = 0;
        for (int i = 0; i < filter.length; i++) {
          String element = filter[i];
          if (element != null) {
            dataCount++;
            // computeStringSizeNoTag counts the varint length prefix plus the UTF-8 bytes of the
            // string.
            dataSize += CodedOutputByteBufferNano.computeStringSizeNoTag(element);
          }
        }
        size += dataSize;
        // Tags for fields 1 to 3 each fit in one byte, so one byte is added per non-null element.
        // Worked example: filter {"ab", null, "c"} gives data (1+2)+(1+1)=5 and count 2, so 7
        // bytes.
        size += 1 * dataCount;
      }
      if (music != null && music.length > 0) {
        int dataCount = 0;
        int dataSize = 0;
        for (int i = 0; i < music.length; i++) {
          String element = music[i];
          if (element != null) {
            dataCount++;
            dataSize += CodedOutputByteBufferNano.computeStringSizeNoTag(element);
          }
        }
        size += dataSize;
        size += 1 * dataCount;
      }
      if (subtitle != null && subtitle.length > 0) {
        int dataCount = 0;
        int dataSize = 0;
        for (int i = 0; i < subtitle.length; i++) {
          String element = subtitle[i];
          if (element != null) {
            dataCount++;
            dataSize += CodedOutputByteBufferNano.computeStringSizeNoTag(element);
          }
        }
        size += dataSize;
        size += 1 * dataCount;
      }
      if (!this.cover.equals("")) {
        // computeStringSize includes the tag byte for field 4, unlike the NoTag form used for the
        // lists.
        size += CodedOutputByteBufferNano.computeStringSize(4, this.cover);
      }
      if (this.videoTotalDuration != 0L) {
        size += CodedOutputByteBufferNano.computeInt64Size(5, this.videoTotalDuration);
      }
      if (this.videoCount != 0) {
        size += CodedOutputByteBufferNano.computeUInt32Size(6, this.videoCount);
      }
      if (this.pictureCount != 0) {
        size += CodedOutputByteBufferNano.computeUInt32Size(7, this.pictureCount);
      }
      return size;
    }

    @Override
    public final ProductionEditFeaturesStatusPackage mergeFrom(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          case 10: {
            // getRepeatedFieldArrayLength counts consecutive tag-10 entries starting from the
            // current one, then moves the input back so they can be read. This sizes the array
            // once for the whole run.
            int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 10);
            // Entries already present are kept and the new ones are appended. Worked example: 2
            // existing filters and 3 incoming give a 5-slot array; 2 are copied and indices 2 to 4
            // are read.
            int i = this.filter == null ? 0 : this.filter.length;
            String[] newArray = new String[i + arrayLength];
            if (i != 0) {
              System.arraycopy(this.filter, 0, newArray, 0, i);
            }
            // input.readTag() runs between elements but not after the last one, leaving the next call to
            // the top of the outer loop.
            while (i < newArray.length - 1) {
              newArray[i] = input.readString();
              input.readTag();
              i++;
            }
            // The last string is read without a following readTag, so the outer loop's readTag
            // sees the next field.
            newArray[i] = input.readString();
            this.filter = newArray;
            break;
          }
          case 18: {
            // Tag 18 is field 2 with wire type 2. It uses the same count, copy and append steps as
            // filter.
            int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 18);
            int i = this.music == null ? 0 : this.music.length;
            String[] newArray = new String[i + arrayLength];
            if (i != 0) {
              System.arraycopy(this.music, 0, newArray, 0, i);
            }
            while (i < newArray.length - 1) {
              newArray[i] = input.readString();
              input.readTag();
              i++;
            }
            newArray[i] = input.readString();
            this.music = newArray;
            break;
          }
          case 26: {
            // Tag 26 is field 3 with wire type 2, appended to subtitle the same way.
            int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 26);
            int i = this.subtitle == null ? 0 : this.subtitle.length;
            String[] newArray = new String[i + arrayLength];
            if (i != 0) {
              System.arraycopy(this.subtitle, 0, newArray, 0, i);
            }
            while (i < newArray.length - 1) {
              newArray[i] = input.readString();
              input.readTag();
              i++;
            }
            newArray[i] = input.readString();
            this.subtitle = newArray;
            break;
          }
          case 34: {
            // Tag 34 is field 4. If cover appears more than once, the last value wins.
            this.cover = input.readString();
            break;
          }
          case 40: {
            // Tag 40 is field 5 as a varint, read as a signed 64-bit value.
            this.videoTotalDuration = input.readInt64();
            break;
          }
          case 48: {
            // Tag 48 is field 6. A later occurrence overwrites an earlier one.
            this.videoCount = input.readInt32();
            break;
          }
          case 56: {
            // Tag 56 is field 7, read the same way as videoCount.
            this.pictureCount = input.readInt32();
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

    public static ProductionEditFeaturesStatusPackage parseFrom(byte[] data)
        throws InvalidProtocolBufferNanoException {
      // Parses a full byte array into a new instance. Malformed data raises
      // InvalidProtocolBufferNanoException.
      return MessageNano.mergeFrom(new ProductionEditFeaturesStatusPackage(), data);
    }

    public static ProductionEditFeaturesStatusPackage parseFrom(CodedInputByteBufferNano input) throws IOException {
      // Reads from the stream's current position until end of input or a stop from
      // parseUnknownField.
      return new ProductionEditFeaturesStatusPackage().mergeFrom(input);
    }
  }
}
