/*
 * Callback for PeriodicTimer ticks; tick runs on the timer's own thread.
 */
package unnamed;

import java.util.EventListener;

public interface TickListener extends EventListener {

    void tick(TickEvent e);
}
