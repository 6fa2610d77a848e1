package vn.melvivia.pos.forms;

/**
 * The menu of sales and the company record.
 */
public class MenuSalesManagement extends JPanelMenu {

    public MenuSalesManagement() {
        super("Menu.SalesManagement");
        addTask("Menu.TicketEdit", "vn.melvivia.pos.sales.JPanelTicketSales");
        addTask("Menu.Company", "vn.melvivia.pos.panels.JCompany");
    }
}
