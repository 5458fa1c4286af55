/*
 * Lists saved history strings from the HistoryData table, highest id first, showing the second
 * column of each row. The history list is filled once in setupViews and handed to the adapter as
 * its items, so both names refer to one list. Deleting a row or clearing all therefore changes the
 * database and that list, then notifies the adapter. Each row can share its text or, after
 * confirmation, delete it, and a clear-all control empties the table after confirmation. onCreate
 * sets the layout before setupViews, which looks up views from it.
 */
package app.num.QRBarCodeScanner;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.num.QRBarCodeScanner.Admob.AdIds;
import app.num.QRBarCodeScanner.Admob.AdLoader;

import com.google.android.gms.ads.AdRequest;

import java.util.ArrayList;
import java.util.List;

public class HistoryActivity extends AppCompatActivity {
    /**
     * Created in setupViews before loadHistory reads through it; the adapter's delete handler
     * reuses it.
     */
    private DatabaseHelper dbHelper;
    /**
     * The same list object is passed to the adapter, so clearing or removing from it changes what
     * the adapter shows.
     */
    private ArrayList<String> history;
    private HistoryAdapter adapter;

    /**
     * An inner class, so its handlers can reach dbHelper, adapter and startActivity of the
     * enclosing activity.
     */
    public class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.HistoryViewHolder> {
        HistoryAdapter(List<String> data) {
            items = data;
        }

        @Override
        public HistoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new HistoryViewHolder(LayoutInflater
                    .from(parent.getContext())
                    .inflate(R.layout.history_list_row, parent, false));
        }

        @Override
        public void onBindViewHolder(HistoryViewHolder holder, @SuppressLint("RecyclerView") final int position) {
            holder.nameText.setText(items.get(position));

            holder.nameText.setText(items.get(position));
            // The handler captures the position at bind time. After a removal,
            // notifyDataSetChanged rebinds every row, so the captured positions match the list
            // again.
            holder.deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.e("idpos",""+position);
                    android.app.AlertDialog.Builder alertDialogBuilder = new android.app.AlertDialog.Builder(HistoryActivity.this);
                    alertDialogBuilder.setTitle("Are you sure to delete?");
                    alertDialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @SuppressLint("WrongConstant")
                        public void onClick(DialogInterface arg0, int arg1) {
                            final SQLiteDatabase db = dbHelper.getWritableDatabase();
                            try {
                                // Deletes the row of the text that this row shows, then removes
                                // that list entry and redraws every row.
                                db.delete("HistoryData", "Filename=?", new String[]{items.get(position)});
                                // delete removes every row whose Filename equals this text, so
                                // duplicates all leave the table while only this entry leaves the
                                // list until the next load.
                                items.remove(position);
                                adapter.notifyDataSetChanged();
                            } catch (SQLException e) {
                                Log.w("HistoryActivity", e);
                            } finally {
                                // Closes the database taken from dbHelper whether or not the
                                // delete succeeded.
                                closeQuietly(db);
                            }
                        }
                    });
                    alertDialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    });
                    alertDialogBuilder.show();
                }
            });
            holder.shareButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent s = new Intent(Intent.ACTION_SEND);
                    s.putExtra(Intent.EXTRA_TEXT, items.get(position));
                    s.setType("text/*");
                    startActivity(s);
                    int c = 0;
                    while (c <= items.size()) {
                        c++;
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        /**
         * Stays null until the constructor assigns the list passed in.
         */
        private List<String> items = null;

        /**
         * Caches the row's text view and its two action icons, so binding does not look them up
         * again.
         */
        class HistoryViewHolder extends RecyclerView.ViewHolder {
            final TextView nameText;
            final ImageView shareButton;
            final ImageView deleteButton;

            HistoryViewHolder(View itemView) {
                super(itemView);
                nameText = itemView.findViewById(R.id.txt_name);
                shareButton = itemView.findViewById(R.id.imgShare);
                deleteButton = itemView.findViewById(R.id.imgDel);
            }
        }
    }

    /**
     * Tolerates null because in the clear-all handler db is still null if getWritableDatabase
     * throws.
     */
    private static void closeQuietly(SQLiteDatabase db) {
        if (db != null) {
            db.close();

        }
    }

    private void setupViews() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        TextView isEmpty = findViewById(R.id.text);
        setSupportActionBar(toolbar);
        if (history == null) {
            isEmpty.setVisibility(View.VISIBLE);
        }
        isEmpty.setVisibility(View.INVISIBLE);
        AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
        adRequestBuilder.addTestDevice(AdIds.testDeviceId);
        // the built request is not used here
        adRequestBuilder.build();

        // Must come before loadHistory, which reads through dbHelper.
        dbHelper = new DatabaseHelper(this);
        // A fresh empty list on each call, which loadHistory then fills.
        history = new ArrayList<>();


        RecyclerView recyclerViewData =  findViewById(R.id.recyclerview);
        RelativeLayout back = findViewById(R.id.ic_back);
        RelativeLayout clearAll = findViewById(R.id.menu_history_clear_text);
        recyclerViewData.setLayoutManager(new LinearLayoutManager(this));
        recyclerViewData.setItemAnimator(new DefaultItemAnimator());
        loadHistory();
        // After loading, the empty-state text is visible only when the table had no rows.
        isEmpty.setVisibility(history.isEmpty() ? View.VISIBLE : View.INVISIBLE);
        // Built after loading, so its first count is the number of rows read; it is attached to
        // the RecyclerView at the end of this method.
        adapter = new HistoryAdapter(history);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        clearAll.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                final android.app.AlertDialog.Builder alertDialogBuilder = new android.app.AlertDialog.Builder(HistoryActivity.this);
                alertDialogBuilder.setTitle("Are you sure to delete all history?");
                alertDialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @SuppressLint("WrongConstant")
                    public void onClick(DialogInterface arg0, int arg1) {
                        SQLiteDatabase db = null;
                        try {
                            // Opens a separate DatabaseHelper rather than dbHelper; a null where
                            // clause deletes every row in HistoryData.
                            db = new DatabaseHelper(HistoryActivity.this).getWritableDatabase();
                            db.delete("HistoryData", null, null);
                            // Clearing history also empties the adapter's items, since both are
                            // the same list.
                            history.clear();
                            adapter.notifyDataSetChanged();
                        } catch (SQLException e) {
                            Log.w("HistoryActivity", e);
                        } finally {
                            closeQuietly(db);
                        }

                    }
                });
                alertDialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
                alertDialogBuilder.show();
            }
        });
        recyclerViewData.setAdapter(adapter);
    }

    /**
     * Appends column index 1 of every row, highest id first; on an empty table moveToFirst is
     * false and nothing is added. Only the cursor is closed here.
     */
    private void loadHistory() {
        final SQLiteDatabase db = dbHelper.getReadableDatabase();
        Log.d("historydata", "SELECT  * FROM HistoryData order by id DESC");
        final Cursor cursor = db.rawQuery("SELECT  * FROM HistoryData order by id DESC", null);
        if (cursor.moveToFirst()) {
            do {
                history.add(cursor.getString(1));
            } while (cursor.moveToNext());
        }
        cursor.close();
    }

    /**
     * Sets the layout, starts the banner ad, then builds the list through setupViews.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.history_list);
        AdLoader loader = new AdLoader(this);
        ViewGroup view = findViewById(R.id.adaptive_banner);
        loader.loadBannerAd(view);
        setupViews();
    }
}
