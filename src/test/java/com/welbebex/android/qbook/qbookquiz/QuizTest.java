/*
 * Robolectric tests of the quiz screen. Each level has three questions, in this order: a multiple
 * choice, matching answer words to target words by drag and drop, and putting words into ordered
 * slots; an end dialog then offers the next level, another try, or exit. open picks the category
 * on the shared application before the activity is built, so the activity shows that category, and
 * the level reached is kept in default preferences under Quiz.Level. plus the category. The
 * helpers find views by their shown text and simulate drag and drop through the window. press and
 * drag idle the main looper, so each result is visible as soon as they return.
 */
package com.welbebex.android.qbook.qbookquiz;

import static com.welbebex.android.qbook.Dialogs.click;
import static com.welbebex.android.qbook.Dialogs.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.welbebex.android.qbook.DFS0001.R;
import com.welbebex.android.qbook.QBookApplication;
import com.welbebex.android.qbook.activities.QuizActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.DragEventBuilder;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class QuizTest {
    /**
     * Shared by every helper: the quiz choice, the game's running totals and the level setters all
     * live on the application.
     */
    private final QBookApplication app = (QBookApplication) RuntimeEnvironment.getApplication();
    private QuizActivity quiz;

    /** As the GAME panel's entry of the category does. */
    private void open(int category) {
        // Must come before the activity is built, since the title and first question the tests
        // check follow from this choice.
        app.setNewQuiz(category);
        quiz = Robolectric.buildActivity(QuizActivity.class, new Intent(app, QuizActivity.class)).setup().get();
    }

    private String shown(int id) {
        return ((TextView) quiz.findViewById(id)).getText().toString();
    }

    private int visibility(int id) {
        return quiz.findViewById(id).getVisibility();
    }

    /** The shown view of that type with exactly that text, or null. */
    private static <T extends TextView> T find(View v, Class<T> type, String text) {
        // Searches depth-first in child order and returns the first match; hidden views are
        // skipped, so a word shown in two places is found only where it is visible.
        if (type.isInstance(v) && v.isShown() && ((TextView) v).getText().toString().equals(text))
            return type.cast(v);
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = find(((ViewGroup) v).getChildAt(i), type, text);
                if (found != null)
                    return found;
            }
        return null;
    }

    private DraggableQuizView pool(String word) {
        // Returns null once the word has left the pool, which the tests use to prove a drop took
        // it.
        return find(quiz.findViewById(R.id.flexBoxLayout), DraggableQuizView.class, word);
    }

    private DroppableQuizView target(String word) {
        // Finds the target's label by its word and returns the DroppableQuizView that holds it.
        return (DroppableQuizView) find(quiz.findViewById(R.id.droppableContainer), TextView.class, word).getParent();
    }

    private List<DraggableQuizView> slots() {
        // Only DraggableQuizView children count as slots, kept in their child order, which is the
        // order the sentence is read.
        ViewGroup row = quiz.findViewById(R.id.droppableContainer);
        List<DraggableQuizView> slots = new ArrayList<>();
        for (int i = 0; i < row.getChildCount(); i++)
            if (row.getChildAt(i) instanceof DraggableQuizView)
                slots.add((DraggableQuizView) row.getChildAt(i));
        return slots;
    }

    private static DragEvent event(int action, float x, float y, boolean result) {
        return DragEventBuilder.newBuilder().setAction(action).setX(x).setY(y).setResult(result).build();
    }

    /**
     * Touches the view and, when that starts a drag, lets it go over the middle of the other view,
     * the events going through the window as the system sends them; says whether it was taken.
     */
    private boolean drag(View from, View to) {
        // Views that can't be dragged at the moment have no touch listener, so nothing is sent and
        // the drag reports false.
        if (shadowOf(from).getOnTouchListener() == null)
            return false;
        from.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        int[] at = new int[2];
        to.getLocationInWindow(at);
        // The drop point is the middle of the target in window coordinates; a 100 by 40 target at
        // (200, 300) gives (250, 320).
        float x = at[0] + to.getWidth() / 2f, y = at[1] + to.getHeight() / 2f;
        View window = quiz.getWindow().getDecorView();
        window.dispatchDragEvent(event(DragEvent.ACTION_DRAG_STARTED, x, y, false));
        // The drop's return value says whether some view accepted it, and DRAG_ENDED passes that
        // on as its result, as the system does.
        boolean taken = window.dispatchDragEvent(event(DragEvent.ACTION_DROP, x, y, false));
        window.dispatchDragEvent(event(DragEvent.ACTION_DRAG_ENDED, x, y, taken));
        shadowOf(Looper.getMainLooper()).idle();
        return taken;
    }

    private void press(int button) {
        // Idling after the click runs work posted by the screen, so visibility and text checks see
        // the result.
        quiz.findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Answers the three questions of a level: the choice, the answer for each word, the words in
     * their slots; Next after each but the last.
     */
    private void answer(String choice, String[] pairs, String... order) {
        // pairs holds target word then answer word, so {"forest", "green", ...} drops green on
        // forest; order[i] goes into slot i. No Next follows the last Submit, so the end dialog
        // follows it.
        find(quiz.findViewById(R.id.normalQuestionContainer), Button.class, choice).performClick();
        press(R.id.btnSubmit);
        press(R.id.btnNext);
        for (int i = 0; i < pairs.length; i += 2)
            assertTrue(drag(pool(pairs[i + 1]), target(pairs[i])));
        press(R.id.btnSubmit);
        press(R.id.btnNext);
        for (int i = 0; i < order.length; i++)
            assertTrue(drag(pool(order[i]), slots().get(i)));
        press(R.id.btnSubmit);
    }

    private int keptLevel(int category) {
        // Returns 1 when no level has been stored for the category.
        return PreferenceManager.getDefaultSharedPreferences(app).getInt("Quiz.Level." + category, 1);
    }

    @Test
    public void multipleChoiceShowsRightWithItsMessageAndNextShowsTheNextQuestion() {
        open(1);
        assertEquals("The story (Lv. 1)", shown(R.id.txtTitle));
        assertEquals("Where does the little fox wake up?", shown(R.id.txtQuestion));
        // Submitting with nothing chosen must show no result and no Next button.
        press(R.id.btnSubmit);
        assertEquals(View.INVISIBLE, visibility(R.id.correctResultContainer));
        assertEquals(View.INVISIBLE, visibility(R.id.btnNext));

        find(quiz.findViewById(R.id.normalQuestionContainer), Button.class, "In the green forest").performClick();
        press(R.id.btnSubmit);
        assertEquals(View.VISIBLE, visibility(R.id.correctResultContainer));
        assertEquals(View.INVISIBLE, visibility(R.id.wrongResultContainer));
        assertEquals("Well done", shown(R.id.txtResultTitle));
        assertEquals("The fox wakes up in the green forest.", shown(R.id.txtResultSubtitle));
        assertEquals(View.INVISIBLE, visibility(R.id.btnSubmit));

        press(R.id.btnNext);
        assertEquals(View.INVISIBLE, visibility(R.id.correctResultContainer));
        assertEquals(View.VISIBLE, visibility(R.id.dragQuestionContainer));
        assertEquals("Match each place with its colour.", shown(R.id.txtQuestionDrag));
        // The total counts the choice answered before Next was pressed.
        assertEquals(1, app.currentQuizGame.getTotalCorrect());
    }

    @Test
    @Config(qualifiers = "xxxhdpi")
    public void onADenseScreenTheChoicesFitTheScreen() {
        open(1);
        ViewGroup choices = quiz.findViewById(R.id.normalQuestionContainer);
        View last = choices.getChildAt(choices.getChildCount() - 1);
        int[] at = new int[2];
        last.getLocationInWindow(at);
        // With the xxxhdpi qualifier, the bottom of the last choice must still be within the
        // screen height.
        assertTrue(at[1] + last.getHeight() <= quiz.getResources().getDisplayMetrics().heightPixels);
    }

    @Test
    public void matchingTakesAnswersOnTheirWordsBackToThePoolAndFromTargetToTarget() {
        open(1);
        // The wrong choice first, so the level ends this test with one wrong answer and one right
        // one.
        find(quiz.findViewById(R.id.normalQuestionContainer), Button.class, "In the city").performClick();
        press(R.id.btnSubmit);
        press(R.id.btnNext);
        DroppableQuizView forest = target("forest"), river = target("river"), night = target("night");
        View away = quiz.findViewById(R.id.txtTitle);

        assertTrue(drag(pool("blue"), forest));
        assertNull(pool("blue"));
        assertEquals("blue", forest.getDroppableArea().getText().toString());
        // Dropping a placed word outside any target (here on the title) still counts as taken and
        // sends the word back to the pool, leaving the target empty.
        assertTrue(drag(forest.getDroppableArea(), away));
        assertEquals("blue", pool("blue").getText());
        assertEquals("", forest.getDroppableArea().getText().toString());

        assertTrue(drag(pool("green"), river));
        // A placed word can move straight from one target to another; the target it left is then
        // empty and can't be dragged, so that drag fails.
        assertTrue(drag(river.getDroppableArea(), forest));
        assertEquals("green", forest.getDroppableArea().getText().toString());
        assertFalse(drag(river.getDroppableArea(), away));
        assertTrue(drag(pool("blue"), river));
        assertTrue(drag(pool("dark"), night));
        press(R.id.btnSubmit);
        assertEquals(View.VISIBLE, visibility(R.id.correctResultContainer));
        assertEquals("Great", shown(R.id.txtResultTitle));
        assertEquals(1, app.currentQuizGame.getTotalCorrect());
        assertEquals(1, app.currentQuizGame.getTotalWrong());
    }

    @Test
    public void wordOrderCountsTheRightOrderAndAMoveBetweenSlots() {
        open(1);
        answer("In the green forest", new String[] {"forest", "green", "river", "blue", "night", "dark"});
        assertEquals("Put the words in order.", shown(R.id.txtQuestionDrag));
        List<DraggableQuizView> slots = slots();
        assertEquals(4, slots.size());

        assertTrue(drag(pool("fox"), slots.get(2)));
        // Words move between slots as between targets; the emptied slot 2 can't start a drag.
        assertTrue(drag(slots.get(2), slots.get(1)));
        assertEquals("fox", slots.get(1).getText());
        assertEquals("", slots.get(2).getText());
        assertFalse(drag(slots.get(2), slots.get(3)));
        assertTrue(drag(pool("The"), slots.get(0)));
        assertTrue(drag(pool("runs"), slots.get(2)));
        assertTrue(drag(pool("fast"), slots.get(3)));
        press(R.id.btnSubmit);
        assertEquals(View.VISIBLE, visibility(R.id.correctResultContainer));
        assertEquals("The fox runs fast.", shown(R.id.txtResultSubtitle));
    }

    @Test
    public void passingRaisesTheKeptLevelAndOffersTheNextLevel() {
        open(1);
        answer("In the green forest", new String[] {"forest", "green", "river", "blue", "night", "dark"},
                "The", "fox", "runs", "fast");
        Dialog end = ShadowDialog.getLatestDialog();
        // The text lists the dialog's title, message and buttons as Dialogs.text renders them; a
        // 3/3 score passes and raises the kept level from 1 to 2 before any button is pressed.
        assertEquals("Congratulations|You passed level 1. \n Score 3/3.|Next level|Exit|", text(end));
        assertEquals(2, keptLevel(1));
        click(end, "Next level");
        assertEquals("The story (Lv. 2)", shown(R.id.txtTitle));
        assertEquals("Where does the fox run to?", shown(R.id.txtQuestion));
    }

    @Test
    public void belowTheThresholdOffersTryAgainAtTheSameLevel() {
        open(2);
        // Every answer is wrong: Red for grass, the yellow and blue words swapped, and the words
        // out of order.
        answer("Red", new String[] {"sky", "yellow", "sun", "blue", "snow", "white"}, "sky", "The", "is", "blue");
        assertEquals(View.VISIBLE, visibility(R.id.wrongResultContainer));
        // The wrong result shows the right sentence.
        assertEquals("Not quite: The sky is blue.", shown(R.id.txtWrongResultTitle));
        Dialog end = ShadowDialog.getLatestDialog();
        assertEquals("Results|You scored 0/3|Try again|Exit|", text(end));
        click(end, "Try again");
        // With a score of 0/3 the kept level stays 1, and Try again restarts level 1 from its
        // first question.
        assertEquals(1, keptLevel(2));
        assertEquals("Colours (Lv. 1)", shown(R.id.txtTitle));
        assertEquals("What colour is the grass?", shown(R.id.txtQuestion));
    }

    @Test
    public void passingTheTopLevelOffersTryAgainThere() {
        // Starting category 2 at level 2; passing there offers Try again in place of Next level
        // and leaves the kept level at 2.
        app.setQuizCategoryLevel(2, 2);
        open(2);
        answer("Green", new String[] {"cherry", "red", "banana", "yellow", "plum", "purple"},
                "Red", "and", "blue", "make", "purple");
        Dialog end = ShadowDialog.getLatestDialog();
        assertEquals("Congratulations|You passed level 2. \n Score 3/3.|Try again|Exit|", text(end));
        assertEquals(2, keptLevel(2));
    }

    @Test
    public void exitAsksFirst() {
        open(1);
        press(R.id.btnExit);
        // Exit asks first; Cancel leaves the quiz running, and only Exit in the dialog finishes
        // the activity.
        click(ShadowDialog.getLatestDialog(), "Cancel");
        assertFalse(quiz.isFinishing());
        press(R.id.btnExit);
        assertTrue(text(ShadowDialog.getLatestDialog()).startsWith("Do you wish to exit?"));
        click(ShadowDialog.getLatestDialog(), "Exit");
        assertTrue(quiz.isFinishing());
    }
}
