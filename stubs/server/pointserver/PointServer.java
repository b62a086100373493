/*
 * Replacement, on this machine, for the points service at Sync.serverurl, which can't be had here.
 * It answers the calls Sync makes (a POST of form fields to <url>/<name>, JSON back) with the real
 * work: accounts, SMS codes, points, history, ranking and pictures, kept in memory while it runs
 * and started from the seed file beside it. It listens on the loopback address only.
 *
 * Start alone: java stubs/server/pointserver/PointServer.java [port] [seed file]
 * then run the app with -Dmypoint.serverurl=http://127.0.0.1:<port>
 */
package pointserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import javax.imageio.ImageIO;

public class PointServer {
    static final int TOP_RANKERS = 10;
    static final String PLAIN_PICTURE = plainPicture();

    /** A shop or a customer; a customer's id is its mobile number without leading zeros. */
    static class Account {
        String type, id, mobile, name, username, password, image;
        long points;
        String discountRate;
        final Map<String, String> details = new HashMap<>();
        final List<String> history = new ArrayList<>();
    }

    final List<Account> accounts = new ArrayList<>();
    final Map<String, String> pins = new HashMap<>();
    public final Map<String, String> contacts = new HashMap<>();
    private HttpServer http;

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        PointServer server = start(port, Paths.get(args.length > 1 ? args[1] : "stubs/server/seed.tsv"));
        System.out.println("Points service on http://127.0.0.1:" + server.port());
    }

    /** Loads the seed file and listens on the port (0: any free one). */
    public static PointServer start(int port, Path seed) throws IOException {
        PointServer server = new PointServer();
        for (String line : Files.readAllLines(seed, StandardCharsets.UTF_8)) {
            String[] f = line.split("\t");
            if (line.startsWith("#") || f.length < 7) continue;
            Account a = new Account();
            a.type = f[0];
            a.mobile = f[2];
            a.id = number(a.type.equals("shop") ? f[1] : f[2]);
            a.name = f[3];
            a.username = f[4].equals("-") ? null : f[4];
            a.password = f[5];
            if (a.type.equals("shop")) a.discountRate = f[6];
            else a.points = Long.parseLong(f[6]);
            server.accounts.add(a);
        }
        server.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.http.createContext("/", server::exchange);
        server.http.start();
        return server;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    private void exchange(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> form = new HashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        String answer;
        synchronized (this) {
            answer = answer(path.substring(path.lastIndexOf('/') + 1), form);
        }
        byte[] bytes = answer == null ? new byte[0] : answer.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(answer == null ? 404 : 200, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    String answer(String call, Map<String, String> form) {
        switch (call) {
            case "checkMobileNoExists": {
                pins.put(number(form.get("mobileNo")), form.get("code"));
                Account a = byMobile(form.get("mobileNo"));
                return a == null ? status("0") : object("status", "1", "type", a.type);
            }
            case "resetPasswordMobile": {
                Account a = byMobile(form.get("mobile"));
                if (a == null || !a.type.equals(form.get("type")) || !pinMatches(form)) return status("0");
                Account holder = byUsername(form.get("userName"));
                if (holder != null && holder != a) return status("3");
                a.username = form.get("userName");
                a.password = form.get("password");
                return status("1");
            }
            case "checkLoginMobile": {
                Account a = byUsername(form.get("username"));
                if (a == null) return status("5");
                boolean right = a.password.equals(form.get("password"));
                if (a.type.equals("shop")) {
                    return right ? object("status", "1", "shopid", a.id, "shopname", a.name, "discountRate", a.discountRate) : status("2");
                }
                return right ? object("status", "3", "customerid", a.id, "customername", a.name, "point", "" + a.points, "mobile", a.mobile) : status("4");
            }
            case "getCustomerPointsMobile": {
                Account c = customer(form.get("mobile"));
                return c == null ? status("0") : object("status", "1", "customerName", c.name, "points", "" + c.points);
            }
            case "setPointCalculationMobile":
                return pointCalculation(form);
            case "getCusTransactionMobile": {
                Account c = byId(form.get("customerId"));
                List<String> entries = new ArrayList<>();
                int count = Integer.parseInt(form.get("count1"));
                for (int i = c == null ? -1 : c.history.size() - 1; i >= 0 && entries.size() < count; i--) {
                    entries.add(c.history.get(i));
                }
                return "[" + String.join(",", entries) + "]";
            }
            case "getMaxPointMobile": {
                List<Account> customers = new ArrayList<>();
                for (Account a : accounts) if (a.type.equals("customer")) customers.add(a);
                customers.sort((a, b) -> Long.compare(b.points, a.points));
                List<String> rows = new ArrayList<>();
                for (Account c : customers.subList(0, Math.min(TOP_RANKERS, customers.size()))) {
                    rows.add("[" + quote(c.id) + "," + quote(c.name) + "," + quote("" + c.points) + "," + quote(c.image != null && !c.image.isEmpty() ? c.image : PLAIN_PICTURE) + "]");
                }
                return "[" + String.join(",", rows) + "]";
            }
            case "setProfileMobile": {
                Account a = byId(form.get("customerId"));
                if (a == null) return status("0");
                a.name = form.get("name");
                a.image = form.get("image");
                return status("1");
            }
            case "setContactsMobile":
                contacts.put(number(form.get("mobile")), form.get("values"));
                return status("1");
            case "customerAccountMobile": {
                if (byMobile(form.get("mobile")) != null || !pinMatches(form)) return status("0");
                Account c = new Account();
                c.type = "customer";
                c.mobile = form.get("mobile");
                c.id = number(c.mobile);
                c.name = form.get("name");
                c.password = form.get("password");
                c.image = form.get("image");
                for (String field : new String[]{"telephone", "address", "email", "gender", "nic"}) {
                    c.details.put(field, form.get(field));
                }
                accounts.add(c);
                return status("1");
            }
            default:
                return null;
        }
    }

    /** Type "1": cash paid, the customer earns amount x discountRate / 100 points; else it pays amount points. */
    private String pointCalculation(Map<String, String> form) {
        double amount, rate;
        try {
            amount = Double.parseDouble(form.get("amount"));
            rate = Double.parseDouble(form.get("discountRate"));
        } catch (RuntimeException e) {
            return status("3");
        }
        if (!(amount > 0)) return status("3");
        Account c = customer(form.get("mobile"));
        Account shop = byId(form.get("shopId"));
        if (c == null || shop == null) return status("0");
        boolean earn = "1".equals(form.get("type"));
        long point = earn ? (long) (amount * rate / 100) : (long) Math.ceil(amount);
        if (!earn && c.points < point) return status("2");
        c.points += earn ? point : -point;
        LocalDateTime now = LocalDateTime.now();
        c.history.add(object("shop_name", shop.name, "point", "" + point,
                "date", now.format(DateTimeFormatter.ofPattern("yyyy-MM-dd")),
                "time", now.format(DateTimeFormatter.ofPattern("HH:mm:ss")), "type", earn ? "1" : "0"));
        return object("status", "1", "point", "" + point, "customer", c.name, "current", "" + c.points);
    }

    private boolean pinMatches(Map<String, String> form) {
        String pin = pins.get(number(form.get("mobile")));
        return pin != null && pin.equals(form.get("pinNo"));
    }

    private Account byMobile(String mobile) {
        for (Account a : accounts) if (number(a.mobile).equals(number(mobile))) return a;
        return null;
    }

    private Account customer(String mobile) {
        Account a = byMobile(mobile);
        return a != null && a.type.equals("customer") ? a : null;
    }

    private Account byId(String id) {
        for (Account a : accounts) if (a.id.equals(number(id))) return a;
        return null;
    }

    private Account byUsername(String username) {
        for (Account a : accounts) if (a.username != null && a.username.equals(username)) return a;
        return null;
    }

    /** The same number with or without its leading 0. */
    static String number(String s) {
        return s == null ? "" : s.trim().replaceFirst("^0+", "");
    }

    /** A plain picture, Base64 PNG, for a customer who has none. */
    static String plainPicture() {
        BufferedImage image = new BufferedImage(60, 80, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(0x78909C));
        g.fillRect(0, 0, 60, 80);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", png);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return Base64.getEncoder().encodeToString(png.toByteArray());
    }

    static String status(String status) {
        return object("status", status);
    }

    static String object(String... keysAndValues) {
        List<String> parts = new ArrayList<>();
        for (int i = 0; i < keysAndValues.length; i += 2) parts.add(quote(keysAndValues[i]) + ":" + quote(keysAndValues[i + 1]));
        return "{" + String.join(",", parts) + "}";
    }

    static String quote(String s) {
        StringBuilder b = new StringBuilder("\"");
        for (char ch : String.valueOf(s).toCharArray()) {
            if (ch == '"' || ch == '\\') b.append('\\').append(ch);
            else if (ch < 0x20) b.append(String.format("\\u%04x", (int) ch));
            else b.append(ch);
        }
        return b.append('"').toString();
    }
}
