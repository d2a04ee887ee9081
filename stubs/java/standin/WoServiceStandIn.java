/*
 * Stand-in for the Unicom Wo SMS pay service (the consume query and the order submission): a small
 * HTTP server on 127.0.0.1. It answers the query from its price table and every order unpaid,
 * unless setPaid(true) is called. Run on its own: java standin.WoServiceStandIn PORT cpId=price...
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class WoServiceStandIn
{
  /** cp id -> price: the table the consume query is answered from. */
  public final Map<String, String> prices = new ConcurrentHashMap<>();
  public volatile Map<String, String> lastQuery;
  public volatile Map<String, String> lastOrder;
  private volatile boolean paid;
  private int orders;
  private final HttpServer server;

  private WoServiceStandIn(HttpServer server)
  {
    this.server = server;
  }

  public static WoServiceStandIn start(int port)
  {
    try {
      WoServiceStandIn service = new WoServiceStandIn(HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0));
      service.server.createContext("/query", service::query);
      service.server.createContext("/order", service::order);
      service.server.start();
      return service;
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    }
  }

  public void setPaid(boolean paid)
  {
    this.paid = paid;
  }

  public int port()
  {
    return server.getAddress().getPort();
  }

  public void stop()
  {
    server.stop(0);
  }

  private void query(HttpExchange exchange) throws IOException
  {
    Map<String, String> query = lastQuery = parse(exchange.getRequestURI().getRawQuery());
    String price = prices.get(String.valueOf(query.get("cpId")));
    if (!"QueryConsumeCode".equals(query.get("serviceid")) || query.get("hmac") == null) {
      answer(exchange, "{\"resultCode\":1001,\"resultMsg\":\"bad request\"}");
    } else if (price == null) {
      answer(exchange, "{\"resultCode\":1002,\"resultMsg\":\"unknown cp id\"}");
    } else {
      answer(exchange, "{\"resultCode\":0,\"price\":\"" + price + "\"}");
    }
  }

  private void order(HttpExchange exchange) throws IOException
  {
    lastOrder = parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
    synchronized (this) {
      orders++;
    }
    answer(exchange, paid ? "{\"resultCode\":0,\"resultMsg\":\"paid\",\"orderId\":\"" + orders + "\"}"
        : "{\"resultCode\":1003,\"resultMsg\":\"not paid\"}");
  }

  private static Map<String, String> parse(String form)
  {
    Map<String, String> map = new HashMap<>();
    for (String pair : form == null ? new String[0] : form.split("&")) {
      int i = pair.indexOf('=');
      if (i > 0) {
        map.put(URLDecoder.decode(pair.substring(0, i), StandardCharsets.UTF_8), URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
      }
    }
    return map;
  }

  private static void answer(HttpExchange exchange, String json) throws IOException
  {
    byte[] body = json.getBytes(StandardCharsets.UTF_8);
    exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
    exchange.sendResponseHeaders(200, body.length);
    try (OutputStream out = exchange.getResponseBody()) {
      out.write(body);
    }
  }

  public static void main(String[] args)
  {
    WoServiceStandIn service = start(Integer.parseInt(args[0]));
    for (int i = 1; i < args.length; i++) {
      String[] pair = args[i].split("=", 2);
      service.prices.put(pair[0], pair[1]);
    }
    System.out.println("Wo service stand-in on http://127.0.0.1:" + service.port());
  }
}
