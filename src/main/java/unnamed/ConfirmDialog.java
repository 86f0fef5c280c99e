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
 * Both buttons dispose first. OK then hands control to owner.requestChange, and Cancel clears the
 * owner's shown flag so Apply and Reset work again.
 */
public class ConfirmDialog extends Frame {

    private String title = "Warning";
    private String language;
    private String message;
    private Font font;
    private Button okButton, cancelButton;
    private ConfigApplet owner;
    public Label messageLabel;

    public ConfirmDialog(String str, ConfigApplet configapplet) {
        message = str;
        owner = configapplet;
        language = "English";
        buildUi();
    }

    public void setConstraints(GridBagConstraints gridbagconstraints, int i,
            int j, int k, int l, int i1, int j1) {
        gridbagconstraints.gridx = i;
        gridbagconstraints.gridy = j;
        gridbagconstraints.gridwidth = k;
        gridbagconstraints.gridheight = l;
        gridbagconstraints.weightx = i1;
        gridbagconstraints.weighty = j1;
    }

    public void buildUi() {
        font = new Font("TimesRoman", 0, 14);
        setFont(font);
        setBackground(Color.lightGray);
        setTitle(title);
        GridBagConstraints gridbagconstraints = new GridBagConstraints();
        setLayout(new GridBagLayout());
        // fill 2 is GridBagConstraints.HORIZONTAL, label alignment 1 is Label.CENTER and font
        // style 0 is PLAIN.
        gridbagconstraints.fill = 2;
        gridbagconstraints.insets = new Insets(10, 10, 10, 10);
        messageLabel = new Label(message, 1);
        okButton = new Button("OK");
        cancelButton = new Button("Cancel");
        if (language.compareTo("Francais") == 0) {
            cancelButton.setLabel("Annuler");
        }
        // The message spans six columns on row 0. OK and Cancel sit at columns 1 and 3 on row 1.
        setConstraints(gridbagconstraints, 0, 0, 6, 1, 13, 1);
        add(messageLabel, gridbagconstraints);
        setConstraints(gridbagconstraints, 1, 1, 1, 1, 13, 1);
        add(okButton, gridbagconstraints);
        setConstraints(gridbagconstraints, 3, 1, 1, 1, 13, 1);
        add(cancelButton, gridbagconstraints);
        setSize(340, 170);
        setLocation(100, 100);
        validate();
        repaint();
    }

    public boolean action(Event e, Object s) {
        // Buttons are matched by label text, so a label change must be repeated here. Both
        // "Cancel" and "Annuler" are accepted.
        if ((e.target instanceof Button) && s.equals("OK")) {
            dispose();
            owner.requestChange();
        }
        if ((e.target instanceof Button) && (s.equals("Cancel") || s.equals(
                "Annuler"))) {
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
