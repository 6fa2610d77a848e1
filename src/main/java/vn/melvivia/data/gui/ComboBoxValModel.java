/*
 * Holds the items of a combo box in a list and tracks one selection, which can be set by item or
 * by key. For lookup, an item's key is its IKeyed key, or else the item itself; getSelectedKey
 * falls back to the item's text. List listeners are told of each addition and each change of
 * selection.
 */
package vn.melvivia.data.gui;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import javax.swing.AbstractListModel;
import javax.swing.ComboBoxModel;
import vn.melvivia.data.loader.IKeyed;

/**
 * Items of a combo box, selected by item or by the key of an IKeyed item.
 */
public class ComboBoxValModel extends AbstractListModel implements ComboBoxModel {

    private final List m_aData;
    private Object m_selected;

    public ComboBoxValModel(List aData) {
        // A given list is used directly, not copied, so add() writes into the caller's list.
        m_aData = aData == null ? new ArrayList() : aData;
    }

    public ComboBoxValModel() {
        this(null);
    }

    public void add(Object c) {
        m_aData.add(c);
        fireIntervalAdded(this, m_aData.size() - 1, m_aData.size() - 1);
    }

    public Object getSelectedKey() {
        if (m_selected == null) {
            return null;
        }
        return m_selected instanceof IKeyed ? ((IKeyed) m_selected).getKey() : m_selected.toString();
    }

    public String getSelectedText() {
        return m_selected == null ? null : m_selected.toString();
    }

    /**
     * Selects the item of that key; none when no item has it.
     */
    public void setSelectedKey(Object aKey) {
        Object found = null;
        for (Object item : m_aData) {
            Object key = item instanceof IKeyed ? ((IKeyed) item).getKey() : item;
            // A null key never matches, so setSelectedKey(null) clears the selection.
            if (aKey != null && Objects.equals(aKey, key)) {
                found = item;
                break;
            }
        }
        setSelectedItem(found);
    }

    @Override
    public Object getElementAt(int index) {
        return m_aData.get(index);
    }

    @Override
    public Object getSelectedItem() {
        return m_selected;
    }

    @Override
    public int getSize() {
        return m_aData.size();
    }

    @Override
    public void setSelectedItem(Object anItem) {
        // Setting the same item again fires no event; the indexes -1 mark a change of selection
        // rather than a change of rows.
        if (!Objects.equals(m_selected, anItem)) {
            m_selected = anItem;
            fireContentsChanged(this, -1, -1);
        }
    }
}
