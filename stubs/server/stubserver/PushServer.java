package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the push server the push SDK keeps a long TCP connection to (127.0.0.1:5906).
 *
 * Frames, both ways: 4 ASCII decimal digits giving the UTF-8 byte length of the body, then the body
 * (bodies under 10000 bytes). The client's first frame registers it:
 * {"devicetoken":"<package>MC<13 digits>","msgtype":"00"} (no reply). "ping" is answered with "pong"
 * (unless setAnswerPing(false)). send(...) pushes a message to the connected clients; message(...)
 * builds a complete one (every Is* field, a numeric MessageId).
 */
public final class PushServer {

    public static final int PORT = 5906;
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final ServerSocket server;
    private final List<Client> clients = new CopyOnWriteArrayList<>();
    private final List<String> registrations = new CopyOnWriteArrayList<>();
    private final List<String> received = new CopyOnWriteArrayList<>();
    private final AtomicInteger pings = new AtomicInteger();
    private final AtomicInteger messageIds = new AtomicInteger(1000);
    private volatile boolean answerPing = true;
    private volatile boolean running = true;

    /** One connected client; token is null until it registers. */
    private final class Client {
        final Socket socket;
        volatile String token;

        Client(Socket socket) {
            this.socket = socket;
        }

        void write(String body) throws IOException {
            byte[] b = body.getBytes(StandardCharsets.UTF_8);
            if (b.length >= 10000) throw new IllegalArgumentException("push frame too long: " + b.length);
            byte[] head = String.format("%04d", b.length).getBytes(StandardCharsets.US_ASCII);
            synchronized (this) {
                OutputStream out = socket.getOutputStream();
                out.write(head);
                out.write(b);
                out.flush();
            }
        }
    }

    private PushServer(int port) throws IOException {
        server = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        server.setReuseAddress(true);
        Thread t = new Thread(this::acceptLoop, "stub-push-accept");
        t.setDaemon(true);
        t.start();
        log("push server on 127.0.0.1:" + port());
    }

    /** Starts a push server on 127.0.0.1:port (0 picks a free port). */
    public static PushServer start(int port) throws IOException {
        return new PushServer(port);
    }

    public static void main(String[] args) throws Exception {
        PushServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : PORT);
        s.console();
    }

    public int port() {
        return server.getLocalPort();
    }

    public void stop() {
        running = false;
        try {
            server.close();
        } catch (IOException ignored) {
        }
        disconnectAll();
        log("push server stopped");
    }

    /** Answer "ping" with "pong" (default true); false plays a server that stopped answering. */
    public void setAnswerPing(boolean answer) {
        this.answerPing = answer;
    }

    /** Every registration received, in order: the device tokens (repeats included). */
    public List<String> registrations() {
        return new ArrayList<>(registrations);
    }

    /** Device tokens of the clients connected now and registered. */
    public List<String> connectedTokens() {
        List<String> out = new ArrayList<>();
        for (Client c : clients) if (c.token != null) out.add(c.token);
        return out;
    }

    /** Number of connections open now (registered or not). */
    public int connections() {
        return clients.size();
    }

    /** Pings received so far. */
    public int pings() {
        return pings.get();
    }

    /** Other frames the clients sent (not registration, ping or pong). */
    public List<String> received() {
        return new ArrayList<>(received);
    }

    /** Waits up to timeoutMs until at least count registrations have arrived; true if they did. */
    public boolean awaitRegistrations(int count, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        while (registrations.size() < count && System.currentTimeMillis() < end) Thread.sleep(20);
        return registrations.size() >= count;
    }

    /** Closes every client connection (the clients see the server go away). */
    public void disconnectAll() {
        for (Client c : clients) close(c);
    }

    /**
     * A complete push message: MessageId (a new number), MsgType ("1" notice, "2" link, "3" download,
     * "ReturnCode"), Title, Message, Ticker "", SmallIcon/Icon "logo" (a drawable of the app), LinkUrl,
     * and every Is* flag (IsClear true, the rest false).
     */
    public JsonObject message(String msgType, String title, String message, String linkUrl) {
        JsonObject m = new JsonObject();
        m.addProperty("MessageId", String.valueOf(messageIds.incrementAndGet()));
        m.addProperty("MsgType", msgType);
        m.addProperty("Title", title);
        m.addProperty("Message", message);
        m.addProperty("Ticker", "");
        m.addProperty("SmallIcon", "logo");
        m.addProperty("Icon", "logo");
        m.addProperty("LinkUrl", linkUrl == null ? "" : linkUrl);
        m.addProperty("Content", "");
        m.addProperty("IsRing", false);
        m.addProperty("IsVibrate", false);
        m.addProperty("IsLight", false);
        m.addProperty("IsClear", true);
        m.addProperty("IsRecycle", false);
        m.addProperty("IsReDownLoad", false);
        return m;
    }

    /** A public notice push (MsgType "1"). */
    public JsonObject notice(String title, String message) {
        return message("1", title, message, "");
    }

    /** Pushes msg to every registered client; returns how many got it. */
    public int send(JsonObject msg) {
        return send(null, msg);
    }

    /** Pushes msg to the registered clients with this device token (all when token is null). */
    public int send(String token, JsonObject msg) {
        String body = GSON.toJson(msg);
        int n = 0;
        for (Client c : clients) {
            if (c.token == null || (token != null && !token.equals(c.token))) continue;
            try {
                c.write(body);
                n++;
            } catch (IOException e) {
                close(c);
            }
        }
        log("push to " + n + " client(s): " + body);
        return n;
    }

    private void acceptLoop() {
        while (running) {
            try {
                Socket s = server.accept();
                Client c = new Client(s);
                clients.add(c);
                log("client connected from " + s.getRemoteSocketAddress());
                Thread t = new Thread(() -> readLoop(c), "stub-push-client");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                if (running) log("accept failed: " + e);
            }
        }
    }

    private void readLoop(Client c) {
        try {
            DataInputStream in = new DataInputStream(c.socket.getInputStream());
            byte[] head = new byte[4];
            while (true) {
                in.readFully(head);
                String h = new String(head, StandardCharsets.US_ASCII);
                int len;
                try {
                    len = Integer.parseInt(h);
                } catch (NumberFormatException e) {
                    log("bad frame header '" + h + "', closing");
                    break;
                }
                if (len <= 0) continue;
                byte[] body = new byte[len];
                in.readFully(body);
                frame(c, new String(body, StandardCharsets.UTF_8));
            }
        } catch (EOFException | SocketException e) {
            // the client closed
        } catch (IOException e) {
            log("read failed: " + e);
        } finally {
            close(c);
        }
    }

    private void frame(Client c, String body) throws IOException {
        if ("ping".equals(body)) {
            pings.incrementAndGet();
            log("ping from " + c.token + (answerPing ? " -> pong" : " (not answered)"));
            if (answerPing) c.write("pong");
            return;
        }
        if ("pong".equals(body)) return;
        try {
            JsonElement e = JsonParser.parseString(body);
            if (e.isJsonObject() && "00".equals(Data.str(e.getAsJsonObject(), "msgtype"))) {
                c.token = Data.str(e.getAsJsonObject(), "devicetoken");
                registrations.add(c.token);
                log("registered " + c.token);
                return;
            }
        } catch (RuntimeException notJson) {
            // kept as received below
        }
        received.add(body);
        log("frame from " + c.token + ": " + body);
    }

    private void close(Client c) {
        if (clients.remove(c)) log("client " + c.token + " disconnected");
        try {
            c.socket.close();
        } catch (IOException ignored) {
        }
    }

    /** Reads commands from stdin: "push <title> <message>", "link <title> <url>", "list", "quit". */
    void console() throws IOException {
        java.io.BufferedReader r = new java.io.BufferedReader(new java.io.InputStreamReader(System.in, StandardCharsets.UTF_8));
        log("commands: push <title> <message> | link <title> <url> | list | quit");
        String line;
        while ((line = r.readLine()) != null) {
            String[] w = line.trim().split("\\s+", 3);
            if (w[0].equals("push") && w.length == 3) send(notice(w[1], w[2]));
            else if (w[0].equals("link") && w.length == 3) send(message("2", w[1], w[2], w[2]));
            else if (w[0].equals("list")) log("connected: " + connectedTokens() + " registrations: " + registrations());
            else if (w[0].equals("quit")) break;
            else if (!w[0].isEmpty()) log("unknown command: " + line);
        }
        // stdin closed (e.g. run in the background): keep serving
        if (line == null) {
            try {
                Thread.currentThread().join();
            } catch (InterruptedException ignored) {
            }
        }
        stop();
    }

    static void log(String s) {
        System.out.println("[push] " + s);
    }
}
