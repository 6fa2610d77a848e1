/*
 * Resolves a stored printer setting to a PrintService, and lists the names of services that can
 * print Printable content.
 */
package vn.melvivia.pos.util;

import javax.print.DocFlavor;
import javax.print.PrintService;
import javax.print.PrintServiceLookup;

public class ReportUtils {

    private ReportUtils() {
    }

    public static PrintService getPrintService(String printer) {
        // Both null and "(Default)" give the default service, which is null when none is
        // installed. "(Show dialog)" alone returns null deliberately.
        if (printer == null) {
            return PrintServiceLookup.lookupDefaultPrintService();
        } else if ("(Show dialog)".equals(printer)) {
            return null;
        } else if ("(Default)".equals(printer)) {
            return PrintServiceLookup.lookupDefaultPrintService();
        } else {
            // The name must match exactly and is case-sensitive; services are limited to those
            // accepting Printable documents.
            PrintService[] pServices = PrintServiceLookup.lookupPrintServices(DocFlavor.SERVICE_FORMATTED.PRINTABLE, null);
            for (PrintService pService : pServices) {
                if (printer.equals(pService.getName())) {
                    return pService;
                }
            }
            // Not found: fall back to the default print service.
            return PrintServiceLookup.lookupDefaultPrintService();
        }
    }

    public static String[] getPrintNames() {
        PrintService[] pServices = PrintServiceLookup.lookupPrintServices(DocFlavor.SERVICE_FORMATTED.PRINTABLE, null);
        String[] pNames = new String[pServices.length];
        for (int i = 0; i < pServices.length; i++) {
            pNames[i] = pServices[i].getName();
        }
        return pNames;
    }
}
