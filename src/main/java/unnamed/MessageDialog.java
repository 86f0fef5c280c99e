/*
 * Frame that shows one line of text with an OK button for a ConfigApplet. setMessage swaps the
 * text and resizes the window to fit it. OK closes the window and calls the owner's clearShown, so
 * the owner's buttons unblock.
 */
package unnamed;

import java.awt.Button;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;

public class MessageDialog extends Frame {
	private String title = "Warning";
	private String language;
	private String text = "";
	private Font font;
	private Button okButton;
	private Label label;
	private ConfigApplet owner;

	public MessageDialog(ConfigApplet c) {
		owner = c;
		language = "English";
		buildUi();
	}

	/**
	 * Call before show so that the window opens at the size of the new text.
	 */
	public void setMessage(String str) {
		text = str;
		label.setText(text);
		fitSize();
		validate();
	}

	public void setConstraints(GridBagConstraints gbc,
			int x, int y, int w, int h, int wx, int wy) {
		gbc.gridx = x;
		gbc.gridy = y;
		gbc.gridwidth = w;
		gbc.gridheight = h;
		gbc.weightx = wx;
		gbc.weighty = wy;
	}

	public void buildUi() {
		font = new Font("Arial", Font.PLAIN, 12);
		setFont(font);
		setBackground(Color.lightGray);
		setTitle(title);
		GridBagConstraints constraints = new GridBagConstraints();
		setLayout(new GridBagLayout());
		constraints.fill = GridBagConstraints.HORIZONTAL;
		label = new Label(text, Label.CENTER);
		// The padding widens the button. action compares against the same padded string, so both
		// must change together.
		okButton = new Button("    OK    ");
		constraints.insets = new Insets(10, 10, 10, 10);
		constraints.anchor = GridBagConstraints.CENTER;
		setConstraints(constraints, 0, 0, 6, 1, 13, 1);
		add(label, constraints);
		setConstraints(constraints, 2, 1, 1, 1, 13, 1);
		// NONE keeps the button at its natural width instead of stretching it.
		constraints.fill = GridBagConstraints.NONE;
		add(okButton, constraints);
		// text is still "" at this point, so the initial width is 0 until setMessage resizes the
		// frame.
		fitSize();
		setLocation(50, 100);
		validate();
		repaint();
	}

	public void fitSize() {
		// Assumes about 8 pixels per character: a 40-character message gives a 320 by 130 window.
		setSize(text.length() * 8, 130);
	}

	public boolean action(Event e, Object s) {
		if ((e.target instanceof Button) && s.equals("    OK    ")) {
			dispose();
			owner.clearShown();
		}
		return true;
	}

	public void paint(Graphics g) {
		Dimension d = getSize();
		g.drawRect(0, 0, d.width - 1, d.height - 1);
	}
}
