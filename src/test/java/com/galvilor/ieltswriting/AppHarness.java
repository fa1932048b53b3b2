/*
 * Base of the Robolectric tests. Before each test it takes the application and sets the ANDROID_ID
 * secure setting to "test-device"; after each test it stops any ContentServer that serve()
 * started. Helpers launch Act_Main as the launcher does and pump the main looper until a screen's
 * list has an adapter. Others read text from screens and list rows, tap row views, and build the
 * next activity from the intent the previous one started. A test calls serve() before launching,
 * because the tests expect requests right after launch.
 */
package com.galvilor.ieltswriting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galvilor.ieltswriting.activity.Act_Main;

import contentserver.ContentServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/* Runs the app as it joins itself: the content server stand-in on Const.ROOT_URL, a device id. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppHarness {

    protected Application app;
    protected ContentServer server;

    @Before
    public void giveTheDeviceAnId() {
        app = RuntimeEnvironment.getApplication();
        deviceId("test-device");
    }

    @After
    public void stopServer() {
        if (server != null) {
            server.stop();
        }
    }

    /**
     * Sets ANDROID_ID in the secure settings; MainScreenTest passes an empty id to have
     * registration refused.
     */
    protected void deviceId(String id) {
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, id);
    }

    /**
     * Starts a ContentServer whose registration answer carries these two strings; stopServer shuts
     * it down after the test.
     */
    protected void serve(String adInterval, String awfd) throws IOException {
        server = new ContentServer(adInterval, awfd);
    }

    protected static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // Polls up to 1000 times, 10 ms apart (about ten seconds), running pending main-looper
        // tasks each pass so that posted callbacks can run.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Fails the test if the condition never held; the final idle runs whatever the last
        // callback posted.
        assertTrue("the screen did not get its answer", done.getAsBoolean());
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static RecyclerView list(Activity activity) {
        return activity.findViewById(R.id.recyclerView_list);
    }

    /* Waits until the screen's list has been filled. */
    protected static <T extends Activity> T listed(T activity) throws InterruptedException {
        // A set adapter is the sign that the list was filled; screens whose load fails keep a null
        // adapter, as the error tests check.
        idleUntil(() -> list(activity).getAdapter() != null);
        return activity;
    }

    protected Act_Main launchMain() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        // setup() takes the activity through create, start and resume, so its start-up work has
        // begun when this returns.
        return Robolectric.buildActivity(Act_Main.class, launcher).setup().get();
    }

    protected static String text(Activity activity, int id) {
        return text(activity.findViewById(android.R.id.content), id);
    }

    protected static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /* The text of the given view in every row that the list shows. */
    protected static List<String> rows(Activity activity, int id) {
        List<String> texts = new ArrayList<>();
        RecyclerView list = list(activity);
        // Only rows laid out as child views are read, so rows scrolled off screen are not
        // included.
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(text(list.getChildAt(i), id));
        }
        return texts;
    }

    protected static void tap(Activity activity, int position, int id) {
        // The position must have a bound view holder, that is, its row must be laid out.
        list(activity).findViewHolderForAdapterPosition(position).itemView.findViewById(id).performClick();
    }

    /* Starts the screen that the given one asked for, by the intent that it sent. */
    protected static <T extends Activity> T next(Activity from, Class<T> type) {
        // Takes the intent the source activity last started and checks that it targets the
        // expected class. It then builds that activity from this intent, so the extras reach the
        // new screen.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
