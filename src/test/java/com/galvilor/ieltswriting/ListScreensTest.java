/*
 * Drives the screens below the main one: category taps open sub-categories, sub-category taps list
 * questions, and question taps open details with sample answers and previous/next stepping. Each
 * test sets the registration answer through serve(interval, awfd). With awfd "0" the lists are
 * fetched from the server; with "1" the request log stops at registerdevice, so the lists come
 * from the bundled database. Error tests make one endpoint fail and expect the loading dialog to
 * close with no adapter set. The ad test relies on Const's shared tap counter and on an onAdOpened
 * log line under the screen's tag.
 */
package com.galvilor.ieltswriting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.galvilor.ieltswriting.activity.Act_Main;
import com.galvilor.ieltswriting.activity.Act_QuestionDetails;
import com.galvilor.ieltswriting.activity.Act_QuestionList;
import com.galvilor.ieltswriting.activity.Act_SubCategory;
import com.galvilor.ieltswriting.utilities.Const;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;

public class ListScreensTest extends AppHarness {

    @Test
    public void aCategoryTapOpensItsSubCategoriesFromTheServer() throws Exception {
        // Interval 50 with awfd 0: lists come from the server, and the few taps here stay far
        // short of an ad interval.
        serve("50", "0");
        Act_SubCategory sub = subCategories(0);

        // The screen title is the tapped category's name, and the rows are its sub-category names.
        assertEquals("Academic Task 1: Charts", text(sub, R.id.lb_screenTitle));
        assertEquals(Arrays.asList("Line graphs", "Bar charts", "Pie charts"), rows(sub, R.id.txt_subCatName));
        // One request per screen, in order: registration, the category list, then this category's
        // sub-categories.
        assertEquals(Arrays.asList("registerdevice", "category", "subcategory"), server.requests());
    }

    @Test
    public void withAwfdOneTheSubCategoriesComeFromTheBundledDatabase() throws Exception {
        // With awfd 1 the lists switch to the bundled database, so only the registration request
        // reaches the server.
        serve("50", "1");
        Act_SubCategory sub = subCategories(2);

        // Position 2 is the third category in MainScreenTest's list.
        assertEquals("General Task 1: Letters", text(sub, R.id.lb_screenTitle));
        assertEquals(Arrays.asList("Formal letters", "Informal letters"), rows(sub, R.id.txt_subCatName));
        assertEquals(Arrays.asList("registerdevice"), server.requests());
    }

    @Test
    public void aSubCategoryTapListsItsQuestionsNumbered() throws Exception {
        serve("50", "0");
        // Category 0, sub-category 1, which is Bar charts.
        Act_QuestionList questions = questions(0, 1);

        assertEquals("Bar charts", text(questions, R.id.lb_screenTitle));
        // Rows are numbered from 1 by position, and the question text shows in the row view with
        // id txt_subCatName.
        assertEquals(Arrays.asList("Question: 1", "Question: 2"), rows(questions, R.id.lb_question_count));
        assertTrue(rows(questions, R.id.txt_subCatName).get(1).startsWith("The chart compares the hours"));
    }

    @Test
    public void aServerErrorHidesTheDialogAndLeavesTheListEmpty() throws Exception {
        serve("50", "0");
        // Only the question endpoint fails, so the main and sub-category screens still load.
        server.fail("question");
        Act_SubCategory sub = subCategories(0);
        tap(sub, 0, R.id.rl_clickSubItems);
        Act_QuestionList questions = next(sub, Act_QuestionList.class);
        // The loading dialog must close even on failure, and the adapter stays null.
        idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertNull(list(questions).getAdapter());

        // Repeats the check one level up: the sub-category endpoint fails on a freshly launched
        // main screen.
        server.fail("subcategory");
        Act_Main main = listed(launchMain());
        tap(main, 0, R.id.rl_catMainView);
        sub = next(main, Act_SubCategory.class);
        idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertNull(list(sub).getAdapter());
    }

    @Test
    public void aQuestionTapShowsItsSampleAnswerAndStepsAroundTheList() throws Exception {
        // Bundled database, category 0, sub-category 0 (Line graphs), first question.
        serve("50", "1");
        Act_QuestionDetails details = details(questions(0, 0), 0);

        assertEquals("Line graphs", text(details, R.id.lb_screenTitle));
        assertEquals("Question: 1", text(details, R.id.lb_question_count));
        assertTrue(text(details, R.id.txt_question).startsWith("The line graph shows the number of visitors"));
        // The displayed answer keeps a line break before "Overall,".
        assertTrue(text(details, R.id.txt_answer).contains("over twenty years.\nOverall,"));
        // The answer panel starts hidden; the view and hide buttons toggle it and swap which
        // button shows.
        assertEquals(View.GONE, details.findViewById(R.id.ll_question_view).getVisibility());
        details.findViewById(R.id.rl_viewSampleAnswer).performClick();
        assertEquals(View.VISIBLE, details.findViewById(R.id.ll_question_view).getVisibility());
        assertEquals(View.VISIBLE, details.findViewById(R.id.rl_hideSampleAnswer).getVisibility());
        details.findViewById(R.id.rl_hideSampleAnswer).performClick();
        assertEquals(View.GONE, details.findViewById(R.id.ll_question_view).getVisibility());
        assertEquals(View.VISIBLE, details.findViewById(R.id.rl_viewSampleAnswer).getVisibility());

        // Previous from the first wraps to the last, whose answer is empty.
        details.findViewById(R.id.img_click_previous).performClick();
        assertEquals("Question: 3", text(details, R.id.lb_question_count));
        // An empty answer hides the whole answer section, not just its text.
        assertEquals(View.GONE, details.findViewById(R.id.ll_main_answerView).getVisibility());
        // Next from the last question wraps back to the first, so this sub-category holds three
        // questions.
        details.findViewById(R.id.img_click_next).performClick();
        assertEquals("Question: 1", text(details, R.id.lb_question_count));
        assertEquals(View.VISIBLE, details.findViewById(R.id.ll_main_answerView).getVisibility());
    }

    @Test
    public void everyIntervalthTapShowsAnAdAndStillOpensTheTappedScreen() throws Exception {
        // Interval 2: every second counted tap marks an ad as due.
        serve("2", "1");
        Act_Main main = listed(launchMain());
        // Resets the shared counter, so the next tap is the first of a fresh interval whatever
        // earlier taps left.
        startCountingTaps(main);
        tap(main, 0, R.id.rl_catMainView);
        // The first tap only counts, and the screen still opens, as next() checks.
        assertFalse(adShown("Act_Main"));
        next(main, Act_SubCategory.class);
        tap(main, 1, R.id.rl_catMainView);
        // The second tap reaches the interval: the ad opens, and the tapped category's screen
        // still starts after it.
        assertTrue(adShown("Act_Main"));
        // The title of position 1 shows that the tap reached its own target after the ad.
        assertEquals("Academic Task 1: Processes and Maps", text(next(main, Act_SubCategory.class), R.id.lb_screenTitle));

        // The same rule holds on the details screen, whose log tag is "TAG". Next still steps
        // forward on the tap that shows the ad.
        Act_QuestionDetails details = details(questions(0, 0), 0);
        startCountingTaps(details);
        details.findViewById(R.id.img_click_next).performClick();
        assertFalse(adShown("TAG"));
        assertEquals("Question: 2", text(details, R.id.lb_question_count));
        details.findViewById(R.id.img_click_next).performClick();
        assertTrue(adShown("TAG"));
        assertEquals("Question: 3", text(details, R.id.lb_question_count));
    }

    @Test
    public void backFinishesEveryInnerScreen() throws Exception {
        serve("50", "1");
        Act_SubCategory sub = subCategories(0);
        tap(sub, 0, R.id.rl_clickSubItems);
        Act_QuestionList questions = listed(next(sub, Act_QuestionList.class));
        Act_QuestionDetails details = details(questions, 0);

        // Checked from the innermost screen outwards; each back button finishes its screen.
        for (Activity screen : new Activity[]{details, questions, sub}) {
            screen.findViewById(R.id.img_clickBack).performClick();
            assertTrue(screen.isFinishing());
        }
    }

    /**
     * Each helper launches a fresh main screen and walks down, waiting for each list before
     * tapping it.
     */
    private Act_SubCategory subCategories(int category) throws Exception {
        Act_Main main = listed(launchMain());
        tap(main, category, R.id.rl_catMainView);
        return listed(next(main, Act_SubCategory.class));
    }

    private Act_QuestionList questions(int category, int subCategory) throws Exception {
        Act_SubCategory sub = subCategories(category);
        tap(sub, subCategory, R.id.rl_clickSubItems);
        return listed(next(sub, Act_QuestionList.class));
    }

    private static Act_QuestionDetails details(Act_QuestionList questions, int position) {
        tap(questions, position, R.id.rl_clickSubItems);
        return next(questions, Act_QuestionDetails.class);
    }

    /* Brings the tap count to the start of an interval, and forgets what was logged. */
    private static void startCountingTaps(Activity screen) {
        // Calls the counter until it marks an ad, which resets the count to zero; clearing the
        // flag then opens a new interval.
        while (!Const.shouldShowAd) {
            Const.updateShouldShowAd(screen);
        }
        Const.shouldShowAd = false;
        // Clearing the log keeps earlier onAdOpened lines from counting in adShown.
        ShadowLog.clear();
    }

    private static boolean adShown(String tag) {
        // An ad counts as shown when a log line reading onAdOpened was written under the given tag
        // since the last clear.
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(log -> log.msg.equals("onAdOpened"));
    }
}
