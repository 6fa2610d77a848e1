/*
 * Holds one promotion campaign: an ID, a name, an active flag, a description, and a start and end
 * date. Each setter except setID saves the old value, stores the new one and then fires a
 * property-change event named after the field, so registered listeners see every edit. A campaign
 * comes either from the no-argument constructor, which gives it a fresh random UUID, or from the
 * row reader returned by getSerializerRead, which fills all six fields straight from a row.
 */
package vn.melvivia.pos.promotion;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Date;
import java.util.UUID;

import vn.melvivia.basic.BasicException;
import vn.melvivia.data.loader.DataRead;
import vn.melvivia.data.loader.SerializerRead;

public class PromotionCampaign {

    protected String m_ID;
    protected String m_name;
    private Boolean m_active;
    protected String m_description;
    protected Date m_startDate;
    protected Date m_endDate;
     /**
      * The setters notify the listeners registered here. Under the standard PropertyChangeSupport
      * rule, no event fires when the old and new values are equal and non-null, so setting the
      * same name twice notifies only once.
      */
     private final PropertyChangeSupport m_support =
            new PropertyChangeSupport(this);

    public PromotionCampaign() {
        // A new campaign gets a random UUID string as its ID, so it can be keyed before it is
        // first stored; the serializer or setID replaces it.
        m_ID = UUID.randomUUID().toString();
        m_name = null;
        m_active = Boolean.FALSE;
        m_description = null;
        m_startDate = null;
        m_endDate = null;
    }


    public void addPropertyChangeListener(PropertyChangeListener listener) {

        m_support.addPropertyChangeListener(listener);
    }

    public void removePropertyChangeListener(PropertyChangeListener listener) {

        m_support.removePropertyChangeListener(listener);
    }

   public Boolean getActive() {
        return this.m_active;
    }

    public void setActive(Boolean active) {
        Boolean m_oldActive = this.m_active;
        this.m_active = active;
        m_support.firePropertyChange("active", m_oldActive, this.m_active);
    }

    public String getDescription() {
        return this.m_description;
    }
    public void setDescription(String description) {

        String m_oldDescription = this.m_description;
        this.m_description = description;
        m_support.firePropertyChange("description", m_oldDescription, this.m_description);

    }

    public Date getEndDate() {
        return this.m_endDate;
    }

    public void setEndDate(Date endDate) {
        Date m_oldEndDate = this.m_endDate;
        this.m_endDate = endDate;
        m_support.firePropertyChange("endDate", m_oldEndDate, this.m_endDate);
    }

    public Date getStartDate() {
        return this.m_startDate;
    }

    public void setStartDate(Date startDate) {
        Date m_oldStartDate = this.m_startDate;
        this.m_startDate = startDate;
        m_support.firePropertyChange("startDate", m_oldStartDate, this.m_startDate);
    }


    public final String getID() {
        return m_ID;
    }

    /**
     * Unlike the other setters, this one fires no event, so listeners are not told when the ID
     * changes.
     */
    public final void setID(String m_ID) {
        this.m_ID = m_ID;
    }

    public final String getName() {
        return m_name;
    }

    /**
     * @param aName the Name to set
     */
    public final void setName(String aName) {
        String oldName = this.m_name;
        this.m_name = aName;
        m_support.firePropertyChange("name", oldName, this.m_name);
    }

    public static SerializerRead getSerializerRead() {
        return new SerializerRead() {

            public Object readValues(DataRead dr) throws BasicException {
                // The fields are assigned directly rather than through the setters, so building a
                // campaign from a row fires no events; column 1 replaces the constructor's UUID.
                PromotionCampaign p = new PromotionCampaign();
                p.m_ID = dr.getString(1);
                p.m_name = dr.getString(2);
                p.m_active = dr.getBoolean(3);
                p.m_description = dr.getString(4);
                p.m_startDate = dr.getTimestamp(5);
                p.m_endDate = dr.getTimestamp(6);
                return p;
            }
        };
    }

    @Override
    public final String toString() {
        // The name is the display text, so a campaign whose name was never set returns null here.
        return m_name;
    }

}
