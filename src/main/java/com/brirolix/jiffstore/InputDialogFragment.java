/*
 * A dialog fragment that asks for one line of text, with an optional icon, title and message and
 * up to three buttons. newInstance packs the texts into the arguments bundle and sets the
 * listeners straight on the instance; onCreateView reads the arguments back to build the view. The
 * views and listeners are package-visible so the helper button, editor and text-watcher classes
 * can use them. Listeners live only in fields, not in the arguments, so they are not restored if
 * the system recreates the fragment.
 */
package com.brirolix.jiffstore;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.Html;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brirolix.jiffstore.util.AppHelper;
import com.brirolix.jiffstore.widget.TextViewEx;

public class InputDialogFragment extends DialogFragment {

    // views
    EditText input;
    /**
     * Assigned in onCreateView after the initial text is set; the text watcher checks it for null
     * because that setText fires before this is assigned.
     */
    Button positiveButton;

    // listeners
    IntCallback buttonListener;
    /**
     * Gets the trimmed text on a positive click or editor action; may be null.
     */
    InputCallback inputListener;

    // internal listeners
    private View.OnClickListener buttonClickListener = new InputDialogButtonListener(this);
    /**
     * These helpers keep a reference to this fragment and read its fields when events fire, so
     * they depend on onCreateView having set input.
     */
    private TextView.OnEditorActionListener editorActionListener = new InputDialogEditorListener(this);
    private TextWatcher textWatcher = new InputDialogTextWatcher(this);

    public static InputDialogFragment newInstance(String title, String message, int inputType, String input, String hint, int icon,
                                                  String positive, String negative, String neutral, boolean cancelable, IntCallback buttonListener, InputCallback inputListener) {
        // create instance
        InputDialogFragment instance = new InputDialogFragment();

        // attach arguments
        Bundle args = new Bundle();
        // A null title, message or button text leaves that part hidden, and icon 0 shows no icon;
        // cancelable goes to setCancelable instead of the bundle.
        args.putString("title", title);
        args.putString("message", message);
        args.putInt("inputType", inputType);
        args.putString("input", input);
        args.putString("hint", hint);
        args.putInt("icon", icon);
        args.putString("positive", positive);
        args.putString("negative", negative);
        args.putString("neutral", neutral);
        instance.setArguments(args);

        // set listeners and cancelable flag
        instance.setButtonListener(buttonListener);
        instance.setInputListener(inputListener);
        instance.setCancelable(cancelable);

        // return the instance
        return instance;
    }

    public void setButtonListener(IntCallback buttonListener) {
        this.buttonListener = buttonListener;
    }

    public void setInputListener(InputCallback inputListener) {
        this.inputListener = inputListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // STYLE_NO_TITLE removes the platform title bar; the layout's own lblTitle is shown when a
        // title is given.
        setStyle(STYLE_NO_TITLE, R.style.Dialog_Alert);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // inflate view
        View view = inflater.inflate(R.layout.fragment_input, container, false);

        // find views
        ImageView icon = (ImageView) view.findViewById(R.id.imgIcon);
        TextView title = (TextView) view.findViewById(R.id.lblTitle);
        TextViewEx message = (TextViewEx) view.findViewById(R.id.lblMessage);

        // show icon if supplied
        int resId = getArguments().getInt("icon");
        // 0, also what getInt returns when the key is missing, leaves the icon and its divider in
        // their layout state.
        if (resId != 0) {
            icon.setImageResource(resId);
            icon.setVisibility(View.VISIBLE);
            view.findViewById(R.id.divTitle).setVisibility(View.VISIBLE);
        }

        // show title if supplied
        String text = getArguments().getString("title");
        if (text != null) {
            title.setText(text);
            title.setVisibility(View.VISIBLE);
        }

        // show message if supplied
        text = getArguments().getString("message");
        if (text != null) {
            message.setText(text);
            message.setVisibility(View.VISIBLE);
        }

        // show input box
        input = (EditText) view.findViewById(R.id.txtInput);
        input.setOnEditorActionListener(editorActionListener);
        input.addTextChangedListener(textWatcher);

        // set input type, hint and text
        input.setInputType(getArguments().getInt("inputType", InputType.TYPE_CLASS_TEXT));
        String hint = getArguments().getString("hint");
        String inputText = getArguments().getString("input");
        input.setHint(hint);
        // This fires the text watcher while positiveButton is still null, which is why the enabled
        // state is set explicitly further down.
        input.setText(inputText);

        // style the view
        AppHelper.resetTextView(input);

        // resize view to match metrics
        view.setMinimumWidth(getResources().getDimensionPixelSize(R.dimen.alert_horizontal_width));
        // Only the horizontal button row is used; all three buttons come from it.
        view.findViewById(R.id.horizontalButtons).setVisibility(View.VISIBLE);
        Button positiveButton = (Button) view.findViewById(R.id.btnHPositive);
        Button negativeButton = (Button) view.findViewById(R.id.btnHNegative);
        Button neutralButton = (Button) view.findViewById(R.id.btnHNeutral);

        // handle the buttons
        int count = 0;

        // handle positive button
        text = getArguments().getString("positive");
        if (text != null) {
            // Labels are parsed as HTML, so markup in them is rendered and a literal < has to be
            // escaped.
            positiveButton.setText(Html.fromHtml(text));
            positiveButton.setVisibility(View.VISIBLE);
            positiveButton.setOnClickListener(buttonClickListener);
            count++;
        }

        // handle negative button
        text = getArguments().getString("negative");
        if (text != null) {
            negativeButton.setText(Html.fromHtml(text));
            negativeButton.setVisibility(View.VISIBLE);
            negativeButton.setOnClickListener(buttonClickListener);
            count++;
        }

        // handle neutral button
        text = getArguments().getString("neutral");
        if (text != null) {
            neutralButton.setText(Html.fromHtml(text));
            neutralButton.setVisibility(View.VISIBLE);
            neutralButton.setOnClickListener(buttonClickListener);
            count++;
        }

        // only enable positive button if there is text in the box
        this.positiveButton = positiveButton;
        // Uses the untrimmed initial text, so an initial " " enables the button here, while the
        // watcher trims later edits and would disable it.
        positiveButton.setEnabled(inputText != null && inputText.length() > 0);

        // add spacers in between if needed
        if (count > 1) {
            LinearLayout parent = (LinearLayout) view.findViewById(R.id.horizontalButtons);
            // right is the index of the first visible child. From there, a spacer follows each
            // visible button except the last, giving count - 1 spacers.
            int right = -1;
            for (int i = 0; i < parent.getChildCount(); i++) {
                View child = parent.getChildAt(i);
                if (child.getVisibility() == View.VISIBLE) {
                    right = i;
                    break;
                }
            }

            if (right != -1) {
                int added = 0;
                // i++ steps over the spacer just inserted so it is not examined as a child. With
                // positive and neutral visible and negative gone, count is 2 and one spacer goes
                // after positive.
                for (int i = right; i < parent.getChildCount() && added < count - 1; i++) {
                    if (parent.getChildAt(i).getVisibility() != View.VISIBLE) continue;
                    TextView spacer = new TextView(getActivity());
                    // Each spacer is half_drawable_padding wide and fills the row height.
                    spacer.setLayoutParams(new LinearLayout.LayoutParams(getResources().getDimensionPixelSize(R.dimen.half_drawable_padding), ViewGroup.LayoutParams.MATCH_PARENT));
                    parent.addView(spacer, i + 1);
                    i++;
                    added++;
                }
            }
        }

        // resize dialog window
        try {
            // Widens the dialog window to the display width with height wrapping the content; a
            // failure is printed and the default size kept.
            getDialog().getWindow().setLayout(getDialog().getWindow().getWindowManager().getDefaultDisplay().getWidth(), WindowManager.LayoutParams.WRAP_CONTENT);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // request focus on input box and make sure soft keyboard shows up
        input.requestFocus();
        // Along with requestFocus above, asks for the soft keyboard to be shown when the dialog
        // appears.
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

        // return the view
        return view;
    }
}
