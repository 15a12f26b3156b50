/*
 * Runs one quiz round from the application's current quiz game, showing one question at a time in
 * a mode picked by the question's type: tap-to-choose buttons, dragging answers onto matching
 * targets, or dragging words into ordered slots. Each question is fetched by how many questions
 * are already scored, so scoring one in a submit method is what makes the next load advance. Touch
 * listeners record the view being dragged in two shared fields. The drag listeners on targets,
 * slots and the main container read those fields to move words and to keep running filled and
 * correct counts. Those counts enable Submit and decide the score, and after the last question a
 * dialog offers to exit or to start a new game.
 */
package com.welbebex.android.qbook.activities;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipDescription;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.DragEvent;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import com.gdacciaro.iOSDialog.iOSDialog;
import com.gdacciaro.iOSDialog.iOSDialogBuilder;
import com.gdacciaro.iOSDialog.iOSDialogClickListener;
import com.google.android.flexbox.FlexboxLayout;
import com.welbebex.android.qbook.DFS0001.R;
import com.welbebex.android.qbook.QBookApplication;
import com.welbebex.android.qbook.qbookquiz.DraggableQuizView;
import com.welbebex.android.qbook.qbookquiz.DroppableQuizView;
import com.welbebex.android.qbook.QBookUtils;
import com.welbebex.android.qbook.qbookquiz.QuizQuestion;
import com.welbebex.android.qbook.qbookquiz.QuizQuestionChoice;
import com.welbebex.android.qbook.qbookquiz.QuizQuestionPair;
import com.welbebex.android.qbook.qbookquiz.QuizQuestionWord;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class QuizActivity extends Activity {
	private TextView mTitle;
	private TextView mQuestion;
	private TextView mQuestionDrag;
	private List<Button> mButtons;
	private List<DroppableQuizView> mDroppableQuizViews;
	private LinearLayout mNormalQuestionContainer;
	private LinearLayout mDragQuestionContainer;
	private LinearLayout mDroppableContainer;
	private Button mButtonExit;
	private TextView mCorrectResultTitle;
	private TextView mCorrectResultSubtitle;
	private TextView mWrongResultTitle;
	private QuizQuestion mCurrentQuizQuestion;
	private RelativeLayout mWrongAnswerContainer;
	private RelativeLayout mCorrectAnswerContainer;
	private RelativeLayout mMainContainer;
	/**
	 * Position in mButtons of the choice flagged correct; when several are flagged the last one
	 * wins, and with none flagged it stays 0.
	 */
	private int mCorrectIndex = 0;
	/**
	 * -1 means no choice has been tapped yet; submit() does nothing until a tap sets it.
	 */
	private int mSelectedIndex = -1;
	/**
	 * Set by submit() so later taps on choice buttons no longer change the selection; cleared by
	 * reset().
	 */
	private boolean mSubmitPressed = false;
	/**
	 * Holds whether mSelectedIndex equalled mCorrectIndex at tap time; submit() scores from this
	 * flag but paints from the index comparison, and the two agree because setAnswer() derives one
	 * from the other.
	 */
	private boolean mSelectCorrectAnswer = false;

	private ImageButton mSubmitButton;
	private ImageButton mNextButton;
	private QBookApplication mApplication;
	/**
	 * The pool word or filled order slot a drag started from, set by setDraggableTouch() and
	 * cleared on ACTION_DRAG_ENDED; drop handlers read it to know what moved. After any touch, at
	 * most one of this and mDraggedDroppableView is non-null.
	 */
	private DraggableQuizView mDraggedView;

	private String mDialogTitle;
	private String mDialogMessage;
	private String mDialogFirstButton;
	private String mDialogSecondButton;
	private FlexboxLayout mFlexboxLayout;
	private List<DraggableQuizView> mDraggableQuizViews;
	/**
	 * How many targets or slots currently hold a word; the drag submit handlers act only when this
	 * equals the number of targets.
	 */
	private int mTotalDropped;
	/**
	 * How many filled targets or slots hold their expected word; every drop, move and removal
	 * adjusts it alongside mTotalDropped.
	 */
	private int mTotalDroppedCorrect;
	private List<QuizQuestionPair> mQuizPairsInitialOrder;
	/**
	 * Matching target whose answer is being dragged out of it, set by
	 * setDraggableDroppableTouch(); when set, drops move or return that answer instead of a pool
	 * word.
	 */
	private DroppableQuizView mDraggedDroppableView;
	/**
	 * Values compared with QuizQuestion.getType(); any type other than 1 or 2 is shown as
	 * tap-to-choose.
	 */
	private int NORMAL_TYPE = 0;
	private int DRAG_AND_DROP_TYPE = 2;
	private int DRAG_AND_DROP_ORDER_TYPE = 1;
	/**
	 * Ordering slots in answer order; set to null while a matching question is shown so
	 * evaluateDrop() and reset() skip it.
	 */
	private List<DraggableQuizView> mDroppableQuizViewsForOrder;
	/**
	 * Expected word for each ordering slot, index for index.
	 */
	private String[] mDragOrderAnswers;

	 @Override protected void onCreate(Bundle savedInstanceState) {
		 super.onCreate(savedInstanceState);


		 // Needed before initQuestion(), which reads the current quiz game from the application.
		 mApplication = ((QBookApplication) getApplication());


		 // Sets mCurrentQuizQuestion before any view exists; LoadQuestion() below fetches it again
		 // the same way.
		 initQuestion();

		 setContentView(R.layout.activity_quiz);

		 QBookApplication.setCurrentActivity(this);

		 mDroppableContainer = (LinearLayout) findViewById(R.id.droppableContainer);

		 mMainContainer = (RelativeLayout) findViewById(R.id.mainContainer);
		 mWrongAnswerContainer = (RelativeLayout) findViewById(R.id.wrongResultContainer);
		 mCorrectAnswerContainer = (RelativeLayout) findViewById(R.id.correctResultContainer);
		 mSubmitButton = (ImageButton) findViewById(R.id.btnSubmit);
		 // Submit stays clickable; each handler returns early while its answer is incomplete, so
		 // the disabled image is only visual.
		 mSubmitButton.setOnClickListener((View v) -> {

			 if (mCurrentQuizQuestion.getType() == DRAG_AND_DROP_TYPE)
				 submitDragAndDrop();
			 else if (mCurrentQuizQuestion.getType() == DRAG_AND_DROP_ORDER_TYPE)
				 submitDragAndDropOrder();
			 else
			 submit();
		 });

		 // next() only reloads, because the question index already moved when the answer was
		 // scored.
		 mNextButton = (ImageButton) findViewById(R.id.btnNext);
		 mNextButton.setOnClickListener((View v) -> {
			 next();
		 });
		 mTitle = (TextView) findViewById(R.id.txtTitle);
		 mQuestion = (TextView) findViewById(R.id.txtQuestion);
		 mQuestionDrag = (TextView) findViewById(R.id.txtQuestionDrag);

		 mCorrectResultTitle = (TextView) findViewById(R.id.txtResultTitle);
		 mCorrectResultSubtitle = (TextView) findViewById(R.id.txtResultSubtitle);
		 mWrongResultTitle = (TextView) findViewById(R.id.txtWrongResultTitle);
		 mNormalQuestionContainer = (LinearLayout) findViewById(R.id.normalQuestionContainer);
		 mDragQuestionContainer = (LinearLayout) findViewById(R.id.dragQuestionContainer);
		 mButtonExit = (Button) findViewById(R.id.btnExit);
		 mButtonExit.setOnClickListener((View v) -> {
			 exit();
		 });

		 mFlexboxLayout = (FlexboxLayout) findViewById(R.id.flexBoxLayout);

		 // Catches drags released outside any target: a word taken out of a slot or target goes
		 // back to the pool, and after every drag the shared dragged-view fields are cleared.
		 mMainContainer.setOnDragListener((View v, DragEvent event) -> {

			 switch (event.getAction())
			 {
				 // Accepting the start keeps this container registered for the rest of the drag,
				 // including the drop and end events below.
				 case DragEvent.ACTION_DRAG_STARTED:
					 return true;
				 case DragEvent.ACTION_DRAG_ENTERED:
					 return true;
				 case DragEvent.ACTION_DRAG_EXITED:
					 return true;
				 case DragEvent.ACTION_DROP:
					 // Dropped outside a target: give the word back to the word pool
					 if (mDraggedView != null && mDraggedView.getSnappedDraggableQuizView() != null)
					 {
						 // A snapped view means the dragged view is a filled order slot; its
						 // correct count is undone only if its text matched the slot's expected
						 // word.
						 if (mDraggedView.getText().equals(mDraggedView.getCorrectText()))
						 {
							 mTotalDroppedCorrect--;
						 }
						 // Empty text marks the slot free for setDroppableButtonEvent(), and the
						 // pool word hidden by the first drop reappears.
						 mDraggedView.setText("");
						 mDraggedView.getSnappedDraggableQuizView().setVisibility(View.VISIBLE);
						 mDraggedView.setSnappedDraggableQuizView(null);
						 // An empty slot must not start drags, so its touch listener goes and its
						 // drop listener is attached again.
						 mDraggedView.setOnTouchListener(null);
						 setDroppableButtonEvent(mDraggedView);
						 // The slot no longer counts as filled, so evaluateDrop() now finds the
						 // count below full.
						 mTotalDropped--;
						 evaluateDrop();
						 return true;
					 }
					 // Otherwise a matching target's answer was dragged out: the target stops
					 // offering it as a drag source, loses its correct count if it had one, and
					 // its pool word is shown again.
					 if (mDraggedDroppableView != null)
					 {
						 mDraggedDroppableView.setOnTouchListener(null);
						 mDraggedDroppableView.getDroppableArea().setOnTouchListener(null);
						 mDraggedDroppableView.getDroppableArea().setOnDragListener(null);
						 if (mDraggedDroppableView.IsAnsweredCorrect())
						 {
							 mTotalDroppedCorrect--;
						 }
						 mDraggedDroppableView.setAnswer("");
						 mDraggedDroppableView.getSnappedDraggableQuizView().setVisibility(View.VISIBLE);
						 mTotalDropped--;
						 mDraggedDroppableView.setSnappedDraggableQuizView(null);
						 mDraggedDroppableView = null;
						 mDraggedView = null;
						 evaluateDrop();
						 return true;
					 }
					 // A pool word released outside any target lands here; ACTION_DRAG_ENDED then
					 // makes it visible again.
					 return false;
				 case DragEvent.ACTION_DRAG_ENDED:
					 if (mDraggedView != null)
					 {
						 // A successful drop sets the pool word to GONE, so only a word no target
						 // took is still INVISIBLE and gets restored.
						 if (mDraggedView.getVisibility() == View.INVISIBLE)
							 mDraggedView.setVisibility(View.VISIBLE);
					 }
					 // Cleared after each drag so a stale reference cannot steer the next drop.
					 mDraggedView = null;
					 mDraggedDroppableView = null;
					 return true;
				 case DragEvent.ACTION_DRAG_LOCATION:
					 return true;
				 default:
			 }
			 return false;
		 });

		 LoadQuestion();
		 mFlexboxLayout.refreshDrawableState();
	 }

	/**
	 * Order matters: loadCommon() refreshes mCurrentQuizQuestion before its type picks which
	 * container is shown and which loader builds the views.
	 */
	private void LoadQuestion()
	{
		loadCommon();

		mNormalQuestionContainer.setVisibility(View.INVISIBLE);
		mDragQuestionContainer.setVisibility(View.INVISIBLE);
		if (mCurrentQuizQuestion.getType() == DRAG_AND_DROP_TYPE) {
			mDragQuestionContainer.setVisibility(View.VISIBLE);
			loadDragAndDropQuestion();
		}
		else if (mCurrentQuizQuestion.getType() == DRAG_AND_DROP_ORDER_TYPE) {
			mDragQuestionContainer.setVisibility(View.VISIBLE);
			loadDragAndDropOrderQuestion();
		} else {
			mNormalQuestionContainer.setVisibility(View.VISIBLE);
			loadNormalQuestion();
		}
		// Order slots sit side by side with spacers between them; matching targets stack one per
		// row.
		if (mCurrentQuizQuestion.getType() == DRAG_AND_DROP_ORDER_TYPE)
			mDroppableContainer.setOrientation(LinearLayout.HORIZONTAL);
		else
			mDroppableContainer.setOrientation(LinearLayout.VERTICAL);
	}

	/**
	 * Scores a tap-to-choose question once a choice exists: all buttons are greyed out, the picked
	 * one is painted correct or incorrect, and the matching result panel is shown.
	 */
	private void submit()
	{
		if (mSelectedIndex > -1)
		{
			mSubmitPressed = true;
			for (Button button : mButtons)
			{
				button.setBackgroundResource(R.drawable.quiz_answerbox_disabled);
			}


			Button selectedButton = mButtons.get(mSelectedIndex);

			//Count the answer as correct or wrong
			if (mSelectCorrectAnswer)
			{
				mApplication.currentQuizGame.setTotalCorrect(mApplication.currentQuizGame.getTotalCorrect() + 1);
			}
			else
			{
				mApplication.currentQuizGame.setTotalWrong(mApplication.currentQuizGame.getTotalWrong() + 1);
			}

			if (mSelectedIndex == mCorrectIndex)
			{
				// Split on '-': 'Well done-See you next round' gives title 'Well done' and
				// subtitle 'See you next round'; any third part is dropped, and a message without
				// '-' clears the subtitle.
				String[] texts = mCurrentQuizQuestion.getMessageCorrect().split("-");
				mCorrectResultTitle.setText(texts[0]);
				if (texts.length > 1) {
					mCorrectResultSubtitle.setText(texts[1]);
				}else{
					mCorrectResultSubtitle.setText("");
				}
				mCorrectAnswerContainer.setVisibility(View.VISIBLE);
				mWrongAnswerContainer.setVisibility(View.INVISIBLE);
				selectedButton.setBackgroundResource(R.drawable.quiz_answerbox_filled_correct);
			}
			else
			{
				mWrongResultTitle.setText(mCurrentQuizQuestion.getMessageIncorrect());
				mCorrectAnswerContainer.setVisibility(View.INVISIBLE);
				mWrongAnswerContainer.setVisibility(View.VISIBLE);
				selectedButton.setBackgroundResource(R.drawable.quiz_answerbox_filled_incorrect);
			}

			// Shows Next, or the final dialog when this was the last question.
			evaluateEnd();
		}
	}

	/**
	 * Acts only once every target holds a word; there is one pool word and one target per pair, so
	 * the pool size equals the target count.
	 */
	private void submitDragAndDrop() {

		if (mTotalDropped == mDraggableQuizViews.size()) {


			for (DroppableQuizView view : mDroppableQuizViews)
			{
				// Each target reveals its own result before the panel is chosen.
				view.showAnswer();
			}

			// The question scores as one correct answer only when every target matches; a single
			// mismatch scores the whole question wrong.
			if (mTotalDroppedCorrect == mDraggableQuizViews.size())
			{
				mApplication.currentQuizGame.setTotalCorrect(mApplication.currentQuizGame.getTotalCorrect() + 1);

				String[] texts = mCurrentQuizQuestion.getMessageCorrect().split("-");
				mCorrectResultTitle.setText(texts[0]);
				if (texts.length > 1) {
					mCorrectResultSubtitle.setText(texts[1]);
				}else{
					mCorrectResultSubtitle.setText("");
				}
				mCorrectAnswerContainer.setVisibility(View.VISIBLE);
				mWrongAnswerContainer.setVisibility(View.INVISIBLE);

			}
			else
			{
				mApplication.currentQuizGame.setTotalWrong(mApplication.currentQuizGame.getTotalWrong() + 1);
				mWrongResultTitle.setText(mCurrentQuizQuestion.getMessageIncorrect());
				mCorrectAnswerContainer.setVisibility(View.INVISIBLE);
				mWrongAnswerContainer.setVisibility(View.VISIBLE);
			}

			evaluateEnd();
		}
	}
	/**
	 * Same scoring as matching mode, over the ordering slots: with 3 slots and only 2 holding
	 * their expected word, the question scores wrong.
	 */
	private void submitDragAndDropOrder() {

		if (mTotalDropped == mDroppableQuizViewsForOrder.size()) {


			for (DraggableQuizView view : mDroppableQuizViewsForOrder)
			{
				view.UpdateCorrectState();
			}

			if (mTotalDroppedCorrect == mDroppableQuizViewsForOrder.size())
			{
				mApplication.currentQuizGame.setTotalCorrect(mApplication.currentQuizGame.getTotalCorrect() + 1);

				String[] texts = mCurrentQuizQuestion.getMessageCorrect().split("-");
				mCorrectResultTitle.setText(texts[0]);
				if (texts.length > 1) {
					mCorrectResultSubtitle.setText(texts[1]);
				}else{
					mCorrectResultSubtitle.setText("");
				}
				mCorrectAnswerContainer.setVisibility(View.VISIBLE);
				mWrongAnswerContainer.setVisibility(View.INVISIBLE);

			}
			else
			{
				mApplication.currentQuizGame.setTotalWrong(mApplication.currentQuizGame.getTotalWrong() + 1);
				mWrongResultTitle.setText(mCurrentQuizQuestion.getMessageIncorrect());
				mCorrectAnswerContainer.setVisibility(View.INVISIBLE);
				mWrongAnswerContainer.setVisibility(View.VISIBLE);
			}

			evaluateEnd();
		}
	}
	/**
	 * Called after each scored question. While answers remain, Submit gives way to Next; after the
	 * last one, a dialog reports the score against the pass threshold.
	 */
	private void evaluateEnd()
	{
		if (mApplication.currentQuizGame.getTotalAnswered() < mApplication.currentQuizGame.getTotalQuestionsSet())
		{
			mSubmitButton.setVisibility(View.INVISIBLE);
			mNextButton.setVisibility(View.VISIBLE);
		}
		else
		{
			mDialogSecondButton = "Exit";
			// Passing needs a correct total at least equal to the threshold, e.g. 7 of 10 with a
			// threshold of 7 passes.
			if (mApplication.currentQuizGame.getTotalCorrect() >= mApplication.currentQuizGame.getScoreThreshold())
			{
				mDialogTitle = "Congratulations";
				// The stored level for this category is raised only below the maximum; at the
				// maximum the first button offers a replay instead.
				if (mApplication.currentQuizGame.getLevel() < mApplication.currentQuizGame.getMaxLevel())
				{
					mApplication.setQuizCategoryLevel(mApplication.currentQuizGame.getCategory(), mApplication.currentQuizGame.getLevel() + 1);
					mDialogFirstButton = "Next level";
				}
				else
				{
					mDialogFirstButton = "Try again";
				}

				mDialogMessage = "You passed level " + mApplication.currentQuizGame.getLevel() + ". \n Score " + mApplication.currentQuizGame.getTotalCorrect() + "/" + mApplication.currentQuizGame.getTotalQuestionsSet() + ".";
			}
			else
			{
				mDialogTitle = "Results";
				mDialogFirstButton = "Try again";
				mDialogMessage = "You scored " + mApplication.currentQuizGame.getTotalCorrect() + "/" + mApplication.currentQuizGame.getTotalQuestionsSet();
			}

			// Not cancelable, so the round ends only through a button: the positive one closes the
			// activity with a slide-out, the negative one starts a new game here.
			new iOSDialogBuilder(this)
					.setTitle(mDialogTitle)
					.setSubtitle(mDialogMessage)
					.setBoldPositiveLabel(false)
					.setCancelable(false)
					.setPositiveListener(mDialogSecondButton, new iOSDialogClickListener() {
						@Override
						public void onClick(iOSDialog dialog) {
							QuizActivity.this.finish();
							QuizActivity.this.overridePendingTransition(R.anim.staystill, R.anim.slide_out_bottom);
							dialog.dismiss();
						}
					}).setNegativeListener(mDialogFirstButton, new iOSDialogClickListener() {
						@Override
						public void onClick(iOSDialog dialog) {
							restartGame();
							dialog.dismiss();
						}
					}).build().show();
		}
	}

	/**
	 * Asks for confirmation before leaving, since the round's progress would be lost; Cancel only
	 * closes the dialog.
	 */
	private void exit()
	{
		new iOSDialogBuilder(this)
				.setTitle("Do you wish to exit?")
				.setSubtitle("You will lose all progress. \n Do you really want to exit?")
				.setBoldPositiveLabel(false)
				.setCancelable(false)
				.setPositiveListener("Exit", new iOSDialogClickListener() {
					@Override
					public void onClick(iOSDialog dialog) {
						QuizActivity.this.finish();
						QuizActivity.this.overridePendingTransition(R.anim.staystill, R.anim.slide_out_bottom);
						dialog.dismiss();
					}
				}).setNegativeListener("Cancel", new iOSDialogClickListener() {
					@Override
					public void onClick(iOSDialog dialog) {
						dialog.dismiss();
					}
				}).build().show();
	}

	private void next() {
		reset();
	}

	/**
	 * A new quiz for the same category is requested first, so reset() then reloads from whatever
	 * game the application now holds.
	 */
	private void restartGame()
	{
		mApplication.setNewQuiz(mApplication.currentQuizGame.getCategory());
		reset();
	}
	/**
	 * Tears down the views of the question still in mCurrentQuizQuestion, clears per-question
	 * state, then loads again; cleanup must come first because LoadQuestion() replaces
	 * mCurrentQuizQuestion.
	 */
	private void reset()
	{
		// Choice buttons are removed only when the outgoing question was not a matching one.
		if (mCurrentQuizQuestion.getType() != DRAG_AND_DROP_TYPE)
		{
			if(mButtons != null) {
				for (Button button : mButtons) {
					if(mNormalQuestionContainer != null)
					mNormalQuestionContainer.removeView(button);
				}
			}
		}
		if (mDroppableQuizViews != null) {

			if (mDroppableContainer != null) {
				for (DroppableQuizView view : mDroppableQuizViews) {
					mDroppableContainer.removeView(view);
				}
				mDroppableQuizViews.clear();
			}
		}

		if (mDroppableQuizViewsForOrder != null) {

			if (mDroppableQuizViewsForOrder != null) {
				for (DraggableQuizView view : mDroppableQuizViewsForOrder) {
					mDroppableContainer.removeView(view);
				}
				mDroppableQuizViewsForOrder.clear();
			}
		}
		// Also removes the spacers placed between ordering slots, which no list tracks.
		if(mDroppableContainer != null) mDroppableContainer.removeAllViews();
		if (mDraggableQuizViews != null) {

			if (mFlexboxLayout != null) {
				for (DraggableQuizView view : mDraggableQuizViews) {
					mFlexboxLayout.removeView(view);
				}
				mDraggableQuizViews.clear();
			}
		}
		// Back to 'nothing chosen', so submit() ignores presses until a new tap.
		mCorrectIndex = 0;
		mSelectedIndex = -1;
		mSubmitPressed = false;
		mSelectCorrectAnswer = false;

		mNextButton.setVisibility(View.INVISIBLE);
		mSubmitButton.setVisibility(View.VISIBLE);
		mCorrectAnswerContainer.setVisibility(View.INVISIBLE);
		mWrongAnswerContainer.setVisibility(View.INVISIBLE);
		mSubmitButton.setImageResource(R.drawable.quiz_footer_submit_disabled);

		LoadQuestion();
	}

	/**
	 * The index is correct plus wrong answers so far: after 2 right and 1 wrong, index 3 (the
	 * fourth question) loads. evaluateEnd() stops offering Next once the answered total reaches
	 * the question count.
	 */
	private void initQuestion()
	{
		mCurrentQuizQuestion = mApplication.currentQuizGame.getQuestions().get(mApplication.currentQuizGame.getTotalCorrect() + mApplication.currentQuizGame.getTotalWrong());

	}

	private void loadCommon()
	{
		initQuestion();
		// Categories are numbered from 1, so category 1 names entry 0, giving a title such as
		// '<name> (Lv. 2)'.
		mTitle.setText(mApplication.quizCategories.get(mCurrentQuizQuestion.getCategory() - 1) + " (Lv. " + mApplication.currentQuizGame.getLevel() + ")");
		mQuestion.setText(mCurrentQuizQuestion.getQuestion());
		// Both question views get the text so whichever container LoadQuestion() shows has it.
		mQuestionDrag.setText(mCurrentQuizQuestion.getQuestion());
	}



	/**
	 * Builds a matching question: per pair, a target showing the pair's word and expecting its
	 * answer, and a pool word carrying that answer. The two lists are shuffled separately so a
	 * word's pool position does not reveal its target.
	 */
	private void loadDragAndDropQuestion()
	{
		Collections.shuffle(mCurrentQuizQuestion.getPairs());
		mQuizPairsInitialOrder = new ArrayList<>();
		mDroppableQuizViews = new ArrayList<>();
		// Null marks matching mode for evaluateDrop() and reset().
		mDroppableQuizViewsForOrder = null;

		mDraggableQuizViews = new ArrayList<>();
		mTotalDropped = 0;
		mTotalDroppedCorrect = 0;

		for (int i =0; i< mCurrentQuizQuestion.getPairs().size(); i++)
		{
			QuizQuestionPair pair = mCurrentQuizQuestion.getPairs().get(i);
			mQuizPairsInitialOrder.add(pair);
			DroppableQuizView droppableView = new DroppableQuizView(this, null, pair.getAnswer());
			droppableView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			droppableView.setQuestion(pair.getWord());
			mDroppableQuizViews.add(droppableView);

			DraggableQuizView draggableView = new DraggableQuizView(this, null);
			draggableView.setText(pair.getAnswer());
			draggableView.setLayoutParams(new LinearLayout.LayoutParams( draggableView.getTargetSize(), QBookUtils.dpToPx(this, 56)));
			mDraggableQuizViews.add(draggableView);
		}

		Collections.shuffle(mDroppableQuizViews);
		Collections.shuffle(mDraggableQuizViews);

		for (DraggableQuizView draggableView : mDraggableQuizViews)
		{
			setDraggableTouch(draggableView);
			mFlexboxLayout.addView(draggableView, draggableView.getLayoutParams());
		}

		for (DroppableQuizView droppableView : mDroppableQuizViews)
		{
			setDroppableEvent(droppableView);
			mDroppableContainer.addView(droppableView, droppableView.getLayoutParams());
		}
	}

	/**
	 * Builds an ordering question: one empty slot per answer word, in answer order, and a shuffled
	 * pool of the question's words to drag into them.
	 */
	private void loadDragAndDropOrderQuestion()
	{
		Collections.shuffle(mCurrentQuizQuestion.getWords());

		mDroppableQuizViewsForOrder = new ArrayList<>();
		mDraggableQuizViews = new ArrayList<>();

		mDraggableQuizViews = new ArrayList<>();
		mTotalDropped = 0;
		mTotalDroppedCorrect = 0;

		int width =  getResources().getDisplayMetrics().widthPixels;
		// Split on single spaces after trimming: 'the cat sat' gives three slots, while two spaces
		// in a row would give an empty expected word and an extra slot.
		mDragOrderAnswers = mCurrentQuizQuestion.getAnswer().trim().split(" ");
		// Slots share the screen width minus 50 dp evenly; if dpToPx turns 50 dp into 150 px on a
		// 1080 px screen, three slots get (1080 - 150) / 3 = 310 px each.
		int targetSize = (width - QBookUtils.dpToPx(this,50))/mDragOrderAnswers.length;


		for (String droppableAnswer : mDragOrderAnswers)
		{
			DraggableQuizView view = new DraggableQuizView(this,null);
			view.setLayoutParams(new LinearLayout.LayoutParams(targetSize,LinearLayout.LayoutParams.WRAP_CONTENT));
			view.setCorrectText(droppableAnswer);
			// Empty text marks the slot free, which setDroppableButtonEvent() checks before
			// accepting a drop.
			view.setText("");
			mDroppableQuizViewsForOrder.add(view);
		}

		for (int i=0; i<mCurrentQuizQuestion.getWords().size();i++)
		{
			QuizQuestionWord word = mCurrentQuizQuestion.getWords().get(i);
			DraggableQuizView view = new DraggableQuizView(this,null);
			view.setText(word.getWord());

			view.setLayoutParams(new LinearLayout.LayoutParams(view.getTargetSize(), QBookUtils.dpToPx(this,56)));
			mDraggableQuizViews.add(view);
		}

		Collections.shuffle(mDraggableQuizViews);

		for (DraggableQuizView draggableView : mDraggableQuizViews)
		{
			setDraggableTouch(draggableView);
			mFlexboxLayout.addView(draggableView, draggableView.getLayoutParams());
		}

		int count = 0;
		for (DraggableQuizView droppableView : mDroppableQuizViewsForOrder)
		{
			setDroppableButtonEvent(droppableView);
			mDroppableContainer.addView(droppableView, droppableView.getLayoutParams());

			count++;

			// A weighted spacer goes between slots but not after the last, so 3 slots get 2
			// spacers sharing the leftover width.
			if (count < mDroppableQuizViewsForOrder.size()) {
				Space space = new Space(this, null);
				space.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
				mDroppableContainer.addView(space, space.getLayoutParams());
			}
		}
	}

	/**
	 * Makes a pool word, or a filled order slot, start a system drag on touch and records it in
	 * mDraggedView for the drop handlers.
	 */
	private void setDraggableTouch(DraggableQuizView view)
	{
		view.setOnTouchListener((View v, MotionEvent motionEvent) -> {
			ClipData.Item item = new ClipData.Item((String) v.getTag());
			String[] mimeTypes = { ClipDescription.MIMETYPE_TEXT_PLAIN };
			ClipData data = new ClipData((String) v.getTag(), mimeTypes, item);

			View.DragShadowBuilder dragshadow = new View.DragShadowBuilder(v);
			v.startDrag(data,
					dragshadow,
					null,
					0);
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
				// Start the drag
				v.startDrag(data,  // the data to be dragged
						dragshadow,  // the drag shadow builder
						null,      // no need to use local data
						0          // no flags
				);
			} else {
				// Start the drag
				v.startDragAndDrop(data,  // the data to be dragged
						dragshadow,  // the drag shadow builder
						null,      // no need to use local data
						0          // no flags
				);
			}
			// A drag started here never comes from a matching target, so that field is cleared to
			// keep drop handlers on the pool-word path.
			mDraggedDroppableView = null;
			mDraggedView = (DraggableQuizView) v;
			// Only pool words lack a snapped view; they hide while dragged, while a filled slot
			// stays visible until its word lands elsewhere.
			if (view.getSnappedDraggableQuizView() == null) {
				v.setVisibility(View.INVISIBLE);
			}
			return true;
		});
	}

	/**
	 * Finds the target owning a given answer area by identity; null if none matches.
	 */
	private DroppableQuizView getDroppableViewForButton(Button button)
	{
		for (DroppableQuizView view : mDroppableQuizViews)
		{
			if (view.getDroppableArea() == button)
			{
				return view;
			}
		}
		return null;
	}

	/**
	 * Lets a filled matching target's answer be dragged again, onto another empty target or out to
	 * the main container; mDraggedView is cleared so drop handlers take the target-answer path.
	 */
	private void setDraggableDroppableTouch(DroppableQuizView view)
	{
		view.getDroppableArea().setOnTouchListener((View v, MotionEvent motionEvent) -> {
			ClipData.Item item = new ClipData.Item((String) v.getTag());
			String[] mimeTypes = { ClipDescription.MIMETYPE_TEXT_PLAIN };
			ClipData data = new ClipData((String) v.getTag(), mimeTypes, item);

			View.DragShadowBuilder dragshadow = new View.DragShadowBuilder(v);
			v.startDrag(data,
					dragshadow,
					null,
					0);
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
				// Start the drag
				v.startDrag(data,  // the data to be dragged
						dragshadow,  // the drag shadow builder
						null,      // no need to use local data
						0          // no flags
				);
			} else {
				// Start the drag
				v.startDragAndDrop(data,  // the data to be dragged
						dragshadow,  // the drag shadow builder
						null,      // no need to use local data
						0          // no flags
				);
			}
			mDraggedDroppableView = getDroppableViewForButton((Button) v);
			mDraggedView = null;
			return true;
		});
	}

	/**
	 * Drop listener for a matching target. Only an empty target accepts; a drop on a filled one
	 * returns false and changes nothing.
	 */
	private void setDroppableEvent(DroppableQuizView droppableQuizView)
	{
		droppableQuizView.setOnDragListener((View v,DragEvent event) -> {
			switch (event.getAction()) {
				case DragEvent.ACTION_DRAG_STARTED:
					return true;
				case DragEvent.ACTION_DRAG_ENTERED:
					return true;
				case DragEvent.ACTION_DRAG_EXITED:
					return true;
				case DragEvent.ACTION_DROP:

					if (!droppableQuizView.IsAnswered()) {

						// Once filled, this target's answer can itself be dragged.
						setDraggableDroppableTouch(droppableQuizView);

						// Target-to-target move: the answer and its pool word move over, and the
						// correct count is moved with them. The filled total stays the same, and
						// the emptied target can no longer start a drag.
						if (mDraggedDroppableView != null)
						{
							mDraggedDroppableView.getDroppableArea().setOnTouchListener(null);
							if (mDraggedDroppableView.IsAnsweredCorrect())
							{
								mTotalDroppedCorrect--;
							}
							droppableQuizView.setSnappedDraggableQuizView(mDraggedDroppableView.getSnappedDraggableQuizView());
							droppableQuizView.setAnswer(mDraggedDroppableView.getDroppableArea().getText().toString());
							if (droppableQuizView.IsAnsweredCorrect()) {
								mTotalDroppedCorrect++;
							}
							mDraggedDroppableView.setSnappedDraggableQuizView(null);
							mDraggedDroppableView.setAnswer("");

						}
						else {
							// GONE rather than INVISIBLE, so the drag-end handler leaves this
							// placed word hidden.
							mDraggedView.setVisibility(View.GONE);
							droppableQuizView.setSnappedDraggableQuizView(mDraggedView);
							droppableQuizView.setAnswer(mDraggedView.getText());
							if (droppableQuizView.IsAnsweredCorrect()) {
								mTotalDroppedCorrect++;
							}

							// Only this path brings a new word into a target, so only here does
							// the filled total grow.
							mTotalDropped++;
						}
						evaluateDrop();
						return true;
					}

					return false;
				case DragEvent.ACTION_DRAG_LOCATION:
					return true;
				case DragEvent.ACTION_DRAG_ENDED:
					return true;
				default:
					return true;
			}
		});
	}

	/**
	 * Drop listener for an ordering slot, attached to each slot at load and again whenever a slot
	 * is emptied. Only an empty slot accepts.
	 */
	private void setDroppableButtonEvent(DraggableQuizView draggableView)
	{
		draggableView.setOnDragListener((View v,DragEvent event) -> {
			switch (event.getAction()) {
				case DragEvent.ACTION_DRAG_STARTED:
					return true;
				case DragEvent.ACTION_DRAG_ENTERED:
					return true;
				case DragEvent.ACTION_DRAG_EXITED:
					return true;
				case DragEvent.ACTION_DROP:

					if (draggableView.getText().equals("")) {

						// A dragged view with no snapped word is a pool word, placed the same way
						// as in matching mode.
						if (mDraggedView.getSnappedDraggableQuizView() == null) {
							mDraggedView.setVisibility(View.GONE);
							if (draggableView.getCorrectText().equals(mDraggedView.getText())) {
								mTotalDroppedCorrect++;
							}
							draggableView.setText(mDraggedView.getText());
							draggableView.setSnappedDraggableQuizView(mDraggedView);
							mTotalDropped++;
						}
						else
						{
							// Slot-to-slot move: the correct count moves with the word, and the
							// emptied slot can no longer start a drag.
							if (mDraggedView.getText().equals(mDraggedView.getCorrectText()))
								mTotalDroppedCorrect--;
							if (draggableView.getCorrectText().equals(mDraggedView.getText()))
								mTotalDroppedCorrect++;
							mDraggedView.setOnTouchListener(null);
							draggableView.setText(mDraggedView.getSnappedDraggableQuizView().getText());
							draggableView.setSnappedDraggableQuizView(mDraggedView.getSnappedDraggableQuizView());
							mDraggedView.setText("");
							mDraggedView.setSnappedDraggableQuizView(null);
							mDraggedView.setOnDragListener(null);
							setDroppableButtonEvent(mDraggedView);
						}

						// The filled slot becomes draggable so its word can move to another slot
						// or back to the pool.
						setDraggableTouch(draggableView);
						evaluateDrop();
						return true;
					}

					return false;
				case DragEvent.ACTION_DRAG_LOCATION:
					return true;
				case DragEvent.ACTION_DRAG_ENDED:
					return true;
				default:
					return true;
			}
		});
	}
	/**
	 * Enables Submit when the filled count equals the size of either mode's list. The order list
	 * is dropped for a matching question; the pool list is the current question's.
	 */
	private void evaluateDrop()
	{
		// Example: an ordering question with 3 slots and 5 pool words lights Submit once 3 slots
		// are filled, through the second check.
		if (mDraggableQuizViews == null || mTotalDropped != mDraggableQuizViews.size()) {
			if (mDroppableQuizViewsForOrder == null || mTotalDropped != mDroppableQuizViewsForOrder.size()) {
				mSubmitButton.setImageResource(R.drawable.quiz_footer_submit_disabled);
				return;
			}
		}
		mSubmitButton.setImageResource(R.drawable.quiz_footer_submit_selected);
	}
	/**
	 * Builds one tap-to-choose button per choice, in the choice list's order, remembering which
	 * index is correct.
	 */
	private void loadNormalQuestion()
	{
		mButtons = new ArrayList<>();

		for (int i=0; i < mCurrentQuizQuestion.getChoices().size(); i++)
		{
			QuizQuestionChoice choice = mCurrentQuizQuestion.getChoices().get(i);
			if (choice.getCorrect())
			{
				mCorrectIndex = i;
			}
			// Height and text size by screen density: above 3 gives 47 dp and size 5, 1 to 2 gives
			// 80 dp and size 16, anything else keeps 60 dp and size 5; e.g. density 2.625 keeps 60
			// and 5.
			int dp = 60;
			int textSize = 5;
			float density = getResources().getDisplayMetrics().density;
			if (density > 3){
				dp = 47;
			}else if(density >=1 ){
				if (density <=2)
				{
					dp = 80;
					textSize = 16;
				}
			}

			LinearLayout.LayoutParams layoutParams  = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, QBookUtils.dpToPx(this,dp));
			layoutParams.topMargin = QBookUtils.dpToPx(this,10);
			final Button button = new Button(this);
			button.setText(choice.getText());
			button.setTextColor(Color.parseColor("#153E53"));
			button.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/montserrat_medium.otf"), Typeface.BOLD);
			button.setTextSize(QBookUtils.spToPx(this,textSize));
			button.setBackgroundResource(R.drawable.quiz_answer_box_initial);
			button.setGravity(Gravity.CENTER);
			// Copied to a final local so each listener keeps its own index.
			final int  index = i;
			button.setOnClickListener((View v) -> {
				setAnswer(index, button);
			});
			mNormalQuestionContainer.addView(button, layoutParams);
			mButtons.add(button);
		}
	}

	/**
	 * Records a tapped choice until Submit is pressed, after which taps are ignored; repainting
	 * every button first leaves only the latest pick highlighted.
	 */
	private void setAnswer(int index, Button button)
	{
		if (!mSubmitPressed) {
			mSelectedIndex = index;
			if (mSelectedIndex == mCorrectIndex) {
				mSelectCorrectAnswer = true;
			}
			else {
				mSelectCorrectAnswer = false;
			}

			for (Button btn : mButtons)
			{
				btn.setBackgroundResource(R.drawable.quiz_answer_box_initial);
			}
			button.setBackgroundResource(R.drawable.quiz_answerbox_selected);
			// Only the image changes; submit() itself checks that a choice exists.
			mSubmitButton.setImageResource(R.drawable.quiz_footer_submit_selected);
		}
	 }
}
