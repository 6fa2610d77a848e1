/*
 * Holds one ticket and works out its money figures from its lines each time they are asked for.
 * Nothing is cached: getSubTotal sums each line's getSubValue, getDiscountTotal and getLineTaxBase
 * call getSubTotal again, and getTax walks the lines once more, so every figure reflects the lines
 * as they are at the moment of the call. The taxes list is separate state: it stays null until set
 * from outside and is not recomputed when lines, discount or manual tax change. The print methods
 * format these same figures with the program's currency and timestamp formats and localized
 * labels.
 */
package vn.melvivia.pos.ticket;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;
import vn.melvivia.beans.AppLocal;
import vn.melvivia.format.Formats;
import vn.melvivia.pos.bpartners.BPartnerInfoExt;
import vn.melvivia.pos.forms.UserInfo;
import vn.melvivia.pos.payment.PaymentInfo;

/**
 * A sale, a refund or a stock movement (type 3): its lines, partner, discount, taxes and
 * payments. The subtotal sums the line values before tax; the ticket discount is a percent of it
 * (type 0) or an amount (type 1); each line is taxed on its share of the discounted subtotal, at
 * the ticket's manual tax when one is set, else at its own tax.
 */
public class TicketInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    public static final int RECEIPT_NORMAL = 0;
    public static final int RECEIPT_REFUND = 1;

    private final String m_sId;
    private int tickettype;
    private String m_sName;
    private String m_sBarcode;
    private Date m_dDate;
    private UserInfo m_User;
    private String m_sActiveCash;
    private BPartnerInfoExt m_Partner;
    /**
     * Lines and payments start as empty lists; setLines and setPayments store the caller's list
     * itself, so later edits through either reference affect this ticket.
     */
    private List<TicketLineInfo> m_aLines = new ArrayList<>();
    private List<PaymentInfo> payments = new ArrayList<>();
    private List<TicketTaxInfo> taxes;
    private String m_sManualTaxId;
    private TaxInfo m_ManualTaxInfo;
    private double m_dDiscount;
    private int m_iDiscountType;

    public TicketInfo() {
        this(RECEIPT_NORMAL);
    }

    public TicketInfo(int type) {
        // Each new ticket gets a fresh random UUID as both id and transaction id, and the current
        // time as its date; copyTicket keeps both.
        m_sId = UUID.randomUUID().toString();
        tickettype = type;
        m_dDate = new Date();
    }

    private TicketInfo(TicketInfo t) {
        m_sId = t.m_sId;
        tickettype = t.tickettype;
        m_sName = t.m_sName;
        m_sBarcode = t.m_sBarcode;
        m_dDate = t.m_dDate;
        m_User = t.m_User;
        m_sActiveCash = t.m_sActiveCash;
        m_Partner = t.m_Partner;
        // Lines are copied one by one, so editing a line of the copy leaves the original
        // untouched; user, partner and manual tax are shared, not copied.
        for (TicketLineInfo line : t.m_aLines) {
            m_aLines.add(line.copyTicketLine());
        }
        // The payment and tax lists are new lists holding the same entries: adding or removing
        // entries is independent, but the entries themselves are shared.
        payments = new ArrayList<>(t.payments);
        taxes = t.taxes == null ? null : new ArrayList<>(t.taxes);
        m_sManualTaxId = t.m_sManualTaxId;
        m_ManualTaxInfo = t.m_ManualTaxInfo;
        m_dDiscount = t.m_dDiscount;
        m_iDiscountType = t.m_iDiscountType;
    }

    /**
     * A copy holding copies of the lines, with the same id.
     */
    public TicketInfo copyTicket() {
        return new TicketInfo(this);
    }

    public String getId() {
        return m_sId;
    }

    public String getTransactionID() {
        return m_sId;
    }

    public int getTicketType() {
        return tickettype;
    }

    public void setTicketType(int type) {
        tickettype = type;
    }

    public String getName() {
        return m_sName;
    }

    public void setName(String name) {
        m_sName = name;
    }

    public String getBarcode() {
        return m_sBarcode;
    }

    public void setBarcode(String barcode) {
        m_sBarcode = barcode;
    }

    public Date getDate() {
        return m_dDate;
    }

    public void setDate(Date date) {
        m_dDate = date;
    }

    public UserInfo getUser() {
        return m_User;
    }

    public void setUser(UserInfo user) {
        m_User = user;
    }

    public String getActiveCash() {
        return m_sActiveCash;
    }

    public void setActiveCash(String activeCash) {
        m_sActiveCash = activeCash;
    }

    public BPartnerInfoExt getCustomer() {
        return m_Partner;
    }

    public BPartnerInfoExt getBPartnerInfoExt() {
        return m_Partner;
    }

    public void setBusinessPartnerInfoExt(BPartnerInfoExt partner) {
        m_Partner = partner;
    }

    public String getManualTaxId() {
        return m_sManualTaxId;
    }

    public void setManualTaxId(String taxId) {
        m_sManualTaxId = taxId;
    }

    public TaxInfo getManualTaxInfo() {
        return m_ManualTaxInfo;
    }

    public void setManualTaxInfo(TaxInfo tax) {
        m_ManualTaxInfo = tax;
    }

    public double getDiscount() {
        return m_dDiscount;
    }

    public void setDiscount(double discount) {
        m_dDiscount = discount;
    }

    public int getDiscountType() {
        return m_iDiscountType;
    }

    public void setDiscountType(int type) {
        m_iDiscountType = type;
    }

    public int getLinesCount() {
        return m_aLines.size();
    }

    public TicketLineInfo getLine(int index) {
        return m_aLines.get(index);
    }

    public List<TicketLineInfo> getLines() {
        return m_aLines;
    }

    public void setLines(List<TicketLineInfo> lines) {
        m_aLines = lines;
    }

    public void addLine(TicketLineInfo line) {
        m_aLines.add(line);
    }

    public void insertLine(int index, TicketLineInfo line) {
        m_aLines.add(index, line);
    }

    public void setLine(int index, TicketLineInfo line) {
        m_aLines.set(index, line);
    }

    public void removeLine(int index) {
        m_aLines.remove(index);
    }

    /**
     * The index of the first line of the product, -1 when there is none.
     */
    public int findTicketLine(ProductInfoExt product) {
        for (int i = 0; i < m_aLines.size(); i++) {
            // A product with a null id never matches, so the search returns -1 for it even when
            // lines carry a null product id.
            if (product.getId() != null && product.getId().equals(m_aLines.get(i).getProductID())) {
                return i;
            }
        }
        return -1;
    }

    public int findTicketLine2(ProductInfoExt product) {
        return findTicketLine(product);
    }

    public List<String> getProductNames() {
        List<String> names = new ArrayList<>();
        for (TicketLineInfo line : m_aLines) {
            names.add(line.getProductName());
        }
        return names;
    }

    public List<PaymentInfo> getPayments() {
        return payments;
    }

    public void setPayments(List<PaymentInfo> payments) {
        this.payments = payments;
    }

    public void resetPayments() {
        payments = new ArrayList<>();
    }

    public double getTotalPaid() {
        double total = 0.0;
        for (PaymentInfo p : payments) {
            total += p.getTotal();
        }
        return total;
    }

    /**
     * The taxes per tax, filled by TaxesLogic.calculateTaxes; null until then.
     */
    public List<TicketTaxInfo> getTaxes() {
        return taxes;
    }

    public void setTaxes(List<TicketTaxInfo> taxes) {
        this.taxes = taxes;
    }

    public void resetTaxes() {
        // Sets the list back to null, the same state a new ticket starts in.
        taxes = null;
    }

    /**
     * The sum of the line values, before the ticket discount and tax.
     */
    public double getSubTotal() {
        double sum = 0.0;
        for (TicketLineInfo line : m_aLines) {
            sum += line.getSubValue();
        }
        return sum;
    }

    public double getDiscountTotal() {
        // Type 0 reads the discount as a percent of the subtotal, so subtotal 200 with discount 10
        // gives 20. Any other type uses the discount as an amount, so discount 10 gives 10
        // whatever the subtotal.
        return m_iDiscountType == 0 ? getSubTotal() * m_dDiscount / 100.0 : m_dDiscount;
    }

    /**
     * The tax the line is charged: the line's tax, else the manual tax.
     */
    public TaxInfo getLineTax(TicketLineInfo line) {
        return line.getTaxInfo() == null ? m_ManualTaxInfo : line.getTaxInfo();
    }

    /**
     * The amount the line is taxed on: its value less its share of the ticket discount.
     */
    public double getLineTaxBase(TicketLineInfo line) {
        double subtotal = getSubTotal();
        // Spreads the ticket discount over the lines in proportion to their value: with subtotal
        // 200 and discount 20, a line worth 50 is taxed on 50 × 180 / 200 = 45. A zero subtotal
        // skips the division and taxes the line on its own value.
        return subtotal == 0.0 ? line.getSubValue() : line.getSubValue() * (subtotal - getDiscountTotal()) / subtotal;
    }

    public double getTax() {
        double sum = 0.0;
        for (TicketLineInfo line : m_aLines) {
            TaxInfo tax = getLineTax(line);
            // A line with neither its own tax nor a manual tax adds nothing. Continuing the
            // example, the base of 45 at rate 0.1 adds 4.5.
            sum += tax == null ? 0.0 : getLineTaxBase(line) * tax.getRate();
        }
        return sum;
    }

    public double getTotal() {
        // Tax is added after the discount is taken off: if every line of the 200 subtotal is taxed
        // at 0.1, the total is 200 − 20 + 18 = 198.
        return getSubTotal() - getDiscountTotal() + getTax();
    }

    public double getTicketTotal() {
        // getTicketTotal, getExtTotal and getExtTotalWithDiscount all return the same value as
        // getTotal.
        return getTotal();
    }

    public double getExtTotal() {
        return getTotal();
    }

    public double getExtTotalWithDiscount() {
        return getTotal();
    }

    public String printTicketSubTotal() {
        return Formats.CURRENCY.formatValue(getSubTotal());
    }

    public String printTicketDiscountTotal() {
        return Formats.CURRENCY.formatValue(getDiscountTotal());
    }

    public String printTicketTaxTotal() {
        return Formats.CURRENCY.formatValue(getTax());
    }

    public String printTicketTotal() {
        return Formats.CURRENCY.formatValue(getTotal());
    }

    public String printDate() {
        return Formats.TIMESTAMP.formatValue(m_dDate);
    }

    public String printSubTotalHtml() {
        return AppLocal.getIntString("label.subtotalcash") + ": " + printTicketSubTotal();
    }

    public String printDiscountHtml() {
        return AppLocal.getIntString("label.discountTotal") + ": " + printTicketDiscountTotal();
    }

    public String printExtTaxHtml() {
        return AppLocal.getIntString("label.taxes") + ": " + printTicketTaxTotal();
    }

    public String printExtTotalHtml() {
        // Only the total line is wrapped in bold HTML tags; the other print*Html methods return
        // plain text.
        return "<b>" + AppLocal.getIntString("label.totalcash") + ": " + printTicketTotal() + "</b>";
    }
}
