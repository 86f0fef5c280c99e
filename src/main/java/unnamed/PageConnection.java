/*
 * HttpURLConnection subclass that fetches a page as text and reads the response headers by hand.
 * The body comes from a stream opened on the URL string with path appended. readAll reads it byte
 * by byte, getContent trims it to the HTML, and getBody trims it to the body markup. Headers come
 * from a separate raw socket: readHeaders sends an HTTP/1.0 GET once, then stores each line in
 * order in headerLines and, by lowercase name, in headers until the blank line. connect sets and
 * disconnect clears the shared connected flag and input stream.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.net.URL;
import java.util.Hashtable;
import java.util.Vector;

public class PageConnection extends HttpURLConnection {

    /**
     * Appended to the URL's text on connect and to its file part in the header request. The
     * one-argument constructor uses "/".
     */
    public String path;
    public Socket socket;
    public InputStream input;
    public Hashtable headers = new Hashtable();
    public Vector headerLines = new Vector();
    public boolean headersRead = false;

    public PageConnection(URL u, String path) {
        super(u);
        this.path = path;
    }

    public PageConnection(URL u) {
        super(u);
        this.path = "/";
        this.connected = false;
    }

    public URL getUrl() {
        return url;
    }

    public String getPath() {
        return path;
    }

    public void connect() throws IOException {
        if (connected) {
            return;
        }
        input = (new URL(getUrl() + getPath())).openStream();
        connected = true;
    }

    public void disconnect() {
        // A failed close is ignored. The stream is dropped either way, and connected is cleared so
        // the next read reconnects.
        if (input != null) {
            try {
                input.close();
            } catch (IOException ex) {
            }
            input = null;
        }
        connected = false;
    }

    public Object readAll() throws IOException {
        InputStream is = getInputStream();
        StringBuffer buf = new StringBuffer();
        int ret;
        try {
            // Each byte becomes one char, so a multi-byte character turns into several chars.
            while ((ret = is.read()) >= 0) {
                buf.append((char) ret);
            }
        } finally {
            // The finally block disconnects even when reading fails, so every readAll uses up the
            // connection.
            disconnect();
        }
        return buf.toString();
    }

    public Object getContent() throws IOException {
        String s = readAll().toString();
        if (s != null) {
            // The search is case-sensitive. Without an exact "<HTML>", the whole text is returned.
            int n = s.indexOf("<HTML>");
            if (n < 0) {
                n = 0;
            }
            return s.substring(n);

        }
        new IOException("getContent Exception : No response from the server");
        return null;
    }

    public String getBody() throws IOException {
        String content = getContent().toString();
        if (content != null) {
            content.toUpperCase();
            // Example: "<HTML><BODY bgcolor=x>Hi</BODY></HTML>" puts i1 at the '>' closing the
            // body tag and returns "Hi". The searches are case-sensitive. If "<BODY" is absent, i
            // is -1 and the first '>' in the text is used.
            int i = content.indexOf("<BODY");
            int i1 = content.indexOf(">", i);
            int i2 = content.indexOf("</BODY>");
            // null is returned when either the closing bracket or "</BODY>" is missing.
            if ((i1 >= 0) && (i2 >= 0)) {
                return content.substring(i1 + 1, i2);
            }
            new IOException(
                    "getBody Exception : No tag <BODY> or </BODY> in the Web page"
                    );
            return null;
        }
        new IOException("getBody Exception : No content in the Web page");
        return null;
    }

    public boolean usingProxy() {
        return false;
    }

    public InputStream getInputStream() throws IOException {
        if (!connected) {
            connect();
        }
        return input;
    }

    public OutputStream getOutputStream() throws IOException {
        if (!connected) {
            connect();
        }
        if (socket == null) {
            // For a URL without an explicit port, getPort returns -1 and port 80 is used.
            socket = new Socket(url.getHost(), url.getPort() < 0 ? 80 : url.getPort());
        }
        return socket.getOutputStream();
    }

    public String getHeaderField(int i) {
        readHeaders();
        // Index 0 holds the status line, which has no colon. It comes back whole here and as a
        // null key from getHeaderFieldKey.
        if (i < headerLines.size()) {
            return headerValue((String) headerLines.elementAt(i));
        } else {
            return null;
        }
    }

    public String getHeaderField(String s) {
        readHeaders();
        // Lookup is case-insensitive because names are stored lowercase. A repeated header keeps
        // only its last value.
        return (String) headers.get(s.toLowerCase());
    }

    public String getHeaderFieldKey(int i) {
        readHeaders();
        if (i < headerLines.size()) {
            return headerName((String) headerLines.elementAt(i));
        } else {
            return null;
        }
    }

    public static String readLine(InputStream in) throws IOException {
        String s = "";
        // Reads up to a line feed or the end of the stream and drops carriage returns, so "Host:
        // x\r\n" yields "Host: x". A blank line and end of stream both yield "".
        int i = in.read();
        do {
            if (i < 0 || i == 10) {
                break;
            }
            if (i != 13) {
                s = s + (char) i;
            }
            i = in.read();
        } while (true);
        return s;
    }

    public static String headerName(String s) {
        if (s == null) {
            return null;
        }
        int i = s.indexOf(':');
        if (i >= 0) {
            // For example, "Content-Type: text/html" gives "content-type", and a line without a
            // colon gives null.
            return s.substring(0, i).toLowerCase();
        } else {
            return null;
        }
    }

    public static String headerValue(String s) {
        if (s == null) {
            return null;
        }
        int i = s.indexOf(':');
        if (i >= 0) {
            // Only the first colon splits, so "X: a:b" yields "a:b" after trimming.
            return s.substring(i + 1).trim();
        } else {
            return s;
        }
    }

    public void readHeaders() {
        if (headersRead) {
            return;
        }
        // The flag is set before the attempt, so a failed read is not retried and the header lists
        // keep whatever had been read.
        headersRead = true;
        try {
            connect();
            // The request goes out only when no socket exists yet. getOutputStream opens that
            // socket to the URL's host.
            if (socket == null) {
                getOutputStream().write(("GET " + url.getFile() + path + " HTTP/1.0\r\nHost: "
                        + url.getHost() + "\r\n\r\n").getBytes());
            }
            InputStream in = socket.getInputStream();
            do {
                String line = readLine(in);
                // An empty line ends the header block, and so does the end of the stream.
                if (line.length() != 0) {
                    headerLines.addElement(line);
                    String name = headerName(line);
                    if (name != null) {
                        headers.put(name, headerValue(line));
                    }
                } else {
                    return;
                }
            } while (true);
        } catch (IOException e) {
            // I/O errors are printed, not thrown, so callers see null or missing headers.
            e.printStackTrace();
        }
    }
}
