package app.num.QRBarCodeScanner;

import java.util.ArrayList;
import java.util.List;

/**
 * The texts scanned in this process and the extension of the last one, set by MainActivity.
 */
public class ScanState {
    /**
     * Static and in memory only: it is lost when the process ends, unlike the HistoryData table.
     */
    public static List<String> scannedFiles = new ArrayList<>();
    public static String extension;
}
