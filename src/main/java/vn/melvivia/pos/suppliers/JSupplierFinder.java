package vn.melvivia.pos.suppliers;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import vn.melvivia.basic.BasicException;
import vn.melvivia.beans.AppLocal;
import vn.melvivia.data.gui.MessageInf;
import vn.melvivia.pos.bpartners.BPartnerInfoExt;
import vn.melvivia.pos.customers.CustomerRenderer;

/**
 * Finds a supplier by a part of its name.
 */
public class JSupplierFinder extends JDialog {

    private final List<BPartnerInfoExt> m_suppliers;
    private final DefaultListModel<BPartnerInfoExt> m_found = new DefaultListModel<BPartnerInfoExt>();
    private final JList<BPartnerInfoExt> m_jSuppliers = new JList<BPartnerInfoExt>(m_found);
    private final JTextField m_jName = new JTextField();
    private BPartnerInfoExt m_selected;

    private JSupplierFinder(Component parent, List<BPartnerInfoExt> suppliers) {
        super(SwingUtilities.getWindowAncestor(parent), ModalityType.APPLICATION_MODAL);
        m_suppliers = suppliers;
        setTitle(AppLocal.getIntString("label.supplier"));
        m_jSuppliers.setCellRenderer(new CustomerRenderer());
        m_jSuppliers.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                if (e.getClickCount() == 2) {
                    accept();
                }
            }
        });
        m_jName.addActionListener(e -> search());
        JButton find = new JButton(new ImageIcon(getClass().getResource("/vn/melvivia/images/search-22.png")));
        find.addActionListener(e -> search());
        JButton ok = new JButton(AppLocal.getIntString("Button.OK"));
        ok.addActionListener(e -> accept());
        JButton cancel = new JButton(AppLocal.getIntString("Button.Cancel"));
        cancel.addActionListener(e -> dispose());

        JPanel top = new JPanel(new BorderLayout(5, 5));
        top.add(m_jName, BorderLayout.CENTER);
        top.add(find, BorderLayout.EAST);
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(ok);
        buttons.add(cancel);
        getContentPane().add(top, BorderLayout.NORTH);
        getContentPane().add(new JScrollPane(m_jSuppliers), BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        getRootPane().setDefaultButton(ok);
        setSize(400, 400);
        setLocationRelativeTo(parent);
        search();
    }

    public static JSupplierFinder getSupplierFinder(Component parent, DataLogicSuppliers dlSuppliers) {
        List<BPartnerInfoExt> suppliers;
        try {
            suppliers = dlSuppliers.getSupplierInfoExtList().list();
        } catch (BasicException e) {
            new MessageInf(MessageInf.SGN_WARNING, AppLocal.getIntString("message.cannotfindSupplier"), e).show(parent);
            suppliers = new java.util.ArrayList<BPartnerInfoExt>();
        }
        return new JSupplierFinder(parent, suppliers);
    }

    /**
     * The supplier chosen, or null when the finder was closed without one.
     */
    public BPartnerInfoExt getSelectedSupplier() {
        return m_selected;
    }

    private void search() {
        String text = m_jName.getText().trim().toUpperCase();
        m_found.clear();
        for (BPartnerInfoExt supplier : m_suppliers) {
            if (supplier.getName().toUpperCase().contains(text)) {
                m_found.addElement(supplier);
            }
        }
        if (!m_found.isEmpty()) {
            m_jSuppliers.setSelectedIndex(0);
        }
    }

    private void accept() {
        m_selected = m_jSuppliers.getSelectedValue();
        dispose();
    }
}
