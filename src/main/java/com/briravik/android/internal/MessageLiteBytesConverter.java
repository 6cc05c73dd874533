/*
 * Parses bytes into a message of type T, using the parser of a sample instance given at
 * construction. A parse failure is reported to HeapAssert and rethrown as HeapException.
 */
package com.briravik.android.internal;

import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLite;
import com.google.protobuf.Parser;

/**
 * Parses protobuf messages from bytes.
 */
public class MessageLiteBytesConverter<T extends MessageLite> {
  private Parser<T> parser;

  public MessageLiteBytesConverter(T protoMessageLite) {
    // This is an unchecked cast, because getParserForType is not typed as Parser<T>.
    parser = (Parser<T>) protoMessageLite.getParserForType();
  }

  public T fromBytes(byte[] bytes) throws HeapException {
    T protoMessageLite;
    try {
      protoMessageLite = parser.parseFrom(bytes);
    } catch (InvalidProtocolBufferException e) {
      HeapAssert.fail(e);
      throw new HeapException("Invalid protobuf", e);
    }
    return protoMessageLite;
  }
}
