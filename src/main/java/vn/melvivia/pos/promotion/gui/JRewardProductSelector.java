/*
 * Shows a modal dialog where the user picks one product from a category tree as a reward and saves
 * it with a sort order. getRewardProductSelector finds an owner window, builds the dialog and
 * calls init. init loads the tree through DataLogicPromotion, preselects the stored product in
 * update mode and fills the sort order field. Selecting in the tree writes the chosen product's id
 * and name straight into the shared RewardProduct. OK turns that record into a four-value row and
 * runs the insert or update sentence by action code, and the dialog is disposed either way.
 */
package vn.melvivia.pos.promotion.gui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.util.Iterator;
import java.util.List;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.LayoutStyle;
import javax.swing.border.LineBorder;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import org.jdesktop.swingx.JXImagePanel;

import vn.melvivia.basic.BasicException;
import vn.melvivia.beans.AppLocal;
import vn.melvivia.data.gui.MessageInf;
import vn.melvivia.data.loader.SentenceExec;
import vn.melvivia.data.loader.TableDefinition;
import vn.melvivia.pos.promotion.CategoryProductObject;
import vn.melvivia.pos.promotion.DataLogicPromotion;
import vn.melvivia.pos.promotion.RewardProduct;
import vn.melvivia.pos.ticket.CategoryInfo;
import vn.melvivia.pos.ticket.ProductInfoExt;

public class JRewardProductSelector extends JDialog implements TreeSelectionListener {

    /**
     * Supplies the insert and update sentences fetched in init; createValue's row is passed to
     * them unchanged.
     */
    private TableDefinition m_tRewardProducts;
    protected SentenceExec m_sentInsert;
    protected SentenceExec m_sentUpdate;

    /**
     * Record being edited, shared with the caller: valueChanged changes its product id and name as
     * soon as a tree node is selected, so those changes stay even when the dialog is cancelled.
     */
    private RewardProduct m_rewardProduct;
    /**
     * Action codes passed to the factory; the OK handler treats any value other than ADD_ACTION as
     * an update.
     */
    public static final int ADD_ACTION = 0;
    public static final int UPDATE_ACTION = 1;

    private DataLogicPromotion m_dlPromotion;
    private int m_iAction;
    /**
     * Node to preselect, set only while the tree is built in update mode, when a product id
     * matches the record's.
     */
    private DefaultMutableTreeNode selectedNode;
    private DefaultTreeModel m_treeModel;
    private JLabel jLabel1;
    private JPanel jPanel1;
    private JPanel jPanel3;
    private JPanel jPanel7;
    private JPanel jPanel8;
    private JScrollPane jScrollPane1;
    private JXImagePanel jXImagePanel1;
    private JButton jcmdCancel;
    private JButton jcmdOK;
    private JTextField m_jSortOrder;
    private JTree m_jTree;

    /**
     * Constructors are private so every instance comes from the factory, which guarantees init
     * runs.
     */
    private JRewardProductSelector(java.awt.Frame parent, boolean modal) {
        super(parent, modal);

    }

    private JRewardProductSelector(java.awt.Dialog parent, boolean modal) {
        super(parent, modal);

    }

    /**
     * The owner is the nearest Frame or Dialog above parent, or a new JFrame when parent is null;
     * the parent's component orientation is then copied onto the built dialog.
     */
    public static JRewardProductSelector getRewardProductSelector(java.awt.Component parent, RewardProduct rewardProduct, DataLogicPromotion dlPromotion, int iAction) {

        Window window = getWindow(parent);

        JRewardProductSelector myMsg;
        // getWindow returns only a Frame or a Dialog, so the else branch's cast to Dialog holds.
        if (window instanceof Frame) {
            myMsg = new JRewardProductSelector((Frame) window, true);
        } else {
            myMsg = new JRewardProductSelector((Dialog) window, true);
        }
        // init runs before the orientation is applied, so the orientation also reaches the
        // components it creates.
        myMsg.init(rewardProduct, dlPromotion, iAction);
        if (parent != null) {
            myMsg.applyComponentOrientation(parent.getComponentOrientation());
        }

        return myMsg;
    }

    /**
     * Builds a root node labelled "List" with a null id, then one subtree per root category. On a
     * BasicException it shows the error and returns whatever was added so far, so the dialog still
     * opens with a partial or empty tree.
     */
    private DefaultMutableTreeNode buildCategoryProductTree() {
        CategoryProductObject rootObj = new CategoryProductObject(null, "List", null, null, true);
        //create the root node
        DefaultMutableTreeNode root = new DefaultMutableTreeNode(rootObj);

        try {
            //populate the tree

            List rootCat = m_dlPromotion.getRootCategories();
            Iterator itCat = rootCat.iterator();
            CategoryInfo category;
            while (itCat.hasNext()) {

                category = (CategoryInfo) itCat.next();
                // Root categories take the synthetic root object as their parent object.
                DefaultMutableTreeNode catNode = new DefaultMutableTreeNode(new CategoryProductObject(category.getID(), category.getName(), rootObj, category.getImage(), true));
                root.add(catNode);
                populateChildren(catNode);
            }
        } catch (BasicException e) {
            javax.swing.JOptionPane.showMessageDialog(this, e.toString());
        }

        return root;
    }

    /**
     * Fills one category depth first: each subcategory is added and fully expanded before the
     * next, then this category's products are appended. A category A with subcategory B and
     * product p gives A's children as B, then p, so subcategories always precede products.
     */
    private void populateChildren(DefaultMutableTreeNode parent) throws BasicException {

        CategoryProductObject parentObj = (CategoryProductObject) parent.getUserObject();
        String parentID = parentObj.getId();
        // load children categories
        List childrenCat = m_dlPromotion.getSubCategories(parentID);
        Iterator itCat = childrenCat.iterator();
        CategoryInfo category;
        while (itCat.hasNext()) {

            category = (CategoryInfo) itCat.next();
            DefaultMutableTreeNode catNode = new DefaultMutableTreeNode(new CategoryProductObject(category.getID(), category.getName(), parentObj, category.getImage(), true));
            parent.add(catNode);
            populateChildren(catNode);
        }
        // load children products
        List childrenProd = m_dlPromotion.getProducts(parentID);
        Iterator itProd = childrenProd.iterator();
        ProductInfoExt product;
        while (itProd.hasNext()) {
            product = (ProductInfoExt) itProd.next();
            CategoryProductObject child = new CategoryProductObject(product.getId(), product.getName(), parentObj, product.getImage(), false);
            DefaultMutableTreeNode prodNode = new DefaultMutableTreeNode(child);
            parent.add(prodNode);
            // If the stored product id occurs under several categories, the last match visited
            // becomes the preselected node.
            if (m_iAction == JRewardProductSelector.UPDATE_ACTION && child.getId().equals(this.m_rewardProduct.getProductID())) {
                this.selectedNode = prodNode;
            }
        }
    }

    /**
     * initComponents must come first because the tree and sort order field are used below. The
     * fields are assigned before the tree is built because populateChildren reads m_iAction and
     * m_rewardProduct.
     */
    private void init(RewardProduct rewardProduct, DataLogicPromotion dlPromotion, int iAction) {
        initComponents();

        this.m_rewardProduct = rewardProduct;
        this.m_dlPromotion = dlPromotion;
        this.m_iAction = iAction;
        // Cleared before building so only a match from this build can be preselected.
        this.selectedNode = null;

        m_treeModel = new DefaultTreeModel(buildCategoryProductTree());
        m_jTree.setExpandsSelectedPaths(true);
        m_jTree.setModel(m_treeModel);
        m_jTree.setCellRenderer(new CategoryProductTreeCellRenderer());
        m_jTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        // The listener is registered before the preselection below, so that selection fires
        // valueChanged and shows the product's image.
        m_jTree.addTreeSelectionListener(this);

        m_tRewardProducts = this.m_dlPromotion.getRewardProductsTable();
        m_sentInsert = m_tRewardProducts.getInsertSentence();
        m_sentUpdate = m_tRewardProducts.getUpdateSentence();

        if (this.selectedNode != null) {
            TreePath path = new TreePath(this.selectedNode.getPath());
            m_jTree.setSelectionPath(path);
            m_jTree.scrollPathToVisible(path);
        }
        // Replaces the designer default of "0" with the record's stored sort order.
        this.m_jSortOrder.setText(String.valueOf(m_rewardProduct.getSortOrder()));
    }

    /**
     * @return RewardProduct
     */
    public RewardProduct getRewardProduct() {
        return m_rewardProduct;
    }

    /**
     * Returns id, product id, reward id and sort order in that order. The text is parsed first:
     * "5" gives 5, while "" or "abc" throw NumberFormatException, which is wrapped as a
     * BasicException. The parsed value is written back to the record only after parsing succeeds.
     */
    public Object createValue() throws BasicException {
        Object[] value = new Object[4];
        value[0] = m_rewardProduct.getID();
        value[1] = m_rewardProduct.getProductID();
        value[2] = m_rewardProduct.getRewardId();
        Integer sortOrder;
        try {
            sortOrder = new Integer(m_jSortOrder.getText());
        } catch (NumberFormatException e) {
            // reported by the OK handler like a failed save
            throw new BasicException(e);
        }
        value[3] = sortOrder;
        m_rewardProduct.setSortOrder(sortOrder);
        return value;
    }

    /**
     * Returns the sentence's exec result; the OK handler ignores it.
     */
    private int insertData() throws BasicException {
        return m_sentInsert.exec(createValue());
    }

    private int updateData() throws BasicException {
        return m_sentUpdate.exec(createValue());
    }

    /**
     * Walks up getParent until it meets a Frame or Dialog; a JPanel inside a JFrame resolves to
     * that JFrame. A null parent, or a chain that ends without one, yields a new JFrame as owner.
     */
    private static Window getWindow(Component parent) {
        if (parent == null) {
            return new JFrame();
        } else if (parent instanceof Frame || parent instanceof Dialog) {
            return (Window) parent;
        } else {
            return getWindow(parent.getParent());
        }
    }

    /**
     * This method is called from init to initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is always
     * regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">                          
    private void initComponents() {

        jPanel3 = new JPanel();
        jPanel7 = new JPanel();
        jXImagePanel1 = new JXImagePanel();
        jScrollPane1 = new JScrollPane();
        m_jTree = new JTree();
        m_jSortOrder = new JTextField();
        jLabel1 = new JLabel();
        jPanel8 = new JPanel();
        jPanel1 = new JPanel();
        jcmdOK = new JButton();
        jcmdCancel = new JButton();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        // The title comes from the "form.addcondition" resource key.
        setTitle(AppLocal.getIntString("form.addcondition"));
        setResizable(false);

        jPanel3.setLayout(new java.awt.BorderLayout());

        // Preferred size of the centre area that holds the image preview, the tree and the sort
        // order row.
        jPanel7.setPreferredSize(new java.awt.Dimension(532, 300));

        jXImagePanel1.setBorder(new LineBorder(Color.lightGray,1,true));

        GroupLayout jXImagePanel1Layout = new GroupLayout(jXImagePanel1);
        jXImagePanel1.setLayout(jXImagePanel1Layout);
        jXImagePanel1Layout.setHorizontalGroup(
            jXImagePanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 214, Short.MAX_VALUE)
        );
        jXImagePanel1Layout.setVerticalGroup(
            jXImagePanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 262, Short.MAX_VALUE)
        );

        // The tree scrolls inside jScrollPane1; scrollPathToVisible in init depends on this.
        jScrollPane1.setViewportView(m_jTree);

        m_jSortOrder.setText("0");

        jLabel1.setText("Sort Order");

        GroupLayout jPanel7Layout = new GroupLayout(jPanel7);
        jPanel7.setLayout(jPanel7Layout);
        jPanel7Layout.setHorizontalGroup(
            jPanel7Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, jPanel7Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jXImagePanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel7Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addComponent(jScrollPane1, GroupLayout.PREFERRED_SIZE, 300, GroupLayout.PREFERRED_SIZE)
                    .addGroup(jPanel7Layout.createSequentialGroup()
                        .addComponent(jLabel1)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(m_jSortOrder, GroupLayout.PREFERRED_SIZE, 97, GroupLayout.PREFERRED_SIZE)))
                .addContainerGap())
        );
        jPanel7Layout.setVerticalGroup(
            jPanel7Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel7Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel7Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(GroupLayout.Alignment.TRAILING, jPanel7Layout.createSequentialGroup()
                        .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 238, Short.MAX_VALUE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(jPanel7Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(m_jSortOrder, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addComponent(jLabel1)))
                    .addComponent(jXImagePanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );

        jPanel3.add(jPanel7, java.awt.BorderLayout.CENTER);

        jPanel8.setLayout(new java.awt.BorderLayout());

        // Icon resources load from the classpath; getResource returns null if the path is absent.
        jcmdOK.setIcon(new javax.swing.ImageIcon(getClass().getResource("/vn/melvivia/images/accept-32.png"))); // NOI18N
        jcmdOK.setText(AppLocal.getIntString("Button.OK")); // NOI18N
        jcmdOK.setFocusPainted(false);
        jcmdOK.setFocusable(false);
        jcmdOK.setMargin(new java.awt.Insets(2, 8, 2, 8));
        jcmdOK.setMaximumSize(new java.awt.Dimension(107, 42));
        jcmdOK.setMinimumSize(new java.awt.Dimension(107, 42));
        jcmdOK.setPreferredSize(new java.awt.Dimension(107, 42));
        jcmdOK.setRequestFocusEnabled(false);
        jcmdOK.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jcmdOKActionPerformed(evt);
            }
        });

        jPanel1.add(jcmdOK);

        jcmdCancel.setIcon(new javax.swing.ImageIcon(getClass().getResource("/vn/melvivia/images/cancel-32.png"))); // NOI18N
        jcmdCancel.setText(AppLocal.getIntString("Button.Cancel")); // NOI18N
        jcmdCancel.setFocusPainted(false);
        jcmdCancel.setFocusable(false);
        jcmdCancel.setMargin(new java.awt.Insets(2, 8, 2, 8));
        jcmdCancel.setMaximumSize(new java.awt.Dimension(107, 42));
        jcmdCancel.setMinimumSize(new java.awt.Dimension(107, 42));
        jcmdCancel.setPreferredSize(new java.awt.Dimension(107, 42));
        jcmdCancel.setRequestFocusEnabled(false);
        jcmdCancel.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jcmdCancelActionPerformed(evt);
            }
        });

        jPanel1.add(jcmdCancel);

        jPanel8.add(jPanel1, java.awt.BorderLayout.CENTER);

        jPanel3.add(jPanel8, java.awt.BorderLayout.SOUTH);

        getContentPane().add(jPanel3, java.awt.BorderLayout.CENTER);

        java.awt.Dimension screenSize = java.awt.Toolkit.getDefaultToolkit().getScreenSize();
        // Centres the fixed 550 by 372 dialog: on a 1920 by 1080 screen the origin is (1920-550)/2
        // = 685 and (1080-372)/2 = 354.
        setBounds((screenSize.width-550)/2, (screenSize.height-372)/2, 550, 372);
    }

    // </editor-fold>

    private void jcmdOKActionPerformed(java.awt.event.ActionEvent evt) {
        // Only ADD_ACTION inserts; every other action code runs the update sentence.
        if (m_iAction == JRewardProductSelector.ADD_ACTION) {
            // add reward product
            try {
                insertData();
            } catch (BasicException e) {
                // Errors, including an unparsable sort order, are reported through MessageInf with
                // an add-specific message.
                new MessageInf(MessageInf.SGN_DANGER, AppLocal.getIntString("message.cannotaddrewardproducts"), e).show(this);
            }
        } else {
            // update reward product
            try {
                updateData();
            } catch (BasicException e) {
                new MessageInf(MessageInf.SGN_DANGER, AppLocal.getIntString("message.cannotupdaterewardproducts"), e).show(this);
            }
        }
        // Runs after success or after the error message, so a failed save still closes the dialog.
        dispose();
    }

    private void jcmdCancelActionPerformed(java.awt.event.ActionEvent evt) {
        dispose();
    }

    /**
     * A product node copies its image, id and name into the preview and the record. A category
     * node, including the synthetic root, clears all three, so pressing OK then saves a null
     * product id.
     */
    @Override
    public void valueChanged(TreeSelectionEvent treeSelectionEvent) {
        DefaultMutableTreeNode lastSelectedNode = (DefaultMutableTreeNode) m_jTree.getLastSelectedPathComponent();
        // Null when the selection has been cleared.
        if (lastSelectedNode == null) {
            return;
        }
        CategoryProductObject selectedObj = (CategoryProductObject) lastSelectedNode.getUserObject();
        if (selectedObj == null) {
            return;
        }
        if (!selectedObj.isCategory()) {
            this.jXImagePanel1.setImage(selectedObj.getImage());
            this.m_rewardProduct.setProductID(selectedObj.getId());
            this.m_rewardProduct.setProductName(selectedObj.getName());
        }
        else{
            this.m_rewardProduct.setProductID(null);
            this.jXImagePanel1.setImage(null);
            this.m_rewardProduct.setProductName(null);
        }
    }
}
