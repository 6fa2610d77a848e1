/*
 * Adapts a list of product attribute editors to a two-column table: row i maps to the i-th
 * element, column 0 to its label and every other column to its value.
 */
package vn.melvivia.pos.common;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

import vn.melvivia.pos.sales.JProductAttEditI;

public class ProductAttributeTableModel extends AbstractTableModel
{
    //Column 0 shows the attribute label.
    //Column 1 shows the attribute value.
    private ArrayList<JProductAttEditI> attributeInstances;
    
    public ProductAttributeTableModel(List<JProductAttEditI> attInst){
        // The cast keeps the caller's list object, so later changes to that list show through; a
        // List that is not an ArrayList throws ClassCastException.
        attributeInstances = (ArrayList<JProductAttEditI>)attInst;
    }
    public void setProductAttributes(List<JProductAttEditI> attInst){
        // Swaps in the backing list under the same ArrayList rule; no table-model event is fired
        // here.
        attributeInstances = (ArrayList<JProductAttEditI>)attInst;
    }
    public ProductAttributeTableModel(){
        attributeInstances = new ArrayList<>();
    }
    @Override
    public int getRowCount() {
        return attributeInstances.size();
    }

    @Override
    public int getColumnCount() {
        return 2;
    }
    @Override
    public Object getValueAt(int row, int column) {
        // A row outside the list throws IndexOutOfBoundsException from ArrayList.get.
        if(column==0){//return the label
           return attributeInstances.get(row).getLabel();
        }else{//return what ever is in the instance
            return attributeInstances.get(row).getValue();
        }
    }
}
