// Stand-in for the media host (song and picture packs, the update check's version file): a small
// HTTPS server on this machine's loopback address that serves a folder of this machine, with URL
// paths mirroring the folder (e.g. <root>/media/Sounds_Amplified/x.mp3). GET
// <dir>/directoryContentsAndSizes.php answers the JSON listing {"name": {"size": n}, ...} of the
// files in <dir>; any other GET answers the file's bytes, or 404. Its certificate is self-signed,
// made at start with the JDK's keytool for localhost and 127.0.0.1; trust() makes this JVM's
// HTTPS clients (HttpsURLConnection, OkHttp) trust it.
package mediahost;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.Arrays;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

public final class MediaHost {

    public static final String LISTING = "directoryContentsAndSizes.php";
    public static final String PASSWORD = "mediahost";

    public final File root;
    /** The PKCS12 key store holding the server's key and certificate; also usable as a trust store. */
    public final File keyStore;
    public final SSLContext sslContext;
    public final HttpsServer server;

    private MediaHost(File root, int port) throws Exception {
        this.root = root.getCanonicalFile();
        keyStore = File.createTempFile("mediahost", ".p12");
        keyStore.delete();
        keyStore.deleteOnExit();
        Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                "-keystore", keyStore.getPath(), "-storetype", "PKCS12", "-storepass", PASSWORD, "-keypass", PASSWORD,
                "-alias", "mediahost", "-keyalg", "EC", "-validity", "365", "-dname", "CN=localhost",
                "-ext", "SAN=dns:localhost,ip:127.0.0.1").redirectErrorStream(true).start();
        String output = new String(keytool.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        if (keytool.waitFor() != 0) {
            throw new IOException("keytool failed: " + output);
        }
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keyStore)) {
            store.load(in, PASSWORD.toCharArray());
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(store, PASSWORD.toCharArray());
        TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trust.init(store);
        sslContext = SSLContext.getInstance("TLS");
        sslContext.init(keys.getKeyManagers(), trust.getTrustManagers(), null);

        server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(sslContext));
        server.createContext("/", this::handle);
        server.start();
    }

    /** Serves the folder root at https://localhost:port/ until stop(). */
    public static MediaHost start(File root, int port) throws Exception {
        return new MediaHost(root, port);
    }

    /**
     * Makes this JVM trust the server: the trust-store settings (read by OkHttp's default client)
     * and the default SSL context and socket factory (read by HttpsURLConnection).
     */
    public void trust() {
        System.setProperty("javax.net.ssl.trustStore", keyStore.getPath());
        System.setProperty("javax.net.ssl.trustStorePassword", PASSWORD);
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        SSLContext.setDefault(sslContext);
        HttpsURLConnection.setDefaultSSLSocketFactory(sslContext.getSocketFactory());
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        File file = new File(root, exchange.getRequestURI().getPath()).getCanonicalFile();
        byte[] body = null;
        if (file.toPath().startsWith(root.toPath())) {
            if (file.getName().equals(LISTING)) {
                body = listing(file.getParentFile());
            } else if (file.isFile()) {
                body = Files.readAllBytes(file.toPath());
            }
        }
        if (body == null) {
            exchange.sendResponseHeaders(404, -1);
        } else {
            boolean json = file.getName().endsWith(".php") || file.getName().endsWith(".json");
            exchange.getResponseHeaders().set("Content-Type", json ? "application/json" : "application/octet-stream");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
        }
        exchange.close();
    }

    /** {"name": {"size": n}, ...} for the files in dir, or null when dir is no folder. */
    private static byte[] listing(File dir) {
        File[] files = dir.listFiles(File::isFile);
        if (files == null) {
            return null;
        }
        Arrays.sort(files);
        StringBuilder json = new StringBuilder("{");
        for (File file : files) {
            String name = file.getName().replace("\\", "\\\\").replace("\"", "\\\"");
            json.append(json.length() > 1 ? ", " : "").append('"').append(name).append("\": {\"size\": ").append(file.length()).append('}');
        }
        return json.append('}').toString().getBytes(StandardCharsets.UTF_8);
    }

    /** Usage: MediaHost <folder> [port, default 8443] */
    public static void main(String[] args) throws Exception {
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 8443;
        MediaHost host = start(new File(args[0]), port);
        System.out.println("Serving " + host.root + " at https://localhost:" + port + "/ with trust store "
                + host.keyStore + " (PKCS12, password " + PASSWORD + ")");
    }
}
