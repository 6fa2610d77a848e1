package vn.melvivia.pos.payment;

import java.io.Serializable;
import vn.melvivia.format.Formats;

/**
 * A payment of a ticket: how it was paid (its name) and the amount.
 */
public abstract class PaymentInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    public abstract String getName();

    public abstract double getTotal();

    public String printTotal() {
        return Formats.CURRENCY.formatValue(getTotal());
    }
}
