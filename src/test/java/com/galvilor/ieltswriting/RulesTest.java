/*
 * Checks three rules directly, with no screen launched and no server started: newline-to-<br>
 * conversion, Const's tap counter against the stored ad interval, and
 * DatabaseHelper.createDataBase replacing the app database from a file path.
 */
package com.galvilor.ieltswriting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;

import com.galvilor.ieltswriting.api.entity.CategoryRecordModel;
import com.galvilor.ieltswriting.application.IELTSWritingApplication;
import com.galvilor.ieltswriting.database.DatabaseHelper;
import com.galvilor.ieltswriting.utilities.Const;

import org.junit.Test;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class RulesTest extends AppHarness {

    @Test
    public void lineBreaksBecomeBreakTagsAndNullBecomesEmpty() {
        assertEquals("a<br>b", IELTSWritingApplication.replaceNewlinesWithBreaks("a\nb"));
        // CRLF counts as one break, not two, and null yields an empty string rather than failing.
        assertEquals("a<br>b<br>c", IELTSWritingApplication.replaceNewlinesWithBreaks("a\r\nb\nc"));
        assertEquals("", IELTSWritingApplication.replaceNewlinesWithBreaks(null));
    }

    @Test
    public void anAdIsDueEachTimeTheTapsReachTheStoredInterval() {
        SharedPreferences prefs = app.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        prefs.edit().putString("ad_interval", "2").apply();
        // Runs the counter until an ad is due, which zeroes the count, so the checks below start a
        // fresh interval.
        while (!Const.shouldShowAd) {
            Const.updateShouldShowAd(app);
        }
        Const.shouldShowAd = false;
        // Interval 2: the first tap stays silent and the second marks an ad.
        Const.updateShouldShowAd(app);
        assertFalse(Const.shouldShowAd);
        Const.updateShouldShowAd(app);
        assertTrue(Const.shouldShowAd);

        // The server sent no interval: the default of three taps applies.
        prefs.edit().putString("ad_interval", "null").apply();
        Const.shouldShowAd = false;
        Const.updateShouldShowAd(app);
        Const.updateShouldShowAd(app);
        assertFalse(Const.shouldShowAd);
        Const.updateShouldShowAd(app);
        assertTrue(Const.shouldShowAd);
    }

    @Test
    public void createDataBaseFromAPathReplacesTheExistingDatabaseOrReportsAMissingSource() throws Exception {
        DatabaseHelper helper = new DatabaseHelper(app);
        // Mode 0 with an empty path sets up the bundled database; the four categories read later
        // come from this call.
        helper.createDataBase(0, "");
        helper.close();
        File other = new File(app.getCacheDir(), "other.db");
        // Builds a one-row categories table at another path, ready to be copied in.
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(other, null);
        db.execSQL("CREATE TABLE categories (id INTEGER PRIMARY KEY, name TEXT)");
        db.execSQL("INSERT INTO categories (id, name) VALUES (?, ?)", new Object[]{7, "Replaced"});
        db.close();

        // A missing source leaves the database as it was, and the caller is told.
        helper = new DatabaseHelper(app);
        try {
            // Mode 1 copies from the given path. A missing file must throw IOException and leave
            // the four-category database untouched.
            helper.createDataBase(1, new File(app.getCacheDir(), "missing.db").getPath());
            fail("a missing source was taken as copied");
        } catch (IOException expected) {
        }
        assertEquals(4, helper.getCategoryFromDB().size());
        helper.close();

        helper = new DatabaseHelper(app);
        // A good path replaces the whole database, so only the single Replaced row remains.
        helper.createDataBase(1, other.getPath());
        List<CategoryRecordModel> categories = helper.getCategoryFromDB();
        assertEquals(1, categories.size());
        assertEquals("Replaced", categories.get(0).getName());
    }
}
