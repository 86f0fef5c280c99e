/*
 * Serves one object per applet as both its AppletStub and its AppletContext. getAppletContext
 * returns the object itself, so host(applet) gets back the base URL, the parameters and the last
 * status the applet showed. Static helpers start the device server once per JVM, on a temporary
 * copy of stubs/etgdevice/etg.properties, and edit that file between calls. beside, find and press
 * walk the applet's direct AWT children to read fields and click buttons.
 */
package unnamed;

import etgdevice.EtgDevice;
import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Button;
import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Label;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Properties;

/**
 * The host's part for the tests: an AppletStub and an AppletContext that keeps the last status,
 * and the device stand-in, started once on a copy of its sample state.
 */
public class AppletHost implements AppletStub, AppletContext {

    public static final String DEVICE = "http://127.0.0.1/";
    /**
     * No server is started on this address by these tests; applets pointed here get a connection
     * failure.
     */
    public static final String NO_DEVICE = "http://127.0.0.2/";
    /**
     * Null until the first device call creates it; state() relies on device having run first.
     */
    private static File state;

    public URL base;
    public Properties params = new Properties();
    /**
     * Volatile so that a status set on another thread is seen by the test thread that reads it.
     */
    public volatile String status;

    /** Sets page.key, value pairs in the device's state file, starting the device first. */
    public static void device(String... keyValues) throws Exception {
        // Only the first call copies the sample state and starts the server; later calls just edit
        // the file.
        if (state == null) {
            state = File.createTempFile("etg", ".properties");
            Files.copy(Paths.get("stubs/etgdevice/etg.properties"), state.toPath(),
                    StandardCopyOption.REPLACE_EXISTING);
            EtgDevice.start(new File("target/etg.jar"), state);
        }
        // Reads the whole file, sets the pairs and writes it all back. The server reads the file
        // on each request, so the next request sees the change. keyValues must come in pairs.
        Properties p = EtgDevice.load(state);
        for (int i = 0; i < keyValues.length; i += 2) {
            p.setProperty(keyValues[i], keyValues[i + 1]);
        }
        EtgDevice.save(state, p);
    }

    public static String state(String key) throws Exception {
        return EtgDevice.load(state).getProperty(key);
    }

    /** Gives the applet this host, runs init and lays it out in a Frame. */
    public static <T extends Applet> T run(T applet, String base, String... params) throws Exception {
        AppletHost host = new AppletHost();
        host.base = new URL(base);
        for (int i = 0; i < params.length; i += 2) {
            host.params.setProperty(params[i], params[i + 1]);
        }
        // The stub must be set before init, because init may already ask for the base URL or
        // parameters.
        applet.setStub(host);
        Frame frame = new Frame();
        // The applet is added to the Frame before init so it has a parent; pack lays it out
        // without showing the window.
        frame.add(applet);
        applet.init();
        frame.pack();
        // Applet.start is never called here; tests that need the timer call start themselves.
        return applet;
    }

    public static AppletHost host(Applet applet) {
        return (AppletHost) applet.getAppletContext();
    }

    /** The text of the field placed right of the label, on the same grid row. */
    public static String beside(Container c, String label) {
        // The container must use GridBagLayout, or this cast throws.
        GridBagLayout layout = (GridBagLayout) c.getLayout();
        for (Component l : c.getComponents()) {
            if (l instanceof Label && ((Label) l).getText().equals(label)) {
                GridBagConstraints at = layout.getConstraints(l);
                for (Component f : c.getComponents()) {
                    GridBagConstraints g = layout.getConstraints(f);
                    // The field starts where the label ends: a label at gridx 0 with gridwidth 2
                    // pairs with the field at gridx 2 in the same row.
                    if (f instanceof TextField && g.gridy == at.gridy && g.gridx == at.gridx + at.gridwidth) {
                        return ((TextField) f).getText();
                    }
                }
            }
        }
        throw new AssertionError("no field beside " + label);
    }

    /**
     * Returns the first direct child of the type whose text matches, or null. type should be
     * Button or Label, since any other match is cast to Label.
     */
    public static <T extends Component> T find(Container c, Class<T> type, String text) {
        for (Component k : c.getComponents()) {
            if (type.isInstance(k) && (k instanceof Button ? ((Button) k).getLabel()
                    : ((Label) k).getText()).equals(text)) {
                return type.cast(k);
            }
        }
        return null;
    }

    /** Clicks the button as AWT delivers it: to its listeners, else as an old-style action. */
    public static void press(Container c, String label) {
        // An unknown label gives null here, and the dispatch then fails with a
        // NullPointerException.
        Button b = find(c, Button.class, label);
        // dispatchEvent runs on the calling thread, so dialogs and counts are already updated when
        // press returns.
        b.dispatchEvent(new ActionEvent(b, ActionEvent.ACTION_PERFORMED, label));
    }

    public boolean isActive() {
        return true;
    }

    public URL getDocumentBase() {
        return base;
    }

    public URL getCodeBase() {
        // The code base is the same URL as the document base, so the applet's requests go to
        // whichever base the test set.
        return base;
    }

    public String getParameter(String name) {
        return params.getProperty(name);
    }

    public AppletContext getAppletContext() {
        return this;
    }

    public void appletResize(int width, int height) {
    }

    public void showStatus(String status) {
        this.status = status;
    }

    /**
     * None of the media, applet lookup, document or stream calls is backed; they return null or
     * empty, or do nothing.
     */
    public AudioClip getAudioClip(URL url) {
        return null;
    }

    public Image getImage(URL url) {
        return null;
    }

    public Applet getApplet(String name) {
        return null;
    }

    public Enumeration<Applet> getApplets() {
        return Collections.emptyEnumeration();
    }

    public void showDocument(URL url) {
    }

    public void showDocument(URL url, String target) {
    }

    public void setStream(String key, InputStream stream) {
    }

    public InputStream getStream(String key) {
        return null;
    }

    public Iterator<String> getStreamKeys() {
        return Collections.emptyIterator();
    }
}
