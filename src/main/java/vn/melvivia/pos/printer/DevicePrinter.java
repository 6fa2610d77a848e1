package vn.melvivia.pos.printer;

/**
 * A receipt printer: prints lines of text and cuts the paper at the end of a receipt.
 */
public interface DevicePrinter {

    public void printLine(String line);

    public void cutPaper();
}
