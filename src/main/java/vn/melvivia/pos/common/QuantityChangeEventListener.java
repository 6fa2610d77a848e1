/*
 * Callback contract for objects told of a QuantityChangeEvent.
 */
package vn.melvivia.pos.common;

import java.util.EventListener;

public interface QuantityChangeEventListener extends EventListener {
    public void quantityEventOccurred(QuantityChangeEvent e);
}
