/*
 * Listener whose priceChangeEventOccurred receives each PriceChangeEvent with its parsed price.
 */
package vn.melvivia.pos.common;

import java.util.EventListener;

public interface PriceChangeEventListener extends EventListener {
    public void priceChangeEventOccurred(PriceChangeEvent evt);    
}
