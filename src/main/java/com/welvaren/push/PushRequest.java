/*
 * Defines a protocol-buffer request message and the Builder that assembles it. The message carries
 * a version number, a command enum, two optional strings and a repeated list of Type.Parameter
 * entries. Bytes come in through the parseFrom overloads, which all go through PARSER to the
 * stream constructor; that constructor reads tags into fields and records which were present in a
 * bit mask. getSerializedSize and writeTo emit only the fields whose presence bits are set.
 * Builders keep their own bit mask, and buildPartial copies it into an immutable message. The
 * static block at the end builds the descriptors that reflection and the enum descriptor methods
 * rely on.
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

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectStreamException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Holds the message type plus the static descriptor state it depends on; the private constructor
 * keeps it from being instantiated.
 */
public final class PushRequest 
{  
  private PushRequest() {
  }
  
  /**
   * The body is empty, so the registry passed in is left unchanged.
   */
  public static void registerAllExtensions(ExtensionRegistry registry) 
  {
  }
  
  /**
   * Read-only view shared by RequestMessage and its Builder, so code that only reads fields can
   * accept either one.
   */
  public interface RequestMessageOrBuilder extends MessageOrBuilder 
  {
	 /**
	  * Presence is tracked apart from the value: getVer returns 0 both when ver is unset and when
	  * it was set to 0, and only hasVer tells the two apart.
	  */
	 boolean hasVer();
	 int getVer();
	
	 boolean hasCmd();
	 RequestMessage.RequestCmd getCmd();
	
	 boolean hasDid();
	 String getDid();
	 /**
	  * Returns the same text as getDid, but as UTF-8 bytes.
	  */
	 ByteString getDidBytes();
	
	 boolean hasSdkVersion();
	 String getSdkVersion();
	 ByteString getSdkVersionBytes();
	
	// repeated .push.Parameter kvPair = 5;
	List<Type.Parameter> 
	getKvPairList();
	 /**
	  * Index access follows List.get, so an index outside 0..getKvPairCount()-1 throws
	  * IndexOutOfBoundsException.
	  */
	 Type.Parameter getKvPair(int index);
	 int getKvPairCount();
	 List<? extends Type.ParameterOrBuilder> 
	   getKvPairOrBuilderList();
	 Type.ParameterOrBuilder getKvPairOrBuilder(
		 int index);
  }
  
  /**
   * Immutable once built: fields are assigned only by the constructors, initFields and
   * Builder.buildPartial, apart from the string getters swapping their cached String/ByteString
   * form.
   */
  public static final class RequestMessage extends GeneratedMessage implements RequestMessageOrBuilder 
  {
	private static final long serialVersionUID = 0L;
	// Use RequestMessage.newBuilder() to construct.
	private RequestMessage(GeneratedMessage.Builder<?> builder) 
	{
	  // Keeps the builder's unknown fields so unrecognized data survives a parse, toBuilder, build
	  // round trip.
	  super(builder);
	  this.unknownFields = builder.getUnknownFields();
	}
	
	/**
	 * Used only to create the default instance; the boolean is ignored, and the fields stay at
	 * Java defaults until the static block calls initFields.
	 */
	private RequestMessage(boolean noInit) 
	{
	   this.unknownFields = UnknownFieldSet.getDefaultInstance();
	}
	
	private static final RequestMessage defaultInstance;

	public static RequestMessage getDefaultInstance() {
	  return defaultInstance;
	}
	
	@Override
	public RequestMessage getDefaultInstanceForType()
	{
		return defaultInstance;
	}
	  
	/**
	 * Holds wire fields this class does not recognize, including cmd numbers with no RequestCmd
	 * constant; writeTo writes them back after the known fields.
	 */
	private final UnknownFieldSet unknownFields;
	
	@Override
	public final UnknownFieldSet getUnknownFields() {
	  return this.unknownFields;
	}
	
	/**
	 * Reads tag after tag until the end of input; each tag is (field number << 3) | wire type, so
	 * 8 is field 1 as a varint, 16 is field 2 as a varint, and 26, 34 and 42 are fields 3, 4 and 5
	 * as length-delimited data.
	 */
	private RequestMessage(CodedInputStream input,ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException 
	{
	  // Runs first so that fields absent from the input hold their defaults instead of null.
	  initFields();
	  // Tracks, for this parse only, whether kvPair_ has already been swapped for a fresh
	  // ArrayList (bit 0x10).
	  int mutable_bitField0_ = 0;
	  UnknownFieldSet.Builder unknownFields = 
	      UnknownFieldSet.newBuilder();
	  try {
		boolean done = false;
		while (done==false) {
		  int tag = input.readTag();
	      switch (tag) {
	        // readTag returns 0 at the end of the input, which ends the loop normally.
	        case 0:
	          done = true;
	          break;
	        default: {
	          // Unrecognized tags are copied into the unknown-field builder; a false return means
	          // an end-group tag was read, which stops the parse.
	          if (parseUnknownField(input, unknownFields, extensionRegistry, tag) == false) {
	            done = true;
	          }
	          break;
	        }
	        case 8: {
			  // A repeated ver tag simply overwrites the field, so the last value on the wire
			  // wins.
			  bitField0_ |= 0x00000001;
			  ver_ = input.readUInt32();
			  break;
			}
			case 16: {
				int rawValue = input.readEnum();
				// An unknown number such as 7 makes valueOf return null; the raw varint is then
				// kept as unknown field 2, cmd_ stays CMD_GET_MESSAGE and hasCmd stays false, so
				// isInitialized reports false.
				RequestCmd value = RequestCmd.valueOf(rawValue);
				if (value == null) {
				unknownFields.mergeVarintField(2, rawValue);
				} else {
				  bitField0_ |= 0x00000002;
				  cmd_ = value;
				}
				break;
			}
			case 26: 
			{
				// Strings are stored as raw bytes without a UTF-8 check; getDid decodes them
				// later, on demand.
				ByteString bs = input.readBytes();
				bitField0_ |= 0x00000004;
				did_ = bs;
				break;
			}
			case 34: 
			{
				ByteString bs = input.readBytes();
				bitField0_ |= 0x00000008;
				sdkVersion_ = bs;
				break;
			}
			case 42: 
			{
				// The first entry replaces the shared empty list from initFields with a new
				// ArrayList; later entries append to that list.
				if (((mutable_bitField0_ & 0x00000010) == 0x00000010)==false) {
					kvPair_ = new ArrayList<Type.Parameter>();
					mutable_bitField0_ |= 0x00000010;
				}
				kvPair_.add(input.readMessage(Type.Parameter.PARSER,extensionRegistry));
				break;
			}
	      }
	    }
	  } catch (InvalidProtocolBufferException e) {
	    // Attaches the partly filled message, so Builder.mergeFrom can still merge whatever was
	    // read before the error.
	    throw e.setUnfinishedMessage(this);
	  } catch (IOException e) {
		//将异常包装成InvalidProtocolBufferException
	    throw new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this);
	  } finally {
	    // Runs on both success and failure, so even a partial message ends up with a read-only
	    // list and built unknown fields.
	    if (((mutable_bitField0_ & 0x00000010) == 0x00000010)) {
	    	kvPair_ = Collections.unmodifiableList(kvPair_);
	    }
	    this.unknownFields = unknownFields.build();
		//处理扩展字段
		makeExtensionsImmutable();
	  }
	}
	
	public static final Descriptors.Descriptor getDescriptor() 
	{
		// Reads the static field that the outer class's static block fills in, so it is only valid
		// once that block has run.
		return PushRequest.internal_static_push_RequestMessage_descriptor;
	}
	  
	@Override
	protected FieldAccessorTable internalGetFieldAccessorTable()
	{
		// Binds the reflection accessor table to these two classes the first time it is used; the
		// names listed in the static block map to the getters and setters here.
		return PushRequest.internal_static_push_RequestMessage_fieldAccessorTable.ensureFieldAccessorsInitialized(RequestMessage.class,RequestMessage.Builder.class);
	}
	  
	// parsing implmentation.
	public static Parser<RequestMessage> PARSER = new AbstractParser<RequestMessage>() 
	{
		@Override
		public RequestMessage parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
				throws InvalidProtocolBufferException 
		{
		    return new RequestMessage(input, extensionRegistry);
		}
	};
	  
	@Override
	public Parser<RequestMessage> getParserForType() 
	{
		return PARSER;
	}
	
	/**
	 * Each constant stores its position in the enum descriptor's value list (index) and its wire
	 * number (value); for all four constants the two are equal.
	 */
	public enum RequestCmd implements ProtocolMessageEnum {
		/**
		CMD_GET_MESSAGE = 0;
		*/
		CMD_GET_MESSAGE(0, 0),
		/**
		CMD_MANAGE_SERVER = 1;
		*/
		CMD_MANAGE_SERVER(1, 1),
		/**
		CMD_PUSH_NOW = 2;
		*/
		CMD_PUSH_NOW(2, 2),
		/**
		CMD_HEART_BEAT = 3;
		*/
		CMD_HEART_BEAT(3, 3),
		;
	  
		/**
		CMD_GET_MESSAGE = 0;
		*/
		public static final int CMD_GET_MESSAGE_VALUE = 0;
		/**
		CMD_MANAGE_SERVER = 1;
		*/
		public static final int CMD_MANAGE_SERVER_VALUE = 1;
		/**
		CMD_PUSH_NOW = 2;
		*/
		public static final int CMD_PUSH_NOW_VALUE = 2;
		/**
		CMD_HEART_BEAT = 3;
		*/
		public static final int CMD_HEART_BEAT_VALUE = 3;
	  
	
		
		@Override
		public final int getNumber() { return value; }
	  
		/**
		 * Returns null for numbers without a constant rather than throwing, so callers such as the
		 * parser must check the result.
		 */
		public static RequestCmd valueOf(int value) 
		{
			switch (value) 
			{
				case 0: return CMD_GET_MESSAGE;
				case 1: return CMD_MANAGE_SERVER;
				case 2: return CMD_PUSH_NOW;
				case 3: return CMD_HEART_BEAT;
				default: return null;
			}
		}
	  
		public static Internal.EnumLiteMap<RequestCmd> internalGetValueMap() 
		{
			return internalValueMap;
		}
	  
		/**
		 * Lookup table the protobuf runtime uses to turn wire numbers into constants; it delegates
		 * to valueOf(int), so unknown numbers give null.
		 */
		private static Internal.EnumLiteMap<RequestCmd> internalValueMap =
			new Internal.EnumLiteMap<RequestCmd>() 
			{
				@Override
				public RequestCmd findValueByNumber(int number) 
				{
					return RequestCmd.valueOf(number);
				}
		};
	
		@Override
		public final Descriptors.EnumValueDescriptor getValueDescriptor() 
		{
			// Uses index rather than the wire number to pick the matching value descriptor.
			return getDescriptor().getValues().get(index);
		}
		  
		@Override
		public final Descriptors.EnumDescriptor getDescriptorForType() 
		{
		    return getDescriptor();
		}
	    
		public static final Descriptors.EnumDescriptor getDescriptor() 
		{
		    // The enum descriptor is taken as the first enum type nested in RequestMessage's
		    // descriptor.
		    return RequestMessage.getDescriptor().getEnumTypes().get(0);
		}
		  
	    /**
	     * Cached because values() returns a new array copy on every call.
	     */
	    private static final RequestCmd[] VALUES = values();
	  
	    /**
	     * Rejects descriptors that belong to another enum type, then maps the descriptor's index
	     * straight into VALUES.
	     */
	    public static RequestCmd valueOf(Descriptors.EnumValueDescriptor desc) 
	    {
	      if (desc.getType() != getDescriptor()) 
	      {
	        throw new IllegalArgumentException("EnumValueDescriptor is not for this type.");
	      }
	      return VALUES[desc.getIndex()];
	    }
		
	    private final int index;
		private final int value;
		 
		private RequestCmd(int index, int value) 
		{
			this.index = index;
			this.value = value;
		}
	 
	}
	  
	/**
	 * Presence bits for the message: 0x1 ver, 0x2 cmd, 0x4 did, 0x8 sdkVersion. Bit 0x10 is never
	 * set in a message, only during parsing and in the Builder.
	 */
	private int bitField0_;
	// required uint32 ver = 1;
	public static final int VER_FIELD_NUMBER = 1;
	private int ver_;
	
	@Override
	public boolean hasVer() {
	  return ((bitField0_ & 0x00000001) == 0x00000001);
	}
	
	@Override
	public int getVer() {
	  return ver_;
	}
	
	// required .push.RequestMessage.RequestCmd cmd = 2 [default = CMD_GET_MESSAGE];
	public static final int CMD_FIELD_NUMBER = 2;
	private RequestCmd cmd_;
	
	@Override
	public boolean hasCmd() {
	  return ((bitField0_ & 0x00000002) == 0x00000002);
	}
	
	@Override
	public RequestCmd getCmd() {
	  return cmd_;
	}
	
	// optional string did = 3;
	public static final int DID_FIELD_NUMBER = 3;
	/**
	 * Holds either a String or a ByteString; getDid and getDidBytes convert between the two and
	 * cache the converted form here.
	 */
	private Object did_;
	
	@Override
	public boolean hasDid() {
	  return ((bitField0_ & 0x00000004) == 0x00000004);
	}
	
	@Override
	public String getDid() {
	  Object ref = did_;
	  if (ref instanceof String) {
	    return (String) ref;
	  } else {
	    ByteString bs = (ByteString) ref;
	    String s = bs.toStringUtf8();
	    if (bs.isValidUtf8()) {
	      did_ = s;
	    }
	    return s;
	  }
	}	
	
	@Override
	public ByteString getDidBytes() {
      Object ref = did_;
      if (ref instanceof String) {
        ByteString b = ByteString.copyFromUtf8((String)ref);
        did_ = b;
        return b;
  	  } else {
	    return (ByteString) ref;
	  }
	}
	
	// optional string sdkVersion = 4;
	public static final int SDKVERSION_FIELD_NUMBER = 4;
	/**
	 * Same String/ByteString dual storage as did_, with the same caching rules in the two getters
	 * below.
	 */
	private Object sdkVersion_;
	
	@Override
	public boolean hasSdkVersion() {
	  return ((bitField0_ & 0x00000008) == 0x00000008);
	}
	
	@Override
	public String getSdkVersion() {
	  Object ref = sdkVersion_;
	  if (ref instanceof String) {
	    return (String) ref;
	  } else {
	    ByteString bs = (ByteString) ref;
	    String s = bs.toStringUtf8();
	    if (bs.isValidUtf8()) {
	    	sdkVersion_ = s;
	    }
	    return s;
	  }
	}
	
	@Override
	public ByteString getSdkVersionBytes() {
      Object ref = sdkVersion_;
      if (ref instanceof String) {
        ByteString b = ByteString.copyFromUtf8((String)ref);
        sdkVersion_ = b;
        return b;
        } else {
        return (ByteString) ref;
      }
    }
	
	// repeated Parameter KvPair = 5;
	public static final int KVPAIR_FIELD_NUMBER = 5;
	/**
	 * Always a read-only list once a message exists: the empty list, a list frozen by the parser,
	 * or the list handed over by buildPartial. The getters below return it directly rather than a
	 * copy.
	 */
	private List<Type.Parameter> kvPair_;
	@Override
	public List<Type.Parameter> getKvPairList() {
	  return kvPair_;
	}
	@Override
	public List<? extends Type.ParameterOrBuilder> 
	    getKvPairOrBuilderList() {
	  return kvPair_;
	}
	@Override
	public int getKvPairCount() {
	  return kvPair_.size();
	}
	@Override
	public Type.Parameter getKvPair(int index) {
	  return kvPair_.get(index);
	}
	@Override
	public Type.ParameterOrBuilder getKvPairOrBuilder(
	    int index) 
	{
		  return kvPair_.get(index);
	}

	
	/**
	 * Sets the default value of every field; the parse constructor and the default instance depend
	 * on it.
	 */
	private void initFields() 
	{
	  ver_ = 0;
	  cmd_ = RequestCmd.CMD_GET_MESSAGE;
	  did_ = "";
	  sdkVersion_ = "";
	  kvPair_ = Collections.emptyList();
	}
	
	/**
	 * Cached tri-state result: -1 not yet checked, 0 missing a required field, 1 complete. Caching
	 * is valid because the message cannot change.
	 */
	private byte memoizedIsInitialized = -1;
	@Override
	public final boolean isInitialized() 
	{
		byte isInitialized = memoizedIsInitialized;
		if (isInitialized == 1) return true;
		if (isInitialized == 0) return false;
		
		// ver and cmd are required; each kvPair entry must also report isInitialized.
		if (hasVer()==false) {
		  memoizedIsInitialized = 0;
		  return false;
		}
		
		if (hasCmd()==false) {
		  memoizedIsInitialized = 0;
		  return false;
		}
		
		for (int i = 0; i < getKvPairCount(); i++) {
		  if (getKvPair(i).isInitialized() == false) {
		    memoizedIsInitialized = 0;
		    return false;
		  }
		}
		memoizedIsInitialized = 1;
		return true;
	}
	
	@Override
	public void writeTo(CodedOutputStream output) throws IOException 
	{
		// Called for its side effect: it fills the memoized size before any bytes are written.
		getSerializedSize();
		// Fields are written in ascending field-number order and only when their presence bit is
		// set, so a default instance writes nothing but its unknown fields.
		if (((bitField0_ & 0x00000001) == 0x00000001)) 
		{
			output.writeUInt32(1, ver_);
		}
		
		if (((bitField0_ & 0x00000002) == 0x00000002)) 
		{
			output.writeEnum(2, cmd_.getNumber());
		}
		
		if (((bitField0_ & 0x00000004) == 0x00000004)) 
		{
			// Goes through getDidBytes so a String value is encoded once and the bytes are cached
			// for later writes.
			output.writeBytes(3, getDidBytes());
		}
		
		if (((bitField0_ & 0x00000008) == 0x00000008)) 
		{
			output.writeBytes(4, getSdkVersionBytes());
		}
		
		for (int i = 0; i < kvPair_.size(); i++) 
		{
			output.writeMessage(5, kvPair_.get(i));
		}
		getUnknownFields().writeTo(output);
	}
	
	/**
	 * -1 means not yet computed; the message never changes, so the first result is reused.
	 */
	private int memoizedSerializedSize = -1;
	@Override
	public int getSerializedSize() 
	{
		int size = memoizedSerializedSize;
		if (size != -1) return size;
	
		size = 0;
		// Each term counts the tag plus the value. For example, ver=1 gives 2 bytes,
		// cmd=CMD_PUSH_NOW gives 2, and did="ab" gives 1 tag + 1 length + 2 = 4, so 8 in total
		// with no entries or unknown fields.
		if (((bitField0_ & 0x00000001) == 0x00000001)) {
		  size += CodedOutputStream.computeUInt32Size(1, ver_);
		}
		if (((bitField0_ & 0x00000002) == 0x00000002)) {
		  size += CodedOutputStream.computeEnumSize(2, cmd_.getNumber());
		}
		
		if (((bitField0_ & 0x00000004) == 0x00000004)) {
		  size += CodedOutputStream.computeBytesSize(3, getDidBytes());
		}
		
		if (((bitField0_ & 0x00000008) == 0x00000008)) {
		  size += CodedOutputStream.computeBytesSize(4, getSdkVersionBytes());
		}
		
		for (int i = 0; i < kvPair_.size(); i++) {
		  // Each entry adds its tag, a length varint and the entry's own serialized size.
		  size += CodedOutputStream.computeMessageSize(5, kvPair_.get(i));
		}
		size += getUnknownFields().getSerializedSize();
		memoizedSerializedSize = size;
		return size;
	}
	
	@Override protected Object writeReplace() throws ObjectStreamException 
	{
	  // Java serialization is left entirely to the superclass's replacement object.
	  return super.writeReplace();
	}
	
	/**
	 * Parsing overloads: all forward to PARSER, whose parseFrom also rejects a result that fails
	 * isInitialized.
	 */
	public static RequestMessage parseFrom(
	  ByteString data)
	  throws InvalidProtocolBufferException {
	return PARSER.parseFrom(data);
	}
	public static RequestMessage parseFrom(
	  ByteString data,
	  ExtensionRegistryLite extensionRegistry)
	  throws InvalidProtocolBufferException {
	return PARSER.parseFrom(data, extensionRegistry);
	}
	public static RequestMessage parseFrom(byte[] data)
	  throws InvalidProtocolBufferException {
	return PARSER.parseFrom(data);
	}
	public static RequestMessage parseFrom(
	  byte[] data,
	  ExtensionRegistryLite extensionRegistry)
	  throws InvalidProtocolBufferException {
	return PARSER.parseFrom(data, extensionRegistry);
	}
	public static RequestMessage parseFrom(InputStream input)
	  throws IOException {
	return PARSER.parseFrom(input);
	}
	public static RequestMessage parseFrom(
	  InputStream input,
	  ExtensionRegistryLite extensionRegistry)
	  throws IOException {
	return PARSER.parseFrom(input, extensionRegistry);
	}
	/**
	 * The delimited forms first read a varint length prefix and then parse exactly that many
	 * bytes, so several messages can follow one another on one stream.
	 */
	public static RequestMessage parseDelimitedFrom(InputStream input)
	  throws IOException {
	return PARSER.parseDelimitedFrom(input);
	}
	public static RequestMessage parseDelimitedFrom(
	  InputStream input,
	  ExtensionRegistryLite extensionRegistry)
	  throws IOException {
	return PARSER.parseDelimitedFrom(input, extensionRegistry);
	}
	public static RequestMessage parseFrom(
	  CodedInputStream input)
	  throws IOException {
	return PARSER.parseFrom(input);
	}
	public static RequestMessage parseFrom(
	  CodedInputStream input,
	  ExtensionRegistryLite extensionRegistry)
	  throws IOException {
	return PARSER.parseFrom(input, extensionRegistry);
	}
	  
	public static Builder newBuilder() 
	{ 
		return Builder.create(); 
	}
	
	@Override
	public Builder newBuilderForType() 
	{ 
		return newBuilder(); 
	}
	
	/**
	 * Starts from an empty builder and merges the prototype in, which copies only the fields the
	 * prototype has present.
	 */
	public static Builder newBuilder(RequestMessage prototype) 
	{
		return newBuilder().mergeFrom(prototype);
	}
	
	@Override
	public Builder toBuilder() 
	{ 
		return newBuilder(this); 
	}
	
	@Override
	protected Builder newBuilderForType( BuilderParent parent) 
	{
	    Builder builder = new Builder(parent);
	    return builder;
	}
	  
	/**
	 * Mutable counterpart of the message. Its bitField0_ uses the same presence bits plus 0x10,
	 * which means this builder owns kvPair_ as its own ArrayList. kvPair is held either as a plain
	 * list (kvPairBuilder_ null) or in a RepeatedFieldBuilder; once the field builder exists,
	 * kvPair_ is null and every kvPair method takes the builder branch.
	 */
	public static final class Builder extends GeneratedMessage.Builder<Builder> 
			implements RequestMessageOrBuilder 
	{
		public static final Descriptors.Descriptor getDescriptor() 
		{
			return PushRequest.internal_static_push_RequestMessage_descriptor;
		}
	  
		@Override
		protected FieldAccessorTable internalGetFieldAccessorTable() 
		{
			return PushRequest.internal_static_push_RequestMessage_fieldAccessorTable.ensureFieldAccessorsInitialized(RequestMessage.class, RequestMessage.Builder.class);
		}
	  
		// Construct using PushRequest.RequestMessage.newBuilder() 
		//可以直接调用PushRequest.RequestMessage.getDefaultInstance()和PushRequest.RequestMessage.parseFrom(byte[])
		private Builder() 
		{
			// Switches to field-builder mode straight away only when alwaysUseFieldBuilders is
			// set; otherwise the plain-list mode is used until a nested builder is asked for.
			maybeForceBuilderInitialization();
		}
	  
		private Builder(GeneratedMessage.BuilderParent parent) 
		{
			super(parent);
			maybeForceBuilderInitialization();
		}
	  
		private void maybeForceBuilderInitialization() 
		{
			if (RequestMessage.alwaysUseFieldBuilders) 
			{
				getKvPairFieldBuilder();
			}
		}
	  
		private static Builder create() 
		{
			return new Builder();
		}
	  
		@Override
		public Builder clear() 
		{
			// Resets every field and clears its presence bit. In field-builder mode the field
			// builder is emptied but kept, so the builder does not return to plain-list mode.
			super.clear();
			ver_ = 0;
			bitField0_ = (bitField0_ & ~0x00000001);
			cmd_ = RequestCmd.CMD_GET_MESSAGE;
			bitField0_ = (bitField0_ & ~0x00000002);
			did_ = "";
			bitField0_ = (bitField0_ & ~0x00000004);
			sdkVersion_ = "";
			bitField0_ = (bitField0_ & ~0x00000008);
			if (kvPairBuilder_ == null) 
			{
				kvPair_ = Collections.emptyList();
				bitField0_ = (bitField0_ & ~0x00000010);
			}
			else 
			{
				kvPairBuilder_.clear();
			}
			return this;
		}
	  
		@Override
		public Builder clone() 
		{
			// Snapshots through buildPartial, which also freezes kvPair_ and drops ownership, so
			// the two builders share one read-only list until either one copies it on its next
			// change.
			return create().mergeFrom(buildPartial());
		}
	  
		@Override
		public Descriptors.Descriptor getDescriptorForType() 
		{
			return PushRequest.internal_static_push_RequestMessage_descriptor;
		}
	  
		@Override
		public RequestMessage getDefaultInstanceForType() 
		{
			return RequestMessage.getDefaultInstance();
		}
	  
		@Override
		public RequestMessage build() 
		{
			// Builds and then checks required fields. For example, newBuilder().setVer(1).build()
			// throws, because cmd has a default value but its presence bit was never set.
			RequestMessage result = buildPartial();
			if (result.isInitialized() == false) 
			{
			  throw newUninitializedMessageException(result);
			}
			return result;
		}
	
		@Override
		public RequestMessage buildPartial() 
		{
			// Values are copied even when unset, so defaults carry over, while only the set
			// presence bits are copied; the ownership bit 0x10 is never copied.
			RequestMessage result = new RequestMessage(this);
			int from_bitField0_ = bitField0_;
			int to_bitField0_ = 0;
			if (((from_bitField0_ & 0x00000001) == 0x00000001)) 
			{
				to_bitField0_ |= 0x00000001;
			}
			result.ver_ = ver_;
			if (((from_bitField0_ & 0x00000002) == 0x00000002)) 
			{
				to_bitField0_ |= 0x00000002;
			}
			result.cmd_ = cmd_;
			if (((from_bitField0_ & 0x00000004) == 0x00000004)) 
			{
				to_bitField0_ |= 0x00000004;
			}
			result.did_ = did_;
			
			if (((from_bitField0_ & 0x00000008) == 0x00000008)) 
			{
				to_bitField0_ |= 0x00000008;
			}
			result.sdkVersion_ = sdkVersion_;
			
			if (kvPairBuilder_ == null) 
			{
				// Freezes the owned list and gives up ownership, so the message and the builder
				// share it; any later builder edit first copies it in ensureKvPairIsMutable, which
				// leaves the built message untouched.
				if (((bitField0_ & 0x00000010) == 0x00000010)) 
				{
					kvPair_ = Collections.unmodifiableList(kvPair_);
					bitField0_ = (bitField0_ & ~0x00000010);
				}
				result.kvPair_ = kvPair_;
		    }
			else 
		    {
		    	result.kvPair_ = kvPairBuilder_.build();
		    }
	
			result.bitField0_ = to_bitField0_;
			onBuilt();
			return result;
		}
	  
		@Override
		public Builder mergeFrom(Message other) 
		{
		// Uses the typed merge when the other message has this same type; any other message goes
		// through the superclass's reflective merge.
		if (other instanceof RequestMessage) {
			return mergeFrom((RequestMessage)other);
		} else {
			super.mergeFrom(other);
			return this;
		}
		}
		
		public Builder mergeFrom(RequestMessage other) 
		{
			// An identity check against the default instance, which has nothing set, so merging it
			// changes nothing.
			if (other == RequestMessage.getDefaultInstance()) return this;
			// Singular fields present in other overwrite this builder's values; fields absent in
			// other leave this builder as it was.
			if (other.hasVer()) {
			  setVer(other.getVer());
			}
			
			if (other.hasCmd()) {
			  setCmd(other.getCmd());
			}
			
			if (other.hasDid()) 
			{
				bitField0_ |= 0x00000004;
				// Copies the raw stored object, String or ByteString, without converting it, and
				// marks did as present.
				did_ = other.did_;
				onChanged();
			}
			
			if (other.hasSdkVersion()) 
			{
				bitField0_ |= 0x00000008;
				sdkVersion_ = other.sdkVersion_;
				onChanged();
			}
			
			if (kvPairBuilder_ == null) 
			{
				// Repeated entries are appended. When this list is empty, other's read-only list
				// is adopted as is and ownership is cleared, so the next edit copies it first.
				if (other.kvPair_.isEmpty()==false) 
				{
					if (kvPair_.isEmpty()) 
					{
						kvPair_ = other.kvPair_;
						bitField0_ = (bitField0_ & ~0x00000010);
					} 
					else 
					{
						ensureKvPairIsMutable();
						kvPair_.addAll(other.kvPair_);
					}
					onChanged();
				}
			} 
			else
			{
				if (other.kvPair_.isEmpty() == false) 
				{
					// An empty field builder is discarded so other's list can be adopted directly;
					// it is recreated only when alwaysUseFieldBuilders is set.
					if (kvPairBuilder_.isEmpty()) {
						kvPairBuilder_.dispose();
						kvPairBuilder_ = null;
						kvPair_ = other.kvPair_;
						bitField0_ = (bitField0_ & ~0x00000010);
						kvPairBuilder_ = 
						RequestMessage.alwaysUseFieldBuilders ?
						getKvPairFieldBuilder() : null;
					} 
					else 
					{
						kvPairBuilder_.addAllMessages(other.kvPair_);
					}
				}
			}
			// Unknown fields from other are merged as well, so unrecognized data is carried along.
			this.mergeUnknownFields(other.getUnknownFields());
			return this;
		}
		@Override
		public final boolean isInitialized() 
		{
			if (hasVer()==false) 
			{
				return false;
			}
			if (hasCmd()==false) 
			{
				return false;
			}
			for (int i = 0; i < getKvPairCount(); i++) 
			{
				if (getKvPair(i).isInitialized()==false) 
				{
					return false;
				}
			}
			return true;
		}
	
		@Override
		public Builder mergeFrom(
			CodedInputStream input,
			ExtensionRegistryLite extensionRegistry) throws IOException 
		{
			// Parses a whole message and then merges it. On a parse error the partial message is
			// still merged in the finally block before the exception propagates, so fields read
			// before a truncation, such as ver, stay set in the builder.
			RequestMessage parsedMessage = null;
			try 
			{
				parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
			} 
			catch (InvalidProtocolBufferException e) 
			{
				parsedMessage = (RequestMessage) e.getUnfinishedMessage();
				throw e;
			} 
			finally 
			{
				if (parsedMessage != null) 
				{
					mergeFrom(parsedMessage);
				}
			}
			return this;
		}
		
		/**
		 * Builder presence bits 0x1 to 0x8, plus 0x10 for ownership of kvPair_.
		 */
		private int bitField0_;
		
		// required uint32 ver = 1;
		private int ver_;
		
		@Override
		public boolean hasVer() {
			return ((bitField0_ & 0x00000001) == 0x00000001);
		}
		
		@Override
		public int getVer() {
		  return ver_;
		}
		
		/**
		 * Sets the presence bit even for 0, so after setVer(0) hasVer is true and the 0 is written
		 * to the wire.
		 */
		public Builder setVer(int value) {
		  bitField0_ |= 0x00000001;
		  ver_ = value;
		  onChanged();
		  return this;
		}
		
		/**
		 * Clearing restores the value 0 and drops presence, so ver is no longer written and build
		 * fails until it is set again.
		 */
		public Builder clearVer() {
		  bitField0_ = (bitField0_ & ~0x00000001);
		  ver_ = 0;
		  onChanged();
		  return this;
		}
		
		// required .push.RequestMessage.RequestCmd cmd = 2 [default = CMD_GET_MESSAGE];
		private RequestCmd cmd_ = RequestCmd.CMD_GET_MESSAGE;
		
		@Override
		public boolean hasCmd() {
			return ((bitField0_ & 0x00000002) == 0x00000002);
		}
		
		@Override
		public RequestCmd getCmd() {
		  return cmd_;
		}
		
		/**
		 * Null is rejected; to return to CMD_GET_MESSAGE and drop presence, use clearCmd.
		 */
		public Builder setCmd(RequestCmd value) 
		{
			if (value == null) 
			{
			  throw new NullPointerException();
			}
			bitField0_ |= 0x00000002;
			cmd_ = value;
			onChanged();
			return this;
		}
		
		public Builder clearCmd() 
		{
			bitField0_ = (bitField0_ & ~0x00000002);
			cmd_ = RequestCmd.CMD_GET_MESSAGE;
			onChanged();
			return this;
			}
		
		// optional string did = 3;
		private Object did_ = "";
		
		@Override
		public boolean hasDid() {
			return ((bitField0_ & 0x00000004) == 0x00000004);
		}
		
		@Override
		public String getDid() {
			Object ref = did_;
			if (!(ref instanceof String)) {
			  ByteString bs = (ByteString) ref;
			  String s = bs.toStringUtf8();
			  if (bs.isValidUtf8()) {
			    did_ = s;
			  }
			  return s;
			} else {
			  return (String) ref;
			}
		}
		
		@Override
		public ByteString getDidBytes() {
			Object ref = did_;
			if (ref instanceof String) {
				ByteString b = ByteString.copyFromUtf8((String)ref);
				did_ = b;
				return b;
			} else {
			  return (ByteString) ref;
			}
		}
		
		public Builder setDid(String value) {
			if (value == null) {
			  throw new NullPointerException();
			}
			bitField0_ |= 0x00000004;
			did_ = value;
			onChanged();
			return this;
		}
		
		public Builder clearDid() 
		{
			bitField0_ = (bitField0_ & ~0x00000004);
			// Restores the default instance's value, the empty string, and clears presence so did
			// is not serialized.
			did_ = getDefaultInstance().getDid();
			onChanged();
			return this;
		}
		
		/**
		 * Stores the bytes without a UTF-8 check; writeTo emits them unchanged, and getDid decodes
		 * them each time they are read.
		 */
		public Builder setDidBytes(ByteString value) {
			if (value == null) {
			  throw new NullPointerException();
			}
			bitField0_ |= 0x00000004;
			did_ = value;
			onChanged();
			return this;
		}
		
		// optional string sdkVersion = 4;
		private Object sdkVersion_ = "";
		
		@Override
		public boolean hasSdkVersion() {
			return ((bitField0_ & 0x00000008) == 0x00000008);
		}
		
		@Override
		public String getSdkVersion() {
			Object ref = sdkVersion_;
			if (!(ref instanceof String)) {
			  ByteString bs = (ByteString) ref;
			  String s = bs.toStringUtf8();
			  if (bs.isValidUtf8()) {
				  sdkVersion_ = s;
			  }
			  return s;
			} else {
			  return (String) ref;
			}
		}
		
		@Override
		public ByteString getSdkVersionBytes() {
			Object ref = sdkVersion_;
			if (ref instanceof String) {
				ByteString b = ByteString.copyFromUtf8((String)ref);
				sdkVersion_ = b;
				return b;
			} else {
			  return (ByteString) ref;
			}
		}
		
		public Builder setSdkVersion(String value) {
			if (value == null) {
			  throw new NullPointerException();
			}
			bitField0_ |= 0x00000008;
			sdkVersion_ = value;
			onChanged();
			return this;
		}
		
		public Builder clearSdkVersion() {
			bitField0_ = (bitField0_ & ~0x00000008);
			// Same reset as clearDid: the default instance's empty string, with presence cleared.
			sdkVersion_ = getDefaultInstance().getSdkVersion();
			onChanged();
			return this;
		}
		
		public Builder setSdkVersionBytes(
			ByteString value) {
			if (value == null) {
			  throw new NullPointerException();
			}
			bitField0_ |= 0x00000008;
			// Like setDidBytes, the bytes are stored without a UTF-8 check.
			sdkVersion_ = value;
			onChanged();
			return this;
		}
	  
		// repeated Parameter KvPair = 5;
		private List<Type.Parameter> kvPair_ =
				Collections.emptyList();
			/**
			 * Copy-on-write. Without the 0x10 bit, kvPair_ may be the shared empty list or a list
			 * shared with a built or merged message, so it is copied into a new ArrayList before
			 * the first change.
			 */
			private void ensureKvPairIsMutable() {
				if (((bitField0_ & 0x00000010) == 0x00000010) == false) {
					kvPair_ = new ArrayList<Type.Parameter>(kvPair_);
					bitField0_ |= 0x00000010;
				}
			}
			
			/**
			 * Null until getKvPairFieldBuilder first runs; from then on it holds all entries and
			 * kvPair_ is null.
			 */
			private RepeatedFieldBuilder<
					Type.Parameter, Type.Parameter.Builder, Type.ParameterOrBuilder> kvPairBuilder_;
			
			 public List<Type.Parameter> getKvPairList() {
				if (kvPairBuilder_ == null) {
				  // In plain-list mode callers get a read-only wrapper, so they cannot change the
				  // builder's list through it.
				  return Collections.unmodifiableList(kvPair_);
				} else {
				  return kvPairBuilder_.getMessageList();
				}
			}
		
		@Override
		public int getKvPairCount() 
		{
			if (kvPairBuilder_ == null) 
			{
				return kvPair_.size();
		    }
			else 
			{
				return kvPairBuilder_.getCount();
			}
		}
		
		@Override
		public Type.Parameter getKvPair(int index) 
		{
			if (kvPairBuilder_ == null) 
			{
				return kvPair_.get(index);
			} 
			else 
			{
				return kvPairBuilder_.getMessage(index);
			}
		}
		
		public Builder setKvPair(
			int index, Type.Parameter value) 
		{
			if (kvPairBuilder_ == null) 
			{
				// In plain-list mode null is rejected here; in field-builder mode this method
				// hands the value to RepeatedFieldBuilder without its own check.
				if (value == null) 
				{
				  throw new NullPointerException();
				}
				ensureKvPairIsMutable();
				kvPair_.set(index, value);
				onChanged();
			} 
			else 
			{
				kvPairBuilder_.setMessage(index, value);
			}
		    return this;
		}
		
		public Builder setKvPair(
			int index, Type.Parameter.Builder builderForValue) 
		{
			if (kvPairBuilder_ == null) 
			{
				ensureKvPairIsMutable();
				// Calls build() on the given Parameter builder, so any failure from that build
				// surfaces here before the list is changed.
				kvPair_.set(index, builderForValue.build());
				onChanged();
			} 
			else 
			{
				kvPairBuilder_.setMessage(index, builderForValue.build());
			}
			return this;
		}
		
		public Builder addKvPair(Type.Parameter value)
		{
			if (kvPairBuilder_ == null) 
			{
				if (value == null) 
				{
				  throw new NullPointerException();
				}
				ensureKvPairIsMutable();
				kvPair_.add(value);
				onChanged();
			} 
			else 
			{
				kvPairBuilder_.addMessage(value);
			}
			return this;
		}
		
		public Builder addKvPair(
			int index, Type.Parameter value) 
		{
			if (kvPairBuilder_ == null) 
			{
				if (value == null) 
				{
					throw new NullPointerException();
				}
				ensureKvPairIsMutable();
				kvPair_.add(index, value);
				onChanged();
			} 
			else 
			{
				kvPairBuilder_.addMessage(index, value);
			}
			return this;
		}
		
		public Builder addKvPair(
			Type.Parameter.Builder builderForValue) 
		{
			if (kvPairBuilder_ == null) 
			{
				ensureKvPairIsMutable();
				kvPair_.add(builderForValue.build());
				onChanged();
			} 
			else 
			{
				kvPairBuilder_.addMessage(builderForValue.build());
			}
			return this;
		}
	
		public Builder addKvPair(
			int index, Type.Parameter.Builder builderForValue) 
		{
			if (kvPairBuilder_ == null) 
			{
				ensureKvPairIsMutable();
				kvPair_.add(index, builderForValue.build());
				onChanged();
			} 
			else 
			{
				kvPairBuilder_.addMessage(index, builderForValue.build());
			}
			return this;
		}
	
		public Builder addAllKvPair(
			Iterable<? extends Type.Parameter> values)
		{
			if (kvPairBuilder_ == null) 
			{
				ensureKvPairIsMutable();
				// Requires an owned list first, then copies each value from the iterable into
				// kvPair_.
				AbstractMessageLite.Builder.addAll(values, kvPair_);
				onChanged();
			} 
			else 
			{
				kvPairBuilder_.addAllMessages(values);
			}
			return this;
		}
		
		public Builder clearKvPair() 
		{
			if (kvPairBuilder_ == null) 
			{
				// Points back to the shared empty list and drops ownership, so the next add
				// allocates a fresh ArrayList.
				kvPair_ = Collections.emptyList();
				bitField0_ = (bitField0_ & ~0x00000010);
				onChanged();
			} 
			else 
			{
				kvPairBuilder_.clear();
			}
			return this;
	    }
	  
	    public Builder removeKvPair(int index) 
	    {
	    	if (kvPairBuilder_ == null) 
		    {
		    	// Removal follows List.remove(int): it shifts later entries down by one and throws
		    	// for an index out of range.
		    	ensureKvPairIsMutable();
		    	kvPair_.remove(index);
		        onChanged();
		    } 
	    	else 
	    	{
		          kvPairBuilder_.remove(index);
		    }
		    return this;
	    }
		
	    public Type.Parameter.Builder getKvPairBuilder(
	    	int index) 
		{
	    	// Calling this switches the builder into field-builder mode for good, even if only a
	    	// read was intended.
	    	return getKvPairFieldBuilder().getBuilder(index);
	    }
	    
		@Override
		public Type.ParameterOrBuilder getKvPairOrBuilder(
			int index) 
		{
			if (kvPairBuilder_ == null) 
			{
				return kvPair_.get(index); 
			} 
			else 
			{
				return kvPairBuilder_.getMessageOrBuilder(index);
			}
		}
		
		@Override
		public List<? extends Type.ParameterOrBuilder> 
		     getKvPairOrBuilderList() 
		{
			if (kvPairBuilder_ != null) 
			{
				return kvPairBuilder_.getMessageOrBuilderList();
			} 
			else 
			{
				return Collections.unmodifiableList(kvPair_);
			}
		}
		
		public Type.Parameter.Builder addKvPairBuilder() 
		{
			// Appends a builder started from Parameter's default instance and returns it for
			// editing in place; buildPartial picks up its current state through
			// kvPairBuilder_.build().
			return getKvPairFieldBuilder().addBuilder(Type.Parameter.getDefaultInstance());
		}
		
		public Type.Parameter.Builder addKvPairBuilder(
			int index) 
		{
			return getKvPairFieldBuilder().addBuilder(index, Type.Parameter.getDefaultInstance());
		}
		
		public List<Type.Parameter.Builder> 
		     getKvPairBuilderList() 
		{
			return getKvPairFieldBuilder().getBuilderList();
		}
		
		private RepeatedFieldBuilder<Type.Parameter, Type.Parameter.Builder, Type.ParameterOrBuilder> getKvPairFieldBuilder() 
		{
			// Created lazily from the current list, passing along whether that list is owned (bit
			// 0x10), the parent for change notices, and the clean state. kvPair_ is then nulled so
			// the plain-list branches are never taken again.
			if (kvPairBuilder_ == null) 
			{
			  kvPairBuilder_ = new RepeatedFieldBuilder<Type.Parameter, Type.Parameter.Builder, Type.ParameterOrBuilder>(kvPair_,((bitField0_ & 0x00000010) == 0x00000010),getParentForChildren(),isClean());
			  kvPair_ = null;
			}
			return kvPairBuilder_;
		}
	  }
	  
	  static {
	    // The default instance has every field at its default and no presence bits set, so it
	    // fails isInitialized.
	    defaultInstance = new RequestMessage(true);
	    defaultInstance.initFields();
	  }
	}
  
  /**
   * Set only in the static block below; RequestMessage and Builder read it for their descriptor
   * and reflection methods.
   */
  private static final com.google.protobuf.Descriptors.Descriptor 
    internal_static_push_RequestMessage_descriptor;
  
  private static
    com.google.protobuf.GeneratedMessage.FieldAccessorTable
      internal_static_push_RequestMessage_fieldAccessorTable;
  
  public static com.google.protobuf.Descriptors.FileDescriptor
      getDescriptor() {
    return descriptor;
  }
  
  private static com.google.protobuf.Descriptors.FileDescriptor
      descriptor;
  
  static {
    // Holds the serialized file description as escaped string pieces;
    // internalBuildGeneratedFileFrom parses it together with the dependency list.
    String[] descriptorData = {
      "\n\021PushRequest.proto\022\004push\032\nType.proto\"\376" +
      "\001\n\016RequestMessage\022\013\n\003ver\030\001 \002(\r\022=\n\003cmd\030\002" +
      " \002(\0162\037.push.RequestMessage.RequestCmd:\017CM" +
      "D_GET_MESSAGE\022\013\n\003did\030\003 \001(\t\022\022\n\nsdkVersio" +
      "n\030\004 \001(\t\022\037\n\006kvPair\030\005 \003(\0132\017.push.Paramete" +
      "r\"^\n\nRequestCmd\022\023\n\017CMD_GET_MESSAGE\020\000\022\025\n\021" +
      "CMD_MANAGE_SERVER\020\001\022\020\n\014CMD_PUSH_NOW\020\002\022\022\n" +
      "\016CMD_HEART_BEAT\020\003B\040\n\021com.welvaren.pushB\013Pu" +
      "shRequest"
    };
    // Receives the built file descriptor and stores it; returning null means there is no extension
    // registry to fill.
    Descriptors.FileDescriptor.InternalDescriptorAssigner assigner = 
      new Descriptors.FileDescriptor.InternalDescriptorAssigner() 
    {
      @Override
      public ExtensionRegistry assignDescriptors( Descriptors.FileDescriptor root) 
      {
    	  descriptor = root;
    	  return null;
      }
    };
    // Type's file descriptor is passed as a dependency, so Type's static setup must finish before
    // this file's descriptor can be built.
    Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(descriptorData,
      new Descriptors.FileDescriptor[] {
    		Type.getDescriptor(),
      }, assigner);
    // Takes the first message type of the file descriptor, which the message's getDescriptor and
    // the accessor table both depend on.
    internal_static_push_RequestMessage_descriptor =
      getDescriptor().getMessageTypes().get(0);
    // The camel-case names are resolved by reflection to the matching accessors, such as getVer,
    // hasVer and setVer.
    internal_static_push_RequestMessage_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessage.FieldAccessorTable(
        internal_static_push_RequestMessage_descriptor,
        new String[] { "Ver", "Cmd", "Did", "SdkVersion", "KvPair", });
    // The returned value is discarded; the call only ensures that Type's class, and with it its
    // descriptor, has been initialized.
    Type.getDescriptor();
  }
  // @@protoc_insertion_point(outer_class_scope)
}
