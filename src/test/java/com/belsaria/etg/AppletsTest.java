package com.belsaria.etg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static unnamed.AppletHost.DEVICE;
import static unnamed.AppletHost.beside;
import static unnamed.AppletHost.device;
import static unnamed.AppletHost.press;
import static unnamed.AppletHost.run;

import java.awt.Button;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Container;
import java.awt.Label;
import java.net.URL;
import org.junit.Test;
import unnamed.AppletHost;

/** Each applet against the device stand-in, its figures set through the state file. */
public class AppletsTest {

    /** Sets each page.key to a value of its own, checks it beside its label, then resets. */
    static void showsAndResets(Container applet, String page, String[] labels, String[] keys, int kept)
            throws Exception {
        // Expects setEach to have run on the same keys, so label i shows 100+i before any reset.
        for (int i = 0; i < keys.length; i++) {
            assertEquals(labels[i], String.valueOf(100 + i), beside(applet, labels[i]));
        }
        // No refresh follows the press, so the applet itself must redisplay its figures after a
        // reset.
        press(applet, "Reset counters");
        for (int i = 0; i < keys.length; i++) {
            // The first kept keys survive the reset and all later ones read "0". For example, with
            // kept 2 on the Ethernet page, IP and MAC stay "100" and "101", while ".RCVINTER"
            // turns "0". Each caller therefore lists its kept keys first.
            assertEquals(labels[i], i < kept ? String.valueOf(100 + i) : "0", beside(applet, labels[i]));
            assertEquals(i < kept ? String.valueOf(100 + i) : "0", AppletHost.state(page + "." + keys[i]));
        }
    }

    /**
     * Writes page.key = 100+i for each key, e.g. statppp.Status=100 and statppp.IP_Remote=101.
     */
    static void setEach(String page, String[] keys) throws Exception {
        for (int i = 0; i < keys.length; i++) {
            device(page + "." + keys[i], String.valueOf(100 + i));
        }
    }

    @Test
    public void versionLabelShowsTheDeviceVersion() throws Exception {
        // The server answers the version page with the bare value, with no "Version:" prefix, so
        // the "Version: " text comes from the applet's label.
        device("version.Version", "3.0.7");
        EtzVersion v = run(new EtzVersion(), DEVICE);
        assertNotNull(AppletHost.find(v, Label.class, "Version: 3.0.7"));
    }

    @Test
    public void emailStatShowsAndResetsTheMailCounters() throws Exception {
        String[] keys = {"Mail_OK", "Mail_KO", "Mail_SMTP_KO", "NbReq", "NbReq_OK", "NbReq_KO", "Presents"};
        // beside matches label texts exactly, so the spacing inside "EMail send error :      cnx "
        // must stay as the applet writes it.
        String[] labels = {"EMail send OK :", "EMail send error :      cnx ", "smtp ", "Request send :",
            "Request received OK :", "Request received error :", "Alarms in error :"};
        setEach("statemail", keys);
        // Status is not in keys, so setEach leaves it alone; it is set here to 1, then 2, to check
        // two codes.
        device("statemail.Status", "1");
        EmailStat e = run(new EmailStat(), DEVICE);
        assertEquals("IDLE", beside(e, "Status :"));
        device("statemail.Status", "2");
        e.refresh();
        assertEquals("OPERATIONAL", beside(e, "Status :"));
        showsAndResets(e, "statemail", labels, keys, 0);
    }

    @Test
    public void emailTestSendsTheChosenAlarm() throws Exception {
        // The server raises statemail.Mail_OK by one on each Test action, so 5 becomes 6 after one
        // press that reaches it.
        device("confalarm.NbrAlarms", "3", "confalarm.Enable", "0", "statemail.Mail_OK", "5");
        EmailTest t = run(new EmailTest(), DEVICE);
        // Expects the alarm Choice to be the applet's second component, since it is fetched by
        // index and not by text.
        Choice alarms = (Choice) t.getComponent(1);
        assertEquals(3, alarms.getItemCount());
        assertEquals("alarm3", alarms.getItem(2));
        alarms.select("alarm2");
        press(t, "Test");
        assertEquals("6", AppletHost.state("statemail.Mail_OK"));
        assertTrue(t.messageDialog.isVisible());
        assertNotNull(AppletHost.find(t.messageDialog, Label.class, "EMail alarm 2 sent"));
        t.messageDialog.dispose();

        // The base changes on the applet that is already running, so the press must read the
        // host's base again and fail against the address with no server.
        AppletHost.host(t).base = new URL(AppletHost.NO_DEVICE);
        press(t, "Test");
        assertTrue(t.messageDialog.isVisible());
        // The count stays at 6 because the failed request never reached the server.
        assertEquals("6", AppletHost.state("statemail.Mail_OK"));
        assertNotNull(AppletHost.find(t.messageDialog, Label.class, "EMail alarm 2 not sent : Connection refused"));
        t.messageDialog.dispose();

        device("confalarm.NbrAlarms", "0");
        // A fresh applet is needed because the alarm count is read at init; with 0 alarms the Test
        // button is hidden.
        t = run(new EmailTest(), DEVICE);
        assertFalse(AppletHost.find(t, Button.class, "Test").isVisible());
        assertNotNull(AppletHost.find(t, Label.class, "No alarms configured"));
    }

    @Test
    public void ethernetStatShowsAndResetsItsCounters() throws Exception {
        String[] keys = {"IP", "MAC", ".RCVINTER", "XMTINTER", "XMTTIMEOUT", "COLERR", "MISSPACKET", "MEMERR",
            "RESTART", "RFRAMEERR", "ROVERFLOWERR", "RCRCERR", "RBUFFERERR", "TBUFFERERR", "TSILOUNDERFLOW",
            "TLATECOLLISION", "TLOSTCARRIER", "TRETRYCOUNT"};
        String[] labels = {"IP Address :", "Mac Address :", "Received Packets :", "Sent Packets :",
            "Transmit Timeout Errors :", "Collision :", "Missed Packet Errors :", "Memory Errors :", "Restart :",
            "Alignment Errors :", "Overflow Errors :", "FCS Errors :", "Receive Buffer Errors:",
            "Transmit Buffer Errors :", "Silo Underflow :", "Late Collisions :", "Carrier Sense Errors :",
            "Transmit Retries :"};
        setEach("statethernet", keys);
        // kept is 2 because IP and MAC are the only keys here on the server's KEPT list.
        showsAndResets(run(new EthernetStat(), DEVICE), "statethernet", labels, keys, 2);
    }

    @Test
    public void modemStatShowsAndResetsItsCounters() throws Exception {
        String[] keys = {"Status", "IP_Remote", "IP_Local", "IP_Address", "Open_OK", "Open_KO", "Close_OK",
            "Close_KO"};
        String[] labels = {"Status :", "IP Remote Address :", "IP Local Address :", "IP Address opened :",
            "Open Connection OK :", "Open Connection Error :", "Close Connection OK :",
            "Close Connection Error :"};
        setEach("statppp", keys);
        // kept is 4: Status and the three IP address keys are kept by the server.
        showsAndResets(run(new ModemStat(), DEVICE), "statppp", labels, keys, 4);
    }

    @Test
    public void unitelwayStatDerivesRatesAndSums() throws Exception {
        device("statunitelway.SENDACK", "1000", "statunitelway.RECVACK", "2000",
                "statunitelway.RECVERRBCC", "3", "statunitelway.RECVTIMEOUT", "4");
        UnitelwayStat u = run(new UnitelwayStat(), DEVICE);
        // Expects RECVERRBCC plus RECVTIMEOUT: 3 + 4 = 7.
        assertEquals("7", beside(u, "Received and not acknowledged:"));
        device("statunitelway.SENDACK", "1050", "statunitelway.RECVACK", "2025");
        u.refresh();
        // Between two reads, SENDACK rises by 50 and RECVACK by 25; the test expects these to show
        // as 10 and 5 per second.
        assertEquals("10", beside(u, "Messages sent and acknowledged per sec."));
        assertEquals("5", beside(u, "Messages received and aknowledged per sec."));

        press(u, "Reset counters");
        // After a reset, the previous counts that the rates are taken from must be zero, along
        // with the server's counters.
        assertEquals(0, u.lastSendAck);
        assertEquals(0, u.lastRecvAck);
        assertEquals("0", beside(u, "Received and not acknowledged:"));

        // A count that is not a number must blank the fields and leave a "Can't parse" status,
        // rather than keep the old figures.
        device("statunitelway.SENDACK", "many");
        u.refresh();
        // SLAVE is never set here, so this field is also expected to be empty.
        assertEquals("", beside(u, "ETG slave addresses"));
        assertEquals("", beside(u, "Received and not acknowledged:"));
        assertTrue(AppletHost.host(u).status.startsWith("Can't parse"));
    }

    @Test
    public void fdrStatShowsStatesAndHighlights() throws Exception {
        device("statfdr.IsFdrActivated", "0", "statfdr.IsFdrStarted", "0", "statfdr.Error", "1083",
                "statfdr.DhcpTries", "4", "statfdr.LastReplicationStatus", "1");
        FdrStat f = run(new FdrStat(), DEVICE);
        assertEquals("Stopped", beside(f, "Status:"));
        // A LastReplicationStatus of 1 is expected to read "Yes".
        assertEquals("Yes", beside(f, "Parameters saved on the server:"));
        assertEquals("4", beside(f, "Dhcp Tries:"));
        assertEquals("DHCP bind error", f.error.getText());
        // A stopped FDR shows its started field in the applet's disableColor; once started, it
        // turns white.
        assertEquals(f.disableColor, f.fdrStarted.getBackground());

        device("statfdr.IsFdrStarted", "1");
        f.refresh();
        // "Operationnal" is spelled as the applet writes it.
        assertEquals("Operationnal", beside(f, "Status:"));
        assertEquals(Color.white, f.fdrStarted.getBackground());
    }
}
