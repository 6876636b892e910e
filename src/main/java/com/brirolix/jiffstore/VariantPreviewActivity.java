/*
 * Full-size preview of a variant's image, opened with the variant under "data" and an optional
 * bitmap under "option". The bitmap is shown at once if given. The fallback image depends on
 * whether the variant has a code. Tapping the image goes to a listener that receives this
 * activity, and the enter transition is postponed until a pre-draw listener runs.
 */
package com.brirolix.jiffstore;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import com.android.volley.toolbox.NetworkImageView;
import com.brirolix.jiffstore.model.Variant;
import com.brirolix.jiffstore.network.RequestManager;
import com.brirolix.jiffstore.util.AppHelper;

public class VariantPreviewActivity extends BaseActivity
    {
    Variant variant;

    NetworkImageView thumbnailView;
    com.android.volley.toolbox.ImageLoader imageLoader;

    private View.OnClickListener thumbnailClickListener = new BackClickListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState)
        {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_preview);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        setTitle(AppHelper.makeSpannable(this, "", 0));

        setMenuItemVisible(R.id.mnuSearch, false);
        setMenuItemVisible(R.id.mnuCart, false);

        imageLoader = RequestManager.getInstance(this).getImageLoader();

        // get selected details
        variant = getIntent().getParcelableExtra("data");
        // May be null, in which case the view keeps whatever it would show by default.
        Bitmap image = getIntent().getParcelableExtra("option");

        thumbnailView = (NetworkImageView) findViewById(R.id.imgv_thumbnail);

        if (image != null) {
            thumbnailView.setImageBitmap(image);
            }

        // Same rule as the details screen: a code selects the variant placeholder, no code the
        // special-item placeholder.
        if (variant.code != null) {
            thumbnailView.setDefaultImageResId(R.drawable.default_variant);
            }
        else {
            thumbnailView.setDefaultImageResId(R.drawable.default_special_item);
            }

        thumbnailView.setOnClickListener(thumbnailClickListener);

        // Held back before the first draw; the pre-draw listener added below receives this
        // activity.
        android.support.v4.app.ActivityCompat.postponeEnterTransition(this);

        // handle shared element transitions
        thumbnailView.getViewTreeObserver().addOnPreDrawListener(new PreDrawListener(this));
        }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
        {
        boolean result;

        switch (item.getItemId()) {
            case android.R.id.home:
                // Goes through the back path, like the details screen, rather than calling finish
                // directly.
                onBackPressed();
                result = true;
                break;

            default:
                result = super.onOptionsItemSelected(item);
            }

        return result;
        }

    @Override
    protected void onPrepareView()
        { }

    @Override
    protected void onAfterLayout()
        { }

    @Override
    protected void onRetry()
        { }
    }
