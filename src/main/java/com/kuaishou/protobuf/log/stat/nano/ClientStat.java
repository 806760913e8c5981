/*
 * Defines the nano protobuf messages of the statistics package. StatPackage holds an optional
 * launch marker and an optional device snapshot. The snapshot in turn holds a notification setting
 * and an array of per-permission statuses. Every message follows one cycle: clear sets defaults,
 * writeTo emits only non-default fields in field-number order, computeSerializedSize applies the
 * same tests to count bytes, and mergeFrom reads tags until the end of input. When reading,
 * mergeFrom overwrites scalars, merges into nested messages and appends to repeated fields.
 * DeviceStatEvent carries most of the logic, including two repeated fields whose reads grow the
 * existing array.
 */
package com.kuaishou.protobuf.log.stat.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * Statistics events: app launch and device state.
 */
public interface ClientStat {
  /**
   * Wraps the stat event of a report event.
   */
  public static final class StatPackage extends MessageNano {
    /**
     * <code>optional LaunchEvent launch_event = 1;</code>
     */
    public LaunchEvent launchEvent;
    /**
     * <code>optional DeviceStatEvent device_stat_event = 2;</code>
     */
    public DeviceStatEvent deviceStatEvent;

    public StatPackage() {
      super();
      clear();
    }

    /**
     * Drops both nested events, so an empty StatPackage serializes to zero bytes.
     */
    public final StatPackage clear() {
      launchEvent = null;
      deviceStatEvent = null;
      cachedSize = -1;
      return this;
    }

    @Override
    public final void writeTo(CodedOutputByteBufferNano output) throws IOException {
      // Nested events are written length-prefixed. writeMessage takes each one's serialized size
      // first, which is why computeSerializedSize in the nested class must agree with its writeTo.
      if (this.launchEvent != null) {
        output.writeMessage(1, this.launchEvent);
      }
      if (this.deviceStatEvent != null) {
        output.writeMessage(2, this.deviceStatEvent);
      }
      super.writeTo(output);
    }

    @Override
    public final int computeSerializedSize() {
      // A present LaunchEvent adds 2 bytes here: one for tag 10 and one for its length of 0, since
      // it has no fields of its own.
      int size = super.computeSerializedSize();
      if (this.launchEvent != null) {
        size += CodedOutputByteBufferNano.computeMessageSize(1, this.launchEvent);
      }
      if (this.deviceStatEvent != null) {
        size += CodedOutputByteBufferNano.computeMessageSize(2, this.deviceStatEvent);
      }
      return size;
    }

    @Override
    public final StatPackage mergeFrom(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          // Tag 10 is field 1 length-delimited (1*8+2), and tag 18 is field 2 (2*8+2). An already
          // present nested event is reused, so repeated occurrences merge into it.
          case 10: {
            if (this.launchEvent == null) {
              this.launchEvent = new LaunchEvent();
            }
            input.readMessage(this.launchEvent);
            break;
          }
          case 18: {
            if (this.deviceStatEvent == null) {
              this.deviceStatEvent = new DeviceStatEvent();
            }
            input.readMessage(this.deviceStatEvent);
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
     * Parses a whole byte array into a fresh package. Malformed bytes surface as
     * InvalidProtocolBufferNanoException.
     */
    public static StatPackage parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new StatPackage(), data);
    }

    public static StatPackage parseFrom(CodedInputByteBufferNano input) throws IOException {
      return new StatPackage().mergeFrom(input);
    }
  }

  /**
   * Marks an app launch; its presence in a StatPackage is the whole message.
   */
  public static final class LaunchEvent extends MessageNano {
    public LaunchEvent() {
      super();
      clear();
    }

    /**
     * There are no fields to reset; only the cached size is marked stale.
     */
    public final LaunchEvent clear() {
      cachedSize = -1;
      return this;
    }

    /**
     * Every nonzero tag goes to parseUnknownField, so any content is skipped. Only the end of
     * input or an end-group tag stops the loop.
     */
    @Override
    public final LaunchEvent mergeFrom(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          default: {
            if (!WireFormatNano.parseUnknownField(input, tag)) {
              return this;
            }
            break;
          }
        }
      }
    }

    public static LaunchEvent parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new LaunchEvent(), data);
    }

    public static LaunchEvent parseFrom(CodedInputByteBufferNano input) throws IOException {
      return new LaunchEvent().mergeFrom(input);
    }
  }

  /**
   * A device snapshot. Memory and disk sizes are in MB; memory usage, volume and brightness in
   * percent; battery temperature in tenths of a degree Celsius.
   */
  public static final class DeviceStatEvent extends MessageNano {
    /**
     * <code>optional string os_version = 1;</code>
     */
    public String osVersion;
    /**
     * <code>optional string model = 2;</code>
     */
    public String model;
    /**
     * <code>optional int32 cpu_cores = 3;</code>
     */
    public int cpuCores;
    /**
     * <code>optional int32 memory = 4;</code>
     */
    public int memory;
    /**
     * <code>optional int32 density_dpi = 5;</code>
     */
    public int densityDpi;
    /**
     * <code>optional int32 screen_width = 6;</code>
     */
    public int screenWidth;
    /**
     * <code>optional int32 screen_height = 7;</code>
     */
    public int screenHeight;
    /**
     * <code>optional int32 battery = 8;</code>
     */
    public int battery;
    /**
     * <code>optional int32 battery_temperature = 9;</code>
     */
    public int batteryTemperature;
    /**
     * <code>optional bool charging = 10;</code>
     */
    public boolean charging;
    /**
     * <code>optional double cpu_usage = 11;</code>
     */
    public double cpuUsage;
    /**
     * <code>optional double memory_usage = 12;</code>
     */
    public double memoryUsage;
    /**
     * <code>optional float volume = 13;</code>
     */
    public float volume;
    /**
     * <code>optional float brightness = 14;</code>
     */
    public float brightness;
    /**
     * <code>optional bool using_earphone = 15;</code>
     */
    public boolean usingEarphone;
    /**
     * <code>optional int32 disk_all = 16;</code>
     */
    public int diskAll;
    /**
     * <code>optional int32 disk_free = 17;</code>
     */
    public int diskFree;
    /**
     * <code>optional int32 app_disk_used = 18;</code>
     */
    public int appDiskUsed;
    /**
     * <code>optional string imei = 19;</code>
     */
    public String imei;
    /**
     * <code>optional string imsi = 20;</code>
     */
    public String imsi;
    /**
     * <code>repeated string imeis = 21;</code>
     */
    public String[] imeis;
    /**
     * <code>optional string shumeng_id = 22;</code>
     */
    public String shumengId;
    /**
     * <code>optional string umeng_id = 23;</code>
     */
    public String umengId;
    /**
     * <code>optional string android_id = 24;</code>
     */
    public String androidId;
    /**
     * <code>optional NotificationSettingPackage notification_setting = 25;</code>
     */
    public NotificationSettingPackage notificationSetting;
    /**
     * <code>repeated SwitchAuthorizationStatusPackage permission_authorization_status = 26;</code>
     */
    public SwitchAuthorizationStatusPackage[] permissionAuthorizationStatus;

    public DeviceStatEvent() {
      super();
      clear();
    }

    /**
     * Strings start empty and the two repeated fields start as zero-length arrays, never null. As
     * a result, the equals and length tests in writeTo and computeSerializedSize work on a freshly
     * cleared event.
     */
    public final DeviceStatEvent clear() {
      osVersion = "";
      model = "";
      cpuCores = 0;
      memory = 0;
      densityDpi = 0;
      screenWidth = 0;
      screenHeight = 0;
      battery = 0;
      batteryTemperature = 0;
      charging = false;
      cpuUsage = 0D;
      memoryUsage = 0D;
      volume = 0F;
      brightness = 0F;
      usingEarphone = false;
      diskAll = 0;
      diskFree = 0;
      appDiskUsed = 0;
      imei = "";
      imsi = "";
      imeis = WireFormatNano.EMPTY_STRING_ARRAY;
      shumengId = "";
      umengId = "";
      androidId = "";
      notificationSetting = null;
      permissionAuthorizationStatus = SwitchAuthorizationStatusPackage.emptyArray();
      cachedSize = -1;
      return this;
    }

    @Override
    public final void writeTo(CodedOutputByteBufferNano output) throws IOException {
      // Each field is skipped when it equals its default from clear. After a round trip, a reading
      // of 0, false or an empty string therefore cannot be told apart from a missing one.
      if (!this.osVersion.equals("")) {
        output.writeString(1, this.osVersion);
      }
      if (!this.model.equals("")) {
        output.writeString(2, this.model);
      }
      if (this.cpuCores != 0) {
        output.writeInt32(3, this.cpuCores);
      }
      if (this.memory != 0) {
        output.writeInt32(4, this.memory);
      }
      if (this.densityDpi != 0) {
        output.writeInt32(5, this.densityDpi);
      }
      if (this.screenWidth != 0) {
        output.writeInt32(6, this.screenWidth);
      }
      if (this.screenHeight != 0) {
        output.writeInt32(7, this.screenHeight);
      }
      if (this.battery != 0) {
        output.writeInt32(8, this.battery);
      }
      if (this.batteryTemperature != 0) {
        output.writeInt32(9, this.batteryTemperature);
      }
      // A bool is written only when true, as one tag byte plus one value byte.
      if (this.charging) {
        output.writeBool(10, this.charging);
      }
      // Doubles and floats are compared by bit pattern, not by ==. So -0.0, whose pattern differs
      // from 0.0, is written, and NaN is written too.
      if (Double.doubleToLongBits(this.cpuUsage) != Double.doubleToLongBits(0D)) {
        output.writeDouble(11, this.cpuUsage);
      }
      if (Double.doubleToLongBits(this.memoryUsage) != Double.doubleToLongBits(0D)) {
        output.writeDouble(12, this.memoryUsage);
      }
      if (Float.floatToIntBits(this.volume) != Float.floatToIntBits(0F)) {
        output.writeFloat(13, this.volume);
      }
      if (Float.floatToIntBits(this.brightness) != Float.floatToIntBits(0F)) {
        output.writeFloat(14, this.brightness);
      }
      if (this.usingEarphone) {
        output.writeBool(15, this.usingEarphone);
      }
      if (this.diskAll != 0) {
        output.writeInt32(16, this.diskAll);
      }
      if (this.diskFree != 0) {
        output.writeInt32(17, this.diskFree);
      }
      if (this.appDiskUsed != 0) {
        output.writeInt32(18, this.appDiskUsed);
      }
      if (!this.imei.equals("")) {
        output.writeString(19, this.imei);
      }
      if (!this.imsi.equals("")) {
        output.writeString(20, this.imsi);
      }
      // Each non-null string goes out as its own tag-21 entry, one after another. Null slots are
      // skipped.
      if (this.imeis != null && this.imeis.length > 0) {
        for (int i = 0; i < this.imeis.length; i++) {
          String element = this.imeis[i];
          if (element != null) {
            output.writeString(21, element);
          }
        }
      }
      if (!this.shumengId.equals("")) {
        output.writeString(22, this.shumengId);
      }
      if (!this.umengId.equals("")) {
        output.writeString(23, this.umengId);
      }
      if (!this.androidId.equals("")) {
        output.writeString(24, this.androidId);
      }
      if (this.notificationSetting != null) {
        output.writeMessage(25, this.notificationSetting);
      }
      // Each permission status is a separate length-prefixed tag-26 message. Null slots are
      // skipped, exactly as in computeSerializedSize.
      if (this.permissionAuthorizationStatus != null && this.permissionAuthorizationStatus.length > 0) {
        for (int i = 0; i < this.permissionAuthorizationStatus.length; i++) {
          SwitchAuthorizationStatusPackage element = this.permissionAuthorizationStatus[i];
          if (element != null) {
            output.writeMessage(26, element);
          }
        }
      }
      super.writeTo(output);
    }

    @Override
    public final int computeSerializedSize() {
      // Mirrors writeTo test for test. A differing condition would make the length prefix a parent
      // writes disagree with the bytes that follow.
      int size = super.computeSerializedSize();
      if (!this.osVersion.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(1, this.osVersion);
      }
      if (!this.model.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(2, this.model);
      }
      if (this.cpuCores != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(3, this.cpuCores);
      }
      if (this.memory != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(4, this.memory);
      }
      if (this.densityDpi != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(5, this.densityDpi);
      }
      if (this.screenWidth != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(6, this.screenWidth);
      }
      if (this.screenHeight != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(7, this.screenHeight);
      }
      if (this.battery != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(8, this.battery);
      }
      if (this.batteryTemperature != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(9, this.batteryTemperature);
      }
      if (this.charging) {
        size += CodedOutputByteBufferNano.computeBoolSize(10, this.charging);
      }
      // Fixed-size fields need no value varint: a double is 8 data bytes and a float 4. Each also
      // has one tag byte, since tags 89 to 117 stay below 128.
      if (Double.doubleToLongBits(this.cpuUsage) != Double.doubleToLongBits(0D)) {
        size += CodedOutputByteBufferNano.computeDoubleSize(11, this.cpuUsage);
      }
      if (Double.doubleToLongBits(this.memoryUsage) != Double.doubleToLongBits(0D)) {
        size += CodedOutputByteBufferNano.computeDoubleSize(12, this.memoryUsage);
      }
      if (Float.floatToIntBits(this.volume) != Float.floatToIntBits(0F)) {
        size += CodedOutputByteBufferNano.computeFloatSize(13, this.volume);
      }
      if (Float.floatToIntBits(this.brightness) != Float.floatToIntBits(0F)) {
        size += CodedOutputByteBufferNano.computeFloatSize(14, this.brightness);
      }
      if (this.usingEarphone) {
        size += CodedOutputByteBufferNano.computeBoolSize(15, this.usingEarphone);
      }
      // From field 16 on, tags are 128 or more and take two varint bytes each.
      if (this.diskAll != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(16, this.diskAll);
      }
      if (this.diskFree != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(17, this.diskFree);
      }
      if (this.appDiskUsed != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(18, this.appDiskUsed);
      }
      if (!this.imei.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(19, this.imei);
      }
      if (!this.imsi.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(20, this.imsi);
      }
      if (this.imeis != null && this.imeis.length > 0) {
        // Sums the strings without their tags, then adds 2 per counted string, because the tag of
        // field 21 (21*8+2 = 170) needs two varint bytes. For example, two 15-character ASCII
        // strings take 16 bytes each (one length byte plus 15), giving 32 + 4 = 36.
        int dataCount = 0;
        int dataSize = 0;
        for (int i = 0; i < this.imeis.length; i++) {
          String element = this.imeis[i];
          if (element != null) {
            dataCount++;
            dataSize += CodedOutputByteBufferNano.computeStringSizeNoTag(element);
          }
        }
        size += dataSize;
        size += 2 * dataCount;
      }
      if (!this.shumengId.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(22, this.shumengId);
      }
      if (!this.umengId.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(23, this.umengId);
      }
      if (!this.androidId.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(24, this.androidId);
      }
      if (this.notificationSetting != null) {
        size += CodedOutputByteBufferNano.computeMessageSize(25, this.notificationSetting);
      }
      if (this.permissionAuthorizationStatus != null && this.permissionAuthorizationStatus.length > 0) {
        // Each element costs two tag bytes (tag 210) plus its length varint and body. An element
        // with default name and status costs 3 bytes.
        for (int i = 0; i < this.permissionAuthorizationStatus.length; i++) {
          SwitchAuthorizationStatusPackage element = this.permissionAuthorizationStatus[i];
          if (element != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(26, element);
          }
        }
      }
      return size;
    }

    @Override
    public final DeviceStatEvent mergeFrom(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        // readTag returns 0 at the end of the input, which ends the loop through case 0.
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          case 10: {
            this.osVersion = input.readString();
            break;
          }
          case 18: {
            this.model = input.readString();
            break;
          }
          // Varint fields have wire type 0, so the tag is the field number times 8: field 3 gives
          // 24 and field 9 gives 72.
          case 24: {
            this.cpuCores = input.readInt32();
            break;
          }
          case 32: {
            this.memory = input.readInt32();
            break;
          }
          case 40: {
            this.densityDpi = input.readInt32();
            break;
          }
          case 48: {
            this.screenWidth = input.readInt32();
            break;
          }
          case 56: {
            this.screenHeight = input.readInt32();
            break;
          }
          case 64: {
            this.battery = input.readInt32();
            break;
          }
          case 72: {
            this.batteryTemperature = input.readInt32();
            break;
          }
          case 80: {
            this.charging = input.readBool();
            break;
          }
          // Double fields use wire type 1 (field 11: 88+1 = 89), and float fields use wire type 5
          // (field 13: 104+5 = 109).
          case 89: {
            this.cpuUsage = input.readDouble();
            break;
          }
          case 97: {
            this.memoryUsage = input.readDouble();
            break;
          }
          case 109: {
            this.volume = input.readFloat();
            break;
          }
          case 117: {
            this.brightness = input.readFloat();
            break;
          }
          case 120: {
            this.usingEarphone = input.readBool();
            break;
          }
          // Field 16 as a varint gives 128, the first tag in this message needing two bytes.
          case 128: {
            this.diskAll = input.readInt32();
            break;
          }
          case 136: {
            this.diskFree = input.readInt32();
            break;
          }
          case 144: {
            this.appDiskUsed = input.readInt32();
            break;
          }
          case 154: {
            this.imei = input.readString();
            break;
          }
          case 162: {
            this.imsi = input.readString();
            break;
          }
          case 170: {
            // Counts the run of consecutive tag-170 entries from here, rewinds, and builds an
            // array of the old length plus that count. Strings from an earlier run are kept, so
            // separate runs of field 21 accumulate. Each element but the last is followed by
            // readTag to consume the next tag 170. The last element leaves the following tag for
            // the outer loop. With 1 held and a run of 2, the length is 3: slot 1 is read in the
            // loop and slot 2 after it.
            int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 170);
            int i = this.imeis == null ? 0 : this.imeis.length;
            String[] newArray = new String[i + arrayLength];
            if (i != 0) {
              System.arraycopy(this.imeis, 0, newArray, 0, i);
            }
            while (i < newArray.length - 1) {
              newArray[i] = input.readString();
              input.readTag();
              i++;
            }
            newArray[i] = input.readString();
            this.imeis = newArray;
            break;
          }
          case 178: {
            this.shumengId = input.readString();
            break;
          }
          case 186: {
            this.umengId = input.readString();
            break;
          }
          case 194: {
            this.androidId = input.readString();
            break;
          }
          case 202: {
            // A present notification setting is reused, so a later occurrence merges into it. Its
            // single int32 keeps the last value read.
            if (this.notificationSetting == null) {
              this.notificationSetting = new NotificationSettingPackage();
            }
            input.readMessage(this.notificationSetting);
            break;
          }
          case 210: {
            // Uses the same growth scheme as field 21, but each slot gets a fresh message that
            // readMessage fills from its length-prefixed bytes.
            int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 210);
            int i = this.permissionAuthorizationStatus == null ? 0 : this.permissionAuthorizationStatus.length;
            SwitchAuthorizationStatusPackage[] newArray = new SwitchAuthorizationStatusPackage[i + arrayLength];
            if (i != 0) {
              System.arraycopy(this.permissionAuthorizationStatus, 0, newArray, 0, i);
            }
            while (i < newArray.length - 1) {
              newArray[i] = new SwitchAuthorizationStatusPackage();
              input.readMessage(newArray[i]);
              input.readTag();
              i++;
            }
            newArray[i] = new SwitchAuthorizationStatusPackage();
            input.readMessage(newArray[i]);
            this.permissionAuthorizationStatus = newArray;
            break;
          }
          default: {
            // A false result means an end-group tag, which ends this message. Any other unknown
            // field is skipped.
            if (!WireFormatNano.parseUnknownField(input, tag)) {
              return this;
            }
            break;
          }
        }
      }
    }

    /**
     * Parses a whole byte array into a fresh snapshot. Malformed bytes surface as
     * InvalidProtocolBufferNanoException.
     */
    public static DeviceStatEvent parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new DeviceStatEvent(), data);
    }

    public static DeviceStatEvent parseFrom(CodedInputByteBufferNano input) throws IOException {
      return new DeviceStatEvent().mergeFrom(input);
    }
  }

  /**
   * Notification switch of the app: 0 unknown, 2 off, 3 on.
   */
  public static final class NotificationSettingPackage extends MessageNano {
    /**
     * <code>optional int32 notification_center_setting = 1;</code>
     */
    public int notificationCenterSetting;

    public NotificationSettingPackage() {
      super();
      clear();
    }

    public final NotificationSettingPackage clear() {
      notificationCenterSetting = 0;
      cachedSize = -1;
      return this;
    }

    @Override
    public final void writeTo(CodedOutputByteBufferNano output) throws IOException {
      // A setting of 0 is not written, and an absent field reads back as 0, so the two are
      // indistinguishable.
      if (this.notificationCenterSetting != 0) {
        output.writeInt32(1, this.notificationCenterSetting);
      }
      super.writeTo(output);
    }

    @Override
    public final int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (this.notificationCenterSetting != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(1, this.notificationCenterSetting);
      }
      return size;
    }

    @Override
    public final NotificationSettingPackage mergeFrom(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          // Tag 8 is field 1 as a varint. A later occurrence overwrites the earlier value.
          case 8: {
            this.notificationCenterSetting = input.readInt32();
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

    public static NotificationSettingPackage parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new NotificationSettingPackage(), data);
    }

    public static NotificationSettingPackage parseFrom(CodedInputByteBufferNano input) throws IOException {
      return new NotificationSettingPackage().mergeFrom(input);
    }
  }

  /**
   * One permission by name: status 2 not granted, 3 granted.
   */
  public static final class SwitchAuthorizationStatusPackage extends MessageNano {
    /**
     * Zero-length array shared through emptyArray. It is volatile so that a thread seeing it
     * non-null also sees the finished array.
     */
    private static volatile SwitchAuthorizationStatusPackage[] _emptyArray;

    /**
     * <code>optional string name = 1;</code>
     */
    public String name;
    /**
     * <code>optional int32 status = 2;</code>
     */
    public int status;

    public SwitchAuthorizationStatusPackage() {
      super();
      clear();
    }

    /**
     * Lazily creates the shared array under the library's lock. The inner null check keeps two
     * racing threads from each creating one.
     */
    public static SwitchAuthorizationStatusPackage[] emptyArray() {
      if (_emptyArray == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new SwitchAuthorizationStatusPackage[0];
          }
        }
      }
      return _emptyArray;
    }

    public final SwitchAuthorizationStatusPackage clear() {
      name = "";
      status = 0;
      cachedSize = -1;
      return this;
    }

    @Override
    public final void writeTo(CodedOutputByteBufferNano output) throws IOException {
      // An empty name and a status of 0 are both left out, so an all-default message has zero
      // bytes of body. As an element of field 26 it still costs its tag and length in the parent.
      if (!this.name.equals("")) {
        output.writeString(1, this.name);
      }
      if (this.status != 0) {
        output.writeInt32(2, this.status);
      }
      super.writeTo(output);
    }

    @Override
    public final int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (!this.name.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(1, this.name);
      }
      if (this.status != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(2, this.status);
      }
      return size;
    }

    @Override
    public final SwitchAuthorizationStatusPackage mergeFrom(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          // Tag 10 is field 1 length-delimited, and tag 16 is field 2 as a varint. Repeated
          // occurrences overwrite earlier values.
          case 10: {
            this.name = input.readString();
            break;
          }
          case 16: {
            this.status = input.readInt32();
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
     * Parses a whole byte array into a fresh status. Malformed bytes surface as
     * InvalidProtocolBufferNanoException.
     */
    public static SwitchAuthorizationStatusPackage parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new SwitchAuthorizationStatusPackage(), data);
    }

    public static SwitchAuthorizationStatusPackage parseFrom(CodedInputByteBufferNano input) throws IOException {
      return new SwitchAuthorizationStatusPackage().mergeFrom(input);
    }
  }
}
