/*
 * Defines an immutable message that carries an environment id string, a user record, a
 * string-keyed map of Value records, and an initial device and application record, together with
 * its builder and a read-only view interface that both implement. writeTo and getSerializedSize
 * walk the five fields in field-number order, and parsing runs through dynamicMethod's
 * MERGE_FROM_STREAM branch, which dispatches on each tag read from the stream. The builder holds
 * one message instance, and every builder mutator first calls copyOnWrite and then delegates to
 * the message's private setters. One frozen default instance backs the getters for absent
 * sub-messages and seeds every builder, parse call and parser.
 */
package com.briravik.android.internal;

/**
 * Has a private constructor, so it is never instantiated. It only groups the message type and its
 * view interface.
 */
public final class UserPropertiesProtos {
  private UserPropertiesProtos() {}
  /**
   * The body is empty, so the registry passed in is left unchanged.
   */
  public static void registerAllExtensions(
      com.google.protobuf.ExtensionRegistryLite registry) {
  }
  /**
   * Protobuf type {@code UserProperties}
   */
  public  static final class UserProperties extends
      com.google.protobuf.GeneratedMessageLite<
          UserProperties, UserProperties.Builder> implements
      // @@protoc_insertion_point(message_implements:UserProperties)
      UserPropertiesOrBuilder {
    /**
     * Private, so instances come only from NEW_MUTABLE_INSTANCE and the static default. envId_
     * starts as a non-null string, and the isEmpty checks in writeTo, getSerializedSize and VISIT
     * rely on that.
     */
    private UserProperties() {
      envId_ = "";
    }
    private int bitField0_;
    /**
     * This is field number 1 on the wire. With length-delimited wire type 2, its tag in
     * MERGE_FROM_STREAM is 1 << 3 | 2 = 10.
     */
    public static final int ENV_ID_FIELD_NUMBER = 1;
    /**
     * Never null: the constructor, setEnvId, setEnvIdBytes and the parse branch each assign a
     * non-null string.
     */
    private String envId_;
    /**
     * <code>string envId = 1;</code>
     */
    public String getEnvId() {
      return envId_;
    }
    /**
     * <code>string envId = 1;</code>
     */
    public com.google.protobuf.ByteString
        getEnvIdBytes() {
      // Encodes the string as UTF-8 on every call, so each call builds a new ByteString.
      return com.google.protobuf.ByteString.copyFromUtf8(envId_);
    }
    /**
     * <code>string envId = 1;</code>
     */
    private void setEnvId(
        String value) {
      // A null value throws instead of being stored, which keeps the isEmpty calls made during
      // serialization from failing.
      if (value == null) {
    throw new NullPointerException();
  }
  
      envId_ = value;
    }
    /**
     * <code>string envId = 1;</code>
     */
    private void clearEnvId() {
      
      // Restores the value held by the frozen default instance, which is the value its constructor
      // assigned.
      envId_ = getDefaultInstance().getEnvId();
    }
    /**
     * <code>string envId = 1;</code>
     */
    private void setEnvIdBytes(
        com.google.protobuf.ByteString value) {
      if (value == null) {
    throw new NullPointerException();
  }
  // Throws on bytes that are not valid UTF-8 before decoding them, so envId_ only ever holds text
  // decoded from valid bytes.
  checkByteStringIsUtf8(value);
      
      envId_ = value.toStringUtf8();
    }

    /**
     * The tag for this field is 2 << 3 | 2 = 18.
     */
    public static final int USER_FIELD_NUMBER = 2;
    /**
     * Null means the field is absent. hasUser tests exactly this, and writeTo and
     * getSerializedSize skip the field while it is null.
     */
    private CommonProtos.UserInfo user_;
    /**
     * <pre>
     * Specify the user identity to which to attach these properties.
     * </pre>
     *
     * <code>.UserInfo user = 2;</code>
     */
    public boolean hasUser() {
      return user_ != null;
    }
    /**
     * <pre>
     * Specify the user identity to which to attach these properties.
     * </pre>
     *
     * <code>.UserInfo user = 2;</code>
     */
    public CommonProtos.UserInfo getUser() {
      // Never returns null. An absent user reads as the shared default UserInfo, so only hasUser
      // tells absence apart from an empty record.
      return user_ == null ? CommonProtos.UserInfo.getDefaultInstance() : user_;
    }
    /**
     * <pre>
     * Specify the user identity to which to attach these properties.
     * </pre>
     *
     * <code>.UserInfo user = 2;</code>
     */
    private void setUser(CommonProtos.UserInfo value) {
      // A null value throws here. clearUser is the setter that makes the field absent.
      if (value == null) {
    throw new NullPointerException();
  }
  user_ = value;
      
      }
    /**
     * <pre>
     * Specify the user identity to which to attach these properties.
     * </pre>
     *
     * <code>.UserInfo user = 2;</code>
     */
    private void setUser(
        CommonProtos.UserInfo.Builder builderForValue) {
      // Builds the sub-builder's state at call time, so later changes to that builder do not reach
      // this field.
      user_ = builderForValue.build();
      
      }
    /**
     * <pre>
     * Specify the user identity to which to attach these properties.
     * </pre>
     *
     * <code>.UserInfo user = 2;</code>
     */
    private void mergeUser(CommonProtos.UserInfo value) {
      // Merges only when a non-default user is already present. For example, if user_ has one
      // field set and value sets a different one, the result has both, and value's singular fields
      // override where both are set. If user_ is null or the default instance, value replaces it
      // outright.
      if (user_ != null &&
      user_ != CommonProtos.UserInfo.getDefaultInstance()) {
        // buildPartial produces the merged record without running an initialization check on it.
        user_ =
          CommonProtos.UserInfo.newBuilder(user_).mergeFrom(value).buildPartial();
      } else {
        user_ = value;
      }
      
    }
    /**
     * <pre>
     * Specify the user identity to which to attach these properties.
     * </pre>
     *
     * <code>.UserInfo user = 2;</code>
     */
    private void clearUser() {  user_ = null;
      
    }

    /**
     * The tag is 3 << 3 | 2 = 26. Each map entry is written as its own field 3 record holding one
     * key and one value.
     */
    public static final int PROPERTIES_FIELD_NUMBER = 3;
    /**
     * Its entry descriptor is created only when this holder class is first used to write, size or
     * parse an entry. It describes keys as strings with an empty default, and values as Value
     * messages with Value's default instance as their default.
     */
    private static final class PropertiesDefaultEntryHolder {
      static final com.google.protobuf.MapEntryLite<
          String, CommonProtos.Value> defaultEntry =
              com.google.protobuf.MapEntryLite
              .<String, CommonProtos.Value>newDefaultInstance(
                  com.google.protobuf.WireFormat.FieldType.STRING,
                  "",
                  com.google.protobuf.WireFormat.FieldType.MESSAGE,
                  CommonProtos.Value.getDefaultInstance());
    }
    /**
     * Starts as the library's shared empty map, which is immutable. internalGetMutableProperties
     * swaps in a private mutable copy before the first write.
     */
    private com.google.protobuf.MapFieldLite<
        String, CommonProtos.Value> properties_ =
            com.google.protobuf.MapFieldLite.emptyMapField();
    private com.google.protobuf.MapFieldLite<String, CommonProtos.Value>
        internalGetProperties() {
      return properties_;
    }
    private com.google.protobuf.MapFieldLite<String, CommonProtos.Value>
        internalGetMutableProperties() {
      // Copying on the first mutation means the shared empty map, or a map frozen by
      // MAKE_IMMUTABLE, is never written to.
      if (!properties_.isMutable()) {
        properties_ = properties_.mutableCopy();
      }
      return properties_;
    }
    /**
     * <code>map&lt;string, .Value&gt; properties = 3;</code>
     */
    public int getPropertiesCount() {
      return internalGetProperties().size();
    }
    /**
     * <code>map&lt;string, .Value&gt; properties = 3;</code>
     */
    public boolean containsProperties(
        String key) {
      // A null key throws NullPointerException instead of simply answering false.
      if (key == null) {
    throw new NullPointerException();
  }
  return internalGetProperties().containsKey(key);
    }
    /**
     * <code>map&lt;string, .Value&gt; properties = 3;</code>
     */
    @Deprecated
    public java.util.Map<String, CommonProtos.Value> getProperties() {
      return getPropertiesMap();
    }
    /**
     * <code>map&lt;string, .Value&gt; properties = 3;</code>
     */
    public java.util.Map<String, CommonProtos.Value> getPropertiesMap() {
      // Returns a read-only view, and any write through it throws UnsupportedOperationException.
      return java.util.Collections.unmodifiableMap(
          internalGetProperties());
    }
    /**
     * <code>map&lt;string, .Value&gt; properties = 3;</code>
     */
    public CommonProtos.Value getPropertiesOrDefault(
        String key,
        CommonProtos.Value defaultValue) {
      if (key == null) {
    throw new NullPointerException();
  }
  java.util.Map<String, CommonProtos.Value> map =
          internalGetProperties();
      // containsKey is checked before get. A present key returns its stored value, and
      // defaultValue comes back only when the key is missing, even if defaultValue itself is null.
      return map.containsKey(key) ? map.get(key) : defaultValue;
    }
    /**
     * <code>map&lt;string, .Value&gt; properties = 3;</code>
     */
    public CommonProtos.Value getPropertiesOrThrow(
        String key) {
      if (key == null) {
    throw new NullPointerException();
  }
  java.util.Map<String, CommonProtos.Value> map =
          internalGetProperties();
      if (!map.containsKey(key)) {
        // A missing key throws IllegalArgumentException here, whereas getPropertiesOrDefault
        // returns the fallback instead.
        throw new IllegalArgumentException();
      }
      return map.get(key);
    }
  
    /**
     * <code>map&lt;string, .Value&gt; properties = 3;</code>
     */
    private java.util.Map<String, CommonProtos.Value>
    getMutablePropertiesMap() {
      // Private, so only code inside this message type, such as the Builder after copyOnWrite, can
      // change the map.
      return internalGetMutableProperties();
    }
    
    /**
     * The tag is 4 << 3 | 2 = 34.
     */
    public static final int INITIAL_DEVICE_FIELD_NUMBER = 4;
    private CommonProtos.DeviceInfo initialDevice_;
    /**
     * <pre>
     * The first device from which the user is interacting.
     * </pre>
     *
     * <code>.DeviceInfo initial_device = 4;</code>
     */
    public boolean hasInitialDevice() {
      return initialDevice_ != null;
    }
    /**
     * <pre>
     * The first device from which the user is interacting.
     * </pre>
     *
     * <code>.DeviceInfo initial_device = 4;</code>
     */
    public CommonProtos.DeviceInfo getInitialDevice() {
      // Like getUser, this never returns null. An absent device reads as the default DeviceInfo,
      // and hasInitialDevice reports whether one is stored.
      return initialDevice_ == null ? CommonProtos.DeviceInfo.getDefaultInstance() : initialDevice_;
    }
    /**
     * <pre>
     * The first device from which the user is interacting.
     * </pre>
     *
     * <code>.DeviceInfo initial_device = 4;</code>
     */
    private void setInitialDevice(CommonProtos.DeviceInfo value) {
      if (value == null) {
    throw new NullPointerException();
  }
  initialDevice_ = value;
      
      }
    /**
     * <pre>
     * The first device from which the user is interacting.
     * </pre>
     *
     * <code>.DeviceInfo initial_device = 4;</code>
     */
    private void setInitialDevice(
        CommonProtos.DeviceInfo.Builder builderForValue) {
      // The sub-builder is built once here, so later changes to it are not seen by this field.
      initialDevice_ = builderForValue.build();
      
      }
    /**
     * <pre>
     * The first device from which the user is interacting.
     * </pre>
     *
     * <code>.DeviceInfo initial_device = 4;</code>
     */
    private void mergeInitialDevice(CommonProtos.DeviceInfo value) {
      // Follows the same rule as mergeUser: it merges into an existing non-default device, and
      // otherwise value replaces the field.
      if (initialDevice_ != null &&
      initialDevice_ != CommonProtos.DeviceInfo.getDefaultInstance()) {
        initialDevice_ =
          CommonProtos.DeviceInfo.newBuilder(initialDevice_).mergeFrom(value).buildPartial();
      } else {
        initialDevice_ = value;
      }
      
    }
    /**
     * <pre>
     * The first device from which the user is interacting.
     * </pre>
     *
     * <code>.DeviceInfo initial_device = 4;</code>
     */
    private void clearInitialDevice() {  initialDevice_ = null;
      
    }

    /**
     * The tag is 5 << 3 | 2 = 42.
     */
    public static final int INITIAL_APPLICATION_FIELD_NUMBER = 5;
    private CommonProtos.ApplicationInfo initialApplication_;
    /**
     * <code>.ApplicationInfo initial_application = 5;</code>
     */
    public boolean hasInitialApplication() {
      return initialApplication_ != null;
    }
    /**
     * <code>.ApplicationInfo initial_application = 5;</code>
     */
    public CommonProtos.ApplicationInfo getInitialApplication() {
      // Never returns null. An absent application reads as the default ApplicationInfo.
      return initialApplication_ == null ? CommonProtos.ApplicationInfo.getDefaultInstance() : initialApplication_;
    }
    /**
     * <code>.ApplicationInfo initial_application = 5;</code>
     */
    private void setInitialApplication(CommonProtos.ApplicationInfo value) {
      if (value == null) {
    throw new NullPointerException();
  }
  initialApplication_ = value;
      
      }
    /**
     * <code>.ApplicationInfo initial_application = 5;</code>
     */
    private void setInitialApplication(
        CommonProtos.ApplicationInfo.Builder builderForValue) {
      initialApplication_ = builderForValue.build();
      
      }
    /**
     * <code>.ApplicationInfo initial_application = 5;</code>
     */
    private void mergeInitialApplication(CommonProtos.ApplicationInfo value) {
      // If the field is absent or holds the default, value replaces it. Otherwise value is merged
      // onto a copy of the current record.
      if (initialApplication_ != null &&
      initialApplication_ != CommonProtos.ApplicationInfo.getDefaultInstance()) {
        initialApplication_ =
          CommonProtos.ApplicationInfo.newBuilder(initialApplication_).mergeFrom(value).buildPartial();
      } else {
        initialApplication_ = value;
      }
      
    }
    /**
     * <code>.ApplicationInfo initial_application = 5;</code>
     */
    private void clearInitialApplication() {  initialApplication_ = null;
      
    }

    @Override
    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      // An empty envId is not written at all. Parsing the output therefore leaves the
      // constructor's empty string in place.
      if (!envId_.isEmpty()) {
        output.writeString(1, getEnvId());
      }
      // A sub-message is written only when its field is non-null. In that case getUser returns the
      // stored record, not the default.
      if (user_ != null) {
        output.writeMessage(2, getUser());
      }
      // Each entry is written as a separate field 3 record. The map's iteration order decides the
      // order of the entries on the wire.
      for (java.util.Map.Entry<String, CommonProtos.Value> entry
           : internalGetProperties().entrySet()) {
        PropertiesDefaultEntryHolder.defaultEntry.serializeTo(
            output, 3, entry.getKey(), entry.getValue());
      }
      // Fields are emitted in ascending field-number order, and getSerializedSize counts them in
      // the same sequence.
      if (initialDevice_ != null) {
        output.writeMessage(4, getInitialDevice());
      }
      if (initialApplication_ != null) {
        output.writeMessage(5, getInitialApplication());
      }
    }

    @Override
    public int getSerializedSize() {
      // memoizedSerializedSize holds -1 until the size is computed, and later calls return the
      // stored total. The private setters in this class do not reset this cache.
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      // Each term here mirrors a branch of writeTo with the same condition. If one side changes
      // without the other, the bytes written will no longer match this size.
      if (!envId_.isEmpty()) {
        size += com.google.protobuf.CodedOutputStream
          .computeStringSize(1, getEnvId());
      }
      if (user_ != null) {
        size += com.google.protobuf.CodedOutputStream
          .computeMessageSize(2, getUser());
      }
      for (java.util.Map.Entry<String, CommonProtos.Value> entry
           : internalGetProperties().entrySet()) {
        // For one entry, this counts the field 3 tag, the length prefix and the encoded key and
        // value.
        size += PropertiesDefaultEntryHolder.defaultEntry
            .computeMessageSize(3, entry.getKey(), entry.getValue());
      }
      if (initialDevice_ != null) {
        size += com.google.protobuf.CodedOutputStream
          .computeMessageSize(4, getInitialDevice());
      }
      if (initialApplication_ != null) {
        size += com.google.protobuf.CodedOutputStream
          .computeMessageSize(5, getInitialApplication());
      }
      memoizedSerializedSize = size;
      return size;
    }

    /**
     * Every parseFrom overload hands the default instance to the base class. The base class fills
     * a new mutable message through MERGE_FROM_STREAM, and malformed input surfaces as
     * InvalidProtocolBufferException.
     */
    public static UserProperties parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static UserProperties parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static UserProperties parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static UserProperties parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static UserProperties parseFrom(java.io.InputStream input)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static UserProperties parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    /**
     * Reads a varint length prefix first and then treats exactly that many bytes as one message,
     * so several messages can follow one another in a single stream.
     */
    public static UserProperties parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static UserProperties parseDelimitedFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static UserProperties parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static UserProperties parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Builder newBuilder() {
      // The builder starts from the shared default. Its first write copies that default, so the
      // default itself is never changed.
      return (Builder) DEFAULT_INSTANCE.toBuilder();
    }
    public static Builder newBuilder(UserProperties prototype) {
      // The prototype's fields are merged onto a builder that starts from the default, so only the
      // fields set in the prototype are carried over.
      return (Builder) DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    /**
     * Protobuf type {@code UserProperties}
     */
    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
          UserProperties, Builder> implements
        // @@protoc_insertion_point(builder_implements:UserProperties)
        UserPropertiesOrBuilder {
      // Construct using com.briravik.android.internal.UserPropertiesProtos.UserProperties.newBuilder()
      private Builder() {
        // Passes the frozen default as the builder's starting instance. copyOnWrite replaces it
        // with a mutable copy before the first change.
        super(DEFAULT_INSTANCE);
      }

      /**
       * <code>string envId = 1;</code>
       */
      @Override
      public String getEnvId() {
        return instance.getEnvId();
      }
      /**
       * <code>string envId = 1;</code>
       */
      @Override
      public com.google.protobuf.ByteString
          getEnvIdBytes() {
        return instance.getEnvIdBytes();
      }
      /**
       * <code>string envId = 1;</code>
       */
      public Builder setEnvId(
          String value) {
        // copyOnWrite runs before every mutation in this builder. If the instance has been frozen,
        // for example by build, it is first swapped for a mutable copy, so messages already built
        // stay unchanged.
        copyOnWrite();
        instance.setEnvId(value);
        return this;
      }
      /**
       * <code>string envId = 1;</code>
       */
      public Builder clearEnvId() {
        copyOnWrite();
        instance.clearEnvId();
        return this;
      }
      /**
       * <code>string envId = 1;</code>
       */
      public Builder setEnvIdBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        // The UTF-8 check in the message's setter runs after copyOnWrite, so invalid bytes throw
        // after the builder already holds its own copy.
        instance.setEnvIdBytes(value);
        return this;
      }

      /**
       * <pre>
       * Specify the user identity to which to attach these properties.
       * </pre>
       *
       * <code>.UserInfo user = 2;</code>
       */
      @Override
      public boolean hasUser() {
        return instance.hasUser();
      }
      /**
       * <pre>
       * Specify the user identity to which to attach these properties.
       * </pre>
       *
       * <code>.UserInfo user = 2;</code>
       */
      @Override
      public CommonProtos.UserInfo getUser() {
        return instance.getUser();
      }
      /**
       * <pre>
       * Specify the user identity to which to attach these properties.
       * </pre>
       *
       * <code>.UserInfo user = 2;</code>
       */
      public Builder setUser(CommonProtos.UserInfo value) {
        copyOnWrite();
        instance.setUser(value);
        return this;
      }
      /**
       * <pre>
       * Specify the user identity to which to attach these properties.
       * </pre>
       *
       * <code>.UserInfo user = 2;</code>
       */
      public Builder setUser(
          CommonProtos.UserInfo.Builder builderForValue) {
        copyOnWrite();
        // The sub-builder is built during this call. Later changes made through it do not affect
        // this builder.
        instance.setUser(builderForValue);
        return this;
      }
      /**
       * <pre>
       * Specify the user identity to which to attach these properties.
       * </pre>
       *
       * <code>.UserInfo user = 2;</code>
       */
      public Builder mergeUser(CommonProtos.UserInfo value) {
        copyOnWrite();
        instance.mergeUser(value);
        return this;
      }
      /**
       * <pre>
       * Specify the user identity to which to attach these properties.
       * </pre>
       *
       * <code>.UserInfo user = 2;</code>
       */
      public Builder clearUser() {  copyOnWrite();
        instance.clearUser();
        return this;
      }

      @Override
      public int getPropertiesCount() {
        // Counts through the read-only view of the instance's map without copying it.
        return instance.getPropertiesMap().size();
      }
      /**
       * <code>map&lt;string, .Value&gt; properties = 3;</code>
       */
      @Override
      public boolean containsProperties(
          String key) {
        if (key == null) {
    throw new NullPointerException();
  }
  return instance.getPropertiesMap().containsKey(key);
      }
      public Builder clearProperties() {
        copyOnWrite();
        // Goes through getMutablePropertiesMap, which first swaps the shared empty or frozen map
        // for a private copy before clearing it.
        instance.getMutablePropertiesMap().clear();
        return this;
      }
      /**
       * <code>map&lt;string, .Value&gt; properties = 3;</code>
       */
      public Builder removeProperties(
          String key) {
        if (key == null) {
    throw new NullPointerException();
  }
  copyOnWrite();
        // Removing a key that is not present leaves the map unchanged and still returns this
        // builder.
        instance.getMutablePropertiesMap().remove(key);
        return this;
      }
      /**
       * <code>map&lt;string, .Value&gt; properties = 3;</code>
       */
      @Deprecated
      @Override
      public java.util.Map<String, CommonProtos.Value> getProperties() {
        return getPropertiesMap();
      }
      /**
       * <code>map&lt;string, .Value&gt; properties = 3;</code>
       */
      @Override
      public java.util.Map<String, CommonProtos.Value> getPropertiesMap() {
        // Wraps the instance's view once more. Either layer rejects writes.
        return java.util.Collections.unmodifiableMap(
            instance.getPropertiesMap());
      }
      /**
       * <code>map&lt;string, .Value&gt; properties = 3;</code>
       */
      @Override
      public CommonProtos.Value getPropertiesOrDefault(
          String key,
          CommonProtos.Value defaultValue) {
        if (key == null) {
    throw new NullPointerException();
  }
  java.util.Map<String, CommonProtos.Value> map =
            instance.getPropertiesMap();
        return map.containsKey(key) ? map.get(key) : defaultValue;
      }
      /**
       * <code>map&lt;string, .Value&gt; properties = 3;</code>
       */
      @Override
      public CommonProtos.Value getPropertiesOrThrow(
          String key) {
        if (key == null) {
    throw new NullPointerException();
  }
  java.util.Map<String, CommonProtos.Value> map =
            instance.getPropertiesMap();
        if (!map.containsKey(key)) {
          throw new IllegalArgumentException();
        }
        return map.get(key);
      }

      public Builder putProperties(
          String key,
          CommonProtos.Value value) {
        // A null key or a null value throws before copyOnWrite runs, so a failed put makes no
        // change to the builder.
        if (key == null) { throw new NullPointerException(); }
        if (value == null) { throw new NullPointerException(); }
        copyOnWrite();
        // An existing key is overwritten, and its previous value is dropped.
        instance.getMutablePropertiesMap()
            .put(key, value);
        return this;
      }
      public Builder putAllProperties(
          java.util.Map<String, CommonProtos.Value> values) {
        copyOnWrite();
        // Every entry of values is copied in, and keys already present take the new value.
        instance.getMutablePropertiesMap().putAll(values);
        return this;
      }

      /**
       * <pre>
       * The first device from which the user is interacting.
       * </pre>
       *
       * <code>.DeviceInfo initial_device = 4;</code>
       */
      @Override
      public boolean hasInitialDevice() {
        return instance.hasInitialDevice();
      }
      /**
       * <pre>
       * The first device from which the user is interacting.
       * </pre>
       *
       * <code>.DeviceInfo initial_device = 4;</code>
       */
      @Override
      public CommonProtos.DeviceInfo getInitialDevice() {
        return instance.getInitialDevice();
      }
      /**
       * <pre>
       * The first device from which the user is interacting.
       * </pre>
       *
       * <code>.DeviceInfo initial_device = 4;</code>
       */
      public Builder setInitialDevice(CommonProtos.DeviceInfo value) {
        copyOnWrite();
        // The value is stored as given, and a null value throws inside the message's setter.
        instance.setInitialDevice(value);
        return this;
      }
      /**
       * <pre>
       * The first device from which the user is interacting.
       * </pre>
       *
       * <code>.DeviceInfo initial_device = 4;</code>
       */
      public Builder setInitialDevice(
          CommonProtos.DeviceInfo.Builder builderForValue) {
        copyOnWrite();
        instance.setInitialDevice(builderForValue);
        return this;
      }
      /**
       * <pre>
       * The first device from which the user is interacting.
       * </pre>
       *
       * <code>.DeviceInfo initial_device = 4;</code>
       */
      public Builder mergeInitialDevice(CommonProtos.DeviceInfo value) {
        copyOnWrite();
        // Merge rule: an absent or default device is replaced, and otherwise value is merged onto
        // the current one.
        instance.mergeInitialDevice(value);
        return this;
      }
      /**
       * <pre>
       * The first device from which the user is interacting.
       * </pre>
       *
       * <code>.DeviceInfo initial_device = 4;</code>
       */
      public Builder clearInitialDevice() {  copyOnWrite();
        instance.clearInitialDevice();
        return this;
      }

      /**
       * <code>.ApplicationInfo initial_application = 5;</code>
       */
      @Override
      public boolean hasInitialApplication() {
        return instance.hasInitialApplication();
      }
      /**
       * <code>.ApplicationInfo initial_application = 5;</code>
       */
      @Override
      public CommonProtos.ApplicationInfo getInitialApplication() {
        return instance.getInitialApplication();
      }
      /**
       * <code>.ApplicationInfo initial_application = 5;</code>
       */
      public Builder setInitialApplication(CommonProtos.ApplicationInfo value) {
        copyOnWrite();
        instance.setInitialApplication(value);
        return this;
      }
      /**
       * <code>.ApplicationInfo initial_application = 5;</code>
       */
      public Builder setInitialApplication(
          CommonProtos.ApplicationInfo.Builder builderForValue) {
        copyOnWrite();
        instance.setInitialApplication(builderForValue);
        return this;
      }
      /**
       * <code>.ApplicationInfo initial_application = 5;</code>
       */
      public Builder mergeInitialApplication(CommonProtos.ApplicationInfo value) {
        copyOnWrite();
        // Uses the same merge rule as mergeInitialDevice, applied to the application record.
        instance.mergeInitialApplication(value);
        return this;
      }
      /**
       * <code>.ApplicationInfo initial_application = 5;</code>
       */
      public Builder clearInitialApplication() {  copyOnWrite();
        instance.clearInitialApplication();
        return this;
      }

      // @@protoc_insertion_point(builder_scope:UserProperties)
    }
    /**
     * The base class calls this single method for creating instances, freezing, making builders,
     * merging, parsing and looking up the parser. Each MethodToInvoke value selects one branch,
     * and any value not listed throws UnsupportedOperationException.
     */
    @Override
    @SuppressWarnings("unchecked")
    protected final Object dynamicMethod(
        com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
        Object arg0, Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new UserProperties();
        }
        case IS_INITIALIZED: {
          // A non-null result reports the message as initialized, and no field is checked here.
          return DEFAULT_INSTANCE;
        }
        case MAKE_IMMUTABLE: {
          // Freezes only the map, so later writes through internalGetMutableProperties must copy
          // it first. The other fields hold strings or message references.
          properties_.makeImmutable();
          return null;
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        case VISIT: {
          // For each field, the visitor receives this message's value and other's value, and the
          // returned value is stored back. visitString is given presence flags computed from
          // isEmpty, because the string field has no null state.
          Visitor visitor = (Visitor) arg0;
          UserProperties other = (UserProperties) arg1;
          envId_ = visitor.visitString(
              !envId_.isEmpty(), envId_,
              !other.envId_.isEmpty(), other.envId_);
          user_ = (CommonProtos.UserInfo) visitor.visitMessage(user_, other.user_);
          properties_= visitor.visitMap(
              properties_, other.internalGetProperties());
          initialDevice_ = (CommonProtos.DeviceInfo) visitor.visitMessage(initialDevice_, other.initialDevice_);
          initialApplication_ = (CommonProtos.ApplicationInfo) visitor.visitMessage(initialApplication_, other.initialApplication_);
          // bitField0_ is combined only when merging, using OR, so bits already set here are never
          // cleared.
          if (visitor == com.google.protobuf.GeneratedMessageLite.MergeFromVisitor
              .INSTANCE) {
            bitField0_ |= other.bitField0_;
          }
          return this;
        }
        case MERGE_FROM_STREAM: {
          com.google.protobuf.CodedInputStream input =
              (com.google.protobuf.CodedInputStream) arg0;
          com.google.protobuf.ExtensionRegistryLite extensionRegistry =
              (com.google.protobuf.ExtensionRegistryLite) arg1;
          try {
            boolean done = false;
            while (!done) {
              // readTag returns 0 at the end of input, which ends the loop. Every other tag is the
              // field number << 3 | the wire type.
              int tag = input.readTag();
              switch (tag) {
                case 0:
                  done = true;
                  break;
                case 10: {
                  // readStringRequireUtf8 throws InvalidProtocolBufferException on invalid UTF-8,
                  // which matches the check in setEnvIdBytes.
                  String s = input.readStringRequireUtf8();

                  envId_ = s;
                  break;
                }
                case 18: {
                  CommonProtos.UserInfo.Builder subBuilder = null;
                  // A user field that appears twice is merged, not replaced. The earlier record
                  // becomes a builder, the new record is read and merged on top of it, so two
                  // records that set different fields parse into one record with both fields set.
                  if (user_ != null) {
                    subBuilder = user_.toBuilder();
                  }
                  user_ = input.readMessage(CommonProtos.UserInfo.parser(), extensionRegistry);
                  if (subBuilder != null) {
                    subBuilder.mergeFrom(user_);
                    user_ = subBuilder.buildPartial();
                  }

                  break;
                }
                case 26: {
                  // Copies the map before the first entry, so parsing never writes into a shared
                  // or frozen map.
                  if (!properties_.isMutable()) {
                    properties_ =
                        properties_.mutableCopy();
                  }
                  // Reads one length-delimited entry and puts it into the map. A repeated key
                  // keeps the value read later.
                  PropertiesDefaultEntryHolder.defaultEntry.parseInto(
                      properties_, input, extensionRegistry);
                  break;
                }
                case 34: {
                  CommonProtos.DeviceInfo.Builder subBuilder = null;
                  // Same merge-on-repeat handling as the user field, applied to tag 34.
                  if (initialDevice_ != null) {
                    subBuilder = initialDevice_.toBuilder();
                  }
                  initialDevice_ = input.readMessage(CommonProtos.DeviceInfo.parser(), extensionRegistry);
                  if (subBuilder != null) {
                    subBuilder.mergeFrom(initialDevice_);
                    initialDevice_ = subBuilder.buildPartial();
                  }

                  break;
                }
                case 42: {
                  CommonProtos.ApplicationInfo.Builder subBuilder = null;
                  // Same merge-on-repeat handling, applied to tag 42.
                  if (initialApplication_ != null) {
                    subBuilder = initialApplication_.toBuilder();
                  }
                  initialApplication_ = input.readMessage(CommonProtos.ApplicationInfo.parser(), extensionRegistry);
                  if (subBuilder != null) {
                    subBuilder.mergeFrom(initialApplication_);
                    initialApplication_ = subBuilder.buildPartial();
                  }

                  break;
                }
                default: {
                  // Unknown tags are skipped. skipField returns false for an end-group tag, which
                  // also ends this message.
                  if (!input.skipField(tag)) {
                    done = true;
                  }
                  break;
                }
              }
            }
          } catch (com.google.protobuf.InvalidProtocolBufferException e) {
            // dynamicMethod declares no checked exceptions, so parse errors travel wrapped in
            // RuntimeException, with the partly filled message attached through
            // setUnfinishedMessage.
            throw new RuntimeException(e.setUnfinishedMessage(this));
          } catch (java.io.IOException e) {
            // A plain IOException is turned into InvalidProtocolBufferException with the same
            // message, so one exception type reaches the caller.
            throw new RuntimeException(
                new com.google.protobuf.InvalidProtocolBufferException(
                    e.getMessage()).setUnfinishedMessage(this));
          }
        }
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          // Double-checked locking on the volatile PARSER field: the lock is taken only while
          // PARSER is still unset, and at most one parser is stored.
          if (PARSER == null) {    synchronized (UserProperties.class) {
              if (PARSER == null) {
                PARSER = new DefaultInstanceBasedParser<UserProperties>(
                    DEFAULT_INSTANCE);
              }
            }
          }
          return PARSER;
        }
    }
    throw new UnsupportedOperationException();
  }


    // @@protoc_insertion_point(class_scope:UserProperties)
    private static final UserProperties DEFAULT_INSTANCE;
    static {
      // Created and frozen during class initialization, so getters, builders and parsers can all
      // share it.
      DEFAULT_INSTANCE = new UserProperties();
      DEFAULT_INSTANCE.makeImmutable();
    }

    public static UserProperties getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static volatile com.google.protobuf.Parser<UserProperties> PARSER;

    public static com.google.protobuf.Parser<UserProperties> parser() {
      // Goes through GET_PARSER in dynamicMethod, which creates the parser on first use.
      return DEFAULT_INSTANCE.getParserForType();
    }
  }


  /**
   * Read-only view implemented by both the message and its builder, so code that only reads fields
   * can accept either one.
   */
  public interface UserPropertiesOrBuilder extends
      // @@protoc_insertion_point(interface_extends:UserProperties)
      com.google.protobuf.MessageLiteOrBuilder {

    /**
     * <code>string envId = 1;</code>
     */
    String getEnvId();
    /**
     * <code>string envId = 1;</code>
     */
    com.google.protobuf.ByteString
        getEnvIdBytes();

    /**
     * <pre>
     * Specify the user identity to which to attach these properties.
     * </pre>
     *
     * <code>.UserInfo user = 2;</code>
     */
    boolean hasUser();
    /**
     * <pre>
     * Specify the user identity to which to attach these properties.
     * </pre>
     *
     * <code>.UserInfo user = 2;</code>
     */
    CommonProtos.UserInfo getUser();

    /**
     * <code>map&lt;string, .Value&gt; properties = 3;</code>
     */
    int getPropertiesCount();
    /**
     * <code>map&lt;string, .Value&gt; properties = 3;</code>
     */
    boolean containsProperties(
        String key);
    /**
     * Use {@link #getPropertiesMap()} instead.
     */
    @Deprecated
    java.util.Map<String, CommonProtos.Value>
    getProperties();
    /**
     * <code>map&lt;string, .Value&gt; properties = 3;</code>
     */
    java.util.Map<String, CommonProtos.Value>
    getPropertiesMap();
    /**
     * <code>map&lt;string, .Value&gt; properties = 3;</code>
     */

    CommonProtos.Value getPropertiesOrDefault(
        String key,
        CommonProtos.Value defaultValue);
    /**
     * <code>map&lt;string, .Value&gt; properties = 3;</code>
     */

    CommonProtos.Value getPropertiesOrThrow(
        String key);

    /**
     * <pre>
     * The first device from which the user is interacting.
     * </pre>
     *
     * <code>.DeviceInfo initial_device = 4;</code>
     */
    boolean hasInitialDevice();
    /**
     * <pre>
     * The first device from which the user is interacting.
     * </pre>
     *
     * <code>.DeviceInfo initial_device = 4;</code>
     */
    CommonProtos.DeviceInfo getInitialDevice();

    /**
     * <code>.ApplicationInfo initial_application = 5;</code>
     */
    boolean hasInitialApplication();
    /**
     * <code>.ApplicationInfo initial_application = 5;</code>
     */
    CommonProtos.ApplicationInfo getInitialApplication();
  }
}
