package com.belsaria.etg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.applet.Applet;
import java.awt.Color;
import java.awt.Label;
import java.awt.TextField;
import org.junit.Test;
import unnamed.AppletHost;

public class NoDeviceTest {

    @Test
    public void everyAppletStartsAndShowsItCannotRead() throws Exception {
        Applet[] stats = {new EtzVersion(), new EmailStat(), new EthernetStat(), new ModemStat(),
            new UnitelwayStat(), new FdrStat()};
        for (Applet a : stats) {
            AppletHost.run(a, AppletHost.NO_DEVICE);
            // The class name in the message shows which applet failed the check.
            assertTrue(a.getClass() + ": " + AppletHost.host(a).status,
                    AppletHost.host(a).status.startsWith("Can't read data"));
        }
        EmailTest t = AppletHost.run(new EmailTest(), AppletHost.NO_DEVICE);
        // With no device, EmailTest behaves as it does with zero alarms configured.
        assertNotNull(AppletHost.find(t, Label.class, "No alarms configured"));
    }

    @Test
    public void emailStatBlanksEveryValueOnFailure() throws Exception {
        EmailStat e = AppletHost.run(new EmailStat(), AppletHost.NO_DEVICE);
        TextField[] values = {e.mailOkCount, e.mailErrorCount, e.smtpErrorCount, e.requestCount,
            e.requestOkCount, e.requestErrorCount, e.presentsText};
        // Filling in "stale" first proves that a failed refresh clears each field, rather than
        // just leaving the fields empty.
        for (TextField f : values) {
            f.setText("stale");
        }
        e.refresh();
        assertEquals("INACTIVE", e.statusText.getText());
        for (TextField f : values) {
            assertEquals("", f.getText());
        }
    }

    @Test
    public void fdrStateTextsMapTheirValues() {
        // These helpers need no init or host, so a FdrStat that was never started is enough.
        FdrStat fdr = new FdrStat();
        TextField t = new TextField();
        fdr.setErrorText(t, 1083);
        assertEquals("DHCP bind error", t.getText());
        assertEquals(Color.red, t.getForeground());
        fdr.setErrorText(t, 51);
        assertEquals("Wrong msg receive", t.getText());
        fdr.setErrorText(t, 0);
        assertEquals("", t.getText());

        String[] state = {"Backup", "Restore", "Not done", "Not done"};
        int[] stateValues = {0, 1, 2, -1};
        for (int i = 0; i < state.length; i++) {
            // Expects 0 to give the second text, 1 the first, and any other value, including -1,
            // the third.
            fdr.setStateText(t, stateValues[i], "Restore", "Backup", "Not done");
            assertEquals(state[i], t.getText());
        }

        String[] range = {"below", "zero", "one", "more", "more"};
        int[] rangeValues = {-5, 0, 1, 2, 7};
        for (int i = 0; i < range.length; i++) {
            // Expects negative values to give the first text, 0 the second, 1 the third, and 2 or
            // more the fourth.
            fdr.setRangeText(t, rangeValues[i], "below", "zero", "one", "more");
            assertEquals(range[i], t.getText());
        }

        String[] count = {"s0", "s1", "default", "s2", "s2"};
        for (int i = 0; i < count.length; i++) {
            // Expects 0 to give the third text, 1 the first, 2 the fourth, and 3, 4 and -1 the
            // second.
            fdr.setCountText(t, i, "s1", "s2", "s0", "default");
            assertEquals(count[i], t.getText());
        }
        fdr.setCountText(t, -1, "s1", "s2", "s0", "default");
        assertEquals("s2", t.getText());
    }
}
