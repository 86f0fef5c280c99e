/*
 * Top-level window asking the user to confirm a parameter change for a ConfigApplet. OK closes it
 * and calls the owner's requestChange, which moves on to the password step. Cancel closes it and
 * calls clearShown, so the owner's Apply and Reset buttons work again.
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

public class ConfirmDialog extends Frame {

    private String title = "Warning";
    private String language;
    private String message;
    private Font font;
    private Button okButton, cancelButton;
    private ConfigApplet owner;
    public Label messageLabel;

    public ConfirmDialog(String message, ConfigApplet owner) {
        this.message = message;
        this.owner = owner;
        language = "English";
        buildUi();
    }

    public void setConstraints(GridBagConstraints gbc, int x,
            int y, int w, int h, int wx, int wy) {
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
        messageLabel = new Label(message, Label.CENTER);
        okButton = new Button("OK");
        cancelButton = new Button("Cancel");
        if (language.compareTo("Francais") == 0) {
            cancelButton.setLabel("Annuler");
        }
        // The message spans six columns of row 0. OK and Cancel sit in columns 1 and 3 of row 1.
        setConstraints(constraints, 0, 0, 6, 1, 13, 1);
        add(messageLabel, constraints);
        setConstraints(constraints, 1, 1, 1, 1, 13, 1);
        add(okButton, constraints);
        setConstraints(constraints, 3, 1, 1, 1, 13, 1);
        add(cancelButton, constraints);
        setSize(340, 170);
        setLocation(100, 100);
        validate();
        repaint();
    }

    public boolean action(Event e, Object s) {
        // The button label string is matched, so renaming a button requires changing this test
        // too.
        if ((e.target instanceof Button) && s.equals("OK")) {
            // dispose runs first, so this window is gone before requestChange may open the
            // password dialog.
            dispose();
            owner.requestChange();
        }
        // Both cancel labels are accepted, so the test holds for either language setting of the
        // button.
        if ((e.target instanceof Button) && (s.equals("Cancel") || s.equals(
                "Annuler"))) {
            dispose();
            owner.clearShown();
        }
        return true;
    }

    public void paint(Graphics g) {
        // The same inset one-pixel border as ConfigApplet.paint, since drawRect spans one pixel
        // more than its size.
        Dimension d = getSize();
        g.drawRect(0, 0, d.width - 1, d.height - 1);
    }
}
