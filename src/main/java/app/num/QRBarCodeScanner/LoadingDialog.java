/*
 * Shows a progress dialog that cannot be cancelled, styled with CustomProgressDialog, whose custom
 * layout displays the message given to the constructor. The constructor only stores the message.
 * The layout, the text and the full-width window are applied in onCreate, which runs when the
 * dialog is first shown.
 */
package app.num.QRBarCodeScanner;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import java.util.Objects;

public class LoadingDialog extends ProgressDialog {

    private String message;


    public LoadingDialog(Context context, String mMessage) {

        super(context, R.style.CustomProgressDialog);
        message = mMessage;

    }

    private void configureWindow(Context context) {
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        setContentView(R.layout.custom_progress);
        TextView textTitle = findViewById(R.id.tv_title);
        textTitle.setText(message);
        Window window = getWindow();
        // If there is no window, this throws NullPointerException at once, before the attributes
        // are read.
        Objects.requireNonNull(window);
        WindowManager.LayoutParams wlp = window.getAttributes();

        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(wlp);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        configureWindow(getContext());
    }

    @Override
    public void show() {
        super.show();

    }

}
