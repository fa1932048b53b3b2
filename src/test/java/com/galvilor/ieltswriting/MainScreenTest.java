/*
 * Checks the main screen's start-up. It registers the device, stores the returned ad interval and
 * awfd in MyPref, and copies the bundled AppDB.db to the app's database path. It then fills the
 * category grid from the server when awfd is "0", or from that database when awfd is "1". Failure
 * cases cover no network, a refused registration and a failing endpoint, and each leaves the grid
 * without an adapter. The last test checks the double-back exit.
 */
package com.galvilor.ieltswriting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;

import com.galvilor.ieltswriting.activity.Act_Main;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

public class MainScreenTest extends AppHarness {

    /**
     * The four categories in order; they are the same whether read from the server or the bundled
     * database.
     */
    private static final List<String> CATEGORIES = Arrays.asList("Academic Task 1: Charts",
            "Academic Task 1: Processes and Maps", "General Task 1: Letters", "Task 2: Essays");

    @Test
    public void firstLaunchRegistersAndShowsTheServersCategories() throws Exception {
        serve("4", "0");
        Act_Main main = listed(launchMain());

        assertEquals(CATEGORIES, rows(main, R.id.txt_category));
        // Registration comes before the category request, and awfd 0 sends the list request to the
        // server.
        assertEquals(Arrays.asList("registerdevice", "category"), server.requests());
        SharedPreferences prefs = app.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        // The registration answer's strings are saved as given, so serve("4", "0") stores "4" and
        // "0".
        assertEquals("4", prefs.getString("ad_interval", ""));
        assertEquals("0", prefs.getString("awfd", ""));
        // The bundled database was copied to where the app reads it.
        SQLiteDatabase copy = SQLiteDatabase.openDatabase(app.getDatabasePath("AppDB.db").getPath(), null,
                SQLiteDatabase.OPEN_READONLY);
        // Four rows, one for each category listed.
        assertEquals(4, copy.rawQuery("SELECT * FROM categories", null).getCount());
        copy.close();
    }

    @Test
    public void withAwfdOneTheCategoriesComeFromTheBundledDatabase() throws Exception {
        serve("4", "1");
        Act_Main main = listed(launchMain());

        assertEquals(CATEGORIES, rows(main, R.id.txt_category));
        // With awfd 1 the category list needs no server request.
        assertEquals(Arrays.asList("registerdevice"), server.requests());
    }

    @Test
    public void withoutAConnectionAToastSaysSoAndTheGridStaysEmpty() throws Exception {
        serve("4", "0");
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the screen shows the toast and sends no request at all, not even
        // registration.
        shadowOf(cm).setActiveNetworkInfo(null);
        Act_Main main = launchMain();

        assertEquals(app.getString(R.string.Check_internetConnection), ShadowToast.getTextOfLatestToast());
        assertNull(list(main).getAdapter());
        assertTrue(server.requests().isEmpty());
    }

    @Test
    public void aRefusedRegistrationLeavesTheGridAndTheSettingsAsTheyWere() throws Exception {
        serve("4", "0");
        // The test expects an empty device id to be refused: only that request is made, the grid
        // gets no adapter, and awfd is never saved.
        deviceId("");
        Act_Main main = launchMain();
        idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());

        assertEquals(Arrays.asList("registerdevice"), server.requests());
        assertNull(list(main).getAdapter());
        assertFalse(app.getSharedPreferences("MyPref", Context.MODE_PRIVATE).contains("awfd"));
    }

    @Test
    public void aServerErrorHidesTheDialogAndLeavesTheGridEmpty() throws Exception {
        serve("4", "0");
        // First launch: the category request fails after registration succeeded.
        server.fail("category");
        Act_Main main = launchMain();
        idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(Arrays.asList("registerdevice", "category"), server.requests());
        assertNull(list(main).getAdapter());

        // The second launch makes registration itself fail. The shared log grows by just that
        // request, so no category request follows the failed registration.
        server.fail("registerdevice");
        main = launchMain();
        idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(Arrays.asList("registerdevice", "category", "registerdevice"), server.requests());
        assertNull(list(main).getAdapter());
    }

    @Test
    public void backTwiceWithinTwoSecondsLeavesTheApp() throws Exception {
        serve("4", "1");
        Act_Main main = listed(launchMain());

        // The first back press only warns with a toast; the second comes at once, inside the
        // window the test name gives.
        main.onBackPressed();
        assertEquals(app.getString(R.string.Press_again_to_exit), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}
