package com.galvilor.ieltswriting;

import com.galvilor.ieltswriting.activity.Act_Main;

import org.junit.Test;

/**
 * The start: launches the app as its launcher does, against the content server stand-in, and
 * prints what the main screen shows. Run it with the README's start command.
 */
public class Launch extends AppHarness {

    @Test
    public void start() throws Exception {
        serve("3", "0");
        Act_Main main = listed(launchMain());
        System.out.println("Title: " + text(main, R.id.lb_screenTitle));
        for (String category : rows(main, R.id.txt_category)) {
            System.out.println("Category: " + category);
        }
    }
}
