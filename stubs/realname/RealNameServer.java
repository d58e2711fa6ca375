// Stand-in for the game's real-name verification server (not rebuilt here): a small HTTP server
// on this machine, started by the tests and the example at the address of the app's setting
// aak_real_name_server. It takes a JSON name and ID number and answers JSON: an empty name, or an
// ID number that is not 18 characters holding a real birth date, is refused with a non-zero code
// and a msg; otherwise code 0 with the age from the birth date, a new token, the server time in
// milliseconds and accountType 0.
package realname;

import android.util.Log;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.format.ResolverStyle;
import java.util.UUID;

public class RealNameServer {
    private static final String TAG = "RealNameServer";
    private static final DateTimeFormatter BIRTH_DATE =
            DateTimeFormatter.ofPattern("uuuuMMdd").withResolverStyle(ResolverStyle.STRICT);

    private final HttpServer server;

    public RealNameServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
    }

    public void start() {
        server.start();
        Log.i(TAG, "listening on " + server.getAddress());
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String request = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String answer = answer(request).toString();
        Log.i(TAG, "asked " + request + ", answered " + answer);
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static JSONObject answer(String request) {
        try {
            JSONObject json = new JSONObject(request);
            if (json.optString("name").trim().isEmpty()) {
                return refuse(1001, "请输入真实姓名");
            }
            LocalDate birth = birthDate(json.optString("idNumber").trim());
            if (birth == null) {
                return refuse(1002, "身份证号码格式不正确");
            }
            return new JSONObject()
                    .put("code", 0)
                    .put("msg", "")
                    .put("age", Period.between(birth, LocalDate.now()).getYears())
                    .put("token", UUID.randomUUID().toString())
                    .put("srvTime", System.currentTimeMillis())
                    .put("accountType", 0);
        } catch (JSONException e) {
            return refuse(1000, "请求格式不正确");
        }
    }

    private static LocalDate birthDate(String idNumber) {
        if (!idNumber.matches("\\d{17}[\\dXx]")) {
            return null;
        }
        try {
            LocalDate birth = LocalDate.parse(idNumber.substring(6, 14), BIRTH_DATE);
            return birth.isAfter(LocalDate.now()) ? null : birth;
        } catch (DateTimeParseException e) {
            return null;
        }
    }

    private static JSONObject refuse(int code, String msg) {
        try {
            return new JSONObject().put("code", code).put("msg", msg);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
