package vn.melvivia.pos.forms;

/**
 * The menu of customer levels, condition sets and promotion rules.
 */
public class MenuPromotion extends JPanelMenu {

    public MenuPromotion() {
        super("Menu.Promotion");
        addTask("Menu.Promotion.Campaign", "vn.melvivia.pos.promotion.gui.CardLevelManagement");
        addTask("Menu.Promotion.Condition", "vn.melvivia.pos.promotion.gui.ConditionManagement");
        addTask("Menu.Promotion.Rule", "vn.melvivia.pos.promotion.gui.PromotionRuleManagement");
    }
}
