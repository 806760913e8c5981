/*
 * Protobuf nano messages for the context sent with report events: CommonPackage nests an
 * IdentityPackage, DevicePackage and NetworkPackage from ClientBase plus an AppPackage defined
 * here. AppPackage is a flat record of build fields. CommonPackage's writeTo emits each non-null
 * part as a length-prefixed submessage sized by that part's own computeSerializedSize. Its
 * mergeFrom creates each part on first sight and merges repeats into it. AppPackage skips defaults
 * (0 and "") when writing and gets them back from clear() when reading.
 */
package com.kuaishou.protobuf.log.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * Packages sent with every report event.
 */
public interface ClientCommon {
  /**
   * Who, which app build, which device and which network an event came from.
   */
  public static final class CommonPackage extends MessageNano {
    /**
     * <code>optional ClientBase.IdentityPackage identity_package = 1;</code>
     */
    public ClientBase.IdentityPackage identityPackage;
    /**
     * <code>optional AppPackage app_package = 2;</code>
     */
    public AppPackage appPackage;
    /**
     * <code>optional ClientBase.DevicePackage device_package = 3;</code>
     */
    public ClientBase.DevicePackage devicePackage;
    /**
     * <code>optional ClientBase.NetworkPackage network_package = 4;</code>
     */
    public ClientBase.NetworkPackage networkPackage;

    public CommonPackage() {
      super();
      clear();
    }

    /**
     * All four parts start null, so a fresh CommonPackage serializes to zero bytes until callers
     * assign them.
     */
    public final CommonPackage clear() {
      identityPackage = null;
      appPackage = null;
      devicePackage = null;
      networkPackage = null;
      cachedSize = -1;
      return this;
    }

    @Override
    public final void writeTo(CodedOutputByteBufferNano output) throws IOException {
      // Parts are written in field order 1 to 4. A part that is non-null but empty still costs two
      // bytes, its tag plus a zero length.
      if (this.identityPackage != null) {
        output.writeMessage(1, this.identityPackage);
      }
      if (this.appPackage != null) {
        output.writeMessage(2, this.appPackage);
      }
      if (this.devicePackage != null) {
        output.writeMessage(3, this.devicePackage);
      }
      if (this.networkPackage != null) {
        output.writeMessage(4, this.networkPackage);
      }
      super.writeTo(output);
    }

    @Override
    public final int computeSerializedSize() {
      int size = super.computeSerializedSize();
      // Must match writeTo's null checks. computeMessageSize calls the part's size method, so the
      // string fields inside each part must be non-null here too.
      if (this.identityPackage != null) {
        size += CodedOutputByteBufferNano.computeMessageSize(1, this.identityPackage);
      }
      if (this.appPackage != null) {
        size += CodedOutputByteBufferNano.computeMessageSize(2, this.appPackage);
      }
      if (this.devicePackage != null) {
        size += CodedOutputByteBufferNano.computeMessageSize(3, this.devicePackage);
      }
      if (this.networkPackage != null) {
        size += CodedOutputByteBufferNano.computeMessageSize(4, this.networkPackage);
      }
      return size;
    }

    @Override
    public final CommonPackage mergeFrom(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          // Tags 10, 18, 26 and 34 are fields 1 to 4, all with the length-delimited wire type 2.
          case 10: {
            // Reusing an existing part means two occurrences of field 1 merge into one
            // IdentityPackage, with later values replacing earlier ones field by field.
            if (this.identityPackage == null) {
              this.identityPackage = new ClientBase.IdentityPackage();
            }
            input.readMessage(this.identityPackage);
            break;
          }
          case 18: {
            if (this.appPackage == null) {
              this.appPackage = new AppPackage();
            }
            input.readMessage(this.appPackage);
            break;
          }
          case 26: {
            if (this.devicePackage == null) {
              this.devicePackage = new ClientBase.DevicePackage();
            }
            input.readMessage(this.devicePackage);
            break;
          }
          case 34: {
            if (this.networkPackage == null) {
              this.networkPackage = new ClientBase.NetworkPackage();
            }
            input.readMessage(this.networkPackage);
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
     * Merges into a fresh CommonPackage, so parts absent from data stay null.
     */
    public static CommonPackage parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new CommonPackage(), data);
    }

    public static CommonPackage parseFrom(CodedInputByteBufferNano input) throws IOException {
      return new CommonPackage().mergeFrom(input);
    }
  }

  /**
   * The app build: version, channel, UI language, platform and product numbers and package name.
   */
  public static final class AppPackage extends MessageNano {
    /**
     * <code>optional string version_name = 1;</code>
     */
    public String versionName;
    /**
     * <code>optional int32 version_code = 2;</code>
     */
    public int versionCode;
    /**
     * <code>optional string channel = 3;</code>
     */
    public String channel;
    /**
     * <code>optional string language = 4;</code>
     */
    public String language;
    /**
     * <code>optional int32 platform = 5;</code>
     */
    public int platform;
    /**
     * <code>optional int32 product = 6;</code>
     */
    public int product;
    /**
     * <code>optional string package_name = 7;</code>
     */
    public String packageName;

    public AppPackage() {
      super();
      clear();
    }

    /**
     * Every string resets to "" and every int32 to 0. These are exactly the values writeTo leaves
     * out.
     */
    public final AppPackage clear() {
      versionName = "";
      versionCode = 0;
      channel = "";
      language = "";
      platform = 0;
      product = 0;
      packageName = "";
      cachedSize = -1;
      return this;
    }

    @Override
    public final void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (!this.versionName.equals("")) {
        output.writeString(1, this.versionName);
      }
      if (this.versionCode != 0) {
        output.writeInt32(2, this.versionCode);
      }
      if (!this.channel.equals("")) {
        output.writeString(3, this.channel);
      }
      if (!this.language.equals("")) {
        output.writeString(4, this.language);
      }
      // platform and product, like versionCode, are int32 varints: values 0 to 127 take one byte
      // after the tag, and negative values take ten.
      if (this.platform != 0) {
        output.writeInt32(5, this.platform);
      }
      if (this.product != 0) {
        output.writeInt32(6, this.product);
      }
      if (!this.packageName.equals("")) {
        output.writeString(7, this.packageName);
      }
      super.writeTo(output);
    }

    @Override
    public final int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (!this.versionName.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(1, this.versionName);
      }
      if (this.versionCode != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(2, this.versionCode);
      }
      if (!this.channel.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(3, this.channel);
      }
      if (!this.language.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(4, this.language);
      }
      if (this.platform != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(5, this.platform);
      }
      if (this.product != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(6, this.product);
      }
      // The seven checks must match writeTo's in the same way, because CommonPackage uses this
      // result as AppPackage's length prefix.
      if (!this.packageName.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(7, this.packageName);
      }
      return size;
    }

    @Override
    public final AppPackage mergeFrom(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          case 10: {
            this.versionName = input.readString();
            break;
          }
          // Tags 16, 40 and 48 are the varint fields 2, 5 and 6. Tags 10, 26, 34 and 58 are the
          // strings 1, 3, 4 and 7.
          case 16: {
            this.versionCode = input.readInt32();
            break;
          }
          case 26: {
            this.channel = input.readString();
            break;
          }
          case 34: {
            this.language = input.readString();
            break;
          }
          case 40: {
            this.platform = input.readInt32();
            break;
          }
          case 48: {
            this.product = input.readInt32();
            break;
          }
          case 58: {
            this.packageName = input.readString();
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

    public static AppPackage parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new AppPackage(), data);
    }

    /**
     * Reads until the input yields tag 0, so the input must hold only this message.
     */
    public static AppPackage parseFrom(CodedInputByteBufferNano input) throws IOException {
      return new AppPackage().mergeFrom(input);
    }
  }
}
