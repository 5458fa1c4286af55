/*
 * Checks under Robolectric that AppListAdapter fills a row with each app's label and icon taken
 * from the package manager, and that it refills a row it is handed instead of building a new one.
 */
package app.num.QRBarCodeScanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class AppListAdapterTest {

    @Test
    public void eachRowShowsItsAppsLabelAndIconInARecycledRow() {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo other = new PackageInfo();
        other.packageName = "org.example.notes";
        other.applicationInfo = new ApplicationInfo();
        other.applicationInfo.packageName = other.packageName;
        other.applicationInfo.nonLocalizedLabel = "Notes";
        // Installing the package in the shadow package manager lets the adapter resolve the second
        // app's label. The first entry is the running app itself, labelled QR Code Scanner.
        shadowOf(app.getPackageManager()).installPackage(other);

        AppListAdapter adapter = new AppListAdapter(app, Arrays.asList(app.getApplicationInfo(), other.applicationInfo));
        FrameLayout parent = new FrameLayout(app);
        View row = adapter.getView(0, null, parent);
        assertEquals("QR Code Scanner", ((TextView) row.findViewById(R.id.app_name)).getText().toString());
        assertNotNull(((ImageView) row.findViewById(R.id.app_icon)).getDrawable());

        // Passing the first row back as convertView must return that same view, relabelled for the
        // second app.
        assertSame(row, adapter.getView(1, row, parent));
        assertEquals("Notes", ((TextView) row.findViewById(R.id.app_name)).getText().toString());
    }
}
