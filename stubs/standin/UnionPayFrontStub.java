/*
 * Stand-in for the UnionPay front server that the UnionPay plugin (LoadingActivity) talks to,
 * which can't be had here. Every message is an XML <upomp> with an <application> name:
 * Order.Req is answered by Order.Rsp (respCode 0000 and a new orderReference), Pay.Req by Pay.Rsp
 * (respCode 0000: accepted), Query.Req by Query.Rsp (status "pending", or "final" with respCode
 * and respDesc). Payment is billing: the final answer is unpaid (1001) until a test's own call
 * to setPaid(true) makes it 0000.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class UnionPayFrontStub implements HttpHandler {

    /** Every message received, for a test to read. */
    public static final List<String> received = new CopyOnWriteArrayList<String>();
    private static volatile boolean paid;
    private static volatile boolean pending;

    /** Only a test's own call makes the final status paid (0000). */
    public static void setPaid(boolean value) {
        paid = value;
    }

    /** Keeps every status query pending. */
    public static void setPending(boolean value) {
        pending = value;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        received.add(body);
        String application = element(body, "application");
        String reply;
        if ("Order.Req".equals(application)) {
            reply = reply("Order.Rsp", "<respCode>0000</respCode><orderReference>"
                    + UUID.randomUUID().toString().replace("-", "") + "</orderReference>");
        } else if ("Pay.Req".equals(application)) {
            reply = reply("Pay.Rsp", "<respCode>0000</respCode>");
        } else if ("Query.Req".equals(application)) {
            reply = reply("Query.Rsp", pending ? "<status>pending</status>" : paid
                    ? "<status>final</status><respCode>0000</respCode><respDesc>支付成功</respDesc>"
                    : "<status>final</status><respCode>1001</respCode><respDesc>支付未成功</respDesc>");
        } else {
            exchange.sendResponseHeaders(404, -1);
            return;
        }
        StandInServer.send(exchange, reply);
    }

    private static String reply(String application, String fields) {
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><upomp><application>" + application
                + "</application>" + fields + "</upomp>";
    }

    private static String element(String xml, String name) {
        Matcher m = Pattern.compile("<" + name + ">([^<]*)</" + name + ">").matcher(xml);
        return m.find() ? m.group(1) : "";
    }
}
