/*
 * Contract that receives discount, quantity, product, focus, price and tax events through the
 * listener interfaces it extends, and exposes the selected ticket line, tax logic, sales data
 * access and business partner, plus whether serial numbers are supported.
 */
package vn.melvivia.pos.common;

import vn.melvivia.pos.bpartners.BPartnerInfoExt;
import vn.melvivia.pos.forms.DataLogicSales;
import vn.melvivia.pos.sales.TaxesLogic;
import vn.melvivia.pos.ticket.TicketLineInfo;

public interface JTicketView extends 
        DiscountChangeEventListener,
        QuantityChangeEventListener,
        ProductChangeEventListener,
        FocusGainedEventListener,
        PriceChangeEventListener,
        TaxChangeEventListener {

    boolean supportSerialNumber();

    public TicketLineInfo getSelectedTicketLine();

    public TaxesLogic getTaxesLogic();

    public DataLogicSales getDataLogicSales();

    public BPartnerInfoExt getBPartnerInfoExt();

}
