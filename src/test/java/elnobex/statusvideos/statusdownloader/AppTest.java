package elnobex.statusvideos.statusdownloader;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.core.content.FileProvider;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.StubServer;

/** Runs the app in Robolectric against the stub server started on this machine. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    static {
        // Retrofit hands its callbacks to the main thread only on Android's VM, as the app expects.
        System.setProperty("java.vm.name", "Dalvik");
    }

    protected StubServer server;
    private HttpServer emptyServer;

    @Before
    public void startServer() throws Exception {
        server = new StubServer(Paths.get("stubs/server")).start(StubServer.port());
        // FileProvider keeps the roots it first read; each test has external storage of its own.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    @After
    public void stopServer() {
        if (emptyServer != null) {
            emptyServer.stop(0);
        } else {
            server.stop();
        }
    }

    /** From now on the server answers every request with 200 and an empty body, which decodes to nothing. */
    protected void serverRepliesEmpty() throws IOException {
        server.stop();
        emptyServer = HttpServer.create(new InetSocketAddress("127.0.0.1", StubServer.port()), 0);
        emptyServer.createContext("/", ex -> {
            ex.sendResponseHeaders(200, -1);
            ex.close();
        });
        emptyServer.start();
    }

    /** Runs the main looper, as the device would, until the condition holds or 20 s pass. */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(5);
        }
    }

    /** The next activity the app starts, waited for on the main looper (null after 20 s). */
    protected static Intent awaitStarted() throws InterruptedException {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }
}
