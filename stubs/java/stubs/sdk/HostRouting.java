/*
 * Stand-in for the network between the program and the SDK's fixed hosts (the host's part, not
 * the program's): one URL.setURLStreamHandlerFactory for the JVM that sends every http/https URL
 * the program opens to the SDK backend stand-in on 127.0.0.1, keeping the path and query.
 * Loopback URLs (the game's login_url) go to their own port unchanged. install() may be called
 * any number of times, from any class loader; the last port given wins.
 */
package stubs.sdk;

import java.io.IOException;
import java.net.Proxy;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;

public final class HostRouting {

    private static final String PORT = "stubs.sdk.port";

    private HostRouting() {
    }

    public static synchronized void install(int port) throws IOException {
        boolean first = System.getProperty(PORT) == null;
        System.setProperty(PORT, String.valueOf(port));
        if (!first) {
            return;
        }
        final URL base = new URL("http://127.0.0.1/");
        URL.setURLStreamHandlerFactory(protocol -> !"http".equals(protocol) && !"https".equals(protocol) ? null
                : new URLStreamHandler() {
                    @Override
                    protected URLConnection openConnection(URL u) throws IOException {
                        String host = u.getHost();
                        boolean loopback = host.equals("127.0.0.1") || host.equals("localhost");
                        String target = loopback ? u.toString().replaceFirst("^https:", "http:")
                                : "http://127.0.0.1:" + System.getProperty(PORT) + u.getFile();
                        return new URL(base, target).openConnection(Proxy.NO_PROXY);
                    }
                });
    }
}
