/*
 * Seeds the history database before each test. It then checks the History tab's order and what a
 * tap opens, and HistoryActivity's share, delete, clear and back actions. Dialogs are confirmed
 * through their positive button.
 */
package app.num.QRBarCodeScanner;

import static app.num.QRBarCodeScanner.MainActivityTest.history;
import static app.num.QRBarCodeScanner.MainActivityTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

import app.num.QRBarCodeScanner.fragment.HistoryFragment;

@RunWith(RobolectricTestRunner.class)
public class HistoryTest {

    @Before
    public void saveThreeScans() {
        try (SQLiteDatabase db = new DatabaseHelper(RuntimeEnvironment.getApplication()).getWritableDatabase()) {
            // first is inserted twice. INSERT OR REPLACE on the unique Filename drops its old row
            // and adds one with a higher id. The table ends up with three rows, read by id
            // descending as first, third, second.
            for (String text : new String[]{"first", "second", "third", "first"}) {
                db.execSQL("INSERT OR REPLACE INTO 'HistoryData'(Filename) VALUES (?)", new Object[]{text});
            }
        }
    }

    @Test
    public void historyTabListsNewestFirstAndATapOpensHistoryActivity() {
        MainActivity main = MainActivityTest.main();
        // The second fragment in the manager is taken as the History tab; its view is the ListView
        // itself.
        HistoryFragment tab = (HistoryFragment) main.getSupportFragmentManager().getFragments().get(1);
        ListView list = (ListView) tab.getView();
        assertEquals(3, list.getCount());
        assertEquals("first", list.getItemAtPosition(0));
        assertEquals("third", list.getItemAtPosition(1));
        // Any row opens HistoryActivity; position 1 is simply one row.
        list.performItemClick(null, 1, 1);
        assertEquals(HistoryActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void shareDeleteAndClearAct() {
        HistoryActivity activity = Robolectric.setupActivity(HistoryActivity.class);
        idle();
        RecyclerView rows = activity.findViewById(R.id.recyclerview);
        // Row 1 holds third, so sharing it puts third in the started intent's EXTRA_TEXT.
        rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.imgShare).performClick();
        assertEquals("third", shadowOf(activity).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT));

        // Deleting row 0, which is first, and confirming leaves third and second in the table and
        // two rows in the adapter.
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.imgDel).performClick();
        ok();
        assertEquals(List.of("third", "second"), history());
        assertEquals(2, rows.getAdapter().getItemCount());

        // Clearing after confirmation empties both the table and the adapter.
        activity.findViewById(R.id.menu_history_clear_text).performClick();
        ok();
        assertTrue(history().isEmpty());
        assertEquals(0, rows.getAdapter().getItemCount());

        activity.findViewById(R.id.ic_back).performClick();
        assertTrue(activity.isFinishing());
    }

    /**
     * Presses OK on the latest alert dialog, then idles so any work it posted runs before the next
     * assertion.
     */
    private static void ok() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }
}
