/*
 * A single promotion rule that belongs to a condition set through conditionSetID and keeps the
 * object, property, operator and value to compare as strings. The name, object, property, operator
 * and value setters fire property change events, while the ID and conditionSetID change silently.
 * Instances come from the constructor with a random UUID, from the row reader over columns 1 to 7,
 * or by copyData from another condition.
 */
package vn.melvivia.pos.promotion;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.UUID;

import vn.melvivia.basic.BasicException;
import vn.melvivia.data.loader.DataRead;
import vn.melvivia.data.loader.SerializerRead;

public class Condition {

    private String ID;
    private String name;
    private String conditionSetID;
    private String object;
    private String property;
    private String operator;
    private String value;
    private final PropertyChangeSupport support = new PropertyChangeSupport(this);

    public void addPropertyChangeListener(PropertyChangeListener l) {
        support.addPropertyChangeListener(l);
    }

    public void removePropertyChangeListener(PropertyChangeListener l) {
        support.removePropertyChangeListener(l);
    }

    public Condition() {
        // Only the ID is set here; the name and the rule fields stay null until they are set or
        // loaded.
        ID = UUID.randomUUID().toString();
    }

    public String getID() {
        return ID;
    }

    public void setID(String iD) {
        this.ID = iD;
    }

    public String getConditionSetID() {
        return conditionSetID;
    }

    public void setConditionSetID(String conditionSetID) {
        this.conditionSetID = conditionSetID;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {

        String oldValue = this.name;
        this.name = name;
        support.firePropertyChange("name", oldValue, name);
    }

    public String getOperator() {
        return operator;
    }

    public void setOperator(String operator) {

        String oldValue = this.operator;
        this.operator = operator;
        support.firePropertyChange("operator", oldValue, operator);
    }

    public String getProperty() {
        return property;
    }

    public void setProperty(String property) {

        String oldValue = this.property;
        this.property = property;
        support.firePropertyChange("property", oldValue, property);
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {

        String oldValue = this.value;
        this.value = value;
        support.firePropertyChange("value", oldValue, value);
    }

    public String getObject() {
        return object;
    }

    public void setObject(String object) {

        String oldValue = this.object;
        this.object = object;
        support.firePropertyChange("object", oldValue, object);
    }

    public static SerializerRead getSerializerRead() {
        return new SerializerRead() {
            public Object readValues(DataRead dr) throws BasicException {

                Condition condition = new Condition();

                // Columns 1 to 7 must hold, in order, the ID, name, condition set ID, object,
                // property, operator and value.
                condition.ID = dr.getString(1);
                condition.name = dr.getString(2);
                condition.conditionSetID = dr.getString(3);

                condition.object = dr.getString(4);
                condition.property = dr.getString(5);
                condition.operator = dr.getString(6);
                condition.value = dr.getString(7);

                return condition;
            }
        };
    }

    @Override
    public final String toString() {
        return name;
    }

    /**
     * Copies every field, ID included, so this object takes on c's identity. No events fire, so
     * listeners on this object are not told. The listeners stay with this object because the
     * support field is not copied. A null c throws NullPointerException.
     */
    public void copyData(Condition c) {

        ID = c.ID;
        conditionSetID = c.conditionSetID;
        name = c.name;
        object = c.object;
        property = c.property;
        operator = c.operator;
        value = c.value;
    }
}
