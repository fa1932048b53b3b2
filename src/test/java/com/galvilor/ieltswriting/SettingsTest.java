/*
 * Opens the settings screen from the main screen's settings icon and checks its title and version
 * label. It also checks the intents its three rows start: a market view for this package, a send
 * intent addressed to Const.contactMail, and a view of Const.more_apps_link. Back then finishes
 * the screen.
 */
package com.galvilor.ieltswriting;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.galvilor.ieltswriting.activity.Act_Main;
import com.galvilor.ieltswriting.activity.Act_Setting;
import com.galvilor.ieltswriting.utilities.Const;

import org.junit.Test;

public class SettingsTest extends AppHarness {

    @Test
    public void settingsShowTheVersionAndOpenRateFeedbackAndMoreApps() throws Exception {
        // awfd 1 lets the main list load without a category request.
        serve("50", "1");
        Act_Main main = listed(launchMain());
        main.findViewById(R.id.img_clickSetting).performClick();
        Act_Setting settings = next(main, Act_Setting.class);

        assertEquals("Settings", text(settings, R.id.lb_screenTitle));
        assertEquals("v1.0", text(settings, R.id.lb_versionCode));

        settings.findViewById(R.id.rl_clickSendLove).performClick();
        // getNextStartedActivity also removes the intent it returns, so each later check sees only
        // the intent of the next click.
        Intent rate = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("market://details?id=com.galvilor.ieltswriting", rate.getDataString());

        settings.findViewById(R.id.rl_clickSendFeedback).performClick();
        Intent mail = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertArrayEquals(new String[]{Const.contactMail}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        String subject = mail.getStringExtra(Intent.EXTRA_SUBJECT);
        // The subject names the app and the bracketed version, e.g. [v1.0].
        assertTrue(subject, subject.contains("IELTS Writing") && subject.contains("[v1.0]"));

        settings.findViewById(R.id.rl_clickMoreApps).performClick();
        assertEquals(Const.more_apps_link, shadowOf(settings).getNextStartedActivity().getDataString());

        settings.findViewById(R.id.img_clickBack).performClick();
        assertTrue(settings.isFinishing());
    }
}
