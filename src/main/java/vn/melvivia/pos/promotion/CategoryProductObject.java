/*
 * A tree node for a category and product browser. Each node keeps a parent link, a list of
 * children and a flag telling categories from products. The constructor starts with an empty child
 * list, and setChildren replaces the whole list as given without setting the children's parent
 * links, so callers link parents themselves.
 */
package vn.melvivia.pos.promotion;

import java.awt.Image;
import java.util.ArrayList;
import java.util.List;

public class CategoryProductObject {
    private String id;
    private CategoryProductObject parent;
    private Boolean isCategory;
    private String name;
    private Image image;

    private List<CategoryProductObject> children;

    public Image getImage() {
        return image;
    }

    public void setImage(Image image) {
        this.image = image;
    }

    public CategoryProductObject(String id, String name, CategoryProductObject parent, Image image, Boolean isCategory) {
        this.id = id;
        this.parent = parent;
        this.name = name;
        this.isCategory = isCategory;
        this.image = image;

        this.children = new ArrayList<>();
    }

    /**
     * Throws IndexOutOfBoundsException for i outside 0 to getChildCount() - 1.
     */
    public CategoryProductObject getChildAt(int i) {
        return children.get(i);
    }

    /**
     * Returns -1 when child is absent. Matching uses equals, which this class does not override,
     * so it compares identity.
     */
    public int getIndexOfChild(CategoryProductObject child) {
        return children.indexOf(child);
    }

    public int getChildCount() {
        return children.size();
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * The Boolean is boxed and may be null if the constructor received null; unboxing it in a
     * condition would then throw.
     */
    public Boolean isCategory() {
        return isCategory;
    }
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
    public CategoryProductObject getParent() {
        return parent;
    }

    public void setParent(CategoryProductObject parent) {
        this.parent = parent;
    }

    @Override
    public String toString() {
        return name;
    }

    public void setChildren(List<CategoryProductObject> children) {
        this.children = children;
    }
}
