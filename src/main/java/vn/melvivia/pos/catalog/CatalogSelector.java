package vn.melvivia.pos.catalog;

import java.awt.Component;
import java.awt.event.ActionListener;

import vn.melvivia.basic.BasicException;

/**
 * A panel to pick products from. Picking one fires an ActionEvent whose source is the product.
 */
public interface CatalogSelector {

    public void loadCatalog() throws BasicException;

    public void addActionListener(ActionListener l);

    public Component getComponent();
}
