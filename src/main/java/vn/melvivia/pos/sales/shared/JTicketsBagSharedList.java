/*
 * Modal picker that lists shared tickets and returns the id of the one chosen. showTicketsList
 * fills the list, preselects the first entry and blocks until choose or Cancel disposes the
 * dialog. choose records the selected id, and Cancel or closing the window leaves it null.
 */
package vn.melvivia.pos.sales.shared;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;

import vn.melvivia.beans.AppLocal;
import vn.melvivia.pos.sales.SharedTicketInfo;

/**
 * Modal list of the shared tickets; OK or a double click gives the chosen ticket's id.
 */
public class JTicketsBagSharedList extends JDialog {

    /**
     * Single-selection list whose renderer shows each ticket's name, or its id when the name is
     * null or empty.
     */
    private final JList<SharedTicketInfo> m_jTickets = new JList<SharedTicketInfo>();
    private final JButton m_jOK = new JButton(AppLocal.getIntString("Button.OK"));
    private final JButton m_jCancel = new JButton(AppLocal.getIntString("Button.Cancel"));
    /**
     * Written only by choose and returned by showTicketsList after the modal wait.
     */
    private String m_sSelectedId;

    private JTicketsBagSharedList(Frame parent) {
        super(parent, AppLocal.getIntString("SaleOrderHeader.btnOpenList"), true);
        initComponents();
    }

    private JTicketsBagSharedList(Dialog parent) {
        super(parent, AppLocal.getIntString("SaleOrderHeader.btnOpenList"), true);
        initComponents();
    }

    public static JTicketsBagSharedList newJDialog(Component parent) {
        // A Dialog ancestor becomes the owner. Otherwise the window goes in as a Frame, and a null
        // parent gives a null owner.
        Window window = parent == null ? null : SwingUtilities.getWindowAncestor(parent);
        if (window instanceof Dialog) {
            return new JTicketsBagSharedList((Dialog) window);
        }
        return new JTicketsBagSharedList((Frame) window);
    }

    /**
     * Shows the tickets and waits; null when cancelled or nothing was chosen.
     */
    public String showTicketsList(List<SharedTicketInfo> tickets) {
        m_jTickets.setListData(tickets.toArray(new SharedTicketInfo[0]));
        if (!tickets.isEmpty()) {
            // Preselecting the first ticket means OK alone chooses it; with an empty list nothing
            // is selected, and OK returns null.
            m_jTickets.setSelectedIndex(0);
        }
        // Reset before showing, so Cancel or a window close returns null and not an id from an
        // earlier call.
        m_sSelectedId = null;
        setLocationRelativeTo(getOwner());
        // Blocks here because the dialog is modal, until choose or Cancel disposes it.
        setVisible(true);
        return m_sSelectedId;
    }

    private void initComponents() {
        m_jTickets.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        m_jTickets.setCellRenderer(new DefaultListCellRenderer() {
            @Override
            public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
                SharedTicketInfo ticket = (SharedTicketInfo) value;
                String text = ticket.getName() == null || ticket.getName().isEmpty() ? ticket.getId() : ticket.getName();
                return super.getListCellRendererComponent(list, text, index, isSelected, cellHasFocus);
            }
        });
        m_jTickets.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                // A double click chooses only when a row is selected, so clicks on empty space
                // beside the items do nothing.
                if (e.getClickCount() == 2 && m_jTickets.getSelectedValue() != null) {
                    choose();
                }
            }
        });
        m_jOK.addActionListener(e -> choose());
        m_jCancel.addActionListener(e -> dispose());

        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(m_jOK);
        buttons.add(m_jCancel);
        getContentPane().add(new JScrollPane(m_jTickets), BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        setSize(400, 400);
    }

    private void choose() {
        SharedTicketInfo ticket = m_jTickets.getSelectedValue();
        // With no selection this stores null, which showTicketsList returns as if cancelled.
        m_sSelectedId = ticket == null ? null : ticket.getId();
        dispose();
    }
}
