package vn.melvivia.pos.panels;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import vn.melvivia.basic.BasicException;
import vn.melvivia.beans.AppLocal;
import vn.melvivia.data.gui.JListFinder;
import vn.melvivia.data.gui.MessageInf;
import vn.melvivia.pos.forms.DataLogicSales;
import vn.melvivia.pos.ticket.ProductInfoExt;

/**
 * Finds a product by a part of its name, its code or its reference.
 */
public class JProductFinder extends JListFinder<ProductInfoExt> {

    private JProductFinder(Component parent, List<ProductInfoExt> products) {
        super(parent, AppLocal.getIntString("label.product"), products, p -> new String[]{p.getName(), p.getCode(), p.getReference()});
    }

    /**
     * The product chosen, or null when the finder was closed without one.
     */
    public static ProductInfoExt showMessage(Component parent, DataLogicSales dlSales) {
        List<ProductInfoExt> products;
        try {
            products = dlSales.getAllProducts();
        } catch (BasicException e) {
            new MessageInf(e).show(parent);
            products = new ArrayList<ProductInfoExt>();
        }
        JProductFinder finder = new JProductFinder(parent, products);
        finder.setVisible(true);
        return finder.getSelected();
    }
}
