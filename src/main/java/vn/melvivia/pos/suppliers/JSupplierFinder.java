/*
 * Supplier picker built on JListFinder that loads every supplier and filters them by name.
 */
package vn.melvivia.pos.suppliers;

import java.awt.Component;
import java.util.List;

import vn.melvivia.basic.BasicException;
import vn.melvivia.beans.AppLocal;
import vn.melvivia.data.gui.JListFinder;
import vn.melvivia.data.gui.MessageInf;
import vn.melvivia.pos.bpartners.BPartnerInfoExt;
import vn.melvivia.pos.customers.CustomerRenderer;

/**
 * Finds a supplier by a part of its name.
 */
public class JSupplierFinder extends JListFinder<BPartnerInfoExt> {

    private JSupplierFinder(Component parent, List<BPartnerInfoExt> suppliers) {
        // Each supplier's name is the only text the finder searches.
        super(parent, AppLocal.getIntString("label.supplier"), suppliers, supplier -> new String[]{supplier.getName()});
        m_jList.setCellRenderer(new CustomerRenderer());
    }

    public static JSupplierFinder getSupplierFinder(Component parent, DataLogicSuppliers dlSuppliers) {
        List<BPartnerInfoExt> suppliers;
        try {
            suppliers = dlSuppliers.getSupplierInfoExtList().list();
        } catch (BasicException e) {
            // A load failure shows a warning and opens the finder with an empty list rather than
            // failing the caller.
            new MessageInf(MessageInf.SGN_WARNING, AppLocal.getIntString("message.cannotfindSupplier"), e).show(parent);
            suppliers = new java.util.ArrayList<BPartnerInfoExt>();
        }
        return new JSupplierFinder(parent, suppliers);
    }

    /**
     * The supplier chosen, or null when the finder was closed without one.
     */
    public BPartnerInfoExt getSelectedSupplier() {
        return getSelected();
    }
}
