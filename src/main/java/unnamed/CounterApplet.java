/*
 * Applet base for counter displays that refreshes itself on a timer and offers a button that
 * zeroes the counters. init adds a PeriodicTimer whose ticks call the subclass's refresh. The
 * applet's start and stop start and stop that timer. Its action replaces ConfigApplet's, so only
 * the reset-counters button is handled and the Apply and Reset flow does not run.
 */
package unnamed;

import java.awt.Button;
import java.awt.Event;
import java.awt.Font;

public abstract class CounterApplet extends ConfigApplet implements TickListener {

    public Button resetCountersButton;
    public PeriodicTimer timer;    // auto-refresh

    public void init() {

        super.init();

        resetCountersButton = new Button("Reset counters");
        resetCountersButton.setFont(new Font("System", Font.BOLD, 12));
        // Timer is the refresh period in milliseconds, 5000 when absent. A non-numeric value makes
        // Integer.parseInt throw, and init fails.
        String param = getParameter("Timer");
        if (param == null) {
            param = "5000";
        }
        timer = new PeriodicTimer(Integer.parseInt(param));
        timer.addListener(this);
    }

    public boolean action(Event evt, Object obj) {
        if ((evt.target instanceof Button) && (obj.equals("Reset counters") || obj.equals(
                "Remise \u00e0 z\u00e9ro des compteurs"))) {
            reset();
        }
        return true;
    }

    public boolean checkInput() {
        return true;
    }

    public void apply() {
    }

    public void reset() {
        resetCounters();
    }

    public abstract void resetCounters();

    public abstract void refresh();

    public void stop() {
        timer.stop();
    }

    public void start() {
        timer.start();
    }

    /**
     * Runs on the timer's own thread, not the AWT event thread.
     */
    public void tick(TickEvent e) {
        refresh();
    }
}
