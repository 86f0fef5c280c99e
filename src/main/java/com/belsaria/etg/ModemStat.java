/*
 * Shows a connection status, three IP addresses, and success and error counts for opening and
 * closing connections, read as text from the host that served the applet, with a button to clear
 * those counts there. init creates eight text fields, fills them through refresh, then places each
 * beside its label in an eight-row grid. updateStats walks the reply keys in order into the
 * fields, and clears them all when fetching or parsing fails. resetCounters sends a reset request
 * and then refreshes.
 */
package com.belsaria.etg;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.TextField;
import java.net.URL;

import unnamed.CounterApplet;
import unnamed.PageConnection;

public class ModemStat extends CounterApplet
{
    public TextField statusText, remoteIpAddress, localIpAddress, ipAddress, openOk, openKo, closeOk, closeKo;

    // Override Methods
    public void init()
    {
        super.init();
        setFont(this.textFont);
        setBackground(this.bgColor);
        setForeground(this.textColor);

        statusText = new TextField();
        remoteIpAddress = new TextField();
        localIpAddress = new TextField();
        ipAddress = new TextField();
        openOk = new TextField();
        openKo = new TextField();
        closeOk = new TextField();
        closeKo = new TextField();
        // refresh runs once the eight fields exist, before the labels and layout, since
        // updateStats writes into those fields.
        refresh();
        Label ipOpenedLabel = new Label("IP Address opened :");
        Label openOkLabel = new Label("Open Connection OK :");
        Label openErrorLabel = new Label("Open Connection Error :");
        Label closeOkLabel = new Label("Close Connection OK :");
        Label closeErrorLabel = new Label("Close Connection Error :");
        Label statusLabel = new Label("Status :");
        Label remoteIpLabel = new Label("IP Remote Address :");
        Label localIpLabel = new Label("IP Local Address :");


        GridBagConstraints  c = new GridBagConstraints();
        setLayout(new GridBagLayout());

        c.fill = GridBagConstraints.HORIZONTAL;
        c.insets = new Insets(5,5,5,5);

        // Each label goes in column 0 and its value in column 1 of the same row. There is one row
        // per pair, from 0 for Status down to 7 for close errors.
        setGridCell(c, 0, 0, 1,1, GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL);
        add(statusLabel, c);

        setGridCell(c, 1, 0, 1,1, GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL);
        add(statusText, c);

        setGridCell(c, 0, 1, 1,1, GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL);
        add(remoteIpLabel, c);

        setGridCell(c, 1, 1, 1,1, GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL);
        add(remoteIpAddress, c);

        setGridCell(c, 0, 2, 1,1, GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL);
        add(localIpLabel, c);

        setGridCell(c, 1, 2, 1,1, GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL);
        add(localIpAddress, c);

        setGridCell(c, 0, 3, 1,1, GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL);
        add(ipOpenedLabel, c);

        setGridCell(c, 1, 3, 1,1, GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL);
        add(ipAddress, c);

        setGridCell(c, 0, 4, 1,1, GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL);
        add(openOkLabel, c);

        setGridCell(c, 1, 4, 1,1, GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL);
        add(openOk, c);


        setGridCell(c, 0, 5, 1,1, GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL);
        add(openErrorLabel, c);

        setGridCell(c, 1, 5, 1,1, GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL);
        add(openKo, c);

        setGridCell(c, 0, 6, 1,1, GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL);
        add(closeOkLabel, c);

        setGridCell(c, 1, 6, 1,1, GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL);
        add(closeOk, c);

        setGridCell(c, 0, 7, 1,1, GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL);
        add(closeErrorLabel, c);

        setGridCell(c, 1, 7, 1,1, GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL);
        add(closeKo, c);

        // The reset button spans two columns on row 8, under the last pair. The weight y 6 is
        // passed as a raw number.
        setGridCell(c, 1, 8, 2,1, GridBagConstraints.EAST, 6);
        add(resetCountersButton, c);

        validate();
        repaint();
    }
    public void refresh()
    {
        updateStats();
    }
    public void reset()
    {
        resetCounters();
    }

    // Other Methods
    public void updateStats()
    {
        // result stays null when the fetch throws, which skips the parse block.
        String  result = null;
        try
        {
            PageConnection con;
            con = new PageConnection(
                                new URL("http://" + getDocumentBase().getHost()),
                                "/unsecure/embedded/get?statppp");

            result = con.getBody();
        }
        catch(Exception e)
        {
	    // A fetch failure empties all eight fields, so no value from an earlier refresh stays on
	    // screen next to the error status.
	    statusText.setText("");
	    remoteIpAddress.setText("");
	    localIpAddress.setText("");
    	    ipAddress.setText("");
    	    openOk.setText("");
    	    openKo.setText("");
    	    closeOk.setText("");
    	    closeKo.setText("");
            showStatus("Can't read data from Toolkit: " + e.getMessage());
            repaint();
        }
        if (result != null)
        {

        //parse the result and display meaningful data !!!
        {   try
            {
                // Moves the parser past the first key. Each keyed read then returns the text up to
                // its key, that is the previous key's value.
                parseField(result, "Status:", 0);
                // Each keyed read returns the text before its key, so statusText gets the Status
                // value and each line after it takes the value of the key named on the line
                // before.
                statusText.setText(parseField(result, "IP_Remote:", 1));
		remoteIpAddress.setText(parseField(result, "IP_Local:", 1));
		localIpAddress.setText(parseField(result, "IP_Address:", 1));
    		// ipAddress shows the IP_Address value, which ends at the Open_OK key.
    		ipAddress.setText(parseField(result, "Open_OK:", 1));
		openOk.setText(parseField(result, "Open_KO:", 1));
		openKo.setText(parseField(result, "Close_OK:", 1));
		closeOk.setText(parseField(result, "Close_KO:", 1));
	        // closeKo takes the Close_KO text at the end of the reply.
	        closeKo.setText(parseField(result, "", 2));
                showStatus("OK");
            }
            catch(Exception e)
            {
	        // A parse failure empties every field, including those already filled in this pass, so
	        // a half-updated set is never shown.
	        statusText.setText("");
		remoteIpAddress.setText("");
		localIpAddress.setText("");
        	ipAddress.setText("");
        	openOk.setText("");
        	openKo.setText("");
        	closeOk.setText("");
        	closeKo.setText("");
                showStatus("Can't parse data from received Toolkit : " + e.getMessage());
                repaint();
            }
        }
    }
}
    public void resetCounters()
    {
        // connect and disconnect send the request to the reset path without reading a body.
        // refresh then redisplays the cleared counts. A failure only sets the status bar.
        try
        {
            PageConnection con;
            con = new PageConnection(
                                new URL("http://" + getDocumentBase().getHost()),
                                "/unsecure/embedded/reset?statppp&Action=Reset");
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
