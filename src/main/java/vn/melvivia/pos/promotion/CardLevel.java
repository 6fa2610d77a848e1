/*
 * A card tier defined by a name, a description and a minimum total money, keyed by its ID through
 * IKeyed. Changes to the name, description and minimum fire property change events to registered
 * listeners, while setID and the row reader change fields without events. New instances get a
 * random UUID and a zero minimum, which the reader then overwrites from columns 1 to 4.
 */
package vn.melvivia.pos.promotion;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.UUID;

import vn.melvivia.basic.BasicException;
import vn.melvivia.data.loader.DataRead;
import vn.melvivia.data.loader.IKeyed;
import vn.melvivia.data.loader.SerializerRead;

public class CardLevel implements IKeyed {

    protected String m_ID;
    protected String m_name;
    protected String m_description;
    protected Double m_minTotalMoney;

    /**
     * PropertyChangeSupport skips firing when the old and new values are equal and non-null.
     */
    private final PropertyChangeSupport m_support = new PropertyChangeSupport(this);

    public void addPropertyChangeListener(PropertyChangeListener l) {
        m_support.addPropertyChangeListener(l);
    }

    public void removePropertyChangeListener(PropertyChangeListener l) {
        m_support.removePropertyChangeListener(l);
    }

    public final String getID() {
        return m_ID;
    }

    public final void setID(String id) {
        m_ID = id;
    }

    public String getDescription() {
        return m_description;
    }

    public void setDescription(String description) {

        String oldValue = m_description;
        m_description = description;
        m_support.firePropertyChange("description", oldValue, m_description);
    }

    public Double getMinTotalMoney() {
        return m_minTotalMoney;
    }

    public void setMinTotalMoney(Double minTotalMoney) {

        Double oldValue = m_minTotalMoney;
        m_minTotalMoney = minTotalMoney;
        m_support.firePropertyChange("minTotalMoney", oldValue, m_minTotalMoney);
    }

    public String getName() {
        return m_name;
    }

    public void setName(String name) {

        String oldValue = m_name;
        m_name = name;
        m_support.firePropertyChange("name", oldValue, m_name);
    }

    public CardLevel() {
        // A random UUID gives each new level a distinct key before it is stored; the row reader
        // replaces it with the stored one.
        m_ID = UUID.randomUUID().toString();
        m_name = null;
        m_description = null;
        m_minTotalMoney = 0.0;
    }

    public static SerializerRead getSerializerRead() {
        return new SerializerRead() {
            public Object readValues(DataRead dr) throws BasicException {

                CardLevel cardLevel = new CardLevel();

                // Writing the fields directly means no change events fire while a row is loaded.
                cardLevel.m_ID = dr.getString(1);
                cardLevel.m_name = dr.getString(2);
                cardLevel.m_description = dr.getString(3);
                cardLevel.m_minTotalMoney = dr.getDouble(4);

                return cardLevel;
            }
        };
    }

    @Override
    public final String toString() {
        return m_name;
    }

    @Override
    public Object getKey() {
        return m_ID;
    }
}
