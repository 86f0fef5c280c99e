/*
 * Shows the device's version string in one centred label on a white background. init fetches the
 * version from the applet's host before building the layout, so the label is created from whatever
 * was read.
 */
package com.belsaria.etg;

import java.applet.Applet;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.net.URL;

import unnamed.PageConnection;

public class EtzVersion extends Applet {

	public Color backgroundColor;

	public void init() {
		super.init();

		backgroundColor = new Color(255, 255, 255);
		setBackground(backgroundColor);

		String host = null;
		String request = "/unsecure/embedded/get?";
		String page = "version";
		String body = null;

		try {
			// request the page from the host the applet was loaded from
			host = "http://" + getDocumentBase().getHost();
			PageConnection pageConnection = new PageConnection(new URL(host),
					request + page);
			// get the version
			pageConnection.connect();
			body = pageConnection.getBody();
		} catch (Exception e) {
			showStatus("Can't read data from Etg: " + e.getMessage());
			repaint();
		}
		// If the URL, the connection or the read fails, body stays null. String concatenation then
		// makes the label read "Version: null", while the error goes to the status bar.
		Label versionLabel = new Label("Version: " + body, Label.CENTER);

		GridBagConstraints constraints = new GridBagConstraints();

		setLayout(new GridBagLayout());
		constraints.anchor = GridBagConstraints.NORTH;
		// REMAINDER makes the label the last cell of its row. The 10-pixel insets keep it off the
		// applet's edges.
		constraints.gridwidth = GridBagConstraints.REMAINDER;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.insets = new Insets(10, 10, 10, 10);
		add(versionLabel, constraints);
	}
}
