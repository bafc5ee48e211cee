// Stand-in for the app's directory web service, which can't be had: a small HTTP (port 80) and
// HTTPS (port 443) server on the loopback address that answers every call the app makes by
// looking up its own data file (directory.txt), and serves each station's stream and picture.
// Run: java DirectoryService.java <data file> <PKCS12 key store, password "changeit">
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class DirectoryService {
    static final int PAGE = 15;
    /** Long enough to pass the 20-120 KB buffering window the players report. */
    static final int STREAM_BYTES = 160_000;
    static final Map<String, String> addresses = new HashMap<>();
    static final Map<String, String[]> countries = new HashMap<>();
    static final Map<String, String[]> categories = new LinkedHashMap<>();
    static final List<String[]> stations = new ArrayList<>();

    public static void main(String[] args) throws Exception {
        for (String line : Files.readAllLines(Paths.get(args[0]))) {
            if (line.isBlank() || line.startsWith("#"))
                continue;
            String[] f = line.split("\\|");
            switch (f[0]) {
                case "address": addresses.put(f[1], f[2]); break;
                case "country": countries.put(f[1], f); break;
                case "category": categories.put(f[1], f); break;
                case "station": stations.add(f); break;
                default: throw new IllegalArgumentException("Unknown record: " + line);
            }
        }
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(args[1])) {
            keys.load(in, "changeit".toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, "changeit".toCharArray());
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(kmf.getKeyManagers(), null, null);
        InetAddress loopback = InetAddress.getLoopbackAddress();
        listen(new ServerSocket(80, 50, loopback));
        listen(tls.getServerSocketFactory().createServerSocket(443, 50, loopback));
        System.out.println("directory service stand-in listening on ports 80 and 443");
    }

    static void listen(ServerSocket server) {
        new Thread(() -> {
            while (true) {
                try {
                    Socket client = server.accept();
                    new Thread(() -> serve(client)).start();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    static void serve(Socket client) {
        try (client) {
            InputStream in = client.getInputStream();
            String[] request = readLine(in).split(" ");
            Map<String, String> headers = new HashMap<>();
            for (String h = readLine(in); !h.isEmpty(); h = readLine(in)) {
                int colon = h.indexOf(':');
                headers.put(h.substring(0, colon).trim().toLowerCase(), h.substring(colon + 1).trim());
            }
            byte[] body = in.readNBytes(Integer.parseInt(headers.getOrDefault("content-length", "0")));
            Map<String, String> form = parseForm(new String(body, StandardCharsets.UTF_8));
            String path = request[1].replaceFirst("\\?.*", "");
            System.out.println(request[0] + " " + path + " " + form);
            OutputStream out = client.getOutputStream();
            if (path.startsWith("/stream/")) {
                // SHOUTcast servers answer a client that asks for ICY metadata with "ICY 200 OK".
                String status = headers.containsKey("icy-metadata") ? "ICY 200 OK" : "HTTP/1.0 200 OK";
                respond(out, status, "audio/mpeg", new byte[0]);
                streamLive(out);
            } else if (path.startsWith("/image/")) {
                respond(out, "HTTP/1.0 200 OK", "image/png", image(path.substring(7).replace(".png", "")));
            } else {
                String json = answer(path.substring(path.lastIndexOf('/') + 1), form,
                        client.getInetAddress().getHostAddress());
                if (json == null)
                    respond(out, "HTTP/1.0 404 Not Found", "text/plain", "not found".getBytes());
                else
                    respond(out, "HTTP/1.0 200 OK", "application/json", json.getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** The JSON answer to one web service call, or null for an unknown call or country address. */
    static String answer(String call, Map<String, String> form, String caller) {
        switch (call) {
            case "geoIPApi.php": {
                String[] country = countries.get(addresses.get(caller));
                return country == null ? null : "{\"name\":" + q(country[2]) + ",\"code\":" + q(country[1]) + "}";
            }
            case "setting_v_3_2.php": {
                // "country" is "<name>,<code>"; an unknown country gets the settings with no category.
                String value = form.getOrDefault("country", "");
                String[] c = countries.getOrDefault(value.substring(value.lastIndexOf(',') + 1),
                        new String[] { "", "", "", "1", "5", "5", "-1" });
                String catName = c[6].equals("-1") ? "" : categories.get(c[6])[2];
                return "{\"radioSettings\":[{\"AdsShow\":" + q(c[3]) + ",\"NumberOfClick\":" + q(c[4])
                        + ",\"DBVersion\":" + q(c[5]) + ",\"CatId\":" + q(c[6]) + ",\"CatName\":" + q(catName) + "}]}";
            }
            case "a.php": {
                List<String> rows = new ArrayList<>();
                for (String[] c : categories.values())
                    rows.add("{\"stationName\":" + q(c[2]) + ",\"id\":" + q(c[1]) + ",\"des\":" + q(c[3]) + "}");
                return radioData(rows);
            }
            case "b.php":
            case "GetRadioChunk.php": {
                List<String[]> inCategory = new ArrayList<>();
                for (String[] s : stations)
                    if (s[2].equals(form.get("id")))
                        inCategory.add(s);
                int from = Math.min(Integer.parseInt(form.getOrDefault("index", "0")), inCategory.size());
                List<String> rows = new ArrayList<>();
                for (String[] s : inCategory.subList(from, Math.min(from + PAGE, inCategory.size())))
                    rows.add("{\"name\":" + q(s[3]) + ",\"url\":" + q(streamUrl(s)) + ",\"img\":" + q(imageUrl(s))
                            + ",\"id\":" + q(s[1]) + ",\"categoryId\":" + q(s[2])
                            + ",\"totalRecord\":" + q(String.valueOf(inCategory.size())) + "}");
                return radioData(rows);
            }
            case "e.php": {
                String name = form.getOrDefault("radioName", "").toLowerCase();
                List<String> rows = new ArrayList<>();
                for (String[] s : stations)
                    if (s[3].toLowerCase().contains(name))
                        rows.add(stationRow(s));
                return radioData(rows);
            }
            case "UserChoice.php": {
                List<String> rows = new ArrayList<>();
                for (String name : form.getOrDefault("idList", "").split(","))
                    for (String[] s : stations)
                        if (s[3].equals(name))
                            rows.add(stationRow(s));
                return radioData(rows);
            }
            case "sharelink.php": {
                // "share" is "<station>,<category>".
                String station = form.getOrDefault("share", "").split(",")[0];
                List<String> rows = new ArrayList<>();
                for (String[] s : stations)
                    if (s[3].equals(station))
                        rows.add("{\"url\":" + q(slug(s[3])) + ",\"linkCategory\":" + q(slug(categories.get(s[2])[2])) + "}");
                return "{\"radioSettings\":[" + String.join(",", rows) + "]}";
            }
            default:
                return null;
        }
    }

    static String stationRow(String[] s) {
        return "{\"radioName\":" + q(s[3]) + ",\"url\":" + q(streamUrl(s)) + ",\"img\":" + q(imageUrl(s))
                + ",\"radioId\":" + q(s[1]) + ",\"name\":" + q(categories.get(s[2])[2]) + ",\"categoryId\":" + q(s[2]) + "}";
    }

    static String radioData(List<String> rows) {
        return "{\"radioData\":[" + String.join(",", rows) + "]}";
    }

    static String streamUrl(String[] s) {
        return "http://apps.streamhost.example/stream/" + s[1];
    }

    static String imageUrl(String[] s) {
        return "http://apps.streamhost.example/image/" + s[1] + ".png";
    }

    static String slug(String name) {
        return name.toLowerCase().replaceAll("[^a-z0-9]+", "-");
    }

    static String q(String text) {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    /**
     * Sends the stream the way a radio server does, in pieces as it is played out: the first
     * after the server's start-up latency, then one every 20 ms.
     */
    static void streamLive(OutputStream out) throws Exception {
        byte[] data = stream();
        for (int from = 0; from < data.length; from += 16384) {
            Thread.sleep(from == 0 ? 500 : 20);
            out.write(data, from, Math.min(16384, data.length - from));
            out.flush();
        }
    }

    /** A bounded MPEG audio stream: silent 128 kbit/s frames, each starting with its frame header. */
    static byte[] stream() {
        byte[] data = new byte[STREAM_BYTES];
        for (int i = 0; i + 4 <= data.length; i += 417) {
            data[i] = (byte) 0xFF;
            data[i + 1] = (byte) 0xFB;
            data[i + 2] = (byte) 0x90;
            data[i + 3] = (byte) 0x64;
        }
        return data;
    }

    /** A 16x16 PNG in one colour taken from the station id. */
    static byte[] image(String id) throws IOException {
        int hash = id.hashCode() * 0x9E3779B1;
        byte[] raw = new byte[16 * (1 + 16 * 3)];
        for (int y = 0; y < 16; y++)
            for (int x = 0; x < 16; x++)
                for (int c = 0; c < 3; c++)
                    raw[y * 49 + 1 + x * 3 + c] = (byte) (hash >> (8 * c));
        Deflater deflater = new Deflater();
        deflater.setInput(raw);
        deflater.finish();
        byte[] compressed = new byte[raw.length + 64];
        int length = deflater.deflate(compressed);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(new byte[] { (byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10 });
        chunk(png, "IHDR", new byte[] { 0, 0, 0, 16, 0, 0, 0, 16, 8, 2, 0, 0, 0 });
        chunk(png, "IDAT", java.util.Arrays.copyOf(compressed, length));
        chunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    static void chunk(ByteArrayOutputStream png, String type, byte[] data) throws IOException {
        byte[] typeBytes = type.getBytes(StandardCharsets.US_ASCII);
        png.write(int32(data.length));
        png.write(typeBytes);
        png.write(data);
        CRC32 crc = new CRC32();
        crc.update(typeBytes);
        crc.update(data);
        png.write(int32((int) crc.getValue()));
    }

    static byte[] int32(int v) {
        return new byte[] { (byte) (v >> 24), (byte) (v >> 16), (byte) (v >> 8), (byte) v };
    }

    static void respond(OutputStream out, String status, String type, byte[] body) throws IOException {
        String length = body.length == 0 ? "" : "\r\nContent-Length: " + body.length;
        out.write((status + "\r\nContent-Type: " + type + length + "\r\nConnection: close\r\n\r\n")
                .getBytes(StandardCharsets.ISO_8859_1));
        out.write(body);
        out.flush();
    }

    static String readLine(InputStream in) throws IOException {
        StringBuilder line = new StringBuilder();
        int c;
        while ((c = in.read()) != -1 && c != '\n')
            if (c != '\r')
                line.append((char) c);
        return line.toString();
    }

    static Map<String, String> parseForm(String body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0)
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return form;
    }
}
