/*
 * A named, described group of conditions, keyed by its ID through IKeyed; Condition objects refer
 * to it by that ID. The name and description setters notify listeners, while setID and the row
 * reader do not. New sets get a random UUID, which is replaced by the stored ID when a set is read
 * from columns 1 to 3.
 */
package vn.melvivia.pos.promotion;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.UUID;

import vn.melvivia.basic.BasicException;
import vn.melvivia.data.loader.DataRead;
import vn.melvivia.data.loader.IKeyed;
import vn.melvivia.data.loader.SerializerRead;

public class ConditionSet implements IKeyed {
    private String m_ID;
    private String name;
    private String description;
    private final PropertyChangeSupport support = new PropertyChangeSupport(this);

    public void addPropertyChangeListener(PropertyChangeListener l) {
        support.addPropertyChangeListener(l);
    }

    public void removePropertyChangeListener(PropertyChangeListener l) {
        support.removePropertyChangeListener(l);
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {

        String oldValue = this.description;
        this.description = description;
        support.firePropertyChange("description", oldValue, description);
    }

    public ConditionSet() {
        m_ID = UUID.randomUUID().toString();
        // The description is also left null until it is set or loaded.
        name = null;
    }

    public final String getID() {
        return m_ID;
    }

    public final void setID(String id) {
        m_ID = id;
    }

    public final String getName() {
        return name;
    }

    /**
     * The method is final, so subclasses cannot bypass the event it fires.
     */
    public final void setName(String name) {

        String oldValue = this.name;
        this.name = name;
        support.firePropertyChange("name", oldValue, name);
    }

    public static SerializerRead getSerializerRead() {
        return new SerializerRead() {
            public Object readValues(DataRead dr) throws BasicException {

                ConditionSet conditionSet = new ConditionSet();

                conditionSet.m_ID = dr.getString(1);
                conditionSet.name = dr.getString(2);
                conditionSet.description = dr.getString(3);

                return conditionSet;
            }
        };
    }

    @Override
    public final String toString() {
        return name;
    }

    @Override
    public Object getKey() {
        return m_ID;
    }
}
