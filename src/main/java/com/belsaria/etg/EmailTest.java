/*
 * Lets the user send a test e-mail for one configured alarm. init builds a title, a Choice and a
 * Test button, then calls refresh once to learn the alarm count from the device. A positive count
 * fills the Choice with alarm1 to alarmN. Otherwise both controls are hidden and a notice is shown
 * instead. alarmCount starts at -1 so the device is queried only once. Pressing Test turns the
 * chosen index into an alarm number and sends it to the applet's host.
 */
package com.belsaria.etg;

import java.awt.Button;
import java.awt.Choice;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URL;

import unnamed.PageConnection;
import unnamed.CounterApplet;

public class EmailTest extends CounterApplet implements ActionListener {

	private Button testButton;
	private Label titleLabel;
	private Label noAlarmsLabel;
	/**
	 * The alarm number is 1-based, taken from the Choice index plus one.
	 */
	private int selectedAlarm;
	/**
	 * Holds -1 until fetched, 0 after any failure, and otherwise the parsed NbrAlarms: value.
	 */
	private int alarmCount;
	private Choice alarmChoice;

	public void init() {

		super.init();

		testButton = new Button("Test");
		testButton.addActionListener(this);

		alarmChoice = new Choice();

		setFont(textFont);
		setBackground(bgColor);
		setForeground(textColor);

		titleLabel = new Label("Test EMail");
		titleLabel.setFont(titleFont);
		titleLabel.setForeground(titleColor);

		noAlarmsLabel = new Label("No alarms configured");

		GridBagConstraints constraints = new GridBagConstraints();

		setLayout(new GridBagLayout());

		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.insets = new Insets(5, 5, 5, 5);

		// Label "Test Email"
		setGridCell(constraints, 0, 0, 1, 1, GridBagConstraints.NONE,
				GridBagConstraints.HORIZONTAL);
		// anchor is assigned after setGridCell, so CENTER applies to the title whatever anchor the
		// helper leaves in the constraints.
		constraints.anchor = GridBagConstraints.CENTER;
		add(titleLabel, constraints);

		// Center the remaining components without insets
		constraints.anchor = GridBagConstraints.CENTER;
		constraints.insets = new Insets(0, 0, 0, 0);

		// Choice
		setGridCell(constraints, 0, 2, 1, 1, GridBagConstraints.NONE, 5);
		add(alarmChoice, constraints);

		// TestButton
		setGridCell(constraints, 0, 3, 1, 1, GridBagConstraints.NONE, 6);
		add(testButton, constraints);

		// This -1 must be set before refresh, or fetchAlarmCount would return without querying.
		alarmCount = -1;
		// Fetches the alarm configuration from toolkit and sets alarm count
		refresh();

		// If have alarms => show controls for sending :
		if (alarmCount > 0) {
			// Items are numbered from 1. With alarmCount 3 the Choice holds alarm1, alarm2 and
			// alarm3.
			for (int i = 1; i < alarmCount + 1; i++)
				alarmChoice.add("alarm" + i);
		}

		// No Alarms => no testing
		else {
			testButton.setVisible(false);
			alarmChoice.setVisible(false);

			// Show alarm-less message
			setGridCell(constraints, 0, 1, 1, 1, GridBagConstraints.NONE, 6);
			add(noAlarmsLabel, constraints);
		}

		validate();
		repaint();
	}

	public void refresh() {
		fetchAlarmCount();
	}

	public void resetCounters() {
	}

	public void actionPerformed(ActionEvent evt) {
		if (evt.getSource() instanceof Button) {
			// SendTest Button?
			if (((Button) evt.getSource()).equals(testButton)) {
				// getSelectedIndex counts from 0, so picking alarm1 gives selectedAlarm 1 and the
				// request Action=Test1.
				selectedAlarm = alarmChoice.getSelectedIndex() + 1;
				sendTestAlarm();
			}
		}
	}

	/**
	 * The method queries only while alarmCount is -1. If getBody returns null without throwing,
	 * alarmCount stays -1 and a later refresh queries again.
	 */
	public void fetchAlarmCount() {

		// Refresh only the first time
		if (alarmCount != -1)
			return;

		String host = null;
		String request = "/unsecure/embedded/get?";
		String page = "confalarm?Action=Get&0";
		String body = null;

		try {
			// request the page from the host the applet was loaded from
			host = "http://" + getDocumentBase().getHost();
			PageConnection pageConnection = new PageConnection(new URL(host),
					request + page);
			// get the alarm configuration
			body = pageConnection.getBody();
			pageConnection.disconnect();
		} catch (Exception e) {
			// Setting 0 on failure makes later calls return at once, and makes init hide the test
			// controls.
			alarmCount = 0;
		}

		// Parse result from get
		if (body != null) {
			try {
				parseField(body, "NbrAlarms:", 0);
				// The count is the NbrAlarms: value, the text up to Enable:.
				alarmCount = parseIntField(body, "Enable:", 1);
			} catch (Exception e) {
				alarmCount = 0;
			}
		}
	}

	public void sendTestAlarm() {

		String host = null;
		String request = "/unsecure/embedded/reset?";
		// For alarm 2 the path is "/unsecure/embedded/reset?statemail&Action=Test2".
		String page = "statemail&Action=Test" + selectedAlarm;

		try {
			// build the test request
			host = "http://" + getDocumentBase().getHost();
			PageConnection pageConnection = new PageConnection(new URL(host),
					request + page);
			// send the test request
			pageConnection.connect();
			pageConnection.disconnect();
			showMessage("EMail alarm " + selectedAlarm + " sent");
		} catch (Exception e) {
			showMessage("EMail alarm " + selectedAlarm + " not sent : " + e.getMessage());
			repaint();
		}
	}

}
