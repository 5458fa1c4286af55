/*
 * Keys for the first, second and third email, phone and phone type; the same index lines up across
 * the three arrays.
 */
package app.num.QRBarCodeScanner;

public final class ContactFieldNames {
    public static final String[] EMAIL_KEYS = {
            "email", "secondary_email", "tertiary_email"
    };
    public static final String[] PHONE_KEYS = {
            "phone", "secondary_phone", "tertiary_phone"
    };
    public static final String[] PHONE_TYPE_KEYS = {
            "phone_type", "secondary_phone_type", "tertiary_phone_type"
    };
}
