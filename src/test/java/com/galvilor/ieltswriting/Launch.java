package com.galvilor.ieltswriting;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galvilor.ieltswriting.activity.Act_Main;

import contentserver.ContentServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as its launcher does, on Robolectric, against the content server stand-in, and
 * prints what the main screen shows. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    @Test
    public void start() throws Exception {
        ContentServer server = new ContentServer("3", "0");
        try {
            Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                    Settings.Secure.ANDROID_ID, "launch-device");
            Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
            Act_Main main = Robolectric.buildActivity(Act_Main.class, launcher).setup().get();
            RecyclerView grid = main.findViewById(R.id.recyclerView_list);
            for (int i = 0; i < 500 && grid.getAdapter() == null; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            shadowOf(Looper.getMainLooper()).idle();
            System.out.println("Title: " + ((TextView) main.findViewById(R.id.lb_screenTitle)).getText());
            for (int i = 0; i < grid.getChildCount(); i++) {
                View tile = grid.getChildAt(i);
                System.out.println("Category: " + ((TextView) tile.findViewById(R.id.txt_category)).getText());
            }
        } finally {
            server.stop();
        }
    }
}
