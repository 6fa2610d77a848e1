/*
 * Defines the two trigger actions, 0 for modify line and 1 for make payment, as the only
 * instances, since the constructor is private; getAction maps a stored number back to one of them.
 */
package vn.melvivia.pos.promotion;

import vn.melvivia.pos.panels.ComboItemLocal;

public class TriggerAction extends ComboItemLocal  {
    
     public static final TriggerAction MODIFY_LINE = new TriggerAction(new Integer(0), "label.modifyline");
    public static final TriggerAction MAKE_PAYMENT = new TriggerAction(new Integer(1), "label.makepayment");

    
    private TriggerAction(Integer key, String value) {
        super(key, value);
    }
    
    public static TriggerAction getAction(Integer aAction){
        // The switch unboxes the argument, so a null Integer throws NullPointerException; any
        // number other than 0 or 1 returns null.
        switch(aAction){
            case 0:
                return MODIFY_LINE;
            case 1:
                return MAKE_PAYMENT;
            default:
                return null;
        }
    }
}
