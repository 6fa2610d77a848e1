/*
 * Draws every node of a category and product tree with one reused, opaque label showing a 32 by 32
 * icon, the node's name, and the default tree renderer's selection or non-selection background.
 */
package vn.melvivia.pos.promotion.gui;

import java.awt.Color;
import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreeCellRenderer;

import vn.melvivia.pos.promotion.CategoryProductObject;
import vn.melvivia.pos.util.ThumbNailBuilder;

public class CategoryProductTreeCellRenderer extends JLabel implements TreeCellRenderer{
    private Color m_backgroundSelectionColor;
    private Color m_backgroundNonSelectionColor;
    public CategoryProductTreeCellRenderer()
    {
        // The colors are copied once from a default renderer, so selected rows match a standard
        // tree.
        DefaultTreeCellRenderer r = new DefaultTreeCellRenderer();
        m_backgroundSelectionColor = r.getBackgroundSelectionColor();
        m_backgroundNonSelectionColor = r.getBackgroundNonSelectionColor();
        // opaque, so that the background set below is painted
        setOpaque(true);
    }
    @Override
    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus) {
        // Each node must be a DefaultMutableTreeNode holding a CategoryProductObject; any other
        // node fails one of the casts.
        DefaultMutableTreeNode node = (DefaultMutableTreeNode) value;
        CategoryProductObject objectinfo = (CategoryProductObject) (node.getUserObject());        
        // A new builder is made on each call, with the folder image as its default.
        ThumbNailBuilder tnbbutton = new ThumbNailBuilder(32, 32, "vn/melvivia/images/folder_yellow-32.png");
        if (objectinfo.isCategory()) {
            // Categories always show the default folder icon
            setIcon(new ImageIcon(tnbbutton.getThumbNail(null)));
        }
        else
        {
            setIcon(new ImageIcon(tnbbutton.getThumbNail(objectinfo.getImage())));
        }
        setText(objectinfo.getName());
        if (selected) {
            setBackground(m_backgroundSelectionColor);
        } else {
            setBackground(m_backgroundNonSelectionColor);
        }  
        // The same label is returned for every cell, so each call must set the icon, text and
        // background again.
        return this;
    }    
}
