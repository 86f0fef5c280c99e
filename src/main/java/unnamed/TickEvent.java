/*
 * Event object whose source is the PeriodicTimer that produced the tick.
 */
package unnamed;

import java.util.EventObject;

public class TickEvent extends EventObject {

    public TickEvent(Object source) {
        super(source);
    }
}
