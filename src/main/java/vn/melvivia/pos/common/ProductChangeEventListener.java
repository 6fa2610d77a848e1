/*
 * Callback contract for objects told of a ProductChangeEvent.
 */
package vn.melvivia.pos.common;

import java.util.EventListener;

public interface ProductChangeEventListener extends EventListener  {
    public void productChangeEventOccurred(ProductChangeEvent e);
}
