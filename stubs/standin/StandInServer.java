/*
 * Stand-in for the servers that the SDK talks to, which can't be had here: the game SDK server
 * (init, activate, register, login), the pay server (alipay_sign, union_pay/sign, yeepay/card and
 * the QR submission address) and the UnionPay front server of the plugin (UnionPayFrontStub).
 * One JDK HTTP server on 127.0.0.1. Payments are billing: card payments are declined until a
 * test's own call says otherwise.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class StandInServer {

    public static final String PAYWAYS = "creditcard,unionpay,qrpay,alipay,alipay_wap,china_mobile,"
            + "china_telecom,china_unicom,jcard,";
    public static final int MIN_AMOUNT = 10;

    private final HttpServer server;
    private final Map<String, String> accounts = new ConcurrentHashMap<String, String>();
    /** Every request body received, by path, for a test to read. */
    public final List<String> received = new CopyOnWriteArrayList<String>();
    private volatile boolean cardPaid;

    private StandInServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/api/v1/", this::gameSdk);
        server.createContext("/payment/", this::payment);
        server.createContext("/unionpay/", new UnionPayFrontStub());
        server.start();
    }

    /** Starts a server on 127.0.0.1; port 0 takes a free one. */
    public static StandInServer start(int port) throws IOException {
        return new StandInServer(port);
    }

    public static void main(String[] args) throws IOException {
        StandInServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Stand-in server on " + server.url("/"));
    }

    public String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    public void stop() {
        server.stop(0);
    }

    /** Only a test's own call makes the card payments go through. */
    public void setCardPaid(boolean paid) {
        cardPaid = paid;
    }

    private void gameSdk(HttpExchange exchange) throws IOException {
        String body = read(exchange);
        String action = exchange.getRequestURI().getPath().substring("/api/v1/".length());
        String account = field(body, "login_account");
        String password = field(body, "password");
        String reply;
        if ("init".equals(action)) {
            reply = "{" + pair("device_id", UUID.randomUUID().toString().replace("-", "")) + "}";
        } else if ("activate".equals(action)) {
            reply = "{" + pair("register_url", url("/api/v1/register")) + ","
                    + pair("login_url", url("/api/v1/login")) + ","
                    + pair("alipay_wap_url", url("/payment/alipay_wap")) + ","
                    + pair("payways", PAYWAYS) + ",\"min_amount\":" + MIN_AMOUNT + "}";
        } else if ("register".equals(action)) {
            reply = accounts.putIfAbsent(account, password) == null ? user(account)
                    : error("帐号已经存在");
        } else if ("login".equals(action)) {
            reply = password.equals(accounts.get(account)) ? user(account) : error("帐号或密码错误");
        } else {
            exchange.sendResponseHeaders(404, -1);
            return;
        }
        send(exchange, reply);
    }

    private void payment(HttpExchange exchange) throws IOException {
        String body = read(exchange);
        String action = exchange.getRequestURI().getPath().substring("/payment/".length());
        String orderId = field(body, "cp_order_id");
        String fee = field(body, "total_fee");
        String reply;
        if ("alipay_sign".equals(action)) {
            String orderInfo = "partner=\"2088000000000000\"&out_trade_no=\"" + orderId
                    + "\"&subject=\"" + field(body, "coin_name") + "\"&total_fee=\"" + fee + "\"";
            reply = "{" + pair("order_info", orderInfo) + "," + pair("sign", digest(orderInfo)) + ","
                    + pair("sign_type", "SHA-256") + "}";
        } else if ("union_pay/sign".equals(action)) {
            String time = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
            String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><upomp><application>LanchPay.Req"
                    + "</application><merchantId>898000000000001</merchantId><merchantOrderId>"
                    + orderId + "</merchantOrderId><merchantOrderTime>" + time
                    + "</merchantOrderTime><sign>" + digest(orderId + time) + "</sign></upomp>";
            reply = "{\"code\":1," + pair("xml", xml) + "}";
        } else if ("yeepay/card".equals(action)) {
            reply = cardPaid ? "{\"code\":1," + pair("message", "") + "}"
                    : "{\"code\":0," + pair("message", "卡号或密码错误") + "}";
        } else if ("qrpay/submit".equals(action)) {
            // The order waits, unpaid, for the payment the user makes on a computer.
            reply = "{\"code\":1," + pair("message", "等待支付") + "}";
        } else if ("alipay_wap".equals(action)) {
            reply = "<html><head><title>支付宝</title></head><body>" + body + "</body></html>";
        } else {
            exchange.sendResponseHeaders(404, -1);
            return;
        }
        send(exchange, reply);
    }

    private String user(String account) {
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        String session = UUID.randomUUID().toString();
        return "{\"result\":1," + pair("message", "") + "," + pair("login_account", account) + ","
                + pair("session_id", session) + "," + pair("timestamp", timestamp) + ","
                + pair("verify", digest(account + session + timestamp)) + "}";
    }

    private static String error(String message) {
        return "{\"result\":0," + pair("message", message) + "}";
    }

    private String read(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        received.add(exchange.getRequestURI().getPath() + " " + body);
        return body;
    }

    static void send(HttpExchange exchange, String reply) throws IOException {
        byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    /** The value of a key in a flat JSON object, or "" if it is absent. */
    static String field(String body, String key) {
        Matcher m = Pattern.compile("\"" + key + "\"\\s*:\\s*\"?([^\",}]*)").matcher(body);
        return m.find() ? m.group(1) : "";
    }

    private static String pair(String key, String value) {
        return "\"" + key + "\":\"" + value.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    static String digest(String text) {
        try {
            return Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-256")
                    .digest(text.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
