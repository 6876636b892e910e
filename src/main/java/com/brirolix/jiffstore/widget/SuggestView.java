/*
 * Lays out Option items as rounded chips that wrap into rows to fit the view's width, with an
 * optional custom chip first, a hint line, one item shown as an editable text field, and a tip
 * line at the end. refresh throws away and rebuilds every row; it runs from onSizeChanged when the
 * width changes and from setExcludedId and setEditable, while the other setters only store values
 * until the next refresh. init reads chip sizes and colours from resources, and layout attributes
 * may override the sizes. Each chip's Option is stored in its R.id.value tag, and clicks and edits
 * go to helper listener objects that are given this view.
 */
package com.brirolix.jiffstore.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.text.InputType;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;

import com.brirolix.jiffstore.R;
import com.brirolix.jiffstore.StyleableIds;
import com.brirolix.jiffstore.model.Option;

import java.util.ArrayList;
import java.util.List;

public class SuggestView extends LinearLayout {
    /**
     * Row capacity in pixels: the measured width minus one margin, recomputed on every refresh.
     */
    private int maxRowWidth;
    private int suggestionMargin;
    private int suggestionHeight;
    private int suggestionMinWidth;
    private int textSize;
    private int cornerRadius;
    private int textColor;
    private int selectedTextColor;
    private int normalFillColor;
    private int selectedFillColor;
    private int customFillColor;
    private int normalStrokeColor;
    private int selectedStrokeColor;
    private int customStrokeColor;

    private List<Option> suggestions = new ArrayList<Option>();

    /**
     * itemId of the item drawn in the selected colours; -1 until set.
     */
    private int excludedId = -1;

    /**
     * itemId of the item drawn as an edit field instead of a chip.
     */
    private int editableId = -1;
    private String hint;
    private String tip;
    /**
     * Drawn before every other item, on the first row.
     */
    private Option customSuggestion;

    /**
     * The edit field from the last rebuild, or null when no item matched editableId.
     */
    private EditTextEx editView;

    SuggestItemListener suggestionClickListener;

    SuggestSelectionListener customSuggestionListener;

    String extraLabel;

    public SuggestView(Context context) {
        super(context);
        init(null);
    }

    public SuggestView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public SuggestView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setOrientation(LinearLayout.VERTICAL);
        // In the layout editor nothing is read, so every size and colour stays 0.
        if (!this.isInEditMode()) {
            Resources resources = getResources();
            suggestionHeight = resources.getDimensionPixelSize(R.dimen.suggestion_height);
            suggestionMinWidth = resources.getDimensionPixelSize(R.dimen.suggestion_min_width);
            suggestionMargin = resources.getDimensionPixelSize(R.dimen.suggestion_margin);
            cornerRadius = resources.getDimensionPixelSize(R.dimen.suggestion_corner);
            textSize = resources.getDimensionPixelSize(R.dimen.suggestion_text);
            // The chip colors: plain, excluded (selected) and custom chips each look different.
            textColor = resources.getColor(R.color.text);
            selectedTextColor = resources.getColor(R.color.text_inverse);
            normalFillColor = resources.getColor(R.color.white);
            selectedFillColor = resources.getColor(R.color.primary);
            customFillColor = resources.getColor(R.color.background);
            normalStrokeColor = resources.getColor(R.color.divider_dark);
            selectedStrokeColor = resources.getColor(R.color.primary_dark);
            customStrokeColor = resources.getColor(R.color.secondary);

            if (attrs != null) {
                // Only attributes present in the layout are visited; the case values are indexes
                // into the StyleableIds.SuggestView array and map, in order, to height, minimum
                // width, margin and corner radius, each defaulting to the resource value.
                TypedArray a = getContext().obtainStyledAttributes(attrs, StyleableIds.SuggestView);
                final int N = a.getIndexCount();
                for (int i = 0; i < N; ++i) {
                    int attr = a.getIndex(i);
                    switch (attr) {
                        case 0:
                            suggestionHeight = a.getDimensionPixelSize(attr, suggestionHeight);
                            break;
                        case 1:
                            suggestionMinWidth = a.getDimensionPixelSize(attr, suggestionMinWidth);
                            break;
                        case 2:
                            // The margin uses getDimensionPixelOffset, which truncates, while the
                            // size getters round.
                            suggestionMargin = a.getDimensionPixelOffset(attr, suggestionMargin);
                            break;
                        case 3:
                            cornerRadius = a.getDimensionPixelSize(attr, cornerRadius);
                            break;
                        default:
                            break;
                    }
                }
                // The array is recycled once read and must not be used afterwards.
                a.recycle();
            }
        }
    }

    public void setOnSuggestionClickListener(SuggestItemListener listener) {
        suggestionClickListener = listener;
    }

    public void setOnCustomSuggestionListener(SuggestSelectionListener listener) {
        customSuggestionListener = listener;
    }

    /**
     * Copies order, name and code onto the first stored item with the same itemId; with no match
     * nothing changes, and the chips are not redrawn until refresh runs.
     */
    public void updateSuggestion(Option option) {
        for (Option item : suggestions) {
            if (item.itemId == option.itemId) {
                item.order = option.order;
                item.name = option.name;
                item.code = option.code;
                break;
            }
        }
    }

    /**
     * Like setHint and setTip, this only stores the value; refresh must run to show it.
     */
    public void setCustomSuggestion(Option option) {
        customSuggestion = option;
    }

    public void setHint(String message) {
        hint = message;
    }

    public void setTip(String message) {
        tip = message;
    }

    /**
     * These two setters redraw at once because they change how existing chips look or which one is
     * editable.
     */
    public void setExcludedId(int id) {
        excludedId = id;
        refresh();
    }

    public void setEditable(int id) {
        editableId = id;
        refresh();
    }

    public EditTextEx getEditable() {
        return editView;
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Only a width change rewraps the rows; height changes, including those caused by adding
        // rows, do not start another rebuild.
        if (oldw != w) {
            refresh();
        }
    }

    public void refresh() {
        if (getMeasuredWidth() == 0) {
            // Do not draw if no sizes are known
            return;
        }

        // Each call starts from an empty view and rebuilds every row.
        removeAllViews();

        // Nothing is shown without items or a hint, even when a custom chip or a tip is set.
        if (suggestions.isEmpty() && hint == null) {
            return;
        }

        // position is the width used so far in the current row, counting each chip plus its left
        // margin.
        int position = 0;
        LinearLayout row = new LinearLayout(getContext());
        row.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        row.setPadding(0, suggestionMargin, suggestionMargin, suggestionMargin);
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.setClickable(true);

        // Taken from the current measured width on every rebuild, so width changes rewrap.
        maxRowWidth = getMeasuredWidth() - suggestionMargin;
        if (customSuggestion != null) {
            // Add custom view as first item
            TextViewEx itemView = createSuggestionView(customSuggestion);
            // measure(0, 0) passes unspecified specs, giving the chip's natural width for the wrap
            // check.
            itemView.measure(0, 0);

            position += itemView.getMeasuredWidth() + suggestionMargin;
            row.addView(itemView);
        }

        // The hint gets a row of its own: the custom chip's row is closed first, and the items
        // then start on a fresh row from position 0. Without a hint, the items continue on the
        // custom chip's row.
        if (hint != null) {
            if (customSuggestion != null) {
                // Page break
                addView(row);
                row = new LinearLayout(getContext());
                row.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                row.setPadding(0, suggestionMargin, suggestionMargin, suggestionMargin);
                row.setOrientation(LinearLayout.HORIZONTAL);
                row.setClickable(true);
            }

            TextViewEx label = createLabel(hint);
            row.addView(label);

            addView(row);
            row = new LinearLayout(getContext());
            row.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            row.setPadding(0, suggestionMargin, suggestionMargin, suggestionMargin);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setClickable(true);
            position = 0;
        }

        View itemView;
        // Reset so getEditable returns null when no item matches editableId.
        editView = null;
        for (Option item : suggestions) {
            if (item.itemId == editableId) {
                itemView = editView = createEditView(item);
            } else {
                itemView = createSuggestionView(item);
            }
            itemView.measure(0, 0);

            // Example: a measured width of 500 and a margin of 10 give maxRowWidth 490; chips 200,
            // 200 and 100 wide take position to 210, 420 and then 530, so the third starts a new
            // row, where position restarts at 110.
            position += itemView.getMeasuredWidth() + suggestionMargin;
            if (position > maxRowWidth) {
                // Start a new line
                addView(row);
                row = new LinearLayout(getContext());
                row.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                row.setPadding(0, suggestionMargin, suggestionMargin, suggestionMargin);
                row.setOrientation(LinearLayout.HORIZONTAL);
                row.setClickable(true);
                row.addView(itemView);

                position = itemView.getMeasuredWidth() + suggestionMargin;
            } else {
                row.addView(itemView);
            }
        }

        // The last row is always added, even when it is empty, for example with a hint and no
        // items.
        addView(row);

        if (tip != null) {
            row = new LinearLayout(getContext());
            row.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            // Unlike the other rows, the tip row has no bottom padding.
            row.setPadding(0, suggestionMargin, suggestionMargin, 0);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setClickable(true);
            TextViewEx label = createLabel(tip);
            row.addView(label);

            addView(row);
        }
    }

    /**
     * Builds a clickable chip whose text comes from the Option's toString and whose Option is kept
     * in the R.id.value tag; the text takes the inverse colour for the excluded item.
     */
    private TextViewEx createSuggestionView(Option item) {
        TextViewEx itemView = new TextViewEx(getContext());
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.setMargins(suggestionMargin, 0, 0, 0);
        itemView.setLayoutParams(params);
        itemView.setMinimumHeight(suggestionHeight);
        itemView.setMinimumWidth(suggestionMinWidth);
        itemView.setBackgroundDrawable(createBackground(item));
        itemView.setPadding(suggestionMargin, 0, suggestionMargin, 0);
        itemView.setGravity(Gravity.CENTER);
        if (excludedId == item.itemId) {
            itemView.setTextColor(selectedTextColor);
        } else {
            itemView.setTextColor(textColor);
        }
        itemView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        itemView.setText(item.toString());
        itemView.setTag(R.id.value, item);
        itemView.setClickable(true);

        itemView.setOnClickListener(new SuggestClickListener(this));

        return itemView;
    }

    /**
     * Picks colours per item: itemId 0 gets the custom colours and is checked first, so it keeps
     * them even when it is also the excluded id; the excluded item gets the selected colours, and
     * all others the normal ones. The pressed look uses the same colours darkened.
     */
    private StateListDrawable createBackground(Option item) {
        int strokeColor;
        int fillColor;

        if (item.itemId == 0) {
            strokeColor = customStrokeColor;
            fillColor = customFillColor;
        } else if (item.itemId == excludedId) {
            strokeColor = selectedStrokeColor;
            fillColor = selectedFillColor;
        } else {
            strokeColor = normalStrokeColor;
            fillColor = normalFillColor;
        }

        int highlightStrokeColor = darkenColor(strokeColor);
        int highlightFillColor = darkenColor(fillColor);

        Drawable disabled = createGradient(strokeColor, fillColor);
        Drawable highlighted = createGradient(highlightStrokeColor, highlightFillColor);

        StateListDrawable states = new StateListDrawable();
        // Order matters: a StateListDrawable uses the first matching entry, and the empty state
        // set matches every state, so it must come after the pressed entry.
        states.addState(new int[]{android.R.attr.state_pressed}, highlighted);
        states.addState(new int[]{}, disabled);

        return states;
    }

    /**
     * Scales the HSV value by 0.9 and keeps hue and saturation; for example a value of 1.0 becomes
     * 0.9, and black stays black.
     */
    private int darkenColor(int color) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        hsv[2] *= 0.9f;

        return Color.HSVToColor(hsv);
    }

    private Drawable createGradient(int stroke, int fill) {
        GradientDrawable gradient = new GradientDrawable();
        gradient.setShape(GradientDrawable.RECTANGLE);
        // The border is 1 pixel wide whatever the screen density.
        gradient.setStroke(1, stroke);
        gradient.setColor(fill);
        gradient.setCornerRadius(cornerRadius);

        return gradient;
    }


    /**
     * Labels for the hint and the tip: no background, minimum width or padding, and text centred
     * vertically within the chip height so they line up with the chips.
     */
    private TextViewEx createLabel(String caption) {
        TextViewEx itemView = new TextViewEx(getContext());
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.setMargins(suggestionMargin, 0, 0, 0);
        itemView.setLayoutParams(params);
        itemView.setMinimumHeight(suggestionHeight);
        itemView.setPadding(0, 0, 0, 0);
        itemView.setGravity(Gravity.CENTER_VERTICAL);
        itemView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        itemView.setText(caption);
        itemView.setClickable(true);

        return itemView;
    }

    /**
     * The edit field is sized like a chip and shows the item's name as its hint, with a Done
     * action; its text watcher, editor action listener and back-press listener are each given this
     * view, and the watcher also gets the field itself.
     */
    private EditTextEx createEditView(Option item) {
        EditTextEx itemView = new EditTextEx(getContext());
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.setMargins(suggestionMargin, 0, 0, 0);
        itemView.setLayoutParams(params);
        itemView.setMinimumHeight(suggestionHeight);
        itemView.setMinimumWidth(suggestionMinWidth);
        itemView.setBackgroundResource(R.drawable.edit_text);
        itemView.setGravity(Gravity.CENTER_HORIZONTAL);
        itemView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        itemView.setHint(item.name);
        itemView.setInputType(InputType.TYPE_CLASS_TEXT);
        itemView.setImeOptions(EditorInfo.IME_ACTION_DONE);
        itemView.setTag(R.id.value, item);
        itemView.addTextChangedListener(new SuggestTextWatcher(this, itemView));
        itemView.setOnEditorActionListener(new SuggestEditorActionListener(this));
        itemView.setOnBackPressedListener(new SuggestClearClickListener(this));

        return itemView;
    }
}
