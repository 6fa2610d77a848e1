/*
 * Event whose price comes from text that is uppercased, stripped of the localized "currency.dong"
 * text as a regular expression, trimmed and parsed; unparsable text throws NumberFormatException.
 */
package vn.melvivia.pos.common;

import java.util.EventObject;

import vn.melvivia.beans.AppLocal;

public class PriceChangeEvent extends EventObject {
    
    private double price;
    
    public PriceChangeEvent(Object src, String value) {
        super(src);
        price = Double.parseDouble(value.toUpperCase().replaceAll(AppLocal.getIntString("currency.dong"), "").trim());
    } 
    public double getPrice() {
        return price;
    }
}
