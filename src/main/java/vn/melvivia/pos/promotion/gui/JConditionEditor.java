/*
 * A modal Swing dialog for one promotion condition. getConditionEditor finds the Frame or Dialog
 * that owns the given component, builds the dialog and fills its fields from a working Condition;
 * the caller then shows it. Choosing an object in the object combo swaps the property combo to
 * that object's property names. OK writes every field through the conditions table in one exec
 * call and only then copies the chosen values into the working Condition, so a failed write leaves
 * it unchanged and the dialog open.
 */
package vn.melvivia.pos.promotion.gui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Window;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import vn.melvivia.basic.BasicException;
import vn.melvivia.beans.AppLocal;
import vn.melvivia.data.gui.MessageInf;
import vn.melvivia.pos.promotion.Condition;
import vn.melvivia.pos.promotion.DataLogicPromotion;

/**
 * Modal dialog that edits the name, object, property, operator and value of a condition and, on
 * OK, stores it with the conditions table's insert (ADD_ACTION) or update (UPDATE_ACTION)
 * sentence. Objects, properties and operators are the ones RuleHelper writes into rule files:
 * properties are the getters of TicketLineInfo ("line") or TicketInfo ("ticket").
 */
public class JConditionEditor extends JDialog {

    /**
     * Selects which sentence OK runs and the title; any value other than ADD_ACTION means update.
     */
    public static final int ADD_ACTION = 0;
    public static final int UPDATE_ACTION = 1;
    private static final String[] OBJECTS = {"line", "ticket"};
    /**
     * Row 0 lists the line properties and row 1 the ticket ones, matching the position of each
     * object in OBJECTS; the object combo's listener indexes this array by its selected index.
     */
    private static final String[][] PROPERTIES = {
        {"productID", "productName", "productCategoryID", "priceSell"},
        {"date", "productNames", "discount", "totalPaid", "total", "subTotal"}};
    private static final String[] OPERATORS = {"==", "!=", "<", "<=", ">", ">=", "matches", "contains"};

    private Condition m_condition;
    private DataLogicPromotion m_dlPromotion;
    private int m_iAction;
    private JTextField m_jName;
    private JComboBox m_jObject;
    private JComboBox m_jProperty;
    private JComboBox m_jOperator;
    private JTextField m_jValue;
    private JButton jcmdOK;
    private JButton jcmdCancel;

    private JConditionEditor(Frame parent, boolean modal) {
        super(parent, modal);
    }

    private JConditionEditor(Dialog parent, boolean modal) {
        super(parent, modal);
    }

    /**
     * A modal editor of a copy of the condition, not yet shown; getCondition gives the copy,
     * changed only by a successful OK.
     */
    public static JConditionEditor getConditionEditor(Component parent, Condition condition, DataLogicPromotion dlPromotion, int iAction) {
        Window window = getWindow(parent);
        // getWindow only ever returns a Frame or a Dialog, so one of the two casts always applies.
        JConditionEditor dlg = window instanceof Frame
                ? new JConditionEditor((Frame) window, true)
                : new JConditionEditor((Dialog) window, true);
        dlg.init(condition, dlPromotion, iAction);
        return dlg;
    }

    private static Window getWindow(Component parent) {
        // With no parent, or when the chain of parents ends without a Frame or Dialog, a new
        // JFrame, not yet visible, becomes the owner.
        if (parent == null) {
            return new JFrame();
        } else if (parent instanceof Frame || parent instanceof Dialog) {
            return (Window) parent;
        } else {
            // Climbs the component tree one parent at a time until a Frame or Dialog turns up.
            return getWindow(parent.getParent());
        }
    }

    private void init(Condition condition, DataLogicPromotion dlPromotion, int iAction) {
        // The dialog works on a new Condition filled by copyData rather than on the object it was
        // given.
        m_condition = new Condition();
        m_condition.copyData(condition);
        m_dlPromotion = dlPromotion;
        m_iAction = iAction;
        // initComponents must run before the fields are filled, since it creates them and reads
        // m_iAction for the title.
        initComponents();

        m_jName.setText(condition.getName());
        // Any object other than ticket, null included, selects line; the selection fires the
        // object listener, which loads the matching property list before the property is set
        // below.
        m_jObject.setSelectedIndex("ticket".equalsIgnoreCase(condition.getObject()) ? 1 : 0);
        if (condition.getProperty() != null) {
            // On a non-editable combo a name that is not in the list leaves the selection as it
            // was.
            m_jProperty.setSelectedItem(condition.getProperty());
        }
        if (condition.getOperator() != null) {
            m_jOperator.setSelectedItem(condition.getOperator());
        }
        m_jValue.setText(condition.getValue());
    }

    public Condition getCondition() {
        return m_condition;
    }

    private void initComponents() {
        m_jName = new JTextField();
        m_jObject = new JComboBox(OBJECTS);
        m_jProperty = new JComboBox(PROPERTIES[0]);
        m_jOperator = new JComboBox(OPERATORS);
        m_jValue = new JTextField();
        // A new DefaultComboBoxModel selects its first entry, so switching to ticket preselects
        // date and switching to line preselects productID.
        m_jObject.addActionListener(evt -> m_jProperty.setModel(new DefaultComboBoxModel(PROPERTIES[m_jObject.getSelectedIndex()])));

        // Closing the window by its frame disposes without saving, the same as Cancel.
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        setTitle(AppLocal.getIntString(m_iAction == ADD_ACTION ? "label.addcondition" : "label.editcondition"));
        setResizable(false);

        JPanel fields = new JPanel(new GridLayout(5, 2, 5, 5));
        fields.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        fields.add(new JLabel(AppLocal.getIntString("label.name")));
        fields.add(m_jName);
        fields.add(new JLabel(AppLocal.getIntString("label.object")));
        fields.add(m_jObject);
        fields.add(new JLabel(AppLocal.getIntString("label.property")));
        fields.add(m_jProperty);
        fields.add(new JLabel(AppLocal.getIntString("label.operator")));
        fields.add(m_jOperator);
        fields.add(new JLabel(AppLocal.getIntString("label.value")));
        fields.add(m_jValue);

        jcmdOK = new JButton(AppLocal.getIntString("Button.OK"), new ImageIcon(getClass().getResource("/vn/melvivia/images/accept-32.png")));
        jcmdOK.addActionListener(evt -> jcmdOKActionPerformed());
        jcmdCancel = new JButton(AppLocal.getIntString("Button.Cancel"), new ImageIcon(getClass().getResource("/vn/melvivia/images/cancel-32.png")));
        jcmdCancel.addActionListener(evt -> dispose());
        JPanel buttons = new JPanel();
        buttons.add(jcmdOK);
        buttons.add(jcmdCancel);

        getContentPane().add(fields, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        setSize(400, 280);
        // The size is set first because centring on the owner uses the dialog's current size.
        setLocationRelativeTo(getOwner());
    }

    private void jcmdOKActionPerformed() {
        // One row for the conditions table: id, name, condition set id, object, property,
        // operator, value; the two ids come from the working Condition, the rest from the fields.
        Object[] value = new Object[]{m_condition.getID(), m_jName.getText(), m_condition.getConditionSetID(),
            m_jObject.getSelectedItem(), m_jProperty.getSelectedItem(), m_jOperator.getSelectedItem(), m_jValue.getText()};
        try {
            if (m_iAction == ADD_ACTION) {
                m_dlPromotion.getConditionsTable().getInsertSentence().exec(value);
            } else {
                m_dlPromotion.getConditionsTable().getUpdateSentence().exec(value);
            }
        } catch (BasicException e) {
            // On failure a warning is shown and the method returns, leaving the dialog open and
            // the working Condition unchanged so the user can try again or cancel.
            new MessageInf(MessageInf.SGN_WARNING, AppLocal.getIntString("message.cannotsavecondition"), e).show(this);
            return;
        }
        // The working Condition is updated only after the write succeeded, from the same values
        // that were written.
        m_condition.setName((String) value[1]);
        m_condition.setObject((String) value[3]);
        m_condition.setProperty((String) value[4]);
        m_condition.setOperator((String) value[5]);
        m_condition.setValue((String) value[6]);
        // Disposing ends the caller's modal wait in setVisible, after which getCondition gives the
        // saved values.
        dispose();
    }
}
