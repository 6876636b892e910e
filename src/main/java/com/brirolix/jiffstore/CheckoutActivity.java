/*
 * Runs a two-step checkout, delivery info then place order, with a row of step indicators above a
 * single fragment container. onCreate opens the address step when a profile token exists and the
 * login step otherwise. Fragments report finished steps through startLoader, which saves their
 * data by step code and moves to the next step through showStep. showStep maps code 17 to the
 * address fragment, 20 to the review fragment at index 1 and 19 to the login fragment, then
 * redraws the indicators from the fragment's index. The data saved for a step is read back through
 * getLoaderData.
 */
package com.brirolix.jiffstore;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.SparseArray;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.brirolix.jiffstore.util.AppHelper;
import com.brirolix.jiffstore.util.ProfileStore;
import com.brirolix.jiffstore.widget.StepView;

import java.util.ArrayList;
import java.util.List;

public class CheckoutActivity extends BaseActivity implements LoaderCallbacks {

    private LinearLayout stepLayout;
    private List<ViewGroup> stepIndicators = new ArrayList<ViewGroup>();
    /**
     * Keyed by step code; a later put for the same code overwrites the earlier bundle.
     */
    private SparseArray<Bundle> savedStepBundles = new SparseArray<Bundle>();
    private List<String> stepTitles = new ArrayList<String>();

    /**
     * Registered with the fragment manager in onCreate.
     */
    private android.support.v4.app.FragmentManager.OnBackStackChangedListener backStackListener = new StepBackStackListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Integer[] hidDrawerItems = { R.id.nmStoreChange };
        setHiddenDrawerItems(hidDrawerItems);
        setMenuItemVisible(R.id.mnuSearch, false);
        setMenuItemVisible(R.id.mnuCart, false);

        setContentView(R.layout.activity_checkout);

        Toolbar toolbar = (Toolbar) findViewById(R.id.appBar);
        setSupportActionBar(toolbar);

        drawerLayout.setStatusBarBackgroundColor(getResources().getColor(R.color.primary_dark));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(AppHelper.makeSpannable(this, getTitle(), 0));

        // The order here fixes the order of the indicators: index 0 is delivery info, index 1 is
        // place order. Both titles must be in place before addStepIndicators runs.
        stepTitles.add(getString(R.string.delivery_info));
        stepTitles.add(getString(R.string.place_order));

        addStepIndicators();

        IndexedFragment fragment;
        Bundle arguments = new Bundle();
        // The intent's "type" extra is passed on to whichever first fragment is chosen.
        arguments.putString("type", getIntent().getStringExtra("type"));

        if (ProfileStore.hasToken(this)) {
            fragment = AddressFragment.newInstance(arguments);
            fragment.setIndex(0);
        } else {
            fragment = CheckoutLoginFragment.newInstance(arguments);
            fragment.setIndex(0);
        }

        // The indicators are set from the chosen fragment's index before the transaction commits.
        updateStepIndicators(fragment);
        getSupportFragmentManager().addOnBackStackChangedListener(backStackListener);
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment, "StepFragment").commit();
    }

    @Override
    protected void onPrepareView() {

        // If the login fragment is in the container, it is replaced by the address step with no
        // back stack entry; if the review fragment is there, it is told it is active.
        if (getSupportFragmentManager().findFragmentById(R.id.container) instanceof CheckoutLoginFragment) {
            showStep(17, null, false);
        } else if (getSupportFragmentManager().findFragmentById(R.id.container) instanceof ReviewStepFragment) {
            ((ReviewStepFragment) getSupportFragmentManager().findFragmentById(R.id.container)).onStepActive();
        }
    }

    @Override
    protected void onAfterLayout() {

        // If the review fragment is in the container after layout, it is replaced by the login
        // step.
        if (getSupportFragmentManager().findFragmentById(R.id.container) instanceof ReviewStepFragment) {
            showStep(19, null, false);
        }
    }

    @Override
    protected void onRetry() {
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean retVal = true;

        switch (item.getItemId()) {

            case android.R.id.home:
                finish();
                break;

            default:
                retVal = super.onOptionsItemSelected(item);
        }

        return retVal;
    }

    @Override
    public void startLoader(int step, Bundle oldData, Bundle newData) {

        // The new data is stored before navigating, so getLoaderData(step) returns it later; codes
        // other than 17 and 19 are stored without navigating.
        savedStepBundles.put(step, newData);

        switch (step) {

            case 17:
                showStep(20, oldData, true);
                break;

            case 19:
                // With a token the address step replaces the current one without a back stack
                // entry and the indicators are redrawn; without one it is pushed onto the back
                // stack.
                showStep(17, oldData, ProfileStore.hasToken(this) ? false : true);
                break;
        }
    }

    @Override
    public Bundle getLoaderData(int step) {
        return savedStepBundles.get(step);
    }

    /**
     * Unknown codes return without any change. A back stack entry is added only when triggerBack
     * is true, and in that case the indicators are not redrawn here. commitAllowingStateLoss lets
     * the change go through even after the activity's state has been saved.
     */
    public void showStep(int step, Bundle oldData, boolean triggerBack) {
        IndexedFragment fragment;

        switch (step) {

            case 17:
                fragment = AddressFragment.newInstance(oldData);
                fragment.setIndex(0);
                break;

            case 20:
                fragment = ReviewStepFragment.newInstance(oldData);
                fragment.setIndex(1);
                break;

            case 19:
                fragment = CheckoutLoginFragment.newInstance(oldData);
                fragment.setIndex(0);
                break;

            default:
                return;
        }

        android.support.v4.app.FragmentTransaction trans = getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_left, R.anim.slide_out_right)
                .replace(R.id.container, fragment, "StepFragment");

        if (triggerBack)
            trans.addToBackStack((String) null);
        else {
            updateStepIndicators(fragment);
        }
        trans.commitAllowingStateLoss();
    }

    /**
     * Each indicator gets width 0 and weight 1, so the steps share the row equally; numbers are
     * 1-based, the first hides its left line and the last its right, and a single title would hide
     * both.
     */
    private void addStepIndicators() {

        stepLayout = (LinearLayout) findViewById(R.id.stepLayout);

        for (int i = 0; i < stepTitles.size(); i++) {
            StepView step = new StepView(this);
            step.setImageDrawable(new ColorDrawable(getResources().getColor(R.color.divider_dark)));
            step.setIndex(i + 1);
            step.setTitle(stepTitles.get(i));
            step.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));

            if (i == 0)
                step.setLeftLineVisible(false);
            if (i == (stepTitles.size() - 1))
                step.setRightLineVisible(false);

            stepLayout.addView(step);
            stepIndicators.add(step);
        }
    }

    /**
     * Steps before the fragment's index show a done icon with the number hidden, the step at the
     * index gets a white fill and the primary colour, and later steps a white circle. With index
     * 1, step 0 is done and step 1 is current.
     */
    void updateStepIndicators(IndexedFragment fragment) {

        int position = fragment.getIndex();

        for (int i = 0; i < stepIndicators.size(); i++) {

            StepView indicator = (StepView) stepIndicators.get(i);

            if (i < position) {
                indicator.setIndexVisible(false);
                indicator.setImageDrawable(getResources().getDrawable(R.drawable.ic_step_done));
                indicator.setImageBorderDrawable(getResources().getDrawable(R.drawable.circle_white));
                indicator.setIndexColor(getResources().getColor(R.color.text_inverse));
            }

            if (i == position) {
                indicator.setIndexVisible(true);
                indicator.setImageDrawable(new ColorDrawable(getResources().getColor(R.color.white)));
                indicator.setImageBorderDrawable(null);
                indicator.setIndexColor(getResources().getColor(R.color.primary));
            }

            if (i > position) {
                indicator.setIndexVisible(true);
                indicator.setImageDrawable(getResources().getDrawable(R.drawable.circle_white));
                indicator.setImageBorderDrawable(null);
                indicator.setIndexColor(getResources().getColor(R.color.text_inverse));
            }

            indicator.setCurrent(i == position);
        }
    }
}
