// Stand-in for the aux SDK's server, which can't be had here: serves game/forceSdk/config, check and
// checkCode on 127.0.0.1 from the data file beside it. Activation is a licence check and this
// stand-in always refuses it; gift codes are redeemed from the data file, once each.
// Run: java stubs/AuxSdkServer.java [port, default 8089] [data file, default stubs/aux-sdk-data.properties]

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

public class AuxSdkServer {
    static final Properties data = new Properties();
    static final Set<String> usedGiftCodes = new HashSet<>();

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        String file = args.length > 1 ? args[1] : "stubs/aux-sdk-data.properties";
        try (InputStreamReader in = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
            data.load(in);
        }
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/game/forceSdk/", AuxSdkServer::handle);
        server.start();
        System.out.println("aux SDK stand-in on http://127.0.0.1:" + port + "/");
    }

    static synchronized void handle(HttpExchange exchange) throws java.io.IOException {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            query.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        String path = exchange.getRequestURI().getPath();
        String body = answer(path.substring(path.lastIndexOf('/') + 1), query);
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    static String answer(String method, Map<String, String> query) {
        String game = query.getOrDefault("gameId", "");
        if (data.getProperty(game + ".latestVersion") == null) {
            return reply(1001, "游戏不存在", null);
        }
        switch (method) {
            case "config":
                int version = Integer.parseInt(query.getOrDefault("versionId", "0"));
                int latest = Integer.parseInt(data.getProperty(game + ".latestVersion"));
                return reply(1000, "ok", "{\"forceUpdate\":{\"gameId\":" + quote(game)
                        + ",\"state\":" + (version < latest ? 1 : 0)
                        + ",\"status\":" + data.getProperty(game + ".update.status", "0")
                        + fields(game + ".update.", "btnLeftDesc", "btnRightDesc", "btnRightKbLink", "btnRightLink", "popContent")
                        + "},\"activationCode\":{\"gameId\":" + quote(game)
                        + ",\"state\":" + data.getProperty(game + ".activation.state", "0")
                        + ",\"btnStatus\":" + data.getProperty(game + ".activation.btnStatus", "0")
                        + fields(game + ".activation.", "btnKbLink", "giftCodeLink", "popContent", "btnDesc")
                        + "},\"giftBagCode\":{\"gameId\":" + quote(game)
                        + ",\"btnStatus\":" + data.getProperty(game + ".gift.btnStatus", "0")
                        + fields(game + ".gift.", "btnKbLink", "giftCodeLink", "popContent", "btnDesc") + "}}");
            case "check":
                return reply(112, "游戏未激活", null);
            case "checkCode":
                if (!"2".equals(query.get("type"))) {
                    return reply(101, "激活码无效", null);
                }
                String code = query.getOrDefault("code", "");
                String giftbagName = data.getProperty(game + ".giftCode." + code);
                if (giftbagName == null) {
                    return reply(101, "礼包码无效", null);
                }
                if (!usedGiftCodes.add(game + "." + code)) {
                    return reply(102, "礼包码已被使用", null);
                }
                return reply(100, "兑换成功", "{\"giftbag_name\":" + quote(giftbagName) + "}");
            default:
                return reply(404, "未知接口", null);
        }
    }

    static String fields(String prefix, String... names) {
        StringBuilder sb = new StringBuilder();
        for (String name : names) {
            sb.append(",").append(quote(name)).append(":").append(quote(data.getProperty(prefix + name, "")));
        }
        return sb.toString();
    }

    static String reply(int code, String msg, String data) {
        return "{\"code\":" + code + ",\"msg\":" + quote(msg) + (data == null ? "" : ",\"data\":" + data) + "}";
    }

    static String quote(String s) {
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }
}
