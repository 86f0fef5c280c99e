/*
 * Checks CounterApplet's handling of old-style AWT actions, PeriodicTimer's ticks to every
 * listener, and an EmailStat that refreshes on its timer until stopped.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.belsaria.etg.EmailStat;
import java.awt.Button;
import java.awt.Event;
import org.junit.Test;

public class CounterAppletTest {

    static class Counter extends CounterApplet {
        int resets;

        public void resetCounters() {
            resets++;
        }

        public void refresh() {
        }
    }

    static void click(CounterApplet a, String label) {
        // Calls action directly with an old-style Event whose target is a new Button, bypassing
        // press and any listeners.
        a.action(new Event(new Button(label), Event.ACTION_EVENT, label), label);
    }

    @Test
    public void bothResetLabelsResetAndOtherButtonsDoNot() {
        Counter c = new Counter();
        click(c, "Reset counters");
        // The English and French reset labels both count as resets; other labels do not.
        click(c, "Remise \u00e0 z\u00e9ro des compteurs");
        assertEquals(2, c.resets);
        click(c, "Apply");
        assertEquals(2, c.resets);
    }

    @Test
    public void periodicTimerCallsEveryListenerOnEachTick() throws Exception {
        PeriodicTimer timer = new PeriodicTimer(20);
        int[] ticks = new int[2];
        timer.addListener(e -> ticks[0]++);
        timer.addListener(e -> ticks[1]++);
        timer.start();
        Thread.sleep(300);
        timer.stop();
        // A 20 ms period over 300 ms allows about 15 ticks; the test asks for only 3 to allow for
        // a busy machine.
        assertTrue(ticks[0] >= 3);
        // stop may land between the two listeners of one tick, so their counts may differ by at
        // most one.
        assertTrue(Math.abs(ticks[0] - ticks[1]) <= 1);
    }

    @Test
    public void timerRefreshesUntilStopped() throws Exception {
        AppletHost.device("statemail.Mail_OK", "1");
        // The "Timer" parameter of 200 is passed through the host's parameters, and start must be
        // called by hand because run does not call it.
        EmailStat e = AppletHost.run(new EmailStat(), AppletHost.DEVICE, "Timer", "200");
        e.start();
        AppletHost.device("statemail.Mail_OK", "77");
        // Polls at most 50 times at 100 ms each, so it gives up after about 5 seconds.
        for (int i = 0; i < 50 && !e.mailErrorCount.getText().equals("77"); i++) {
            Thread.sleep(100);
        }
        assertEquals("77", AppletHost.beside(e, "EMail send OK :"));
        e.stop();
        AppletHost.device("statemail.Mail_OK", "78");
        // 600 ms is three periods of 200 ms, so a timer still running after stop would have shown
        // 78.
        Thread.sleep(600);
        assertEquals("77", AppletHost.beside(e, "EMail send OK :"));
    }
}
