package vn.melvivia.pos.sales;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToggleButton;
import javax.swing.border.LineBorder;

import vn.melvivia.basic.BasicException;
import vn.melvivia.beans.AppLocal;
import vn.melvivia.data.gui.MessageInf;
import vn.melvivia.pos.forms.AppView;
import vn.melvivia.pos.ticket.TicketInfo;

/**
 * The floor map of "ticket.standard.mode" "0": a button for each place of the database. The
 * ticket of a place is kept among the shared tickets under the place id: choosing a place keeps
 * the current ticket and opens the place's, a new one when it has none. Places holding a ticket
 * are coloured, the place of the current ticket is shown pressed, and Save keeps the current
 * ticket; it is enabled again by another place or a change of quantity.
 */
public class JFloorRestaurantMap extends JPanel {

    private static final Color FREE_PLACE = new Color(255, 255, 255);
    private static final Color BUSY_PLACE = new Color(255, 204, 102);

    private final TicketsEditor m_panelticket;
    private final DataLogicReceipts m_dlReceipts;
    private final Map<String, JToggleButton> m_places = new LinkedHashMap<String, JToggleButton>();

    public JFloorRestaurantMap(AppView app, TicketsEditor panelticket) {
        m_panelticket = panelticket;
        m_dlReceipts = (DataLogicReceipts) app.getBean("vn.melvivia.pos.sales.DataLogicReceipts");
        initComponents();
        loadPlaces();
    }

    /**
     * Builds again a button for each place, coloured when a ticket is kept there.
     */
    public void loadPlaces() {
        m_jPlaces.removeAll();
        m_places.clear();
        try {
            Set<String> busy = new HashSet<String>();
            for (SharedTicketInfo ticket : m_dlReceipts.getSharedTicketList()) {
                busy.add(ticket.getId());
            }
            for (final SharedTicketInfo place : m_dlReceipts.getPlaceList()) {
                JToggleButton button = new JToggleButton(place.getName());
                button.setName(place.getId());
                button.setBackground(busy.contains(place.getId()) ? BUSY_PLACE : FREE_PLACE);
                button.setFont(new Font("Tahoma", Font.BOLD, 12)); // NOI18N
                button.setFocusPainted(false);
                button.setFocusable(false);
                button.setPreferredSize(new Dimension(95, 50));
                button.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent evt) {
                        placeActionPerformed(place);
                    }
                });
                m_places.put(place.getId(), button);
                m_jPlaces.add(button);
            }
        } catch (BasicException e) {
            new MessageInf(e).show(this);
        }
        printState(m_panelticket.getCurrentTicketId());
        m_jPlaces.revalidate();
        m_jPlaces.repaint();
    }

    /**
     * Shows pressed the place whose ticket is the current one; none when it is no place's.
     */
    public void printState(String currentTicketId) {
        for (Map.Entry<String, JToggleButton> place : m_places.entrySet()) {
            place.getValue().setSelected(place.getKey().equals(currentTicketId));
        }
    }

    public void setSaveBtnEnabled(boolean enabled) {
        m_jSaveTicket.setEnabled(enabled);
    }

    private void placeActionPerformed(SharedTicketInfo place) {
        m_panelticket.saveCurrentTicket();
        try {
            TicketInfo ticket = m_dlReceipts.getSharedTicket(place.getId());
            if (ticket == null) {
                ticket = new TicketInfo();
                ticket.setName(place.getName());
            }
            m_panelticket.setActiveTicket(ticket, place.getId());
        } catch (BasicException e) {
            new MessageInf(e).show(this);
        }
        setSaveBtnEnabled(true);
        loadPlaces();
    }

    private void m_jSaveTicketActionPerformed(ActionEvent evt) {
        m_panelticket.saveCurrentTicket();
        setSaveBtnEnabled(false);
        loadPlaces();
    }

    private void initComponents() {

        m_jPlaces = new JPanel();
        m_jSaveTicket = new JButton();

        setBackground(new Color(130, 165, 223));
        setLayout(new BorderLayout());

        m_jPlaces.setBackground(new Color(130, 165, 223));
        m_jPlaces.setLayout(new GridLayout(0, 3, 4, 4));
        JPanel jPlacesTop = new JPanel(new BorderLayout());
        jPlacesTop.setOpaque(false);
        jPlacesTop.add(m_jPlaces, BorderLayout.NORTH);
        add(new JScrollPane(jPlacesTop), BorderLayout.CENTER);

        m_jSaveTicket.setBackground(new Color(255, 255, 255));
        m_jSaveTicket.setFont(new Font("Tahoma", Font.BOLD, 12)); // NOI18N
        m_jSaveTicket.setIcon(new ImageIcon(getClass().getResource("/vn/melvivia/images/save-32.png"))); // NOI18N
        m_jSaveTicket.setText(AppLocal.getIntString("SaleOrderHeader.btnSave")); // NOI18N
        m_jSaveTicket.setToolTipText(AppLocal.getIntString("SaleOrderHeader.ttSave")); // NOI18N
        m_jSaveTicket.setBorder(new LineBorder(new Color(204, 204, 0), 1, true));
        m_jSaveTicket.setFocusPainted(false);
        m_jSaveTicket.setFocusable(false);
        m_jSaveTicket.setPreferredSize(new Dimension(85, 42));
        m_jSaveTicket.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                m_jSaveTicketActionPerformed(evt);
            }
        });
        add(m_jSaveTicket, BorderLayout.SOUTH);
    }

    private JPanel m_jPlaces;
    private JButton m_jSaveTicket;
}
