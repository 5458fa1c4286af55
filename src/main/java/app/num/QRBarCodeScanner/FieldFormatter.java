package app.num.QRBarCodeScanner;

/**
 * Formats one contact value for ContactWriter; index is the value's place in its list.
 */
interface FieldFormatter {
    /**
     * index counts skipped entries too: in ContactWriterTest, 777 gets #4.
     */
    CharSequence format(CharSequence value, int index);
}
