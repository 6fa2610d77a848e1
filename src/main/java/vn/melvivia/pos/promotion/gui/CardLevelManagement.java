/*
 * Lets the user list, add, edit and delete card levels, keeping a table and an editor panel in
 * step with the levels stored through DataLogicPromotion. init must run before activate, since it
 * fetches the data logic bean and the bean connector that activate uses to load the levels into an
 * event list and wrap that list as the table model. Selecting a row copies its level into the
 * editor. Add appends a blank level that Update then inserts, while Update on a stored level saves
 * its changes and Delete removes the level from storage and from the table. m_state, set on
 * selection and by Add, decides whether Update inserts or updates.
 */
package vn.melvivia.pos.promotion.gui;

import ca.odell.glazedlists.BasicEventList;
import ca.odell.glazedlists.EventList;
import ca.odell.glazedlists.GlazedLists;
import ca.odell.glazedlists.ObservableElementList;
import ca.odell.glazedlists.gui.TableFormat;
import ca.odell.glazedlists.swing.EventTableModel;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import vn.melvivia.basic.BasicException;
import vn.melvivia.beans.AppLocal;
import vn.melvivia.data.gui.MessageInf;
import vn.melvivia.format.Formats;
import vn.melvivia.pos.forms.AppView;
import vn.melvivia.pos.forms.BeanFactoryApp;
import vn.melvivia.pos.forms.BeanFactoryException;
import vn.melvivia.pos.forms.JPanelView;
import vn.melvivia.pos.promotion.CardLevel;
import vn.melvivia.pos.promotion.DataLogicPromotion;

/**
 * Serves as both the bean and the on-screen view: getComponent and getBean each return this same
 * panel instance.
 */
public class CardLevelManagement extends JPanel implements JPanelView, BeanFactoryApp {

    private AppView m_App;
    private DataLogicPromotion m_dlPromotion;
    /**
     * Levels shown in the table, in table order: the model wraps this list with no sorting or
     * filtering, so a selected row index is also an index into this list. It is replaced on each
     * activate and is null until the first one.
     */
    private EventList<CardLevel> m_cardLevels;
    /**
     * Rebuilt on each activate around the new list and set on the table, replacing the previous
     * model.
     */
    private EventTableModel m_cardLevelTableModel;
    private static final int ADD_STATE = 0;
    private static final int UPDATE_STATE = 1;
    /**
     * Chooses the branch Update takes: ADD_STATE inserts the selected level, UPDATE_STATE updates
     * it. Set to ADD_STATE in init, then by the selection listener and by Add.
     */
    private int m_state;
    /**
     * Levels added with Add and not inserted yet: selecting one of them again gives ADD_STATE.
     */
    private final List<CardLevel> m_unsavedCardLevels = new ArrayList<>();
    /**
     * Created once in init and reused by every activate to wrap the newly built list.
     */
    private ObservableElementList.Connector<CardLevel> m_cardLevelConnector;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabel9;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JScrollPane jScrollPane1;
    private JScrollPane jScrollPane3;
    private JButton m_jBtnAddCardLevel;
    private JButton m_jBtnDeleteCardLevel;
    private JButton m_jBtnUpdateCardLevel;
    private JTextArea m_jDescription;
    private JTextField m_jMinTotalMoney;
    private JTextField m_jName;
    private JTable m_jTableCardLevels;
    /**
     * Creates new form CardLevelManagement
     */
    public CardLevelManagement() {
        initComponents();
        // Every selection change copies the selected card level into the editor fields and
        // switches to UPDATE_STATE, or to ADD_STATE for a level added and not inserted yet.
        m_jTableCardLevels.getSelectionModel().addListSelectionListener(new CardLevelSelectionListener());
    }
    
    /**
     * Reads the selected row from the table rather than from the event. When the selection becomes
     * empty it does nothing, so the editor keeps its last values and enabled state.
     */
    private class CardLevelSelectionListener implements ListSelectionListener 
    {
        @Override
        public void valueChanged(ListSelectionEvent lse) {
            int selectedIndex = m_jTableCardLevels.getSelectedRow();
            // The size check skips a row index past the end of the list, which leaves the editor
            // as it was.
            if(selectedIndex != -1 && m_cardLevels.size() > selectedIndex) {
                CardLevel cardLevel = m_cardLevels.get(selectedIndex);
                m_jName.setText(cardLevel.getName());
                m_jDescription.setText(cardLevel.getDescription());
                m_jMinTotalMoney.setText(Formats.DOUBLE.formatValue(cardLevel.getMinTotalMoney()));
                // List.contains compares with equals, so which levels count as unsaved follows
                // CardLevel's equals.
                m_state = m_unsavedCardLevels.contains(cardLevel) ? ADD_STATE : UPDATE_STATE;
                // Enable fields
                m_jName.setEnabled(true);
                m_jDescription.setEnabled(true);
                m_jMinTotalMoney.setEnabled(true);
                m_jBtnDeleteCardLevel.setEnabled(true);
                m_jBtnUpdateCardLevel.setEnabled(true);
            }
        }
    }
        
    
    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jPanel1 = new JPanel();
        m_jName = new JTextField();
        jLabel6 = new JLabel();
        jLabel9 = new JLabel();
        m_jMinTotalMoney = new JTextField();
        jScrollPane1 = new JScrollPane();
        m_jDescription = new JTextArea();
        jLabel5 = new JLabel();
        m_jBtnUpdateCardLevel = new JButton();
        jPanel2 = new JPanel();
        jScrollPane3 = new JScrollPane();
        m_jTableCardLevels = new JTable();
        m_jBtnAddCardLevel = new JButton();
        m_jBtnDeleteCardLevel = new JButton();

        setPreferredSize(new Dimension(24, 25));
        setRequestFocusEnabled(false);
        // Absolute positioning: the list panel sits at the top (y 10, height 210) and the editor
        // panel below it (y 220, height 180), both 660 wide, placed by the setBounds calls further
        // down.
        setLayout(null);

        jPanel1.setBorder(BorderFactory.createTitledBorder(AppLocal.getIntString("label.customerlevelinfo"))); // NOI18N

        m_jName.setPreferredSize(new Dimension(160, 25));

        jLabel6.setText(AppLocal.getIntString("label.name"));

        jLabel9.setText(AppLocal.getIntString("label.mintotalmoney"));

        m_jMinTotalMoney.setPreferredSize(new Dimension(160, 25));
        // Pressing Enter in the money field and leaving the field both reformat its value through
        // the two handlers further down.
        m_jMinTotalMoney.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                m_jMinTotalMoneyActionPerformed(evt);
            }
        });
        m_jMinTotalMoney.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent evt) {
                m_jMinTotalMoneyFocusLost(evt);
            }
        });

        m_jDescription.setColumns(20);
        m_jDescription.setFont(new Font("Arial", Font.PLAIN, 11)); // NOI18N
        m_jDescription.setRows(5);
        jScrollPane1.setViewportView(m_jDescription);

        jLabel5.setText(AppLocal.getIntString("label.description"));

        m_jBtnUpdateCardLevel.setText(AppLocal.getIntString("label.updatecustomerlevel"));
        m_jBtnUpdateCardLevel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                m_jBtnUpdateCardLevelActionPerformed(evt);
            }
        });

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING)
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addGroup(jPanel1Layout.createParallelGroup(Alignment.TRAILING, false)
                            .addGroup(Alignment.LEADING, jPanel1Layout.createSequentialGroup()
                                .addComponent(jLabel9, GroupLayout.PREFERRED_SIZE, 110, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(ComponentPlacement.UNRELATED)
                                .addComponent(m_jMinTotalMoney, GroupLayout.DEFAULT_SIZE, 160, Short.MAX_VALUE))
                            .addGroup(Alignment.LEADING, jPanel1Layout.createSequentialGroup()
                                .addComponent(jLabel6, GroupLayout.PREFERRED_SIZE, 110, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(ComponentPlacement.UNRELATED)
                                .addComponent(m_jName, GroupLayout.PREFERRED_SIZE, 160, GroupLayout.PREFERRED_SIZE)))
                        .addPreferredGap(ComponentPlacement.RELATED, 174, Short.MAX_VALUE)
                        .addComponent(m_jBtnUpdateCardLevel, GroupLayout.PREFERRED_SIZE, 170, GroupLayout.PREFERRED_SIZE))
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addComponent(jLabel5, GroupLayout.PREFERRED_SIZE, 110, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(ComponentPlacement.UNRELATED)
                        .addComponent(jScrollPane1, GroupLayout.PREFERRED_SIZE, 272, GroupLayout.PREFERRED_SIZE)))
                .addContainerGap())
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addGroup(jPanel1Layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(m_jName, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel6, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                    .addComponent(m_jBtnUpdateCardLevel, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(m_jMinTotalMoney, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel9, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING)
                    .addComponent(jLabel5, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jScrollPane1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(12, Short.MAX_VALUE))
        );

        add(jPanel1);
        jPanel1.setBounds(10, 220, 660, 180);

        jPanel2.setBorder(BorderFactory.createTitledBorder(AppLocal.getIntString("label.customerlevellist"))); // NOI18N

        // Single selection keeps getSelectedRow the one row that every handler reads, edits or
        // deletes.
        m_jTableCardLevels.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        jScrollPane3.setViewportView(m_jTableCardLevels);

        m_jBtnAddCardLevel.setText(AppLocal.getIntString("label.addcustomerlevel"));
        m_jBtnAddCardLevel.setMargin(new Insets(2, 2, 2, 2));
        m_jBtnAddCardLevel.setPreferredSize(new Dimension(101, 25));
        m_jBtnAddCardLevel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                m_jBtnAddCardLevelActionPerformed(evt);
            }
        });

        m_jBtnDeleteCardLevel.setText(AppLocal.getIntString("label.deletecardlevel"));
        m_jBtnDeleteCardLevel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                m_jBtnDeleteCardLevelActionPerformed(evt);
            }
        });

        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel2Layout.createParallelGroup(Alignment.LEADING)
                    .addGroup(Alignment.TRAILING, jPanel2Layout.createSequentialGroup()
                        .addComponent(m_jBtnDeleteCardLevel, GroupLayout.PREFERRED_SIZE, 170, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(ComponentPlacement.RELATED, 284, Short.MAX_VALUE)
                        .addComponent(m_jBtnAddCardLevel, GroupLayout.PREFERRED_SIZE, 170, GroupLayout.PREFERRED_SIZE))
                    .addComponent(jScrollPane3, GroupLayout.DEFAULT_SIZE, 624, Short.MAX_VALUE))
                .addContainerGap())
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addComponent(jScrollPane3, GroupLayout.PREFERRED_SIZE, 140, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(Alignment.TRAILING)
                    .addComponent(m_jBtnAddCardLevel, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                    .addComponent(m_jBtnDeleteCardLevel, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );

        add(jPanel2);
        jPanel2.setBounds(10, 10, 660, 210);
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Writes the editor fields into the selected level, then stores it: an update when m_state is
     * UPDATE_STATE, otherwise an insert, after which the level counts as saved. With no row
     * selected nothing happens.
     */
    private void m_jBtnUpdateCardLevelActionPerformed(ActionEvent evt) {//GEN-FIRST:event_m_jBtnUpdateCardLevelActionPerformed
        // Update method
        int selectedIndex = m_jTableCardLevels.getSelectedRow();
        if(selectedIndex != -1) {
            CardLevel cardLevel = m_cardLevels.get(selectedIndex);
            try {
                // Parsed first: money that does not parse leaves the level as it was and unsaved.
                Object obj = Formats.DOUBLE.parseValue(m_jMinTotalMoney.getText());
                // The setters run only after the parse has succeeded; the cast expects the DOUBLE
                // format to parse to a Double.
                cardLevel.setName(m_jName.getText());
                cardLevel.setMinTotalMoney((Double) obj);
                cardLevel.setDescription(m_jDescription.getText());
            } catch (BasicException ex) {
                new MessageInf(MessageInf.SGN_DANGER, "", ex).show(this);
                return;
            }
            // If storing fails, the edited values stay on the in-memory level and in its table
            // row, and only the error message is shown.
            if(m_state == UPDATE_STATE){
                try {
                    m_dlPromotion.updateCardLevel(cardLevel);
                } catch (BasicException ex) {
                    new MessageInf(MessageInf.SGN_DANGER, AppLocal.getIntString("message.cannotupdatecardlevel"), ex).show(this);
                }
            }
            else
            {
                try {
                    m_dlPromotion.insertCardLevel(cardLevel);
                    // Switching the state and dropping the level from the unsaved list makes later
                    // Updates, and reselecting its row, take the update path instead of inserting
                    // it again.
                    m_state = UPDATE_STATE;
                    m_unsavedCardLevels.remove(cardLevel);
                } catch (BasicException ex) {
                    new MessageInf(MessageInf.SGN_DANGER, AppLocal.getIntString("message.cannotaddcardlevel"), ex).show(this);
                }
            }
            
        }        
    }//GEN-LAST:event_m_jBtnUpdateCardLevelActionPerformed

    /**
     * Deletes the selected level from storage by its ID, then removes it from the list, which also
     * removes its row from the table.
     */
    private void m_jBtnDeleteCardLevelActionPerformed(ActionEvent evt) {//GEN-FIRST:event_m_jBtnDeleteCardLevelActionPerformed
        // Delete method
        int selectedIndex = m_jTableCardLevels.getSelectedRow();
        if(selectedIndex != -1) {
            CardLevel cardLevel = m_cardLevels.get(selectedIndex);
            try {
                // The row goes only once the stored level is deleted.
                m_dlPromotion.deleteCardLevel(cardLevel.getID());
                m_cardLevels.remove(selectedIndex);
                // The fields are cleared first; selecting a remaining row below fires the
                // selection listener, which fills them again from that row.
                m_jName.setText("");
                m_jMinTotalMoney.setText("");
                m_jDescription.setText("");
                if(m_cardLevels.size() > 0){
                    // Selects the last row, not a neighbour of the deleted one: with 3 rows and
                    // row 0 deleted, 2 remain and row 1 is selected.
                    m_jTableCardLevels.setRowSelectionInterval(m_cardLevels.size() - 1,m_cardLevels.size() - 1);
                } else {
                    // With no rows left there is nothing to edit, so the editor and both buttons
                    // stay disabled until Add or a new activate.
                    m_jName.setEnabled(false);
                    m_jMinTotalMoney.setEnabled(false);
                    m_jDescription.setEnabled(false);
                    m_jBtnDeleteCardLevel.setEnabled(false);
                    m_jBtnUpdateCardLevel.setEnabled(false);
                }
            } catch (BasicException ex) {
                new MessageInf(MessageInf.SGN_DANGER, AppLocal.getIntString("message.cannotdeletecardlevel"), ex).show(this);
            }

        }       
    }//GEN-LAST:event_m_jBtnDeleteCardLevelActionPerformed
 
    /**
     * Appends a blank CardLevel as the last row, selects it and marks it unsaved; it reaches
     * storage only when Update is pressed.
     */
    private void m_jBtnAddCardLevelActionPerformed(ActionEvent evt) {//GEN-FIRST:event_m_jBtnAddCardLevelActionPerformed
        // Add method
        CardLevel cardLevel = new CardLevel();
        m_jName.setText("");
        m_jMinTotalMoney.setText("");
        m_jDescription.setText("");
        m_cardLevels.add(cardLevel);
        m_jTableCardLevels.setRowSelectionInterval(m_cardLevels.size() - 1, m_cardLevels.size() - 1); 
        // Set after the selection on the line above: that selection fires the listener while the
        // level is not yet in m_unsavedCardLevels, so the listener sets UPDATE_STATE and this line
        // puts ADD_STATE back.
        m_state = ADD_STATE;
        m_unsavedCardLevels.add(cardLevel);
        // Enable fields
        m_jName.setEnabled(true);
        m_jMinTotalMoney.setEnabled(true);
        m_jDescription.setEnabled(true);
        m_jBtnDeleteCardLevel.setEnabled(true);
        m_jBtnUpdateCardLevel.setEnabled(true);
    }//GEN-LAST:event_m_jBtnAddCardLevelActionPerformed

    /**
     * Normalizes the typed amount by parsing it and writing it back in the DOUBLE format when
     * focus leaves the field. Text that does not parse is left as typed and an error is shown.
     */
    private void m_jMinTotalMoneyFocusLost(FocusEvent evt) {//GEN-FIRST:event_m_jMinTotalMoneyFocusLost
        try {
            Object obj = Formats.DOUBLE.parseValue(m_jMinTotalMoney.getText());
            m_jMinTotalMoney.setText(Formats.DOUBLE.formatValue(obj));
        } catch (BasicException ex) {
            new MessageInf(MessageInf.SGN_DANGER, AppLocal.getIntString("message.doubleformaterror"), ex).show(this);
        }
    }//GEN-LAST:event_m_jMinTotalMoneyFocusLost

    /**
     * Same normalization as on focus loss, run when Enter is pressed in the money field.
     */
    private void m_jMinTotalMoneyActionPerformed(ActionEvent evt) {//GEN-FIRST:event_m_jMinTotalMoneyActionPerformed
        try {
            Object obj = Formats.DOUBLE.parseValue(m_jMinTotalMoney.getText());
            m_jMinTotalMoney.setText(Formats.DOUBLE.formatValue(obj));
        } catch (BasicException ex) {
            new MessageInf(MessageInf.SGN_DANGER, AppLocal.getIntString("message.doubleformaterror"), ex).show(this);
        }
    }//GEN-LAST:event_m_jMinTotalMoneyActionPerformed

    @Override
    public String getTitle() {
        return AppLocal.getIntString("Menu.Promotion.Campaign");
    }

    @Override
    public void activate() throws BasicException {
        m_cardLevels = GlazedLists.threadSafeList(new BasicEventList<CardLevel>());
        // Unsaved levels from an earlier visit are forgotten along with the old list.
        m_unsavedCardLevels.clear();
        try {
            m_cardLevels.addAll(m_dlPromotion.getCardLevels());
        } catch (BasicException ex) {
            // A failed load only produces a warning; the table then opens empty and Add still
            // works on the new list.
            new MessageInf(MessageInf.SGN_WARNING, "Error", ex).show(this);
        }
        // Observe bean property changes so edited card levels refresh in the table
        ObservableElementList<CardLevel> observed = new ObservableElementList<CardLevel>(m_cardLevels, 
                                                                                        m_cardLevelConnector);
        // Create a TableFormat to determine column names
        String[] propertyNames = {"name", "description", "minTotalMoney"};
        String[] columnLabels = {AppLocal.getIntString("label.name"), 
                                 AppLocal.getIntString("label.description"), 
                                 AppLocal.getIntString("label.mintotalmoney")};
        TableFormat format = GlazedLists.tableFormat(CardLevel.class, propertyNames, columnLabels);
        m_cardLevelTableModel = new EventTableModel<CardLevel>(observed, format);
        m_jTableCardLevels.setModel(m_cardLevelTableModel);
        // The editor is enabled only if a row is still selected once the new model is in place.
        if(m_jTableCardLevels.getSelectedRow() == -1){
            m_jName.setEnabled(false);
            m_jDescription.setEnabled(false);
            m_jMinTotalMoney.setEnabled(false);
            m_jBtnDeleteCardLevel.setEnabled(false);
            m_jBtnUpdateCardLevel.setEnabled(false);
        } else {
            m_jName.setEnabled(true);
            m_jDescription.setEnabled(true);
            m_jMinTotalMoney.setEnabled(true);
            m_jBtnDeleteCardLevel.setEnabled(true);
            m_jBtnUpdateCardLevel.setEnabled(true);
        }
        
    }

    @Override
    public boolean deactivate() {
        m_cardLevels.clear();
        return true;
    }

    @Override
    public JComponent getComponent() {
        return this;
    }

    @Override
    public void init(AppView app) throws BeanFactoryException {
        m_App = app;
        m_dlPromotion = (DataLogicPromotion) m_App.getBean("vn.melvivia.pos.promotion.DataLogicPromotion");
        m_state = ADD_STATE;
        m_cardLevelConnector = GlazedLists.beanConnector(CardLevel.class);
    }

    @Override
    public Object getBean() {
        return this;
    }
}
