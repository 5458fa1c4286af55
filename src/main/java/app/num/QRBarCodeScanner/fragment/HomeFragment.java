package app.num.QRBarCodeScanner.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.google.android.material.navigation.NavigationView;

import app.num.QRBarCodeScanner.MainActivity;
import app.num.QRBarCodeScanner.R;

/**
 * The Home tab. Each button has the id of a drawer item and hands that item to MainActivity, so
 * the tab does just what the drawer does.
 */
public class HomeFragment extends Fragment implements View.OnClickListener {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        // These ids must also be items in the drawer menu, or findItem in onClick finds nothing.
        view.findViewById(R.id.scan).setOnClickListener(this);
        view.findViewById(R.id.nav_generate).setOnClickListener(this);
        view.findViewById(R.id.nav_scan_img).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        MainActivity activity = (MainActivity) requireActivity();
        NavigationView drawer = activity.findViewById(R.id.nav_bar);
        // The button's id doubles as the drawer item's id. The tab therefore runs exactly the
        // drawer's handling, with no code of its own.
        activity.onNavigationItemSelected(drawer.getMenu().findItem(v.getId()));
    }
}
