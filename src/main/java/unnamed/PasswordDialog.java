/*
 * Frame that asks for the configuration password on behalf of a ConfigApplet. Each show clears the
 * field. OK closes the frame and passes the typed text to setPassword, which stores it and runs
 * apply. Cancel closes it and calls clearShown.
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
import java.awt.TextField;

/**
 * Collects a password and hands it to owner.setPassword. Cancel only clears the owner's shown flag.
 */
public class PasswordDialog extends Frame {

	private String title = "Enter Configuration Password";
	private String language;
	private String prompt = "Please type your configuration password";
	private Font font;
	public TextField userNameField, passwordField;
	private Button okButton, cancelButton;
	private Label promptLabel;
	private ConfigApplet owner;

	public PasswordDialog(ConfigApplet owner) {
		language = "English";
		this.owner = owner;
		buildUi();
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
		font = new Font("TimesRoman", Font.PLAIN, 14);
		setFont(font);
		setBackground(Color.lightGray);
		setTitle(title);
		GridBagConstraints constraints = new GridBagConstraints();
		setLayout(new GridBagLayout());
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.insets = new Insets(10, 10, 10, 10);
		promptLabel = new Label(prompt, Label.CENTER);
		Label userNameLabel = new Label("User name");
		Label passwordLabel = new Label("Password");
		userNameField = new TextField(30);
		passwordField = new TextField(30);
		// Typed characters appear as '*', while getText still returns the real text.
		passwordField.setEchoChar('*');
		okButton = new Button("OK");
		cancelButton = new Button("Cancel");
		if (language.compareTo("Francais") == 0) {
			cancelButton.setLabel("Annuler");
			userNameLabel.setText("Utilisateur");
			passwordLabel.setText("Mot de passe");
		}
		// The prompt spans row 0. The password label and field sit in row 4, each two cells wide
		// and two tall. OK and Cancel sit in columns 2 and 3 of row 7.
		setConstraints(constraints, 0, 0, 7, 1, 13, 2);
		add(promptLabel, constraints);
		setConstraints(constraints, 0, 4, 2, 2, 13, 2);
		add(passwordLabel, constraints);
		setConstraints(constraints, 2, 4, 2, 2, 13, 2);
		add(passwordField, constraints);
		setConstraints(constraints, 2, 7, 1, 2, 13, 6);
		add(okButton, constraints);
		setConstraints(constraints, 3, 7, 1, 2, 13, 6);
		add(cancelButton, constraints);
		setSize(400, 200);
		setLocation(100, 100);
		validate();
		repaint();
	}

	public boolean action(Event e, Object s) {
		if ((e.target instanceof Button) && s.equals("OK")) {
			// The dialog closes before setPassword runs apply, which may open other dialogs. An
			// empty field is passed on as "".
			dispose();
			owner.setPassword(passwordField.getText());
		}
		// Cancel leaves the owner's stored password and pending flag unchanged.
		if ((e.target instanceof Button) && (s.equals("Cancel") || s.equals("Annuler"))) {
			dispose();
			// Without this call, the owner's shown flag would stay 1 and Apply and Reset would
			// stay blocked.
			owner.clearShown();
		}
		return true;
	}

	public void paint(Graphics g) {
		Dimension d = getSize();
		g.drawRect(0, 0, d.width - 1, d.height - 1);
	}

	public void show() {
		// Clearing the field here stops a previous entry from being resubmitted with OK.
		passwordField.setText("");
		passwordField.select(0, 0);
		super.show();
	}
}
