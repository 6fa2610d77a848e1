/*
 * Shows a modal, searchable list of customers above a details table and returns the one chosen
 * with OK. The factory finds a Frame or Dialog owner, and init builds the filter field, the list,
 * the table and the buttons. search runs from Enter in the field or from the search button; it
 * reloads every customer through DataLogicCustomers and keeps those whose name contains the typed
 * text. Each change of selection feeds the details model and enables OK only while a row is
 * selected. OK copies the selection into the field that getSelectedCustomer returns, then closes
 * the dialog.
 */
package vn.melvivia.pos.customers;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;

import vn.melvivia.basic.BasicException;
import vn.melvivia.beans.AppLocal;
import vn.melvivia.data.gui.MessageInf;
import vn.melvivia.pos.bpartners.BPartnerInfoExt;

/**
 * Modal list of the customers whose name holds the typed text, with the details of the one
 * selected. OK (or a double click) chooses it; getSelectedCustomer is null after Cancel.
 */
public class JCustomerFinder extends JDialog {

    private DataLogicCustomers m_dlCustomers;
    /**
     * Set only by OK, so it stays null after Cancel or after closing the window.
     */
    private BPartnerInfoExt m_selected;
    private final CustomerTableModel m_details = new CustomerTableModel();

    JTextField m_jName;
    JList<BPartnerInfoExt> m_jCustomers;
    JButton m_jButtonOK;

    private JCustomerFinder(Frame parent, boolean modal) {
        super(parent, modal);
    }

    private JCustomerFinder(Dialog parent, boolean modal) {
        super(parent, modal);
    }

    public static JCustomerFinder getCustomerFinder(Component parent, DataLogicCustomers dlCustomers) {
        Window window = getWindow(parent);
        JCustomerFinder dlg = window instanceof Frame
                ? new JCustomerFinder((Frame) window, true)
                : new JCustomerFinder((Dialog) window, true);
        dlg.init(dlCustomers);
        return dlg;
    }

    /**
     * Same parent walk as the editor's: it returns the first Frame or Dialog ancestor, or a new
     * unshown JFrame when there is none.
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

    private void init(DataLogicCustomers dlCustomers) {
        m_dlCustomers = dlCustomers;
        setTitle(AppLocal.getIntString("SaleOrderHeader.cbxCustomer"));

        m_jName = new JTextField();
        // The lambda reads m_jCustomers when the event fires, after init has assigned it. Passing
        // the current selection keeps the same customer selected if the new search still lists it.
        m_jName.addActionListener(e -> search(m_jCustomers.getSelectedValue()));
        JButton jButtonSearch = new JButton(new ImageIcon(getClass().getResource("/vn/melvivia/images/search-22.png")));
        jButtonSearch.addActionListener(e -> search(m_jCustomers.getSelectedValue()));
        JPanel filter = new JPanel(new BorderLayout(5, 5));
        filter.add(m_jName, BorderLayout.CENTER);
        filter.add(jButtonSearch, BorderLayout.EAST);
        getContentPane().add(filter, BorderLayout.NORTH);

        m_jCustomers = new JList<>(new DefaultListModel<>());
        m_jCustomers.setCellRenderer(new CustomerRenderer());
        m_jCustomers.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // search clears the model first, which clears the selection, so the details empty out and
        // OK turns off until a row is selected again.
        m_jCustomers.addListSelectionListener(e -> {
            m_details.setBusinessPartnerInfoExt(m_jCustomers.getSelectedValue());
            m_details.fireTableDataChanged();
            m_jButtonOK.setEnabled(m_jCustomers.getSelectedValue() != null);
        });
        m_jCustomers.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                // A double click on a selected row runs the same action as OK through doClick, so
                // both paths set m_selected in the same way.
                if (e.getClickCount() == 2 && m_jCustomers.getSelectedValue() != null) {
                    m_jButtonOK.doClick();
                }
            }
        });
        JTable details = new JTable(m_details);
        details.setTableHeader(null);
        // The details pane is sized for four rows. The resize weight of 1.0 below gives any extra
        // height to the list.
        details.setPreferredScrollableViewportSize(new Dimension(400, 4 * details.getRowHeight()));
        JSplitPane split = new JSplitPane(JSplitPane.VERTICAL_SPLIT, new JScrollPane(m_jCustomers), new JScrollPane(details));
        split.setResizeWeight(1.0);
        getContentPane().add(split, BorderLayout.CENTER);

        m_jButtonOK = new JButton(AppLocal.getIntString("Button.OK"));
        m_jButtonOK.setIcon(new ImageIcon(getClass().getResource("/vn/melvivia/images/accept-32.png")));
        // Nothing can be selected until a search fills the list.
        m_jButtonOK.setEnabled(false);
        m_jButtonOK.addActionListener(e -> {
            m_selected = m_jCustomers.getSelectedValue();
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

        setSize(450, 450);
        setLocationRelativeTo(getOwner());
    }

    /**
     * Lists the customers whose name holds the typed text (all when none is typed) and selects
     * the current one when it is listed.
     */
    public void search(BPartnerInfoExt current) {
        DefaultListModel<BPartnerInfoExt> model = (DefaultListModel<BPartnerInfoExt>) m_jCustomers.getModel();
        model.clear();
        // The filter ignores case because the text and each name are lowercased before contains.
        // For example, "an" matches "Anna" and "Dan", and empty text matches every customer, since
        // every string contains "".
        String text = m_jName.getText().trim().toLowerCase();
        try {
            for (Object o : m_dlCustomers.getCustomerExtList().list()) {
                BPartnerInfoExt customer = (BPartnerInfoExt) o;
                if (customer.getName().toLowerCase().contains(text)) {
                    model.addElement(customer);
                    if (current != null && customer.getId().equals(current.getId())) {
                        // The match was just appended, so its index is the size minus one.
                        m_jCustomers.setSelectedIndex(model.size() - 1);
                    }
                }
            }
        } catch (BasicException ex) {
            new MessageInf(ex).show(this);
        }
    }

    /**
     * The customer chosen with OK; null after Cancel.
     */
    public BPartnerInfoExt getSelectedCustomer() {
        return m_selected;
    }
}
