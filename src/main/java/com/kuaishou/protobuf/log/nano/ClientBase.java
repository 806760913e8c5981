/*
 * Protobuf nano messages for client context: IdentityPackage holds user and device ids, and
 * DevicePackage holds OS version and model. NetworkPackage holds address, type and operator, and
 * ApplicationPackage describes one installed app. All four are flat messages of strings, int32 and
 * bools with no nested messages. Their writeTo, computeSerializedSize and mergeFrom work field by
 * field with the same rule of skipping defaults. Instances are mutable; clear() restores every
 * default and marks the cached size as unknown, and a parse never resets fields before reading.
 */
package com.kuaishou.protobuf.log.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * Identity, device, network and installed application packages.
 */
public interface ClientBase {
  /**
   * The signed-in user ("" when signed out) and the device id.
   */
  public static final class IdentityPackage extends MessageNano {
    /**
     * <code>optional string user_id = 1;</code>
     */
    public String userId;
    /**
     * <code>optional string device_id = 2;</code>
     */
    public String deviceId;

    public IdentityPackage() {
      super();
      clear();
    }

    /**
     * Both ids reset to "", never null, because the serialization checks call equals on them.
     */
    public final IdentityPackage clear() {
      userId = "";
      deviceId = "";
      cachedSize = -1;
      return this;
    }

    @Override
    public final void writeTo(CodedOutputByteBufferNano output) throws IOException {
      // An empty userId is omitted, so an identity without a user serializes only deviceId, if
      // that is set.
      if (!this.userId.equals("")) {
        output.writeString(1, this.userId);
      }
      if (!this.deviceId.equals("")) {
        output.writeString(2, this.deviceId);
      }
      super.writeTo(output);
    }

    @Override
    public final int computeSerializedSize() {
      int size = super.computeSerializedSize();
      // A userId of "42" adds 1 tag byte + 1 length byte + 2 bytes = 4.
      if (!this.userId.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(1, this.userId);
      }
      if (!this.deviceId.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(2, this.deviceId);
      }
      return size;
    }

    @Override
    public final IdentityPackage mergeFrom(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          // Tag 10 is userId and tag 18 is deviceId, fields 1 and 2 with wire type 2. Fields
          // missing from the input keep whatever value this instance already had.
          case 10: {
            this.userId = input.readString();
            break;
          }
          case 18: {
            this.deviceId = input.readString();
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
     * Merges into a fresh instance, so any field absent from data comes back as its default.
     */
    public static IdentityPackage parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new IdentityPackage(), data);
    }

    public static IdentityPackage parseFrom(CodedInputByteBufferNano input) throws IOException {
      return new IdentityPackage().mergeFrom(input);
    }
  }

  /**
   * OS version (API level as text) and "maker(model)".
   */
  public static final class DevicePackage extends MessageNano {
    /**
     * <code>optional string os_version = 1;</code>
     */
    public String osVersion;
    /**
     * <code>optional string model = 2;</code>
     */
    public String model;

    public DevicePackage() {
      super();
      clear();
    }

    /**
     * Both strings reset to "" so writeTo and computeSerializedSize can call equals on them.
     */
    public final DevicePackage clear() {
      osVersion = "";
      model = "";
      cachedSize = -1;
      return this;
    }

    @Override
    public final void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (!this.osVersion.equals("")) {
        output.writeString(1, this.osVersion);
      }
      // Both strings are length-delimited: a model of up to 127 UTF-8 bytes takes a one-byte
      // length prefix, and a longer one takes two.
      if (!this.model.equals("")) {
        output.writeString(2, this.model);
      }
      super.writeTo(output);
    }

    @Override
    public final int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (!this.osVersion.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(1, this.osVersion);
      }
      if (!this.model.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(2, this.model);
      }
      return size;
    }

    @Override
    public final DevicePackage mergeFrom(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          // Tags 10 and 18 are fields 1 and 2, each read as a UTF-8 string that replaces the
          // current value.
          case 10: {
            this.osVersion = input.readString();
            break;
          }
          case 18: {
            this.model = input.readString();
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

    public static DevicePackage parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new DevicePackage(), data);
    }

    public static DevicePackage parseFrom(CodedInputByteBufferNano input) throws IOException {
      return new DevicePackage().mergeFrom(input);
    }
  }

  /**
   * Network type: 0 connected without network info, 1 not connected, 2 Wi-Fi, 3 4G, 4 3G,
   * 5 2G, 6 other. isp is the operator name.
   */
  public static final class NetworkPackage extends MessageNano {
    /**
     * <code>optional string ip = 1;</code>
     */
    public String ip;
    /**
     * <code>optional int32 type = 2;</code>
     */
    public int type;
    /**
     * <code>optional string isp = 3;</code>
     */
    public String isp;

    public NetworkPackage() {
      super();
      clear();
    }

    /**
     * Strings reset to "" and type to 0, matching what a reader sees when the fields are absent.
     */
    public final NetworkPackage clear() {
      ip = "";
      type = 0;
      isp = "";
      cachedSize = -1;
      return this;
    }

    @Override
    public final void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (!this.ip.equals("")) {
        output.writeString(1, this.ip);
      }
      // A type of 0 is the default and is never written, so a reader cannot tell an explicit 0
      // from an unset type.
      if (this.type != 0) {
        output.writeInt32(2, this.type);
      }
      if (!this.isp.equals("")) {
        output.writeString(3, this.isp);
      }
      super.writeTo(output);
    }

    @Override
    public final int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (!this.ip.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(1, this.ip);
      }
      if (this.type != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(2, this.type);
      }
      // The ip, type and isp checks must match writeTo one to one, since an enclosing message uses
      // this size as the length prefix.
      if (!this.isp.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(3, this.isp);
      }
      return size;
    }

    @Override
    public final NetworkPackage mergeFrom(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          case 10: {
            this.ip = input.readString();
            break;
          }
          // Tag 16 is field 2 as a varint, and tag 26 is isp, field 3, length-delimited.
          case 16: {
            this.type = input.readInt32();
            break;
          }
          case 26: {
            this.isp = input.readString();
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

    public static NetworkPackage parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new NetworkPackage(), data);
    }

    public static NetworkPackage parseFrom(CodedInputByteBufferNano input) throws IOException {
      return new NetworkPackage().mergeFrom(input);
    }
  }

  /**
   * One installed application: label, package, version, and whether it is a system app and
   * running.
   */
  public static final class ApplicationPackage extends MessageNano {
    /**
     * <code>optional string name = 1;</code>
     */
    public String name;
    /**
     * <code>optional string package_name = 2;</code>
     */
    public String packageName;
    /**
     * <code>optional int32 version_code = 3;</code>
     */
    public int versionCode;
    /**
     * <code>optional string version_name = 4;</code>
     */
    public String versionName;
    /**
     * <code>optional bool system = 5;</code>
     */
    public boolean system;
    /**
     * <code>optional bool running = 6;</code>
     */
    public boolean running;

    public ApplicationPackage() {
      super();
      clear();
    }

    /**
     * Resets all six fields; the two flags return to false, which writeTo leaves out.
     */
    public final ApplicationPackage clear() {
      name = "";
      packageName = "";
      versionCode = 0;
      versionName = "";
      system = false;
      running = false;
      cachedSize = -1;
      return this;
    }

    @Override
    public final void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (!this.name.equals("")) {
        output.writeString(1, this.name);
      }
      if (!this.packageName.equals("")) {
        output.writeString(2, this.packageName);
      }
      // A versionCode of 0 is skipped; positive codes below 128 cost 2 bytes with the tag, and
      // negative ones cost 11.
      if (this.versionCode != 0) {
        output.writeInt32(3, this.versionCode);
      }
      if (!this.versionName.equals("")) {
        output.writeString(4, this.versionName);
      }
      // system and running are written only when true, each as tag 40 or 48 plus one byte.
      if (this.system) {
        output.writeBool(5, this.system);
      }
      if (this.running) {
        output.writeBool(6, this.running);
      }
      super.writeTo(output);
    }

    @Override
    public final int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (!this.name.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(1, this.name);
      }
      if (!this.packageName.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(2, this.packageName);
      }
      if (this.versionCode != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(3, this.versionCode);
      }
      if (!this.versionName.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(4, this.versionName);
      }
      // Together the two flags add 0, 2 or 4 bytes, depending on how many are true.
      if (this.system) {
        size += CodedOutputByteBufferNano.computeBoolSize(5, this.system);
      }
      if (this.running) {
        size += CodedOutputByteBufferNano.computeBoolSize(6, this.running);
      }
      return size;
    }

    @Override
    public final ApplicationPackage mergeFrom(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          case 10: {
            this.name = input.readString();
            break;
          }
          case 18: {
            this.packageName = input.readString();
            break;
          }
          case 24: {
            this.versionCode = input.readInt32();
            break;
          }
          case 34: {
            this.versionName = input.readString();
            break;
          }
          // readBool treats any nonzero varint as true.
          case 40: {
            this.system = input.readBool();
            break;
          }
          case 48: {
            this.running = input.readBool();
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
     * Throws InvalidProtocolBufferNanoException on truncated or malformed data.
     */
    public static ApplicationPackage parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new ApplicationPackage(), data);
    }

    public static ApplicationPackage parseFrom(CodedInputByteBufferNano input) throws IOException {
      return new ApplicationPackage().mergeFrom(input);
    }
  }
}
