/*
 * Shows message counters for the slave addresses, read as text from the host that served the
 * applet, and works out two per-refresh rates from the change in acknowledged counts. init creates
 * fixed-width fields, lays them out as label and value pairs under two section titles, then calls
 * refresh. updateStats walks the reply keys in order into the fields. It keeps the last sent and
 * received acknowledged counts in lastSendAck and lastRecvAck to compute the rates. resetCounters
 * sends a reset request, zeroes both baselines and refreshes.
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

public class UnitelwayStat extends CounterApplet
{
    public TextField slaveAddresses, sendAck, sendNack, nBack, sendTimeout, recvAck, recvNack, recvNackDelta, recvTimeoutTotal;
    public TextField sendAckPerSec, recvAckPerSec;
    /**
     * The raw SENDACK and RECVACK counts from the previous refresh. 0 means there is no baseline
     * yet, so no rate is shown.
     */
    public int lastSendAck, lastRecvAck;
    public void init()
    {
        // Do parent initialization
        super.init();
        setFont(this.textFont);
        setBackground(this.bgColor);
        setForeground(this.textColor);

        // Various fields
        slaveAddresses      = new TextField(20);
        sendAck             = new TextField(20);
        sendNack            = new TextField(20);
        nBack               = new TextField(20);
        sendTimeout         = new TextField(20);
        recvAck             = new TextField(20);
        recvNack            = new TextField(20);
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
        add(slaveAddresses, cx);

        // The section title spans both columns. Its insets are set after setGridCell and before
        // add, so the title is placed with a 5-pixel top gap.
        setGridCell(cx, 0, 2, 2, 2, 30, GridBagConstraints.HORIZONTAL);
        cx.insets = new Insets(5,5,5,5);
        add(localErrorsTitle, cx);
        // Rows after a title use a top inset of 0, so each pair sits close under the one above.
        cx.insets = new Insets(0,5,5,5);

        setGridCell(cx, 0, 4, 1, 2, 30, GridBagConstraints.HORIZONTAL);
        add(sentNotAckLabel, cx);
        setGridCell(cx, 1, 4, 1, 2, 30, GridBagConstraints.HORIZONTAL);
        add(sendTimeout, cx);

        setGridCell(cx, 0, 6, 1, 2, 30, GridBagConstraints.HORIZONTAL);
        add(refusedLabel, cx);
        setGridCell(cx, 1, 6, 1, 2, 30, GridBagConstraints.HORIZONTAL);
        add(sendNack, cx);

        setGridCell(cx, 0, 8, 1, 2, 30, GridBagConstraints.HORIZONTAL);
        add(receivedNotAckLabel, cx);
        setGridCell(cx, 1, 8, 1, 2, 30, GridBagConstraints.HORIZONTAL);
        add(recvTimeoutTotal, cx);

        setGridCell(cx, 0, 10, 1, 2, 30, GridBagConstraints.HORIZONTAL);
        add(receivedRefusedLabel, cx);
        setGridCell(cx, 1, 10, 1, 2, 30, GridBagConstraints.HORIZONTAL);
        add(recvNack, cx);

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

        // The full insets are restored for the reset button, which spans both columns on row 20.
        cx.insets = new Insets(5,5,5,5);
        setGridCell(cx, 0, 20, 2, 1, 30, 6);
        add(resetCountersButton, cx);
        // refresh runs after the layout here, and all fields already exist because they were
        // created at the start of init.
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
            // Both baselines are zeroed before refresh, so the first reading after a reset only
            // records new baselines and leaves the rate fields unchanged.
            lastSendAck = 0;
            lastRecvAck = 0;
            refresh();
        }
        catch(Exception e)
        {
            showStatus("Can't reset counters : " + e.getMessage());
            repaint();
            return;
        }
    }

    public void updateStats()
    {
        String  result = null;
        String recvErrBcc = null;
        String recvTimeout = null;
        String ackCount = null;
        try
        {
            PageConnection con;
            con = new PageConnection(
                                new URL("http://" + getDocumentBase().getHost()),
                                "/unsecure/embedded/get?statunitelway");

            result = con.getBody();
            // OK is shown as soon as the fetch succeeds. A parse failure below replaces it with
            // the parse error.
            showStatus("OK");
        }
        catch(Exception e)
        {
    	    // A fetch failure empties every field but keeps both baselines, so the next successful
    	    // refresh still computes rates against the last good counts.
    	    slaveAddresses.setText("");
            sendAck.setText("");
            sendNack.setText("");
           nBack.setText("");
            sendAckPerSec.setText("");
            sendTimeout.setText("");
            recvAck.setText("");
            recvNack.setText("");
            recvNackDelta.setText("");
            recvTimeoutTotal.setText("");
            recvAckPerSec.setText("");
            showStatus("Can't read data from ETG: " + e.getMessage());
            repaint();
        }
        if (result != null)
        {

        //parse the result and display meaningful data
        {   try
            {
                int value;
                // Each keyed read returns the text up to its key, that is the previous key's value.
                parseField(result, "SLAVE:", 0);
                // slaveAddresses gets the SLAVE value, which ends at the SENDACK key.
                slaveAddresses.setText(parseField(result, "SENDACK:", 1));

                // ackCount now holds the SENDACK count as text.
                ackCount = parseField(result, "SENDNACK:", 1);
		// The rate is the difference in the SENDACK count since the last refresh, divided by 5.
		// For example, 120 now and 95 before gives (120-95)/5 = 5.
		if (lastSendAck > 0)
		{
			// Integer division truncates, so a rise of 27 shows 5.
			value = ((Integer.parseInt(ackCount) - lastSendAck) / 5);
			sendAckPerSec.setText(Integer.toString(value));
		}
		// The baseline is updated on every good read. A count of 0 keeps it at 0, so the next
		// refresh shows no rate either. A non-numeric count throws here, and the catch below
		// empties the display.
		lastSendAck = Integer.parseInt(ackCount);
                sendAck.setText(ackCount);
                // sendNack, nBack and sendTimeout take the SENDNACK, NBACK and SENDTIMEOUT values
                // in turn, each ending at the key named on its own line.
                sendNack.setText(parseField(result, "NBACK:", 1));
                nBack.setText(parseField(result, "SENDTIMEOUT:", 1));
                sendTimeout.setText(parseField(result, "RECVACK:", 1));

                 // The RECVACK count follows the same rule: no rate until there is a non-zero
                 // baseline.
                 ackCount = parseField(result, "RECVNACK:", 1);
		if (lastRecvAck > 0)
		{
			value = ((Integer.parseInt(ackCount) - lastRecvAck) / 5);
			recvAckPerSec.setText(Integer.toString(value));
		}
		// The RECVACK baseline is stored the same way, before any later parse can fail. A failure
		// further on therefore still moves the baseline forward.
		lastRecvAck = Integer.parseInt(ackCount);
                recvAck.setText(ackCount);
                // recvNack gets the RECVNACK value, and recvErrBcc on the next read gets the
                // RECVERRBCC value.
                recvNack.setText(parseField(result, "RECVERRBCC:", 1));
                recvErrBcc = parseField(result, "RECVTIMEOUT:", 1);
                // The RECVERRBCC value is summed with RECVTIMEOUT, the trailing data read with an
                // empty key. For example, 3 and 4 give 7. Both parts must be integers or the whole
                // display is cleared.
                recvTimeout = parseField(result, "", 2);
                recvTimeoutTotal.setText(
                        Integer.toString(Integer.parseInt(recvErrBcc) + Integer.parseInt(recvTimeout)));
            }
            catch(Exception e)
            {
    	        // A parse failure empties every field, including the rates and those already set
    	        // in this pass, and reports the error in the status bar.
    	        slaveAddresses.setText("");
    		sendAck.setText("");
    		sendNack.setText("");
		nBack.setText("");
                sendAckPerSec.setText("");
                sendTimeout.setText("");
                recvAck.setText("");
                recvNack.setText("");
		recvNackDelta.setText("");
                recvTimeoutTotal.setText("");
                recvAckPerSec.setText("");
                showStatus("Can't parse data from received Etg : " + e.getMessage());
                repaint();
            }
        }
    }

	}
}
