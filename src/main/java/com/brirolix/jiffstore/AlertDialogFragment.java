/*
 * Builds an alert dialog. The title, message, extra text, icon, button labels, layout choice,
 * label and text gravity are kept in the fragment's argument bundle by newInstance. The callback,
 * dismiss listener and custom view are plain fields. onCreateView reads the bundle and shows only
 * the parts that were given. It picks the vertical or horizontal button set, wires each shown
 * button to one shared click listener and stretches the dialog window to the display width. A
 * custom view may be attached before or after the view is built, and a flag keeps it from being
 * added twice.
 */
package com.brirolix.jiffstore;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.Html;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brirolix.jiffstore.widget.TextViewEx;

public class AlertDialogFragment extends DialogFragment {

    /**
     * A null string hides the matching title, message, extra text, button or label, and an icon of
     * 0 hides the icon. dismiss becomes the cancelable flag, so false keeps back presses and
     * outside taps from closing the dialog. label is only used with vertical buttons.
     */
    public static AlertDialogFragment newInstance(String title, String message, String extra, int icon, String btnPos,
                                                  String btnNeg, String btnNeu, boolean dismiss, boolean vertical,
                                                  String label, int gravity, IntCallback callback) {
        AlertDialogFragment f = new AlertDialogFragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("message", message);
        args.putString("extra", extra);
        args.putInt("icon", icon);
        args.putString("positive", btnPos);
        args.putString("negative", btnNeg);
        args.putString("neutral", btnNeu);
        args.putBoolean("vertical", vertical);
        args.putString("label", label);
        args.putInt("gravity", gravity);
        f.setArguments(args);
        f.setCallback(callback);
        f.setCancelable(dismiss);
        return f;
    }

    /**
     * When true, onDismiss skips the dismiss listener. It is package-visible, starts false and is
     * only read in this class.
     */
    boolean dismissHandled;

    /**
     * One instance, built with this fragment, serves all three buttons in either button set.
     */
    private View.OnClickListener buttonClickListener = new DialogButtonClickListener(this);

    IntCallback callback;
    private DialogInterface.OnDismissListener dismissListener;
    private View customView;
    private ViewGroup contentLayout;
    private boolean customViewAdded;

    public void setCallback(IntCallback callback) {
        this.callback = callback;
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        this.dismissListener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.Dialog_Alert);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_alert, container, false);

        ImageView icon = (ImageView) view.findViewById(R.id.imgIcon);
        TextView title = (TextView) view.findViewById(R.id.lblTitle);
        TextViewEx message = (TextViewEx) view.findViewById(R.id.lblMessage);
        TextViewEx extra = (TextViewEx) view.findViewById(R.id.lblExtra);

        // A resource id of 0 means no icon, so the image keeps the visibility it was inflated
        // with.
        int ico = getArguments().getInt("icon");
        if (ico != 0) {
            icon.setImageResource(ico);
            icon.setVisibility(View.VISIBLE);
        }
        String tit = getArguments().getString("title");
        if (tit != null) {
            title.setText(tit);
            title.setVisibility(View.VISIBLE);
        }

        contentLayout = (ViewGroup) view.findViewById(R.id.contentLayout);
        // A custom view set before the view existed is added here with match-parent width and
        // wrap-content height. The flag stops a second add when setCustomView already added it.
        if (customView != null && !customViewAdded) {
            contentLayout.addView(customView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            customViewAdded = true;
        }

        // Center is the fallback only when the key is absent. newInstance always stores a value,
        // so its value is used, even 0.
        int gravity = getArguments().getInt("gravity", Gravity.CENTER);

        String msg = getArguments().getString("message");
        if (msg != null) {
            message.setText(msg);
            message.setVisibility(View.VISIBLE);
            message.setGravity(gravity);
        }

        String ext = getArguments().getString("extra");
        if (ext != null) {
            // The extra text, the button labels and the label are parsed as HTML, while the
            // message is set as plain text.
            extra.setText(Html.fromHtml(ext));
            extra.setVisibility(View.VISIBLE);
            extra.setGravity(gravity);
        }

        boolean vertical = getArguments().getBoolean("vertical");

        Button pos;
        Button neg;
        Button neu;
        TextView label = null;
        // Both button sets are in the layout. Only the chosen one is made visible, and the root
        // gets that set's minimum width. The label view exists only in the vertical set, so label
        // stays null in horizontal mode.
        if (vertical) {
            view.setMinimumWidth(getResources().getDimensionPixelSize(R.dimen.alert_vertical_width));
            view.findViewById(R.id.verticalButtons).setVisibility(View.VISIBLE);
            pos = (Button) view.findViewById(R.id.btnVPositive);
            neg = (Button) view.findViewById(R.id.btnVNegative);
            neu = (Button) view.findViewById(R.id.btnVNeutral);
            label = (TextView) view.findViewById(R.id.lblLabel);
        } else {
            view.setMinimumWidth(getResources().getDimensionPixelSize(R.dimen.alert_horizontal_width));
            view.findViewById(R.id.horizontalButtons).setVisibility(View.VISIBLE);
            pos = (Button) view.findViewById(R.id.btnHPositive);
            neg = (Button) view.findViewById(R.id.btnHNegative);
            neu = (Button) view.findViewById(R.id.btnHNeutral);
        }

        // The count of shown buttons decides how many spacers the horizontal row gets.
        int visibleButtons = 0;

        if (getArguments().getString("positive") != null) {
            pos.setText(Html.fromHtml(getArguments().getString("positive")));
            pos.setVisibility(View.VISIBLE);
            pos.setOnClickListener(buttonClickListener);
            visibleButtons += 1;
        }
        if (getArguments().getString("negative") != null) {
            neg.setText(Html.fromHtml(getArguments().getString("negative")));
            neg.setVisibility(View.VISIBLE);
            neg.setOnClickListener(buttonClickListener);
            visibleButtons += 1;
        }
        if (getArguments().getString("neutral") != null) {
            neu.setText(Html.fromHtml(getArguments().getString("neutral")));
            neu.setVisibility(View.VISIBLE);
            neu.setOnClickListener(buttonClickListener);
            visibleButtons += 1;
        }

        String lbl = getArguments().getString("label");
        if (lbl != null && label != null) {
            label.setText(Html.fromHtml(lbl));
        }

        // Spacers are added only to a horizontal row with two or three shown buttons, one fewer
        // than the buttons.
        if (!vertical && visibleButtons > 1) {
            LinearLayout horButtons = (LinearLayout) view.findViewById(R.id.horizontalButtons);

            // Insert a view to space buttons evenly.

            int maxIndex = horButtons.getChildCount();
            int firstVisibleChildIndex = -1;
            for (int i = 0; i < maxIndex; i++)
                if (horButtons.getChildAt(i).getVisibility() == View.VISIBLE) {
                    firstVisibleChildIndex = i;
                    break;
                }

            // -1 means no visible child was found, so nothing is inserted.
            if (firstVisibleChildIndex != -1) {
                int spaceCount = visibleButtons - 1;
                for (int i = 0; i < spaceCount; i++) {
                    TextView spaceView = new TextView(getActivity());
                    spaceView.setLayoutParams(new LinearLayout.LayoutParams(
                            getResources().getDimensionPixelSize(R.dimen.half_drawable_padding),
                            LinearLayout.LayoutParams
                                    .MATCH_PARENT));
                    // Each earlier insert shifts later children by one, so index (i*2)+first+1
                    // puts a spacer after each successive button. With the first visible child at
                    // 0 and three buttons, spacers go to 1 and then 3, giving button, spacer,
                    // button, spacer, button.
                    horButtons.addView(spaceView, (i * 2) + firstVisibleChildIndex + 1);
                }
            }
        }

        // Widens the dialog window to the full display width with content height. getDialog() is
        // null when the fragment is not shown as a dialog. That case and any other exception are
        // printed, and the view is still returned.
        try {
            Display display = getDialog().getWindow().getWindowManager().getDefaultDisplay();
            getDialog().getWindow().setLayout(display.getWidth(), WindowManager.LayoutParams.WRAP_CONTENT);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return view;
    }

    public void setCustomView(View view) {
        setCustomView(view, null);
    }

    /**
     * Stores the view for onCreateView. If the content layout already exists and nothing has been
     * added yet, the view is added at once with the given params, which default to match-parent
     * width and wrap-content height. Params passed before the view exists are not kept.
     */
    public void setCustomView(View view, LinearLayout.LayoutParams layoutParams) {
        if (layoutParams == null)
            layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.customView = view;
        if (contentLayout != null && !customViewAdded) {
            contentLayout.addView(view, layoutParams);
            customViewAdded = true;
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // super.onDismiss runs first. The optional listener then gets the same dialog unless
        // dismissHandled is set.
        if (dismissListener != null && !dismissHandled) dismissListener.onDismiss(dialog);
    }
}
