// Stands in for the app's web API: a local HTTP server on 127.0.0.1 that answers from the JSON data
// set in stubs/server/data. Each API area is one ApiHandler subclass in package stubserver.api,
// found on the class path at start, so a new area is added by adding a class there.
package stubserver;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.Enumeration;

public class StubServer {
    private static StubServer running;
    private final HttpServer http;

    private StubServer() throws Exception {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        Enumeration<URL> dirs = StubServer.class.getClassLoader().getResources("stubserver/api");
        while (dirs.hasMoreElements()) {
            File[] files = new File(dirs.nextElement().toURI()).listFiles();
            if (files == null) continue;
            for (File f : files) {
                String n = f.getName();
                if (!n.endsWith(".class") || n.contains("$")) continue;
                ApiHandler h = (ApiHandler) Class.forName("stubserver.api." + n.substring(0, n.length() - 6))
                        .getDeclaredConstructor().newInstance();
                http.createContext("/" + h.area() + "/", h);
            }
        }
        http.start();
    }

    /** Starts the server once per JVM and returns it. */
    public static synchronized StubServer start() {
        if (running == null) {
            try {
                running = new StubServer();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        return running;
    }

    /** Base URL, ending with a slash. */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }
}
