/*
 * Declares the stock management menu, with a single button that opens the stock movement screen.
 */
package vn.melvivia.pos.forms;

/**
 * The menu of stock movements.
 */
public class MenuStockManagement extends JPanelMenu {

    public MenuStockManagement() {
        super("Menu.StockManagement");
        addTask("Menu.StockMovement", "vn.melvivia.pos.inventory.StockManagement1");
    }
}
