package app.num.QRBarCodeScanner;

import com.journeyapps.barcodescanner.CaptureActivity;

/**
 * The scanner screen; the manifest lets it follow the device's orientation.
 */
public class CaptureActivityAnyOrientation extends CaptureActivity {
}
