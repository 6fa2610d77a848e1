package vn.melvivia.data.loader;

/**
 * An item that a list or a combo box finds by its key.
 */
public interface IKeyed {

    public Object getKey();
}
