/*
 * Fixed-size cell panel that shows a quantity as right-aligned text at the top, above an empty
 * right-aligned strip, and keeps its own list of quantity-change listeners. The constructor writes
 * the starting int into the label. After that, setQuantity and getQuantity only write and read the
 * label text, and the int field keeps its constructor value. Listeners added or removed through
 * the public methods are called by fireQuantityChangeEvent.
 */
package vn.melvivia.pos.common;

import javax.swing.SwingConstants;
import javax.swing.event.EventListenerList;

public class JSimpleQuantityCell extends javax.swing.JPanel {
    
    /**
     * Only used to build the first label text in the constructor.
     */
    private int quantity;
    
    // Fields de xu ly viec quantity change
    private EventListenerList quantityEventListeners = new EventListenerList();

    
    /**
     * Creates new form JSimpleQuantityCell
     */
    public JSimpleQuantityCell(int qty) {
        initComponents();
        this.quantity = qty;
        this.jLabel1.setVerticalTextPosition(SwingConstants.TOP);
        this.jLabel1.setHorizontalAlignment(SwingConstants.RIGHT);
        // The int is turned into its decimal text, e.g. 12 becomes "12".
        this.jLabel1.setText(this.quantity + "");
    }
        
    // Xu ly su kien QuantityChange
    public void addQuantityListener(QuantityChangeEventListener l){
        // The listener is stored under the QuantityChangeEventListener class key, which is the key
        // the fire loop filters on.
        quantityEventListeners.add(QuantityChangeEventListener.class, l);
    }
    public void removeQuantityListener(QuantityChangeEventListener l) {
        quantityEventListeners.remove(QuantityChangeEventListener.class, l);
    }
    protected void fireQuantityChangeEvent(QuantityChangeEvent evt) {
        Object[] listeners = quantityEventListeners.getListenerList();
        // getListenerList returns class/listener pairs laid out flat, so the loop steps by two:
        // index i holds the class and i + 1 the listener. Pairs are walked from first to last.
        for (int i = 0; i < listeners.length; i += 2) {
            if (listeners[i] == QuantityChangeEventListener.class) {
                ((QuantityChangeEventListener) listeners[i + 1]).quantityEventOccurred(evt);
            }
        }
    }
        
    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">                          
    private void initComponents() {

        jLabel1 = new javax.swing.JLabel();
        jPanel1 = new javax.swing.JPanel();

        // Minimum, maximum and preferred size are all 93x70, so layouts that honour these hints
        // keep the cell at that size.
        setMaximumSize(new java.awt.Dimension(93, 70));
        setMinimumSize(new java.awt.Dimension(93, 70));
        setOpaque(false);
        setPreferredSize(new java.awt.Dimension(93, 70));
        setRequestFocusEnabled(false);
        setLayout(new java.awt.BorderLayout());

        jLabel1.setFont(new java.awt.Font("Tahoma", 0, 12)); // NOI18N
        jLabel1.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel1.setVerticalAlignment(SwingConstants.TOP);
        jLabel1.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        jLabel1.setMaximumSize(new java.awt.Dimension(34, 23));
        jLabel1.setMinimumSize(new java.awt.Dimension(34, 23));
        jLabel1.setPreferredSize(new java.awt.Dimension(34, 23));
        jLabel1.setVerticalTextPosition(javax.swing.SwingConstants.TOP);
        add(jLabel1, java.awt.BorderLayout.CENTER);

        jPanel1.setMinimumSize(new java.awt.Dimension(82, 38));
        jPanel1.setOpaque(false);
        jPanel1.setPreferredSize(new java.awt.Dimension(82, 38));
        // The bottom strip holds no components here; it reserves 38 pixels of height beneath the
        // label.
        jPanel1.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT, 2, 2));
        add(jPanel1, java.awt.BorderLayout.PAGE_END);
    }// </editor-fold>                        


    // Variables declaration - do not modify                     
    private javax.swing.JLabel jLabel1;
    private javax.swing.JPanel jPanel1;
    // End of variables declaration                   

    public void setQuantity(String val) { 
        // Only the label changes. The quantity field and the listeners are not touched, and the
        // text is shown as given, without parsing.
        jLabel1.setText(val);
    }
    /**
     * Returns the label text, so the result is the last string passed to setQuantity, or the
     * constructor's number as text.
     */
    public Object getQuantity() { 
        return jLabel1.getText();    
    }   
}
