package vn.melvivia.pos.forms;

/**
 * A bean or screen made by the host and given the host in init().
 */
public interface BeanFactoryApp {

    public void init(AppView app) throws BeanFactoryException;

    public Object getBean();
}
