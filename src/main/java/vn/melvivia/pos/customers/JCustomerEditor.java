/*
 * Shows a modal form of five text fields, filled from a given customer or empty for a new one, and
 * on OK writes it through DataLogicCustomers.saveCustomer. The static factory finds a Frame or
 * Dialog owner. init then builds the fields and buttons, and keeps OK enabled only while the
 * trimmed name is non-empty. save keeps the old id or makes a random UUID, stores the row, and
 * records the id that getId later returns. A failed save shows the error and leaves the form open.
 */
package vn.melvivia.pos.customers;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Window;
import java.util.UUID;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import vn.melvivia.basic.BasicException;
import vn.melvivia.beans.AppLocal;
import vn.melvivia.data.gui.MessageInf;
import vn.melvivia.pos.bpartners.BPartnerInfoExt;
import vn.melvivia.pos.forms.DataLogicSales;

/**
 * Modal form of a customer: a new one (no customer given) or the given one. OK stores it; getId
 * then gives its id, and null after Cancel.
 */
public class JCustomerEditor extends JDialog {

    private DataLogicCustomers m_dlCustomers;
    private BPartnerInfoExt m_customer;
    /**
     * Set only by a successful save, so it stays null after Cancel, after closing the window, or
     * after a failed save.
     */
    private String m_sId;

    JTextField m_jName;
    JTextField m_jTaxID;
    JTextField m_jAddress;
    JTextField m_jPhone;
    JTextField m_jEmail;
    JButton m_jButtonOK;

    private JCustomerEditor(Frame parent, boolean modal) {
        super(parent, modal);
    }

    private JCustomerEditor(Dialog parent, boolean modal) {
        super(parent, modal);
    }

    public static JCustomerEditor getCustomerEditor(Component parent, BPartnerInfoExt customer, DataLogicSales dlSales, DataLogicCustomers dlCustomers) {
        Window window = getWindow(parent);
        // getWindow returns a Frame or a Dialog in every case, so the cast chosen here always
        // holds.
        JCustomerEditor dlg = window instanceof Frame
                ? new JCustomerEditor((Frame) window, true)
                : new JCustomerEditor((Dialog) window, true);
        dlg.init(customer, dlCustomers);
        return dlg;
    }

    /**
     * Walks up the parents until it finds a Frame or Dialog. With no such ancestor the walk
     * reaches null, and a new JFrame that is never shown becomes the owner.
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

    private void init(BPartnerInfoExt customer, DataLogicCustomers dlCustomers) {
        m_dlCustomers = dlCustomers;
        m_customer = customer;
        setTitle(AppLocal.getIntString("SaleOrderHeader.cbxCustomer"));

        JPanel fields = new JPanel(new GridLayout(0, 2, 5, 5));
        fields.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        // With no customer, each field starts empty.
        m_jName = addField(fields, "label.name", customer == null ? null : customer.getName());
        m_jTaxID = addField(fields, "label.taxid", customer == null ? null : customer.getTaxID());
        m_jAddress = addField(fields, "label.address", customer == null ? null : customer.getAddress());
        m_jPhone = addField(fields, "label.phone", customer == null ? null : customer.getPhone());
        m_jEmail = addField(fields, "label.email", customer == null ? null : customer.getEmail());
        getContentPane().add(fields, BorderLayout.CENTER);

        m_jButtonOK = new JButton(AppLocal.getIntString("Button.OK"));
        m_jButtonOK.setIcon(new ImageIcon(getClass().getResource("/vn/melvivia/images/accept-32.png")));
        m_jButtonOK.addActionListener(e -> save());
        JButton jButtonCancel = new JButton(AppLocal.getIntString("Button.Cancel"));
        jButtonCancel.setIcon(new ImageIcon(getClass().getResource("/vn/melvivia/images/cancel-32.png")));
        jButtonCancel.addActionListener(e -> dispose());
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(m_jButtonOK);
        buttons.add(jButtonCancel);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        // Enter in any field triggers OK, but only while OK is enabled.
        getRootPane().setDefaultButton(m_jButtonOK);

        // A customer needs a name.
        m_jName.getDocument().addDocumentListener(new DocumentListener() {
            public void insertUpdate(DocumentEvent e) {
                changedUpdate(e);
            }

            public void removeUpdate(DocumentEvent e) {
                changedUpdate(e);
            }

            public void changedUpdate(DocumentEvent e) {
                m_jButtonOK.setEnabled(!m_jName.getText().trim().isEmpty());
            }
        });
        // The listener reacts only to later edits, so the state is set once here for the prefilled
        // name: an existing customer named "Ana" opens with OK enabled, and a new customer opens
        // with it disabled.
        m_jButtonOK.setEnabled(!m_jName.getText().trim().isEmpty());

        setSize(450, 260);
        setLocationRelativeTo(getOwner());
    }

    private static JTextField addField(JPanel panel, String label, String value) {
        JTextField field = new JTextField(value);
        panel.add(new JLabel(AppLocal.getIntString(label)));
        panel.add(field);
        return field;
    }

    private void save() {
        // A customer given to init keeps its id and is updated; without one, a random UUID is made
        // and the row is inserted. Only the name is trimmed; the other fields are stored as typed.
        BPartnerInfoExt customer = new BPartnerInfoExt(m_customer == null ? UUID.randomUUID().toString() : m_customer.getId(), m_jName.getText().trim());
        customer.setTaxID(m_jTaxID.getText());
        customer.setAddress(m_jAddress.getText());
        customer.setPhone(m_jPhone.getText());
        customer.setEmail(m_jEmail.getText());
        try {
            m_dlCustomers.saveCustomer(customer, m_customer == null);
            m_sId = customer.getId();
            dispose();
        } catch (BasicException ex) {
            new MessageInf(ex).show(this);
        }
    }

    /**
     * The id of the stored customer; null when the form was cancelled.
     */
    public String getId() {
        return m_sId;
    }
}
