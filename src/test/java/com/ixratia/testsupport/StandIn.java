package com.ixratia.testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ixratia.protocol.BaseRequest;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.Collection;
import java.util.Map;
import java.util.stream.Stream;

import standin.StandInServer;

/**
 * The stand-in server for tests: started once per JVM on a free port with a copy of
 * stubs/server/data, and the request layer pointed at it.
 */
public final class StandIn {

    /** Set once the server runs; Robolectric may load this class in several sandboxes. */
    private static final String PORT_PROPERTY = "standin.port";
    /** The running server, kept beside the port for {@link #data}. */
    private static final String SERVER_PROPERTY = "standin.server";
    /** The server's copy of stubs/server/data, for {@link #reseed}. */
    private static final String DATA_PROPERTY = "standin.data";

    public interface Condition {
        boolean holds() throws Exception;
    }

    private StandIn() {
    }

    /** Starts the server if this JVM has none yet and points BaseRequest at it; returns its URL. */
    public static synchronized String start() {
        String port = System.getProperty(PORT_PROPERTY);
        if (port == null) {
            try {
                File data = copyOfData();
                final StandInServer server = StandInServer.start(freePort(), data);
                System.setProperty(DATA_PROPERTY, data.getPath());
                Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
                port = String.valueOf(server.port());
                System.getProperties().put(SERVER_PROPERTY, server);
            } catch (IOException e) {
                throw new IllegalStateException("stand-in server did not start", e);
            }
            System.setProperty(PORT_PROPERTY, port);
        }
        String url = "http://127.0.0.1:" + port;
        BaseRequest.setServerUrl(url);
        return url;
    }

    /**
     * A public field of the running server's data (standin.Db, e.g. "update", "feedback",
     * "leads") as the Map or List it is (the server may live in another sandbox's class loader).
     */
    public static Object data(String field) {
        start();
        Object server = System.getProperties().get(SERVER_PROPERTY);
        try {
            Object db = server.getClass().getMethod("db").invoke(server);
            return db.getClass().getField(field).get(db);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Puts the running server's data (standin.Db: users, orders, stock, cards, its clock, ...) back
     * as its data files give them, in place, so that no test sees what an earlier one changed.
     * Run before each test by {@link ResetAppState}.
     */
    @SuppressWarnings({ "unchecked", "rawtypes" })
    public static synchronized void reseed() {
        Object server = System.getProperties().get(SERVER_PROPERTY);
        if (server == null) {
            return;
        }
        try {
            Object db = server.getClass().getMethod("db").invoke(server);
            Object seed = db.getClass().getConstructor(File.class).newInstance(new File(System.getProperty(DATA_PROPERTY)));
            for (Field f : db.getClass().getDeclaredFields()) {
                if (Modifier.isStatic(f.getModifiers()) || f.getName().equals("base")) {
                    continue; // base: the server's own address, set by each request
                }
                f.setAccessible(true);
                Object now = f.get(db);
                if (now instanceof Collection) {
                    ((Collection) now).clear();
                    ((Collection) now).addAll((Collection) f.get(seed));
                } else if (now instanceof Map) {
                    ((Map) now).clear();
                    ((Map) now).putAll((Map) f.get(seed));
                } else if (!Modifier.isFinal(f.getModifiers())) {
                    f.set(db, f.get(seed));
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Sets the running server's clock this many minutes off the real one (0 puts it back); a
     * test that moves it puts it back when it ends.
     */
    public static void shiftClock(long minutes) {
        start();
        Object server = System.getProperties().get(SERVER_PROPERTY);
        try {
            Object db = server.getClass().getMethod("db").invoke(server);
            db.getClass().getField("clockShiftMinutes").setLong(db, minutes);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Runs the main looper until the condition holds (background threads run meanwhile);
     * fails after timeoutMillis.
     */
    public static void waitFor(Condition condition, long timeoutMillis) {
        long end = System.currentTimeMillis() + timeoutMillis;
        try {
            while (true) {
                shadowOf(Looper.getMainLooper()).idle();
                if (condition.holds()) {
                    return;
                }
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("condition not met within " + timeoutMillis + " ms");
                }
                Thread.sleep(10);
            }
        } catch (AssertionError e) {
            throw e;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    public static void waitFor(Condition condition) {
        waitFor(condition, 10000);
    }

    private static int freePort() throws IOException {
        try (ServerSocket s = new ServerSocket(0)) {
            return s.getLocalPort();
        }
    }

    private static File copyOfData() throws IOException {
        final Path from = new File("stubs/server/data").getAbsoluteFile().toPath();
        final Path to = Files.createTempDirectory("standin-data");
        try (Stream<Path> files = Files.walk(from)) {
            for (Path p : (Iterable<Path>) files::iterator) {
                Path target = to.resolve(from.relativize(p).toString());
                if (Files.isDirectory(p)) {
                    Files.createDirectories(target);
                } else {
                    Files.copy(p, target, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
        return to.toFile();
    }
}
