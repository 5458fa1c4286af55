/*
 * Displays one scanned text, passed in under the extra "abc", with a banner ad and three actions:
 * copy it to the clipboard, open it in a browser when it starts with a web prefix, or send it by
 * SMS. The drawer menu matches the main screen's and lets the user scan again, pick an image, open
 * other screens or share the app along with its icon image. A new scan saves the text to history
 * and restarts this screen with it, and back always leads to MainActivity.
 */
package app.num.QRBarCodeScanner;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import app.num.QRBarCodeScanner.Admob.AdLoader;
import app.num.QRBarCodeScanner.Admob.InterstitialAdManager;

public class Result_Screen extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Shows the scanned text; the copy, browse and SMS actions take their text from this view.
     */
    private TextView resultText;
    /**
     * Stays null when reading the extra fails, and in that case the web button stays hidden.
     */
    private String scannedText;
    /**
     * Writes a PNG into the app-specific pictures folder, with a timestamped name so repeated
     * shares do not overwrite each other, and returns its FileProvider content URI. Returns null if
     * writing fails. PNG is lossless, so the quality value 90 has no effect.
     */
    private Uri saveBitmapToUri(Bitmap bitmap) {
        Uri uri = null;
        try {
            File file = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "share_image_" + System.currentTimeMillis() + ".png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
            }
            // The authority is the package name plus ".provider" and must match a FileProvider
            // declared for the app, or getUriForFile throws IllegalArgumentException.
            uri = FileProvider.getUriForFile(this, getPackageName() + ".provider", file);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return uri;
    }

    /**
     * Tries the store app through the market scheme and falls back to the web listing when nothing
     * handles that scheme.
     */
    private void rateApp() {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
        }
    }

    /**
     * Unlike MainActivity, items here start their screens directly with no ad step, and the drawer
     * that closes afterwards is data_found.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.home) {
        } else if (id == R.id.scan) {
            // Scans all formats with the orientation locked; the result is handled in
            // onActivityResult below.
            IntentIntegrator integrator = new IntentIntegrator(this);
            integrator.setPrompt("Scanning");
            integrator.setBeepEnabled(true);
            integrator.setDesiredBarcodeFormats(IntentIntegrator.ALL_CODE_TYPES);
            integrator.setCaptureActivity(CaptureActivityAnyOrientation.class);
            integrator.setOrientationLocked(true);
            integrator.setBarcodeImageEnabled(true);
            integrator.initiateScan();
        } else if (id == R.id.nav_generate) {
            startActivity(new Intent(getApplicationContext(), Generate_class.class));
        } else if (id == R.id.nav_scan_img) {
            Intent intent = new Intent();
            intent.setType("image/*");
            intent.setAction(Intent.ACTION_GET_CONTENT);
            startActivityForResult(Intent.createChooser(intent, "Select Picture"), 100);
        } else if (id == R.id.nav_setting) {
            startActivity(new Intent(getApplicationContext(), Preference_c.class));
        } else if (id == R.id.nav_rate_us) {
            rateApp();
        } else if (id == R.id.nav_more) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google" + ".com/store/apps/developer?id=Bright+Apps+Lab")));
        } else if (id == R.id.nav_share) {
            // Shares the app icon as a PNG together with a text link. The read-URI grant lets the
            // receiving app open the FileProvider URI.
            Uri bmpUri = saveBitmapToUri(BitmapFactory.decodeResource(getResources(), R.drawable.icon));
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.putExtra(Intent.EXTRA_STREAM, bmpUri);
            shareIntent.putExtra(Intent.EXTRA_TEXT, "Hey, I has Fount this Amazing Application For Scan Qr-Code and Barcode And Generate QR-Code:- https://play.google.com/store/apps/details?id=app.num.QRBarCodeScanner&hl=en");
            shareIntent.setType("image/png");
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(shareIntent);
        }
        ((DrawerLayout) findViewById(R.id.data_found)).closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Hands on the results of the drawer's scan and scan-image items as MainActivity does: a
     * scanned text is saved in HistoryData and shown here anew, a picked image opens Image_Result.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        IntentResult scan = IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);
        if (scan != null && scan.getContents() != null) {
            // The connection is opened for this one result, and try-with-resources closes it right
            // after the insert.
            try (SQLiteDatabase db = new DatabaseHelper(this).getWritableDatabase()) {
                db.execSQL("INSERT OR REPLACE INTO 'HistoryData'(Filename) VALUES (?)", new Object[]{scan.getContents()});
            }
            // Restarts this screen with the new text as "abc" and finishes the current instance,
            // so the old result is not left underneath.
            startActivity(new Intent(getApplicationContext(), Result_Screen.class).putExtra("abc", scan.getContents()));
            finish();
        } else if (requestCode == 100 && resultCode == RESULT_OK && intent != null) {
            startActivity(new Intent(getApplicationContext(), Image_Result.class).setData(intent.getData()));
        }
    }

    @Override
    public void onBackPressed() {
        // If MainActivity is already in the task, CLEAR_TOP removes the activities above it;
        // otherwise a new instance starts. finish then closes this screen too.
        startActivity(new Intent(getApplicationContext(), MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        finish();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.result_screen);

        // Loads the banner into the adaptive_banner view as soon as the layout is set.
        new AdLoader(this).loadBannerAd(findViewById(R.id.adaptive_banner));


        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        this.resultText = findViewById(R.id.result_image_text);
        final FrameLayout copyClipBoard = findViewById(R.id.copy_clip);
        final FrameLayout searchWeb = findViewById(R.id.search_web);
        final FrameLayout qrSupport = findViewById(R.id.support_qr);
        DrawerLayout drawerLayout = findViewById(R.id.data_found);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.setDrawerListener(toggle);
        toggle.syncState();
        ((NavigationView) findViewById(R.id.nav_bar)).setNavigationItemSelectedListener(this);
        searchWeb.setVisibility(View.GONE);
        // Any failure here, such as a NullPointerException from missing extras or a missing "abc"
        // value, shows an Error toast, leaves scannedText null and keeps the web button hidden.
        try {
            this.scannedText = getIntent().getExtras().getString("abc");
            this.resultText.setText(this.scannedText);
            if (this.scannedText.startsWith("http") || this.scannedText.startsWith("www.") || this.scannedText.startsWith("https")) {
                searchWeb.setVisibility(View.VISIBLE);
            }
        } catch (Exception unused) {
            Toast.makeText(Result_Screen.this, "Error", Toast.LENGTH_SHORT).show();
        }
        // Copies the text currently shown, under the clip label "scan result".
        copyClipBoard.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                ((ClipboardManager) Result_Screen.this.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("scan result", Result_Screen.this.resultText.getText().toString()));
                Toast.makeText(Result_Screen.this, "Copied", Toast.LENGTH_SHORT).show();
            }
        });
        searchWeb.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The prefix is checked again before the text is opened as a URI; a bare www. text
                // gets the http scheme.
                if (Result_Screen.this.scannedText.startsWith("http") || Result_Screen.this.scannedText.startsWith("www.") || Result_Screen.this.scannedText.startsWith("https")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse((Result_Screen.this.scannedText.startsWith("www.") ? "http://" : "") + Result_Screen.this.resultText.getText().toString()));
                    new InterstitialAdManager(Result_Screen.this).launchAfterAd(intent,false);
                }
            }
        });
        qrSupport.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // ACTION_SENDTO with an empty smsto: address offers only apps that handle that
                // scheme, with the text filled in as sms_body.
                Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
                intent.putExtra("sms_body", Result_Screen.this.resultText.getText());
                Result_Screen.this.startActivity(Intent.createChooser(intent, "Share"));
            }
        });
    }
}
