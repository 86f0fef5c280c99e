/*
 * Tests PageConnection against the live device server for its header parsing, and against fixed
 * text for its line, header and body rules.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.net.URL;
import org.junit.Test;

public class PageConnectionTest {

    static PageConnection reading(String text) throws Exception {
        // This URL is never contacted: connected and input are preset, so reads come from the
        // given text.
        return new PageConnection(new URL("http://127.0.0.2"), "/") {
            {
                connected = true;
                input = new ByteArrayInputStream(text.getBytes());
            }
        };
    }

    @Test
    public void headersComeFromTheDevicesReply() throws Exception {
        // With no pairs, device only makes sure the server is running.
        AppletHost.device();
        PageConnection c = new PageConnection(new URL("http://127.0.0.1"), "/unsecure/embedded/get?version");
        assertTrue(c.getHeaderField(0), c.getHeaderField(0).matches("HTTP/1\\.\\d 200 .*"));
        // Header 0 is the status line and has no name.
        assertNull(c.getHeaderFieldKey(0));
        // Header names are looked up regardless of case, and are returned in lower case.
        assertEquals("text/html", c.getHeaderField("CONTENT-type"));
        assertEquals(c.getHeaderFieldKey(1).toLowerCase(), c.getHeaderFieldKey(1));
        // An index past the last header gives null for both the value and the name.
        assertNull(c.getHeaderField(99));
        assertNull(c.getHeaderFieldKey(99));

        c = new PageConnection(new URL("http://127.0.0.1"), "/unsecure/embedded/get?version");
        // Writing the request yourself before reading must still give a 200 reply.
        c.getOutputStream().write("GET /unsecure/embedded/get?version HTTP/1.0\r\n\r\n".getBytes());
        assertTrue(c.getHeaderField(0).matches("HTTP/1\\.\\d 200 .*"));
    }

    @Test
    public void linesHeadersAndBodiesFollowTheirRules() throws Exception {
        InputStream in = new ByteArrayInputStream("a\rb\r\ncd".getBytes());
        // A lone "\r" is dropped and does not end the line, so "a\rb" reads as "ab"; "\r\n" ends
        // it, and the end of the stream gives "".
        assertEquals("ab", PageConnection.readLine(in));
        assertEquals("cd", PageConnection.readLine(in));
        assertEquals("", PageConnection.readLine(in));

        assertEquals("content-type", PageConnection.headerName("Content-Type: text/html"));
        assertEquals("text/html", PageConnection.headerValue("Content-Type: text/html"));
        assertNull(PageConnection.headerName("HTTP/1.1 200 OK"));
        assertEquals("HTTP/1.1 200 OK", PageConnection.headerValue("HTTP/1.1 200 OK"));

        // Text before <HTML> is dropped from the content.
        assertEquals("<HTML><BODY>x</BODY></HTML>", reading("junk<HTML><BODY>x</BODY></HTML>").getContent());
        // The body is the text between the BODY tag, which may carry attributes, and </BODY>;
        // without a BODY tag, getBody gives null.
        assertEquals("x", reading("<HTML><BODY bgcolor=white>x</BODY></HTML>").getBody());
        assertNull(reading("<HTML>x</HTML>").getBody());
    }
}
