package stubserver;

import java.io.IOException;

/**
 * Starts both server stand-ins: the backend (HTTP 127.0.0.1:9100, /web1/) and the push server
 * (127.0.0.1:5906). startAll() is idempotent, for the start command and for tests sharing one JVM.
 */
public final class Stubs {

    private static BackendServer backend;
    private static PushServer push;

    private Stubs() {
    }

    /** Starts both servers once; later calls do nothing. */
    public static synchronized void startAll() throws IOException {
        if (backend == null) backend = BackendServer.start(BackendServer.PORT);
        if (push == null) push = PushServer.start(PushServer.PORT);
    }

    /** Stops both servers (startAll starts them again). */
    public static synchronized void stopAll() {
        if (backend != null) backend.stop();
        if (push != null) push.stop();
        backend = null;
        push = null;
    }

    /** The running backend (null before startAll). */
    public static synchronized BackendServer backend() {
        return backend;
    }

    /** The running push server (null before startAll). */
    public static synchronized PushServer push() {
        return push;
    }

    /** Runs both; stdin takes the push server's commands (push <title> <message>, list, quit). */
    public static void main(String[] args) throws Exception {
        startAll();
        push.console();
        stopAll();
    }
}
