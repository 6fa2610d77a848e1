package vn.melvivia.pos.common;

import vn.melvivia.data.gui.ComboBoxValModel;
import vn.melvivia.pos.bpartners.BPartnerInfoExt;
import vn.melvivia.pos.sales.TaxesLogic;

/**
 * The tax cell being edited: JTaxCell, whose combo tells its listeners of the category picked.
 */
public class JEditableTaxCell extends JTaxCell {

    public JEditableTaxCell(String taxCategoryId, ComboBoxValModel taxValModel, TaxesLogic taxesLogic, BPartnerInfoExt partner) {
        super(taxCategoryId, taxValModel, taxesLogic, partner);
    }
}
