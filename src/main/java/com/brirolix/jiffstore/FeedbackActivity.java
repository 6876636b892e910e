/*
 * Collects order feedback for an order named by a push notification. onCreate reads the order
 * token from the "com.parse.Data" JSON extra and then fetches that order's feedback questions.
 * handleQuestionsResponse shows only the first question, and only if it is single choice. The
 * chosen answer is held in selectedAnswer, and submitFeedback POSTs it as a one-entry
 * question/answer list. Errors at each stage show an alert whose listener decides what happens
 * next.
 */
package com.brirolix.jiffstore;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.brirolix.jiffstore.model.Choice;
import com.brirolix.jiffstore.model.ItemGroup;
import com.brirolix.jiffstore.network.ApiCall;
import com.brirolix.jiffstore.parse.QuestionsParser;
import com.brirolix.jiffstore.parse.JsonToBundleParser;
import com.brirolix.jiffstore.util.AppHelper;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONObject;

public class FeedbackActivity extends BaseActivity {
	/**
	 * The order token from the push payload; it names the order in both the questions URL and the
	 * submit URL.
	 */
	private String orderToken;
	ItemGroup question;
	/**
	 * Together with selectedAnswer, this holds the displayed question and its options once a
	 * supported question has loaded.
	 */
	ChoiceListAdapter answersAdapter;
	Choice selectedAnswer;
	private TextView questionLabel;
	private View footer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);
		getSupportActionBar().setIcon(R.drawable.ic_launcher_mask);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		setTitle(AppHelper.makeSpannable(this, getTitle(), 0));

		// Initialize labels and views.
		setMenuItemVisible(R.id.mnuSearch, false);
		setMenuItemVisible(R.id.mnuCart, false);
		questionLabel = (TextView) findViewById(R.id.lblQuestion);
		footer = findViewById(R.id.footer);
		// The footer with the submit button stays hidden until a supported question is shown.
		footer.setVisibility(View.GONE);

		// Register button event handler.
		Button btnSubmit = (Button) findViewById(R.id.btnSubmit);
		btnSubmit.setOnClickListener(submitClickListener);

		// Handle intent.
		readOrderToken();

		// Track screen view event.
		AppHelper.trackScreenView(this, "FeedbackScreen");
	}

	@Override
	protected void onPrepareView() {
	}

	@Override
	protected void onAfterLayout() {
	}

	@Override
	protected void onRetry() {
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				navigateHome();
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}

	private void readOrderToken() {
		// Extract order token from payload.
		try {
			// A missing extra, malformed JSON or a missing "token" key all throw here and fall
			// into the catch.
			JSONObject obj = new JSONObject(getIntent().getStringExtra("com.parse.Data"));
			orderToken = obj.getString("token");
		} catch (Exception ex) {
			DialogHelper.showAlertResource(this, 0, R.string.error_failed, 0, R.string.ok, 0, 0, new FeedbackPayloadErrorListener(this));
			// Returns before fetching, since there is no order token to build the URL with.
			return;
		}

		// Fetch feedback questions.
		fetchFeedbackQuestions();
	}

	private void fetchFeedbackQuestions() {
		// Show progress dialog.
		ProgressDialogFragment progress = DialogHelper.showProgressResource(this, R.string.waiting, true, new FeedbackRequestListener(this));

		// Create API call.
		ApiCall call = new ApiCall(this);
		call.setEndpoint(AppHelper.getFullUrl(this, String.format(Locale.US, "/orders/%s/feedback_questions.json", orderToken)), "GET");
		call.setResponseParser(new QuestionsParser());
		call.setTag("feedback_request");
		call.setCallback(new FeedbackLoadCallback(this, progress));

		// Start call.
		call.execute();
	}

	void handleQuestionsResponse(Bundle response) {
		// Check for error.
		int message = 0;
		boolean retry = false;

		switch (response.getInt("_status")) {
			case -2:
				message = R.string.error_no_connection;
				retry = true;
				break;
			case 2:
				break;
			default:
				message = R.string.error_failed;
				retry = true;
				break;
		}

		// Proceed?
		if (retry) {
			// Show error alert.
			DialogHelper.showAlertResource(this, 0, message, 0, R.string.ok, 0, 0, new FeedbackLoadErrorListener(this));
		} else {
			ArrayList list;
			// Any questions to attend to?
			list = response.getParcelableArrayList("list");
			// A successful response with no questions is treated as a failure.
			if (list == null || list.isEmpty()) {
				// Show error alert.
				DialogHelper.showAlertResource(this, 0, R.string.error_failed, 0, R.string.ok, 0, 0, new FeedbackEmptyListener(this));
				return;
			}

			// Take the first Q and reject others.
			Bundle qa = (Bundle) list.get(0);
			// Only the first question is used. The check below reads its answer type back through
			// item.title and the label shows item.name.
			ItemGroup item = new ItemGroup(0, qa.getString("q"), qa.getString("a_type"), qa.getBoolean("mandatory"), null);

			// Extract list of options.
			list = qa.getParcelableArrayList("list");
			if (list != null) {
				item.items = new ArrayList();
				for (Object entry : list) {
					Bundle bundle = (Bundle) entry;
					// Each option becomes an unselected Choice built from its "title" and "value".
					item.items.add(new Choice(0, bundle.getString("title"), bundle.getString("value"), false));
				}
			}

			// We can ONLY handle single-choice questions.
			if (item.title.equals("single_choice") && item.items != null) {
				// Show question and options.
				question = item;
				// The footer is revealed only for a supported question, so submit cannot be
				// reached otherwise.
				footer.setVisibility(View.VISIBLE);
				questionLabel.setText(question.name);

				answersAdapter = new ChoiceListAdapter(this, question.items);
				ListView lvAnswers = (ListView) findViewById(R.id.lvAnswers);
				lvAnswers.setAdapter(answersAdapter);
				lvAnswers.setOnItemClickListener(itemClickListener);
			} else {
				DialogHelper.showAlertResource(this, 0, R.string.error_failed, 0, R.string.ok, 0, 0, new FeedbackUnsupportedListener(this));
			}
		}
	}

	final void submitFeedback() {
		// Check selected choice.
		ArrayList<Bundle> payload = collectAnswers();

		// Stop processing?
		if (payload == null) {
			// Show error alert.
			DialogHelper.showAlertResource(this, 0, R.string.choice_required, 0, R.string.ok, 0, 0, null);
		} else {
			// Show progress dialog.
			ProgressDialogFragment progress = DialogHelper.showProgressResource(this, R.string.waiting, false, null);

			// Create API call.
			ApiCall call = new ApiCall(this);
			call.setEndpoint(AppHelper.getFullUrl(this, String.format(Locale.US, "/orders/%s/submit_feedback.json", orderToken)), "POST");
			call.setResponseParser(new JsonToBundleParser());
			call.setCallback(new FeedbackSendCallback(this, progress));

			// Create payload.
			Bundle args = new Bundle();
			args.putParcelableArrayList("qas", payload);

			// Start call.
			call.execute(args);
		}
	}

	/**
	 * Builds a one-element list, or null when nothing is selected. For a question "Rate us" with a
	 * chosen option whose text is "Good", it yields [{q:"Rate us", a:"Good"}].
	 */
	private ArrayList<Bundle> collectAnswers() {
		// Get selected choice value.
		ArrayList result = null;
		if (selectedAnswer != null) {
			result = new ArrayList();
			Bundle qa = new Bundle();
			qa.putString("q", question.name);
			qa.putString("a", selectedAnswer.text);
			result.add(qa);
		}

		return result;
	}

	void handleSubmitResponse(Bundle response) {
		// Check for error.
		String message = null;
		boolean retry = false;

		// Status 4 is not a retry, so the joined server errors are shown with the same done
		// listener as a success.
		switch (response.getInt("_status")) {
			case -2:
				message = getString(R.string.error_no_connection);
				retry = true;
				break;
			case 2:
				message = response.getString("message");
				break;
			case 4:
				message = AppHelper.joinErrors(this, response);
				break;
			default:
				message = getString(R.string.error_failed);
				retry = true;
				break;
		}

		// Proceed?
		if (retry) {
			// Show error alert.
			DialogHelper.showAlert(this, null, message, 0, getString(R.string.ok), null, null, new FeedbackSubmitErrorListener(this));
		} else {
			// Show success dialog.
			DialogHelper.showAlert(this, null, message, 0, getString(R.string.ok), null, null, new FeedbackSubmitDoneListener(this));
		}
	}

	final void navigateHome() {
		// Navigate to home screen.
		Intent i = new Intent(this, AppHelper.isOneCartMode(this) ? OneCartActivity.class : HomeActivity.class);
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(i);
		finish();
	}

	/**
	 * Field initializers run when the activity is constructed, so these listeners exist before
	 * onCreate uses them even though they are declared last.
	 */
	private AdapterView.OnItemClickListener itemClickListener = new FeedbackItemClickListener(this);
	private View.OnClickListener submitClickListener = new FeedbackSubmitClickListener(this);
}
