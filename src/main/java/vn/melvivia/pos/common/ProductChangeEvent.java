/*
 * Event object telling listeners that a product changed, carrying only its source.
 */
package vn.melvivia.pos.common;

import java.util.EventObject;

public class ProductChangeEvent extends EventObject {
    
    public ProductChangeEvent(Object source) {
        super(source);
    }
}
