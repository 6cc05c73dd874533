// Stand-in for the collecting server, which can't be had here: an HTTP server on 127.0.0.1 that
// takes the library's POSTs at the three endpoint paths, parses each body with the project's own
// message classes, prints it and answers 200. Compiled with the library, kept out of its jar.
package com.briravik.collector;

import com.briravik.android.internal.EventProtos.MessageBatch;
import com.briravik.android.internal.UserMigrationProtos.UserMigration;
import com.briravik.android.internal.UserPropertiesProtos.UserProperties;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Collector {
  /** Every message parsed so far, in the order it arrived. */
  public final List<Object> received = new CopyOnWriteArrayList<>();

  private final HttpServer server;

  public Collector(int port) throws IOException {
    server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
    server.createContext("/", this::handle);
    server.start();
  }

  private void handle(HttpExchange exchange) throws IOException {
    String path = exchange.getRequestURI().getPath();
    Object message = null;
    try (InputStream body = exchange.getRequestBody()) {
      if (path.endsWith("/track")) {
        message = MessageBatch.parseFrom(body);
      } else if (path.endsWith("/identify")) {
        message = UserMigration.parseFrom(body);
      } else if (path.endsWith("/add_user_properties")) {
        message = UserProperties.parseFrom(body);
      }
    } catch (IOException e) {
      System.out.println("Collector: unreadable body at " + path + ": " + e);
    }
    if (message == null) {
      exchange.sendResponseHeaders(400, -1);
    } else {
      // The lite messages' text leaves out map fields, so the user properties are added.
      String text = message instanceof UserProperties
          ? message + "properties: " + ((UserProperties) message).getPropertiesMap() : "" + message;
      System.out.println("Collector: " + message.getClass().getSimpleName() + " at " + path
          + "\n" + text);
      received.add(message);
      exchange.sendResponseHeaders(200, -1);
    }
    exchange.close();
  }

  public void stop() {
    server.stop(0);
  }
}
