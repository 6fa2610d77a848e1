package vn.melvivia.pos.sales;

/**
 * The taxes of a ticket cannot be calculated.
 */
public class TaxesException extends Exception {

    public TaxesException(String msg) {
        super(msg);
    }
}
