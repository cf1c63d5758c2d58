/*
 * Shows a PIN-entry dialog with its own on-screen digit keypad, masking the typed digits and
 * keeping the system soft keyboard hidden. The pin string holds the working value; every key
 * handler edits that string and then rewrites the EditText from it, so the field only mirrors pin.
 * onCreate finds the views and must finish before bindViews runs, because bindViews looks up the
 * keys inside keyboardLayout and uses clearButton and pinField. Pressing done hands the trimmed
 * value to the PinListener and dismisses; tapping the back layout dismisses without calling the
 * listener.
 */
package ir.draritra.paymentmodule.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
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

public class PinDialog extends Dialog {

    public Activity activity;
    ImageButton doneButton;
    ImageView clearButton;

    LinearLayout keyboardLayout;
    ImageButton backspaceButton;
    /**
     * The working PIN, seeded from the constructor. The field is refreshed from it after each key
     * press. It must not be null, since onCreate and the key handlers call length() on it.
     */
    String pin;
    private PinListener listener;

    Button zeroButton;
    Button oneButton;
    Button twoButton;
    Button threeButton;
    Button fourButton;
    Button fiveButton;
    Button sixButton;
    Button sevenButton;
    Button eightButton;
    Button nineButton;

    TextView titleView;
    EditText pinField;
    LinearLayout backLayout;

    /**
     * Only stores the arguments. No view is looked up until onCreate, so the view fields stay null
     * until the dialog is created.
     */
    public PinDialog(Activity activity, String pin, PinListener listener) {
        super(activity);
        this.activity = activity;
        this.pin = pin;
        this.listener = listener;
    }

    /**
     * Wires the keypad. It depends on keyboardLayout, clearButton and pinField already being set
     * in onCreate; called earlier, findViewById on a null layout would throw.
     */
    private void bindViews() {
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Resets the string itself, not just the field, so the next digit starts from
                // empty.
                pin = "";
                pinField.setText(pin);
                clearButton.setVisibility(View.INVISIBLE);
            }
        });
        zeroButton = keyboardLayout.findViewById(R.id.key_zero_sadadpay);
        zeroButton.setTypeface(FontHelper.getKeypadTypeface(activity));
        zeroButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                appendDigit("0");
            }
        });

        oneButton = keyboardLayout.findViewById(R.id.key_one_sadadpay);
        oneButton.setTypeface(FontHelper.getKeypadTypeface(activity));
        oneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                appendDigit("1");
            }
        });

        twoButton = keyboardLayout.findViewById(R.id.key_two_sadadpay);
        twoButton.setTypeface(FontHelper.getKeypadTypeface(activity));
        twoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                appendDigit("2");
            }
        });
        threeButton = keyboardLayout.findViewById(R.id.key_three_sadadpay);
        threeButton.setTypeface(FontHelper.getKeypadTypeface(activity));
        threeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                appendDigit("3");
            }
        });
        fourButton = keyboardLayout.findViewById(R.id.key_four_sadadpay);
        fourButton.setTypeface(FontHelper.getKeypadTypeface(activity));
        fourButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                appendDigit("4");
            }
        });
        fiveButton = keyboardLayout.findViewById(R.id.key_five_sadadpay);
        fiveButton.setTypeface(FontHelper.getKeypadTypeface(activity));
        fiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                appendDigit("5");
            }
        });
        sixButton = keyboardLayout.findViewById(R.id.key_six_sadadpay);
        sixButton.setTypeface(FontHelper.getKeypadTypeface(activity));
        sixButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                appendDigit("6");
            }
        });
        sevenButton = keyboardLayout.findViewById(R.id.key_seven_sadadpay);
        sevenButton.setTypeface(FontHelper.getKeypadTypeface(activity));
        sevenButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                appendDigit("7");
            }
        });
        eightButton = keyboardLayout.findViewById(R.id.key_eight_sadadpay);
        eightButton.setTypeface(FontHelper.getKeypadTypeface(activity));
        eightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                appendDigit("8");
            }
        });
        nineButton = keyboardLayout.findViewById(R.id.key_nine_sadadpay);
        nineButton.setTypeface(FontHelper.getKeypadTypeface(activity));
        nineButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                appendDigit("9");
            }
        });
        backspaceButton = keyboardLayout.findViewById(R.id.key_back_sadadpay);
        backspaceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Drops the last digit only when there is one; on an empty pin it just sets the
                // empty text again. Moving the selection to pin.length() keeps the caret at the
                // end.
                if (pin.length() > 0) pin = pin.substring(0, pin.length() - 1);
                pinField.setText(pin);
                pinField.setSelection(pin.length());
            }
        });
        doneButton = keyboardLayout.findViewById(R.id.key_done_sadadpay);
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // trim() only matters for whitespace in a pin passed to the constructor, since the
                // keys add nothing but digits.
                listener.onSubmit(pin.trim());
                PinDialog.this.dismiss();
            }
        });
    }

    /**
     * Caps the PIN at 12 characters. For example, with 11 digits a press makes 12, and any further
     * press is ignored without feedback. Moving the selection to the end keeps the caret after the
     * newest digit.
     */
    private void appendDigit(String num) {
        if (pin.length() < 12) {
            pin = pin + num;
            pinField.setText(pin);
            pinField.setSelection(pin.length());
        }
    }

    /**
     * Hides any soft keyboard tied to the focused view in this dialog, and does nothing when no
     * view has focus.
     */
    private void hideKeyboard() {
        View view = PinDialog.this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_inputpin_sadadpay);

        // apply dims for root view
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        // The window spans the full width and wraps its height, with a translucent colour from
        // resources as its background.
        getWindow().setBackgroundDrawable(new ColorDrawable(activity.getResources().getColor(R.color.transparent_black_hex_7_SadadPay)));
        setCancelable(true);

        clearButton = (ImageView) findViewById(R.id.iv_dialogpin_clear);

        titleView = findViewById(R.id.tv_dialogpin_title);
        titleView.setTypeface(FontHelper.getTextTypeface(activity));
        pinField = findViewById(R.id.et_dialogpin_pin);
        pinField.setTypeface(FontHelper.getTextTypeface(activity));
        backLayout = findViewById(R.id.ll_dialog_back);
        pinField.setTransformationMethod(new MaskedPasswordTransformation());
        // setShowSoftInputOnFocus exists only from API 21, so older devices rely on the focus and
        // touch listeners below to hide the keyboard.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Disable virtual keyboard
            pinField.setShowSoftInputOnFocus(false);
        }
        pinField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) hideKeyboard();
            }
        });
        pinField.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    hideKeyboard();
                }
                // Returning false lets the EditText still handle the touch, for focus and the
                // cursor; the keyboard is hidden once the finger lifts.
                return false;
            }
        });
        keyboardLayout = (LinearLayout) findViewById(R.id.keyboard);

        // Runs before the watcher is attached, so this first setText does not update the clear
        // icon; the last line of onCreate sets it instead.
        pinField.setText(pin);
        pinField.setSelection(pin.length());
        pinField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Shows the clear icon only while text is present. This covers every change made
                // by the keys, since each one goes through setText.
                if (charSequence.length() > 0) {
                    clearButton.setVisibility(View.VISIBLE);
                } else if (charSequence.length() == 0) {
                    clearButton.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PinDialog.this.dismiss();
            }
        });
        bindViews();
        // Uses the trimmed length, so a whitespace-only initial pin leaves the icon hidden, while
        // later updates from the watcher use the untrimmed length.
        clearButton.setVisibility(pinField.getText().toString().trim().length() > 0 ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Receives the trimmed PIN when done is pressed. It is not called when the dialog closes
     * through the back layout or by cancelling.
     */
    public interface PinListener {
        void onSubmit(String password);
    }
}
