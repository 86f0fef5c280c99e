/*
 * Checks ConfigApplet through a minimal subclass: how parseField walks one string field by field,
 * and the Apply sequence of confirm dialog, password dialog, then apply.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

public class ConfigAppletTest {

    /** A configuration applet, as a caller would write one. */
    public static class Form extends ConfigApplet {
        /**
         * Decides what checkInput returns, so a test can make Apply reject the input.
         */
        boolean valid = true;
        String applied;

        public void init() {
            super.init();
            // The Apply button is added as a direct child so that AppletHost.press can find it.
            add(applyButton);
        }

        public boolean checkInput() {
            return valid;
        }

        public void apply() {
            // Records the password ConfigApplet passes on, which the test compares with what was
            // typed.
            applied = password;
        }

        public void reset() {
        }
    }

    @Test
    public void parseFieldReadsASequenceOfFields() {
        Form f = new Form();
        // Repeated calls with the same arguments return successive fields, so the applet keeps a
        // position between calls. A call with "=" starts on a new string.
        assertEquals("", f.parseField("a=1;2;3", "=", 0));
        assertEquals("1", f.parseField("a=1;2;3", ";", 1));
        assertEquals("2", f.parseField("a=1;2;3", ";", 1));
        assertEquals("3", f.parseField("a=1;2;3", ";", 2));

        f.parseField("a=;;3", "=", 0);
        // Empty fields between separators come back as "", and a read past the last field gives
        // "0".
        assertEquals("", f.parseField("a=;;3", ";", 1));
        assertEquals("", f.parseField("a=;;3", ";", 1));
        assertEquals("3", f.parseField("a=;;3", ";", 2));
        assertEquals("0", f.parseField("a=;;3", ";", 3));

        f.parseField("n=42;x", "=", 0);
        assertEquals(42, f.parseIntField("n=42;x", ";", 1));
        try {
            // "x" is not a number, so parseIntField is expected to throw NumberFormatException.
            f.parseIntField("n=42;x", ";", 2);
            fail("a non-numeric field parsed");
        } catch (NumberFormatException expected) {
        }
    }

    @Test
    public void applyConfirmsAsksThePasswordAndApplies() throws Exception {
        // NO_DEVICE is enough here, since the Form's apply only stores the password.
        Form f = AppletHost.run(new Form(), AppletHost.NO_DEVICE);
        AppletHost.press(f, "Apply");
        assertTrue(f.confirmDialog.isVisible());
        AppletHost.press(f.confirmDialog, "OK");
        assertTrue(f.passwordDialog.isVisible());
        f.passwordDialog.passwordField.setText("secret");
        AppletHost.press(f.passwordDialog, "OK");
        assertEquals("secret", f.applied);
        // shown counts the open dialogs: 1 while the confirm dialog is up, and 0 once the sequence
        // ends or is cancelled.
        assertEquals(0, f.shown);

        AppletHost.press(f, "Apply");
        assertEquals(1, f.shown);
        AppletHost.press(f.confirmDialog, "Cancel");
        assertEquals(0, f.shown);
        assertFalse(f.confirmDialog.isVisible());

        f.valid = false;
        // With invalid input, Apply shows a message instead of asking for confirmation.
        AppletHost.press(f, "Apply");
        assertTrue(f.messageDialog.isVisible());
        assertFalse(f.confirmDialog.isVisible());
        f.messageDialog.dispose();
    }
}
