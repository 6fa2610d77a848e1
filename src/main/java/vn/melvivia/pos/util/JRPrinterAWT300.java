/*
 * Sends a range of pages of a filled JasperReports report to a printer. A Java page format is
 * sized to the report's page, and a Printable renders one report page per printed page by
 * exporting it onto the printer's Graphics2D. A Book holding exactly as many pages as the range
 * ties the two together before the print job runs.
 */
package vn.melvivia.pos.util;

import java.awt.Graphics2D;
import java.awt.print.Book;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import javax.print.PrintService;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.export.JRGraphics2DExporter;
import net.sf.jasperreports.engine.type.OrientationEnum;
import net.sf.jasperreports.export.SimpleExporterInput;
import net.sf.jasperreports.export.SimpleGraphics2DExporterOutput;
import net.sf.jasperreports.export.SimpleGraphics2DReportConfiguration;

/**
 * Prints the pages of a filled report through Java printing.
 */
public class JRPrinterAWT300 {

    private JRPrinterAWT300() {
    }

    /**
     * Prints pages firstPage to lastPage (0-based) on the service, or on the printer chosen in the
     * print dialog when the service is null. False when there is nothing to print or the dialog
     * is cancelled.
     */
    public static boolean printPages(JasperPrint jasperPrint, int firstPage, int lastPage, PrintService service) throws JRException, PrinterException {
        // An empty range returns before any printer job is created.
        if (lastPage < firstPage) {
            return false;
        }
        PrinterJob job = PrinterJob.getPrinterJob();
        PageFormat pageFormat = job.defaultPage();
        Paper paper = pageFormat.getPaper();
        if (jasperPrint.getOrientationValue() == OrientationEnum.LANDSCAPE) {
            pageFormat.setOrientation(PageFormat.LANDSCAPE);
            // In landscape the paper keeps portrait dimensions, with the height given first, and
            // the page format's orientation turns it. The imageable area spans the whole sheet, so
            // no printer margin is left.
            paper.setSize(jasperPrint.getPageHeight(), jasperPrint.getPageWidth());
            paper.setImageableArea(0, 0, jasperPrint.getPageHeight(), jasperPrint.getPageWidth());
        } else {
            pageFormat.setOrientation(PageFormat.PORTRAIT);
            paper.setSize(jasperPrint.getPageWidth(), jasperPrint.getPageHeight());
            paper.setImageableArea(0, 0, jasperPrint.getPageWidth(), jasperPrint.getPageHeight());
        }
        pageFormat.setPaper(paper);

        Printable printable = (graphics, format, pageIndex) -> {
            JRGraphics2DExporter exporter;
            try {
                exporter = new JRGraphics2DExporter();
            } catch (JRException e) {
                throw new PrinterException(e.getMessage());
            }
            exporter.setExporterInput(new SimpleExporterInput(jasperPrint));
            SimpleGraphics2DExporterOutput output = new SimpleGraphics2DExporterOutput();
            output.setGraphics2D((Graphics2D) graphics);
            exporter.setExporterOutput(output);
            SimpleGraphics2DReportConfiguration configuration = new SimpleGraphics2DReportConfiguration();
            // pageIndex counts from 0 within the book, so with firstPage 2 and lastPage 4 the
            // book's pages 0, 1 and 2 draw report pages 2, 3 and 4.
            configuration.setPageIndex(firstPage + pageIndex);
            exporter.setConfiguration(configuration);
            try {
                exporter.exportReport();
            } catch (JRException e) {
                // Printable.print may only throw PrinterException, so report errors are rewrapped,
                // keeping only their message.
                throw new PrinterException(e.getMessage());
            }
            // Always reports the page as existing; the Book's page count is what stops printing
            // past lastPage.
            return Printable.PAGE_EXISTS;
        };
        Book book = new Book();
        book.append(printable, pageFormat, lastPage - firstPage + 1);
        job.setPageable(book);
        if (service == null) {
            // With no service the user picks a printer; cancelling the dialog returns false and
            // nothing is printed.
            if (!job.printDialog()) {
                return false;
            }
        } else {
            job.setPrintService(service);
        }
        job.print();
        return true;
    }
}
