package vn.melvivia.pos.sales;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import vn.melvivia.pos.bpartners.BPartnerInfoExt;
import vn.melvivia.pos.ticket.TaxInfo;
import vn.melvivia.pos.ticket.TicketInfo;
import vn.melvivia.pos.ticket.TicketLineInfo;
import vn.melvivia.pos.ticket.TicketTaxInfo;

/**
 * The tax of each tax category, and the taxes of a ticket.
 */
public class TaxesLogic {

    private final List<TaxInfo> m_taxes;

    public TaxesLogic(List<TaxInfo> taxes) {
        m_taxes = taxes;
    }

    /**
     * The tax of the category, null when it has none. Every customer pays the same taxes.
     */
    public TaxInfo getTaxInfo(String taxCategoryId, BPartnerInfoExt customer) {
        for (TaxInfo tax : m_taxes) {
            if (tax.getTaxCategoryID().equals(taxCategoryId)) {
                return tax;
            }
        }
        return null;
    }

    public double getTaxRate(String taxCategoryId, BPartnerInfoExt customer) {
        TaxInfo tax = getTaxInfo(taxCategoryId, customer);
        return tax == null ? 0.0 : tax.getRate();
    }

    /**
     * Sets the ticket's taxes, one per tax its lines are charged.
     */
    public void calculateTaxes(TicketInfo ticket) throws TaxesException {
        Map<String, TicketTaxInfo> taxes = new LinkedHashMap<>();
        for (TicketLineInfo line : ticket.getLines()) {
            TaxInfo tax = ticket.getLineTax(line);
            if (tax == null) {
                throw new TaxesException("No tax for the line of " + line.getProductName());
            }
            taxes.computeIfAbsent(tax.getId(), id -> new TicketTaxInfo(tax)).add(ticket.getLineTaxBase(line));
        }
        ticket.setTaxes(new ArrayList<>(taxes.values()));
    }
}
