/*
 * An EditText that reports three events to optional callbacks: the back key released before the
 * IME handles it, any selection change, and a save started by notifySave. The attribute at index 0
 * of TextViewEx sets noExtractUi, which makes the input connection force a NEXT action and remove
 * the no-enter flag. It also offers a helper that hides the soft keyboard for this view's window.
 */
package com.brirolix.jiffstore.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.brirolix.jiffstore.StyleableIds;

public class EditTextEx extends EditText {
	private ViewClickCallback backPressedListener;
	private ViewSelectCallback saveListener;
	private PairChangeListener selectionListener;
	private boolean noExtractUi = false;
	
	public EditTextEx(Context context) {
		this(context, null);
	}

	public EditTextEx(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.editTextStyle);
	}

	public EditTextEx(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Only init is skipped in layout preview; the attribute loop below still runs there.
		if (!isInEditMode()) init();
		
		if (attrs != null) {
			TypedArray a = context.obtainStyledAttributes(attrs, StyleableIds.TextViewEx);

	        int n = a.getIndexCount();
	        for (int i = 0; i < n; ++i) {
	            int attr = a.getIndex(i);

	            switch (attr) {
		            case 0:
		            	noExtractUi = a.getBoolean(attr, false);
		                break;
	            }
	        }

	        a.recycle();
		}
	}

	private void init() {
	}
	
	public void setOnSaveListener(ViewSelectCallback listener) {
		this.saveListener = listener;
	}

	public void setOnBackPressedListener(ViewClickCallback listener) {
		backPressedListener = listener;
	}
	
	public void setOnSelectionChangedListener(PairChangeListener listener) {
		selectionListener = listener;
	}
	
	/**
	 * Nothing in this class calls this, so the owner decides when a save is reported; the listener
	 * receives this view.
	 */
	public void notifySave() {
		if (saveListener != null) {
			saveListener.onViewSelect(this);
		}
	}
	
	public void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(this.getWindowToken(), 0);
	}
	
	@Override
	public boolean onKeyPreIme(int keyCode, KeyEvent event) {
		// Acts only on key release, so one back press notifies once, and the event is still passed
		// to super rather than consumed here.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
			if (backPressedListener != null)
				backPressedListener.onViewClick(this);
		}
		
		return super.onKeyPreIme(keyCode, event);
	}
	
	@Override
	protected void onSelectionChanged(int selStart, int selEnd) {
		super.onSelectionChanged(selStart, selEnd);
		
		if (selectionListener != null) {
			// The listener receives the new start and end offsets after the base class has updated
			// its own state.
			selectionListener.onValuesChanged(selStart, selEnd);
		}
	}
	
	@Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        InputConnection conn = super.onCreateInputConnection(outAttrs);
        
        if (noExtractUi) {
        	// Only the action bits are tested, bitwise. For example, DONE (6) & NEXT (5) = 4 is
        	// non-zero, so XOR with 6 clears the action and OR sets 5, giving NEXT.
        	int imeActions = outAttrs.imeOptions & EditorInfo.IME_MASK_ACTION;
            if ((imeActions & EditorInfo.IME_ACTION_NEXT) != 0) {
                // clear the existing action
                outAttrs.imeOptions ^= imeActions;
                // set the NEXT action
                outAttrs.imeOptions |= EditorInfo.IME_ACTION_NEXT;
            }
            if ((outAttrs.imeOptions & EditorInfo.IME_FLAG_NO_ENTER_ACTION) != 0) {
                // Clearing this flag lets the IME show the chosen action in place of a plain enter
                // key.
                outAttrs.imeOptions &= ~EditorInfo.IME_FLAG_NO_ENTER_ACTION;
            }
        }
        
        return conn;
    }
}
