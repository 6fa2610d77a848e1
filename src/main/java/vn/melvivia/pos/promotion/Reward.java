/*
 * Holds one promotion reward: a name, a type code, a value, a cost, and a maximum number of
 * selectable items. The type is one of the four int constants, running from line percentage
 * discount at 0 to gifts at 3. Setters other than setID fire property-change events. getKey
 * exposes the ID through IKeyed, and getSerializerRead builds rewards from six columns.
 */
package vn.melvivia.pos.promotion;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.UUID;

import vn.melvivia.basic.BasicException;
import vn.melvivia.data.loader.DataRead;
import vn.melvivia.data.loader.IKeyed;
import vn.melvivia.data.loader.SerializerRead;

public class Reward implements IKeyed {

    private String m_ID;
    private String m_name;
    private Integer m_type;
    private Double m_cost;
    private Double m_value;
    private Integer m_maxSelected; // số lượng quà tối đa được chọn
    /**
     * These are the type codes held in m_type and read from column 3; a new reward defaults to 0,
     * which is LINE_PERCENTAGE_DISCOUNT.
     */
    public static final int LINE_PERCENTAGE_DISCOUNT = 0;
    public static final int LINE_MONEY_DISCOUNT = 1;
    public static final int TICKET_PERCENTAGE_DISCOUNT = 2;
    public static final int GIFTS = 3;
    private final PropertyChangeSupport support =
            new PropertyChangeSupport(this);

    public Double getCost() {
        return m_cost;
    }

    public void setCost(Double aCost) {
        Double m_oldCost = this.m_cost;
        this.m_cost = aCost;
        support.firePropertyChange("cost", m_oldCost, this.m_cost);
    }

    /**
     * The numeric fields start at zero rather than null, so the getters on a fresh reward return 0
     * or 0.0; only the name stays null.
     */
    public Reward() {
        m_ID = UUID.randomUUID().toString();
        m_name = null;
        m_type = new Integer(0);
        m_value = new Double(0.0);
        m_cost = new Double(0.0);
        m_maxSelected = new Integer(0);
    }

    public void addPropertyChangeListener(PropertyChangeListener listener) {
        support.addPropertyChangeListener(listener);
    }

    public void removePropertyChangeListener(PropertyChangeListener listener) {
        support.removePropertyChangeListener(listener);
    }

    public Integer getMaxSelected() {
        return m_maxSelected;
    }

    public void setMaxSelected(Integer maxSelected) {
        Integer m_oldMaxSelected = this.m_maxSelected;
        this.m_maxSelected = maxSelected;
        support.firePropertyChange("maxSelected", m_oldMaxSelected, this.m_maxSelected);
    }

    public final String getID() {
        return m_ID;
    }

    public final void setID(String m_ID) {
        this.m_ID = m_ID;
    }

    public String getName() {
        return m_name;
    }

    public void setName(String aName) {
        String m_oldName = this.m_name;
        this.m_name = aName;
        support.firePropertyChange("name", m_oldName, this.m_name);
    }

    public Integer getType() {
        return m_type;
    }

    /**
     * Any Integer is stored and announced as given; no check against the four type constants is
     * made here.
     */
    public void setType(Integer aType) {
        Integer m_oldType = this.m_type;
        this.m_type = aType;
        support.firePropertyChange("type", m_oldType, this.m_type);
    }

    public Double getValue() {
        return m_value;
    }

    public void setValue(Double aValue) {
        Double m_oldValue = this.m_value;
        this.m_value = aValue;
        support.firePropertyChange("value", m_oldValue, this.m_value);
    }

    public static SerializerRead getSerializerRead() {
        return new SerializerRead() {

            public Object readValues(DataRead dr) throws BasicException {
                // The column order is ID, name, type, value, cost and max selected, and the row
                // replaces every constructor default.
                Reward p = new Reward();
                p.m_ID = dr.getString(1);
                p.m_name = dr.getString(2);
                p.m_type = dr.getInt(3);
                p.m_value = dr.getDouble(4);
                p.m_cost = dr.getDouble(5);
                p.m_maxSelected = dr.getInt(6);
                return p;
            }
        };
    }

    @Override
    public final String toString() {
        return m_name;
    }

    /**
     * The IKeyed key is the same string as getID, so two rewards with the same ID share a key.
     */
    public Object getKey() {
        return m_ID;
    }
}
