/*
 * Dialog that collects a CVV of up to four digits through its own on-screen number pad, with the
 * system keyboard suppressed. The cvv string is the single source of truth. Each key edits it and
 * then rewrites the masked EditText, and a TextWatcher on that field shows or hides the clear
 * icon. onCreate must look up llKeyboard and clearIcon before bindKeys wires the keys. Only the
 * done key reports a value to the listener; the back row, the back press and a dismiss all close
 * the dialog without calling it.
 */
package ir.draritra.paymentmodule.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ir.draritra.paymentmodule.Helper.FontHelper;
import ir.draritra.paymentmodule.Helper.MaskedPasswordTransformation;
import ir.draritra.paymentmodule.R;

/**
 * Dialog for CVV input with masked field and custom numeric keyboard
 * (at most four digits).
 */
public class CvvInputDialog extends Dialog{
    public Activity activity;

    public interface OnCvvEnteredListener {
        void onCvvEntered(String cvv);
    }
    /**
     * Called from the done key without a null check, so it must be non-null.
     */
    private OnCvvEnteredListener listener;

    // Views
    ImageView clearIcon;
    TextView titleView;
    EditText cvvEditText;
    LinearLayout backLayout;
    Button k1,k2,k3,k4,k5,k6,k7,k8,k9,k0;
    ImageButton backKey,doneKey;
    LinearLayout llKeyboard;

    /**
     * Digits entered so far, starting as the value passed to the constructor; onCreate calls
     * length() on it, so that value must not be null.
     */
    String cvv;

    public CvvInputDialog(Activity activity, String cvv2, OnCvvEnteredListener onCvvEnteredListener) {
        super(activity);
        this.activity = activity;
        this.cvv = cvv2;
        this.listener = onCvvEnteredListener;
    }

    private void bindKeys(){
        clearIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing goes through cvv first so the next key press appends to an empty string
                // rather than to the old digits.
                cvv = "";
                cvvEditText.setText(cvv);
                clearIcon.setVisibility(View.INVISIBLE);
            }
        });

        k0 = llKeyboard.findViewById(R.id.key_zero_sadadpay);
        k0.setTypeface(FontHelper.getBoldTypeface(activity));
        k0.setOnClickListener(view -> appendDigit("0"));

        k1 = llKeyboard.findViewById(R.id.key_one_sadadpay);
        k1.setTypeface(FontHelper.getBoldTypeface(activity));
        k1.setOnClickListener(view -> appendDigit("1"));

        k2 = llKeyboard.findViewById(R.id.key_two_sadadpay);
        k2.setTypeface(FontHelper.getBoldTypeface(activity));
        k2.setOnClickListener(view -> appendDigit("2"));

        k3 = llKeyboard.findViewById(R.id.key_three_sadadpay);
        k3.setTypeface(FontHelper.getBoldTypeface(activity));
        k3.setOnClickListener(view -> appendDigit("3"));

        k4 = llKeyboard.findViewById(R.id.key_four_sadadpay);
        k4.setTypeface(FontHelper.getBoldTypeface(activity));
        k4.setOnClickListener(view -> appendDigit("4"));

        k5 = llKeyboard.findViewById(R.id.key_five_sadadpay);
        k5.setTypeface(FontHelper.getBoldTypeface(activity));
        k5.setOnClickListener(view -> appendDigit("5"));

        k6 = llKeyboard.findViewById(R.id.key_six_sadadpay);
        k6.setTypeface(FontHelper.getBoldTypeface(activity));
        k6.setOnClickListener(view -> appendDigit("6"));

        k7 = llKeyboard.findViewById(R.id.key_seven_sadadpay);
        k7.setTypeface(FontHelper.getBoldTypeface(activity));
        k7.setOnClickListener(view -> appendDigit("7"));

        k8 = llKeyboard.findViewById(R.id.key_eight_sadadpay);
        k8.setTypeface(FontHelper.getBoldTypeface(activity));
        k8.setOnClickListener(view -> appendDigit("8"));

        k9 = llKeyboard.findViewById(R.id.key_nine_sadadpay);
        k9.setTypeface(FontHelper.getBoldTypeface(activity));
        k9.setOnClickListener(view -> appendDigit("9"));


        backKey = llKeyboard.findViewById(R.id.key_back_sadadpay);
        backKey.setOnClickListener(view -> {
            // On an empty value nothing is removed, but the field is still rewritten and the
            // cursor reset.
            if (cvv.length() > 0) {
                cvv = cvv.substring(0, cvv.length() - 1);
            }
            cvvEditText.setText(cvv);
            cvvEditText.setSelection(cvv.length());
        });

        doneKey = llKeyboard.findViewById(R.id.key_done_sadadpay);
        doneKey.setOnClickListener(view -> {
            // Trimming only matters for the initial value, because key presses add digits only.
            listener.onCvvEntered(cvv.trim());
            dismiss();
        });
    }

    private void appendDigit(String digit){
        // Keys past the fourth are ignored: with "1234", pressing 5 leaves cvv unchanged.
        if (cvv.length() < 4) {
            cvv += digit;
            cvvEditText.setText(cvv);
            // Keeps the cursor after the last digit so the masked field always shows the end of
            // the input.
            cvvEditText.setSelection(cvv.length());
        }
    }

    /**
     * Does nothing when no view has focus; otherwise asks the input method service to close the
     * soft keyboard for that view's window.
     */
    private void hideKeyboard() {
        View v = getCurrentFocus();
        if (v != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(activity.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_inputcvv2_sadadpay);

        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        getWindow().setBackgroundDrawable(new ColorDrawable(
                activity.getResources().getColor(R.color.transparent_black_hex_7_SadadPay)
        ));
        setCancelable(true);

        backLayout =  findViewById(R.id.ll_dialog_back);
        clearIcon = findViewById(R.id.iv_dialogcvv2_clear);
        titleView = findViewById(R.id.tv_dialogcvv2_title);
        titleView.setTypeface(FontHelper.getTypeface(activity));

        cvvEditText = findViewById(R.id.et_dialogcvv2_cvv2);
        cvvEditText.setTypeface(FontHelper.getTypeface(activity));

        // Masked display
        cvvEditText.setTransformationMethod(new MaskedPasswordTransformation());

        // Hide system keyboard for SDK >= 21
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cvvEditText.setShowSoftInputOnFocus(false);
        }
        // Along with the touch listener, hides a soft keyboard that opens anyway, for example on
        // versions below 21 where the flag above is not set.
        cvvEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    hideKeyboard();
                }
            }
        });
        cvvEditText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    hideKeyboard();
                }
                // Returning false lets the EditText still handle the touch itself, such as placing
                // the cursor.
                return false;
            }
        });
        cvvEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    clearIcon.setVisibility(View.VISIBLE);
                } else if (s.length() == 0) {
                    clearIcon.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        // Must be found before bindKeys, which looks up every key inside it.
        llKeyboard = findViewById(R.id.keyboard);
        cvvEditText.setText(cvv);
        cvvEditText.setSelection(cvv.length());
        bindKeys();

        // Uses the trimmed text, so an initial value of only spaces hides the icon even though the
        // watcher above had just shown it.
        if (cvvEditText.getText().toString().trim().length() > 0) {
            clearIcon.setVisibility(View.VISIBLE);
        } else {
            clearIcon.setVisibility(View.INVISIBLE);
        }
    }
}
