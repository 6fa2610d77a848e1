/*
 * Links one promotion rule to one campaign, with a sort order and the rule's name carried along
 * for display. The setters only store values, and checked is a flag held in memory only. A link
 * comes from one of two constructors, each of which gives it a fresh random UUID, or from the row
 * reader of getSerializerRead. That reader reads five columns in the order ID, sort order,
 * campaign ID, rule ID and rule name.
 */
package vn.melvivia.pos.promotion;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.UUID;

import vn.melvivia.basic.BasicException;
import vn.melvivia.data.loader.DataRead;
import vn.melvivia.data.loader.SerializerRead;

public class PromotionCampaignRule {

    private String m_ID;
    private Integer m_sortOrder;
    private String m_campaignID;
    private String m_ruleID;
    private String m_ruleName;
    private final PropertyChangeSupport support =
            new PropertyChangeSupport(this);
    /**
     * mặc định là không check
     * Not read by the serializer below, so every loaded link starts unchecked.
     */
    private boolean checked;

    public String getRuleName() {
        return m_ruleName;
    }

    public void setRuleName(String m_ruleName) {
        this.m_ruleName = m_ruleName;
    }

    public String getRuleID() {
        return m_ruleID;
    }

    public void setRuleID(String m_ruleID) {
        this.m_ruleID = m_ruleID;
    }

    public Integer getSortOrder() {
        return m_sortOrder;
    }

    public void setSortOrder(Integer aSortOrder) {
        this.m_sortOrder = aSortOrder;
    }

    public void addPropertyChangeListener(PropertyChangeListener listener) {
        support.addPropertyChangeListener(listener);
    }

    public void removePropertyChangeListener(PropertyChangeListener listener) {
        support.removePropertyChangeListener(listener);
    }

   

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public String getCampaignID() {
        return m_campaignID;
    }

    public void setCampaignID(String m_campaignID) {
        this.m_campaignID = m_campaignID;
    }

    /**
     * Neither constructor sets the sort order, so it stays null until setSortOrder or the
     * serializer fills it.
     */
    public PromotionCampaignRule() {
        m_ID = UUID.randomUUID().toString();
        m_ruleID = null;
        m_campaignID = null;
        m_ruleName = null;
    }

    /**
     * Builds a new link in memory. Its ID is a fresh UUID and is not derived from the campaign or
     * rule IDs, so linking the same pair twice gives two distinct links.
     */
    public PromotionCampaignRule(String campaignID, String ruleID, String ruleName) {
        this.m_ID = UUID.randomUUID().toString();
        this.m_ruleID = ruleID;
        this.m_ruleName = ruleName;
        this.m_campaignID = campaignID;
    }

    public final String getID() {
        return m_ID;
    }

    /**
     * @param aID the Id to set
     */
    public final void setID(String aID) {
        this.m_ID = aID;
    }

    public static SerializerRead getSerializerRead() {
        return new SerializerRead() {

            public Object readValues(DataRead dr) throws BasicException {
                // As in the other readers, the fields are written directly and the constructor's
                // UUID is overwritten by column 1.
                PromotionCampaignRule p = new PromotionCampaignRule();
                p.m_ID = dr.getString(1);
                p.m_sortOrder = dr.getInt(2);
                p.m_campaignID = dr.getString(3);
                p.m_ruleID = dr.getString(4);
                p.m_ruleName=dr.getString(5);
                return p;
            }
        };	
    }

    @Override
    public final String toString() {
           // The link shows as its own ID, not as the rule name, whereas PromotionCampaign shows
           // its name.
           return m_ID;
    }
}
