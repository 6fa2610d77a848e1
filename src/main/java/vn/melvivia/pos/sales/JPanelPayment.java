/*
 * Shows the amounts of one ticket and hands that ticket to the ticket panel for payment.
 * refreshDataFilling stores the ticket and writes its printed subtotal, discount, tax and total
 * into four labels. The pay button later passes the stored ticket to processPayment of the
 * JPanelTicket given to the constructor, so each change of ticket must be followed by a refresh
 * for the labels and the paid ticket to match.
 */
package vn.melvivia.pos.sales;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

import vn.melvivia.beans.AppLocal;
import vn.melvivia.pos.forms.DataLogicSales;
import vn.melvivia.pos.ticket.TicketInfo;

/**
 * The totals of the active ticket beside its lines: subtotal, discount, taxes and total, with a
 * button that pays the ticket.
 */
public class JPanelPayment extends JPanel {

    private final JPanelTicket m_panelticket;
    private final JLabel m_jSubtotal = new JLabel();
    private final JLabel m_jDiscount = new JLabel();
    private final JLabel m_jTaxes = new JLabel();
    private final JLabel m_jTotal = new JLabel();
    private final JButton m_jPay = new JButton(AppLocal.getIntString("Button.totalcash"));
    /**
     * Set only by refreshDataFilling, so it stays null until the first refresh; the pay button
     * sends whatever is held here.
     */
    private TicketInfo m_ticket;

    public JPanelPayment(DataLogicSales dlSales, JPanelTicket panelticket) {
        m_panelticket = panelticket;

        setOpaque(false);
        setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        setLayout(new BorderLayout(0, 5));

        // Two columns of label then value, so each addAmount call fills one row and the order of
        // the calls is the order on screen.
        JPanel amounts = new JPanel(new GridLayout(0, 2, 5, 5));
        amounts.setOpaque(false);
        addAmount(amounts, "label.subtotalcash", m_jSubtotal);
        addAmount(amounts, "label.discountTotal", m_jDiscount);
        addAmount(amounts, "label.taxes", m_jTaxes);
        add(amounts, BorderLayout.NORTH);

        m_jTotal.setName("m_jTotal");
        m_jTotal.setOpaque(true);
        m_jTotal.setBackground(Color.YELLOW);
        m_jTotal.setFont(new Font("Tahoma", Font.BOLD, 24));
        m_jTotal.setHorizontalAlignment(JLabel.RIGHT);
        m_jTotal.setBorder(BorderFactory.createTitledBorder(AppLocal.getIntString("label.totalcash")));
        add(m_jTotal, BorderLayout.CENTER);

        m_jPay.setName("m_jPay");
        m_jPay.setIcon(new ImageIcon(getClass().getResource("/vn/melvivia/images/money-32.png")));
        m_jPay.setFont(new Font("Tahoma", Font.BOLD, 16));
        m_jPay.setFocusable(false);
        // m_ticket is read when the button is clicked, not when the listener is built, so the
        // click pays the ticket of the latest refresh.
        m_jPay.addActionListener(e -> m_panelticket.processPayment(m_ticket));
        add(m_jPay, BorderLayout.SOUTH);
    }

    private void addAmount(JPanel amounts, String key, JLabel value) {
        JLabel label = new JLabel(AppLocal.getIntString(key) + ":");
        label.setFont(new Font("Tahoma", Font.PLAIN, 14));
        value.setFont(new Font("Tahoma", Font.BOLD, 14));
        value.setHorizontalAlignment(JLabel.RIGHT);
        amounts.add(label);
        amounts.add(value);
    }

    /**
     * Must be called with a ticket: each printed amount is read from it, and the ticket is kept
     * for the pay button.
     */
    public void refreshDataFilling(TicketInfo ticket) {
        m_ticket = ticket;
        m_jSubtotal.setText(ticket.printTicketSubTotal());
        m_jDiscount.setText(ticket.printTicketDiscountTotal());
        m_jTaxes.setText(ticket.printTicketTaxTotal());
        m_jTotal.setText(ticket.printTicketTotal());
    }
}
