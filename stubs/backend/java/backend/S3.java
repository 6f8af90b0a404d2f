// Stand-in for the S3 storage the app uploads to, which can't be reached here: a small S3-compatible HTTP
// server on 127.0.0.1 (path-style: /bucket/key) that keeps the objects in memory. PUT stores the body and
// answers the ETag the SDK checks (the hex MD5 of the body); GET and HEAD serve an object back. A PUT must be
// signed with the access key that the backend's getAwsCredentials hands out (seed-s3.json).
package backend;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class S3 {
    public static final int DEFAULT_PORT = 18089;
    /** The stored objects by "bucket/key". */
    public final Map<String, byte[]> objects = new ConcurrentHashMap<>();
    final String accessKey = credentials().get("key").getAsString();
    /** Runs before a PUT is stored: a test may hold the answer there while the app is still attaching its listener. */
    public volatile Runnable beforePut;
    private HttpServer server;

    static JsonObject credentials() {
        return JsonParser.parseReader(new InputStreamReader(S3.class.getResourceAsStream("/seed-s3.json"),
                StandardCharsets.UTF_8)).getAsJsonObject().getAsJsonObject("aws_credentials");
    }

    /** The backend's call that hands the app its upload credentials. */
    static void register(Backend b) {
        b.seed("/seed-s3.json");
        b.on("getAwsCredentials", r -> Backend.ok(b.db.get("aws_credentials")));
    }

    public S3 start(int port) throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", ex -> {
            String path = ex.getRequestURI().getPath().substring(1), method = ex.getRequestMethod();
            String auth = ex.getRequestHeaders().getFirst("Authorization");
            byte[] out = objects.get(path);
            int code = 200;
            if (method.equals("PUT")) {
                if (beforePut != null) beforePut.run();
                byte[] body = ex.getRequestBody().readAllBytes();
                String sha = ex.getRequestHeaders().getFirst("x-amz-content-sha256");
                if (sha != null && sha.startsWith("STREAMING-")) body = unchunk(body);
                if (auth == null || !auth.contains(accessKey)) code = 403;
                else objects.put(path, out = body);
            } else if (out == null) code = 404;
            System.out.println("[s3] " + method + " /" + path + " -> " + code);
            if (code == 200) ex.getResponseHeaders().set("ETag", "\"" + md5(out) + "\"");
            boolean withBody = code == 200 && method.equals("GET");
            ex.sendResponseHeaders(code, withBody ? out.length : -1);
            if (withBody) ex.getResponseBody().write(out);
            ex.close();
        });
        server.start();
        return this;
    }

    public void stop() { if (server != null) server.stop(0); }

    /** The data of an aws-chunked body: "hex-size;chunk-signature=...\r\n" + data + "\r\n", up to a chunk of size 0. */
    static byte[] unchunk(byte[] b) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int i = 0;
        while (i < b.length) {
            int eol = i;
            while (b[eol] != '\r') eol++;
            int n = Integer.parseInt(new String(b, i, eol - i, StandardCharsets.US_ASCII).split(";")[0], 16);
            if (n == 0) break;
            out.write(b, eol + 2, n);
            i = eol + 2 + n + 2;
        }
        return out.toByteArray();
    }

    static String md5(byte[] b) {
        try {
            StringBuilder s = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(b)) s.append(String.format("%02x", x));
            return s.toString();
        } catch (Exception e) { throw new RuntimeException(e); }
    }
}
