/*
 * Callback contract for objects notified of a FocusGainedEvent.
 */
package vn.melvivia.pos.common;

public interface FocusGainedEventListener extends java.util.EventListener {
    public void focusGainedEventOccurred (FocusGainedEvent focusGainedEvent);
}
