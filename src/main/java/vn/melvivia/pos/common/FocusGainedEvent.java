/*
 * Event whose only payload is its source object.
 */
package vn.melvivia.pos.common;

public class FocusGainedEvent extends java.util.EventObject {
    public FocusGainedEvent (Object source) {
        super(source);
    }
}
