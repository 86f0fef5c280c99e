/*
 * Abstract applet base that reads look-and-feel parameters, builds Apply and Reset buttons and
 * three dialogs, and drives a confirm-then-password flow before the subclass's apply runs. When no
 * dialog is open, Apply runs checkInput and opens the confirm dialog on success or the message
 * dialog on failure. Confirming calls requestChange, which opens the password dialog, and a
 * password entered there reaches apply through setPassword. The shown flag is shared with the
 * dialogs, which reset it through clearShown when they close. parseField keeps its cursor in
 * position and index between calls, so a string is read by one mode 0 call followed by mode 1 and
 * mode 2 calls.
 */
package unnamed;

import java.applet.Applet;
import java.awt.Button;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.GridBagConstraints;

/**
 * Subclasses supply checkInput, apply and reset. shown is 1 while one of this applet's dialogs is
 * open, and it blocks Apply and Reset. pending is 1 once setPassword has stored one.
 */
public abstract class ConfigApplet extends Applet {

    /**
     * Cursor state for parseField: position is where the next field starts and index is where the
     * last one ended. Both persist between calls.
     */
    private int position, index;
    public int shown;
    public int pending;
    public String password;

    public Button applyButton, resetButton;
    public PasswordDialog passwordDialog;
    public ConfirmDialog confirmDialog;
    public MessageDialog messageDialog;

    public Color bgColor, textColor, disableColor, titleColor;
    public Font titleFont, subTitleFont, textFont;

    public void init() {
        bgColor = parseColor(getParameter("BgColor"), Color.lightGray);
        disableColor = parseColor(getParameter("DisableColor"), Color.lightGray);
        textColor = parseColor(getParameter("TextColor"), Color.black);
        titleColor = parseColor(getParameter("TitleColor"), Color.black);
        // These fixed RGB values replace whatever BgColor and DisableColor produced, so those two
        // parameters have no effect on the result. TextColor and TitleColor still apply.
        bgColor = new Color(223, 240, 255);
        disableColor = new Color(223, 240, 255);

        titleFont = createFont(getParameter("TitleFont"), "TimesRoman", Font.BOLD, 18);
        subTitleFont = createFont(getParameter("SubTitleFont"), "TimesRoman", Font.BOLD, 14);
        textFont = createFont(getParameter("TextFont"), "System", Font.PLAIN, 12);

        // Each dialog receives this applet so its buttons can call back into requestChange,
        // setPassword or clearShown.
        confirmDialog = new ConfirmDialog(" Do you really want to change parameters ? ",
                this);
        passwordDialog = new PasswordDialog(this);
        messageDialog = new MessageDialog(this);

        applyButton = new Button("Apply");
        applyButton.setFont(new Font("System", Font.BOLD, 12));
        resetButton = new Button("Reset");
        resetButton.setFont(new Font("System", Font.BOLD, 12));
    }

    public void setGridCell(GridBagConstraints gbc, int x, int y, int w, int h, int wx, int wy) {
        gbc.gridx = x;
        gbc.gridy = y;
        gbc.gridwidth = w;
        gbc.gridheight = h;
        gbc.weightx = wx;
        gbc.weighty = wy;
    }

    public void paint(Graphics g) {
        Dimension d = size();
        // drawRect covers width+1 by height+1 pixels, so subtracting one keeps the 1-pixel border
        // inside the applet.
        g.drawRect(0, 0, d.width - 1, d.height - 1);
    }

    /**
     * Matching is exact and case-sensitive against twelve names. Anything else, including null or
     * "Red", returns defaultColor. The names are distinct, so at most one branch sets color.
     */
    public Color parseColor(String str, Color defaultColor) {
        Color color, lightYellow;
        lightYellow = new Color(240, 243, 187);
        color = defaultColor;
        if (str != null) {
            if (str.compareTo("lightYellow") == 0) {
                color = lightYellow;
            }
            if (str.compareTo("yellow") == 0) {
                color = Color.yellow;
            }
            if (str.compareTo("red") == 0) {
                color = Color.red;
            }
            if (str.compareTo("blue") == 0) {
                color = Color.blue;
            }
            if (str.compareTo("green") == 0) {
                color = Color.green;
            }
            if (str.compareTo("white") == 0) {
                color = Color.white;
            }
            if (str.compareTo("orange") == 0) {
                color = Color.orange;
            }
            if (str.compareTo("pink") == 0) {
                color = Color.pink;
            }
            if (str.compareTo("magenta") == 0) {
                color = Color.magenta;
            }
            if (str.compareTo("cyan") == 0) {
                color = Color.cyan;
            }
            if (str.compareTo("black") == 0) {
                color = Color.black;
            }
            if (str.compareTo("lightGray") == 0) {
                color = Color.lightGray;
            }
        }
        return color;
    }

    /**
     * defaultName is used when fontName is null or the Font constructor throws.
     */
    public Font createFont(String fontName, String defaultName, int fontStyle, int fontSize) {
        Font f;

        try {
            f = new Font(fontName != null ? fontName : defaultName, fontStyle, fontSize);
        } catch (Exception ex) {
            f = new Font(defaultName, fontStyle, fontSize);
        }
        return f;
    }

    public void requestChange() {
        // Reached from the confirm dialog's OK. pending is 0 whenever the flow started from Apply,
        // since action clears it, so the password dialog opens and shown stays 1 until that dialog
        // closes.
        shown = 0;
        if (pending == 0) {
            passwordDialog.show();
            shown = 1;
        } else {
            apply();
        }
    }

    public void clearShown() {
        shown = 0;
    }

    public void setPassword(String password) {
        // Reached from the password dialog's OK. It unblocks the buttons, keeps the text (possibly
        // "") in password for apply to use, and marks pending so a later requestChange would skip
        // the prompt.
        shown = 0;
        this.password = password;
        pending = 1;
        apply();
    }

    public void clearPending() {
        pending = 0;
    }

    public void showMessage(String message) {
        messageDialog.setMessage(message);
        messageDialog.show();
        // Keeps Apply and Reset blocked until the message dialog's OK calls clearShown.
        shown = 1;
    }

    public boolean action(Event evt, Object obj) {
        // Every event is consumed, because the method always returns true.
        if ((evt.target instanceof Button) && obj.equals("Apply")) {
            // Because pending is cleared here, requestChange always asks for the password again
            // after Apply.
            clearPending();
            if ((shown == 0) && checkInput()) {
                shown = 1;
                confirmDialog.show();
            }
            // shown is already 1 if the confirm dialog has just opened, so only a failing
            // checkInput reaches this branch, and checkInput may run twice per click. The message
            // dialog shows whatever text setMessage last gave it.
            if ((shown == 0) && (!checkInput())) {
                shown = 1;
                messageDialog.show();
            }
        } else {
            // Any event that is not the Apply button, Reset included, clears the status bar and
            // repaints.
            showStatus("");
            repaint();
        }
        if ((evt.target instanceof Button) && obj.equals("Reset")) {
            // Reset is ignored while any dialog is open.
            if (shown == 0) {
                reset();
            }
        }

        return true;
    }

    public abstract boolean checkInput();

    public abstract void apply();

    public abstract void reset();

    // Mode 0 moves past the first delimiter, mode 1 returns the text up to the
    // next delimiter, mode 2 returns the rest of the string.
    public String parseField(String fullStr, String delimiter, int mode) {
        // Example with fullStr "ID:12:34" and ":": mode 0 sets position to 3. Mode 1 finds ':' at
        // 5, returns "12" and moves position to 6. Mode 2 returns "34".
        if (mode == 0) {
            position = fullStr.indexOf(delimiter) + delimiter.length();
            index = position;
            return "";
        } else if (mode == 1) {
            // If no delimiter follows, index is -1, the value is empty and position becomes
            // delimiter.length() - 1, which is 0 for a one-character delimiter.
            index = fullStr.indexOf(delimiter, position);
            String value = "";
            // Two adjacent delimiters give index == position and an empty value.
            if (index > position) {
                value = fullStr.substring(position, index);
            }
            position = index + delimiter.length();
            return value;
        } else if (mode == 2) {
            index = fullStr.length();
            return fullStr.substring(position, index);
        }
        // Any other mode leaves the cursor alone and returns "0", which parseIntField turns into
        // 0.
        return "0";
    }

    public int parseIntField(String fullStr, String delimiter, int mode) {
        // An empty field, which mode 0 always returns, makes Integer.parseInt throw
        // NumberFormatException.
        return Integer.parseInt(parseField(fullStr, delimiter, mode));
    }
}
