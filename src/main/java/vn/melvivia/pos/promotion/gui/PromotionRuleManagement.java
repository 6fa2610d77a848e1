/*
 * Swing screen for listing, creating, editing and deleting promotion rules stored through
 * DataLogicPromotion. init must run before activate. It fetches the data logic bean, hooks the
 * table selection listener, builds the bean connector and fills the trigger-action combo. activate
 * uses all of these to load the rules into a GlazedLists event list shown through an
 * EventTableModel, and to load the level, condition set and reward combos. Selecting a row copies
 * that rule into the form and sets m_iState from m_unsavedRules; Add, Update and Delete all share
 * that state. Every handler uses a table row index directly as a list index, which holds because
 * nothing sorts or filters between the list and the table model.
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
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;

import vn.melvivia.basic.BasicException;
import vn.melvivia.beans.AppLocal;
import vn.melvivia.data.gui.ComboBoxValModel;
import vn.melvivia.data.gui.MessageInf;
import vn.melvivia.pos.forms.AppView;
import vn.melvivia.pos.forms.BeanFactoryApp;
import vn.melvivia.pos.forms.BeanFactoryException;
import vn.melvivia.pos.forms.JPanelView;
import vn.melvivia.pos.promotion.DataLogicPromotion;
import vn.melvivia.pos.promotion.PromotionRule;
import vn.melvivia.pos.promotion.TriggerAction;

/**
 * Serves as both the view returned by getComponent and the bean returned by getBean, so the host
 * gets this same panel from either call. Handlers pass nothing between each other; they share the
 * fields set by init and replaced by each activate.
 */
public class PromotionRuleManagement extends JPanel implements JPanelView,
        BeanFactoryApp {

    /**
     * Application context given to init; used there only to look up the DataLogicPromotion bean.
     */
    private AppView m_App;
    /**
     * Storage access for rules and for the level, condition set and reward lists. It is set in
     * init, so activate and every button handler depend on init having run first.
     */
    private DataLogicPromotion m_dlPromotion;
    /**
     * Rules shown in the table, in the same order as its rows, so a selected row index is used
     * directly as an index here. activate replaces the whole list, and the selection listener
     * reads whichever list this field holds at the time.
     */
    private EventList<PromotionRule> m_promotionRules;
    /**
     * Table model that activate builds over the observed rule list. It replaces the empty model
     * with fixed headers that initComponents sets.
     */
    private EventTableModel m_promotionRuleTableModel;
    /**
     * Bean connector for PromotionRule, made once in init and passed to each ObservableElementList
     * that activate builds. With it, a rule that reports property changes can have its row
     * refreshed without being removed and added again.
     */
    private ObservableElementList.Connector<PromotionRule> m_promotionRuleConnector;
    /**
     * Holds ADD_STATE or UPDATE_STATE and is read only by the Update handler. It is written by
     * activate, by the Add handler, by the selection listener for the newly selected row, and by a
     * successful insert.
     */
    private int m_iState;
    /**
     * Rules added with Add and not inserted yet: selecting one of them again gives ADD_STATE.
     */
    private final List<PromotionRule> m_unsavedRules = new ArrayList<>();
    /**
     * Values of m_iState: ADD_STATE makes Update call insertPromotionRule, and UPDATE_STATE makes
     * it call updatePromotionRule.
     */
    public static final int ADD_STATE = 0;
    public static final int UPDATE_STATE = 1;

    /**
     * Trigger-action choices, filled once in init with two fixed entries and never reloaded by
     * activate. Update casts this model's selected key to Integer.
     */
    private ComboBoxValModel m_triggerActionModel;
    /**
     * Card levels, reloaded from storage on each activate. Update casts the selected key to
     * String, and the listener selects an entry by the rule's level ID.
     */
    private ComboBoxValModel m_levelModel;
    /**
     * Condition sets, reloaded on each activate and keyed by String ID, just like the level model
     * above.
     */
    private ComboBoxValModel m_conditionSetModel;
    /**
     * Rewards, reloaded on each activate and keyed by String ID; Update stores both the key and
     * the shown text on the rule.
     */
    private ComboBoxValModel m_rewardModel;

    /**
     * Creates new form PromotionRuleManagement
     */
    public PromotionRuleManagement() {
        // Only builds the Swing components. The table keeps an empty model and the combos keep
        // empty default models until init and activate install the real ones.
        initComponents();
    }

    /**
     * Builds two titled panels and places them by absolute bounds on this panel: the rule list at
     * the top and the rule form below it. Each inner panel uses its own GroupLayout, whose numbers
     * are pixel sizes and gaps. Only the Add, Delete, Update buttons and the priority field get
     * listeners here; all data wiring happens later in init and activate.
     */
    private void initComponents() {

        jPanel1 = new JPanel();
        m_jName = new JTextField();
        jLabel4 = new JLabel();
        m_jActive = new JCheckBox();
        jLabel6 = new JLabel();
        jLabel7 = new JLabel();
        jLabel9 = new JLabel();
        m_jTriggerActions = new JComboBox<>();
        m_jRewards = new JComboBox<>();
        jButtonFindReward = new JButton();
        jLabel10 = new JLabel();
        m_jCardLevels = new JComboBox<>();
        m_jBtnUpdateRule = new JButton();
        jButtonFindConditionSet = new JButton();
        m_jConditionSets = new JComboBox<>();
        jLabel5 = new JLabel();
        m_jPriority = new JTextField();
        m_jLbllPriority = new JLabel();
        jLabel1 = new JLabel();
        jPanel2 = new JPanel();
        jScrollPane3 = new JScrollPane();
        m_jTablePromotionRules = new JTable();
        m_jBtnAddRule = new JButton();
        m_jBtnDeleteRule = new JButton();

        setPreferredSize(new Dimension(24, 25));
        setRequestFocusEnabled(false);
        // With a null layout this panel never moves or resizes its children. The two inner panels
        // keep the fixed bounds given after they are added, 660 pixels wide each, whatever the
        // size of the window.
        setLayout(null);

        // The form panel holds name, active flag, priority with a description label, trigger
        // action, card level, condition set and reward, plus the Update button.
        jPanel1.setBorder(BorderFactory.createTitledBorder(AppLocal
                .getIntString("label.ruleinformation")));

        m_jName.setPreferredSize(new Dimension(112, 22));

        jLabel4.setText(AppLocal.getIntString("label.reward"));

        jLabel6.setText(AppLocal.getIntString("label.name"));

        jLabel7.setText(AppLocal.getIntString("label.active"));

        jLabel9.setText(AppLocal.getIntString("label.action"));

        // Where the GroupLayout below gives explicit sizes, those sizes are used instead of this
        // preferred size. Each combo there gets minimum 0 and preferred 164, and can stretch.
        m_jTriggerActions.setPreferredSize(new Dimension(160, 25));

        m_jRewards.setPreferredSize(new Dimension(56, 25));

        jButtonFindReward.setText(AppLocal.getIntString("label.findreward"));
        jButtonFindReward.setEnabled(false);
        jButtonFindReward.setMargin(new Insets(2, 2, 2, 2));

        jLabel10.setText(AppLocal.getIntString("label.level"));

        m_jCardLevels.setPreferredSize(new Dimension(56, 25));

        m_jBtnUpdateRule.setText(AppLocal.getIntString("label.updaterule"));
        m_jBtnUpdateRule.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                m_jBtnUpdateRuleActionPerformed(evt);
            }
        });

        jButtonFindConditionSet.setText(AppLocal
                .getIntString("label.findconditionset"));
        jButtonFindConditionSet.setEnabled(false);
        jButtonFindConditionSet.setMargin(new Insets(2, 2, 2, 2));

        m_jConditionSets.setPreferredSize(new Dimension(56, 25));

        jLabel5.setText(AppLocal.getIntString("label.conditionset"));

        m_jPriority.setPreferredSize(new Dimension(112, 22));
        m_jPriority.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                m_jPriorityActionPerformed(evt);
            }
        });

        m_jLbllPriority.setText(AppLocal.getIntString("label.cost"));

        jLabel1.setText(AppLocal.getIntString("label.prioritydesc"));

        // The horizontal layout stacks two blocks. In the top block, the Active, Name and Priority
        // labels share one 110-pixel column and their fields sit in a column beside it. To the
        // right, the Update button is pushed to the far edge by a gap that prefers 180 pixels and
        // can grow, with the priority description label under it.
        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        // The lower block has one row each for action, level, reward and condition set. Action and
        // level rows use a 110-pixel label, a fixed 10-pixel gap and the combo, so each combo
        // starts 110 + 10 = 120 pixels in. The reward row lays its label over a 120-pixel gap
        // before its combo to reach the same start. The condition set row uses an unrelated-gap
        // preference instead of a fixed gap.
        jPanel1Layout.setHorizontalGroup(jPanel1Layout.createParallelGroup(
                GroupLayout.Alignment.LEADING)
                .addGroup(
                        jPanel1Layout
                                .createSequentialGroup()
                                .addContainerGap()
                                .addGroup(
                                        jPanel1Layout
                                                .createParallelGroup(
                                                        GroupLayout.Alignment.LEADING)
                                                .addGroup(
                                                        jPanel1Layout
                                                                .createSequentialGroup()
                                                                .addGroup(
                                                                        jPanel1Layout
                                                                                .createParallelGroup(
                                                                                        GroupLayout.Alignment.LEADING)
                                                                                .addComponent(
                                                                                        jLabel7,
                                                                                        GroupLayout.PREFERRED_SIZE,
                                                                                        110,
                                                                                        GroupLayout.PREFERRED_SIZE)
                                                                                .addComponent(
                                                                                        jLabel6,
                                                                                        GroupLayout.PREFERRED_SIZE,
                                                                                        110,
                                                                                        GroupLayout.PREFERRED_SIZE)
                                                                                .addComponent(
                                                                                        m_jLbllPriority,
                                                                                        GroupLayout.PREFERRED_SIZE,
                                                                                        110,
                                                                                        GroupLayout.PREFERRED_SIZE))
                                                                .addPreferredGap(
                                                                        LayoutStyle.ComponentPlacement.UNRELATED)
                                                                .addGroup(
                                                                        jPanel1Layout
                                                                                .createParallelGroup(
                                                                                        GroupLayout.Alignment.LEADING,
                                                                                        false)
                                                                                .addComponent(
                                                                                        m_jName,
                                                                                        GroupLayout.DEFAULT_SIZE,
                                                                                        GroupLayout.DEFAULT_SIZE,
                                                                                        Short.MAX_VALUE)
                                                                                .addGroup(
                                                                                        jPanel1Layout
                                                                                                .createSequentialGroup()
                                                                                                .addComponent(
                                                                                                        m_jActive,
                                                                                                        GroupLayout.PREFERRED_SIZE,
                                                                                                        109,
                                                                                                        GroupLayout.PREFERRED_SIZE)
                                                                                                .addGap(55, 55,
                                                                                                        55))
                                                                                .addGroup(
                                                                                        jPanel1Layout
                                                                                                .createSequentialGroup()
                                                                                                .addComponent(
                                                                                                        m_jPriority,
                                                                                                        GroupLayout.DEFAULT_SIZE,
                                                                                                        GroupLayout.DEFAULT_SIZE,
                                                                                                        Short.MAX_VALUE)
                                                                                                .addPreferredGap(
                                                                                                        LayoutStyle.ComponentPlacement.RELATED)))
                                                                .addGroup(
                                                                        jPanel1Layout
                                                                                .createParallelGroup(
                                                                                        GroupLayout.Alignment.LEADING)
                                                                                .addGroup(
                                                                                        jPanel1Layout
                                                                                                .createSequentialGroup()
                                                                                                .addPreferredGap(
                                                                                                        LayoutStyle.ComponentPlacement.RELATED,
                                                                                                        180,
                                                                                                        Short.MAX_VALUE)
                                                                                                .addComponent(
                                                                                                        m_jBtnUpdateRule,
                                                                                                        GroupLayout.PREFERRED_SIZE,
                                                                                                        160,
                                                                                                        GroupLayout.PREFERRED_SIZE))
                                                                                .addGroup(
                                                                                        jPanel1Layout
                                                                                                .createSequentialGroup()
                                                                                                .addGap(9, 9, 9)
                                                                                                .addComponent(
                                                                                                        jLabel1,
                                                                                                        GroupLayout.DEFAULT_SIZE,
                                                                                                        331,
                                                                                                        Short.MAX_VALUE)))
                                                                .addContainerGap())
                                                .addGroup(
                                                        jPanel1Layout
                                                                .createSequentialGroup()
                                                                .addGroup(
                                                                        jPanel1Layout
                                                                                .createParallelGroup(
                                                                                        GroupLayout.Alignment.LEADING)
                                                                                .addGroup(
                                                                                        jPanel1Layout
                                                                                                .createSequentialGroup()
                                                                                                .addGroup(
                                                                                                        jPanel1Layout
                                                                                                                .createParallelGroup(
                                                                                                                        GroupLayout.Alignment.LEADING)
                                                                                                                .addGroup(
                                                                                                                        jPanel1Layout
                                                                                                                                .createSequentialGroup()
                                                                                                                                .addComponent(
                                                                                                                                        jLabel10,
                                                                                                                                        GroupLayout.PREFERRED_SIZE,
                                                                                                                                        110,
                                                                                                                                        GroupLayout.PREFERRED_SIZE)
                                                                                                                                .addGap(10, 10,
                                                                                                                                        10)
                                                                                                                                .addComponent(
                                                                                                                                        m_jCardLevels,
                                                                                                                                        0,
                                                                                                                                        164,
                                                                                                                                        Short.MAX_VALUE))
                                                                                                                .addGroup(
                                                                                                                        jPanel1Layout
                                                                                                                                .createSequentialGroup()
                                                                                                                                .addComponent(
                                                                                                                                        jLabel9,
                                                                                                                                        GroupLayout.PREFERRED_SIZE,
                                                                                                                                        110,
                                                                                                                                        GroupLayout.PREFERRED_SIZE)
                                                                                                                                .addGap(10, 10,
                                                                                                                                        10)
                                                                                                                                .addComponent(
                                                                                                                                        m_jTriggerActions,
                                                                                                                                        0,
                                                                                                                                        164,
                                                                                                                                        Short.MAX_VALUE)))
                                                                                                .addGap(123, 123, 123))
                                                                                .addGroup(
                                                                                        jPanel1Layout
                                                                                                .createSequentialGroup()
                                                                                                .addGroup(
                                                                                                        jPanel1Layout
                                                                                                                .createParallelGroup(
                                                                                                                        GroupLayout.Alignment.LEADING)
                                                                                                                .addComponent(
                                                                                                                        jLabel4,
                                                                                                                        GroupLayout.PREFERRED_SIZE,
                                                                                                                        110,
                                                                                                                        GroupLayout.PREFERRED_SIZE)
                                                                                                                .addGroup(
                                                                                                                        jPanel1Layout
                                                                                                                                .createSequentialGroup()
                                                                                                                                .addGap(120,
                                                                                                                                        120,
                                                                                                                                        120)
                                                                                                                                .addComponent(
                                                                                                                                        m_jRewards,
                                                                                                                                        0,
                                                                                                                                        164,
                                                                                                                                        Short.MAX_VALUE)))
                                                                                                .addPreferredGap(
                                                                                                        LayoutStyle.ComponentPlacement.RELATED)
                                                                                                .addComponent(
                                                                                                        jButtonFindReward,
                                                                                                        GroupLayout.PREFERRED_SIZE,
                                                                                                        117,
                                                                                                        GroupLayout.PREFERRED_SIZE))
                                                                                .addGroup(
                                                                                        GroupLayout.Alignment.TRAILING,
                                                                                        jPanel1Layout
                                                                                                .createSequentialGroup()
                                                                                                .addComponent(
                                                                                                        jLabel5,
                                                                                                        GroupLayout.PREFERRED_SIZE,
                                                                                                        110,
                                                                                                        GroupLayout.PREFERRED_SIZE)
                                                                                                .addPreferredGap(
                                                                                                        LayoutStyle.ComponentPlacement.UNRELATED)
                                                                                                .addComponent(
                                                                                                        m_jConditionSets,
                                                                                                        0,
                                                                                                        164,
                                                                                                        Short.MAX_VALUE)
                                                                                                .addPreferredGap(
                                                                                                        LayoutStyle.ComponentPlacement.RELATED)
                                                                                                .addComponent(
                                                                                                        jButtonFindConditionSet,
                                                                                                        GroupLayout.PREFERRED_SIZE,
                                                                                                        117,
                                                                                                        GroupLayout.PREFERRED_SIZE)))
                                                                .addGap(227, 227, 227)))));
        // From top to bottom the rows are: name with the Update button beside it, active, priority
        // with its description, action, level, condition set, reward. Each row aligns its parts on
        // their baselines with 25-pixel-high fields. Fixed 9-pixel gaps come before the level and
        // condition set rows, and the growable gap at the end takes any extra height below the
        // reward row.
        jPanel1Layout
                .setVerticalGroup(jPanel1Layout
                        .createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(
                                jPanel1Layout
                                        .createSequentialGroup()
                                        .addGroup(
                                                jPanel1Layout
                                                        .createParallelGroup(
                                                                GroupLayout.Alignment.BASELINE)
                                                        .addComponent(
                                                                m_jName,
                                                                GroupLayout.PREFERRED_SIZE,
                                                                25,
                                                                GroupLayout.PREFERRED_SIZE)
                                                        .addComponent(
                                                                jLabel6,
                                                                GroupLayout.PREFERRED_SIZE,
                                                                21,
                                                                GroupLayout.PREFERRED_SIZE)
                                                        .addComponent(
                                                                m_jBtnUpdateRule,
                                                                GroupLayout.PREFERRED_SIZE,
                                                                25,
                                                                GroupLayout.PREFERRED_SIZE))
                                        .addGap(8, 8, 8)
                                        .addGroup(
                                                jPanel1Layout
                                                        .createParallelGroup(
                                                                GroupLayout.Alignment.LEADING,
                                                                false)
                                                        .addComponent(
                                                                jLabel7,
                                                                GroupLayout.DEFAULT_SIZE,
                                                                GroupLayout.DEFAULT_SIZE,
                                                                Short.MAX_VALUE)
                                                        .addComponent(
                                                                m_jActive,
                                                                GroupLayout.PREFERRED_SIZE,
                                                                25,
                                                                GroupLayout.PREFERRED_SIZE))
                                        .addPreferredGap(
                                                LayoutStyle.ComponentPlacement.RELATED)
                                        .addGroup(
                                                jPanel1Layout
                                                        .createParallelGroup(
                                                                GroupLayout.Alignment.BASELINE)
                                                        .addComponent(
                                                                m_jPriority,
                                                                GroupLayout.PREFERRED_SIZE,
                                                                25,
                                                                GroupLayout.PREFERRED_SIZE)
                                                        .addComponent(
                                                                m_jLbllPriority,
                                                                GroupLayout.DEFAULT_SIZE,
                                                                25,
                                                                Short.MAX_VALUE)
                                                        .addComponent(
                                                                jLabel1,
                                                                GroupLayout.PREFERRED_SIZE,
                                                                22,
                                                                GroupLayout.PREFERRED_SIZE))
                                        .addPreferredGap(
                                                LayoutStyle.ComponentPlacement.RELATED)
                                        .addGroup(
                                                jPanel1Layout
                                                        .createParallelGroup(
                                                                GroupLayout.Alignment.BASELINE)
                                                        .addComponent(
                                                                m_jTriggerActions,
                                                                GroupLayout.PREFERRED_SIZE,
                                                                25,
                                                                GroupLayout.PREFERRED_SIZE)
                                                        .addComponent(
                                                                jLabel9,
                                                                GroupLayout.PREFERRED_SIZE,
                                                                22,
                                                                GroupLayout.PREFERRED_SIZE))
                                        .addGap(9, 9, 9)
                                        .addGroup(
                                                jPanel1Layout
                                                        .createParallelGroup(
                                                                GroupLayout.Alignment.BASELINE)
                                                        .addComponent(
                                                                m_jCardLevels,
                                                                GroupLayout.PREFERRED_SIZE,
                                                                25,
                                                                GroupLayout.PREFERRED_SIZE)
                                                        .addComponent(
                                                                jLabel10,
                                                                GroupLayout.PREFERRED_SIZE,
                                                                22,
                                                                GroupLayout.PREFERRED_SIZE))
                                        .addGap(9, 9, 9)
                                        .addGroup(
                                                jPanel1Layout
                                                        .createParallelGroup(
                                                                GroupLayout.Alignment.BASELINE)
                                                        .addComponent(
                                                                jLabel5,
                                                                GroupLayout.PREFERRED_SIZE,
                                                                24,
                                                                GroupLayout.PREFERRED_SIZE)
                                                        .addComponent(
                                                                jButtonFindConditionSet,
                                                                GroupLayout.PREFERRED_SIZE,
                                                                23,
                                                                GroupLayout.PREFERRED_SIZE)
                                                        .addComponent(
                                                                m_jConditionSets,
                                                                GroupLayout.PREFERRED_SIZE,
                                                                25,
                                                                GroupLayout.PREFERRED_SIZE))
                                        .addPreferredGap(
                                                LayoutStyle.ComponentPlacement.RELATED)
                                        .addGroup(
                                                jPanel1Layout
                                                        .createParallelGroup(
                                                                GroupLayout.Alignment.BASELINE)
                                                        .addComponent(
                                                                m_jRewards,
                                                                GroupLayout.PREFERRED_SIZE,
                                                                25,
                                                                GroupLayout.PREFERRED_SIZE)
                                                        .addComponent(
                                                                jLabel4,
                                                                GroupLayout.PREFERRED_SIZE,
                                                                24,
                                                                GroupLayout.PREFERRED_SIZE)
                                                        .addComponent(
                                                                jButtonFindReward,
                                                                GroupLayout.PREFERRED_SIZE,
                                                                23,
                                                                GroupLayout.PREFERRED_SIZE))
                                        .addContainerGap(GroupLayout.DEFAULT_SIZE,
                                                Short.MAX_VALUE)));

        add(jPanel1);
        // The form's top edge at y=220 sits right under the list panel, which spans y=10 to 10 +
        // 210 = 220.
        jPanel1.setBounds(10, 220, 660, 260);

        // The list panel holds the rule table and the Add and Delete buttons.
        jPanel2.setBorder(BorderFactory.createTitledBorder(AppLocal
                .getIntString("label.rulelist")));

        // These headers are shown only until activate sets an EventTableModel, whose columns come
        // from its own property and label arrays.
        m_jTablePromotionRules.setModel(new DefaultTableModel(new Object[][]{},
                new String[]{"Name", "Level", "Priority", "Object",
                        "Condition Set", "Reward", "Active"}));
        jScrollPane3.setViewportView(m_jTablePromotionRules);

        m_jBtnAddRule.setText(AppLocal.getIntString("label.addrule"));
        m_jBtnAddRule.setMargin(new Insets(2, 2, 2, 2));
        m_jBtnAddRule.setPreferredSize(new Dimension(101, 25));
        // Add only creates an in-memory rule; nothing reaches storage until Update is pressed.
        m_jBtnAddRule.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                m_jBtnAddRuleActionPerformed(evt);
            }
        });

        m_jBtnDeleteRule.setText(AppLocal.getIntString("label.deleterule"));
        // Delete removes the selected rule from storage and from the list.
        m_jBtnDeleteRule.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                m_jBtnDeleteRuleActionPerformed(evt);
            }
        });

        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        // Horizontally the scroll pane fills the width, preferring 624 pixels. Below it, a
        // trailing-aligned row puts Delete (120) on the left and Add (160) on the right, with a
        // gap that prefers 344 and can grow; 120 + 344 + 160 = 624, so the buttons line up with
        // the table edges.
        jPanel2Layout.setHorizontalGroup(jPanel2Layout.createParallelGroup(
                GroupLayout.Alignment.LEADING).addGroup(
                jPanel2Layout
                        .createSequentialGroup()
                        .addContainerGap()
                        .addGroup(
                                jPanel2Layout
                                        .createParallelGroup(
                                                GroupLayout.Alignment.LEADING)
                                        .addGroup(
                                                GroupLayout.Alignment.TRAILING,
                                                jPanel2Layout
                                                        .createSequentialGroup()
                                                        .addComponent(
                                                                m_jBtnDeleteRule,
                                                                GroupLayout.PREFERRED_SIZE,
                                                                120,
                                                                GroupLayout.PREFERRED_SIZE)
                                                        .addPreferredGap(
                                                                LayoutStyle.ComponentPlacement.RELATED,
                                                                344,
                                                                Short.MAX_VALUE)
                                                        .addComponent(
                                                                m_jBtnAddRule,
                                                                GroupLayout.PREFERRED_SIZE,
                                                                160,
                                                                GroupLayout.PREFERRED_SIZE))
                                        .addComponent(
                                                jScrollPane3,
                                                GroupLayout.DEFAULT_SIZE, 624,
                                                Short.MAX_VALUE))
                        .addContainerGap()));
        // Vertically the table's scroll pane is fixed at 140 pixels, with the 25-pixel button row
        // below it, so extra rows scroll rather than enlarging the panel.
        jPanel2Layout
                .setVerticalGroup(jPanel2Layout
                        .createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(
                                jPanel2Layout
                                        .createSequentialGroup()
                                        .addComponent(jScrollPane3,
                                                GroupLayout.PREFERRED_SIZE, 140,
                                                GroupLayout.PREFERRED_SIZE)
                                        .addPreferredGap(
                                                LayoutStyle.ComponentPlacement.RELATED)
                                        .addGroup(
                                                jPanel2Layout
                                                        .createParallelGroup(
                                                                GroupLayout.Alignment.BASELINE)
                                                        .addComponent(
                                                                m_jBtnAddRule,
                                                                GroupLayout.PREFERRED_SIZE,
                                                                25,
                                                                GroupLayout.PREFERRED_SIZE)
                                                        .addComponent(
                                                                m_jBtnDeleteRule,
                                                                GroupLayout.PREFERRED_SIZE,
                                                                25,
                                                                GroupLayout.PREFERRED_SIZE))
                                        .addContainerGap()));

        add(jPanel2);
        // The list panel fills y=10 to 220 at the top of this panel, directly above the form.
        jPanel2.setBounds(10, 10, 660, 210);
    }

    private void m_jBtnAddRuleActionPerformed(ActionEvent evt) {
        // The selection call further down fires the selection listener before m_unsavedRules holds
        // this rule, so the listener sets UPDATE_STATE first. The assignment of ADD_STATE after
        // the selection is what leaves the panel ready to insert. Moving that assignment above the
        // selection call, without first adding the rule to m_unsavedRules, would let the listener
        // turn it into UPDATE_STATE and make Update try to update a rule never inserted.
        PromotionRule rule = new PromotionRule();
        // The new rule is only in memory and appears in the table at once. It is written to
        // storage only when Update is pressed in ADD_STATE, which selecting this row again until
        // then gives back; selecting a stored row switches the state to UPDATE_STATE.
        m_promotionRules.add(rule);
        // These form defaults are replaced by the new rule's own values when the selection below
        // makes the listener run.
        m_jName.setText("");
        m_jActive.setSelected(true);
        m_jPriority.setText("0");
        // The appended rule is the last element, so its row is size - 1; for example, with two
        // stored rules it lands at index 2.
        int i = m_promotionRules.size() - 1;
        if (i > -1) {
            m_jTablePromotionRules.setRowSelectionInterval(i, i);
        }
        m_iState = ADD_STATE;
        m_unsavedRules.add(rule);

        // Enables the same set of controls that the selection listener enables and activate
        // disables; keep all three lists in step when adding a form field.
        m_jBtnDeleteRule.setEnabled(true);
        m_jBtnUpdateRule.setEnabled(true);
        m_jName.setEnabled(true);
        m_jActive.setEnabled(true);
        m_jPriority.setEnabled(true);
        m_jTriggerActions.setEnabled(true);
        m_jCardLevels.setEnabled(true);
        m_jConditionSets.setEnabled(true);
        m_jRewards.setEnabled(true);
    }

    /**
     * Deletes in storage by the rule's ID first and removes the list entry only if that call
     * returns without throwing. A BasicException therefore leaves the row and the form as they
     * were and shows an error instead.
     */
    private void m_jBtnDeleteRuleActionPerformed(ActionEvent evt) {
        // Row index doubles as list index. It is -1 when no row is selected, and then the method
        // does nothing.
        int i = m_jTablePromotionRules.getSelectedRow();
        if ((i >= 0) && (m_promotionRules.size() > 0)) {
            PromotionRule rule = m_promotionRules.get(i);
            try {
                m_dlPromotion.deletePromotionRule(rule.getID());
                m_promotionRules.remove(i);
                // Resets the form. When rows remain, the reselection below makes the listener
                // refill these fields from the selected rule, so the reset only sticks when the
                // list is empty.
                m_jName.setText("");
                m_jActive.setSelected(false);
                m_jPriority.setText("0");
                // The first item of each combo, or none when a combo is empty.
                m_jTriggerActions.setSelectedIndex(0);
                // The trigger-action combo just above is set to index 0 without a check because
                // init fills it with two entries. The combos here come from storage and may have
                // none.
                m_jCardLevels.setSelectedIndex(m_jCardLevels.getItemCount() > 0 ? 0 : -1);
                m_jConditionSets.setSelectedIndex(m_jConditionSets.getItemCount() > 0 ? 0 : -1);
                m_jRewards.setSelectedIndex(m_jRewards.getItemCount() > 0 ? 0 : -1);

                // Reselects the last remaining row so the form stays filled and editable through
                // the listener. For example, deleting row 0 of 3 leaves rows 0 and 1 and selects
                // row 1. With no rows left, every edit control and Delete are disabled, since
                // nothing can be edited.
                if (m_promotionRules.size() > 0) {
                    int lastRow = m_promotionRules.size() - 1;
                    m_jTablePromotionRules.setRowSelectionInterval(lastRow, lastRow);
                } else {
                    m_jBtnDeleteRule.setEnabled(false);
                    m_jBtnUpdateRule.setEnabled(false);
                    m_jName.setEnabled(false);
                    m_jActive.setEnabled(false);
                    m_jPriority.setEnabled(false);
                    m_jTriggerActions.setEnabled(false);
                    m_jCardLevels.setEnabled(false);
                    m_jConditionSets.setEnabled(false);
                    m_jRewards.setEnabled(false);
                }
            } catch (BasicException e) {
                new MessageInf(MessageInf.SGN_DANGER, AppLocal
                        .getIntString("message.cannotdeleteconditionset"), e)
                        .show(this);
            }
        }
    }

    /**
     * Copies every form field into the selected rule object, then saves it with insert or update
     * according to m_iState. The edits go into the object held in the list before storage is
     * called, so they remain in memory even when that call throws and an error is shown.
     */
    private void m_jBtnUpdateRuleActionPerformed(ActionEvent evt) {
        int i = m_jTablePromotionRules.getSelectedRow();
        if (i != -1) {
            // Uses the same row-to-list index mapping as Delete and the selection listener.
            PromotionRule rule = m_promotionRules.get(i);
            // A priority that is empty or not a whole number is shown as an error, and the rule
            // is left unchanged and unsaved.
            Integer salience;
            try {
                // Integer.valueOf accepts only an optional sign and decimal digits. "12" gives 12
                // and "-3" gives -3, while "", " 12" or "1.5" throw.
                salience = Integer.valueOf(m_jPriority.getText());
            } catch (NumberFormatException e) {
                new MessageInf(MessageInf.SGN_DANGER, AppLocal
                        .getIntString("message.doubleformaterror"), e)
                        .show(this);
                return;
            }
            rule.setName(m_jName.getText());
            rule.setActive(m_jActive.isSelected());
            rule.setSalience(salience);
            // Each combo model supplies a key and its shown text, and the rule gets both. The
            // action key is an Integer, while level, condition set and reward keys are String IDs.
            rule.setAction(
                    (Integer) m_triggerActionModel.getSelectedKey(),
                    m_triggerActionModel.getSelectedText());
            rule.setLevel(
                    (String) m_levelModel.getSelectedKey(),
                    m_levelModel.getSelectedText());
            rule.setConditionSet(
                    (String) m_conditionSetModel.getSelectedKey(),
                    m_conditionSetModel.getSelectedText());
            rule.setReward(
                    (String) m_rewardModel.getSelectedKey(),
                    m_rewardModel.getSelectedText());

            // m_iState decides between insert and update. It is ADD_STATE while the selected row is
            // a rule added and not inserted yet.
            if (m_iState == UPDATE_STATE) {
                try {
                    // A failed update shows an error and keeps UPDATE_STATE, so pressing Update
                    // again retries the update for this row.
                    m_dlPromotion.updatePromotionRule(rule);
                } catch (BasicException e) {
                    new MessageInf(MessageInf.SGN_DANGER, AppLocal
                            .getIntString("message.cannotupdatecardlevel"), e)
                            .show(this);
                }
            } else {
                try {
                    m_dlPromotion.insertPromotionRule(rule);
                    // Only after a successful insert: from here on, pressing Update for this row
                    // goes to updatePromotionRule, until Add is pressed again.
                    m_iState = UPDATE_STATE;
                    // Once the rule is out of m_unsavedRules, selecting its row again gives
                    // UPDATE_STATE through the listener.
                    m_unsavedRules.remove(rule);
                } catch (BasicException e) {
                    // On failure the rule stays in m_unsavedRules and m_iState stays ADD_STATE, so
                    // another press of Update tries the insert again.
                    new MessageInf(MessageInf.SGN_DANGER, AppLocal
                            .getIntString("message.cannotaddcardlevel"), e)
                            .show(this);
                }
            }
        }
    }

    private void m_jPriorityActionPerformed(ActionEvent evt) {
    }

    @Override
    public String getTitle() {
        // The title is looked up in the localized string table under the promotion-rule menu key.
        return AppLocal.getIntString("Menu.Promotion.Rule");
    }

    @Override
    public void activate() throws BasicException {
        // Reloads everything from storage and resets the panel to having no selection. Each call
        // builds a new list, observed list and table model, so a rule added with Add but not
        // inserted is dropped; clearing m_unsavedRules keeps that list matched to the new one. It
        // needs init first for m_dlPromotion and the connector, and any storage failure leaves as
        // BasicException.
        m_iState = ADD_STATE;
        // GlazedLists.threadSafeList locks the list on each call. The table model reads this list
        // while the handlers add and remove through this same field.
        m_promotionRules = GlazedLists
                .threadSafeList(new BasicEventList<PromotionRule>());
        m_promotionRules.addAll(m_dlPromotion.getPromotionRules());
        m_unsavedRules.clear();
        // The observed list wraps the same underlying list, so adds and removes through
        // m_promotionRules show up as table rows.
        ObservableElementList<PromotionRule> observedRules = new ObservableElementList<PromotionRule>(
                m_promotionRules, m_promotionRuleConnector);
        // These property names and their column labels are paired by index and must stay the same
        // length and order. GlazedLists.tableFormat reads each column through the PromotionRule
        // bean getter of the same name, for example "salience" through getSalience.
        String[] propertyNames = {"name", "active", "salience",
                "actionName", "levelName", "conditionSetName", "rewardName"};
        String[] columnLabels = {AppLocal.getIntString("label.name"),
                AppLocal.getIntString("label.active"),
                AppLocal.getIntString("label.priority"),
                AppLocal.getIntString("label.action"),
                AppLocal.getIntString("label.level"),
                AppLocal.getIntString("label.conditionset"),
                AppLocal.getIntString("label.reward")};
        TableFormat<PromotionRule> tableFormat = GlazedLists.tableFormat(
                PromotionRule.class, propertyNames, columnLabels);
        m_promotionRuleTableModel = new EventTableModel(observedRules,
                tableFormat);
        // Installing this model resets the table's columns to the seven defined by tableFormat.
        // The initial headers from initComponents no longer apply.
        m_jTablePromotionRules.setModel(m_promotionRuleTableModel);

        // Level, condition set and reward choices are rebuilt on every activate, unlike the
        // trigger actions set once in init, so new storage entries appear the next time the panel
        // is activated.
        m_levelModel = new ComboBoxValModel(m_dlPromotion.getCardLevels());
        m_jCardLevels.setModel(m_levelModel);

        m_conditionSetModel = new ComboBoxValModel(m_dlPromotion
                .getConditionSets());
        m_jConditionSets.setModel(m_conditionSetModel);

        m_rewardModel = new ComboBoxValModel(m_dlPromotion.getRewards());
        m_jRewards.setModel(m_rewardModel);

        // No row is selected after a reload, so editing and deleting stay off until a row is
        // selected or Add is pressed.
        m_jBtnDeleteRule.setEnabled(false);
        m_jBtnUpdateRule.setEnabled(false);
        m_jName.setEnabled(false);
        m_jActive.setEnabled(false);
        m_jPriority.setEnabled(false);
        m_jTriggerActions.setEnabled(false);
        m_jCardLevels.setEnabled(false);
        m_jConditionSets.setEnabled(false);
        m_jRewards.setEnabled(false);
    }

    @Override
    public boolean deactivate() {
        // Returns true with no check for rules added but not inserted; the next activate discards
        // them when it rebuilds the list.
        return true;
    }

    @Override
    public JComponent getComponent() {
        // The panel itself is the component shown by the host.
        return this;
    }

    @Override
    public void init(AppView app) throws BeanFactoryException {
        // Must run before activate: it sets up the data access, the selection listener, the
        // connector and the trigger-action model that activate and the handlers rely on.
        m_App = app;
        // The bean is looked up by this class-name string and cast to DataLogicPromotion.
        m_dlPromotion = (DataLogicPromotion) m_App
                .getBean("vn.melvivia.pos.promotion.DataLogicPromotion");

        // Registered here rather than in activate, so repeated activations do not add more
        // listeners. The listener reads m_promotionRules through the field and so follows each
        // list that activate installs.
        m_jTablePromotionRules.getSelectionModel().addListSelectionListener(
                new PromotionRuleSelectionListener());
        // Made before any activate, which passes it to each ObservableElementList it builds.
        m_promotionRuleConnector = GlazedLists
                .beanConnector(PromotionRule.class);

        // Two fixed choices are added, MODIFY_LINE then MAKE_PAYMENT. Unlike the other combos,
        // activate does not reload them.
        m_triggerActionModel = new ComboBoxValModel();
        m_triggerActionModel.add(TriggerAction.MODIFY_LINE);
        m_triggerActionModel.add(TriggerAction.MAKE_PAYMENT);
        m_jTriggerActions.setModel(m_triggerActionModel);
    }

    @Override
    public Object getBean() {
        // The panel is its own bean, the same object getComponent returns.
        return this;
    }

    /**
     * Keeps the form in step with the table selection and sets m_iState for the selected row. It
     * runs on every selection change, including those made in code by the Add and Delete handlers,
     * not just on user clicks.
     */
    private class PromotionRuleSelectionListener implements
            ListSelectionListener {

        @Override
        public void valueChanged(ListSelectionEvent e) {
            // A cleared selection gives -1, and the size check covers an empty list. In both cases
            // the form, the enabled controls and m_iState stay as they were.
            int i = m_jTablePromotionRules.getSelectedRow();
            if ((i >= 0) && (m_promotionRules.size() > 0)) {

                PromotionRule rule = m_promotionRules.get(i);
                // Every field is overwritten from the rule, so text typed into the form but not
                // saved with Update is lost when another row is selected.
                m_jName.setText(rule.getName());
                m_jActive.setSelected(rule.getActive());
                // The priority is shown as the decimal string of the stored salience, which Update
                // parses back; for example, salience 7 shows as "7" and saves as 7.
                m_jPriority.setText(rule.getSalience().toString());

                // Each combo is selected by the key stored on the rule, the same kind of key
                // Update took from that combo, so an unedited rule goes through the form
                // unchanged.
                m_triggerActionModel.setSelectedKey(rule.getAction());
                m_levelModel.setSelectedKey(rule.getLevelID());
                m_conditionSetModel.setSelectedKey(rule.getConditionSetID());
                m_rewardModel.setSelectedKey(rule.getRewardID());
                // Any row selection, including the one made by the Add and Delete handlers, enables
                // the edit controls; it puts the panel into update mode unless the rule is not
                // inserted yet.
                m_iState = m_unsavedRules.contains(rule) ? ADD_STATE : UPDATE_STATE;

                // Enables the same controls as the Add handler, the same set that activate
                // disables.
                m_jBtnDeleteRule.setEnabled(true);
                m_jBtnUpdateRule.setEnabled(true);
                m_jName.setEnabled(true);
                m_jActive.setEnabled(true);
                m_jPriority.setEnabled(true);
                m_jTriggerActions.setEnabled(true);
                m_jCardLevels.setEnabled(true);
                m_jConditionSets.setEnabled(true);
                m_jRewards.setEnabled(true);
            }
        }

    }

    /**
     * Components created in initComponents; only the m_j fields are used outside it.
     */
    private JButton jButtonFindConditionSet;
    private JButton jButtonFindReward;
    private JLabel jLabel1;
    private JLabel jLabel10;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JLabel jLabel9;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JScrollPane jScrollPane3;
    private JCheckBox m_jActive;
    private JButton m_jBtnAddRule;
    private JButton m_jBtnDeleteRule;
    private JButton m_jBtnUpdateRule;
    /**
     * Declared as raw JComboBox; init and activate replace their empty default models with
     * ComboBoxValModel instances.
     */
    private JComboBox m_jCardLevels;
    private JComboBox m_jConditionSets;
    private JLabel m_jLbllPriority;
    private JTextField m_jName;
    private JTextField m_jPriority;
    private JComboBox m_jRewards;
    /**
     * Its row indexes equal indexes in m_promotionRules once activate has installed the
     * EventTableModel.
     */
    private JTable m_jTablePromotionRules;
    private JComboBox m_jTriggerActions;
}
