package com.briravik.android.internal;

import com.google.protobuf.MessageLite;

/**
 * Sends a protobuf request and hands the response status to the request's handler.
 */
public interface ProtobufRequestSender<T extends MessageLite> {
  void send(ProtobufRequest<T> req);
}
