/*
 * Detail screen for one variant, opened through newIntent with the variant, an optional thumbnail
 * bitmap, a list name and an optional position. onCreate reads the extras and checks whether the
 * variant is in the cart, then fills the views. It picks one of two layouts depending on whether
 * the variant has a code, then sets the price and note display from its availability and whether
 * the shop shows prices. Quantity, add-to-cart and thumbnail taps go to listener objects that
 * receive this activity and share its fields. The enter transition is postponed until a pre-draw
 * listener on the thumbnail runs.
 */
package com.brirolix.jiffstore;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.brirolix.jiffstore.model.Variant;
import com.brirolix.jiffstore.network.RequestManager;
import com.brirolix.jiffstore.util.AnalyticsTracker;
import com.brirolix.jiffstore.util.AppHelper;
import com.brirolix.jiffstore.util.CartManager;
import com.brirolix.jiffstore.util.ShopStore;

public class VariantDetailsActivity extends BaseActivity
    {
    boolean inCart;
    String listName;
    Variant variant;
    Bitmap thumbnail;
    /**
     * Set to 0 when the variant is already in the cart; otherwise it stays 1.
     */
    int maxQty = 1;

    private boolean hasClassification;
    private boolean showExactPrice;

    TextView selectedQtyText;
    Button decreaseButton;
    Button increaseButton;
    Button addToCartButton;
    /**
     * Replaced in onCreate by the variant's own quantity before it is displayed.
     */
    int selectedQty = 1;

    /**
     * -1 means the caller gave no position, which is what the shorter newIntent overload passes.
     */
    int position = -1;

    private View infoLayout;
    private View priceLayout;
    private TextView titleText;
    private TextView unitText;
    private TextView priceText;
    private TextView ratePerUnitText;
    private TextView tipText;
    private TextView exactPriceText;
    private TextView infoText;
    private ImageView infoIcon;

    NetworkImageView thumbnailView;
    com.android.volley.toolbox.ImageLoader imageLoader;

    final View.OnClickListener quantityClickListener = new VariantQtyChangeListener(this);
    final View.OnClickListener addToCartClickListener = new VariantDoneClickListener(this);
    final View.OnClickListener thumbnailClickListener = new VariantPreviewClickListener(this);

    public static Intent newIntent(Context context, Variant variant, Bitmap image, String list)
        {
        return newIntent(context, variant, image, list, -1);
        }

    public static Intent newIntent(Context context, Variant variant, Bitmap image, String list, int position)
        {
        Intent intent = new Intent(context, VariantDetailsActivity.class);
        intent.putExtra("data", variant);
        // The bitmap travels under the "option" key and is read back in onCreate under the same
        // key.
        intent.putExtra("option", image);
        intent.putExtra("list", list);
        intent.putExtra("position", position);
        return intent;
        }

    @Override
    protected void onCreate(Bundle savedInstanceState)
        {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_variant_details);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        setTitle(AppHelper.makeSpannable(this, "", 0));

        setMenuItemVisible(R.id.mnuSearch, false);
        setMenuItemVisible(R.id.mnuCart, false);

        // get selected details
        Bundle bundle = getIntent().getExtras();
        // The rest of onCreate dereferences variant, so the activity needs the extras newIntent
        // puts in.
        if (null != bundle) {
            variant = bundle.getParcelable("data");
            // A variant with a code gets the full layout with price, rate and zoomable thumbnail;
            // one without a code gets the plain special-item layout.
            hasClassification = variant.code != null;
            thumbnail = bundle.getParcelable("option");
            listName = bundle.getString("list");
            position = bundle.getInt("position", -1);

            inCart = CartManager.isInCart(this, variant);
            }

        imageLoader = RequestManager.getInstance(this).getImageLoader();
        showExactPrice = ShopStore.hasPrice(this);

        AppHelper.trackScreenView(this, "VariantDetailsScreen");
        AnalyticsTracker.trackProductEvent(this, "detail", "product", variant);

        thumbnailView = (NetworkImageView) findViewById(R.id.imgv_thumbnail);
        titleText = (TextView) findViewById(R.id.title);
        unitText = (TextView) findViewById(R.id.txtv_unit);
        priceText = (TextView) findViewById(R.id.txtv_price);
        tipText = (TextView) findViewById(R.id.tip);
        exactPriceText = (TextView) findViewById(R.id.txtv_exact_price);
        infoText = (TextView) findViewById(R.id.txtv_info);
        selectedQtyText = (TextView) findViewById(R.id.txtv_selected_qty);
        ratePerUnitText = (TextView) findViewById(R.id.txtv_rate_per_unit);
        increaseButton = (Button) findViewById(R.id.btn_qty_increase);
        decreaseButton = (Button) findViewById(R.id.btn_qty_decrease);
        addToCartButton = (Button) findViewById(R.id.btn_add_to_cart);

        infoLayout = findViewById(R.id.llyt_info);
        priceLayout = findViewById(R.id.llytPrice);
        infoIcon = (ImageView) findViewById(R.id.imgv_ic_info);

        if (thumbnail != null) {
            thumbnailView.setImageBitmap(thumbnail);
            }

        // Shown as the starting value; for example a variant with quantity 3 shows "3".
        selectedQty = variant.quantity;

        // Three outcomes. An available variant in a shop showing prices gets only the exact price.
        // An available variant in a shop without prices gets the blue price note. An unavailable
        // variant hides the price block and shows the green note.
        if (hasClassification) {
            thumbnailView.setDefaultImageResId(R.drawable.default_variant);
            unitText.setText(variant.color + " " + variant.size);
            ratePerUnitText.setText(getString(R.string.price_rate, AppHelper.formatRupees(variant.price), variant.color, variant.size));
            priceText.setText(AppHelper.formatRupees(variant.price));
            exactPriceText.setText(AppHelper.formatRupees(variant.price));

            // determine if special note on price should be shown
            if (variant.available) {
                priceLayout.setVisibility(View.VISIBLE);

                if (showExactPrice) {
                    infoLayout.setVisibility(View.GONE);
                    priceText.setVisibility(View.GONE);
                    tipText.setVisibility(View.GONE);
                    exactPriceText.setVisibility(View.VISIBLE);
                    }
                else {
                    infoText.setText(R.string.note_on_price);
                    infoText.setTextColor(getResources().getColor(R.color.blue));
                    infoIcon.setImageResource(R.drawable.ic_info_blue);
                    }
                }
            else {
                priceLayout.setVisibility(View.GONE);
                infoText.setText(R.string.note_on_price_veg);
                infoText.setTextColor(getResources().getColor(R.color.primary_dark));
                infoIcon.setImageResource(R.drawable.ic_info_green);
                }

            // Only variants with a code get a tappable thumbnail frame; the other branch hides the
            // zoom view instead.
            findViewById(R.id.thumbnailFrame).setOnClickListener(thumbnailClickListener);
            }
        else {
            thumbnailView.setDefaultImageResId(R.drawable.default_special_item);
            unitText.setText(variant.color);
            ratePerUnitText.setVisibility(View.GONE);
            priceText.setVisibility(View.GONE);
            priceLayout.setVisibility(View.GONE);
            infoLayout.setVisibility(View.GONE);
            findViewById(R.id.zoom).setVisibility(View.GONE);
            }

        selectedQtyText.setText(String.valueOf(selectedQty));

        increaseButton.setOnClickListener(quantityClickListener);
        decreaseButton.setOnClickListener(quantityClickListener);
        addToCartButton.setOnClickListener(addToCartClickListener);

        // An item already in the cart cannot be added again: the button is disabled and
        // relabelled, and maxQty drops to 0.
        if (inCart) {
            maxQty = 0;

            addToCartButton.setText(R.string.in_cart);
            addToCartButton.setEnabled(false);
            }

        titleText.setText(variant.name);

        // Postponing has to happen before the first frame; the pre-draw listener attached below is
        // the next hook, before the thumbnail draws.
        android.support.v4.app.ActivityCompat.postponeEnterTransition(this);

        // handle shared element transitions
        thumbnailView.getViewTreeObserver().addOnPreDrawListener(new SharedElementPreDrawListener(this));
        }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
        {
        boolean result;

        switch (item.getItemId()) {
            case android.R.id.home:
                // Uses the back path rather than finish, so the platform's back handling,
                // including any return transition, runs.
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
