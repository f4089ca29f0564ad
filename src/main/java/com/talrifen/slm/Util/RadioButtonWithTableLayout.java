package com.talrifen.slm.Util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TableLayout;

import com.talrifen.slm.R;

/**
 * A TableLayout of RadioButtons, laid out in rows, that acts as one radio group. On firmware v3,
 * the inch and feet-inch units take a fraction, so choosing them shows the fraction fields in place
 * of the name field.
 */
public class RadioButtonWithTableLayout extends TableLayout implements View.OnClickListener {
    private RadioButton mBtnCurrentRadio;
    private boolean isFirmwareV3;
    private LinearLayout doubleQuotes_layout, fraction_layout;
    private EditText name;

    public RadioButtonWithTableLayout(Context context) {
        super(context);
    }

    public RadioButtonWithTableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onClick(View v) {
        setRadioBtn(v.getId());
    }

    /**
     * Takes the button the layout checks as the current one, and listens to every button.
     */
    public void setmBtnCurrentRadio() {
        listen(this);
    }

    private void listen(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof RadioButton) {
                child.setOnClickListener(this);
                if (((RadioButton) child).isChecked()) mBtnCurrentRadio = (RadioButton) child;
            } else if (child instanceof ViewGroup) {
                listen((ViewGroup) child);
            }
        }
    }

    public void setFirmwareV3(boolean firmwareV3) {
        isFirmwareV3 = firmwareV3;
    }

    public void setDoubleQuotes_layout(LinearLayout doubleQuotes_layout) {
        this.doubleQuotes_layout = doubleQuotes_layout;
    }

    public void setFraction_layout(LinearLayout fraction_layout) {
        this.fraction_layout = fraction_layout;
    }

    public void setName(EditText name) {
        this.name = name;
    }

    public void setRadioBtn(int id) {
        RadioButton button = findViewById(id);
        if (mBtnCurrentRadio != null && mBtnCurrentRadio != button) mBtnCurrentRadio.setChecked(false);
        button.setChecked(true);
        mBtnCurrentRadio = button;

        if (isFirmwareV3) {
            boolean inch = id == R.id.in;
            boolean feetInch = id == R.id.ftf;
            fraction_layout.setVisibility(inch || feetInch ? VISIBLE : GONE);
            doubleQuotes_layout.setVisibility(feetInch ? VISIBLE : GONE);
            name.setVisibility(inch || feetInch ? GONE : VISIBLE);
        }
    }

    public int getCurrentViewId() {
        return mBtnCurrentRadio.getId();
    }
}
