/*
 * Stand-in for the ETG device, which is not rebuilt here: a plain HTTP server on 127.0.0.1 port 80
 * that answers the applets' get and reset requests from a properties file (page.key=value), read
 * on each request and written back by reset and test, and that serves the applets' JNLP
 * descriptors and jar to IcedTea-Web's javaws. Start: java stubs/etgdevice/EtgDevice.java <jar>
 * <state file>.
 */
package etgdevice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public class EtgDevice {

    /** Each page's keys, in the order the applets read them. */
    static final Map<String, String> PAGES = new HashMap<>();
    static {
        PAGES.put("version", "Version");
        PAGES.put("statemail", "Status Mail_OK Mail_KO Mail_SMTP_KO NbReq NbReq_OK NbReq_KO Presents");
        PAGES.put("confalarm", "NbrAlarms Enable");
        PAGES.put("statethernet", "IP MAC .RCVINTER XMTINTER XMTTIMEOUT COLERR MISSPACKET MEMERR"
                + " RESTART RFRAMEERR ROVERFLOWERR RCRCERR RBUFFERERR TBUFFERERR TSILOUNDERFLOW"
                + " TLATECOLLISION TLOSTCARRIER TRETRYCOUNT RBUSY RALLEVENTS MARKER");
        PAGES.put("statppp", "Status IP_Remote IP_Local IP_Address Open_OK Open_KO Close_OK Close_KO");
        PAGES.put("statunitelway", "SLAVE SENDACK SENDNACK NBACK SENDTIMEOUT RECVACK RECVNACK"
                + " RECVERRBCC RECVTIMEOUT");
        PAGES.put("statfdr", "UserBackupCount UserRestoreCount AutoBackupCount ReceiveTimeoutCount"
                + " SendTimoutCount CheckCount LastReplicationStatus FtpBackupRestoreErrors"
                + " FtpFileAccessErrors FtpNotResponding ParamFileNotSaved ParamCheckNOK NoParamFile"
                + " DhcpNotResponding RoleName IsFdrActivated IsFdrStarted IsFdrIPOk IsFdrDhcpOK"
                + " IsFdrInitializeOK GetFdrBootRestore Phase Error DhcpTries");
    }

    /** Addresses, names, status words and states, which a reset leaves as they are. */
    static final List<String> KEPT = Arrays.asList(("Version Status IP MAC MARKER IP_Remote IP_Local"
            + " IP_Address SLAVE LastReplicationStatus RoleName IsFdrActivated IsFdrStarted IsFdrIPOk"
            + " IsFdrDhcpOK IsFdrInitializeOK GetFdrBootRestore Phase Error DhcpTries").split(" "));

    public static void main(String[] args) throws IOException {
        start(new File(args[0]), new File(args[1]));
        System.out.println("ETG device stand-in on http://127.0.0.1/");
    }

    public static HttpServer start(File jar, File state) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        server.createContext("/unsecure/embedded/get", ex -> {
            String page = page(ex);
            Properties p = load(state);
            StringBuilder text = new StringBuilder();
            for (String key : keys(page)) {
                text.append(page.equals("version") ? "" : key + ":");
                text.append(p.getProperty(page + "." + key, ""));
            }
            reply(ex, "text/html", ("<HTML><BODY>" + text + "</BODY></HTML>").getBytes(StandardCharsets.ISO_8859_1));
        });
        server.createContext("/unsecure/embedded/reset", ex -> {
            String page = page(ex);
            String query = ex.getRequestURI().getRawQuery();
            String action = query.substring(query.indexOf("Action=") + 7);
            Properties p = load(state);
            if (action.startsWith("Test")) {
                System.out.println("Test e-mail sent for alarm " + action.substring(4));
                String sent = page + ".Mail_OK";
                p.setProperty(sent, String.valueOf(Integer.parseInt(p.getProperty(sent, "0")) + 1));
            } else {
                for (String key : keys(page)) {
                    if (!KEPT.contains(key)) {
                        p.setProperty(page + "." + key, "0");
                    }
                }
            }
            save(state, p);
            reply(ex, "text/html", "<HTML><BODY>OK</BODY></HTML>".getBytes(StandardCharsets.ISO_8859_1));
        });
        server.createContext("/", ex -> {
            String path = ex.getRequestURI().getPath();
            if (path.equals("/etg.jar")) {
                reply(ex, "application/java-archive", Files.readAllBytes(jar.toPath()));
            } else if (path.endsWith(".jnlp")) {
                reply(ex, "application/x-java-jnlp-file", jnlp(path.substring(1, path.length() - 5),
                        ex.getRequestURI().getRawQuery()).getBytes(StandardCharsets.UTF_8));
            } else {
                ex.sendResponseHeaders(404, -1);
                ex.close();
            }
        });
        server.start();
        return server;
    }

    static String[] keys(String page) {
        return PAGES.containsKey(page) ? PAGES.get(page).split(" ") : new String[0];
    }

    /** The page is the query up to its first '?' or '&'. */
    static String page(HttpExchange ex) {
        return ex.getRequestURI().getRawQuery().split("[?&]")[0];
    }

    public static Properties load(File state) throws IOException {
        Properties p = new Properties();
        try (InputStream in = new FileInputStream(state)) {
            p.load(in);
        }
        return p;
    }

    public static void save(File state, Properties p) throws IOException {
        try (OutputStream out = new FileOutputStream(state)) {
            p.store(out, "ETG device stand-in state");
        }
    }

    static String jnlp(String applet, String query) {
        StringBuilder params = new StringBuilder();
        if (query != null) {
            for (String pair : query.split("&")) {
                String[] nv = URLDecoder.decode(pair, StandardCharsets.UTF_8).split("=", 2);
                params.append("    <param name=\"" + nv[0] + "\" value=\"" + (nv.length > 1 ? nv[1] : "") + "\"/>\n");
            }
        }
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
                + "<jnlp spec=\"1.0+\" codebase=\"http://127.0.0.1/\">\n"
                + "  <information><title>" + applet + "</title><vendor>ETG device stand-in</vendor></information>\n"
                + "  <resources><jar href=\"etg.jar\" main=\"true\"/></resources>\n"
                + "  <applet-desc name=\"" + applet + "\" main-class=\"com.belsaria.etg." + applet
                + "\" width=\"760\" height=\"720\">\n" + params + "  </applet-desc>\n</jnlp>\n";
    }

    static void reply(HttpExchange ex, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, ex.getRequestMethod().equals("HEAD") ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
