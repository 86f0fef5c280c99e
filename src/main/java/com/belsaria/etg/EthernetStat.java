/*
 * Shows the device's Ethernet counters. init creates twenty-one text fields and lays out label and
 * field pairs in four columns under section titles, then calls refresh once. refresh leads to
 * fetchStatus and resetCounters to sendResetRequest. fetchStatus reads a key/value body from the
 * applet's host and copies one value per key into a field. If either the read or the parse fails,
 * every field is blanked. A reset request is always followed by a refresh.
 */
package com.belsaria.etg;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.TextField;
import java.net.URL;

import unnamed.PageConnection;
import unnamed.CounterApplet;

public class EthernetStat extends CounterApplet {
	/**
	 * Each field is named after the device key whose value it shows.
	 */
	public TextField ipAddressField;
	public TextField macAddressField;
	public TextField receivedInterruptsField;
	public TextField transmitInterruptsField;
	public TextField transmitTimeoutsField;
	public TextField collisionsField;
	public TextField missedPacketsField;
	public TextField memoryErrorsField;
	public TextField restartsField;
	public TextField receiveFrameErrorsField;
	public TextField receiveOverflowErrorsField;
	public TextField receiveCrcErrorsField;
	public TextField receiveBufferErrorsField;
	public TextField transmitBufferErrorsField;
	public TextField transmitSiloUnderflowField;
	public TextField transmitLateCollisionsField;
	public TextField transmitCarrierLossField;
	public TextField transmitRetriesField;
	public TextField receiveBusyField;
	public TextField receiveAllEventsField;
	public TextField markerField;

	public void init() {

		super.init();

		setFont(textFont);
		setBackground(bgColor);
		setForeground(textColor);

		// All fields must exist before refresh runs at the end of init, because fetchStatus writes
		// into each of them, including those that are never placed in the layout.
		ipAddressField = new TextField(20);
		macAddressField = new TextField(20);
		receivedInterruptsField = new TextField(20);
		transmitInterruptsField = new TextField(20);
		transmitTimeoutsField = new TextField(20);
		collisionsField = new TextField(20);
		missedPacketsField = new TextField(20);
		memoryErrorsField = new TextField(20);
		restartsField = new TextField(20);
		receiveFrameErrorsField = new TextField(20);
		receiveOverflowErrorsField = new TextField(20);
		receiveCrcErrorsField = new TextField(20);
		receiveBufferErrorsField = new TextField(20);
		transmitBufferErrorsField = new TextField(20);
		transmitSiloUnderflowField = new TextField(20);
		transmitLateCollisionsField = new TextField(20);
		transmitCarrierLossField = new TextField(20);
		transmitRetriesField = new TextField(20);
		receiveBusyField = new TextField(20);
		receiveAllEventsField = new TextField(20);
		markerField = new TextField(20);

		Label ipAddressLabel = new Label("IP Address :");
		Label macAddressLabel = new Label("Mac Address :");
		Label operationalLabel = new Label("Operational Statistics");
		operationalLabel.setFont(titleFont);
		operationalLabel.setForeground(titleColor);

		Label receivedPacketLabel = new Label("Received Packets :");
		Label sentPacketLabel = new Label("Sent Packets :");
		Label errorsLabel = new Label("Functioning Errors");
		errorsLabel.setFont(titleFont);
		errorsLabel.setForeground(titleColor);

		Label transmitTimeoutErrorLabel = new Label("Transmit Timeout Errors :");
		Label collisionLabel = new Label("Collision :");
		Label missedPacketErrorLabel = new Label("Missed Packet Errors :");
		Label memoryErrorLabel = new Label("Memory Errors :");
		Label restartLabel = new Label("Restart :");

		Label receiveStatisticsLabel = new Label("Receive Statistics");
		receiveStatisticsLabel.setFont(titleFont);
		receiveStatisticsLabel.setForeground(titleColor);

		Label alignmentErrorLabel = new Label("Alignment Errors :");
		Label overflowErrorLabel = new Label("Overflow Errors :");
		Label fcsErrorLabel = new Label("FCS Errors :");
		Label receiveBufferErrorLabel = new Label("Receive Buffer Errors:");

		Label transmitStatisticsLabel = new Label("Transmit Statistics");
		transmitStatisticsLabel.setFont(titleFont);
		transmitStatisticsLabel.setForeground(titleColor);

		Label transmitBufferErrorLabel = new Label("Transmit Buffer Errors :");
		Label siloUnderflowLabel = new Label("Silo Underflow :");
		Label lateCollisionErrorLabel = new Label("Late Collisions :");
		Label carrierSenseErrorLabel = new Label("Carrier Sense Errors :");
		Label retryErrorLabel = new Label("Transmit Retries :");

		GridBagConstraints constraints = new GridBagConstraints();

		// gridLine is the grid row of the current line. Each line adds 2, giving rows 0, 2, 4 and
		// so on up to 26. The reset button then goes at 30.
		int gridLine = 0;

		setLayout(new GridBagLayout());

		constraints.fill = GridBagConstraints.HORIZONTAL;
		// The all-round inset of 5 applies to row 0 and to the first section title.
		constraints.insets = new Insets(5, 5, 5, 5);

		// *** Line 0: IP and Mac Address
		setGridCell(constraints, 0, gridLine, 1, 2, 30,
				GridBagConstraints.HORIZONTAL);
		add(ipAddressLabel, constraints);

		setGridCell(constraints, 1, gridLine, 1, 2, 30,
				GridBagConstraints.HORIZONTAL);
		add(ipAddressField, constraints);

		setGridCell(constraints, 2, gridLine, 1, 2, 30,
				GridBagConstraints.HORIZONTAL);
		add(macAddressLabel, constraints);

		setGridCell(constraints, 3, gridLine, 1, 2, 30,
				GridBagConstraints.HORIZONTAL);
		add(macAddressField, constraints);

		// *** Line 2: Operational Statistics
		gridLine += 2;
		// Section titles pass 2 where data cells pass 1 in the same argument position, and they
		// start in column 0.
		setGridCell(constraints, 0, gridLine, 2, 2, 30,
				GridBagConstraints.HORIZONTAL);
		// The insets are already 5 here. Setting them again keeps the title's spacing from
		// depending on what came before.
		constraints.insets = new Insets(5, 5, 5, 5);
		add(operationalLabel, constraints);

		// *** Line 4:
		gridLine += 2;
		// From here on, data lines use a top inset of 0 so they sit close to their title. Each
		// later title switches to 5 just before its add and back to 0 after it, so keep that order
		// when inserting lines.
		constraints.insets = new Insets(0, 5, 5, 5);
		setGridCell(constraints, 0, gridLine, 1, 2, 30,
				GridBagConstraints.HORIZONTAL);
		add(receivedPacketLabel, constraints);

		setGridCell(constraints, 1, gridLine, 1, 2, 30,
				GridBagConstraints.HORIZONTAL);
		add(receivedInterruptsField, constraints);

		setGridCell(constraints, 2, gridLine, 1, 2, 30,
				GridBagConstraints.HORIZONTAL);
		add(sentPacketLabel, constraints);

		setGridCell(constraints, 3, gridLine, 1, 2, 30,
				GridBagConstraints.HORIZONTAL);
		add(transmitInterruptsField, constraints);

		// *** Line 6: Functioning Errors
		gridLine += 2;
		setGridCell(constraints, 0, gridLine, 2, 2, 30,
				GridBagConstraints.HORIZONTAL);
		constraints.insets = new Insets(5, 5, 5, 5);
		add(errorsLabel, constraints);
		constraints.insets = new Insets(0, 5, 5, 5);

		// *** Line 8:
		gridLine += 2;
		setGridCell(constraints, 0, gridLine, 1, 2, 30,
				GridBagConstraints.HORIZONTAL);
		add(transmitTimeoutErrorLabel, constraints);

		setGridCell(constraints, 1, gridLine, 1, 2, 30,
				GridBagConstraints.HORIZONTAL);
		add(transmitTimeoutsField, constraints);

		setGridCell(constraints, 2, gridLine, 1, 2, 30,
				GridBagConstraints.HORIZONTAL);
		add(collisionLabel, constraints);

		setGridCell(constraints, 3, gridLine, 1, 2, 30,
				GridBagConstraints.HORIZONTAL);
		add(collisionsField, constraints);

		// *** Line 10:
		gridLine += 2;
		setGridCell(constraints, 0, gridLine, 1, 2, 30,
				GridBagConstraints.HORIZONTAL);
		add(missedPacketErrorLabel, constraints);

		setGridCell(constraints, 1, gridLine, 1, 2, 30,
				GridBagConstraints.HORIZONTAL);
		add(missedPacketsField, constraints);

		setGridCell(constraints, 2, gridLine, 1, 2, 30,
				GridBagConstraints.HORIZONTAL);
		add(memoryErrorLabel, constraints);

		setGridCell(constraints, 3, gridLine, 1, 2, 30,
				GridBagConstraints.HORIZONTAL);
		add(memoryErrorsField, constraints);

		// *** Line 12:
		gridLine += 2;
		// Row 12 fills only columns 0 and 1. Columns 2 and 3 stay empty.
		setGridCell(constraints, 0, gridLine, 1, 2, 30,
				GridBagConstraints.HORIZONTAL);
		add(restartLabel, constraints);

		setGridCell(constraints, 1, gridLine, 1, 2, 30,
				GridBagConstraints.HORIZONTAL);
		add(restartsField, constraints);

		// *** Line 14: Receive Statistics
		gridLine += 2;
		setGridCell(constraints, 0, gridLine, 2, 2, 30,
				GridBagConstraints.HORIZONTAL);
		constraints.insets = new Insets(5, 5, 5, 5);
		add(receiveStatisticsLabel, constraints);
		constraints.insets = new Insets(0, 5, 5, 5);

		// *** Line 16:
		gridLine += 2;
		setGridCell(constraints, 0, gridLine, 1, 2, 30,
				GridBagConstraints.HORIZONTAL);
		add(alignmentErrorLabel, constraints);

		setGridCell(constraints, 1, gridLine, 1, 2, 30,
				GridBagConstraints.HORIZONTAL);
		add(receiveFrameErrorsField, constraints);

		setGridCell(constraints, 2, gridLine, 1, 2, 30,
				GridBagConstraints.HORIZONTAL);
		add(overflowErrorLabel, constraints);

		setGridCell(constraints, 3, gridLine, 1, 2, 30,
				GridBagConstraints.HORIZONTAL);
		add(receiveOverflowErrorsField, constraints);

		// *** Line 18:
		gridLine += 2;
		setGridCell(constraints, 0, gridLine, 1, 2, 30,
				GridBagConstraints.HORIZONTAL);
		add(fcsErrorLabel, constraints);

		setGridCell(constraints, 1, gridLine, 1, 2, 30,
				GridBagConstraints.HORIZONTAL);
		add(receiveCrcErrorsField, constraints);

		setGridCell(constraints, 2, gridLine, 1, 2, 30,
				GridBagConstraints.HORIZONTAL);
		add(receiveBufferErrorLabel, constraints);

		setGridCell(constraints, 3, gridLine, 1, 2, 30,
				GridBagConstraints.HORIZONTAL);
		add(receiveBufferErrorsField, constraints);

		// *** Line 20: Transmit Statistics
		gridLine += 2;
		setGridCell(constraints, 0, gridLine, 2, 2, 30,
				GridBagConstraints.HORIZONTAL);
		constraints.insets = new Insets(5, 5, 5, 5);
		add(transmitStatisticsLabel, constraints);
		constraints.insets = new Insets(0, 5, 5, 5);

		// *** Line 22:
		gridLine += 2;
		setGridCell(constraints, 0, gridLine, 1, 2, 30,
				GridBagConstraints.HORIZONTAL);
		add(transmitBufferErrorLabel, constraints);

		setGridCell(constraints, 1, gridLine, 1, 2, 30,
				GridBagConstraints.HORIZONTAL);
		add(transmitBufferErrorsField, constraints);

		setGridCell(constraints, 2, gridLine, 1, 2, 30,
				GridBagConstraints.HORIZONTAL);
		add(siloUnderflowLabel, constraints);

		setGridCell(constraints, 3, gridLine, 1, 2, 30,
				GridBagConstraints.HORIZONTAL);
		add(transmitSiloUnderflowField, constraints);

		// *** Line 24:
		gridLine += 2;
		setGridCell(constraints, 0, gridLine, 1, 2, 30,
				GridBagConstraints.HORIZONTAL);
		add(lateCollisionErrorLabel, constraints);

		setGridCell(constraints, 1, gridLine, 1, 2, 30,
				GridBagConstraints.HORIZONTAL);
		add(transmitLateCollisionsField, constraints);

		setGridCell(constraints, 2, gridLine, 1, 2, 30,
				GridBagConstraints.HORIZONTAL);
		add(carrierSenseErrorLabel, constraints);

		setGridCell(constraints, 3, gridLine, 1, 2, 30,
				GridBagConstraints.HORIZONTAL);
		add(transmitCarrierLossField, constraints);

		// *** Line 26:
		gridLine += 2;
		// Row 26, the last data line, fills columns 0 and 1 only.
		setGridCell(constraints, 0, gridLine, 1, 2, 30,
				GridBagConstraints.HORIZONTAL);
		add(retryErrorLabel, constraints);

		setGridCell(constraints, 1, gridLine, 1, 2, 30,
				GridBagConstraints.HORIZONTAL);
		add(transmitRetriesField, constraints);
		// The full inset of 5 is restored so the reset button gets space on every side.
		constraints.insets = new Insets(5, 5, 5, 5);

		// *** Last Line: reset Button
		gridLine += 4;
		// The step of 4 puts the button at grid row 30 (26 + 4), starting in column 1.
		setGridCell(constraints, 1, gridLine, 2, 1, 30, 6);
		add(resetCountersButton, constraints);

		// *** show statistics the first time
		refresh();

		// refresh has already filled the fields, so validate lays out components that show their
		// first values.
		validate();
	}

	public void refresh() {
		fetchStatus();
	}

	public void resetCounters() {
		sendResetRequest();
	}

	public void sendResetRequest() {

		String host = null;
		String request = "/unsecure/embedded/reset?";
		// Full path: "/unsecure/embedded/reset?statethernet&Action=Reset".
		String page = "statethernet&Action=Reset";

		try {
			// build the reset request
			host = "http://" + getDocumentBase().getHost();
			PageConnection pageConnection = new PageConnection(new URL(host),
					request + page);
			// send the reset request
			pageConnection.connect();
			// The reply is never read. If connect, disconnect or the URL fails, the refresh after
			// this line is skipped and only the status bar reports the error.
			pageConnection.disconnect();

			// Refresh the status
			refresh();
		} catch (Exception e) {
			showStatus("Can't reset counters : " + e.getMessage());
			repaint();
		}
	}

	public void fetchStatus() {

		String host = null;
		String request = "/unsecure/embedded/get?";
		// Full path: "/unsecure/embedded/get?statethernet".
		String page = "statethernet";
		String body = null;

		try {
			// request the page from the host the applet was loaded from
			host = "http://" + getDocumentBase().getHost();
			PageConnection pageConnection = new PageConnection(new URL(host),
					request + page);
			// get the status
			body = pageConnection.getBody();

			// "OK" is shown as soon as the body is read, before any parsing. A parse failure below
			// replaces it with the parse error text.
			showStatus("OK");
		} catch (Exception e) {
			// A read failure blanks all twenty-one fields and leaves body null, so the parse block
			// is skipped.
			ipAddressField.setText("");
			macAddressField.setText("");
			receivedInterruptsField.setText("");
			transmitInterruptsField.setText("");
			transmitTimeoutsField.setText("");
			collisionsField.setText("");
			missedPacketsField.setText("");
			memoryErrorsField.setText("");
			restartsField.setText("");
			receiveFrameErrorsField.setText("");
			receiveOverflowErrorsField.setText("");
			receiveCrcErrorsField.setText("");
			receiveBufferErrorsField.setText("");
			transmitBufferErrorsField.setText("");
			transmitSiloUnderflowField.setText("");
			transmitLateCollisionsField.setText("");
			transmitCarrierLossField.setText("");
			transmitRetriesField.setText("");
			receiveBusyField.setText("");
			receiveAllEventsField.setText("");
			markerField.setText("");
			showStatus("Can't read data from Toolkit: " + e.getMessage());
			repaint();
		}

		if (body != null) {
			try {
				// Each keyed read returns the text up to its key, that is the previous key's value.
				parseField(body, "IP:", 0);

				// Keys are looked up one at a time in this order. If a lookup throws, the catch
				// clears even the fields already set, and the remaining keys are never read.
				ipAddressField.setText(parseField(body, "MAC:", 1));
				macAddressField
						.setText(parseField(body, ".RCVINTER:", 1));
				receivedInterruptsField.setText(parseField(body, "XMTINTER:", 1));
				transmitInterruptsField.setText(parseField(body, "XMTTIMEOUT:", 1));
				transmitTimeoutsField.setText(parseField(body, "COLERR:", 1));
				collisionsField.setText(parseField(body, "MISSPACKET:", 1));
				missedPacketsField.setText(parseField(body, "MEMERR:", 1));
				memoryErrorsField.setText(parseField(body, "RESTART:", 1));
				restartsField.setText(parseField(body, "RFRAMEERR:", 1));
				receiveFrameErrorsField
						.setText(parseField(body, "ROVERFLOWERR:", 1));
				receiveOverflowErrorsField.setText(parseField(body, "RCRCERR:", 1));
				receiveCrcErrorsField
						.setText(parseField(body, "RBUFFERERR:", 1));
				receiveBufferErrorsField
						.setText(parseField(body, "TBUFFERERR:", 1));
				transmitBufferErrorsField.setText(parseField(body,
						"TSILOUNDERFLOW:", 1));
				transmitSiloUnderflowField.setText(parseField(body,
						"TLATECOLLISION:", 1));
				transmitLateCollisionsField
						.setText(parseField(body, "TLOSTCARRIER:", 1));
				transmitCarrierLossField
						.setText(parseField(body, "TRETRYCOUNT:", 1));
				transmitRetriesField.setText(parseField(body, "RBUSY:", 1));
				receiveBusyField.setText(parseField(body, "RALLEVENTS:", 1));
				receiveAllEventsField.setText(parseField(body, "MARKER:", 1));
				markerField.setText(parseField(body, "", 2));
			} catch (Exception e) {
				// Clears the same twenty-one fields as the read failure, so an earlier refresh's
				// values never stay beside blank ones.
				ipAddressField.setText("");
				macAddressField.setText("");
				receivedInterruptsField.setText("");
				transmitInterruptsField.setText("");
				transmitTimeoutsField.setText("");
				collisionsField.setText("");
				missedPacketsField.setText("");
				memoryErrorsField.setText("");
				restartsField.setText("");
				receiveFrameErrorsField.setText("");
				receiveOverflowErrorsField.setText("");
				receiveCrcErrorsField.setText("");
				receiveBufferErrorsField.setText("");
				transmitBufferErrorsField.setText("");
				transmitSiloUnderflowField.setText("");
				transmitLateCollisionsField.setText("");
				transmitCarrierLossField.setText("");
				transmitRetriesField.setText("");
				receiveBusyField.setText("");
				receiveAllEventsField.setText("");
				markerField.setText("");
				showStatus("Can't parse data from received Toolkit : "
						+ e.getMessage());
				repaint();
			}
		}
	}
}
