/*
 * A progress dialog with no title. Its optional message travels in the fragment arguments and is
 * shown in onCreateView. Cancelling the dialog, which is possible only when it was made
 * cancelable, calls the ActionCallback listener. dismiss is overridden to allow state loss and to
 * catch errors, so async callbacks can dismiss the dialog even after the activity has saved its
 * state.
 */
package com.brirolix.jiffstore;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brirolix.jiffstore.widget.TextViewEx;

public class ProgressDialogFragment extends DialogFragment {

    private TextViewEx messageView = null;
    private ActionCallback listener;

    public static ProgressDialogFragment newInstance(String message,
                                                     boolean cancelable, ActionCallback listener) {
        ProgressDialogFragment f = new ProgressDialogFragment();
        Bundle args = new Bundle();
        args.putString("message", message);
        f.setArguments(args);

        // Cancelable is set on the fragment. When it is false, back presses and outside touches
        // cannot cancel the dialog, so onCancel and the listener never run.
        f.setCancelable(cancelable);
        f.setListener(listener);

        return f;
    }

    public void setListener(ActionCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.Dialog_Alert);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_progress, container,
                false);

        messageView = (TextViewEx) rootView.findViewById(R.id.lblMessage);
        String message = getArguments().getString("message");
        // A null message keeps lblMessage at the visibility given in the layout.
        if (message != null) {
            messageView.setText(message);
            messageView.setVisibility(View.VISIBLE);
        }

        return rootView;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);

        if (listener != null) {
            listener.onAction();
        }
    }

    // dismiss without throwing when the state is already saved
    @Override
    public void dismiss() {
        // dismissAllowingStateLoss avoids the exception a normal dismiss throws after state is
        // saved. Any other failure is printed and ignored.
        try {
            super.dismissAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void dismissSafely() {
        dismiss();
    }

    public void setMessageResId(int resId) {
        try {
            // An id of zero or less sets the text to null. A failure from getString after detach,
            // or from messageView before onCreateView, is caught and printed.
            setMessage(resId > 0 ? getString(resId) : null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setMessage(CharSequence message) {
        // Needs onCreateView to have run. Unlike setMessageResId, this method does not catch the
        // failure when messageView is still null.
        messageView.setText(message);
    }
}
