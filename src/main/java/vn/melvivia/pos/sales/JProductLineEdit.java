package vn.melvivia.pos.sales;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Window;
import java.beans.PropertyChangeListener;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

import vn.melvivia.basic.BasicException;
import vn.melvivia.beans.AppLocal;
import vn.melvivia.editor.JEditorCurrency;
import vn.melvivia.editor.JEditorDouble;
import vn.melvivia.editor.JEditorKeys;
import vn.melvivia.pos.forms.AppView;
import vn.melvivia.pos.ticket.TicketLineInfo;

/**
 * Modal dialog that edits the units and the price of a ticket line on a copy. showMessage
 * returns the copy after OK, null after Cancel or close.
 */
public class JProductLineEdit extends JDialog {

    private TicketLineInfo m_oLine;
    private TicketLineInfo m_returnLine;

    JEditorDouble m_jUnits;
    JEditorCurrency m_jPrice;
    JEditorKeys m_jKeys;
    JLabel m_jSubtotal;
    JButton m_jButtonOK;

    private JProductLineEdit(Frame parent, boolean modal) {
        super(parent, modal);
    }

    private JProductLineEdit(Dialog parent, boolean modal) {
        super(parent, modal);
    }

    public static TicketLineInfo showMessage(Component parent, AppView app, TicketLineInfo oLine) throws BasicException {
        Window window = getWindow(parent);
        JProductLineEdit dlg = window instanceof Frame
                ? new JProductLineEdit((Frame) window, true)
                : new JProductLineEdit((Dialog) window, true);
        return dlg.init(oLine);
    }

    private static Window getWindow(Component parent) {
        if (parent == null) {
            return new JFrame();
        } else if (parent instanceof Frame || parent instanceof Dialog) {
            return (Window) parent;
        } else {
            return getWindow(parent.getParent());
        }
    }

    private TicketLineInfo init(TicketLineInfo oLine) {
        m_oLine = new TicketLineInfo(oLine);
        setTitle(AppLocal.getIntString("label.item"));

        m_jUnits = new JEditorDouble();
        m_jPrice = new JEditorCurrency();
        m_jKeys = new JEditorKeys();
        m_jSubtotal = new JLabel();
        m_jUnits.addEditorKeys(m_jKeys);
        m_jPrice.addEditorKeys(m_jKeys);
        m_jUnits.setDoubleValue(m_oLine.getMultiply());
        m_jPrice.setDoubleValue(m_oLine.getPrice());

        JPanel fields = new JPanel(new GridLayout(0, 2, 5, 5));
        fields.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        fields.add(new JLabel(AppLocal.getIntString("label.item")));
        fields.add(new JLabel(m_oLine.getProperty("product.name")));
        fields.add(new JLabel(AppLocal.getIntString("label.units")));
        fields.add(m_jUnits);
        fields.add(new JLabel(AppLocal.getIntString("label.price")));
        fields.add(m_jPrice);
        fields.add(new JLabel(AppLocal.getIntString("label.subtotalcash")));
        fields.add(m_jSubtotal);
        getContentPane().add(fields, BorderLayout.CENTER);
        JPanel keys = new JPanel(new BorderLayout());
        keys.add(m_jKeys, BorderLayout.NORTH);
        getContentPane().add(keys, BorderLayout.EAST);

        m_jButtonOK = new JButton(AppLocal.getIntString("Button.OK"));
        m_jButtonOK.setIcon(new ImageIcon(getClass().getResource("/vn/melvivia/images/accept-32.png")));
        m_jButtonOK.addActionListener(e -> {
            m_returnLine = m_oLine;
            dispose();
        });
        JButton jButtonCancel = new JButton(AppLocal.getIntString("Button.Cancel"));
        jButtonCancel.setIcon(new ImageIcon(getClass().getResource("/vn/melvivia/images/cancel-32.png")));
        jButtonCancel.addActionListener(e -> dispose());
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(m_jButtonOK);
        buttons.add(jButtonCancel);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        getRootPane().setDefaultButton(m_jButtonOK);

        // Each edit goes to the copy when the units are above 0 and the price is set; otherwise
        // OK stays disabled.
        PropertyChangeListener recalculate = evt -> printTotals();
        m_jUnits.addPropertyChangeListener("Edition", recalculate);
        m_jPrice.addPropertyChangeListener("Edition", recalculate);
        printTotals();

        setSize(560, 280);
        setLocationRelativeTo(getOwner());
        m_jUnits.activate();

        m_returnLine = null;
        setVisible(true);
        return m_returnLine;
    }

    private void printTotals() {
        Double units = m_jUnits.getDoubleValue();
        Double price = m_jPrice.getDoubleValue();
        boolean ok = units != null && units > 0.0 && price != null && price >= 0.0;
        if (ok) {
            m_oLine.setMultiply(units);
            if (m_oLine.isUseSellPrice()) {
                m_oLine.setPriceSell(price);
            } else {
                m_oLine.setPriceBuy(price);
            }
            m_jSubtotal.setText(m_oLine.printSubValue());
        } else {
            m_jSubtotal.setText(null);
        }
        m_jButtonOK.setEnabled(ok);
    }
}
