package vn.melvivia.pos.forms;

/**
 * The menu of customer levels, condition sets and promotion rules.
 */
public class MenuPromotion extends JPanelMenu {

    public MenuPromotion() {
        super("Menu.Promotion");
    }
}
