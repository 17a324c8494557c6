package pointserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;

/**
 * STAND-IN, not the real servers: on this machine it serves what the app asks of the two servers that can't be had
 * here, from the data it is given. GET /point_reference?app_id= answers the app's point reference (JSON: its own
 * address as point system URL, the company code, the password-reminder URL) as the app's server would; POST
 * /Login.LoginHttpsSoap12Endpoint (SOAP 1.2, action urn:login) checks company code, login id and password against
 * the members and answers the card number or an error message, as the point system's login service would.
 */
public class PointServer {

    private final Map<String, String> apps = new HashMap<>();
    private final Map<String, String[]> members = new HashMap<>();
    private final HttpServer server;

    public PointServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/point_reference", this::pointReference);
        server.createContext("/Login.LoginHttpsSoap12Endpoint", this::login);
        server.start();
    }

    public PointServer app(String appId, long comCodeEc, String passGetUrl) {
        apps.put(appId, "{\"point_system_url\":\"http://localhost:" + server.getAddress().getPort()
                + "\",\"com_code_ec\":" + comCodeEc + ",\"pass_get_url\":\"" + passGetUrl + "\"}");
        return this;
    }

    public PointServer member(long companyCd, String loginId, String password, long cardNb) {
        members.put(companyCd + "/" + loginId, new String[]{password, String.valueOf(cardNb)});
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    private void pointReference(HttpExchange exchange) throws IOException {
        String query = exchange.getRequestURI().getQuery();
        String json = query == null ? null : apps.get(URLDecoder.decode(query.replaceFirst("^app_id=", ""), StandardCharsets.UTF_8));
        send(exchange, json == null ? 404 : 200, json == null ? "unknown app" : json);
    }

    private void login(HttpExchange exchange) throws IOException {
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type == null || !type.startsWith("application/soap+xml") || !type.contains("action=\"urn:login\"")) {
            send(exchange, 400, "not a SOAP 1.2 login request");
            return;
        }
        String companyCd, loginId, password;
        try {
            Document request = DocumentBuilderFactory.newDefaultNSInstance().newDocumentBuilder()
                    .parse(exchange.getRequestBody());
            companyCd = field(request, "companyCd");
            loginId = field(request, "loginId");
            password = field(request, "password");
        } catch (Exception e) {
            send(exchange, 400, "not a SOAP 1.2 login request");
            return;
        }
        String[] member = members.get(companyCd + "/" + loginId);
        String cardNb = "", errMes = "";
        if (companyCd.isEmpty() || loginId.isEmpty() || password.isEmpty()) {
            errMes = "company code, login id and password are required";
        } else if (member == null) {
            errMes = "no such member";
        } else if (!member[0].equals(password)) {
            errMes = "wrong password";
        } else {
            cardNb = member[1];
        }
        send(exchange, 200, "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
                + "<soap12:Envelope xmlns:soap12=\"http://www.w3.org/2003/05/soap-envelope\"><soap12:Body>"
                + "<loginResponse xmlns=\"urn:login\"><cardNb>" + cardNb + "</cardNb><errMes>" + errMes
                + "</errMes></loginResponse></soap12:Body></soap12:Envelope>");
    }

    private static String field(Document document, String name) {
        return document.getElementsByTagNameNS("*", name).getLength() == 0 ? ""
                : document.getElementsByTagNameNS("*", name).item(0).getTextContent();
    }

    private static void send(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
