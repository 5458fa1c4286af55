/*
 * Shows the saved history texts in a ListView built in code. The list is refilled from the
 * HistoryData table on every resume, so texts saved while the tab was away appear. Tapping any row
 * opens HistoryActivity, and the tapped text is not passed on.
 */
package app.num.QRBarCodeScanner.fragment;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import app.num.QRBarCodeScanner.DatabaseHelper;
import app.num.QRBarCodeScanner.HistoryActivity;

/**
 * The History tab: the saved texts, newest first, reloaded each time the tab resumes. A tap opens
 * HistoryActivity to share, delete or clear them.
 */
public class HistoryFragment extends Fragment {
    private ArrayAdapter<String> adapter;
    private DatabaseHelper dbHelper;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The helper and adapter live in fields because onResume reuses them, and the fragment
        // lifecycle runs onCreateView first.
        dbHelper = new DatabaseHelper(requireContext());
        adapter = new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_1);
        ListView list = new ListView(requireContext());
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                startActivity(new Intent(requireContext(), HistoryActivity.class));
            }
        });
        return list;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clearing first keeps repeated resumes from stacking duplicate rows. Descending id puts
        // the newest first, because a replaced row gets a new, higher id.
        adapter.clear();
        try (Cursor cursor = dbHelper.getReadableDatabase().rawQuery("SELECT Filename FROM HistoryData ORDER BY id DESC", null)) {
            while (cursor.moveToNext()) {
                adapter.add(cursor.getString(0));
            }
        }
    }
}
