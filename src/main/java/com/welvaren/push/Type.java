/*
 * Defines the push.Parameter protobuf message, a pair of required byte strings key and val, with
 * its immutable message class, its mutable Builder and the file descriptor that reflection needs.
 * A Builder collects values and presence bits, buildPartial copies them into a new Parameter, and
 * build also rejects a result lacking either field. Parsing goes through PARSER, which runs the
 * tag loop in the private stream constructor. The static block at the end fills the descriptor and
 * accessor table that getDescriptor and internalGetFieldAccessorTable read, so those hold only
 * once the class is initialised.
 */
package com.welvaren.push;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.MessageOrBuilder;
import com.google.protobuf.Parser;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;

/**
 * Outer class of Type.proto (package push), in the form protoc 2.5 generates:
 * message Parameter { required bytes key = 1; required bytes val = 2; }
 */
public final class Type {
  private Type() {}
  public static void registerAllExtensions(
      ExtensionRegistry registry) {
  }
  public interface ParameterOrBuilder extends MessageOrBuilder {
    // required bytes key = 1;
    boolean hasKey();
    ByteString getKey();

    // required bytes val = 2;
    boolean hasVal();
    ByteString getVal();
  }
  /**
   * Protobuf type {@code push.Parameter}
   */
  public static final class Parameter extends
      GeneratedMessage implements ParameterOrBuilder {
    // Use Parameter.newBuilder() to construct.
    private Parameter(GeneratedMessage.Builder<?> builder) {
      super(builder);
      // Only unknown fields are taken here; Builder.buildPartial sets the field values and
      // presence bits afterwards.
      this.unknownFields = builder.getUnknownFields();
    }
    /**
     * Used only for the default instance, which has no builder to take unknown fields from.
     */
    private Parameter(boolean noInit) { this.unknownFields = UnknownFieldSet.getDefaultInstance(); }

    private static final Parameter defaultInstance;
    public static Parameter getDefaultInstance() {
      return defaultInstance;
    }

    public Parameter getDefaultInstanceForType() {
      return defaultInstance;
    }

    private final UnknownFieldSet unknownFields;
    @Override
    public final UnknownFieldSet
        getUnknownFields() {
      return this.unknownFields;
    }
    private Parameter(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      // Fields start as empty bytes, so one missing from the stream reads as empty rather than
      // null while its presence bit stays clear.
      initFields();
      UnknownFieldSet.Builder unknownFields =
          UnknownFieldSet.newBuilder();
      try {
        boolean done = false;
        while (!done) {
          // readTag returns 0 at the end of input, which ends the loop.
          int tag = input.readTag();
          switch (tag) {
            case 0:
              done = true;
              break;
            default: {
              // Unrecognised tags are kept in unknownFields so writeTo emits them again; a false
              // return marks an end-group tag, which also stops the loop.
              if (!parseUnknownField(input, unknownFields,
                                     extensionRegistry, tag)) {
                done = true;
              }
              break;
            }
            // Tag 10 is field 1 with wire type 2, length-delimited: (1 << 3) | 2 = 10; tag 18
            // below is field 2 the same way: (2 << 3) | 2 = 18.
            case 10: {
              // Bit 0x1 records that key was present, which hasKey, isInitialized and writeTo
              // test.
              bitField0_ |= 0x00000001;
              key_ = input.readBytes();
              break;
            }
            case 18: {
              bitField0_ |= 0x00000002;
              val_ = input.readBytes();
              break;
            }
          }
        }
      } catch (InvalidProtocolBufferException e) {
        // The partly read message is attached so that Builder.mergeFrom can still keep the fields
        // read before the error.
        throw e.setUnfinishedMessage(this);
      } catch (IOException e) {
        throw new InvalidProtocolBufferException(
            e.getMessage()).setUnfinishedMessage(this);
      } finally {
        // Runs on success and on failure alike, so the unfinished message handed out above also
        // has its unknown fields set.
        this.unknownFields = unknownFields.build();
        makeExtensionsImmutable();
      }
    }
    public static final Descriptors.Descriptor
        getDescriptor() {
      return Type.internal_static_push_Parameter_descriptor;
    }

    protected FieldAccessorTable
        internalGetFieldAccessorTable() {
      return Type.internal_static_push_Parameter_fieldAccessorTable
          .ensureFieldAccessorsInitialized(
              Parameter.class, Parameter.Builder.class);
    }

    /**
     * parsePartialFrom does not check the required fields; AbstractParser's parseFrom methods do,
     * through isInitialized.
     */
    public static Parser<Parameter> PARSER =
        new AbstractParser<Parameter>() {
      public Parameter parsePartialFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
        return new Parameter(input, extensionRegistry);
      }
    };

    @Override
    public Parser<Parameter> getParserForType() {
      return PARSER;
    }

    /**
     * Presence bits: 0x1 for key and 0x2 for val; a field is written and counted in the size only
     * when its bit is set.
     */
    private int bitField0_;
    // required bytes key = 1;
    public static final int KEY_FIELD_NUMBER = 1;
    private ByteString key_;
    public boolean hasKey() {
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }
    public ByteString getKey() {
      return key_;
    }

    // required bytes val = 2;
    public static final int VAL_FIELD_NUMBER = 2;
    private ByteString val_;
    public boolean hasVal() {
      return ((bitField0_ & 0x00000002) == 0x00000002);
    }
    public ByteString getVal() {
      return val_;
    }

    private void initFields() {
      key_ = ByteString.EMPTY;
      val_ = ByteString.EMPTY;
    }
    /**
     * Caches the answer as 1 or 0, with -1 meaning not yet computed; caching holds because a built
     * message is not changed afterwards.
     */
    private byte memoizedIsInitialized = -1;
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized != -1) return isInitialized == 1;

      // Both fields are required, so a message holding only a key reports false.
      if (!hasKey()) {
        memoizedIsInitialized = 0;
        return false;
      }
      if (!hasVal()) {
        memoizedIsInitialized = 0;
        return false;
      }
      memoizedIsInitialized = 1;
      return true;
    }

    public void writeTo(CodedOutputStream output)
                        throws IOException {
      // Called for its side effect of filling memoizedSerializedSize before any bytes are written.
      getSerializedSize();
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        output.writeBytes(1, key_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        output.writeBytes(2, val_);
      }
      getUnknownFields().writeTo(output);
    }

    /**
     * -1 marks the size as not yet computed.
     */
    private int memoizedSerializedSize = -1;
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        // computeBytesSize counts the tag, the length varint and the bytes: a 3-byte key costs 1 +
        // 1 + 3 = 5.
        size += CodedOutputStream
          .computeBytesSize(1, key_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        size += CodedOutputStream
          .computeBytesSize(2, val_);
      }
      size += getUnknownFields().getSerializedSize();
      memoizedSerializedSize = size;
      return size;
    }

    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    /**
     * Starts from a builder holding prototype's set fields and its unknown fields.
     */
    public static Builder newBuilder(Parameter prototype) {
      return newBuilder().mergeFrom(prototype);
    }
    public Builder toBuilder() { return newBuilder(this); }

    @Override
    protected Builder newBuilderForType(
        GeneratedMessage.BuilderParent parent) {
      Builder builder = new Builder(parent);
      return builder;
    }
    /**
     * Protobuf type {@code push.Parameter}
     */
    public static final class Builder extends
        GeneratedMessage.Builder<Builder>
       implements ParameterOrBuilder {
      public static final Descriptors.Descriptor
          getDescriptor() {
        return Type.internal_static_push_Parameter_descriptor;
      }

      protected FieldAccessorTable
          internalGetFieldAccessorTable() {
        return Type.internal_static_push_Parameter_fieldAccessorTable
            .ensureFieldAccessorsInitialized(
                Parameter.class, Parameter.Builder.class);
      }

      // Construct using Type.Parameter.newBuilder()
      private Builder() {
      }

      private Builder(
          GeneratedMessage.BuilderParent parent) {
        super(parent);
      }
      private static Builder create() {
        return new Builder();
      }

      /**
       * Resets both values to empty and clears their presence bits, so hasKey and hasVal turn
       * false.
       */
      public Builder clear() {
        super.clear();
        key_ = ByteString.EMPTY;
        bitField0_ = (bitField0_ & ~0x00000001);
        val_ = ByteString.EMPTY;
        bitField0_ = (bitField0_ & ~0x00000002);
        return this;
      }

      public Builder clone() {
        // Goes through buildPartial, so a builder missing a required field can still be cloned
        // without an exception.
        return create().mergeFrom(buildPartial());
      }

      public Descriptors.Descriptor
          getDescriptorForType() {
        return Type.internal_static_push_Parameter_descriptor;
      }

      public Parameter getDefaultInstanceForType() {
        return Parameter.getDefaultInstance();
      }

      /**
       * Throws UninitializedMessageException when key or val was never set; buildPartial skips
       * this check.
       */
      public Parameter build() {
        Parameter result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }

      public Parameter buildPartial() {
        // Values are copied even when their bit is clear, but only set bits reach the result, so
        // an unset field reads as empty bytes while its has method returns false.
        Parameter result = new Parameter(this);
        int from_bitField0_ = bitField0_;
        int to_bitField0_ = 0;
        if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
          to_bitField0_ |= 0x00000001;
        }
        result.key_ = key_;
        if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
          to_bitField0_ |= 0x00000002;
        }
        result.val_ = val_;
        result.bitField0_ = to_bitField0_;
        onBuilt();
        return result;
      }

      public Builder mergeFrom(Message other) {
        // Another Parameter is merged field by field; any other Message type goes to the
        // superclass's reflective merge.
        if (other instanceof Parameter) {
          return mergeFrom((Parameter)other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }

      public Builder mergeFrom(Parameter other) {
        // The default instance has no fields set, so merging it would change nothing.
        if (other == Parameter.getDefaultInstance()) return this;
        // Only fields present in other overwrite this builder's values; absent ones keep what they
        // had.
        if (other.hasKey()) {
          setKey(other.getKey());
        }
        if (other.hasVal()) {
          setVal(other.getVal());
        }
        this.mergeUnknownFields(other.getUnknownFields());
        return this;
      }

      public final boolean isInitialized() {
        return hasKey() && hasVal();
      }

      public Builder mergeFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws IOException {
        Parameter parsedMessage = null;
        try {
          parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (InvalidProtocolBufferException e) {
          // On a parse error the fields read before it are still merged by the finally block, and
          // then the exception propagates.
          parsedMessage = (Parameter) e.getUnfinishedMessage();
          throw e;
        } finally {
          if (parsedMessage != null) {
            mergeFrom(parsedMessage);
          }
        }
        return this;
      }
      private int bitField0_;

      // required bytes key = 1;
      private ByteString key_ = ByteString.EMPTY;
      public boolean hasKey() {
        return ((bitField0_ & 0x00000001) == 0x00000001);
      }
      public ByteString getKey() {
        return key_;
      }
      public Builder setKey(ByteString value) {
        // Null is rejected at once; a bytes field can hold empty bytes but not null.
        if (value == null) {
          throw new NullPointerException();
        }
        bitField0_ |= 0x00000001;
        key_ = value;
        onChanged();
        return this;
      }
      public Builder clearKey() {
        bitField0_ = (bitField0_ & ~0x00000001);
        // Restores the empty value taken from the default instance and clears bit 0x1, so hasKey
        // turns false.
        key_ = getDefaultInstance().getKey();
        onChanged();
        return this;
      }

      // required bytes val = 2;
      private ByteString val_ = ByteString.EMPTY;
      public boolean hasVal() {
        return ((bitField0_ & 0x00000002) == 0x00000002);
      }
      public ByteString getVal() {
        return val_;
      }
      public Builder setVal(ByteString value) {
        if (value == null) {
          throw new NullPointerException();
        }
        bitField0_ |= 0x00000002;
        val_ = value;
        onChanged();
        return this;
      }
      public Builder clearVal() {
        bitField0_ = (bitField0_ & ~0x00000002);
        val_ = getDefaultInstance().getVal();
        onChanged();
        return this;
      }
    }

    static {
      // The default instance is made with the noInit constructor and then given empty fields;
      // getDefaultInstance always returns this one object.
      defaultInstance = new Parameter(true);
      defaultInstance.initFields();
    }
  }

  private static Descriptors.Descriptor
    internal_static_push_Parameter_descriptor;
  private static
    GeneratedMessage.FieldAccessorTable
      internal_static_push_Parameter_fieldAccessorTable;

  public static Descriptors.FileDescriptor
      getDescriptor() {
    return descriptor;
  }
  private static Descriptors.FileDescriptor
      descriptor;
  static {
    // Holds the serialized file descriptor, which is handed to internalBuildGeneratedFileFrom
    // below and not read by this class itself.
    String[] descriptorData = {
      "\n\nType.proto\022\004push\"%\n\tParameter\022\013\n\003key\030\001" +
      " \002(\014\022\013\n\003val\030\002 \002(\014B\031\n\021com.welvaren.pushB\004" +
      "Type"
    };
    Descriptors.FileDescriptor.InternalDescriptorAssigner assigner =
      new Descriptors.FileDescriptor.InternalDescriptorAssigner() {
        // Called by the library once the file descriptor is built; it fills the static fields that
        // getDescriptor and reflection on Parameter rely on, with message type 0 being Parameter.
        public ExtensionRegistry assignDescriptors(
            Descriptors.FileDescriptor root) {
          descriptor = root;
          internal_static_push_Parameter_descriptor =
            getDescriptor().getMessageTypes().get(0);
          // The names Key and Val tie reflective access to getKey, setKey, hasKey and the matching
          // val methods.
          internal_static_push_Parameter_fieldAccessorTable = new
            GeneratedMessage.FieldAccessorTable(
              internal_static_push_Parameter_descriptor,
              new String[] { "Key", "Val", });
          // Returning null means no extensions need registering.
          return null;
        }
      };
    // The empty array lists no dependency files.
    Descriptors.FileDescriptor
      .internalBuildGeneratedFileFrom(descriptorData,
        new Descriptors.FileDescriptor[] {
        }, assigner);
  }

  // @@protoc_insertion_point(outer_class_scope)
}
