package vn.melvivia.pos.sales;

/**
 * One attribute of an attribute set instance as the attribute editor shows it.
 */
public interface JProductAttEditI {

    String getLabel();

    String getValue();
}
