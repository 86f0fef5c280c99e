/*
 * Shows FDR state and diagnostic counters, read as text from the host that served the applet, and
 * lets the user clear those counters there. init creates the text fields and fills them through
 * refresh. It then lays out label and value pairs in a grid, with the inherited reset button below
 * them. updateStats reads one reply and walks its keys in a fixed order, writing each value into a
 * field either as plain text or through setStateText, setRangeText, setCountText or setErrorText,
 * which turn a number into a word. The highlighted flag is worked out during that walk, and
 * applyBackground then paints the status fields from it.
 */
package com.belsaria.etg;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.TextField;
import java.net.URL;

import unnamed.CounterApplet;
import unnamed.PageConnection;

public class FdrStat extends CounterApplet
{
    public Color okColor       = new Color(0, 150, 0);

    /**
     * Set from the IsFdrActivated and IsFdrStarted values in updateStats and read by applyBackground
     * to choose the field background.
     */
    public boolean highlighted = false;

    // TextFields
    public TextField userBackupCount, userRestoreCount, autoBackupCount, receiveTimeoutCount, sendTimeoutCount;
    public TextField checkCount, lastReplicationStatus, ftpBackupRestoreErrors, ftpFileAccessErrors;
    public TextField roleName, fdrActivated, fdrStarted, fdrIpOk, fdrDhcpOk, fdrInitializeOk;
    public TextField fdrBootRestore, phase, error, noParamFile, ftpNotResponding, paramCheckNok, paramFileNotSaved, dhcpNotResponding;
    public TextField dhcpTries;

    // Override Methods
    public void init()
    {
        // Init common base applet items
        super.init();

        // textFont, bgColor and textColor are inherited fields, read here only after super.init()
        // has run.
        setFont(this.textFont);
        setBackground(this.bgColor);
        setForeground(this.textColor);

        // Textfields
        userBackupCount = new TextField();
        userRestoreCount = new TextField();
        autoBackupCount = new TextField();
        receiveTimeoutCount = new TextField();
        sendTimeoutCount = new TextField();
        checkCount = new TextField();
        ftpBackupRestoreErrors = new TextField();
        ftpFileAccessErrors = new TextField();
        roleName = new TextField();
        fdrActivated = new TextField();
        fdrStarted = new TextField();
        fdrIpOk = new TextField();
        fdrDhcpOk = new TextField();
        fdrInitializeOk = new TextField();
        phase = new TextField();
        error = new TextField();
        fdrBootRestore = new TextField();
        noParamFile = new TextField();
        ftpNotResponding = new TextField();
        paramCheckNok = new TextField();
        paramFileNotSaved = new TextField();
        dhcpNotResponding = new TextField();
        lastReplicationStatus = new TextField();
        // All fields must exist before the refresh call below. updateStats sets text on each of
        // them, so a missing one would throw inside its parse try, show the parse error status and
        // leave every later field unset.
        dhcpTries = new TextField();
        // Get data from the ETG
        refresh();

        Label title;

        title = new Label("", Label.CENTER);
        title.setFont(titleFont);
        title.setForeground(this.titleColor);
        title = new Label("FDR State", Label.CENTER);
        title.setFont(titleFont);
        new Label("Device Name :");
        new Label("Fdr :");
        new Label("IP :");
        new Label("DHCP :");
        new Label("Phase :");
        new Label("Initialization :");
        Label statusLabel = new Label("Status:");
        new Label("Error :");
        new Label("1rst replication :");

        title = new Label("FDR Diagnostic", Label.CENTER);
        title.setFont(this.titleFont);

        new Label("Check :");
        Label dhcpTriesLabel = new Label("Dhcp Tries:");
        Label autoBackupsLabel = new Label("Automatic Backups:");
        new Label("Param. File Not Saved :");
        new Label("No Param. File found :");
        Label userBackupLabel = new Label("User Backup:");
        new Label("User Restore :");
        new Label("Dhcp not responding :");
        new Label("Receive Timeout Errors :");
        new Label("Send Timout Errors :");
        Label ftpConnectionLabel = new Label("Ftp Connection Errors:");
        Label ftpBackupRestoreLabel = new Label("Ftp Backup/Restore Errors:");
        new Label("Ftp File Access Errors :");
        Label paramsSavedLabel = new Label("Parameters saved on the server:");


        // Add items to panel
        GridBagConstraints  c = new GridBagConstraints();
        // The GridBagLayout is installed before any add call, so each component is placed by the
        // constraints passed with it.
        setLayout(new GridBagLayout());

        c.fill = GridBagConstraints.HORIZONTAL;
        c.insets = new Insets(5,5,5,5);


        // FDR Diagnostics
        c.anchor = GridBagConstraints.NORTHWEST;
        c.insets = new Insets(5,5,5,5);
        // Labels sit in column 0 and their values in column 1 of the same row. Rows run 4, 6, 8 up
        // to 16, stepping by two to match the 2 passed as each cell's height.
        setGridCell(c, 0, 4, 1,2, GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL);
        add(statusLabel, c);

        setGridCell(c, 0, 6, 1,2, GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL);
        add(paramsSavedLabel, c);

        setGridCell(c, 0, 8, 1,2, GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL);
        add(dhcpTriesLabel, c);

        setGridCell(c, 0, 10, 1,2, GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL);
        add(autoBackupsLabel, c);

        setGridCell(c, 0, 12, 1,2, GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL);
        add(userBackupLabel, c);

        setGridCell(c, 0, 14, 1,2, GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL);
        add(ftpConnectionLabel, c);

        setGridCell(c, 0 ,16 , 1,2, GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL);
        add(ftpBackupRestoreLabel, c);

        setGridCell(c, 1, 4, 1,2, GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL);
        // The Status row shows fdrStarted, not fdrActivated, so it displays the started word from
        // setStateText, such as Operationnal or Stopped.
        add(fdrStarted, c);

        setGridCell(c, 1, 6, 1,2, GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL);
        // This cell shows Yes or No from setStateText, while the other cells in this column show
        // counts copied as raw text.
        add(lastReplicationStatus, c);

        setGridCell(c, 1, 8, 1,2, GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL);
        add(dhcpTries, c);

        setGridCell(c, 1, 10, 1,2, GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL);
        add(autoBackupCount, c);

        setGridCell(c, 1, 12, 1,2, GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL);
        add(userBackupCount, c);

        setGridCell(c, 1, 14, 1,2, GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL);
        // The Ftp Connection Errors row shows ftpNotResponding, which updateStats fills from the
        // FtpNotResponding value.
        add(ftpNotResponding, c);

        setGridCell(c, 1, 16, 1,2, GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL);
        add(ftpBackupRestoreErrors, c);


        // Reset Button
        c.insets = new Insets(5,5,5,5);
        // The inherited resetCountersButton goes in column 1 on row 18, under the last pair.
        setGridCell(c, 1, 18, 1,2, GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL);
        add(resetCountersButton, c);

        // Initialize functions
        afterLayout();

        // validate lays out the grid now that every component has been added, and repaint draws it
        // with the values fetched earlier in init.
        validate();
        repaint();
    }
    public void refresh()
    {
        // Each refresh fetches and parses the whole reply again. Field text and the highlighted
        // flag are the only state carried between refreshes.
        updateStats();
    }
    public void reset()
    {
        // resetCounters ends with its own refresh when the request succeeds, so the cleared counts
        // show without another call.
        resetCounters();
    }
    // Other Methods
    public void setErrorText(TextField txt, int value)
    {
        // The text turns red for every value, including codes with no message. Codes are matched
        // exactly, so an unlisted value such as 0 or 1004 reaches the final else and empties the
        // field.
        txt.setForeground(Color.red);
        if (value == 1000)
        {
            txt.setText("Unable to open rolename file");
        }
        else if (value == 1001)
        {
            txt.setText("Rolename file error");
        }
        else if (value == 1002)
        {
            txt.setText("Rolename too short");
        }
        else if (value == 1003)
        {
            txt.setText("Rolename too long");
        }
        else if (value == 1081)
        {
            txt.setText("DHCP libinit error");
        }
        else if (value == 1082)
        {
            txt.setText("DHCP init error");
        }
        else if (value == 1083)
        {
            txt.setText("DHCP bind error");
        }
        else if (value == 1084)
        {
            txt.setText("DHCP get error");
        }
        else if (value == 1085)
        {
            txt.setText("DHCP hookdelete error");
        }
        else if (value == 1086)
        {
            txt.setText("DHCP shutdown error");
        }
        else if (value == 1087)
        {
            txt.setText("DHCP bad parameters");
        }
        else if (value == 1088)
        {
            txt.setText("DHCP parameters not uptodate");
        }
        else if (value == 1089)
        {
            txt.setText("Unable to reach DHCP server");
        }
        else if (value == 1050)
        {
            txt.setText("Unale to start fdr task");
        }
        else if (value == 1051)
        {
            txt.setText("Unale to create msgQ");
        }
        else if (value == 1052)
        {
            txt.setText("Unale to create watchdog");
        }
        else if (value == 1061)
        {
            txt.setText("Unable to open conf file");
        }
        else if (value == 1062)
        {
            txt.setText("TCP/IP Mask failed");
        }
        else if (value == 1063)
        {
            txt.setText("TCP/IP Addr failed");
        }
        else if (value == 1064)
        {
            txt.setText("TCP/IP Flag failed");
        }
        else if (value == 1065)
        {
            txt.setText("Unable to open datafile");
        }
        else if (value == 1066)
        {
            txt.setText("Data exceed buffer size");
        }
        else if (value == 1067)
        {
            txt.setText("TCP/IP Route failed");
        }
        else if (value == 11)
        {
            txt.setText("FTP file empty");
        }
        else if (value == 12)
        {
            txt.setText("FTP PB file access");
        }
        else if (value == 13)
        {
            txt.setText("FTP PB read");
        }
        else if (value == 14)
        {
            txt.setText("FTP PB write");
        }
        else if (value == 15)
        {
            txt.setText("FTP error");
        }
        else if (value == 21)
        {
            txt.setText("PB sending to host");
        }
        else if (value == 22)
        {
            txt.setText("PB receiving from host");
        }
        else if (value == 23)
        {
            txt.setText("Wrong Modbus format");
        }
        else if (value == 24)
        {
            txt.setText("Timeout error");
        }
        else if (value == 31)
        {
            txt.setText("File too small");
        }
        else if (value == 32)
        {
            txt.setText("Checksum error");
        }
        else if (value == 33)
        {
            txt.setText("Format file error");
        }
        else if (value == 34)
        {
            txt.setText("Info Modbus error");
        }
        else if (value == 41)
        {
            txt.setText("No conf file");
        }
        else if (value == 42)
        {
            txt.setText("Conf file too big");
        }
        else if (value == 43)
        {
            txt.setText("Conf file error");
        }
        else if (value == 51)
        {
            txt.setText("Wrong msg receive");
        }
	else
	{
		txt.setText("");
	}
    }
    public void setStateText(TextField txt, int value, String s1, String s0, String sdefault)
    {
        // Only 0 and 1 have their own text, and the 1-text comes first in the parameters. For
        // lastReplicationStatus, 1 shows Yes, 0 shows No, and any other value, negatives included,
        // gets sdefault. The three tests cover every int exactly once.
        if (value == 0)
        {
        txt.setText(s0);
        }
        if (value == 1)
        {
        txt.setText(s1);
        }
        if ( (value != 0) && (value != 1))
        {
            txt.setText(sdefault);
        }
        setForeground(textColor);
    }
    public void setRangeText(TextField txt, int value, String s0, String s1, String s2, String s3)
    {
        // The four tests split every int into exactly one case: below zero, zero, one, or above
        // one. For the phase field, -3 gives Starting..., 0 gives Waiting HIAL..., 1 gives Waiting
        // Restore..., and 4 gives Replication.
        if (value < 0)
        {
        txt.setText(s0);
        }
        if (value == 0)
        {
        txt.setText(s1);
        }
        if (value == 1)
        {
            txt.setText(s2);
        }
        if (value > 1)
        {
            txt.setText(s3);
        }
        setForeground(textColor);
    }
    public void setCountText(TextField txt, int value, String s1, String s2, String s0, String sdefault)
    {
        // 2 picks sdefault, 0 picks s0, 1 picks s1, and anything above 2 picks s2. No test matches
        // a negative value, so the field keeps the text it already had.
        if (value == 2)
        {
            txt.setText(sdefault);
        }
        if (value == 0)
        {
            txt.setText(s0);
        }
        if (value == 1)
        {
            txt.setText(s1);
        }
        if (value > 2)
        {
            txt.setText(s2);
        }
        setForeground(textColor);
    }

    /**
     * Empty here, so the call at the end of init, after all components are added and before
     * validate, does nothing unless a subclass overrides it.
     */
    public void afterLayout()
    {
    }
    /**
     * Gives every status field the same background: white while highlighted, otherwise disableColor,
     * with lightGray swapped for a mid grey (128,128,128).
     */
    public void applyBackground()
    {
        Color newback;

        // White marks an activated or started FDR. Otherwise the fields take the inherited
        // disableColor, or the mid grey in its place.
        if (highlighted)
        {
            newback = Color.white;
        }
        else
        {
            // The == test compares references, so only the Color.lightGray constant object itself
            // is swapped for grey, not an equal colour built elsewhere.
            if (disableColor == Color.lightGray)
            {
                newback = new Color(128,128,128);
            }
            else
            {
                newback = disableColor;
            }
        }
        // roleName and dhcpTries are not in this list, so they keep their default background.
        userRestoreCount.setBackground(newback);
        userBackupCount.setBackground(newback);
        autoBackupCount.setBackground(newback);
        receiveTimeoutCount.setBackground(newback);
        sendTimeoutCount.setBackground(newback);
        checkCount.setBackground(newback);
        lastReplicationStatus.setBackground(newback);
        ftpBackupRestoreErrors.setBackground(newback);
        ftpFileAccessErrors.setBackground(newback);
        fdrStarted.setBackground(newback);
        fdrIpOk.setBackground(newback);
        fdrDhcpOk.setBackground(newback);
        fdrInitializeOk.setBackground(newback);
        phase.setBackground(newback);
        error.setBackground(newback);
        fdrBootRestore.setBackground(newback);
        noParamFile.setBackground(newback);
        ftpNotResponding.setBackground(newback);
        paramCheckNok.setBackground(newback);
        paramFileNotSaved.setBackground(newback);
        dhcpNotResponding.setBackground(newback);
    }

    // Connect to the ETG and get it's TEXT data
    public void updateStats()
    {
        // result stays null if the fetch throws. Parsing is then skipped, and every field keeps
        // the text from the last successful refresh.
        String result = null;
        int value;
        try
        {
            PageConnection con;
            // The URL is built from the host of the applet's document base over HTTP, so the stats
            // come from the server the applet was loaded from.
            con = new PageConnection(
                                new URL("http://" + getDocumentBase().getHost()),
                                "/unsecure/embedded/get?statfdr");

            result = con.getBody();
        }
        catch(Exception e)
        {
            // A fetch failure only reports through the status bar and does not clear the fields.
            showStatus("Can't read data from ETG: " + e.getMessage());
            repaint();
        }
        if (result != null)
        {

        //parse the result and display meaningful data !!!
        {   try
            {
                // Moves the parser past the first key. Each keyed read then returns the text up to
                // its key, that is the previous key's value.
                parseField(result, "UserBackupCount:", 0);
                // Because each read continues from the previous key, the keys must be read in the
                // order they appear in the reply. This line stores the UserBackupCount value, and
                // each line after it shifts by one key in the same way.
                userBackupCount.setText(parseField(result, "UserRestoreCount:", 1));
                userRestoreCount.setText(parseField(result, "AutoBackupCount:", 1));
                autoBackupCount.setText(parseField(result, "ReceiveTimeoutCount:", 1));
                receiveTimeoutCount.setText(parseField(result, "SendTimoutCount:", 1));
                sendTimeoutCount.setText(parseField(result, "CheckCount:", 1));
                checkCount.setText(parseField(result, "LastReplicationStatus:", 1));
                // Unlike the counts above, the LastReplicationStatus value is read as an int and
                // turned into a word. 1 shows Yes, and 0 or any other number shows No.
                value = parseIntField(result, "FtpBackupRestoreErrors:", 1);
                setStateText(lastReplicationStatus, value, "Yes", "No", "No");
                ftpBackupRestoreErrors.setText(parseField(result, "FtpFileAccessErrors:", 1));
                ftpFileAccessErrors.setText(parseField(result, "FtpNotResponding:", 1));
                ftpNotResponding.setText(parseField(result, "ParamFileNotSaved:", 1));
                paramFileNotSaved.setText(parseField(result, "ParamCheckNOK:", 1));
                paramCheckNok.setText(parseField(result, "NoParamFile:", 1));
                noParamFile.setText(parseField(result, "DhcpNotResponding:", 1));
                dhcpNotResponding.setText(parseField(result, "RoleName:", 1));
                // roleName takes the RoleName text, which ends at the IsFdrActivated key.
                roleName.setText(parseField(result, "IsFdrActivated:", 1));
                // value here holds the IsFdrActivated reading.
                value = parseIntField(result, "IsFdrStarted:", 1);
                // An activated FDR turns the highlight on. The started check below can only turn it
                // on as well, never off.
                if  ((value== 1))
                {
                    highlighted = true;
                }
                else
                {
                    highlighted = false;
                }
                setStateText(fdrActivated, value, "Enable", "Disable", "Running");
                // value now holds the IsFdrStarted reading. With activated 0 and started 1, the
                // first test clears the flag and this one sets it again, so the fields turn white.
                value = parseIntField(result, "IsFdrIPOk:", 1);
                if  ((value== 1))
                {
                    highlighted = true;
                }
                // applyBackground runs only after both flags are read. If parsing throws before
                // this point, the backgrounds keep their previous colour.
                applyBackground();
                setStateText(fdrStarted, value, "Operationnal", "Stopped", "Error");
                // The IsFdrIPOk value fills fdrIpOk: 1 gives Configurated, 0 gives Not
                // configurated, and anything else gives State unknown.
                value = parseIntField(result, "IsFdrDhcpOK:", 1);
                {
                    setStateText(fdrIpOk, value, "Configurated", "Not configurated", "State unknown");
                }
                value = parseIntField(result, "IsFdrInitializeOK:", 1);
                // The IsFdrDhcpOK value fills fdrDhcpOk: 1 gives Successful, 0 Failed, 2 State
                // unknown, 3 or more BootP, and a negative value leaves the old text.
                setCountText(fdrDhcpOk, value, "Successful", "BootP", "Failed", "State unknown");
                value = parseIntField(result, "GetFdrBootRestore:", 1);
                // The IsFdrInitializeOK value fills fdrInitializeOk, and the GetFdrBootRestore
                // value on the next read fills fdrBootRestore.
                setStateText(fdrInitializeOk, value, "Successful", "Failed", "Running");
                value = parseIntField(result, "Phase:", 1);
                setStateText(fdrBootRestore, value, "Restore", "Backup", "Not done");
                value = parseIntField(result, "Error:", 1);
                // The Phase value is mapped by range, so every number above 1 shows Replication.
                setRangeText(phase, value, "Starting...", "Waiting HIAL...", "Waiting Restore...", "Replication");
                value = parseIntField(result, "DhcpTries:", 1);
                // The Error value is turned into a message in red, or an empty field for a code
                // setErrorText does not list.
                setErrorText(error, value);

                // dhcpTries takes the DhcpTries text that closes the reply.
                dhcpTries.setText(parseField(result, "", 2));

                // OK appears only when the whole walk succeeds. If any read or conversion throws,
                // the fields set before it keep their new values, the later ones keep old values,
                // and the status shows the parse error.
                showStatus("OK");
            }
            catch(Exception e)
            {
                showStatus("Can't parse data from received ETG : " + e.getMessage());
                repaint();
            }
        }
    }
}
    public void resetCounters()
    {
        // connect and disconnect send the request to the reset path without reading a body.
        // refresh then fetches the new values. On failure the status bar shows the error and no
        // refresh happens.
        try
        {
            PageConnection con;
            con = new PageConnection(
                                new URL("http://" + getDocumentBase().getHost()),
                                "/unsecure/embedded/reset?statfdr&Action=Reset");
            con.connect();
            con.disconnect();
            refresh();
        }
        catch(Exception e)
        {
            showStatus("Can't reset counters : " + e.getMessage());
            repaint();
            return;
        }
    }

}
