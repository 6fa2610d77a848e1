/*
 * Tells listeners of a tax category change, carrying the new category id exactly as passed, null
 * included.
 */
package vn.melvivia.pos.common;

import java.util.EventObject;

public class TaxChangeEvent extends EventObject {

    private String m_taxCategoryId;

    public String getTaxCategoryId() {
        return m_taxCategoryId;
    }

    public TaxChangeEvent(Object source, String NewTaxCategoryId) {
        super(source);
        this.m_taxCategoryId = NewTaxCategoryId;
    }

}
