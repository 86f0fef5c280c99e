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

/**
 * Shows owner-supplied text. OK closes it and clears the owner's shown flag.
 */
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

	public void setMessage(String str) {
		text = str;
		label.setText(text);
		fitSize();
		validate();
	}

	public void setConstraints(GridBagConstraints gridbagconstraints,
			int i, int j, int k, int l, int i1, int j1) {
		gridbagconstraints.gridx = i;
		gridbagconstraints.gridy = j;
		gridbagconstraints.gridwidth = k;
		gridbagconstraints.gridheight = l;
		gridbagconstraints.weightx = i1;
		gridbagconstraints.weighty = j1;
	}

	public void buildUi() {
		font = new Font("Arial", 0, 12);
		setFont(font);
		setBackground(Color.lightGray);
		setTitle(title);
		GridBagConstraints gridbagconstraints = new GridBagConstraints();
		setLayout(new GridBagLayout());
		gridbagconstraints.fill = 2;
		label = new Label(text, 1);
		// The padded label is compared verbatim in action, so both strings must change together.
		okButton = new Button("    OK    ");
		gridbagconstraints.insets = new Insets(10, 10, 10, 10);
		// anchor 10 is GridBagConstraints.CENTER.
		gridbagconstraints.anchor = 10;
		setConstraints(gridbagconstraints, 0, 0, 6, 1, 13, 1);
		add(label, gridbagconstraints);
		setConstraints(gridbagconstraints, 2, 1, 1, 1, 13, 1);
		// fill 0 (NONE) keeps the button at its natural width instead of stretching it.
		gridbagconstraints.fill = 0;
		add(okButton, gridbagconstraints);
		fitSize();
		setLocation(50, 100);
		validate();
		repaint();
	}

	/**
	 * 8 pixels per character at a fixed 130 height. For example, a 40-character message gives a
	 * width of 320, and empty text gives width 0.
	 */
	public void fitSize() {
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
