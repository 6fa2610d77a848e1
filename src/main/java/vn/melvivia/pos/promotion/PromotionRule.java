/*
 * Holds one promotion rule: a name, an active flag, a salience, a trigger action, and references
 * to a level, a condition set and a reward, each kept as an ID together with a display name. Every
 * setter except setID fires property-change events. The paired setters assign both fields before
 * firing, first for the ID or number and then for the name. getSerializerRead turns a row into a
 * rule, reading eleven columns and deriving the action's display name from the action number
 * through TriggerAction and AppLocal.
 */
package vn.melvivia.pos.promotion;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.UUID;

import vn.melvivia.basic.BasicException;
import vn.melvivia.beans.AppLocal;
import vn.melvivia.data.loader.DataRead;
import vn.melvivia.data.loader.SerializerRead;

public class PromotionRule {

    private String m_ID;
    private String m_name;
    private Boolean m_active;
    private String m_levelID;
    private String m_levelName;
    private Integer m_iAction;
    private String m_actionName;
    private String m_conditionSetID;
    private String m_conditionSetName;
    private String m_rewardID;
    private String m_rewardName;
    private Integer m_salience;
    private final PropertyChangeSupport support =
            new PropertyChangeSupport(this);

    public Integer getSalience() {
        return m_salience;
    }

    public void setSalience(Integer aSalience) {
        Integer m_oldSalience = this.m_salience;
        this.m_salience = aSalience;
        support.firePropertyChange("salience", m_oldSalience, this.m_salience);
    }

    @Override
    public String toString() {
        return m_name;
    }

    public void addPropertyChangeListener(PropertyChangeListener listener) {
        support.addPropertyChangeListener(listener);
    }

    public void removePropertyChangeListener(PropertyChangeListener listener) {
        support.removePropertyChangeListener(listener);
    }

    /**
     * A new rule is inactive, has salience 0, and has no action, level, condition set or reward
     * until the paired setters fill them.
     */
    public PromotionRule() {
        m_ID = UUID.randomUUID().toString();
        m_name = null;
        m_active = Boolean.FALSE;
        m_levelID = null;
        m_iAction = null;
        m_conditionSetID = null;
        m_rewardID = null;
        m_rewardName = null;
        m_actionName = null;
        m_conditionSetName = null;
        m_levelName = null;
        m_salience = 0;
    }

    public String getID() {
        return m_ID;
    }

    public void setID(String aID) {
        this.m_ID = aID;
    }

    public Integer getAction() {
        return m_iAction;
    }

    public String getActionName() {
        return m_actionName;
    }

    /**
     * The number and the name are set in one call. Both fields are assigned before either event
     * fires, so a listener on action already reads the new actionName through getActionName.
     */
    public void setAction(Integer iAction, String actionName) {
        Integer m_oldiAction = this.m_iAction;
        String m_oldActionName = this.m_actionName;

        this.m_iAction = iAction;
        this.m_actionName = actionName;
        support.firePropertyChange("action", m_oldiAction, this.m_iAction);
        support.firePropertyChange("actionName", m_oldActionName, this.m_actionName);

    }

    public Boolean getActive() {
        return m_active;
    }

    public void setActive(Boolean active) {
        Boolean m_oldActive = this.m_active;
        this.m_active = active;
        support.firePropertyChange("active", m_oldActive, this.m_active);
    }

    public String getConditionSetID() {
        return m_conditionSetID;
    }

    public String getConditionSetName() {
        return m_conditionSetName;
    }

    /**
     * Both fields change before the conditionSetID event fires. If only the name differs,
     * PropertyChangeSupport suppresses the ID event when the two IDs are equal and non-null, and
     * only conditionSetName is reported.
     */
    public void setConditionSet(String conditionSetID, String conditionSetName) {

        String m_oldConditionSetID = this.m_conditionSetID;
        String m_oldConditionSetName = this.m_conditionSetName;
        this.m_conditionSetID = conditionSetID;
        this.m_conditionSetName = conditionSetName;
        support.firePropertyChange("conditionSetID", m_oldConditionSetID, this.m_conditionSetID);
        support.firePropertyChange("conditionSetName", m_oldConditionSetName, this.m_conditionSetName);
    }

    public String getLevelID() {
        return m_levelID;
    }

    public String getLevelName() {
        return m_levelName;
    }

    /**
     * The level ID and name are replaced together, so passing null for both clears the level.
     */
    public void setLevel(String levelID, String levelName) {

        String m_oldLevelID = this.m_levelID;
        String m_oldLevelName = this.m_levelName;
        this.m_levelID = levelID;
        this.m_levelName = levelName;
        support.firePropertyChange("levelID", m_oldLevelID, this.m_levelID);
        support.firePropertyChange("levelName", m_oldLevelName, this.m_levelName);
    }

    public String getName() {
        return m_name;
    }

    /** 
     * @param aName the Name to set
     */
    public void setName(String aName) {
        String m_oldName = this.m_name;
        this.m_name = aName;
        support.firePropertyChange("name", m_oldName, this.m_name);
    }

    public String getRewardID() {
        return m_rewardID;
    }

    public String getRewardName() {
        return m_rewardName;
    }

    /**
     * Follows the same two-step pattern: rewardID is announced first, then rewardName.
     */
    public void setReward(String rewardID, String rewardName) {

        String m_oldRewardID = this.m_rewardID;
        String m_oldRewardName = this.m_rewardName;
        this.m_rewardID = rewardID;
        this.m_rewardName = rewardName;
        support.firePropertyChange("rewardID", m_oldRewardID, this.m_rewardID);
        support.firePropertyChange("rewardName", m_oldRewardName, this.m_rewardName);
    }

    public static SerializerRead getSerializerRead() {
        return new SerializerRead() {

            public Object readValues(DataRead dr) throws BasicException {
                // The rule is built through direct field writes, so no events fire while it loads.
                // The row overwrites the constructor defaults, such as salience 0.
                PromotionRule p = new PromotionRule();
                p.m_ID = dr.getString(1);
                p.m_name = dr.getString(2);
                p.m_active = dr.getBoolean(3);
                p.m_salience = dr.getInt(4);
                p.m_iAction = dr.getInt(5);
                // The action column holds 0 or 1; a rule saved with no action (NULL) has no name.
                TriggerAction action = p.m_iAction == null ? null : TriggerAction.getAction(p.m_iAction);
                // For example, an action value of 1 gives MAKE_PAYMENT, and the text of its
                // getValue() goes to AppLocal.getIntString. A value other than 0 or 1 makes
                // getAction return null, so the name is null too.
                p.m_actionName = action == null ? null : AppLocal.getIntString(action.getValue().toString());
                // Columns 6 to 11 come in ID-then-name pairs for the level, the condition set and
                // the reward, mirroring the paired setters.
                p.m_levelID = dr.getString(6);
                p.m_levelName = dr.getString(7);
                p.m_conditionSetID = dr.getString(8);
                p.m_conditionSetName = dr.getString(9);
                p.m_rewardID = dr.getString(10);
                p.m_rewardName = dr.getString(11);
                return p;
            }
        };
    }
}
