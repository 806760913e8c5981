/*
 * Defines the two nano protobuf messages of the log upload: a single report event with its time,
 * store id, session id and three nested packages, and a batch holding an array of such events.
 * Both messages follow one cycle. The constructor calls clear to set defaults. writeTo emits only
 * the fields that differ from those defaults. computeSerializedSize counts bytes under exactly the
 * same tests. mergeFrom reads tags until the input ends, overwriting scalars and merging into
 * nested messages. The batch parser reuses ReportEvent.emptyArray, and each batch element is
 * parsed by ReportEvent.mergeFrom.
 */
package com.kuaishou.protobuf.log.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;
import com.kuaishou.protobuf.log.event.nano.ClientEvent;
import com.kuaishou.protobuf.log.stat.nano.ClientStat;

import java.io.IOException;

/**
 * Log envelopes: one ReportEvent per logged event, and the batch that goes to the server.
 */
public interface ClientLog {
  /**
   * One logged event with its time, store id, session and the common, event and stat packages.
   * clientIncrementId is the log store's row id for the event.
   */
  public static final class ReportEvent extends MessageNano {
    /**
     * Zero-length array handed out by emptyArray. It is volatile so that a thread seeing it
     * non-null also sees the finished array.
     */
    private static volatile ReportEvent[] _emptyArray;

    /**
     * <code>optional int64 client_timestamp = 1;</code>
     */
    public long clientTimestamp;
    /**
     * <code>optional int64 client_increment_id = 2;</code>
     */
    public long clientIncrementId;
    /**
     * <code>optional string session_id = 3;</code>
     */
    public String sessionId;
    /**
     * <code>optional ClientCommon.CommonPackage common_package = 4;</code>
     */
    public ClientCommon.CommonPackage commonPackage;
    /**
     * <code>optional ClientEvent.EventPackage event_package = 5;</code>
     */
    public ClientEvent.EventPackage eventPackage;
    /**
     * <code>optional ClientStat.StatPackage stat_package = 6;</code>
     */
    public ClientStat.StatPackage statPackage;

    public ReportEvent() {
      super();
      clear();
    }

    /**
     * Returns one shared zero-length array, built on the first call under the library's lazy-init
     * lock. The second null check inside the lock stops two racing threads from each creating an
     * array. Sharing works because an array of length zero has no element that could be changed.
     */
    public static ReportEvent[] emptyArray() {
      if (_emptyArray == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new ReportEvent[0];
          }
        }
      }
      return _emptyArray;
    }

    /**
     * Resets every field to its proto default. Setting cachedSize to -1 marks the cached encoded
     * size as stale, so the next size request recomputes it. Returns this so calls can be chained.
     */
    public final ReportEvent clear() {
      clientTimestamp = 0L;
      clientIncrementId = 0L;
      sessionId = "";
      commonPackage = null;
      eventPackage = null;
      statPackage = null;
      cachedSize = -1;
      return this;
    }

    @Override
    public final void writeTo(CodedOutputByteBufferNano output) throws IOException {
      // Fields are written in field-number order and only when non-default, so a zero timestamp or
      // an empty session id costs no bytes and reads back as the same default. sessionId must be
      // non-null here, since the test calls equals on it.
      if (this.clientTimestamp != 0L) {
        output.writeInt64(1, this.clientTimestamp);
      }
      if (this.clientIncrementId != 0L) {
        output.writeInt64(2, this.clientIncrementId);
      }
      if (!this.sessionId.equals("")) {
        output.writeString(3, this.sessionId);
      }
      if (this.commonPackage != null) {
        output.writeMessage(4, this.commonPackage);
      }
      if (this.eventPackage != null) {
        output.writeMessage(5, this.eventPackage);
      }
      if (this.statPackage != null) {
        output.writeMessage(6, this.statPackage);
      }
      super.writeTo(output);
    }

    @Override
    public final int computeSerializedSize() {
      // Must test exactly the same conditions as writeTo. A parent's writeMessage writes this
      // total as the length prefix before calling writeTo, so any mismatch would shift every byte
      // that follows.
      int size = super.computeSerializedSize();
      if (this.clientTimestamp != 0L) {
        size += CodedOutputByteBufferNano.computeInt64Size(1, this.clientTimestamp);
      }
      if (this.clientIncrementId != 0L) {
        size += CodedOutputByteBufferNano.computeInt64Size(2, this.clientIncrementId);
      }
      if (!this.sessionId.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(3, this.sessionId);
      }
      if (this.commonPackage != null) {
        size += CodedOutputByteBufferNano.computeMessageSize(4, this.commonPackage);
      }
      if (this.eventPackage != null) {
        size += CodedOutputByteBufferNano.computeMessageSize(5, this.eventPackage);
      }
      if (this.statPackage != null) {
        size += CodedOutputByteBufferNano.computeMessageSize(6, this.statPackage);
      }
      return size;
    }

    @Override
    public final ReportEvent mergeFrom(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        // readTag returns 0 at the end of the input, which ends the loop through case 0.
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          // Each tag is the field number times 8 plus the wire type. Field 1 as a varint gives 8,
          // field 3 as length-delimited gives 3*8+2 = 26, and field 6 gives 6*8+2 = 50.
          case 8: {
            this.clientTimestamp = input.readInt64();
            break;
          }
          case 16: {
            this.clientIncrementId = input.readInt64();
            break;
          }
          case 26: {
            this.sessionId = input.readString();
            break;
          }
          case 34: {
            // A nested message that is already present is reused, so a second occurrence of field
            // 4 merges into it instead of replacing it. Scalar fields, by contrast, keep the last
            // value read.
            if (this.commonPackage == null) {
              this.commonPackage = new ClientCommon.CommonPackage();
            }
            input.readMessage(this.commonPackage);
            break;
          }
          case 42: {
            if (this.eventPackage == null) {
              this.eventPackage = new ClientEvent.EventPackage();
            }
            input.readMessage(this.eventPackage);
            break;
          }
          case 50: {
            if (this.statPackage == null) {
              this.statPackage = new ClientStat.StatPackage();
            }
            input.readMessage(this.statPackage);
            break;
          }
          default: {
            // Skips a field this message does not know. A false result means an end-group tag,
            // which ends this message.
            if (!WireFormatNano.parseUnknownField(input, tag)) {
              return this;
            }
            break;
          }
        }
      }
    }

    /**
     * Parses a whole byte array into a fresh event. Malformed bytes surface as
     * InvalidProtocolBufferNanoException.
     */
    public static ReportEvent parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new ReportEvent(), data);
    }

    public static ReportEvent parseFrom(CodedInputByteBufferNano input) throws IOException {
      return new ReportEvent().mergeFrom(input);
    }
  }

  /**
   * The report events sent to the server in one upload.
   */
  public static final class BatchReportEvent extends MessageNano {
    /**
     * <code>repeated ReportEvent event = 1;</code>
     */
    public ReportEvent[] event;

    public BatchReportEvent() {
      super();
      clear();
    }

    public final BatchReportEvent clear() {
      // Starts from the shared empty array rather than null, so writeTo and mergeFrom see length
      // 0.
      event = ReportEvent.emptyArray();
      cachedSize = -1;
      return this;
    }

    @Override
    public final void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (this.event != null && this.event.length > 0) {
        for (int i = 0; i < this.event.length; i++) {
          ReportEvent element = this.event[i];
          // Null slots are skipped here and in computeSerializedSize alike, so the counted size
          // still matches the bytes written.
          if (element != null) {
            output.writeMessage(1, element);
          }
        }
      }
      super.writeTo(output);
    }

    @Override
    public final int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (this.event != null && this.event.length > 0) {
        for (int i = 0; i < this.event.length; i++) {
          ReportEvent element = this.event[i];
          if (element != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(1, element);
          }
        }
      }
      return size;
    }

    @Override
    public final BatchReportEvent mergeFrom(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          case 10: {
            // getRepeatedFieldArrayLength counts how many tag-10 entries follow in a row, starting
            // with the one just read, and then rewinds. The new array keeps earlier elements and
            // appends the new ones. For example, 2 held and 3 found gives length 5. Slots 2 and 3
            // are read in the loop, each followed by readTag to consume the next tag 10. Slot 4 is
            // read after the loop and leaves the following tag for the outer loop.
            int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 10);
            int i = this.event == null ? 0 : this.event.length;
            ReportEvent[] newArray = new ReportEvent[i + arrayLength];
            if (i != 0) {
              System.arraycopy(this.event, 0, newArray, 0, i);
            }
            while (i < newArray.length - 1) {
              newArray[i] = new ReportEvent();
              input.readMessage(newArray[i]);
              input.readTag();
              i++;
            }
            newArray[i] = new ReportEvent();
            input.readMessage(newArray[i]);
            this.event = newArray;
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

    public static BatchReportEvent parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new BatchReportEvent(), data);
    }

    public static BatchReportEvent parseFrom(CodedInputByteBufferNano input) throws IOException {
      return new BatchReportEvent().mergeFrom(input);
    }
  }
}
