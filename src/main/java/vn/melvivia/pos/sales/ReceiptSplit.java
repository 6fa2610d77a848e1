/*
 * Modal split-bill dialog that moves whole lines or single units between two tickets and shows
 * each ticket's lines and total. getDialog builds it once against the nearest Frame or Dialog
 * owner, and showDialog binds the two tickets and blocks until OK or Cancel. Every move changes
 * the TicketInfo objects directly, then refresh redraws both lists and totals from them. refresh
 * also enables OK only while both tickets hold at least one line. showDialog therefore returns
 * true only when each side was left with a line.
 */
package vn.melvivia.pos.sales;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Window;

import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

import vn.melvivia.beans.AppLocal;
import vn.melvivia.pos.customers.DataLogicCustomers;
import vn.melvivia.pos.forms.DataLogicSales;
import vn.melvivia.pos.ticket.TicketInfo;
import vn.melvivia.pos.ticket.TicketLineInfo;

/**
 * Modal dialog that splits a bill: lines or single units move between the ticket (left) and the
 * new ticket (right). showDialog is true after OK, which needs lines on both sides.
 */
public class ReceiptSplit extends JDialog {

    /**
     * The ticket being split, shown on the left; moves change it directly.
     */
    private TicketInfo m_ticket1;
    /**
     * The receiving ticket, shown on the right.
     */
    private TicketInfo m_ticket2;
    /**
     * Set only by the OK button and read by showDialog after the modal wait ends.
     */
    private boolean m_accepted;

    /**
     * List views rebuilt from m_ticket1 and m_ticket2 by refresh; their selected index is the line
     * index in the matching ticket.
     */
    JTicketLines m_jLines1;
    JTicketLines m_jLines2;
    private final JLabel m_jTotal1 = new JLabel();
    private final JLabel m_jTotal2 = new JLabel();
    JButton m_jButtonOK;

    private ReceiptSplit(Frame parent, boolean modal) {
        super(parent, modal);
    }

    private ReceiptSplit(Dialog parent, boolean modal) {
        super(parent, modal);
    }

    public static ReceiptSplit getDialog(Component parent, String ticketLine, DataLogicSales dlSales, DataLogicCustomers dlCustomers, TaxesLogic taxesLogic) {
        Window window = getWindow(parent);
        // getWindow only returns a Frame or a Dialog, so the matching cast and constructor are
        // picked here.
        ReceiptSplit dlg = window instanceof Frame
                ? new ReceiptSplit((Frame) window, true)
                : new ReceiptSplit((Dialog) window, true);
        dlg.init(ticketLine, dlSales);
        return dlg;
    }

    /**
     * Walks up the parent chain to the first Frame or Dialog, and falls back to a new JFrame when
     * the chain ends without one.
     */
    private static Window getWindow(Component parent) {
        if (parent == null) {
            return new JFrame();
        } else if (parent instanceof Frame || parent instanceof Dialog) {
            return (Window) parent;
        } else {
            return getWindow(parent.getParent());
        }
    }

    private void init(String ticketLine, DataLogicSales dlSales) {
        setTitle(AppLocal.getIntString("label.split"));
        m_jLines1 = new JTicketLines(ticketLine, dlSales, false);
        m_jLines2 = new JTicketLines(ticketLine, dlSales, false);

        JPanel moves = new JPanel();
        moves.setLayout(new BoxLayout(moves, BoxLayout.Y_AXIS));
        // The single arrows move one unit and the double arrows move the whole selected line; the
        // lambdas read m_ticket1 and m_ticket2 when clicked, so they act on whichever tickets the
        // last showDialog set.
        moves.add(moveButton(">", () -> moveUnit(m_ticket1, m_jLines1, m_ticket2)));
        moves.add(moveButton(">>", () -> moveLine(m_ticket1, m_jLines1, m_ticket2)));
        moves.add(moveButton("<", () -> moveUnit(m_ticket2, m_jLines2, m_ticket1)));
        moves.add(moveButton("<<", () -> moveLine(m_ticket2, m_jLines2, m_ticket1)));

        JPanel left = new JPanel(new BorderLayout());
        left.add(m_jLines1, BorderLayout.CENTER);
        left.add(m_jTotal1, BorderLayout.SOUTH);
        JPanel right = new JPanel(new BorderLayout());
        right.add(m_jLines2, BorderLayout.CENTER);
        right.add(m_jTotal2, BorderLayout.SOUTH);
        JPanel center = new JPanel(new BorderLayout(5, 5));
        JPanel tickets = new JPanel(new GridLayout(1, 2, 5, 5));
        tickets.add(left);
        tickets.add(right);
        center.add(tickets, BorderLayout.CENTER);
        center.add(moves, BorderLayout.EAST);
        getContentPane().add(center, BorderLayout.CENTER);

        m_jButtonOK = new JButton(AppLocal.getIntString("Button.OK"));
        m_jButtonOK.setIcon(new ImageIcon(getClass().getResource("/vn/melvivia/images/accept-32.png")));
        // Only this path sets m_accepted; Cancel and closing the window just dispose, so
        // showDialog returns false for them.
        m_jButtonOK.addActionListener(e -> {
            m_accepted = true;
            dispose();
        });
        JButton jButtonCancel = new JButton(AppLocal.getIntString("Button.Cancel"));
        jButtonCancel.setIcon(new ImageIcon(getClass().getResource("/vn/melvivia/images/cancel-32.png")));
        jButtonCancel.addActionListener(e -> dispose());
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(m_jButtonOK);
        buttons.add(jButtonCancel);
        getContentPane().add(buttons, BorderLayout.SOUTH);

        setSize(900, 550);
        setLocationRelativeTo(getOwner());
    }

    private static JButton moveButton(String text, Runnable action) {
        JButton button = new JButton(text);
        // Keeps the button from taking keyboard focus away from the ticket lists when it is
        // clicked.
        button.setFocusable(false);
        button.addActionListener(e -> action.run());
        return button;
    }

    /**
     * Shows the lines of ticket1, which go to ticket2 as they are moved. Modal.
     */
    public boolean showDialog(TicketInfo ticket1, TicketInfo ticket2, Object ticketext) {
        m_ticket1 = ticket1;
        m_ticket2 = ticket2;
        // Cleared on every call so that reusing the dialog does not carry over an earlier OK.
        m_accepted = false;
        refresh();
        // The dialog is modal, so this blocks until OK or Cancel disposes it.
        setVisible(true);
        return m_accepted;
    }

    /**
     * Moves the selected line of one ticket whole to the other.
     */
    void moveLine(TicketInfo from, JTicketLines fromLines, TicketInfo to) {
        // A negative index means nothing is selected, and the press does nothing.
        int i = fromLines.getSelectedIndex();
        if (i >= 0) {
            // The line is fetched before it is removed, because removeLine(i) shifts the later
            // lines down.
            to.addLine(from.getLine(i));
            from.removeLine(i);
            refresh();
        }
    }

    /**
     * Moves one unit of the selected line: onto the line of the other ticket that holds the same
     * sale, or onto a new line there.
     */
    void moveUnit(TicketInfo from, JTicketLines fromLines, TicketInfo to) {
        int i = fromLines.getSelectedIndex();
        if (i < 0) {
            return;
        }
        TicketLineInfo line = from.getLine(i);
        // With one unit or less there is nothing to split, so the whole line moves instead. In
        // that case it is appended as a line of its own, without being merged.
        if (line.getMultiply() <= 1.0) {
            moveLine(from, fromLines, to);
            return;
        }
        // Example: a line of 3 becomes 2 on the left, and the right gets a new line of 1. A second
        // press makes it 1 on the left and adds to that right line, giving 2.
        line.setMultiply(line.getMultiply() - 1.0);
        int j = findSameLine(to, line);
        if (j >= 0) {
            to.getLine(j).setMultiply(to.getLine(j).getMultiply() + 1.0);
        } else {
            TicketLineInfo unit = line.copyTicketLine();
            unit.setMultiply(1.0);
            to.addLine(unit);
        }
        refresh();
        // refresh refills the list, so the same index is selected again to let repeated presses
        // keep taking units from this line.
        fromLines.setSelectedIndex(i);
    }

    private static int findSameLine(TicketInfo ticket, TicketLineInfo line) {
        for (int j = 0; j < ticket.getLinesCount(); j++) {
            TicketLineInfo other = ticket.getLine(j);
            // A line matches only on an equal, non-null product id, exactly equal price, discount
            // and discount mode, and an equal attribute set instance (both null counts as equal).
            // The target line must also have no serial numbers. A line without a product id never
            // matches, so its unit always becomes a new line.
            if (line.getProductID() != null && line.getProductID().equals(other.getProductID())
                    && line.getPrice() == other.getPrice() && line.getDiscount() == other.getDiscount()
                    && line.getDiscountMode() == other.getDiscountMode() && other.getSerialNumbers().isEmpty()
                    && (line.getProductAttSetInstId() == null ? other.getProductAttSetInstId() == null
                    : line.getProductAttSetInstId().equals(other.getProductAttSetInstId()))) {
                return j;
            }
        }
        return -1;
    }

    private void refresh() {
        fill(m_jLines1, m_ticket1);
        fill(m_jLines2, m_ticket2);
        m_jTotal1.setText(AppLocal.getIntString("label.totalcash") + ": " + m_ticket1.printTicketTotal());
        m_jTotal2.setText(AppLocal.getIntString("label.totalcash") + ": " + m_ticket2.printTicketTotal());
        // Neither ticket may be left empty, so OK stays disabled until each side has a line.
        m_jButtonOK.setEnabled(m_ticket1.getLinesCount() > 0 && m_ticket2.getLinesCount() > 0);
    }

    private static void fill(JTicketLines lines, TicketInfo ticket) {
        // The list is cleared before refilling, so it always mirrors the ticket's current lines in
        // the same order.
        lines.clearTicketLines();
        for (TicketLineInfo line : ticket.getLines()) {
            lines.addTicketLine(line);
        }
    }
}
