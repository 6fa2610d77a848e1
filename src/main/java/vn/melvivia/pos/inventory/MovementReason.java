/*
 * Defines the fixed set of stock movement reasons as combo items. Each pairs an integer key,
 * positive for units coming in and negative for units going out, with a text key that
 * ComboItemLocal shows translated.
 */
package vn.melvivia.pos.inventory;

import vn.melvivia.pos.panels.ComboItemLocal;

/**
 * The reasons of a stock movement. A positive key brings units in, a negative one takes them out.
 */
public class MovementReason extends ComboItemLocal {

    public static final MovementReason IN_PURCHASE = new MovementReason(1, "stock.in.purchase");
    public static final MovementReason IN_REFUND = new MovementReason(2, "stock.in.refund");
    public static final MovementReason IN_MOVEMENT = new MovementReason(4, "stock.in.movement");
    public static final MovementReason OUT_SALE = new MovementReason(-1, "stock.out.sale");
    public static final MovementReason OUT_REFUND = new MovementReason(-2, "stock.out.refund");
    public static final MovementReason OUT_BREAK = new MovementReason(-3, "stock.out.break");
    public static final MovementReason OUT_MOVEMENT = new MovementReason(-4, "stock.out.movement");
    public static final MovementReason OUT_CROSSING = new MovementReason(-5, "stock.out.crossing");

    /**
     * Private, so the eight constants are the only instances and can be compared by identity.
     */
    private MovementReason(Integer key, String text) {
        super(key, text);
    }
}
