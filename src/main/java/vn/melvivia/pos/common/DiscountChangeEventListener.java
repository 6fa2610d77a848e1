/*
 * Callback contract for objects notified of a DiscountChangeEvent.
 */
package vn.melvivia.pos.common;

public interface DiscountChangeEventListener extends java.util.EventListener {
    public void discountChangeEventOccurred (DiscountChangeEvent discountChangeEvent);
}
