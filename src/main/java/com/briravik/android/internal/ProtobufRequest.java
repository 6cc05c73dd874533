/*
 * Pairs a protobuf message with an optional callback: writeTo serialises the message onto a
 * stream, and handleResponse passes the status code and URL on to the callback.
 */
package com.briravik.android.internal;

import com.google.protobuf.MessageLite;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URL;

/**
 * Class representing a request to be sent over the network.
 */
public class ProtobufRequest<T extends MessageLite> {
  private final T message;
  private final ResponseHandler handler;

  public interface ResponseHandler {
    public void handleResponse(final int statusCode, final URL url);
  }

  public ProtobufRequest(final T message, final ResponseHandler handler) {
    this.message = message;
    this.handler = handler;
  }

  public void writeTo(final OutputStream os) throws IOException {
    message.writeTo(os);
  }

  public void handleResponse(final int statusCode, final URL url) {
    // With a null handler, responses are ignored.
    if (handler != null) {
      handler.handleResponse(statusCode, url);
    }
  }

  public T getMessage() {
    return message;
  }
}
