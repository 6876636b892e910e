/*
 * Builds a share bar: a horizontal row of image buttons for a fixed list of known packages that
 * can receive a plain-text send intent, a more button for the remaining receivers, and optionally
 * a coloured promoted block placed above the row. The constructors build the row once with default
 * strings, and setShareContent rebuilds it with the given subject, text, link and tags.
 * setExcludedProvider and setPromoteProvider only take effect on the next rebuild. populateButtons
 * holds the logic: it queries the package manager, pairs receivers with the known packages, and
 * leaves the rest in overflowActivities. Each target button carries its ready-made send intent as
 * its tag, and every button made here shares one click listener.
 */
package com.brirolix.jiffstore.widget;

import android.annotation.TargetApi;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brirolix.jiffstore.IntCallback;
import com.brirolix.jiffstore.R;
import com.brirolix.jiffstore.model.ColorOption;
import com.brirolix.jiffstore.util.AppHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ShareView extends LinearLayout {
    private String text;
    private String tags;
    String subject;
    private Uri shareUri;

    /**
     * Package name whose receivers get no button and are kept out of the overflow list;
     * populateButtons turns null into an empty string.
     */
    private String excludedProvider;
    /**
     * Consumed by populateButtons: once one target has been promoted this is reset to false, so a
     * later rebuild promotes nothing unless it is set again.
     */
    private boolean promoteProvider;
    String trackEventName;
    private LinearLayout layout;
    /** The promoted target's block, which sits on this view above the row. */
    private FrameLayout highlighted;

    /**
     * Receivers without a button of their own, cleared and refilled on each populateButtons call;
     * package-private, so other code in this package can reach it.
     */
    List<ActivityInfo> overflowActivities = new ArrayList<ActivityInfo>();

    /**
     * One listener instance serves every button made here; target buttons carry their intent in
     * the tag, while the more button has no tag.
     */
    private View.OnClickListener clickListener = new ShareClickListener(this);

    IntCallback shareListener = new ShareTargetListener(this);

    public ShareView(Context context) {
        super(context);
        init();
    }

    public ShareView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public ShareView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public void setTitle(int res) {
        setTitle(getContext().getString(res));
    }

    /**
     * Inserts a divider and then the title at index 0, so the title ends up above the divider and
     * both sit above whatever the view already holds. A null or empty title adds nothing, and each
     * call adds another pair.
     */
    public void setTitle(CharSequence title) {
        if (title != null && title.length() != 0) {
            TextView divider = new TextView(getContext());
            divider.setBackgroundColor(getResources().getColor(R.color.divider));
            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.divider_horizontal_height));
            params.bottomMargin = getResources().getDimensionPixelSize(R.dimen.list_item_vertical_padding);
            addView(divider, 0, params);
            TextViewEx titleView = new TextViewEx(getContext());
            titleView.setTextAppearance(getContext(), R.style.TextView_Dialog);
            titleView.setText(title);
            addView(titleView, 0);
        }
    }

    public void setExcludedProvider(String excludedProvider) {
        this.excludedProvider = excludedProvider;
    }

    public void setPromoteProvider(boolean promoteProvider) {
        this.promoteProvider = promoteProvider;
    }

    public void setShareContent(String subject, String text, String link, String tags) {
        this.subject = subject;
        this.text = text;
        this.tags = tags;

        // If parsing throws, shareUri keeps its earlier value; populateButtons replaces a null uri
        // with the app url string.
        try {
            shareUri = Uri.parse(link);
        } catch (Exception ignored) {
        }
        // A rebuild reuses the row: its buttons are cleared, and the promoted block, which lives
        // on this view rather than in the row, is removed before populateButtons may add a new
        // one.
        if (layout == null) {
            layout = new LinearLayout(getContext());
            addView(layout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        } else {
            layout.removeAllViews();
            removeView(highlighted);
        }
        // With no row buttons the whole view is emptied, title included, and layout is nulled so
        // the next call creates a fresh row.
        if (!populateButtons(layout)) {
            removeAllViews();
            layout = null;
        }

    }

    public void setTrackEventName(String eventName) {
        trackEventName = eventName;
    }

    private void init() {
        setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setOrientation(LinearLayout.VERTICAL);
        // In the layout editor nothing is built.
        if (!this.isInEditMode()) {
            layout = new LinearLayout(getContext());
            addView(layout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // populateButtons also writes the default subject, text and tags into the fields, so
            // they stay set until setShareContent replaces them.
            if (!populateButtons(layout)) {
                removeAllViews();
                layout = null;
            }
        }
    }

    /**
     * Adds buttons for the known sharing apps installed on the device, plus a
     * highlighted promoted target and a button for the remaining apps.
     *
     * @param content the parent view
     * @return whether any button was added to the parent view
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private boolean populateButtons(LinearLayout content) {
        int buttonCount = 0;

        // Missing values fall back to string resources; the defaults are written back into the
        // fields, where buildShareText later reads them.
        if (subject == null) {
            subject = getContext().getString(R.string.app_name);
        }
        if (text == null) {
            text = getContext().getString(R.string.share_text);
        }
        if (tags == null) {
            tags = getContext().getString(R.string.share_tags);
        }

        if (shareUri == null) {
            shareUri = Uri.parse(getContext().getString(R.string.app_url));
        }
        if (excludedProvider == null) {
            excludedProvider = "";
        }

        // The known targets, in the order their buttons appear; each option holds a package name
        // in name, an icon drawable resource in sortOrder and a colour in colorValue for the
        // promoted block.
        List<ColorOption> popularPackages = new ArrayList<ColorOption>();
        popularPackages.add(new ColorOption(1, "com.facebook.katana", R.drawable.ic_share_fb, "#3a589b"));
        popularPackages.add(new ColorOption(2, "com.whatsapp", R.drawable.ic_share_whatsapp, "#57bb63"));
        popularPackages.add(new ColorOption(3, "com.twitter.android", R.drawable.ic_share_twitter, "#598dca"));
        popularPackages.add(new ColorOption(4, "com.google.android.apps.plus", R.drawable.ic_share_gplus, "#ca4638"));
        popularPackages.add(new ColorOption(5, "com.google.android.gm", R.drawable.ic_share_gmail, "#d12c1e"));

        // Finds the index of the option matching the excluded package (the last one if several
        // match) and removes it after the loop, so the list is never changed while it is being
        // iterated.
        int position = -1;
        for (ColorOption option : popularPackages) {
            if (option.name.equals(excludedProvider)) {
                position = popularPackages.indexOf(option);
            }
        }
        if (position != -1) {
            popularPackages.remove(position);
        }

        // Query the apps that handle a plain text share and have them sorted
        Intent baseIntent = new Intent(Intent.ACTION_SEND);
        baseIntent.setType("text/plain");
        if (AppHelper.isLollipopOrLater()) {
        }
        baseIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        baseIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        baseIntent.putExtra(Intent.EXTRA_TEXT, text);
        baseIntent.putExtra(Intent.EXTRA_STREAM, shareUri);
        PackageManager manager = getContext().getPackageManager();
        // Receivers of a plain-text send intent; entries are removed below as they get their own
        // buttons, and whatever is left becomes the overflow.
        List<ResolveInfo> activities = manager.queryIntentActivities(baseIntent, 0);
        Collections.sort(activities, new ResolveInfoLabelComparator(this));

        // Add share targets
        ColorOption promoteOption = null;
        ActivityInfo promoteInfo = null;
        // The outer loop keeps the order of the known packages; the inner loop takes the first
        // receiver of that package in label order and then breaks, so a package gets at most one
        // button and its other activities stay behind for the overflow.
        for (ColorOption option : popularPackages) {
            for (ResolveInfo app : activities) {
                ActivityInfo activityInfo = app.activityInfo;

                if (!option.name.equals(activityInfo.packageName)) {
                    continue;
                }

                // The promoted receiver gets no row button and stays in activities; the overflow
                // filter below drops it by package name.
                if (promoteProvider) {
                    // Only the first available target is promoted
                    promoteProvider = false;
                    promoteOption = option;
                    promoteInfo = activityInfo;
                } else {
                    ComponentName componentName = new ComponentName(activityInfo.applicationInfo.packageName, activityInfo.name);
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setComponent(componentName);
                    intent.setType("text/plain");
                    if (AppHelper.isLollipopOrLater()) {
                    }
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                    // The subject extra is left out for this one package and added for all others.
                    if (!activityInfo.packageName.equals("com.whatsapp")) {
                        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
                    }
                    // The text is built per receiver, so it differs by package; see
                    // buildShareText.
                    intent.putExtra(Intent.EXTRA_TEXT, buildShareText(activityInfo));
                    intent.putExtra(Intent.EXTRA_TITLE, activityInfo.loadLabel(getContext().getPackageManager()).toString());

                    ImageButton button = new ImageButton(getContext());
                    button.setMinimumHeight(getContext().getResources().getDimensionPixelSize(R.dimen.thumbnail_small_height));
                    button.setBackgroundResource(option.sortOrder);
                    button.setTag(intent);
                    button.setOnClickListener(clickListener);
                    content.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));

                    // The list is only changed right before the break below, so iteration never
                    // continues over the modified list.
                    activities.remove(app);

                    buttonCount++;
                }
                break;
            }

            // Stops after three row buttons while more than four receivers are still left.
            // Example: with all five known packages among ten receivers, seven remain after three
            // buttons, so the last two known packages get no button and fall into the overflow;
            // with six receivers only three would remain and the loop would go on.
            if (buttonCount == 3 && activities.size() > 4) {
                // Enough buttons while plenty of apps are left for the overflow
                break;
            }
        }

        overflowActivities.clear();
        // Every receiver still listed goes to the overflow, except those from the promoted package
        // and the excluded one.
        for (ResolveInfo app : activities) {
            if ((promoteOption == null || !app.activityInfo.packageName.equals(promoteOption.name))
                    && !app.activityInfo.packageName.equals(excludedProvider)) {
                overflowActivities.add(app.activityInfo);
            }
        }

        // The promoted block is a full-width button in the option's colour that carries its
        // intent, overlaid by a centred label showing the option's icon and the receiver's app
        // name.
        if (promoteOption != null) {
            highlighted = new FrameLayout(getContext());

            Button highlightButton = new Button(getContext());
            highlightButton.setMinimumHeight(getContext().getResources().getDimensionPixelSize(R.dimen.thumbnail_small_height));
            highlightButton.setBackgroundColor(promoteOption.colorValue);
            ComponentName componentName = new ComponentName(promoteInfo.applicationInfo.packageName, promoteInfo.name);
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setComponent(componentName);
            intent.setType("text/plain");
            if (AppHelper.isLollipopOrLater()) {
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
            if (!promoteInfo.packageName.equals("com.whatsapp")) {
                intent.putExtra(Intent.EXTRA_SUBJECT, subject);
            }
            intent.putExtra(Intent.EXTRA_TEXT, buildShareText(promoteInfo));
            intent.putExtra(Intent.EXTRA_TITLE, promoteInfo.loadLabel(getContext().getPackageManager()).toString());
            highlightButton.setTag(intent);
            highlightButton.setOnClickListener(clickListener);
            highlighted.addView(highlightButton, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

            TextViewEx highlightMessage = new TextViewEx(getContext());
            highlightMessage.setGravity(Gravity.CENTER_VERTICAL);
            highlightMessage.setCompoundDrawablesWithIntrinsicBounds(promoteOption.sortOrder, 0, 0, 0);
            highlightMessage.setTextColor(getContext().getResources().getColor(R.color.text_inverse));
            highlightMessage.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimensionPixelSize(R.dimen.text_18));
            highlightMessage.setText("Using " + promoteInfo.applicationInfo.loadLabel(getContext().getPackageManager()));
            if (AppHelper.isLollipopOrLater()) {
                // Raises the label so it is drawn over the button inside the frame.
                highlightMessage.setElevation(getContext().getResources().getDimensionPixelSize(R.dimen.layer_height));
            }
            highlighted.addView(highlightMessage, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));

            // Index 0 puts the block above the row and above anything already added to this view.
            addView(highlighted, 0, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        // The more button is added only when the overflow is not empty.
        if (!overflowActivities.isEmpty()) {
            ImageButton moreButton = new ImageButton(getContext());
            moreButton.setMinimumHeight(getContext().getResources().getDimensionPixelSize(R.dimen.thumbnail_small_height));
            moreButton.setBackgroundResource(R.drawable.ic_share_more);
            moreButton.setOnClickListener(clickListener);
            content.addView(moreButton, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));
        }

        // Counts only the row's children; the promoted block is on this view, not in content.
        return content.getChildCount() > 0;
    }

    /**
     * Appends to the base text a handle for one package, then a space and the share uri, then, for
     * three packages, a space and the tags. Example: text "Hi", uri "u" and tags "#t" give "Hi u
     * #t" for a tagged package outside the handle case, and "Hi u" for a package in neither list.
     */
    String buildShareText(ActivityInfo info) {
        String shareText = text;
        if (info.packageName.equals("com.twitter.android")) {
            shareText += " @sampleapp";
        }
        shareText += " " + shareUri.toString();
        if (info.packageName.equals("com.facebook.katana") || info.packageName.equals("com.twitter.android") || info.packageName.equals("com.google.android.apps.plus")) {
            shareText += " " + tags;
        }
        return shareText;
    }

}
