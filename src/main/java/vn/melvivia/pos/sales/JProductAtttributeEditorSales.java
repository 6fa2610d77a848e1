/*
 * Lets the user pick a value for each attribute of an attribute set, then resolves those values to
 * an attribute set instance id. getAttributesEditor finds the enclosing Frame or Dialog, builds
 * the modal dialog and wires its buttons through init. editAttributes must run next, before the
 * dialog is shown: it loads the set's attributes into combo boxes, each with its listed values
 * and, for an existing instance, its current value. OK runs saveInstance, which joins the
 * non-empty values into a description and reuses the stored instance with that description, or
 * inserts a new one in a transaction. Afterwards the caller reads isOK, getAttributeSetInst and
 * getAttributeSetInstDescription.
 */
package vn.melvivia.pos.sales;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

import vn.melvivia.basic.BasicException;
import vn.melvivia.beans.AppLocal;
import vn.melvivia.data.gui.MessageInf;
import vn.melvivia.data.loader.DataParams;
import vn.melvivia.data.loader.PreparedSentence;
import vn.melvivia.data.loader.SerializerRead;
import vn.melvivia.data.loader.SerializerReadString;
import vn.melvivia.data.loader.SerializerWriteParams;
import vn.melvivia.data.loader.SerializerWriteString;
import vn.melvivia.data.loader.Session;
import vn.melvivia.data.loader.Transaction;

/**
 * Modal editor of the attribute values of a product line (sales and stock). Each attribute of the
 * set gets a box with its listed values, where any other value may be typed. OK finds the
 * instance of the set with the same values, or stores a new one.
 */
public class JProductAtttributeEditorSales extends JDialog {

    /**
     * The session given to init; every query and the insert transaction run on it.
     */
    private Session s;
    private String m_attSetId;
    /**
     * Holds the instance passed to editAttributes, then saveInstance replaces it with the found
     * id, a new id or null.
     */
    private String m_attSetInstId;
    private String m_attSetInstDesc;
    /**
     * Reset to false by each editAttributes and set true only after saveInstance succeeds, so
     * Cancel, closing the window or a failed save all leave it false.
     */
    private boolean m_ok;
    /**
     * Filled in the set's attribute order; every entry is an AttributeItem, which saveInstance
     * relies on when it casts.
     */
    private final ArrayList<JProductAttEditI> m_items = new ArrayList<>();
    private final JPanel m_jItems = new JPanel(new GridLayout(0, 2, 5, 5));
    private JButton m_jButtonOK;

    private JProductAtttributeEditorSales(Frame parent, boolean modal) {
        super(parent, modal);
    }

    private JProductAtttributeEditorSales(Dialog parent, boolean modal) {
        super(parent, modal);
    }

    public static JProductAtttributeEditorSales getAttributesEditor(Component parent, Session s) {
        Window window = getWindow(parent);
        // getWindow returns only a Frame, a Dialog or a new JFrame, so any window that is not a
        // Frame can be cast to Dialog.
        JProductAtttributeEditorSales dlg = window instanceof Frame
                ? new JProductAtttributeEditorSales((Frame) window, true)
                : new JProductAtttributeEditorSales((Dialog) window, true);
        dlg.init(s);
        return dlg;
    }

    /**
     * Walks up the parent chain to the first Frame or Dialog; if the chain ends without one, a new
     * JFrame that is never shown becomes the owner.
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

    private void init(Session s) {
        this.s = s;
        setTitle(AppLocal.getIntString("label.editattributes"));
        m_jItems.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        getContentPane().add(m_jItems, BorderLayout.CENTER);

        m_jButtonOK = new JButton(AppLocal.getIntString("Button.OK"));
        m_jButtonOK.setIcon(new ImageIcon(getClass().getResource("/vn/melvivia/images/accept-32.png")));
        // dispose runs only once the save has worked; on a BasicException the message is shown and
        // the dialog stays open with m_ok still false.
        m_jButtonOK.addActionListener(e -> {
            try {
                saveInstance();
                m_ok = true;
                dispose();
            } catch (BasicException ex) {
                new MessageInf(ex).show(this);
            }
        });
        JButton jButtonCancel = new JButton(AppLocal.getIntString("Button.Cancel"));
        jButtonCancel.setIcon(new ImageIcon(getClass().getResource("/vn/melvivia/images/cancel-32.png")));
        jButtonCancel.addActionListener(e -> dispose());
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(m_jButtonOK);
        buttons.add(jButtonCancel);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        // Enter anywhere in the dialog triggers OK.
        getRootPane().setDefaultButton(m_jButtonOK);
    }

    /**
     * Shows the attributes of the set with the values of the instance (null = none yet). A line
     * whose product has no attribute set has nothing to edit.
     */
    public void editAttributes(String attSetId, String attSetInstId) throws BasicException {
        // Throws before any field changes, so the dialog keeps the state of the previous call.
        if (attSetId == null) {
            throw new BasicException(AppLocal.getIntString("message.cannotfindattributes"));
        }
        m_attSetId = attSetId;
        m_attSetInstId = attSetInstId;
        m_ok = false;
        m_items.clear();
        m_jItems.removeAll();

        // Ordered by LINENO so the boxes follow the set's own order; each row becomes a pair of
        // {attribute id, name}.
        List<String[]> attributes = new PreparedSentence(s, "SELECT A.ID, A.NAME FROM ATTRIBUTEUSE AU, ATTRIBUTE A "
                + "WHERE AU.ATTRIBUTESET_ID = ? AND AU.ATTRIBUTE_ID = A.ID ORDER BY AU.LINENO",
                SerializerWriteString.INSTANCE, (SerializerRead) dr -> new String[]{dr.getString(1), dr.getString(2)}).list(attSetId);
        for (String[] attribute : attributes) {
            List<String> values = new PreparedSentence(s, "SELECT VALUE FROM ATTRIBUTEVALUE WHERE ATTRIBUTE_ID = ? ORDER BY VALUE",
                    SerializerWriteString.INSTANCE, SerializerReadString.INSTANCE).list(attribute[0]);
            // With no instance, or no stored value for this attribute, the value is null and the
            // box starts empty.
            String value = attSetInstId == null ? null : (String) new PreparedSentence(s,
                    "SELECT VALUE FROM ATTRIBUTEINSTANCE WHERE ATTRIBUTESETINSTANCE_ID = ? AND ATTRIBUTE_ID = ?",
                    SerializerWriteString.INSTANCE, SerializerReadString.INSTANCE).find(attSetInstId, attribute[0]);
            AttributeItem item = new AttributeItem(attribute[0], attribute[1], values, value);
            m_items.add(item);
            m_jItems.add(new JLabel(item.getLabel()));
            m_jItems.add(item.m_jValue);
        }
        pack();
        // pack gives the natural size, then the width is raised to at least 400 pixels.
        setSize(Math.max(getWidth(), 400), getHeight());
        setLocationRelativeTo(getOwner());
    }

    /**
     * The instance with the values shown: the stored one with the same description, or a new one.
     * All values empty gives no instance.
     */
    private void saveInstance() throws BasicException {
        // Only non-empty values are joined with ", ": values "Red", "" and "XL" give "Red, XL".
        StringBuilder description = new StringBuilder();
        for (JProductAttEditI item : m_items) {
            if (!item.getValue().isEmpty()) {
                description.append(description.length() == 0 ? "" : ", ").append(item.getValue());
            }
        }
        // Every value empty: no instance, and nothing is looked up or stored.
        if (description.length() == 0) {
            m_attSetInstId = null;
            m_attSetInstDesc = null;
            return;
        }
        m_attSetInstDesc = description.toString();
        // An existing instance is matched on the set id and the joined description text alone, not
        // on each attribute's value.
        m_attSetInstId = (String) new PreparedSentence(s, "SELECT ID FROM ATTRIBUTESETINSTANCE WHERE ATTRIBUTESET_ID = ? AND DESCRIPTION = ?",
                SerializerWriteString.INSTANCE, SerializerReadString.INSTANCE).find(m_attSetId, m_attSetInstDesc);
        if (m_attSetInstId == null) {
            // The id is made before the transaction so the inner class can use it, and it is
            // stored in m_attSetInstId only once execute returns without an exception.
            final String id = UUID.randomUUID().toString();
            new Transaction(s) {
                @Override
                public Object transact() throws BasicException {
                    new PreparedSentence(s, "INSERT INTO ATTRIBUTESETINSTANCE (ID, ATTRIBUTESET_ID, DESCRIPTION) VALUES (?, ?, ?)",
                            SerializerWriteString.INSTANCE).exec(new String[]{id, m_attSetId, m_attSetInstDesc});
                    // A row is written for every attribute of the set, including those left empty.
                    for (JProductAttEditI item : m_items) {
                        final AttributeItem attribute = (AttributeItem) item;
                        new PreparedSentence(s, "INSERT INTO ATTRIBUTEINSTANCE (ID, ATTRIBUTESETINSTANCE_ID, ATTRIBUTE_ID, VALUE) VALUES (?, ?, ?, ?)",
                                SerializerWriteParams.INSTANCE).exec(new DataParams() {
                            @Override
                            public void writeValues() throws BasicException {
                                setString(1, UUID.randomUUID().toString());
                                setString(2, id);
                                setString(3, attribute.m_attributeId);
                                // An empty value is stored as NULL rather than as an empty string.
                                setString(4, attribute.getValue().isEmpty() ? null : attribute.getValue());
                            }
                        });
                    }
                    return null;
                }
            }.execute();
            m_attSetInstId = id;
        }
    }

    public boolean isOK() {
        return m_ok;
    }

    public String getAttributeSetInst() {
        return m_attSetInstId;
    }

    public String getAttributeSetInstDescription() {
        return m_attSetInstDesc;
    }

    /**
     * The dialog's own list, not a copy; the next editAttributes clears it.
     */
    public List<JProductAttEditI> getProductAttributeList() {
        return m_items;
    }

    private static class AttributeItem implements JProductAttEditI {

        private final String m_attributeId;
        private final String m_label;
        private final JComboBox<String> m_jValue;

        AttributeItem(String attributeId, String label, List<String> values, String value) {
            m_attributeId = attributeId;
            m_label = label;
            // The box is editable, so a value missing from the list can be typed; an empty string
            // is selected when there is no value.
            m_jValue = new JComboBox<>(values.toArray(new String[0]));
            m_jValue.setEditable(true);
            m_jValue.setSelectedItem(value == null ? "" : value);
        }

        public String getLabel() {
            return m_label;
        }

        public String getValue() {
            // Reads the editor's text instead of the selected item, so typed text counts before it
            // is committed; the result is trimmed, and null becomes "".
            Object value = m_jValue.getEditor().getItem();
            return value == null ? "" : value.toString().trim();
        }
    }
}
