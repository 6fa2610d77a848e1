/*
 * Backs a two-column, four-row read-only table that pairs localized labels with one business
 * partner's tax ID, address, phone and email. The partner comes from the constructor or the
 * setter, and getValueAt picks the cell by row then column.
 */
package vn.melvivia.pos.customers;

import javax.swing.table.AbstractTableModel;

import vn.melvivia.beans.AppLocal;
import vn.melvivia.pos.bpartners.BPartnerInfoExt;


public class CustomerTableModel extends AbstractTableModel{

    /**
     * Null means no partner: every cell reads as an empty string.
     */
    private BPartnerInfoExt m_businessPartnerInfoExt;

    public CustomerTableModel(BPartnerInfoExt partner)
    {
        m_businessPartnerInfoExt = partner;
    }

    public CustomerTableModel(){
        m_businessPartnerInfoExt = null;
    }

    /**
     * No change event is fired here, so a table already on screen shows the new partner only when
     * it next repaints.
     */
    public void setBusinessPartnerInfoExt(BPartnerInfoExt partner)
    {
        m_businessPartnerInfoExt = partner;
    }

    public int getRowCount() {
        // Fixed at four rows even when no partner is set, which gives four blank rows.
        return 4;
    }

    public int getColumnCount() {
        // Column 0 holds the label and column 1 the partner's value.
        return 2;
    }

    public Object getValueAt(int row, int column) {
       // Stays "" for any row or column outside 0–3 and 0–1; for example, getValueAt(2, 1) returns
       // the phone, and getValueAt(4, 0) returns "".
       String singleObject = "";
       if (m_businessPartnerInfoExt == null)
           singleObject = "";
       else if(row == 0)
       {
           if(column == 0)
           {
               // Looks up the display text for the key from the application's localized strings.
               singleObject = AppLocal.getIntString("label.taxid")  ;
           }
           else if (column == 1)
           {
               singleObject =  m_businessPartnerInfoExt.getTaxID();
           }
       }
       else if(row == 1)
       {
           if(column == 0)
           {
               singleObject = AppLocal.getIntString("label.address")  ;
           }
           else if (column == 1)
           {
               singleObject =  m_businessPartnerInfoExt.getAddress();
           }
       }
       else if(row == 2)
       {
           if(column == 0)
           {
               singleObject = AppLocal.getIntString("label.phone")  ;
           }
           else if (column == 1)
           {
               singleObject =  m_businessPartnerInfoExt.getPhone();
           }
       }
       else if(row == 3)
       {
           if(column == 0)
           {
               singleObject = AppLocal.getIntString("label.email")  ;
           }
           else if (column == 1)
           {
               singleObject =  m_businessPartnerInfoExt.getEmail();
           }
       }
       return singleObject;
    }
}
