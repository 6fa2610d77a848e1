/*
 * Stores sales tickets in the receipts store's shared-ticket table and drives the ticket panel
 * from a toolbar of buttons. On activate the first stored ticket is loaded into the panel, or a
 * blank one is made when none exist. On deactivate, on opening the list, on a new ticket and on
 * save, the panel's ticket is written back: inserted when the store has no row for its id, updated
 * when it has one, and removed when it has no lines. Loading a non-table ticket takes its row out
 * of the store until the next save puts it back. m_sCurrentTicket holds the id in use and is reset
 * before each new choice of ticket.
 */
package vn.melvivia.pos.sales.shared;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;
import java.util.UUID;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;
import javax.swing.border.LineBorder;

import vn.melvivia.basic.BasicException;
import vn.melvivia.beans.AppLocal;
import vn.melvivia.data.gui.MessageInf;
import vn.melvivia.pos.forms.AppView;
import vn.melvivia.pos.forms.DataLogicSales;
import vn.melvivia.pos.sales.DataLogicReceipts;
import vn.melvivia.pos.sales.JTicketsBag;
import vn.melvivia.pos.sales.SharedTicketInfo;
import vn.melvivia.pos.sales.TicketsEditor;
import vn.melvivia.pos.ticket.TicketInfo;
import vn.melvivia.pos.ticket.TicketLineInfo;

/**
 * JTicketsBagShared - Gestion des tickets partagés (BDD centralisée)
 */
public class JTicketsBagShared extends JTicketsBag {
    
    /**
     * Id under which the panel's ticket is kept in the shared store; null means none has been
     * chosen yet. activate, deactivate and deleteTicket clear it, and saveCurrentTicket overwrites
     * it with the panel's own id.
     */
    private String m_sCurrentTicket = null;
    private DataLogicReceipts dlReceipts = null;
    /**
     * Mirrors the enabled state of the save button: the save action turns it off, while the
     * new-ticket action and setSaveBtnEnabled set it.
     */
    private boolean bSaveEnabled = true;

    // Référence à DataLogicSales
    private DataLogicSales dlSales = null;

    /**
     * Constructeur
     */
    public JTicketsBagShared(AppView app, TicketsEditor panelticket) {
        // The superclass is built first because the rest of this class works through m_App and
        // m_panelticket.
        super(app, panelticket);
        // Both data-logic objects are looked up by class name from the application and cast. A
        // lookup that does not yield that type fails here at construction.
        this.dlReceipts = (DataLogicReceipts) app.getBean("vn.melvivia.pos.sales.DataLogicReceipts");
        // Récupérer DataLogicSales
        this.dlSales = (DataLogicSales) app.getBean("vn.melvivia.pos.forms.DataLogicSales");
        // Runs last, so every button exists before activate or setSaveBtnEnabled can touch it.
        initComponents();
    }
    
    /**
     * Clears the current id before choosing, so selectValidTicket starts from the stored list and
     * not from a stale id. The delete button is enabled only for users holding the named
     * permission.
     */
    @Override
    public void activate() {
        // Vider ticket actuel
        m_sCurrentTicket = null;
        // Coger el ticket seleccionado.
        selectValidTicket();
        // Activo el boton de borrar
        m_jDeleteTicket.setEnabled(m_App.getAppUserView().getUser().hasPermission("vn.melvivia.pos.sales.JPanelTicketEdits"));
    }
    
    @Override
    public boolean deactivate() {
        // Guardamos el ticket actual.
        saveCurrentTicket();
        // The panel's ticket has already been written back by saveCurrentTicket, so the bag and
        // the panel can both drop it. Always returns true, so leaving this view is never refused.
        m_sCurrentTicket = null;
        m_panelticket.setActiveTicket(null, null);
        return true;                
    }
    
    @Override
    public void deleteTicket() {
        // The ticket is deleted from the panel's current state, not from m_sCurrentTicket.
        TicketInfo ticket = m_panelticket.getActiveTicket();
        
        // Serial rows go first. If any deletion throws, the ticket row is not deleted, but the
        // code after the catch still moves on to another ticket.
        try {
            // Supprimer les serials avant de supprimer le ticket
            for (TicketLineInfo line : ticket.getLines()) {
                // Lines with a null or empty serial list are skipped; each listed serial is passed
                // to deleteSharedProductInstance one at a time.
                if (line.getSerialNumbers() != null && !line.getSerialNumbers().isEmpty()) {
                    for (String serial : line.getSerialNumbers()) {
                        dlSales.deleteSharedProductInstance(serial);
                    }
                }
            }
            
            m_sCurrentTicket = m_panelticket.getCurrentTicketId();
            // A ticket the panel holds without an id has no shared row to remove, so only its
            // serials were deleted.
            if (m_sCurrentTicket != null) {
                dlReceipts.deleteSharedTicket(m_sCurrentTicket);
            }
        } catch (BasicException e) {
            new MessageInf(e).show(this);
        }
        
        // Take another ticket available
        m_sCurrentTicket = null;            
        // Loads the first remaining stored ticket, or a blank one if the list is now empty, and
        // then the floor map is redrawn to match the store.
        selectValidTicket();              
        m_panelticket.reloadFloorMap();
    }
    
    @Override
    protected JComponent getBagComponent(){
        return this;
    }
    
    @Override
    protected JComponent getNullComponent(){
        // A new empty panel is made on each call rather than shared.
        return new JPanel();
    }
    
    @Override
    public void saveCurrentTicket() {
          
        // With no active ticket (null), neither branch below runs and nothing is written.
        TicketInfo ticket = m_panelticket.getActiveTicket();
        // The key is the panel's current id when it has one, otherwise the ticket's own getId().
        // For example, with current id "A" and zero lines, deleteSharedTicket("A") runs; with no
        // current id and three lines, the row under ticket.getId() is inserted or updated.
        m_sCurrentTicket = m_panelticket.getCurrentTicketId();
        
        try {            
            // A ticket with no lines is not kept, so an emptied ticket disappears from the shared
            // list instead of staying as a blank entry.
            if(ticket != null && ticket.getLinesCount() <= 0) {
                if(m_sCurrentTicket != null) {
                    dlReceipts.deleteSharedTicket(m_sCurrentTicket);
                } else {
                    dlReceipts.deleteSharedTicket(ticket.getId());
                }
            } else if(ticket != null && ticket.getLinesCount() > 0){
                 if(m_sCurrentTicket != null) {
                      // The lookup tells insert from update. A non-table ticket removed on load by
                      // setActiveTicket is found missing here and inserted again.
                      if(dlReceipts.getSharedTicket(m_sCurrentTicket) == null){
                        // Inserts the panel's active ticket, which is the same object fetched
                        // above as ticket.
                        dlReceipts.insertSharedTicket(m_sCurrentTicket, m_panelticket.getActiveTicket());
                     }else{
                         dlReceipts.updateSharedTicket(m_sCurrentTicket, ticket);
                     }   
                 }else{
                       if(dlReceipts.getSharedTicket(ticket.getId()) == null){
                        dlReceipts.insertSharedTicket(ticket.getId(), m_panelticket.getActiveTicket());
                     }else{
                         dlReceipts.updateSharedTicket(ticket.getId(), ticket);
                     }   
                 }
            }
        } catch (BasicException e) {
            // Store errors are shown in a message dialog and not rethrown, so callers such as
            // deactivate carry on as if the save worked.
            new MessageInf(e).show(this);
        }        
    }
    
    @Override
    public void setSaveBtnEnabled(boolean b){
        // Lets outside code re-enable or disable saving, keeping the flag and the button in step.
        bSaveEnabled = b;
        m_jSaveTicket.setEnabled(bSaveEnabled);
    }
    
    /**
     * Charger un ticket spécifique par son ID
     */
    private void setActiveTicket(String ticketId) throws BasicException {
        
        // Read ticket information
        TicketInfo ticket = dlReceipts.getSharedTicket(ticketId);
        // A missing id raises the localized no-ticket error, so callers such as selectValidTicket
        // fall back to a blank ticket.
        if (ticket == null) {
                throw new BasicException(AppLocal.getIntString("message.noticket"));
        } else {
            // read header
            ticket.setName(dlReceipts.getSharedTicketName(ticketId));
            // Only table tickets keep their shared row while open. Any other ticket leaves the
            // store and the list until saveCurrentTicket inserts it again.
            if (!dlReceipts.isTableTicket(ticketId)){
                dlReceipts.deleteSharedTicket(ticketId);
            }
            // Set only after the load and the optional delete succeed, so a failure leaves the
            // previous id in place.
            m_sCurrentTicket = ticketId;
            m_panelticket.setActiveTicket(ticket, m_sCurrentTicket);
        }           
    }
    
    /**
     * Sélectionner un ticket valide (le premier disponible)
     */
    private void selectValidTicket() {
        
        try {
            // Always takes the first entry of the list in the order the store returns it.
            List<SharedTicketInfo> l = dlReceipts.getSharedTicketList();
           
            if (l.isEmpty()){
                newTicket(); // Create a new ticket
            } else {                   
                m_sCurrentTicket = l.get(0).getId();
                setActiveTicket(m_sCurrentTicket);
            }
        } catch (BasicException e) {
            new MessageInf(e).show(this);
            // A store failure still leaves the panel holding a blank ticket rather than nothing.
            newTicket();
        }
    }
    
    /**
     * Créer un nouveau ticket vide
     */
    private void newTicket() {
        
        TicketInfo ticket = new TicketInfo();    
        // A random UUID is kept here, but the panel is given a null id. The next saveCurrentTicket
        // replaces m_sCurrentTicket with the panel's id and falls back to ticket.getId() when that
        // is null.
        m_sCurrentTicket = UUID.randomUUID().toString();
        m_panelticket.setActiveTicket(ticket, null);    
    }

    /**
     * Builds the toolbar, 47 pixels high. Each button is 85 by 42 pixels. Save and adjust share
     * one split pane, and delete and cash drawer share another. The adjust and refund buttons
     * start disabled.
     */
    private void initComponents() {

        m_jNewTicket = new JButton();
        m_jListTickets = new JButton();
        jSplitPane1 = new JSplitPane();
        m_jAdjustTicket = new JButton();
        m_jSaveTicket = new JButton();
        m_jRefund = new JButton();
        m_jCutTicket = new JButton();
        jSplitPane2 = new JSplitPane();
        m_jOpenCashDrawer = new JButton();
        m_jDeleteTicket = new JButton();

        setBackground(new Color(201, 222, 249));
        setMaximumSize(new Dimension(1000, 47));
        setMinimumSize(new Dimension(500, 47));
        setPreferredSize(new Dimension(729, 47));
        setRequestFocusEnabled(false);

        m_jNewTicket.setBackground(new Color(255, 255, 255));
        m_jNewTicket.setFont(new Font("Tahoma", Font.BOLD, 12)); // NOI18N
        m_jNewTicket.setIcon(new ImageIcon(getClass().getResource("/vn/melvivia/images/document-add-32.png"))); // NOI18N
        m_jNewTicket.setText(AppLocal.getIntString("SaleOrderHeader.btnAdd")); // NOI18N
        m_jNewTicket.setToolTipText(AppLocal.getIntString("SaleOrderHeader.ttAdd")); // NOI18N
        m_jNewTicket.setBorder(new LineBorder(new Color(204, 204, 0), 1, true));
        m_jNewTicket.setFocusPainted(false);
        m_jNewTicket.setFocusable(false);
        m_jNewTicket.setMaximumSize(new Dimension(85, 42));
        m_jNewTicket.setMinimumSize(new Dimension(85, 42));
        m_jNewTicket.setPreferredSize(new Dimension(85, 42));
        m_jNewTicket.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                m_jNewTicketActionPerformed(evt);
            }
        });
        add(m_jNewTicket);

        m_jListTickets.setBackground(new Color(255, 255, 255));
        m_jListTickets.setFont(new Font("Tahoma", Font.BOLD, 12)); // NOI18N
        m_jListTickets.setIcon(new ImageIcon(getClass().getResource("/vn/melvivia/images/list-32.png"))); // NOI18N
        m_jListTickets.setText(AppLocal.getIntString("SaleOrderHeader.btnOpenList")); // NOI18N
        m_jListTickets.setToolTipText(AppLocal.getIntString("SaleOrderHeader.ttOpenList")); // NOI18N
        m_jListTickets.setBorder(new LineBorder(new Color(204, 204, 0), 1, true));
        m_jListTickets.setFocusPainted(false);
        m_jListTickets.setFocusable(false);
        m_jListTickets.setMaximumSize(new Dimension(85, 42));
        m_jListTickets.setMinimumSize(new Dimension(85, 42));
        m_jListTickets.setPreferredSize(new Dimension(85, 42));
        m_jListTickets.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                m_jListTicketsActionPerformed(evt);
            }
        });
        add(m_jListTickets);

        jSplitPane1.setBackground(new Color(201, 222, 249));

        m_jAdjustTicket.setBackground(new Color(255, 255, 255));
        m_jAdjustTicket.setFont(new Font("Tahoma", Font.BOLD, 12)); // NOI18N
        m_jAdjustTicket.setIcon(new ImageIcon(getClass().getResource("/vn/melvivia/images/maintenance-22.png"))); // NOI18N
        m_jAdjustTicket.setText(AppLocal.getIntString("SaleOrderHeader.btnModify")); // NOI18N
        m_jAdjustTicket.setToolTipText(AppLocal.getIntString("SaleOrderHeader.ttModify")); // NOI18N
        m_jAdjustTicket.setBorder(new LineBorder(new Color(204, 204, 0), 1, true));
        m_jAdjustTicket.setEnabled(false);
        m_jAdjustTicket.setFocusPainted(false);
        m_jAdjustTicket.setFocusable(false);
        m_jAdjustTicket.setMargin(new Insets(2, 2, 2, 2));
        m_jAdjustTicket.setMaximumSize(new Dimension(85, 42));
        m_jAdjustTicket.setMinimumSize(new Dimension(85, 42));
        m_jAdjustTicket.setPreferredSize(new Dimension(85, 42));
        m_jAdjustTicket.setRequestFocusEnabled(false);
        m_jAdjustTicket.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                m_jAdjustTicketActionPerformed(evt);
            }
        });
        jSplitPane1.setRightComponent(m_jAdjustTicket);

        m_jSaveTicket.setBackground(new Color(255, 255, 255));
        m_jSaveTicket.setFont(new Font("Tahoma", Font.BOLD, 12)); // NOI18N
        m_jSaveTicket.setIcon(new ImageIcon(getClass().getResource("/vn/melvivia/images/save-32.png"))); // NOI18N
        m_jSaveTicket.setText(AppLocal.getIntString("SaleOrderHeader.btnSave")); // NOI18N
        m_jSaveTicket.setToolTipText(AppLocal.getIntString("SaleOrderHeader.ttSave")); // NOI18N
        m_jSaveTicket.setBorder(new LineBorder(new Color(204, 204, 0), 1, true));
        m_jSaveTicket.setFocusPainted(false);
        m_jSaveTicket.setFocusable(false);
        m_jSaveTicket.setMargin(new Insets(2, 2, 2, 2));
        m_jSaveTicket.setMaximumSize(new Dimension(85, 42));
        m_jSaveTicket.setMinimumSize(new Dimension(85, 42));
        m_jSaveTicket.setPreferredSize(new Dimension(85, 42));
        m_jSaveTicket.setRequestFocusEnabled(false);
        m_jSaveTicket.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                m_jSaveTicketActionPerformed(evt);
            }
        });
        jSplitPane1.setLeftComponent(m_jSaveTicket);

        add(jSplitPane1);

        m_jRefund.setBackground(new Color(255, 255, 255));
        m_jRefund.setFont(new Font("Tahoma", Font.BOLD, 12)); // NOI18N
        m_jRefund.setIcon(new ImageIcon(getClass().getResource("/vn/melvivia/images/undo-32.png"))); // NOI18N
        m_jRefund.setText(AppLocal.getIntString("SaleOrderHeader.btnReturn")); // NOI18N
        m_jRefund.setToolTipText(AppLocal.getIntString("SaleOrderHeader.ttReturn")); // NOI18N
        m_jRefund.setBorder(new LineBorder(new Color(204, 204, 0), 1, true));
        m_jRefund.setEnabled(false);
        m_jRefund.setFocusPainted(false);
        m_jRefund.setFocusable(false);
        m_jRefund.setMargin(new Insets(2, 2, 2, 2));
        m_jRefund.setMaximumSize(new Dimension(85, 42));
        m_jRefund.setMinimumSize(new Dimension(85, 42));
        m_jRefund.setPreferredSize(new Dimension(85, 42));
        m_jRefund.setRequestFocusEnabled(false);
        m_jRefund.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                m_jRefundActionPerformed(evt);
            }
        });
        add(m_jRefund);

        m_jCutTicket.setBackground(new Color(255, 255, 255));
        m_jCutTicket.setFont(new Font("Tahoma", Font.BOLD, 12)); // NOI18N
        m_jCutTicket.setIcon(new ImageIcon(getClass().getResource("/vn/melvivia/images/cut-32.png"))); // NOI18N
        m_jCutTicket.setText(AppLocal.getIntString("SaleOrderHeader.btnDivide")); // NOI18N
        m_jCutTicket.setToolTipText(AppLocal.getIntString("SaleOrderHeader.ttDivide")); // NOI18N
        m_jCutTicket.setBorder(new LineBorder(new Color(204, 204, 0), 1, true));
        m_jCutTicket.setFocusPainted(false);
        m_jCutTicket.setFocusable(false);
        m_jCutTicket.setMargin(new Insets(2, 2, 2, 2));
        m_jCutTicket.setMaximumSize(new Dimension(85, 42));
        m_jCutTicket.setMinimumSize(new Dimension(85, 42));
        m_jCutTicket.setPreferredSize(new Dimension(85, 42));
        m_jCutTicket.setRequestFocusEnabled(false);
        m_jCutTicket.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                m_jCutTicketActionPerformed(evt);
            }
        });
        add(m_jCutTicket);

        jSplitPane2.setBackground(new Color(201, 222, 249));
        // A divider at 86 gives the left button its 85-pixel width plus one.
        jSplitPane2.setDividerLocation(86);
        jSplitPane2.setMaximumSize(new Dimension(172, 42));
        jSplitPane2.setMinimumSize(new Dimension(172, 42));
        jSplitPane2.setPreferredSize(new Dimension(177, 42));

        m_jOpenCashDrawer.setBackground(new Color(255, 255, 255));
        m_jOpenCashDrawer.setFont(new Font("Tahoma", Font.BOLD, 12)); // NOI18N
        m_jOpenCashDrawer.setIcon(new ImageIcon(getClass().getResource("/vn/melvivia/images/drawer-32.png"))); // NOI18N
        m_jOpenCashDrawer.setText(AppLocal.getIntString("SaleOrderHeader.btnCashDraw")); // NOI18N
        m_jOpenCashDrawer.setToolTipText(AppLocal.getIntString("SaleOrderHeader.ttCashDraw")); // NOI18N
        m_jOpenCashDrawer.setBorder(new LineBorder(new Color(102, 102, 102), 1, true));
        m_jOpenCashDrawer.setFocusPainted(false);
        m_jOpenCashDrawer.setMaximumSize(new Dimension(85, 42));
        m_jOpenCashDrawer.setMinimumSize(new Dimension(85, 42));
        m_jOpenCashDrawer.setPreferredSize(new Dimension(85, 42));
        m_jOpenCashDrawer.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                m_jOpenCashDrawerActionPerformed(evt);
            }
        });
        jSplitPane2.setRightComponent(m_jOpenCashDrawer);

        m_jDeleteTicket.setBackground(new Color(255, 255, 255));
        m_jDeleteTicket.setFont(new Font("Tahoma", Font.BOLD, 12)); // NOI18N
        m_jDeleteTicket.setIcon(new ImageIcon(getClass().getResource("/vn/melvivia/images/document-delete-32.png"))); // NOI18N
        m_jDeleteTicket.setText(AppLocal.getIntString("SaleOrderHeader.btnDelete")); // NOI18N
        m_jDeleteTicket.setToolTipText(AppLocal.getIntString("SaleOrderHeader.ttDelete")); // NOI18N
        m_jDeleteTicket.setBorder(new LineBorder(new Color(204, 204, 0), 1, true));
        m_jDeleteTicket.setFocusPainted(false);
        m_jDeleteTicket.setMaximumSize(new Dimension(85, 42));
        m_jDeleteTicket.setMinimumSize(new Dimension(85, 42));
        m_jDeleteTicket.setPreferredSize(new Dimension(85, 42));
        m_jDeleteTicket.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                m_jDeleteTicketActionPerformed(evt);
            }
        });
        jSplitPane2.setLeftComponent(m_jDeleteTicket);

        add(jSplitPane2);
    }

    private void m_jListTicketsActionPerformed(ActionEvent evt) {
        Runnable oRun = new Runnable(){
            @Override
            public void run(){
                try {
                    // The current ticket is saved first, so the list read next includes it,
                    // already updated.
                    saveCurrentTicket();

                    // Read ticket list
                    List<SharedTicketInfo> l = dlReceipts.getSharedTicketList();
                    // Show dialog with ticket list
                    JTicketsBagSharedList scl = JTicketsBagSharedList.newJDialog(JTicketsBagShared.this);
                    // Returns null when no ticket is picked, and the ticket already in the panel
                    // is then kept.
                    String ticketId = scl.showTicketsList(l);
                    if (ticketId != null) {
                        setActiveTicket(ticketId);
                    }
                } catch (BasicException e) {
                    new MessageInf(e).show(JTicketsBagShared.this);
                    // Any failure to save, list or load leaves a blank ticket in the panel.
                    newTicket(); // nos aseguramos de crear un ticket nuevo.      
                }                
            }
        };
         // The whole sequence is queued to run later on the Swing event thread, after this click's
         // handling finishes.
         SwingUtilities.invokeLater(oRun);
    }

    private void m_jDeleteTicketActionPerformed(ActionEvent evt) {
        // Asks for confirmation only when the ticket has lines. A ticket with no lines gets an
        // error dialog and nothing is deleted.
        if (m_panelticket.getActiveTicket().getLinesCount() > 0) {
        // hay tickets en el panel                    
            int res = JOptionPane.showConfirmDialog(this, AppLocal.getIntString("message.wannadelete"), AppLocal.getIntString("title.editor"), JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
            if (res == JOptionPane.YES_OPTION) {
                // Se Borra si hay items.
                deleteTicket();
            }
        }else{
            JOptionPane.showMessageDialog(this, AppLocal.getIntString("Đơn Hàng Trống, Lệnh Xóa Không Thực Hiện"), AppLocal.getIntString("title.editor"), JOptionPane.ERROR_MESSAGE);
        }
    }

    private void m_jNewTicketActionPerformed(ActionEvent evt) {
        // The old ticket is written back before the panel is handed the blank one, and saving is
        // enabled again for the new ticket.
        saveCurrentTicket();    
        newTicket();
        bSaveEnabled = true;
        m_jSaveTicket.setEnabled(bSaveEnabled);
    }

    private void m_jSaveTicketActionPerformed(ActionEvent evt) {
        saveCurrentTicket();
        // Saving is turned off after each save until a new ticket is made or
        // setSaveBtnEnabled(true) is called.
        bSaveEnabled = false;
        m_jSaveTicket.setEnabled(bSaveEnabled);
    }

    private void m_jOpenCashDrawerActionPerformed(ActionEvent evt) {

    }

    private void m_jCutTicketActionPerformed(ActionEvent evt) {
        // Splitting is left wholly to the ticket panel.
        m_panelticket.splitTicket();
    }

    private void m_jRefundActionPerformed(ActionEvent evt) {

    }

    private void m_jAdjustTicketActionPerformed(ActionEvent evt) {

    }
    /**
     * These fields are assigned only in initComponents, and they stay null until the constructor
     * reaches that call.
     */
    private JButton m_jAdjustTicket;
    private JButton m_jCutTicket;
    private JButton m_jDeleteTicket;
    private JButton m_jListTickets;
    private JButton m_jNewTicket;
    private JButton m_jOpenCashDrawer;
    private JButton m_jRefund;
    private JButton m_jSaveTicket;
    private JSplitPane jSplitPane1;
    private JSplitPane jSplitPane2;

}
