/*
 * Callback contract for objects told of a TaxChangeEvent.
 */
package vn.melvivia.pos.common;

import java.util.EventListener;

public interface TaxChangeEventListener extends EventListener {

    public void taxChangeEventOccurred(TaxChangeEvent e);
}
