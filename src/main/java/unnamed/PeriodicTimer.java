/*
 * Background thread that calls tick on every registered TickListener once every delay milliseconds
 * until it is stopped. start creates a thread only when none is running. stop interrupts it, and
 * run exits when the interrupt arrives during sleep. Listeners run on that thread.
 */
package unnamed;

import java.util.Vector;

public class PeriodicTimer implements Runnable {
    public Thread thread;
    public int delay;
    public Vector listeners = new Vector();

    public PeriodicTimer() {
        this(1000);
    }

    public PeriodicTimer(int delay) {
        this.delay = delay;
    }

    public void start() {
        // A second start while a thread exists does nothing, so at most one timer thread runs per
        // instance.
        if (thread == null) {
            thread = new Thread(this);
            thread.start();
        }
    }

    public void stop() {
        if (thread != null) {
            // An interrupt that arrives while fire runs stays set on the thread, so the next sleep
            // throws at once and run returns.
            thread.interrupt();
            thread = null;
        }
    }

    public void run() {
        if (thread != null) {
            while (true) {
                try {
                    Thread.sleep(delay);
                } catch (InterruptedException ex) {
                    return;
                } catch (Exception ex) {
                    System.out.println(ex);
                }
                fire();
            }
        }
        thread = null;
    }

    public void addListener(TickListener l) {
        listeners.addElement(l);
    }

    public void fire() {
        TickEvent tick = new TickEvent(this);
        // Iterating a clone means listeners added during a round do not affect that round.
        Vector targets = (Vector) listeners.clone();

        for (int i = 0; i < targets.size(); i++) {
            TickListener client = (TickListener) targets.elementAt(i);
            client.tick(tick);
        }
    }
}
