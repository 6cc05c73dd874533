package com.briravik.android.internal;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;
import com.briravik.__shaded__.com.google.protobuf.Timestamp;

import java.io.IOException;
import java.io.InputStream;

/**
 * Holder for the UserMigration message, built on the lite runtime.
 */
public final class UserMigrationProtos {
  private UserMigrationProtos() {}
  /**
   * No extensions are declared, so there is nothing to register.
   */
  public static void registerAllExtensions(
      ExtensionRegistryLite registry) {
  }
  /**
   * Protobuf type {@code UserMigration}
   */
  public static final class UserMigration extends
      GeneratedMessageLite<
          UserMigration, UserMigration.Builder> implements
      // @@protoc_insertion_point(message_implements:UserMigration)
      UserMigrationOrBuilder {
    /**
     * Strings start empty, never null, so the isEmpty checks below need no null test.
     */
    private UserMigration() {
      envId_ = "";
      toIdentity_ = "";
    }
    public static final int ENV_ID_FIELD_NUMBER = 1;
  private String envId_;
  /**
   * <pre>
   * Environment ID provided by code snippet
   * </pre>
   *
   * <code>optional string env_id = 1;</code>
   * @return The envId.
   */
  
  public String getEnvId() {
    return envId_;
  }
  /**
   * <pre>
   * Environment ID provided by code snippet
   * </pre>
   *
   * <code>optional string env_id = 1;</code>
   * @return The bytes for envId.
   */
  
  public ByteString
      getEnvIdBytes() {
    // Encodes to UTF-8 on every call and returns a new ByteString each time.
    return ByteString.copyFromUtf8(envId_);
  }
  /**
   * <pre>
   * Environment ID provided by code snippet
   * </pre>
   *
   * <code>optional string env_id = 1;</code>
   * @param value The envId to set.
   */
  private void setEnvId(
      String value) {
    // Null is rejected. Use clearEnvId to reset the field to empty.
    if (value == null) {
      throw new NullPointerException();
    }
    
    envId_ = value;
  }
  /**
   * <pre>
   * Environment ID provided by code snippet
   * </pre>
   *
   * <code>optional string env_id = 1;</code>
   */
  private void clearEnvId() {
    
    // Resets to the default instance's value, which is empty.
    envId_ = getDefaultInstance().getEnvId();
  }
  /**
   * <pre>
   * Environment ID provided by code snippet
   * </pre>
   *
   * <code>optional string env_id = 1;</code>
   * @param value The bytes for envId to set.
   */
  private void setEnvIdBytes(
      ByteString value) {
    if (value == null) {
      throw new NullPointerException();
    }
    // Rejects bytes that are not valid UTF-8 before decoding them.
    checkByteStringIsUtf8(value);
    
    envId_ = value.toStringUtf8();
  }

  public static final int FROM_USER_ID_FIELD_NUMBER = 2;
  /**
   * The uint64 is held in a signed long, so values above Long.MAX_VALUE read back as negative
   * numbers.
   */
  private long fromUserId_;
  /**
   * <pre>
   * User ID to migrate from
   * </pre>
   *
   * <code>optional uint64 from_user_id = 2;</code>
   * @return The fromUserId.
   */
  
  public long getFromUserId() {
    return fromUserId_;
  }
  /**
   * <pre>
   * User ID to migrate from
   * </pre>
   *
   * <code>optional uint64 from_user_id = 2;</code>
   * @param value The fromUserId to set.
   */
  private void setFromUserId(long value) {
    
    fromUserId_ = value;
  }
  /**
   * <pre>
   * User ID to migrate from
   * </pre>
   *
   * <code>optional uint64 from_user_id = 2;</code>
   */
  private void clearFromUserId() {
    
    // Zero is the unset value, and writeTo omits it.
    fromUserId_ = 0L;
  }

  public static final int TO_IDENTITY_FIELD_NUMBER = 3;
  private String toIdentity_;
  /**
   * <pre>
   * Identity to migrate to
   * </pre>
   *
   * <code>optional string to_identity = 3;</code>
   * @return The toIdentity.
   */
  
  public String getToIdentity() {
    return toIdentity_;
  }
  /**
   * <pre>
   * Identity to migrate to
   * </pre>
   *
   * <code>optional string to_identity = 3;</code>
   * @return The bytes for toIdentity.
   */
  
  public ByteString
      getToIdentityBytes() {
    return ByteString.copyFromUtf8(toIdentity_);
  }
  /**
   * <pre>
   * Identity to migrate to
   * </pre>
   *
   * <code>optional string to_identity = 3;</code>
   * @param value The toIdentity to set.
   */
  private void setToIdentity(
      String value) {
    if (value == null) {
      throw new NullPointerException();
    }
    
    toIdentity_ = value;
  }
  /**
   * <pre>
   * Identity to migrate to
   * </pre>
   *
   * <code>optional string to_identity = 3;</code>
   */
  private void clearToIdentity() {
    
    toIdentity_ = getDefaultInstance().getToIdentity();
  }
  /**
   * <pre>
   * Identity to migrate to
   * </pre>
   *
   * <code>optional string to_identity = 3;</code>
   * @param value The bytes for toIdentity to set.
   */
  private void setToIdentityBytes(
      ByteString value) {
    if (value == null) {
      throw new NullPointerException();
    }
    checkByteStringIsUtf8(value);
    
    toIdentity_ = value.toStringUtf8();
  }

  public static final int TIME_FIELD_NUMBER = 4;
  private Timestamp time_;
  /**
   * <pre>
   * Time of migration
   * </pre>
   *
   * <code>optional .Timestamp time = 4;</code>
   */
  @Override
  public boolean hasTime() {
    // Unlike the scalar fields, time tracks presence through null.
    return time_ != null;
  }
  /**
   * <pre>
   * Time of migration
   * </pre>
   *
   * <code>optional .Timestamp time = 4;</code>
   */
  @Override
  public Timestamp getTime() {
    // Never returns null. An unset time reads as the default Timestamp, so use hasTime to tell the
    // two apart.
    return time_ == null ? Timestamp.getDefaultInstance() : time_;
  }
  /**
   * <pre>
   * Time of migration
   * </pre>
   *
   * <code>optional .Timestamp time = 4;</code>
   */
  private void setTime(Timestamp value) {
    if (value == null) {
      throw new NullPointerException();
    }
    time_ = value;
    
    }
  /**
   * <pre>
   * Time of migration
   * </pre>
   *
   * <code>optional .Timestamp time = 4;</code>
   */
  private void setTime(
      Timestamp.Builder builderForValue) {
    // The builder's state is copied by build(), so later changes to that builder do not reach this
    // message.
    time_ = builderForValue.build();
    
  }
  /**
   * <pre>
   * Time of migration
   * </pre>
   *
   * <code>optional .Timestamp time = 4;</code>
   */
  private void mergeTime(Timestamp value) {
    // Fields set in value override the existing ones. With no prior time, value is taken as is.
    if (time_ != null &&
        time_ != Timestamp.getDefaultInstance()) {
      time_ =
        Timestamp.newBuilder(time_).mergeFrom(value).buildPartial();
    } else {
      time_ = value;
    }
    
  }
  /**
   * <pre>
   * Time of migration
   * </pre>
   *
   * <code>optional .Timestamp time = 4;</code>
   */
  private void clearTime() {  time_ = null;
    
  }

    @Override
    public void writeTo(CodedOutputStream output)
                        throws IOException {
      // Fields equal to their default (empty string, zero, null) are not written. On the wire, a
      // zero fromUserId therefore cannot be told apart from an absent one. Fields go out in
      // field-number order.
      if (!envId_.isEmpty()) {
        output.writeString(1, getEnvId());
      }
      if (fromUserId_ != 0L) {
        output.writeUInt64(2, fromUserId_);
      }
      if (!toIdentity_.isEmpty()) {
        output.writeString(3, getToIdentity());
      }
      if (time_ != null) {
        output.writeMessage(4, getTime());
      }
    }

    @Override
    public int getSerializedSize() {
      // Memoized, where -1 means not yet computed. The cache holds because a built message is not
      // changed afterwards.
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (!envId_.isEmpty()) {
        size += CodedOutputStream
          .computeStringSize(1, getEnvId());
      }
      if (fromUserId_ != 0L) {
        size += CodedOutputStream
          .computeUInt64Size(2, fromUserId_);
      }
      if (!toIdentity_.isEmpty()) {
        size += CodedOutputStream
          .computeStringSize(3, getToIdentity());
      }
      if (time_ != null) {
        size += CodedOutputStream
          .computeMessageSize(4, getTime());
      }
      memoizedSerializedSize = size;
      return size;
    }

    /**
     * Every parseFrom overload parses through the default instance. Malformed bytes throw
     * InvalidProtocolBufferException.
     */
    public static UserMigration parseFrom(
        ByteString data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static UserMigration parseFrom(
        ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static UserMigration parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static UserMigration parseFrom(
        byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static UserMigration parseFrom(InputStream input)
        throws IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static UserMigration parseFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    /**
     * Reads a varint length prefix, then that many bytes of message. Returns null if the stream is
     * already at its end.
     */
    public static UserMigration parseDelimitedFrom(InputStream input)
        throws IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static UserMigration parseDelimitedFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static UserMigration parseFrom(
        CodedInputStream input)
        throws IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static UserMigration parseFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static UserMigration.Builder newBuilder() {
      // Each builder starts from the shared immutable default instance.
      return (UserMigration.Builder) DEFAULT_INSTANCE.toBuilder();
    }
    public static UserMigration.Builder newBuilder(UserMigration prototype) {
      // Copies the prototype's set fields into a fresh builder. The prototype itself is not
      // modified.
      return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    /**
     * Protobuf type {@code UserMigration}
     */
    public static final class Builder extends
        GeneratedMessageLite.Builder<
          UserMigration, UserMigration.Builder> implements
        // @@protoc_insertion_point(builder_implements:UserMigration)
        UserMigrationOrBuilder {
      // Construct using UserMigration.newBuilder()
      private Builder() {
        super(DEFAULT_INSTANCE);
      }


      /**
       * <pre>
       * Environment ID provided by code snippet
       * </pre>
       *
       * <code>optional string env_id = 1;</code>
       * @return The envId.
       */
      @Override
      public String getEnvId() {
        return instance.getEnvId();
      }
      /**
       * <pre>
       * Environment ID provided by code snippet
       * </pre>
       *
       * <code>optional string env_id = 1;</code>
       * @return The bytes for envId.
       */
      @Override
      public ByteString
          getEnvIdBytes() {
        return instance.getEnvIdBytes();
      }
      /**
       * <pre>
       * Environment ID provided by code snippet
       * </pre>
       *
       * <code>optional string env_id = 1;</code>
       * @param value The envId to set.
       * @return This builder for chaining.
       */
      public Builder setEnvId(
          String value) {
        // copyOnWrite runs before every change, so a message already returned by build() is not
        // altered through this builder.
        copyOnWrite();
        instance.setEnvId(value);
        return this;
      }
      /**
       * <pre>
       * Environment ID provided by code snippet
       * </pre>
       *
       * <code>optional string env_id = 1;</code>
       * @return This builder for chaining.
       */
      public Builder clearEnvId() {
        copyOnWrite();
        instance.clearEnvId();
        return this;
      }
      /**
       * <pre>
       * Environment ID provided by code snippet
       * </pre>
       *
       * <code>optional string env_id = 1;</code>
       * @param value The bytes for envId to set.
       * @return This builder for chaining.
       */
      public Builder setEnvIdBytes(
          ByteString value) {
        copyOnWrite();
        instance.setEnvIdBytes(value);
        return this;
      }

      /**
       * <pre>
       * User ID to migrate from
       * </pre>
       *
       * <code>optional uint64 from_user_id = 2;</code>
       * @return The fromUserId.
       */
      @Override
      public long getFromUserId() {
        return instance.getFromUserId();
      }
      /**
       * <pre>
       * User ID to migrate from
       * </pre>
       *
       * <code>optional uint64 from_user_id = 2;</code>
       * @param value The fromUserId to set.
       * @return This builder for chaining.
       */
      public Builder setFromUserId(long value) {
        copyOnWrite();
        instance.setFromUserId(value);
        return this;
      }
      /**
       * <pre>
       * User ID to migrate from
       * </pre>
       *
       * <code>optional uint64 from_user_id = 2;</code>
       * @return This builder for chaining.
       */
      public Builder clearFromUserId() {
        copyOnWrite();
        instance.clearFromUserId();
        return this;
      }

      /**
       * <pre>
       * Identity to migrate to
       * </pre>
       *
       * <code>optional string to_identity = 3;</code>
       * @return The toIdentity.
       */
      @Override
      public String getToIdentity() {
        return instance.getToIdentity();
      }
      /**
       * <pre>
       * Identity to migrate to
       * </pre>
       *
       * <code>optional string to_identity = 3;</code>
       * @return The bytes for toIdentity.
       */
      @Override
      public ByteString
          getToIdentityBytes() {
        return instance.getToIdentityBytes();
      }
      /**
       * <pre>
       * Identity to migrate to
       * </pre>
       *
       * <code>optional string to_identity = 3;</code>
       * @param value The toIdentity to set.
       * @return This builder for chaining.
       */
      public Builder setToIdentity(
          String value) {
        copyOnWrite();
        instance.setToIdentity(value);
        return this;
      }
      /**
       * <pre>
       * Identity to migrate to
       * </pre>
       *
       * <code>optional string to_identity = 3;</code>
       * @return This builder for chaining.
       */
      public Builder clearToIdentity() {
        copyOnWrite();
        instance.clearToIdentity();
        return this;
      }
      /**
       * <pre>
       * Identity to migrate to
       * </pre>
       *
       * <code>optional string to_identity = 3;</code>
       * @param value The bytes for toIdentity to set.
       * @return This builder for chaining.
       */
      public Builder setToIdentityBytes(
          ByteString value) {
        copyOnWrite();
        instance.setToIdentityBytes(value);
        return this;
      }

      /**
       * <pre>
       * Time of migration
       * </pre>
       *
       * <code>optional .Timestamp time = 4;</code>
       */
      @Override
      public boolean hasTime() {
        return instance.hasTime();
      }
      /**
       * <pre>
       * Time of migration
       * </pre>
       *
       * <code>optional .Timestamp time = 4;</code>
       */
      @Override
      public Timestamp getTime() {
        return instance.getTime();
      }
      /**
       * <pre>
       * Time of migration
       * </pre>
       *
       * <code>optional .Timestamp time = 4;</code>
       */
      public Builder setTime(Timestamp value) {
        copyOnWrite();
        instance.setTime(value);
        return this;
        }
      /**
       * <pre>
       * Time of migration
       * </pre>
       *
       * <code>optional .Timestamp time = 4;</code>
       */
      public Builder setTime(
          Timestamp.Builder builderForValue) {
        copyOnWrite();
        instance.setTime(builderForValue);
        return this;
      }
      /**
       * <pre>
       * Time of migration
       * </pre>
       *
       * <code>optional .Timestamp time = 4;</code>
       */
      public Builder mergeTime(Timestamp value) {
        copyOnWrite();
        instance.mergeTime(value);
        return this;
      }
      /**
       * <pre>
       * Time of migration
       * </pre>
       *
       * <code>optional .Timestamp time = 4;</code>
       */
      public Builder clearTime() {  copyOnWrite();
        instance.clearTime();
        return this;
      }

      // @@protoc_insertion_point(builder_scope:UserMigration)
    }
    @SuppressWarnings("unchecked")
    @Override
    protected final Object dynamicMethod(
        MethodToInvoke method,
        Object arg0, Object arg1) {
      // The GeneratedMessageLite base class calls this for creation, merging, parsing and parser
      // access.
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new UserMigration();
        }
        case IS_INITIALIZED: {
          return DEFAULT_INSTANCE;
        }
        case MAKE_IMMUTABLE: {
          return null;
        }
        case NEW_BUILDER: {
          return new UserMigration.Builder();
        }
        case VISIT: {
          Visitor visitor = (Visitor) arg0;
          UserMigration other = (UserMigration) arg1;
          // When merging, each field of other replaces this one's only if it holds a non-default
          // value.
          envId_ = visitor.visitString(!envId_.isEmpty(), envId_,
              !other.envId_.isEmpty(), other.envId_);
          fromUserId_ = visitor.visitLong(fromUserId_ != 0L, fromUserId_,
              other.fromUserId_ != 0L, other.fromUserId_);
          toIdentity_ = visitor.visitString(!toIdentity_.isEmpty(), toIdentity_,
              !other.toIdentity_.isEmpty(), other.toIdentity_);
          // Message fields are merged recursively rather than replaced.
          time_ = (Timestamp) visitor.visitMessage(time_, other.time_);
          if (visitor == MergeFromVisitor.INSTANCE) {
          }

          return this;
        }
        case MERGE_FROM_STREAM: {
          CodedInputStream input = (CodedInputStream) arg0;
          ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
          try {
            boolean done = false;
            while (!done) {
              // A tag is the field number shifted left by 3, ORed with the wire type.
              int tag = input.readTag();
              switch (tag) {
                // Tag 0 marks the end of input.
                case 0:
                  done = true;
                  break;
                default: {
                  // Unknown fields are skipped. skipField returns false on an end-group tag, which
                  // also stops the loop.
                  if (!input.skipField(tag)) {
                    done = true;
                  }
                  break;
                }
                // 10 is field 1 with wire type 2, length-delimited (1 << 3 | 2).
                case 10: {
                  String s = input.readStringRequireUtf8();

                  envId_ = s;
                  break;
                }
                // 16 is field 2 with wire type 0, varint (2 << 3 | 0).
                case 16: {

                  fromUserId_ = input.readUInt64();
                  break;
                }
                // 26 is field 3, length-delimited (3 << 3 | 2).
                case 26: {
                  String s = input.readStringRequireUtf8();

                  toIdentity_ = s;
                  break;
                }
                // 34 is field 4, length-delimited (4 << 3 | 2). A repeated time field merges into
                // the earlier value instead of replacing it.
                case 34: {
                  Timestamp.Builder subBuilder = null;
                  if (time_ != null) {
                    subBuilder = time_.toBuilder();
                  }
                  time_ = input.readMessage(Timestamp.parser(), extensionRegistry);
                  if (subBuilder != null) {
                    subBuilder.mergeFrom(time_);
                    time_ = subBuilder.buildPartial();
                  }

                  break;
                }
              }
            }
          } catch (InvalidProtocolBufferException e) {
            // Parse errors surface as unchecked exceptions that carry the partly parsed message.
            throw new RuntimeException(e.setUnfinishedMessage(this));
          } catch (IOException e) {
            // Other I/O failures are rewrapped as protocol errors in the same way, keeping the
            // original message text.
            throw new RuntimeException(
                new InvalidProtocolBufferException(
                    e.getMessage()).setUnfinishedMessage(this));
          }
        }
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          // Double-checked locking. PARSER is volatile, so other threads see the parser fully
          // built.
          if (PARSER == null) {
            synchronized (UserMigration.class) {
              if (PARSER == null) {
                PARSER = new DefaultInstanceBasedParser(DEFAULT_INSTANCE);
              }
            }
          }
          return PARSER;
        }
      }
      throw new UnsupportedOperationException();
    }


    // @@protoc_insertion_point(class_scope:UserMigration)
    private static final UserMigration DEFAULT_INSTANCE;
    static {
      UserMigration defaultInstance = new UserMigration();
      // The default instance is frozen once and shared by every builder and parser, so it must
      // never be mutated.
      defaultInstance.makeImmutable();
      DEFAULT_INSTANCE = defaultInstance;
    }

    /**
     * Returns the default instance.
     */
    public static UserMigration getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static volatile Parser<UserMigration> PARSER;

    public static Parser<UserMigration> parser() {
      // Returns the lazily created parser from GET_PARSER.
      return DEFAULT_INSTANCE.getParserForType();
    }
  }

  /**
   * Read access shared by the message and its builder.
   */
  public interface UserMigrationOrBuilder extends
      // @@protoc_insertion_point(interface_extends:UserMigration)
      MessageLiteOrBuilder {

    /**
     * <pre>
     * Environment ID provided by code snippet
     * </pre>
     *
     * <code>optional string env_id = 1;</code>
     * @return The envId.
     */
    String getEnvId();
    /**
     * <pre>
     * Environment ID provided by code snippet
     * </pre>
     *
     * <code>optional string env_id = 1;</code>
     * @return The bytes for envId.
     */
    ByteString
        getEnvIdBytes();

    /**
     * <pre>
     * User ID to migrate from
     * </pre>
     *
     * <code>optional uint64 from_user_id = 2;</code>
     * @return The fromUserId.
     */
    long getFromUserId();

    /**
     * <pre>
     * Identity to migrate to
     * </pre>
     *
     * <code>optional string to_identity = 3;</code>
     * @return The toIdentity.
     */
    String getToIdentity();
    /**
     * <pre>
     * Identity to migrate to
     * </pre>
     *
     * <code>optional string to_identity = 3;</code>
     * @return The bytes for toIdentity.
     */
    ByteString
        getToIdentityBytes();

    /**
     * <pre>
     * Time of migration
     * </pre>
     *
     * <code>optional .Timestamp time = 4;</code>
     */
    boolean hasTime();
    /**
     * <pre>
     * Time of migration
     * </pre>
     *
     * <code>optional .Timestamp time = 4;</code>
     */
    Timestamp getTime();
  }

  // @@protoc_insertion_point(outer_class_scope)
}
