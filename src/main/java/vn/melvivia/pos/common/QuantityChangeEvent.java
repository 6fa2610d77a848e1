/*
 * Carries a quantity change of one of three kinds, INC, DEC or DIRECT_INPUT, with an optional new
 * quantity.
 */
package vn.melvivia.pos.common;

import java.util.EventObject;

/**
 * This class is used to pass quantity change event around
 */
public class QuantityChangeEvent extends EventObject {

    public final static int INC = 0;
    public final static int DEC = 1;
    public final static int DIRECT_INPUT = 2;
    private int eventType = 0;
    /**
     * Stays 0 when the two-argument constructor is used. For example, (src, DIRECT_INPUT, 5) gives
     * type 2 and quantity 5, while (src, INC) gives type 0 and quantity 0.
     */
    private int newQuantity = 0;

    public QuantityChangeEvent(Object source, int eventType) {
        super(source);
        this.eventType = eventType;
    }

    public QuantityChangeEvent(Object source, int eventType, int newQuantity) {
        super(source);
        this.eventType = eventType;
        this.newQuantity = newQuantity;
    }

    public int getNewQuantity() {
        return newQuantity;
    }

    public int getEventType() {
        return eventType;
    }

}
