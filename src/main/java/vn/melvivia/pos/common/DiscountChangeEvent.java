/*
 * Carries a discount change from a source to listeners: a type of POPUP or DIRECT_INPUT, a derived
 * mode, and an optional parsed amount.
 */
package vn.melvivia.pos.common;

import vn.melvivia.beans.AppLocal;

public class DiscountChangeEvent extends java.util.EventObject {
    public static final int MONEY_DISCOUNT = 1;
    public static final int PERCENTAGE_DISCOUNT = 0;
    private int type = 0;
    
    
    public static final int POPUP = 0;
    public static final int DIRECT_INPUT = 1;
    
    
    private double value;
    private int mode;

    public double getValue() {
        return value;
    }

    public int getDiscountMode() {
        return mode;
    }
    
    public int getType() {
        return type;
    }
    
    public DiscountChangeEvent (Object source, int type, String discount) {
        super(source);
        this.type = type;
        // Only POPUP maps to percentage mode; any other type, including DIRECT_INPUT, maps to
        // money mode.
        if (type == POPUP) {mode = PERCENTAGE_DISCOUNT;}
        else mode = MONEY_DISCOUNT;
        // Upper-cases, strips "%" and the localized currency text, then parses, so "10%" gives
        // 10.0; leftover non-numeric text throws NumberFormatException.
        this.value = Double.parseDouble(discount.toUpperCase().replaceAll("%", "").replaceAll(AppLocal.getIntString("currency.dong"), "").trim());
    }
    
    /**
     * Leaves value at 0.0 and mode at 0, the percentage mode.
     */
    public DiscountChangeEvent (Object source, int type) {
        super(source);
        this.type = type;
    }
}
