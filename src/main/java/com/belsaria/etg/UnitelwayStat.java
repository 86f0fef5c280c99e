package com.belsaria.etg;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.TextField;
import java.net.URL;

import unnamed.CounterApplet;
import unnamed.PageConnection;

/**
 * Status applet for Uni-Telway counters. It also derives per-second rates by comparing each
 * refresh with the count saved at the previous one.
 */
public class UnitelwayStat extends CounterApplet
{
    public TextField sendAck, sendNack, nBack, sendTimeout, recvAck, recvNack, recvErrBcc, recvNackDelta, recvTimeoutTotal;
    public TextField sendAckPerSec, recvAckPerSec;
    /**
     * Counts saved from the last refresh. A value of 0 means there is no baseline yet, so no rate
     * is shown until a later refresh.
     */
    public int lastSendNack, lastRecvNack;
    public void init()
    {
        // Do parent initialization
        super.init();
        setFont(this.textFont);
        setBackground(this.bgColor);
        setForeground(this.textColor);

        // Various fields
        sendAck             = new TextField(20);
        sendNack            = new TextField(20);
        nBack               = new TextField(20);
        sendTimeout         = new TextField(20);
        recvAck             = new TextField(20);
        recvNack            = new TextField(20);
        recvErrBcc          = new TextField(20);
        recvNackDelta       = new TextField(20);
        recvTimeoutTotal    = new TextField(20);
        sendAckPerSec       = new TextField(20);
        recvAckPerSec       = new TextField(20);

        Label title;
        Label localErrorsTitle, performanceTitle;
        Label sentNotAckLabel, refusedLabel, receivedNotAckLabel, receivedRefusedLabel;
        Label sentAckPerSecLabel, receivedAckPerSecLabel;

        title = new Label("ETG slave addresses");
        localErrorsTitle = new Label("Local error counters");
        localErrorsTitle.setFont(titleFont);
        localErrorsTitle.setForeground(this.titleColor);
        sentNotAckLabel = new Label("Messages sent and not acknowledged");
        refusedLabel = new Label("Transmission refused");
        receivedNotAckLabel = new Label("Received and not acknowledged:");
        receivedRefusedLabel = new Label("Received and refused");
        performanceTitle = new Label("Performance counters");
        performanceTitle.setFont(titleFont);
        performanceTitle.setForeground(this.titleColor);
        sentAckPerSecLabel = new Label("Messages sent and acknowledged per sec.");
        receivedAckPerSecLabel = new Label("Messages received and aknowledged per sec.");

        // Layout items
        GridBagConstraints cx = new GridBagConstraints();
        setLayout(new GridBagLayout());
        cx.fill = GridBagConstraints.HORIZONTAL;
        cx.insets = new Insets(5,5,5,5);
        // Weight x 30 is passed as a raw number, and each pair takes two grid rows.
        setGridCell(cx, 0, 0, 1, 2, 30, GridBagConstraints.HORIZONTAL);
        add(title, cx);
        setGridCell(cx, 1, 0, 1, 2, 30, GridBagConstraints.HORIZONTAL);
        add(sendAck, cx);

        // Section titles span both columns and get a full top inset. Rows inside a section use a
        // top inset of 0 so they sit closer together.
        setGridCell(cx, 0, 2, 2, 2, 30, GridBagConstraints.HORIZONTAL);
        cx.insets = new Insets(5,5,5,5);
        add(localErrorsTitle, cx);
        cx.insets = new Insets(0,5,5,5);

        setGridCell(cx, 0, 4, 1, 2, 30, GridBagConstraints.HORIZONTAL);
        add(sentNotAckLabel, cx);
        setGridCell(cx, 1, 4, 1, 2, 30, GridBagConstraints.HORIZONTAL);
        add(recvAck, cx);

        setGridCell(cx, 0, 6, 1, 2, 30, GridBagConstraints.HORIZONTAL);
        add(refusedLabel, cx);
        setGridCell(cx, 1, 6, 1, 2, 30, GridBagConstraints.HORIZONTAL);
        add(nBack, cx);

        setGridCell(cx, 0, 8, 1, 2, 30, GridBagConstraints.HORIZONTAL);
        add(receivedNotAckLabel, cx);
        setGridCell(cx, 1, 8, 1, 2, 30, GridBagConstraints.HORIZONTAL);
        add(recvTimeoutTotal, cx);

        setGridCell(cx, 0, 10, 1, 2, 30, GridBagConstraints.HORIZONTAL);
        add(receivedRefusedLabel, cx);
        setGridCell(cx, 1, 10, 1, 2, 30, GridBagConstraints.HORIZONTAL);
        add(recvErrBcc, cx);

        setGridCell(cx, 0, 12, 2, 2, 30, GridBagConstraints.HORIZONTAL);
        cx.insets = new Insets(5,5,5,5);
        add(performanceTitle, cx);
        cx.insets = new Insets(0,5,5,5);

        setGridCell(cx, 0, 14, 1, 2, 30, GridBagConstraints.HORIZONTAL);
        add(sentAckPerSecLabel, cx);
        setGridCell(cx, 1, 14, 1, 2, 30, GridBagConstraints.HORIZONTAL);
        add(sendAckPerSec, cx);

        setGridCell(cx, 0, 16, 1, 2, 30, GridBagConstraints.HORIZONTAL);
        add(receivedAckPerSecLabel, cx);
        setGridCell(cx, 1, 16, 1, 2, 30, GridBagConstraints.HORIZONTAL);
        add(recvAckPerSec, cx);

        cx.insets = new Insets(5,5,5,5);
        setGridCell(cx, 0, 20, 2, 1, 30, 6);
        add(resetCountersButton, cx);
        // Here refresh runs after the layout, unlike in the other applets, so the first values
        // land in fields that are already placed.
        refresh();
        validate();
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
    public void resetCounters()
    {
        try
        {
            PageConnection con;
            con = new PageConnection(
                                new URL("http://" + getDocumentBase().getHost()),
                                "/unsecure/embedded/reset?statunitelway&Action=Reset");
            con.connect();
            con.disconnect();
            lastSendNack = 0;
            lastRecvNack = 0;
            refresh();
        }
        catch(Exception ignored)
        {
            showStatus("Can't reset counters : " + ignored.getMessage());
            repaint();
            return;
        }
    }

    /**
     * Fetches the statunitelway text. Per-second values assume a 5 second gap between refreshes;
     * this is not measured here.
     */
    public void updateStats()
    {
        String  result = null;
        String recvTimeout = null;
        String nBackError = null;
        String sRecvNack = null;
        try
        {
            PageConnection con;
            con = new PageConnection(
                                new URL("http://" + getDocumentBase().getHost()),
                                "/unsecure/embedded/get?statunitelway");

            result = con.getBody();
            // Reports OK as soon as the read succeeds, even before parsing, and a parse error
            // replaces it afterwards.
            showStatus("OK");
        }
        catch(Exception ignored)
        {
    	    sendAck.setText("");
            sendNack.setText("");
            nBack.setText("");
           sendTimeout.setText("");
            sendAckPerSec.setText("");
            recvAck.setText("");
            recvNack.setText("");
            recvErrBcc.setText("");
            recvNackDelta.setText("");
            recvTimeoutTotal.setText("");
            recvAckPerSec.setText("");
            showStatus("Can't read data from ETG: " + ignored.getMessage());
            repaint();
        }
        if (result != null)
        {

        //parse the result and display meaningful data
        {   try
            {
                int value;
                parseField(result, "SLAVE:", 0);
                sendAck.setText(parseField(result, "SENDACK:", 1));

                sRecvNack = parseField(result, "SENDNACK:", 1);
		// The rate is the difference in SENDNACK since the last refresh, divided by 5. For
		// example, 120 now and 95 before gives (120-95)/5 = 5. It is shown in the
		// sent-and-acknowledged per-second field.
		if (lastSendNack > 0)
		{
			value = ((Integer.parseInt(sRecvNack) - lastSendNack) / 5);
			Integer nSendAckSec = new Integer(value);
			sendAckPerSec.setText(nSendAckSec.toString());
		}
		// Saved only after the rate is computed, so the subtraction uses the previous count. A
		// non-numeric value throws and blanks every field.
		lastSendNack = Integer.parseInt(sRecvNack);
                sendNack.setText(sRecvNack);
                nBack.setText(parseField(result, "NBACK:", 1));
                sendTimeout.setText(parseField(result, "SENDTIMEOUT:", 1));
                recvAck.setText(parseField(result, "RECVACK:", 1));

                 // This reuses the same string variable for RECVNACK and follows the same rule: no
                 // rate until there is a non-zero baseline.
                 sRecvNack = parseField(result, "RECVNACK:", 1);
		if (lastRecvNack > 0)
		{
			value = ((Integer.parseInt(sRecvNack) - lastRecvNack) / 5);
			Integer nRecvAckSec = new Integer(value);
			recvAckPerSec.setText(nRecvAckSec.toString());
		}
		lastRecvNack = Integer.parseInt(sRecvNack);
                recvNack.setText(sRecvNack);
                recvErrBcc.setText(parseField(result, "RECVERRBCC:", 1));
                recvTimeout = parseField(result, "RECVTIMEOUT:", 1);
                // The trailing data read with an empty key is summed with RECVTIMEOUT. For
                // example, 3 and 4 give 7. Both parts must be integers or the whole display is
                // cleared.
                nBackError = parseField(result, "", 2);
                Integer nSum = new Integer(Integer.parseInt(recvTimeout) + Integer.parseInt(nBackError));
                recvTimeoutTotal.setText(nSum.toString());
            }
            catch(Exception ignored)
            {
    	        sendAck.setText("");
    		sendNack.setText("");
    		nBack.setText("");
		sendTimeout.setText("");
                sendAckPerSec.setText("");
                recvAck.setText("");
                recvNack.setText("");
                recvErrBcc.setText("");
		recvNackDelta.setText("");
                recvTimeoutTotal.setText("");
                recvAckPerSec.setText("");
                showStatus("Can't parse data from received Etg : " + ignored.getMessage());
                repaint();
            }
        }
    }

	}
}
