/*
 * Swing panel for editing promotion condition sets and the conditions inside each set, with
 * storage done through DataLogicPromotion. The host calls init to attach the table selection
 * listeners and fetch the data bean and bean connectors, then activate to load all sets into a
 * GlazedLists event list shown in the upper table; init must run first because activate uses the
 * data bean and the set connector. Selecting a set fills the name and description form and reloads
 * that set's conditions into a second event list shown in the lower table. m_state and the
 * unsaved-set list decide whether Update inserts or updates a set and whether conditions may be
 * added, while each handler also switches which controls are enabled.
 */
package vn.melvivia.pos.promotion.gui;

import ca.odell.glazedlists.BasicEventList;
import ca.odell.glazedlists.EventList;
import ca.odell.glazedlists.GlazedLists;
import ca.odell.glazedlists.ObservableElementList;
import ca.odell.glazedlists.gui.TableFormat;
import ca.odell.glazedlists.swing.EventTableModel;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;

import vn.melvivia.basic.BasicException;
import vn.melvivia.beans.AppLocal;
import vn.melvivia.data.gui.MessageInf;
import vn.melvivia.pos.forms.AppView;
import vn.melvivia.pos.forms.BeanFactoryApp;
import vn.melvivia.pos.forms.BeanFactoryException;
import vn.melvivia.pos.forms.JPanelView;
import vn.melvivia.pos.promotion.Condition;
import vn.melvivia.pos.promotion.ConditionSet;
import vn.melvivia.pos.promotion.DataLogicPromotion;

/**
 * Implements JPanelView for title, activation and component access, and BeanFactoryApp so the host
 * sets it up through init; both getComponent and getBean return this panel itself.
 */
public class ConditionManagement extends JPanel implements JPanelView, BeanFactoryApp {

    private AppView m_App;
    private DataLogicPromotion m_dlPromotion;
    /**
     * Holds only the conditions of the currently selected set; it is cleared and refilled on each
     * set selection and recreated empty by activate.
     */
    private EventList<Condition> m_conditions;
    /**
     * Sets loaded in activate plus those added since; there is no sorting or filtering, so a row
     * index of the upper table is also an index into this list, which every handler relies on when
     * calling get(selectedRow).
     */
    private EventList<ConditionSet> m_conditionSets;
    private EventTableModel m_conditionSetTableModel;
    private EventTableModel m_conditionTableModel;
    /**
     * Bean connectors created in init and handed to each ObservableElementList, which watches
     * property changes on the elements so an edited element's row is redrawn.
     */
    private ObservableElementList.Connector<Condition> m_conditionConnector;
    private ObservableElementList.Connector<ConditionSet> m_conditionSetConnector;
    /**
     * The two values m_state can take; ADD_STATE makes Update insert the selected set and blocks
     * Add condition, UPDATE_STATE makes Update store changes to an existing set.
     */
    public static final int ADD_STATE = 0;    
    public static final int UPDATE_STATE = 1;
    private int m_state;
    /**
     * Sets added with Add and not inserted yet: selecting one of them again gives ADD_STATE.
     */
    private final List<ConditionSet> m_unsavedConditionSets = new ArrayList<>();
    /**
     * Kept so that the wrapper built for the previous set selection can be disposed together with
     * its table model.
     */
    private ObservableElementList<Condition> m_conditionEventList;
    private JLabel jLabelConditions;
    private JLabel jLabelDescription;
    private JLabel jLabelName;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JScrollPane jScrollPaneConditionSet;
    private JScrollPane jScrollPaneConditions;
    private JScrollPane jScrollPaneDescription;
    private JButton m_jBtnAddCondition;
    private JButton m_jBtnAddConditionSet;
    private JButton m_jBtnDeleteConditionSet;
    private JButton m_jBtnEditCondition;
    private JButton m_jBtnRemoveCondition;
    private JButton m_jBtnUpdateConditionSet;
    private JTextArea m_jDescription;
    private JTextField m_jName;
    private JTable m_jTableConditionSets;
    private JTable m_jTableConditions;

    /**
     * Only builds the widgets; the panel holds no data and has no data bean until init and
     * activate have been called.
     */
    public ConditionManagement() {
        initComponents();
    }

    @SuppressWarnings("unchecked")
    private void initComponents() {
        jPanel1 = new JPanel();
        m_jName = new JTextField();
        jLabelName = new JLabel();
        jLabelConditions = new JLabel();
        m_jBtnAddCondition = new JButton();
        m_jBtnRemoveCondition = new JButton();
        jScrollPaneConditions = new JScrollPane();
        m_jTableConditions = new JTable();
        jLabelDescription = new JLabel();
        jScrollPaneDescription = new JScrollPane();
        m_jDescription = new JTextArea();
        m_jBtnEditCondition = new JButton();
        m_jBtnUpdateConditionSet = new JButton();
        jPanel2 = new JPanel();
        jScrollPaneConditionSet = new JScrollPane();
        m_jTableConditionSets = new JTable();
        m_jBtnAddConditionSet = new JButton();
        m_jBtnDeleteConditionSet = new JButton();

        setPreferredSize(new Dimension(24, 25));
        setRequestFocusEnabled(false);
        setLayout(null);

        jPanel1.setBorder(BorderFactory.createTitledBorder(AppLocal.getIntString("label.conditionsetinfo")));

        m_jName.setPreferredSize(new Dimension(150, 25));

        jLabelName.setText(AppLocal.getIntString("label.name"));

        jLabelConditions.setText(AppLocal.getIntString("label.conditionlist"));        
        
        // Each button listener only forwards its event to the matching handler method below.
        m_jBtnAddCondition.setText(AppLocal.getIntString("label.addcondition"));
        m_jBtnAddCondition.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                m_jBtnAddConditionActionPerformed(evt);
            }
        });

        m_jBtnRemoveCondition.setText(AppLocal.getIntString("label.removeconditions"));
        m_jBtnRemoveCondition.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                m_jBtnRemoveConditionActionPerformed(evt);
            }
        });

        m_jTableConditions.setModel(new DefaultTableModel(
                new Object[][] {

                },
                new String[] {
                    "Name", "Object", "Operator", "Property", "Value"
                }
                ));
        jScrollPaneConditions.setViewportView(m_jTableConditions);

        jLabelDescription.setText(AppLocal.getIntString("label.description"));        
        
        m_jDescription.setColumns(20);
        m_jDescription.setRows(5);
        jScrollPaneDescription.setViewportView(m_jDescription);

        m_jBtnEditCondition.setText(AppLocal.getIntString("label.editcondition"));
        m_jBtnEditCondition.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                m_jBtnEditConditionActionPerformed(evt);
            }
        });

        m_jBtnUpdateConditionSet.setText(AppLocal.getIntString("label.updateconditionset"));
        m_jBtnUpdateConditionSet.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                m_jBtnUpdateConditionSetActionPerformed(evt);
            }
        });

        // Form layout: name and description rows with the Update button to their right, then the
        // condition table with Remove, Edit and Add buttons beneath it.
        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(jLabelName, GroupLayout.PREFERRED_SIZE, 110, GroupLayout.PREFERRED_SIZE)
                            .addComponent(jLabelDescription, GroupLayout.PREFERRED_SIZE, 110, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                            .addComponent(m_jName, GroupLayout.DEFAULT_SIZE, 164, Short.MAX_VALUE)
                            .addComponent(jScrollPaneDescription, GroupLayout.DEFAULT_SIZE, 201, Short.MAX_VALUE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 144, Short.MAX_VALUE)
                        .addComponent(m_jBtnUpdateConditionSet, GroupLayout.PREFERRED_SIZE, 159, GroupLayout.PREFERRED_SIZE))
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addComponent(jLabelConditions, GroupLayout.PREFERRED_SIZE, 110, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(jScrollPaneConditions, GroupLayout.DEFAULT_SIZE, 504, Short.MAX_VALUE)
                            .addGroup(jPanel1Layout.createSequentialGroup()
                                .addComponent(m_jBtnRemoveCondition, GroupLayout.PREFERRED_SIZE, 132, GroupLayout.PREFERRED_SIZE)
                                .addGap(122, 122, 122)
                                .addComponent(m_jBtnEditCondition, GroupLayout.PREFERRED_SIZE, 125, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(m_jBtnAddCondition, GroupLayout.DEFAULT_SIZE, 119, Short.MAX_VALUE)))))
                .addContainerGap())
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(m_jName, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabelName, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                    .addComponent(m_jBtnUpdateConditionSet, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jScrollPaneDescription, GroupLayout.PREFERRED_SIZE, 134, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabelDescription, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jLabelConditions, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jScrollPaneConditions, GroupLayout.PREFERRED_SIZE, 137, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(m_jBtnAddCondition, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                        .addComponent(m_jBtnEditCondition, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE))
                    .addComponent(m_jBtnRemoveCondition, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        add(jPanel1);
        jPanel1.setBounds(10, 220, 660, 380);

        jPanel2.setBorder(BorderFactory.createTitledBorder(AppLocal.getIntString("label.conditionsetlist")));

        m_jTableConditionSets.setModel(new DefaultTableModel(
                new Object[][] {
                },
                new String[] {
                    "Name", "Description"
                }
                ));
        jScrollPaneConditionSet.setViewportView(m_jTableConditionSets);

        m_jBtnAddConditionSet.setText(AppLocal.getIntString("label.addconditionset"));
        m_jBtnAddConditionSet.setMargin(new Insets(2, 2, 2, 2));
        m_jBtnAddConditionSet.setPreferredSize(new Dimension(101, 25));
        m_jBtnAddConditionSet.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                m_jBtnAddConditionSetActionPerformed(evt);
            }
        });

        m_jBtnDeleteConditionSet.setText(AppLocal.getIntString("label.deleteconditionset"));
        m_jBtnDeleteConditionSet.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                m_jBtnDeleteConditionSetActionPerformed(evt);
            }
        });

        // List layout: the set table on top, with Delete at the left and Add at the right beneath
        // it.
        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(GroupLayout.Alignment.TRAILING, jPanel2Layout.createSequentialGroup()
                        .addComponent(m_jBtnDeleteConditionSet, GroupLayout.PREFERRED_SIZE, 140, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 324, Short.MAX_VALUE)
                        .addComponent(m_jBtnAddConditionSet, GroupLayout.PREFERRED_SIZE, 160, GroupLayout.PREFERRED_SIZE))
                    .addComponent(jScrollPaneConditionSet, GroupLayout.DEFAULT_SIZE, 624, Short.MAX_VALUE))
                .addContainerGap())
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addComponent(jScrollPaneConditionSet, GroupLayout.PREFERRED_SIZE, 140, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(m_jBtnAddConditionSet, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                    .addComponent(m_jBtnDeleteConditionSet, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );

        add(jPanel2);
        jPanel2.setBounds(10, 10, 660, 210);
    }

    /**
     * Copies the form text into the selected ConditionSet, which is the same instance held in
     * m_conditionSets, then stores it; the object keeps the new text even when storing fails. In
     * UPDATE_STATE it updates the stored row. In ADD_STATE it inserts, and on success switches to
     * UPDATE_STATE and drops the set from m_unsavedConditionSets, so a later reselection also
     * gives UPDATE_STATE and Add condition becomes allowed. After a failed insert both stay as
     * they were, so pressing Update again retries the insert.
     */
    private void m_jBtnUpdateConditionSetActionPerformed(ActionEvent evt) {
        int selectedRow = m_jTableConditionSets.getSelectedRow();
        if (selectedRow >=0) {
            if (m_conditionSets.size() > 0) {
                ConditionSet conditionSet = m_conditionSets.get(selectedRow);
                conditionSet.setName(m_jName.getText());
                conditionSet.setDescription(m_jDescription.getText());
                if (m_state == UPDATE_STATE) {
                    try {
                        m_dlPromotion.updateConditionSet(conditionSet);
                    } catch (BasicException ex) {
                        // Failures are reported through MessageInf rather than thrown, so the
                        // panel stays usable after a storage error.
                        new MessageInf(MessageInf.SGN_DANGER, AppLocal.getIntString("message.cannotupdatecardlevel"), ex).show(this);
                    }
                } else {
                    try {
                        m_dlPromotion.insertConditionSet(conditionSet);
                        m_state = UPDATE_STATE;
                        m_unsavedConditionSets.remove(conditionSet);
                    } catch (BasicException ex) {
                        new MessageInf(MessageInf.SGN_DANGER, AppLocal.getIntString("message.cannotaddcardlevel"), ex).show(this);
                    }
                }
            }
        }
    }

    /**
     * Appends an empty ConditionSet and selects it as the last row; nothing is stored until Update
     * is pressed. The selection runs ConditionSetSelectionListener at once, which sets
     * UPDATE_STATE because the set is not yet in m_unsavedConditionSets, so m_state and the
     * unsaved entry must be set after the selection to override it. Example: with 3 stored sets
     * the new one lands at index 3, row 3 is selected, then the state becomes ADD_STATE.
     */
    private void m_jBtnAddConditionSetActionPerformed(ActionEvent evt) {
        ConditionSet conditionSet = new ConditionSet();
        m_jName.setText("");
        m_jDescription.setText("");
        m_conditions.clear();
        m_conditionSets.add(conditionSet);
        // The list was just appended to, so lastRow is at least 0 here.
        int lastRow = m_conditionSets.size()- 1;
        if (lastRow > -1) {
            m_jTableConditionSets.setRowSelectionInterval(lastRow, lastRow);
        }
        m_state = ADD_STATE;
        m_unsavedConditionSets.add(conditionSet);

        // Same control states the selection listener sets; Remove and Edit stay off until a
        // condition row is selected.
        m_jBtnDeleteConditionSet.setEnabled(true);
        m_jBtnUpdateConditionSet.setEnabled(true);
        m_jName.setEnabled(true);
        m_jDescription.setEnabled(true);
        m_jTableConditions.setEnabled(true);
        m_jBtnRemoveCondition.setEnabled(false);
        m_jBtnEditCondition.setEnabled(false);
        m_jBtnAddCondition.setEnabled(true);
    }

    /**
     * Deletes the selected set from storage by its ID, and only if that succeeds removes it from
     * the list and clears the form; a failed delete leaves list and form unchanged. Afterwards the
     * last remaining row is selected, which reloads the form through the selection listener. With
     * no rows left, every control except Add condition set is disabled, matching the state
     * activate leaves.
     */
    private void m_jBtnDeleteConditionSetActionPerformed(ActionEvent evt) {
        int selectedRow = m_jTableConditionSets.getSelectedRow();
        if (selectedRow != -1) {
            ConditionSet cds = m_conditionSets.get(selectedRow);
            try {
                m_dlPromotion.deleteConditionSet(cds.getID());
                m_conditionSets.remove(selectedRow);
                m_jName.setText("");
                m_jDescription.setText("");
                if (m_conditionSets.size() > 0) {
                    int lastRow = m_conditionSets.size()-1;
                    m_jTableConditionSets.setRowSelectionInterval(lastRow, lastRow);
                } else {
                    m_jBtnDeleteConditionSet.setEnabled(false);
                    m_jBtnUpdateConditionSet.setEnabled(false);
                    m_jName.setEnabled(false);
                    m_jDescription.setEnabled(false);
                    m_jTableConditions.setEnabled(false);
                    m_jBtnRemoveCondition.setEnabled(false);
                    m_jBtnEditCondition.setEnabled(false);
                    m_jBtnAddCondition.setEnabled(false);
                }
            } catch (BasicException ex) {
                    new MessageInf(MessageInf.SGN_DANGER, AppLocal.getIntString("message.cannotdeleteconditionset"), ex).show(this);
            }
        }
    }

    /**
     * Only allowed in UPDATE_STATE, that is when the selected set is stored, so that the new
     * condition can carry the set's ID. A new Condition tagged with that ID goes to
     * JConditionEditor in ADD_ACTION mode; whatever getCondition returns once setVisible returns
     * is appended to m_conditions and selected as the last row. This handler makes no storage call
     * itself.
     */
    private void m_jBtnAddConditionActionPerformed(ActionEvent evt) {
        if (m_state != UPDATE_STATE) {
            JOptionPane.showMessageDialog(this, "You must save the Condition Set before adding new conditions to it");
        } else {
            int selectedRow = m_jTableConditionSets.getSelectedRow();
            if (selectedRow != -1) {
                ConditionSet cds = m_conditionSets.get(selectedRow);
                Condition condition = new Condition();
                condition.setConditionSetID(cds.getID());
                JConditionEditor dlg = JConditionEditor.getConditionEditor(this, condition, m_dlPromotion, JConditionEditor.ADD_ACTION);
                dlg.setVisible(true);
                m_conditions.add(dlg.getCondition());
                int lastRow = m_conditions.size()-1;
                // Selecting the new row also fires ConditionSelectionListener, which enables the
                // same buttons.
                m_jTableConditions.setRowSelectionInterval(lastRow, lastRow);
                m_jBtnRemoveCondition.setEnabled(true);
                m_jBtnEditCondition.setEnabled(true);
            } else {
                JOptionPane.showMessageDialog(this, "You must select a condition set");
            }
        }
    }

    /**
     * Deletes the selected condition from storage first and returns early on failure, so the list
     * is only changed after a successful delete. The last remaining row is then selected whatever
     * row was removed; example: removing row 1 of 4 leaves 3 rows and selects row 2.
     */
    private void m_jBtnRemoveConditionActionPerformed(ActionEvent evt) {
        int selectedRow = m_jTableConditions.getSelectedRow();
        if (selectedRow != -1) {
            Condition condition = m_conditions.get(selectedRow);
            try {
                m_dlPromotion.deleteCondition(condition.getID());
            } catch (BasicException ex) {
                new MessageInf(MessageInf.SGN_DANGER, AppLocal.getIntString("message.cannotdeletecondition"), ex).show(this);
                return;
            }
            m_conditions.remove(selectedRow);
            int lastRow = m_conditions.size()-1;
            if (lastRow > -1) {
                m_jTableConditions.setRowSelectionInterval(lastRow, lastRow);
            }
        } else {
            JOptionPane.showMessageDialog(this, "You must select a condition set");        
        }
    }

    /**
     * Opens the editor in UPDATE_ACTION mode on the listed Condition itself, then copies the
     * dialog's result back into that same instance with copyData, so the element in m_conditions
     * is changed in place rather than replaced. No storage call is made here.
     */
    private void m_jBtnEditConditionActionPerformed(ActionEvent evt) {
        int selectedRow = m_jTableConditions.getSelectedRow();
        if (selectedRow != -1) {
            Condition condition = m_conditions.get(selectedRow);            
            JConditionEditor dlg = JConditionEditor.getConditionEditor(this, condition, m_dlPromotion, JConditionEditor.UPDATE_ACTION);
            dlg.setVisible(true);
            condition.copyData(dlg.getCondition());
        } else {
            JOptionPane.showMessageDialog(this, "You must select a condition");                 
        }
    }

    @Override
    public String getTitle() {
        // The title is looked up through AppLocal, so it follows the loaded message bundle.
        return AppLocal.getIntString("Menu.Promotion.Condition");
    }

    @Override
    public void activate() throws BasicException {
        m_conditionSets = GlazedLists.threadSafeList(new BasicEventList<ConditionSet>());
        m_conditionSets.addAll(m_dlPromotion.getConditionSets());
        m_unsavedConditionSets.clear();
        m_conditions = GlazedLists.threadSafeList(new BasicEventList<Condition>());
        
        ObservableElementList<ConditionSet> eventList = new ObservableElementList<ConditionSet>(m_conditionSets, m_conditionSetConnector);
        // Each property name is read from ConditionSet as a bean property, and the labels must
        // follow the same order because they become the column headers.
        String[] aProperty = new String [] {"name", "description"};
        String[] aLabel = new String [] {AppLocal.getIntString("label.name"), AppLocal.getIntString("label.description")};
        TableFormat<ConditionSet> tf = GlazedLists.tableFormat(ConditionSet.class, aProperty, aLabel);

        m_conditionSetTableModel = new EventTableModel<ConditionSet>(eventList, tf);
        m_jTableConditionSets.setModel(m_conditionSetTableModel);
        m_state = ADD_STATE;
        
        m_jBtnDeleteConditionSet.setEnabled(false);
        m_jBtnUpdateConditionSet.setEnabled(false);
        m_jName.setEnabled(false);
        m_jDescription.setEnabled(false);
        m_jTableConditions.setEnabled(false);
        m_jBtnRemoveCondition.setEnabled(false);
        m_jBtnEditCondition.setEnabled(false);        
        m_jBtnAddCondition.setEnabled(false);  
    }

    @Override
    public boolean deactivate() {
        return true;
    }

    @Override
    public JComponent getComponent() {
        return this;
    }

    @Override
    public void init(AppView app) throws BeanFactoryException {
        m_jTableConditionSets.getSelectionModel().addListSelectionListener(new ConditionSetSelectionListener());
        m_jTableConditions.getSelectionModel().addListSelectionListener(new ConditionSelectionListener());
        m_App = app;
        m_dlPromotion = (DataLogicPromotion) m_App.getBean("vn.melvivia.pos.promotion.DataLogicPromotion");
        m_conditionConnector = GlazedLists.beanConnector(Condition.class);
        m_conditionSetConnector = GlazedLists.beanConnector(ConditionSet.class);
    }

    @Override
    public Object getBean() {
        return this;
    }
    
    /**
     * Loads the selected set into the form and its conditions into the lower table. Selecting a
     * stored row puts the panel in UPDATE_STATE.
     */
    private class ConditionSetSelectionListener implements ListSelectionListener {

        @Override
        public void valueChanged(ListSelectionEvent e) {
            int selectedRow = m_jTableConditionSets.getSelectedRow();
            if (selectedRow >=0) {           
                if (m_conditionSets.size() > 0) {
                    ConditionSet conditionSet = m_conditionSets.get(selectedRow);
                    m_jName.setText(conditionSet.getName());
                    m_jDescription.setText(conditionSet.getDescription());
                    m_conditions.clear();
                    try {
                        m_conditions.addAll(m_dlPromotion.getConditions(conditionSet.getID()));
                    } catch (BasicException ex) {
                        new MessageInf(MessageInf.SGN_DANGER,"", ex).show(ConditionManagement.this);
                    }        
                    // A new wrapper and table model are built on each selection, over the same
                    // m_conditions list; the previous ones stop listening to it.
                    if (m_conditionTableModel != null) {
                        m_conditionTableModel.dispose();
                        m_conditionEventList.dispose();
                    }
                    ObservableElementList<Condition> eventList = new ObservableElementList<Condition>(m_conditions, m_conditionConnector);
                    m_conditionEventList = eventList;
                    // This order (name, object, property, operator, value) sets the column order
                    // shown, and the labels below follow it one for one.
                    String[] aProperty = new String [] {"name", "object", "property","operator", "value"};
                    String[] aLabel = new String [] {AppLocal.getIntString("label.name"), AppLocal.getIntString("label.object"), 
                                                     AppLocal.getIntString("label.property"), AppLocal.getIntString("label.operator"),
                                                     AppLocal.getIntString("label.value")};
                    TableFormat<Condition> tf = GlazedLists.tableFormat(Condition.class, aProperty, aLabel);

                    m_conditionTableModel = new EventTableModel<Condition>(eventList, tf);
                    m_jTableConditions.setModel(m_conditionTableModel);

                    // Rows reached by selection are stored unless added and not inserted yet; Add
                    // condition is allowed only for stored ones.
                    m_state = m_unsavedConditionSets.contains(conditionSet) ? ADD_STATE : UPDATE_STATE;

                    // Remove and Edit stay disabled until a row in the condition table is
                    // selected.
                    m_jBtnDeleteConditionSet.setEnabled(true);
                    m_jBtnUpdateConditionSet.setEnabled(true);
                    m_jName.setEnabled(true);
                    m_jDescription.setEnabled(true);
                    m_jTableConditions.setEnabled(true);
                    m_jBtnRemoveCondition.setEnabled(false);
                    m_jBtnEditCondition.setEnabled(false);
                    m_jBtnAddCondition.setEnabled(true);
                }
            }
        }
    }
   
    /**
     * Enables Remove, Edit and Add condition only while a condition row is selected and the list
     * is not empty; any other change, including a cleared selection, disables all three. These
     * writes and those of ConditionSetSelectionListener act on the same buttons, so whichever
     * event fires last decides whether Add condition is enabled.
     */
    private class ConditionSelectionListener implements ListSelectionListener {

        @Override
        public void valueChanged(ListSelectionEvent e) {
            // The condition table has no sorting or filtering, so this row index also indexes
            // m_conditions.
            int selectedRow = m_jTableConditions.getSelectedRow();
            if (selectedRow >=0) {           
                if (m_conditions.size() > 0) {
                    m_jBtnRemoveCondition.setEnabled(true);
                    m_jBtnEditCondition.setEnabled(true);
                    m_jBtnAddCondition.setEnabled(true);                
                } else {
                    m_jBtnRemoveCondition.setEnabled(false);
                    m_jBtnEditCondition.setEnabled(false);
                    m_jBtnAddCondition.setEnabled(false);                                
                }
            } else {
                m_jBtnRemoveCondition.setEnabled(false);
                m_jBtnEditCondition.setEnabled(false);
                m_jBtnAddCondition.setEnabled(false);                                
            }
        }
    }

}
