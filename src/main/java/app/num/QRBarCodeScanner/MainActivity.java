/*
 * Hosts the main screen: a toolbar, a two-tab pager with Home and History fragments, and a
 * navigation drawer whose items start a barcode scan, open other screens, pick an image, or rate
 * or share the app. onCreate asks for permissions, opens a writable database that stays open until
 * onDestroy, and builds the pager and the drawer. A scan comes back through onActivityResult,
 * which records the text in ScanState and in the HistoryData table, hands it to Result_Screen and
 * finishes this activity; a picked image goes to Image_Result. Pressing back with the drawer
 * closed shows an exit dialog with a native ad.
 */
package app.num.QRBarCodeScanner;

import android.Manifest;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

import app.num.QRBarCodeScanner.Admob.AdLoader;
import app.num.QRBarCodeScanner.Admob.InterstitialAdManager;
import app.num.QRBarCodeScanner.fragment.HistoryFragment;
import app.num.QRBarCodeScanner.fragment.HomeFragment;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Tab titles, read by TabPagerAdapter.getPageTitle. setupPager fills them and must run before
     * the tabs ask for titles.
     */
    private final List<String> tabTitles = new ArrayList<>();
    /**
     * Collects each fragment that TabPagerAdapter.getItem creates.
     */
    private final List<Fragment> fragments = new ArrayList<>();
    /**
     * Text of the last scan handled in onActivityResult; it is also checked there for a
     * web-address prefix.
     */
    private String lastText;
    /**
     * Opened in onCreate and closed in onDestroy; onActivityResult writes scan history through it.
     */
    private SQLiteDatabase database;

    /**
     * Runtime permission requests exist only from API 23 (M), so on older versions this returns at
     * once. In both branches camera, contacts and storage permissions are requested together under
     * request code 0.
     */
    private void requestAppPermissions() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return;

        if (shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)) {
            requestPermissions(new String[]{
                    Manifest.permission.CAMERA,
                    Manifest.permission.READ_CONTACTS,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
            }, 0);
        } else {
            requestPermissions(new String[]{
                    Manifest.permission.CAMERA,
                    Manifest.permission.READ_CONTACTS,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
            }, 0);
        }
    }

    /**
     * Opens the store listing through the market scheme. If no app handles that scheme,
     * startActivity throws ActivityNotFoundException and the web listing is opened instead.
     */
    private void rateApp() {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
        }
    }

    /**
     * Call this once: each call appends two more titles, while getCount stays at 2.
     */
    private void setupPager(ViewPager viewPager) {
        tabTitles.add("Home");
        tabTitles.add("History");
        viewPager.setAdapter(new TabPagerAdapter(getSupportFragmentManager()));
    }

    /**
     * Every item, including the home item that does nothing, ends by closing the drawer and
     * returning true, so the item is shown as selected.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.home) {
        } else if (id == R.id.scan) {
            // Sets up a zxing scan for all code formats, using CaptureActivityAnyOrientation with
            // the orientation locked, a beep and a saved barcode image. The result arrives in
            // onActivityResult.
            IntentIntegrator integrator = new IntentIntegrator(this);
            integrator.setPrompt("Powered by Sample Studio");
            integrator.setBeepEnabled(true);
            integrator.setDesiredBarcodeFormats(IntentIntegrator.ALL_CODE_TYPES);
            integrator.setCaptureActivity(CaptureActivityAnyOrientation.class);
            integrator.setOrientationLocked(true);
            integrator.setBarcodeImageEnabled(true);
            integrator.initiateScan();

            // showInterstitialAlternating gets the same integrator after initiateScan has already
            // started the scan.
            InterstitialAdManager adManager=new InterstitialAdManager(MainActivity.this);
            adManager.showInterstitialAlternating(integrator);
        } else if (id == R.id.nav_generate) {
            Intent intent = new Intent(getApplicationContext(), Generate_class.class);

            InterstitialAdManager adManager=new InterstitialAdManager(MainActivity.this);
            adManager.launchAfterAd(intent,false);
        } else if (id == R.id.nav_scan_img) {
            Intent intent = new Intent();
            intent.setType("image/*");
            intent.setAction(Intent.ACTION_GET_CONTENT);
            // Request code 100 marks the image pick so that onActivityResult can tell it apart
            // from a scan.
            startActivityForResult(Intent.createChooser(intent, "Select Picture"), 100);
        } else if (id == R.id.nav_setting) {
            Intent intent = new Intent(getApplicationContext(), Preference_c.class);
            InterstitialAdManager adManager=new InterstitialAdManager(MainActivity.this);
            adManager.launchAfterAd(intent,false);
        } else if (id == R.id.nav_rate_us) {
            rateApp();
        } else if (id == R.id.nav_more) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google" + ".com/store/apps/developer?id=Bright+Apps+Lab")));
        } else if (id == R.id.nav_share) {
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google" + ".com/store/apps/details?id=app.num.QRBarCodeScanner&hl=en");
            // If no handler is found, the exception is ignored and the drawer still closes below.
            try {
                startActivity(Intent.createChooser(sendIntent, "Select an action"));
            } catch (ActivityNotFoundException ignored) {
            }
        }
        ((DrawerLayout) findViewById(R.id.drawer_layout)).closeDrawer(GravityCompat.START);
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // parseActivityResult returns null for request codes that are not the scanner's, such as
        // the image pick with code 100.
        IntentResult parseActivityResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);
        if (parseActivityResult == null) {
            super.onActivityResult(requestCode, resultCode, intent);
        } else if (parseActivityResult.getContents() != null) {
            ScanState.scannedFiles.add(parseActivityResult.getContents());
            // the scanned text is bound as an argument so quotes in it cannot break the statement
            database.execSQL("INSERT OR REPLACE INTO 'HistoryData'(Filename) VALUES (?)", new Object[]{parseActivityResult.getContents()});
            Log.d("Fdfgf", ScanState.scannedFiles.toString());
            // The extension is the text after the last '.'. If there is none, lastIndexOf returns
            // -1 and substring(0) keeps the whole text.
            ScanState.extension = parseActivityResult.getContents().substring(parseActivityResult.getContents().lastIndexOf('.') + 1);
            // The text travels under the extra key "abc", which Result_Screen reads in onCreate.
            Intent intent2 = new Intent(getApplicationContext(), Result_Screen.class);
            Bundle bundle = new Bundle();
            lastText = parseActivityResult.getContents();
            bundle.putString("abc", lastText);
            intent2.putExtras(bundle);
            setResult(RESULT_OK, intent2);
            startActivity(intent2);
            finish();
            Log.d("extension", ScanState.extension);
        } else if (parseActivityResult != null && lastText != null && (lastText.startsWith("http") || lastText.startsWith("www.") || lastText.startsWith("https"))) {
            Intent intent3 = new Intent(getApplicationContext(), Result_Screen.class);
            Bundle bundle2 = new Bundle();
            lastText = parseActivityResult.getContents();
            bundle2.putString("abc", lastText);
            intent3.putExtras(bundle2);
            setResult(RESULT_OK, intent3);
            startActivity(intent3);
        }
        // Runs only for request code 100 with RESULT_OK and a non-null intent. The chosen image
        // URI is passed on as the intent data.
        if (requestCode == 100 && resultCode == RESULT_OK && intent != null) {
            Uri data = intent.getData();
            Intent imageIntent = new Intent(getApplicationContext(), Image_Result.class);
            imageIntent.setData(data);
            startActivity(imageIntent);
        }
    }

    @Override
    public void onBackPressed() {
        // A back press first closes an open drawer. Otherwise the exit dialog appears, with a
        // native ad loaded into its native_container frame.
        final DrawerLayout drawerLayout = findViewById(R.id.drawer_layout);
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            final Dialog dialog = new Dialog(this, R.style.transparent_dialog);
            dialog.setContentView(R.layout.layout_exit_dialog);
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(true);
            // Clears the default window background so that only the layout is drawn.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            AdLoader adLoader=new AdLoader(MainActivity.this);
            FrameLayout frameLayout = dialog.findViewById(R.id.native_container);
            adLoader.loadNativeAd(frameLayout);
            // Rate opens the store listing over https directly, with no market-scheme attempt as
            // in rateApp.
            dialog.findViewById(R.id.txt_rate).setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    startActivity((new Intent(Intent.ACTION_VIEW)).setData(Uri.parse("https://play.google" + ".com/store/apps/details?id=" + getPackageName())));
                    dialog.dismiss();
                }
            });
            // Later passes Thankyou_Activity, which closes the app after a countdown, to the ad
            // manager's launchAfterAd.
            dialog.findViewById(R.id.txt_later).setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    InterstitialAdManager adManager=new InterstitialAdManager(MainActivity.this);
                    adManager.launchAfterAd(new Intent(MainActivity.this, Thankyou_Activity.class),false);
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar is non-null here only because setSupportActionBar ran just before.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        requestAppPermissions();
        database = new DatabaseHelper(this).getWritableDatabase();
        ViewPager viewPager = findViewById(R.id.viewpagertab);
        // setupPager must fill tabTitles before setupWithViewPager below reads the page titles.
        setupPager(viewPager);
        // With two pages and a limit of 2, both fragments stay created while the user swipes.
        viewPager.setOffscreenPageLimit(2);
        ((TabLayout) findViewById(R.id.tabs)).setupWithViewPager(viewPager);
        DrawerLayout drawerLayout = findViewById(R.id.drawer_layout);
        // The toggle links the toolbar's drawer icon to the drawer, and syncState sets the icon to
        // match the drawer's current state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        //noinspection deprecation
        drawerLayout.setDrawerListener(toggle);
        toggle.syncState();
        ((NavigationView) findViewById(R.id.nav_bar)).setNavigationItemSelectedListener(this);
    }

    @Override
    protected void onDestroy() {
        database.close();
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    /**
     * Settings returns true at once. Privacy and more start their view intent and then fall
     * through to super, and any other id goes straight to super.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_settings) {
            Intent intent = new Intent(getApplicationContext(), Preference_c.class);
            InterstitialAdManager adManager=new InterstitialAdManager(MainActivity.this);
            adManager.launchAfterAd(intent,false);
            return true;
        } else if (id == R.id.action_privecy) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://samplestudio.example/2017/04/privacy-policy" + ".html")));
        }

        if (id == R.id.action_more) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google" + ".com/store/apps/developer?id=Bright+Apps+Lab")));
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Position 1 is the History tab and every other position is Home. getCount fixes the pager at
     * two pages, matching the two titles from setupPager.
     */
    private class TabPagerAdapter extends androidx.fragment.app.FragmentPagerAdapter {
        TabPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles.get(position);
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls getItem only when the FragmentManager holds no fragment
            // for that position, so entries are added when fragments are first made or made again.
            Fragment fragment = position == 1 ? new HistoryFragment() : new HomeFragment();
            fragments.add(fragment);
            return fragment;
        }
    }
}
