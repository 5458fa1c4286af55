/*
 * Shows entries for installed apps in a list, filling each row with the label and icon that the
 * PackageManager loads for its ApplicationInfo. The adapter keeps its own reference to the list it
 * is given and answers getItem and getCount from that reference, so a null list reads as zero
 * rows.
 */
package app.num.QRBarCodeScanner;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

class AppListAdapter extends ArrayAdapter<ApplicationInfo> {

    /**
     * The same list is passed to the super constructor, but the overrides below read this field
     * rather than ArrayAdapter's own storage.
     */
    private List<ApplicationInfo> apps = null;
    private final PackageManager packageManager;
    private final Context context;


    AppListAdapter(Context context, List<ApplicationInfo> apps) {
        super(context, R.layout.snippet_list_row, apps);
        this.context = context;
        this.apps = apps;
        packageManager = context.getPackageManager();
    }


    @Override
    public ApplicationInfo getItem(int position) {
        if (apps != null) {
            return apps.get(position);
        }
        return null;
    }


    @Override
    public int getCount() {
        if (apps != null) {
            return apps.size();
        }
        return 0;
    }


    @Override
    public long getItemId(int position) {
        // The position also serves as the id.
        return position;
    }


    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;

        // A recycled row is reused as is. A new row is inflated with no parent, so the layout
        // params of the row's root are not applied.
        if (row == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            row = inflater.inflate(R.layout.snippet_list_row, null);
        }

        ApplicationInfo data = apps.get(position);
        if (data != null) {

            TextView appName = row.findViewById(R.id.app_name);
            ImageView iconview = row.findViewById(R.id.app_icon);

            // loadLabel and loadIcon query the PackageManager each time a row is bound, on the
            // calling thread.
            appName.setText(data.loadLabel(packageManager));
            iconview.setImageDrawable(data.loadIcon(packageManager));
        }

        return row;
    }
}
