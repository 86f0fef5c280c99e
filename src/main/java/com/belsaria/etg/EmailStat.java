/*
 * Shows the e-mail statistics of the device that served the applet. init creates eight text
 * fields, fills them once through refresh, then places them beside labels in a GridBagLayout.
 * refresh and resetCounters are the overrides from CounterApplet; they lead to fetchStatus and
 * sendResetRequest. Both send HTTP requests to the host the applet came from and write into the
 * same fields. fetchStatus copies one value per key of the reply body into a field, and any
 * failure blanks the fields and shows INACTIVE. A reset request is always followed by a refresh,
 * so the display is read again after it.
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

public class EmailStat extends CounterApplet {
	public TextField statusText;
	public TextField mailOkCount;
	public TextField mailErrorCount;
	public TextField smtpErrorCount;
	public TextField requestCount;
	public TextField requestOkCount;
	public TextField requestErrorCount;
	public TextField presentsText;

	public void init() {

		// super.init runs first because textFont, bgColor, textColor and
		// resetCountersButton are inherited members that are read below.
		super.init();

		setFont(textFont);
		setBackground(bgColor);
		setForeground(textColor);

		statusText = new TextField("", 15);
		mailOkCount = new TextField("", 5);
		mailErrorCount = new TextField("", 5);
		smtpErrorCount = new TextField("", 5);
		requestCount = new TextField("", 5);
		requestOkCount = new TextField("", 5);
		requestErrorCount = new TextField("", 5);
		presentsText = new TextField("", 31);

		// refresh writes into every field, so it must come after the fields are created. Here they
		// are filled before they are added to the layout.
		refresh();

		// Create the status labels
		Label statusLabel = new Label("Status :");
		Label mailOkLabel = new Label("EMail send OK :");
		// The trailing spaces and "cnx" belong to this row's first value. smtpLabel and a second
		// value follow it in columns 2 and 3 of the same row.
		Label mailErrorLabel = new Label("EMail send error :"
				+ "      cnx ");
		Label requestSentLabel = new Label("Request send :");
		Label requestOkLabel = new Label("Request received OK :");
		Label requestErrorLabel = new Label("Request received error :");
		Label alarmErrorLabel = new Label("Alarms in error :");
		Label smtpLabel = new Label("smtp ");

		GridBagConstraints constraints = new GridBagConstraints();

		setLayout(new GridBagLayout());

		// GridBagLayout copies the constraints on each add, so this single object can be changed
		// and reused for every cell.
		constraints.insets = new Insets(5, 5, 5, 5);
		constraints.anchor = GridBagConstraints.WEST; // pack the components
														// to the left

		// Status:
		setGridCell(constraints, 0, 0, 1, 1, GridBagConstraints.EAST,
				GridBagConstraints.HORIZONTAL);
		add(statusLabel, constraints);

		// value:
		setGridCell(constraints, 1, 0, 2, 1, 0,
				GridBagConstraints.HORIZONTAL);
		add(statusText, constraints);

		// Mail OK:
		setGridCell(constraints, 0, 1, 1, 1, GridBagConstraints.EAST,
				GridBagConstraints.HORIZONTAL);
		add(mailOkLabel, constraints);

		// value:
		setGridCell(constraints, 1, 1, 1, 1, 0,
				GridBagConstraints.HORIZONTAL);
		add(mailOkCount, constraints);

		// Mail Error:
		setGridCell(constraints, 0, 2, 1, 1, GridBagConstraints.EAST,
				GridBagConstraints.HORIZONTAL);
		add(mailErrorLabel, constraints);

		// value:
		setGridCell(constraints, 1, 2, 1, 1, 0,
				GridBagConstraints.HORIZONTAL);
		add(mailErrorCount, constraints);

		// smtplabel:
		setGridCell(constraints, 2, 2, 1, 1, 0,
				GridBagConstraints.HORIZONTAL);
		add(smtpLabel, constraints);

		// smtpvalue:
		setGridCell(constraints, 3, 2, 1, 1, 0,
				GridBagConstraints.HORIZONTAL);
		add(smtpErrorCount, constraints);

		// Requests sent:
		setGridCell(constraints, 0, 3, 1, 1, GridBagConstraints.EAST,
				GridBagConstraints.HORIZONTAL);
		add(requestSentLabel, constraints);

		// value:
		setGridCell(constraints, 1, 3, 1, 1, 0,
				GridBagConstraints.HORIZONTAL);
		add(requestCount, constraints);

		// Request OK:
		setGridCell(constraints, 0, 4, 1, 1, GridBagConstraints.EAST,
				GridBagConstraints.HORIZONTAL);
		add(requestOkLabel, constraints);

		// value:
		setGridCell(constraints, 1, 4, 1, 1, 0,
				GridBagConstraints.HORIZONTAL);
		add(requestOkCount, constraints);

		// Request Error:
		setGridCell(constraints, 0, 5, 1, 1, GridBagConstraints.EAST,
				GridBagConstraints.HORIZONTAL);
		add(requestErrorLabel, constraints);

		// value:
		setGridCell(constraints, 1, 5, 1, 1, 0,
				GridBagConstraints.HORIZONTAL);
		add(requestErrorCount, constraints);

		// Alarm Error:
		setGridCell(constraints, 0, 6, 1, 1, GridBagConstraints.EAST,
				GridBagConstraints.HORIZONTAL);
		add(alarmErrorLabel, constraints);

		// value:
		setGridCell(constraints, 1, 6, 3, 1, 0,
				GridBagConstraints.HORIZONTAL);
		add(presentsText, constraints);

		// reset button
		setGridCell(constraints, 1, 7, 1, 1, 0, 6);
		add(resetCountersButton, constraints);

		// The components were added after the container was created, so validate lays them out
		// before the repaint.
		validate();
		repaint();
	}

	public void refresh() {
		fetchStatus();
	}

	public void resetCounters() {
		sendResetRequest();
	}

	public void fetchStatus() {

		String host = null;
		// The full path is "/unsecure/embedded/get?statemail".
		String request = "/unsecure/embedded/get?";
		String page = "statemail";
		String body = null;
		String str;

		try {
			// request the page from the host the applet was loaded from
			// Only the host name of the page URL is kept, under http. The request goes to the host
			// that served the applet.
			host = "http://" + getDocumentBase().getHost();
			PageConnection pageConnection = new PageConnection(new URL(host),
					request + page);
			// get the status
			body = pageConnection.getBody();
		} catch (Exception e) {
			// A failure to connect or read leaves body null. The parse block below is then
			// skipped, and the blanked fields and INACTIVE stay on screen.
			statusText.setText("INACTIVE");
			mailOkCount.setText("");
			mailErrorCount.setText("");
			smtpErrorCount.setText("");
			requestCount.setText("");
			requestOkCount.setText("");
			requestErrorCount.setText("");
			presentsText.setText("");
			showStatus("Can't read data from Toolkit: " + e.getMessage());
			repaint();
		}

		if (body != null) {
			try {
				// Each keyed read returns the text up to its key, that is the previous key's value.
				parseField(body, "Status:", 0);
				str = parseField(body, "Mail_OK:", 1);
				// The status word comes from the Status: value. Only the exact string "2" gives
				// OPERATIONAL, because compareTo compares the whole string; "1", "02" or " 2" all
				// give IDLE.
				if (str.compareTo("2") == 0) {
					statusText.setText("OPERATIONAL");
				} else {
					statusText.setText("IDLE");
				}

				mailOkCount.setText(parseField(body, "Mail_KO:", 1));
				mailErrorCount.setText(parseField(body, "Mail_SMTP_KO:", 1));
				smtpErrorCount.setText(parseField(body, "NbReq:", 1));
				requestCount.setText(parseField(body, "NbReq_OK:", 1));
				requestOkCount.setText(parseField(body, "NbReq_KO:", 1));
				requestErrorCount.setText(parseField(body, "Presents:", 1));
				presentsText.setText(parseField(body, "", 2));
				// "OK" appears only after every lookup has succeeded, because any exception jumps
				// to the catch before this line.
				showStatus("OK");
			} catch (Exception e) {
				// A parse failure can happen after some fields were already set. The catch
				// therefore clears the same fields as a read failure, so earlier values are not
				// mixed with the old ones.
				statusText.setText("INACTIVE");
				mailOkCount.setText("");
				mailErrorCount.setText("");
				smtpErrorCount.setText("");
				requestCount.setText("");
				requestOkCount.setText("");
				requestErrorCount.setText("");
				presentsText.setText("");
				showStatus("Can't parse data from received Toolkit : "
						+ e.getMessage());
				repaint();
			}
		}
	}

	public void sendResetRequest() {

		String host = null;
		String request = "/unsecure/embedded/reset?";
		// Full path: "/unsecure/embedded/reset?statemail&Action=Reset".
		String page = "statemail&Action=Reset";

		try {
			// build the reset request
			host = "http://" + getDocumentBase().getHost();
			PageConnection pageConnection = new PageConnection(new URL(host),
					request + page);
			// send the reset request
			pageConnection.connect();
			// The reply body is never read; the connection is just opened and closed. If any step
			// throws, refresh on the next line is skipped and only the status bar reports the
			// error.
			pageConnection.disconnect();

			// Refresh the status
			refresh();
		} catch (Exception e) {
			showStatus("Can't reset counters : " + e.getMessage());
			repaint();
		}
	}
}
