package com.brirolix.jiffstore;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

/**
 * A request for an item the catalogue lacks: free text (prefilled from the "title" extra) and a
 * quantity from 1 to 999, added to the cart as an item without a code.
 */
public class SpecialRequestActivity extends android.support.v7.app.AppCompatActivity {
    EditText requestInput;
    int quantity = 1;
    TextView quantityView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_special_request);

        requestInput = (EditText) findViewById(R.id.edtRequest);
        quantityView = (TextView) findViewById(R.id.txtv_selected_qty);
        requestInput.setText(getIntent().getStringExtra("title"));
        quantityView.setText(String.valueOf(quantity));

        View.OnClickListener quantityListener = new QuantityClickListener(this);
        findViewById(R.id.btn_qty_decrease).setOnClickListener(quantityListener);
        findViewById(R.id.btn_qty_increase).setOnClickListener(quantityListener);
        findViewById(R.id.btn_add_to_cart).setOnClickListener(new SpecialRequestSubmitListener(this));
    }

    /**
     * Blank text is refused with an error on the input.
     */
    boolean validateInput() {
        if (TextUtils.isEmpty(requestInput.getText().toString().trim())) {
            requestInput.setError(getString(R.string.specify_request));
            return false;
        }
        return true;
    }
}
