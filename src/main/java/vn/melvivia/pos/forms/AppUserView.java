package vn.melvivia.pos.forms;

/**
 * The window of the user: its screens are opened by class name.
 */
public interface AppUserView {

    public AppUser getUser();

    public void showTask(String sTaskClass);
}
