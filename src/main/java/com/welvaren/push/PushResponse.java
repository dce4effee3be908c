/*
 * Defines the push.ResponseMessage wire message: a required command enum, an optional
 * willDisconnect flag, repeated raw byte strings in msg, and repeated Parameter entries in kvPair.
 * Incoming bytes go through PARSER into a private stream constructor, which fills fields and
 * presence bits and then freezes the lists. A Builder collects values in its own bit field and
 * copies them into an immutable message in buildPartial. The static block at the end parses a
 * serialized schema together with Type's descriptor, then derives the message descriptor and the
 * field accessor table that reflection and getDescriptor rely on. In both classes bits 0x1 and 0x2
 * mark cmd and willDisconnect as present; 0x4 and 0x8 mark msg and kvPair lists as privately owned
 * and mutable during parsing or building.
 */
package com.welvaren.push;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.AbstractParser;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.MessageOrBuilder;
import com.google.protobuf.Parser;
import com.google.protobuf.ProtocolMessageEnum;
import com.google.protobuf.RepeatedFieldBuilder;
import com.google.protobuf.UnknownFieldSet;
import com.welvaren.push.Type.Parameter;
import com.welvaren.push.Type.ParameterOrBuilder;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectStreamException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Holds no instance state; the private constructor leaves it as a container for the message types
 * and the static descriptor.
 */
public final class PushResponse {
  private PushResponse() {}
  /**
   * The body is empty, so the given registry is left unchanged.
   */
  public static void registerAllExtensions(
      ExtensionRegistry registry) {
  }
  /**
   * Protobuf type {@code push.ResponseMessage}
   */
  public static final class ResponseMessage extends
      GeneratedMessage implements
      // @@protoc_insertion_point(message_implements:push.ResponseMessage)
      ResponseMessageOrBuilder {
    // Use ResponseMessage.newBuilder() to construct.
    private ResponseMessage(GeneratedMessage.Builder<?> builder) {
      super(builder);
      // Only the unknown fields are taken here; buildPartial assigns the field values and presence
      // bits right after construction.
      this.unknownFields = builder.getUnknownFields();
    }
    /**
     * Used only by the static block for the default instance, whose field defaults are then set by
     * initFields.
     */
    private ResponseMessage(boolean noInit) { this.unknownFields = UnknownFieldSet.getDefaultInstance(); }

    /**
     * Shared instance holding every default with no presence bits set; Builder.mergeFrom compares
     * against it by identity to skip work.
     */
    private static final ResponseMessage defaultInstance;
    public static ResponseMessage getDefaultInstance() {
      return defaultInstance;
    }

    public ResponseMessage getDefaultInstanceForType() {
      return defaultInstance;
    }

    /**
     * Holds fields read from the wire whose tags this class does not handle, plus cmd numbers with
     * no enum constant; writeTo emits them again, so they survive a parse and re-serialize.
     */
    private final UnknownFieldSet unknownFields;
    @Override
    public final UnknownFieldSet
        getUnknownFields() {
      return this.unknownFields;
    }
    private ResponseMessage(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      // Defaults go in first, so fields absent from the input read as CMD_PUSH_MESSAGE, false, or
      // an empty list rather than null.
      initFields();
      // Local ownership bits for this parse: 0x4 means msg_ has been replaced by a new ArrayList,
      // 0x8 means the same for kvPair_. The finally block uses them to know which lists to freeze.
      int mutable_bitField0_ = 0;
      UnknownFieldSet.Builder unknownFields =
          UnknownFieldSet.newBuilder();
      try {
        boolean done = false;
        while (!done) {
          // A tag is the field number shifted left by three, ORed with the wire type: 8 is field 1
          // as varint, 16 is field 2 as varint, 26 is field 3 length-delimited (3<<3|2), 34 is
          // field 4 length-delimited. Tag 0 marks the end of input.
          int tag = input.readTag();
          switch (tag) {
            case 0:
              done = true;
              break;
            default: {
              // Tags not matched by a case below are kept in unknownFields; when parseUnknownField
              // returns false, reading stops.
              if (!parseUnknownField(input, unknownFields,
                                     extensionRegistry, tag)) {
                done = true;
              }
              break;
            }
            case 8: {
              int rawValue = input.readEnum();
              // valueOf returns null for numbers outside 0..5. For example, a raw value of 7 is
              // kept as varint field 1 among the unknown fields, and cmd keeps its default with
              // its presence bit clear.
              ResponseCmd value = ResponseCmd.valueOf(rawValue);
              if (value == null) {
                unknownFields.mergeVarintField(1, rawValue);
              } else {
                // If cmd appears more than once, each later known value overwrites the earlier
                // one.
                bitField0_ |= 0x00000001;
                cmd_ = value;
              }
              break;
            }
            case 16: {
              bitField0_ |= 0x00000002;
              willDisconnect_ = input.readBool();
              break;
            }
            case 26: {
              // The first msg entry swaps the shared empty list for a fresh ArrayList; later
              // entries append to it, so two entries give one list of two.
              if (!((mutable_bitField0_ & 0x00000004) == 0x00000004)) {
                msg_ = new ArrayList<ByteString>();
                mutable_bitField0_ |= 0x00000004;
              }
              msg_.add(input.readBytes());
              break;
            }
            case 34: {
              if (!((mutable_bitField0_ & 0x00000008) == 0x00000008)) {
                kvPair_ = new ArrayList<Parameter>();
                mutable_bitField0_ |= 0x00000008;
              }
              // Reads a length-prefixed nested Parameter using Parameter's parser and the same
              // extension registry.
              kvPair_.add(input.readMessage(Parameter.PARSER, extensionRegistry));
              break;
            }
          }
        }
      } catch (InvalidProtocolBufferException e) {
        // Attaches whatever was read so far, so a caller such as Builder.mergeFrom can still merge
        // the partial message.
        throw e.setUnfinishedMessage(this);
      } catch (IOException e) {
        // Other I/O failures are rethrown as a protocol exception carrying the partial message.
        throw new InvalidProtocolBufferException(
            e.getMessage()).setUnfinishedMessage(this);
      } finally {
        // Runs on success and on failure. Only lists created during this parse are wrapped; the
        // default empty lists are already immutable.
        if (((mutable_bitField0_ & 0x00000004) == 0x00000004)) {
          msg_ = Collections.unmodifiableList(msg_);
        }
        if (((mutable_bitField0_ & 0x00000008) == 0x00000008)) {
          kvPair_ = Collections.unmodifiableList(kvPair_);
        }
        this.unknownFields = unknownFields.build();
        makeExtensionsImmutable();
      }
    }
    public static final Descriptors.Descriptor
        getDescriptor() {
      return PushResponse.internal_static_push_ResponseMessage_descriptor;
    }

    protected FieldAccessorTable
        internalGetFieldAccessorTable() {
      return PushResponse.internal_static_push_ResponseMessage_fieldAccessorTable
          .ensureFieldAccessorsInitialized(
              ResponseMessage.class, Builder.class);
    }

    /**
     * Every static parseFrom and parseDelimitedFrom variant delegates here. parsePartialFrom does
     * not check that cmd is present; the AbstractParser parseFrom methods do that check
     * afterwards.
     */
    public static Parser<ResponseMessage> PARSER =
        new AbstractParser<ResponseMessage>() {
      public ResponseMessage parsePartialFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
        return new ResponseMessage(input, extensionRegistry);
      }
    };

    @Override
    public Parser<ResponseMessage> getParserForType() {
      return PARSER;
    }

    /**
     * Protobuf enum {@code push.ResponseMessage.ResponseCmd}
     */
    public enum ResponseCmd
        implements ProtocolMessageEnum {
      /**
       * <code>CMD_PUSH_MESSAGE = 0;</code>
       */
      CMD_PUSH_MESSAGE(0, 0),
      /**
       * <code>CMD_REPORT_INFO = 1;</code>
       */
      CMD_REPORT_INFO(1, 1),
      /**
       * <code>CMD_SERVER_ERROR = 2;</code>
       */
      CMD_SERVER_ERROR(2, 2),
      /**
       * <code>CMD_HEART_BEAT = 3;</code>
       */
      CMD_HEART_BEAT(3, 3),
      /**
       * <code>CMD_REQUEST_ACCEPT = 4;</code>
       */
      CMD_REQUEST_ACCEPT(4, 4),
      /**
       * <code>CMD_REQUEST_FORBIDDEN = 5;</code>
       */
      CMD_REQUEST_FORBIDDEN(5, 5),
      ;

      /**
       * <code>CMD_PUSH_MESSAGE = 0;</code>
       */
      public static final int CMD_PUSH_MESSAGE_VALUE = 0;
      /**
       * <code>CMD_REPORT_INFO = 1;</code>
       */
      public static final int CMD_REPORT_INFO_VALUE = 1;
      /**
       * <code>CMD_SERVER_ERROR = 2;</code>
       */
      public static final int CMD_SERVER_ERROR_VALUE = 2;
      /**
       * <code>CMD_HEART_BEAT = 3;</code>
       */
      public static final int CMD_HEART_BEAT_VALUE = 3;
      /**
       * <code>CMD_REQUEST_ACCEPT = 4;</code>
       */
      public static final int CMD_REQUEST_ACCEPT_VALUE = 4;
      /**
       * <code>CMD_REQUEST_FORBIDDEN = 5;</code>
       */
      public static final int CMD_REQUEST_FORBIDDEN_VALUE = 5;


      /**
       * Returns the wire number, not the declaration position.
       */
      public final int getNumber() { return value; }

      /**
       * Returns null for any number other than 0..5; the parsing constructor depends on that null
       * to route unrecognised numbers into the unknown fields.
       */
      public static ResponseCmd valueOf(int value) {
        switch (value) {
          case 0: return CMD_PUSH_MESSAGE;
          case 1: return CMD_REPORT_INFO;
          case 2: return CMD_SERVER_ERROR;
          case 3: return CMD_HEART_BEAT;
          case 4: return CMD_REQUEST_ACCEPT;
          case 5: return CMD_REQUEST_FORBIDDEN;
          default: return null;
        }
      }

      public static Internal.EnumLiteMap<ResponseCmd>
          internalGetValueMap() {
        return internalValueMap;
      }
      /**
       * Lookup object used by the protobuf runtime to map wire numbers to constants; it simply
       * delegates to valueOf(int).
       */
      private static Internal.EnumLiteMap<ResponseCmd>
          internalValueMap =
            new Internal.EnumLiteMap<ResponseCmd>() {
              public ResponseCmd findValueByNumber(int number) {
                return ResponseCmd.valueOf(number);
              }
            };

      public final Descriptors.EnumValueDescriptor
          getValueDescriptor() {
        // index is the constant's declaration position, which lines up with the order of values in
        // the enum descriptor.
        return getDescriptor().getValues().get(index);
      }
      public final Descriptors.EnumDescriptor
          getDescriptorForType() {
        return getDescriptor();
      }
      public static final Descriptors.EnumDescriptor
          getDescriptor() {
        // This enum is the first enum type nested in the ResponseMessage descriptor.
        return ResponseMessage.getDescriptor().getEnumTypes().get(0);
      }

      /**
       * Cached once, because values() returns a new array on every call.
       */
      private static final ResponseCmd[] VALUES = values();

      public static ResponseCmd valueOf(
          Descriptors.EnumValueDescriptor desc) {
        // Rejects descriptors that belong to any other enum type, so VALUES is indexed only with
        // positions from this enum.
        if (desc.getType() != getDescriptor()) {
          throw new IllegalArgumentException(
            "EnumValueDescriptor is not for this type.");
        }
        return VALUES[desc.getIndex()];
      }

      /**
       * index is the position in the constant list and value is the wire number; for all six
       * constants the two are equal.
       */
      private final int index;
      private final int value;

      private ResponseCmd(int index, int value) {
        this.index = index;
        this.value = value;
      }

      // @@protoc_insertion_point(enum_scope:push.ResponseMessage.ResponseCmd)
    }

    /**
     * Presence bits for the built message: 0x1 means cmd was set, 0x2 means willDisconnect was
     * set. The repeated fields have no presence bit here.
     */
    private int bitField0_;
    public static final int CMD_FIELD_NUMBER = 1;
    private ResponseCmd cmd_;
    /**
     * <code>required .push.ResponseMessage.ResponseCmd cmd = 1 [default = CMD_PUSH_MESSAGE];</code>
     */
    public boolean hasCmd() {
      // This is true only when cmd was read or set explicitly; getCmd still returns
      // CMD_PUSH_MESSAGE when it is false.
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }
    /**
     * <code>required .push.ResponseMessage.ResponseCmd cmd = 1 [default = CMD_PUSH_MESSAGE];</code>
     */
    public ResponseCmd getCmd() {
      return cmd_;
    }

    public static final int WILLDISCONNECT_FIELD_NUMBER = 2;
    private boolean willDisconnect_;
    /**
     * <code>optional bool willDisconnect = 2;</code>
     */
    public boolean hasWillDisconnect() {
      return ((bitField0_ & 0x00000002) == 0x00000002);
    }
    /**
     * <code>optional bool willDisconnect = 2;</code>
     */
    public boolean getWillDisconnect() {
      return willDisconnect_;
    }

    public static final int MSG_FIELD_NUMBER = 3;
    private List<ByteString> msg_;
    /**
     * <code>repeated bytes msg = 3;</code>
     */
    public List<ByteString> getMsgList() {
      // Returns the stored list itself. After a parse or a build it is either an unmodifiable
      // wrapper or the immutable empty list.
      return msg_;
    }
    /**
     * <code>repeated bytes msg = 3;</code>
     */
    public int getMsgCount() {
      return msg_.size();
    }
    /**
     * <code>repeated bytes msg = 3;</code>
     */
    public ByteString getMsg(int index) {
      return msg_.get(index);
    }

    public static final int KVPAIR_FIELD_NUMBER = 4;
    private List<Parameter> kvPair_;
    /**
     * <code>repeated .push.Parameter kvPair = 4;</code>
     */
    public List<Parameter> getKvPairList() {
      return kvPair_;
    }
    /**
     * <code>repeated .push.Parameter kvPair = 4;</code>
     */
    public List<? extends ParameterOrBuilder>
        getKvPairOrBuilderList() {
      // The same list is returned under the wider element type, because Parameter implements
      // ParameterOrBuilder.
      return kvPair_;
    }
    /**
     * <code>repeated .push.Parameter kvPair = 4;</code>
     */
    public int getKvPairCount() {
      return kvPair_.size();
    }
    /**
     * <code>repeated .push.Parameter kvPair = 4;</code>
     */
    public Parameter getKvPair(int index) {
      return kvPair_.get(index);
    }
    /**
     * <code>repeated .push.Parameter kvPair = 4;</code>
     */
    public ParameterOrBuilder getKvPairOrBuilder(
        int index) {
      return kvPair_.get(index);
    }

    private void initFields() {
      // These are the values readers see when a field is absent; the presence bits are left as
      // they are.
      cmd_ = ResponseCmd.CMD_PUSH_MESSAGE;
      willDisconnect_ = false;
      msg_ = Collections.emptyList();;
      kvPair_ = Collections.emptyList();;
    }
    /**
     * Cached result: -1 means not yet computed, 0 means false, 1 means true. Fields are only
     * assigned in constructors and buildPartial, so a cached answer stays valid.
     */
    private byte memoizedIsInitialized = -1;
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized == 1) return true;
      if (isInitialized == 0) return false;

      // cmd is the required field; without it the message counts as incomplete.
      if (!hasCmd()) {
        memoizedIsInitialized = 0;
        return false;
      }
      // Each nested Parameter must also be complete, so a missing required field at any depth
      // makes this false.
      for (int i = 0; i < getKvPairCount(); i++) {
        if (!getKvPair(i).isInitialized()) {
          memoizedIsInitialized = 0;
          return false;
        }
      }
      memoizedIsInitialized = 1;
      return true;
    }

    public void writeTo(CodedOutputStream output)
                        throws IOException {
      // Computing the size first caches this message's size and those of the nested Parameters, so
      // the length prefixes written by writeMessage reuse the cached values.
      getSerializedSize();
      // Only fields whose presence bit is set are written. Known fields are written in number
      // order, 1 to 4, and unknown fields follow.
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        output.writeEnum(1, cmd_.getNumber());
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        output.writeBool(2, willDisconnect_);
      }
      // Each entry is written with its own tag, so a reader sees one field-3 record per entry.
      for (int i = 0; i < msg_.size(); i++) {
        output.writeBytes(3, msg_.get(i));
      }
      for (int i = 0; i < kvPair_.size(); i++) {
        output.writeMessage(4, kvPair_.get(i));
      }
      getUnknownFields().writeTo(output);
    }

    /**
     * -1 means not yet computed; the first call to getSerializedSize stores the result here.
     */
    private int memoizedSerializedSize = -1;
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        size += CodedOutputStream
          .computeEnumSize(1, cmd_.getNumber());
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        size += CodedOutputStream
          .computeBoolSize(2, willDisconnect_);
      }
      {
        // dataSize adds each entry's length prefix plus its bytes. Tag 26 fits in one varint byte,
        // so one byte is added per entry. For entries of 3 and 200 bytes this gives
        // (1+3)+(2+200)=206, plus 2 tag bytes, for 208.
        int dataSize = 0;
        for (int i = 0; i < msg_.size(); i++) {
          dataSize += CodedOutputStream
            .computeBytesSizeNoTag(msg_.get(i));
        }
        size += dataSize;
        size += 1 * getMsgList().size();
      }
      for (int i = 0; i < kvPair_.size(); i++) {
        size += CodedOutputStream
          .computeMessageSize(4, kvPair_.get(i));
      }
      // Unknown fields count toward the size because writeTo emits them as well.
      size += getUnknownFields().getSerializedSize();
      memoizedSerializedSize = size;
      return size;
    }

    private static final long serialVersionUID = 0L;
    @Override
    protected Object writeReplace()
        throws ObjectStreamException {
      // Java serialization uses the replacement object supplied by GeneratedMessage.
      return super.writeReplace();
    }

    public static ResponseMessage parseFrom(
        ByteString data)
        throws InvalidProtocolBufferException {
      // Throws InvalidProtocolBufferException when the bytes are malformed or when the parsed
      // message lacks cmd.
      return PARSER.parseFrom(data);
    }
    public static ResponseMessage parseFrom(
        ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static ResponseMessage parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static ResponseMessage parseFrom(
        byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static ResponseMessage parseFrom(InputStream input)
        throws IOException {
      return PARSER.parseFrom(input);
    }
    public static ResponseMessage parseFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return PARSER.parseFrom(input, extensionRegistry);
    }
    public static ResponseMessage parseDelimitedFrom(InputStream input)
        throws IOException {
      // Reads a varint length prefix and then that many bytes; returns null if the stream is
      // already at its end.
      return PARSER.parseDelimitedFrom(input);
    }
    public static ResponseMessage parseDelimitedFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return PARSER.parseDelimitedFrom(input, extensionRegistry);
    }
    public static ResponseMessage parseFrom(
        CodedInputStream input)
        throws IOException {
      return PARSER.parseFrom(input);
    }
    public static ResponseMessage parseFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return PARSER.parseFrom(input, extensionRegistry);
    }

    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    /**
     * Copies the prototype by merging it into an empty builder, so presence bits and unknown
     * fields carry over.
     */
    public static Builder newBuilder(ResponseMessage prototype) {
      return newBuilder().mergeFrom(prototype);
    }
    public Builder toBuilder() { return newBuilder(this); }

    @Override
    protected Builder newBuilderForType(
        BuilderParent parent) {
      // Used when this message is edited as a child of another builder; parent is told about
      // changes through onChanged.
      Builder builder = new Builder(parent);
      return builder;
    }
    /**
     * Protobuf type {@code push.ResponseMessage}
     */
    public static final class Builder extends
        GeneratedMessage.Builder<Builder> implements
        // @@protoc_insertion_point(builder_implements:push.ResponseMessage)
        ResponseMessageOrBuilder {
      public static final Descriptors.Descriptor
          getDescriptor() {
        return PushResponse.internal_static_push_ResponseMessage_descriptor;
      }

      protected FieldAccessorTable
          internalGetFieldAccessorTable() {
        return PushResponse.internal_static_push_ResponseMessage_fieldAccessorTable
            .ensureFieldAccessorsInitialized(
                ResponseMessage.class, Builder.class);
      }

      // Construct using PushResponse.ResponseMessage.newBuilder()
      private Builder() {
        // Only create() and the parent-taking constructor produce builders; new ones start with
        // default field values.
        maybeForceBuilderInitialization();
      }

      private Builder(
          BuilderParent parent) {
        super(parent);
        maybeForceBuilderInitialization();
      }
      private void maybeForceBuilderInitialization() {
        // When the runtime sets alwaysUseFieldBuilders, kvPair switches at once to field-builder
        // mode.
        if (GeneratedMessage.alwaysUseFieldBuilders) {
          getKvPairFieldBuilder();
        }
      }
      private static Builder create() {
        return new Builder();
      }

      public Builder clear() {
        super.clear();
        // Each field is reset to its default and its presence or ownership bit is cleared, so has
        // methods report false and the next add copies the list.
        cmd_ = ResponseCmd.CMD_PUSH_MESSAGE;
        bitField0_ = (bitField0_ & ~0x00000001);
        willDisconnect_ = false;
        bitField0_ = (bitField0_ & ~0x00000002);
        msg_ = Collections.emptyList();;
        bitField0_ = (bitField0_ & ~0x00000004);
        // An existing field builder is emptied rather than dropped, because it stays attached for
        // later kvPair calls.
        if (kvPairBuilder_ == null) {
          kvPair_ = Collections.emptyList();;
          bitField0_ = (bitField0_ & ~0x00000008);
        } else {
          kvPairBuilder_.clear();
        }
        return this;
      }

      public Builder clone() {
        // Goes through buildPartial, so cloning works even when cmd is unset. As a side effect,
        // this builder's msg and kvPair lists are frozen and will be copied on the next edit.
        return create().mergeFrom(buildPartial());
      }

      public Descriptors.Descriptor
          getDescriptorForType() {
        return PushResponse.internal_static_push_ResponseMessage_descriptor;
      }

      public ResponseMessage getDefaultInstanceForType() {
        return ResponseMessage.getDefaultInstance();
      }

      public ResponseMessage build() {
        ResponseMessage result = buildPartial();
        // Throws UninitializedMessageException when cmd is unset or a nested Parameter is
        // incomplete. Use buildPartial to skip this check.
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }

      public ResponseMessage buildPartial() {
        ResponseMessage result = new ResponseMessage(this);
        // Only the two presence bits are carried into to_bitField0_; the 0x4 and 0x8 ownership
        // bits stay in the builder.
        int from_bitField0_ = bitField0_;
        int to_bitField0_ = 0;
        if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
          to_bitField0_ |= 0x00000001;
        }
        // cmd_ is copied even when unset, so the result then holds CMD_PUSH_MESSAGE with hasCmd
        // false.
        result.cmd_ = cmd_;
        if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
          to_bitField0_ |= 0x00000002;
        }
        result.willDisconnect_ = willDisconnect_;
        if (((bitField0_ & 0x00000004) == 0x00000004)) {
          // Freezes the list and gives up ownership, so the message and builder share one list. A
          // later addMsg copies it first, which leaves the built message unchanged.
          msg_ = Collections.unmodifiableList(msg_);
          bitField0_ = (bitField0_ & ~0x00000004);
        }
        result.msg_ = msg_;
        if (kvPairBuilder_ == null) {
          if (((bitField0_ & 0x00000008) == 0x00000008)) {
            kvPair_ = Collections.unmodifiableList(kvPair_);
            bitField0_ = (bitField0_ & ~0x00000008);
          }
          result.kvPair_ = kvPair_;
        } else {
          // In field-builder mode the list comes from the RepeatedFieldBuilder, which builds any
          // nested builders at this point.
          result.kvPair_ = kvPairBuilder_.build();
        }
        result.bitField0_ = to_bitField0_;
        // Tells the base builder that a message was built from its state.
        onBuilt();
        return result;
      }

      public Builder mergeFrom(Message other) {
        // A ResponseMessage takes the typed path below; any other Message is merged field by field
        // through the descriptor-based superclass.
        if (other instanceof ResponseMessage) {
          return mergeFrom((ResponseMessage)other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }

      public Builder mergeFrom(ResponseMessage other) {
        // The default instance carries no set fields, no entries and no unknown fields, so nothing
        // is merged.
        if (other == ResponseMessage.getDefaultInstance()) return this;
        // For singular fields, each value set in other overwrites the one here, and its presence
        // bit is set as well.
        if (other.hasCmd()) {
          setCmd(other.getCmd());
        }
        if (other.hasWillDisconnect()) {
          setWillDisconnect(other.getWillDisconnect());
        }
        // Repeated fields are appended. When this list is empty, other's immutable list is shared
        // and ownership is cleared, so the next edit copies it. For example, [a] merged with [b,
        // c] gives [a, b, c].
        if (!other.msg_.isEmpty()) {
          if (msg_.isEmpty()) {
            msg_ = other.msg_;
            bitField0_ = (bitField0_ & ~0x00000004);
          } else {
            ensureMsgIsMutable();
            msg_.addAll(other.msg_);
          }
          onChanged();
        }
        if (kvPairBuilder_ == null) {
          if (!other.kvPair_.isEmpty()) {
            if (kvPair_.isEmpty()) {
              kvPair_ = other.kvPair_;
              bitField0_ = (bitField0_ & ~0x00000008);
            } else {
              ensureKvPairIsMutable();
              kvPair_.addAll(other.kvPair_);
            }
            onChanged();
          }
        } else {
          if (!other.kvPair_.isEmpty()) {
            // An empty field builder is discarded and recreated around other's list, which avoids
            // building wrappers for each entry one by one.
            if (kvPairBuilder_.isEmpty()) {
              kvPairBuilder_.dispose();
              kvPairBuilder_ = null;
              kvPair_ = other.kvPair_;
              bitField0_ = (bitField0_ & ~0x00000008);
              kvPairBuilder_ =
                GeneratedMessage.alwaysUseFieldBuilders ?
                   getKvPairFieldBuilder() : null;
            } else {
              kvPairBuilder_.addAllMessages(other.kvPair_);
            }
          }
        }
        // Unknown fields from other are merged into this builder's unknown set.
        this.mergeUnknownFields(other.getUnknownFields());
        return this;
      }

      public final boolean isInitialized() {
        // Same rule as the message's isInitialized, with no caching, because a builder can change
        // between calls.
        if (!hasCmd()) {
          
          return false;
        }
        for (int i = 0; i < getKvPairCount(); i++) {
          if (!getKvPair(i).isInitialized()) {
            
            return false;
          }
        }
        return true;
      }

      public Builder mergeFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws IOException {
        ResponseMessage parsedMessage = null;
        try {
          parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (InvalidProtocolBufferException e) {
          // On failure the partially parsed message is kept. The finally block merges it into this
          // builder before the exception propagates.
          parsedMessage = (ResponseMessage) e.getUnfinishedMessage();
          throw e;
        } finally {
          if (parsedMessage != null) {
            mergeFrom(parsedMessage);
          }
        }
        return this;
      }
      /**
       * 0x1 and 0x2 mark cmd and willDisconnect as set; 0x4 and 0x8 mean msg_ and kvPair_ are
       * ArrayLists owned by this builder that may be changed in place.
       */
      private int bitField0_;

      private ResponseCmd cmd_ = ResponseCmd.CMD_PUSH_MESSAGE;
      /**
       * <code>required .push.ResponseMessage.ResponseCmd cmd = 1 [default = CMD_PUSH_MESSAGE];</code>
       */
      public boolean hasCmd() {
        return ((bitField0_ & 0x00000001) == 0x00000001);
      }
      /**
       * <code>required .push.ResponseMessage.ResponseCmd cmd = 1 [default = CMD_PUSH_MESSAGE];</code>
       */
      public ResponseCmd getCmd() {
        return cmd_;
      }
      /**
       * <code>required .push.ResponseMessage.ResponseCmd cmd = 1 [default = CMD_PUSH_MESSAGE];</code>
       */
      public Builder setCmd(ResponseCmd value) {
        // Null is rejected. Any non-null value sets the presence bit, so setCmd(CMD_PUSH_MESSAGE)
        // makes hasCmd true and causes the field to be written.
        if (value == null) {
          throw new NullPointerException();
        }
        bitField0_ |= 0x00000001;
        cmd_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>required .push.ResponseMessage.ResponseCmd cmd = 1 [default = CMD_PUSH_MESSAGE];</code>
       */
      public Builder clearCmd() {
        // Clears presence and restores the default, so both hasCmd and the serialized output
        // behave as if cmd was never set.
        bitField0_ = (bitField0_ & ~0x00000001);
        cmd_ = ResponseCmd.CMD_PUSH_MESSAGE;
        onChanged();
        return this;
      }

      private boolean willDisconnect_ ;
      /**
       * <code>optional bool willDisconnect = 2;</code>
       */
      public boolean hasWillDisconnect() {
        return ((bitField0_ & 0x00000002) == 0x00000002);
      }
      /**
       * <code>optional bool willDisconnect = 2;</code>
       */
      public boolean getWillDisconnect() {
        return willDisconnect_;
      }
      /**
       * <code>optional bool willDisconnect = 2;</code>
       */
      public Builder setWillDisconnect(boolean value) {
        // The presence bit is set for false as well, so setWillDisconnect(false) still writes
        // field 2.
        bitField0_ |= 0x00000002;
        willDisconnect_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>optional bool willDisconnect = 2;</code>
       */
      public Builder clearWillDisconnect() {
        // After this, getWillDisconnect returns false and field 2 is left out of the output.
        bitField0_ = (bitField0_ & ~0x00000002);
        willDisconnect_ = false;
        onChanged();
        return this;
      }

      /**
       * Starts as the shared immutable empty list; ensureMsgIsMutable replaces it with a private
       * copy before the first change.
       */
      private List<ByteString> msg_ = Collections.emptyList();;
      private void ensureMsgIsMutable() {
        // Copy-on-write: the list is copied only when the builder does not own it yet, for example
        // after buildPartial or after sharing another message's list in mergeFrom.
        if (!((bitField0_ & 0x00000004) == 0x00000004)) {
          msg_ = new ArrayList<ByteString>(msg_);
          bitField0_ |= 0x00000004;
         }
      }
      /**
       * <code>repeated bytes msg = 3;</code>
       */
      public List<ByteString>
          getMsgList() {
        // Returns a read-only view over the list held at the time of the call.
        return Collections.unmodifiableList(msg_);
      }
      /**
       * <code>repeated bytes msg = 3;</code>
       */
      public int getMsgCount() {
        return msg_.size();
      }
      /**
       * <code>repeated bytes msg = 3;</code>
       */
      public ByteString getMsg(int index) {
        return msg_.get(index);
      }
      /**
       * <code>repeated bytes msg = 3;</code>
       */
      public Builder setMsg(
          int index, ByteString value) {
        if (value == null) {
          // Null entries are rejected. An index outside 0..size-1 throws IndexOutOfBoundsException
          // from the list.
          throw new NullPointerException();
        }
        ensureMsgIsMutable();
        msg_.set(index, value);
        onChanged();
        return this;
      }
      /**
       * <code>repeated bytes msg = 3;</code>
       */
      public Builder addMsg(ByteString value) {
        if (value == null) {
          throw new NullPointerException();
        }
        ensureMsgIsMutable();
        msg_.add(value);
        onChanged();
        return this;
      }
      /**
       * <code>repeated bytes msg = 3;</code>
       */
      public Builder addAllMsg(
          Iterable<? extends ByteString> values) {
        ensureMsgIsMutable();
        // Appends each element of values, in iteration order, to the owned list.
        AbstractMessageLite.Builder.addAll(
            values, msg_);
        onChanged();
        return this;
      }
      /**
       * <code>repeated bytes msg = 3;</code>
       */
      public Builder clearMsg() {
        // Switches back to the shared empty list and drops ownership, so the next add allocates a
        // fresh list.
        msg_ = Collections.emptyList();;
        bitField0_ = (bitField0_ & ~0x00000004);
        onChanged();
        return this;
      }

      private List<Parameter> kvPair_ = Collections.emptyList();;
      private void ensureKvPairIsMutable() {
        // Same copy-on-write rule as ensureMsgIsMutable, using ownership bit 0x8.
        if (!((bitField0_ & 0x00000008) == 0x00000008)) {
          kvPair_ = new ArrayList<Parameter>(kvPair_);
          bitField0_ |= 0x00000008;
         }
      }

      /**
       * Null until getKvPairFieldBuilder is first called. After that kvPair_ is null and every
       * kvPair method must go through this builder, which is why each one branches on it.
       */
      private RepeatedFieldBuilder<
          Parameter, Parameter.Builder, ParameterOrBuilder> kvPairBuilder_;

      /**
       * <code>repeated .push.Parameter kvPair = 4;</code>
       */
      public List<Parameter> getKvPairList() {
        // In list mode a read-only view is returned; in field-builder mode the field builder
        // supplies the list of messages.
        if (kvPairBuilder_ == null) {
          return Collections.unmodifiableList(kvPair_);
        } else {
          return kvPairBuilder_.getMessageList();
        }
      }
      /**
       * <code>repeated .push.Parameter kvPair = 4;</code>
       */
      public int getKvPairCount() {
        if (kvPairBuilder_ == null) {
          return kvPair_.size();
        } else {
          return kvPairBuilder_.getCount();
        }
      }
      /**
       * <code>repeated .push.Parameter kvPair = 4;</code>
       */
      public Parameter getKvPair(int index) {
        if (kvPairBuilder_ == null) {
          return kvPair_.get(index);
        } else {
          return kvPairBuilder_.getMessage(index);
        }
      }
      /**
       * <code>repeated .push.Parameter kvPair = 4;</code>
       */
      public Builder setKvPair(
          int index, Parameter value) {
        if (kvPairBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }
          ensureKvPairIsMutable();
          kvPair_.set(index, value);
          onChanged();
        } else {
          // In field-builder mode, null handling is left to RepeatedFieldBuilder.
          kvPairBuilder_.setMessage(index, value);
        }
        return this;
      }
      /**
       * <code>repeated .push.Parameter kvPair = 4;</code>
       */
      public Builder setKvPair(
          int index, Parameter.Builder builderForValue) {
        if (kvPairBuilder_ == null) {
          ensureKvPairIsMutable();
          // The builder passed in is built right away, so later changes to that builder do not
          // reach this list.
          kvPair_.set(index, builderForValue.build());
          onChanged();
        } else {
          kvPairBuilder_.setMessage(index, builderForValue.build());
        }
        return this;
      }
      /**
       * <code>repeated .push.Parameter kvPair = 4;</code>
       */
      public Builder addKvPair(Parameter value) {
        if (kvPairBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }
          ensureKvPairIsMutable();
          kvPair_.add(value);
          onChanged();
        } else {
          kvPairBuilder_.addMessage(value);
        }
        return this;
      }
      /**
       * <code>repeated .push.Parameter kvPair = 4;</code>
       */
      public Builder addKvPair(
          int index, Parameter value) {
        if (kvPairBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }
          ensureKvPairIsMutable();
          // Inserts at index and shifts later entries right; index may equal the current count,
          // which appends.
          kvPair_.add(index, value);
          onChanged();
        } else {
          kvPairBuilder_.addMessage(index, value);
        }
        return this;
      }
      /**
       * <code>repeated .push.Parameter kvPair = 4;</code>
       */
      public Builder addKvPair(
          Parameter.Builder builderForValue) {
        if (kvPairBuilder_ == null) {
          ensureKvPairIsMutable();
          kvPair_.add(builderForValue.build());
          onChanged();
        } else {
          kvPairBuilder_.addMessage(builderForValue.build());
        }
        return this;
      }
      /**
       * <code>repeated .push.Parameter kvPair = 4;</code>
       */
      public Builder addKvPair(
          int index, Parameter.Builder builderForValue) {
        if (kvPairBuilder_ == null) {
          ensureKvPairIsMutable();
          kvPair_.add(index, builderForValue.build());
          onChanged();
        } else {
          kvPairBuilder_.addMessage(index, builderForValue.build());
        }
        return this;
      }
      /**
       * <code>repeated .push.Parameter kvPair = 4;</code>
       */
      public Builder addAllKvPair(
          Iterable<? extends Parameter> values) {
        if (kvPairBuilder_ == null) {
          ensureKvPairIsMutable();
          // Appends each Parameter from values to the owned list in order.
          AbstractMessageLite.Builder.addAll(
              values, kvPair_);
          onChanged();
        } else {
          kvPairBuilder_.addAllMessages(values);
        }
        return this;
      }
      /**
       * <code>repeated .push.Parameter kvPair = 4;</code>
       */
      public Builder clearKvPair() {
        if (kvPairBuilder_ == null) {
          // Returns to the shared empty list, so hasKvPair-style ownership bit 0x8 is cleared and
          // the next add allocates.
          kvPair_ = Collections.emptyList();;
          bitField0_ = (bitField0_ & ~0x00000008);
          onChanged();
        } else {
          kvPairBuilder_.clear();
        }
        return this;
      }
      /**
       * <code>repeated .push.Parameter kvPair = 4;</code>
       */
      public Builder removeKvPair(int index) {
        if (kvPairBuilder_ == null) {
          ensureKvPairIsMutable();
          // Removes the entry and shifts later entries left; a bad index throws from the list.
          kvPair_.remove(index);
          onChanged();
        } else {
          kvPairBuilder_.remove(index);
        }
        return this;
      }
      /**
       * <code>repeated .push.Parameter kvPair = 4;</code>
       */
      public Parameter.Builder getKvPairBuilder(
          int index) {
        // Switches the field to field-builder mode for good and returns a live builder; edits to
        // it show up in the next build.
        return getKvPairFieldBuilder().getBuilder(index);
      }
      /**
       * <code>repeated .push.Parameter kvPair = 4;</code>
       */
      public ParameterOrBuilder getKvPairOrBuilder(
          int index) {
        // In list mode the stored Parameter is returned; otherwise the field builder returns the
        // nested builder if one exists, or else the message.
        if (kvPairBuilder_ == null) {
          return kvPair_.get(index);  } else {
          return kvPairBuilder_.getMessageOrBuilder(index);
        }
      }
      /**
       * <code>repeated .push.Parameter kvPair = 4;</code>
       */
      public List<? extends ParameterOrBuilder>
           getKvPairOrBuilderList() {
        if (kvPairBuilder_ != null) {
          return kvPairBuilder_.getMessageOrBuilderList();
        } else {
          return Collections.unmodifiableList(kvPair_);
        }
      }
      /**
       * <code>repeated .push.Parameter kvPair = 4;</code>
       */
      public Parameter.Builder addKvPairBuilder() {
        // Appends a default Parameter and returns its builder, so the entry can be filled in place
        // before build.
        return getKvPairFieldBuilder().addBuilder(
            Parameter.getDefaultInstance());
      }
      /**
       * <code>repeated .push.Parameter kvPair = 4;</code>
       */
      public Parameter.Builder addKvPairBuilder(
          int index) {
        return getKvPairFieldBuilder().addBuilder(
            index, Parameter.getDefaultInstance());
      }
      /**
       * <code>repeated .push.Parameter kvPair = 4;</code>
       */
      public List<Parameter.Builder>
           getKvPairBuilderList() {
        return getKvPairFieldBuilder().getBuilderList();
      }
      private RepeatedFieldBuilder<
          Parameter, Parameter.Builder, ParameterOrBuilder>
          getKvPairFieldBuilder() {
        if (kvPairBuilder_ == null) {
          // Hands over the current list together with the ownership bit, so RepeatedFieldBuilder
          // knows whether it may change the list in place or must copy it first. isClean reports
          // whether this builder has been built since its last change.
          kvPairBuilder_ = new RepeatedFieldBuilder<
              Parameter, Parameter.Builder, ParameterOrBuilder>(
                  kvPair_,
                  ((bitField0_ & 0x00000008) == 0x00000008),
                  getParentForChildren(),
                  isClean());
          // From here on the field builder alone holds the entries; a direct kvPair_ access would
          // fail on null.
          kvPair_ = null;
        }
        return kvPairBuilder_;
      }

      // @@protoc_insertion_point(builder_scope:push.ResponseMessage)
    }

    static {
      // Created without field setup and then given defaults by initFields. Its bitField0_ stays 0,
      // so hasCmd is false on the default instance.
      defaultInstance = new ResponseMessage(true);
      defaultInstance.initFields();
    }

    // @@protoc_insertion_point(class_scope:push.ResponseMessage)
  }

  /**
   * Read-only view shared by ResponseMessage and its Builder, so code that only reads can accept
   * either one.
   */
  public interface ResponseMessageOrBuilder extends
      // @@protoc_insertion_point(interface_extends:push.ResponseMessage)
      MessageOrBuilder {

    /**
     * <code>required .push.ResponseMessage.ResponseCmd cmd = 1 [default = CMD_PUSH_MESSAGE];</code>
     */
    boolean hasCmd();
    /**
     * <code>required .push.ResponseMessage.ResponseCmd cmd = 1 [default = CMD_PUSH_MESSAGE];</code>
     */
    ResponseMessage.ResponseCmd getCmd();

    /**
     * <code>optional bool willDisconnect = 2;</code>
     */
    boolean hasWillDisconnect();
    /**
     * <code>optional bool willDisconnect = 2;</code>
     */
    boolean getWillDisconnect();

    /**
     * <code>repeated bytes msg = 3;</code>
     */
    List<ByteString> getMsgList();
    /**
     * <code>repeated bytes msg = 3;</code>
     */
    int getMsgCount();
    /**
     * <code>repeated bytes msg = 3;</code>
     */
    ByteString getMsg(int index);

    /**
     * <code>repeated .push.Parameter kvPair = 4;</code>
     */
    List<Parameter>
        getKvPairList();
    /**
     * <code>repeated .push.Parameter kvPair = 4;</code>
     */
    Parameter getKvPair(int index);
    /**
     * <code>repeated .push.Parameter kvPair = 4;</code>
     */
    int getKvPairCount();
    /**
     * <code>repeated .push.Parameter kvPair = 4;</code>
     */
    List<? extends ParameterOrBuilder>
        getKvPairOrBuilderList();
    /**
     * <code>repeated .push.Parameter kvPair = 4;</code>
     */
    ParameterOrBuilder getKvPairOrBuilder(
        int index);
  }
  /**
   * Both are assigned once in the static block below, before any reflection call reaches them.
   */
  private static Descriptors.Descriptor
    internal_static_push_ResponseMessage_descriptor;
  private static
    GeneratedMessage.FieldAccessorTable
      internal_static_push_ResponseMessage_fieldAccessorTable;

  /**
   * Returns the file-level descriptor that the static block below builds.
   */
  public static Descriptors.FileDescriptor
      getDescriptor() {
    return descriptor;
  }
  private static Descriptors.FileDescriptor
      descriptor;
  static {
    // Serialized schema for this file, split across string literals. It is only handed to the
    // descriptor builder below and is not read by this code in any other way.
    String[] descriptorData = {
      "\n\022PushResponse.proto\022\004push\032\nType.proto\"\261\002" +
      "\n\017ResponseMessage\022@\n\003cmd\030\001 \002(\0162!.push.Re" +
      "sponseMessage.ResponseCmd:\020CMD_PUSH_MESS" +
      "AGE\022\026\n\016willDisconnect\030\002 \001(\010\022\013\n\003msg\030\003 \003(\f" +
      "\022\037\n\006kvPair\030\004 \003(\0132\017.push.Parameter\"\225\001\n\013Re" +
      "sponseCmd\022\024\n\020CMD_PUSH_MESSAGE\020\000\022\023\n\017CMD_R" +
      "EPORT_INFO\020\001\022\024\n\020CMD_SERVER_ERROR\020\002\022\022\n\016CM" +
      "D_HEART_BEAT\020\003\022\026\n\022CMD_REQUEST_ACCEPT\020\004\022\031\n" +
      "\025CMD_REQUEST_FORBIDDEN\020\005B\041\n\021com.welvaren.pu" +
      "shB\014PushResponse"
    };
    // The callback stores the built root descriptor. Returning null means no extension registry
    // needs to be filled.
    Descriptors.FileDescriptor.InternalDescriptorAssigner assigner =
      new Descriptors.FileDescriptor.    InternalDescriptorAssigner() {
        public ExtensionRegistry assignDescriptors(
            Descriptors.FileDescriptor root) {
          descriptor = root;
          return null;
        }
      };
    // Type's descriptor is passed as a dependency, because kvPair refers to push.Parameter, which
    // is defined there.
    Descriptors.FileDescriptor
      .internalBuildGeneratedFileFrom(descriptorData,
        new Descriptors.FileDescriptor[] {
          com.welvaren.push.Type.getDescriptor(),
        }, assigner);
    // ResponseMessage is the first message type in the file, and its enum is looked up from it by
    // index 0.
    internal_static_push_ResponseMessage_descriptor =
      getDescriptor().getMessageTypes().get(0);
    // Field names map to the accessor methods by name (hasCmd, getCmd, getMsgList and so on), so
    // these strings must match those methods.
    internal_static_push_ResponseMessage_fieldAccessorTable = new
      GeneratedMessage.FieldAccessorTable(
        internal_static_push_ResponseMessage_descriptor,
        new String[] { "Cmd", "WillDisconnect", "Msg", "KvPair", });
    // Called for its side effect of having Type's class initialized; the return value is not used.
    com.welvaren.push.Type.getDescriptor();
  }

  // @@protoc_insertion_point(outer_class_scope)
}
