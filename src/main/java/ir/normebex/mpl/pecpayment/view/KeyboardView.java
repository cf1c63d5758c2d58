/*
 * A numeric keypad view for a payment form. It inflates R.layout.keyboard into itself and routes
 * ten digit keys plus clear and backspace to one of four EditTexts: password, CVV2, year and
 * month. Tapping or focusing a field shows the key table, colours that field blue and the others
 * grey, stores the field's index in activeFieldIndex and scrolls the shared
 * ScrollHolder.scrollView to its bottom. onClick reads that index to pick which field a key press
 * edits, and the public methods let the host read or set field text and show or hide parts of the
 * view. Key presses do nothing until some field has been focused or clicked, because
 * activeFieldIndex starts at 0 and no case handles 0.
 */
package ir.normebex.mpl.pecpayment.view;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import ir.normebex.mpl.pecpayment.R;

import java.util.ArrayList;

/**
 * The view itself is the single click listener for all twelve keypad keys; initViews registers it
 * on each key, and onClick tells the keys apart by view id.
 */
public class KeyboardView extends FrameLayout implements View.OnClickListener {

    private int keyboardHeight= 700;

    //Index of Which EditText Is Show keyboard!
    private int activeFieldIndex= 0;

    //Root Content Layout.
    private LinearLayout contentLayout;

    //Numbers Table.
    private TableLayout keyboardTable;

    //All Digits We Use In Keyboard.
    private ArrayList<Integer> digits= new ArrayList<>();

    //EditText Style Field Of Cvv2.
    private EditText cvv2Field;

    //EditText Style Field Of Year.
    private EditText yearField;

    //EditText Style Field Of Month.
    private EditText monthField;

    //EditText Style Field Of Password.
    private EditText passwordField;

    //TextView Style Field Of Separator.
    private TextView separator;

    /**
     * Each constructor inflates before calling initViews, and this order is required: initViews
     * looks up views that inflate has just added as children, so swapping the two calls would
     * leave every lookup null.
     */
    public KeyboardView(Context context) {
        super(context);
        inflate(getContext(), R.layout.keyboard,this);
        initViews();
    }

    /**
     * This is the constructor the layout inflater uses when the view is declared in XML. It keeps
     * the same inflate-then-initViews order.
     */
    public KeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(getContext(), R.layout.keyboard,this);
        initViews();
    }

    /**
     * This constructor also applies a default style attribute, then follows the same
     * inflate-then-initViews order.
     */
    public KeyboardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(getContext(), R.layout.keyboard,this);
        initViews();
    }



    /**
     * This Method Is For Set All Initialize Data Of Our Keyboard.
     */
    private void initViews() {

        //Add Number From 0 to Nine.
        digits.add(0);
        // Entry i of the list holds the value i, so digits.get(i).toString() gives "i". Both the
        // key labels and the appended text read from this list, so changing an entry changes a
        // key's label and the digit it types together.
        digits.add(1);
        digits.add(2);
        digits.add(3);
        digits.add(4);
        digits.add(5);
        digits.add(6);
        digits.add(7);
        digits.add(8);
        digits.add(9);

        //Found All Views By Set Id.
        passwordField=super.findViewById(R.id.password_field);
        // Every field found here is used below without a null check, so R.layout.keyboard must
        // contain each of these ids or initViews will throw.
        keyboardTable= super.findViewById(R.id.keyboard);
        cvv2Field= super.findViewById(R.id.cvv2_field);
        yearField= super.findViewById(R.id.year_field);
        monthField= super.findViewById(R.id.month_field);
        separator= super.findViewById(R.id.seprator);
        contentLayout= super.findViewById(R.id.content);


        // This block runs only when the password field gains focus. Losing focus leaves the
        // active field and highlight as they are.
        passwordField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The early return means only gaining focus recolours the fields; focus moving
                // away is handled when the next field receives it.
                if (!hasFocus){
                    return;
                }
                //Show Keyboard.
                keyboardTable.setVisibility(VISIBLE);
                // All four fields get both their hint and text colour set on every activation,
                // three grey and one blue. Exactly one field appears highlighted no matter which
                // field was active before.
                cvv2Field.setHintTextColor(Color.parseColor("#616161"));
                yearField.setHintTextColor(Color.parseColor("#616161"));
                monthField.setHintTextColor(Color.parseColor("#616161"));
                cvv2Field.setTextColor(Color.parseColor("#616161"));
                yearField.setTextColor(Color.parseColor("#616161"));
                monthField.setTextColor(Color.parseColor("#616161"));
                passwordField.setHintTextColor(Color.parseColor("#039BE5"));
                passwordField.setTextColor(Color.parseColor("#039BE5"));
                //Set StaticVariables = 1 , Because 1 Is index Of Password Field!
                activeFieldIndex = 1;

                // This relies on ScrollHolder.scrollView having been set before any field gets
                // focus or a click. The scroll runs later from the view's message queue rather
                // than inside this listener.
                ScrollHolder.scrollView.post(new Runnable() {
                    @Override
                    public void run() {

                        //Scroll To Bottom!
                        ScrollHolder.scrollView.scrollTo(0, ScrollHolder.scrollView.getBottom());
                    }
                });
                // The field that became the target is disabled while the other three stay enabled.
                // Tapping one of the others is then how the user switches the keypad to a
                // different field.
                passwordField.setEnabled(false);
                cvv2Field.setEnabled(true);
                yearField.setEnabled(true);
                monthField.setEnabled(true);
            }
        });

        // The click listener repeats the focus work because a focus listener fires only when focus
        // changes. A tap on a field that already holds focus would otherwise not reactivate it or
        // show the keypad again.
        passwordField.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {


                //Show Keyboard.
                keyboardTable.setVisibility(VISIBLE);
                cvv2Field.setHintTextColor(Color.parseColor("#616161"));
                yearField.setHintTextColor(Color.parseColor("#616161"));
                monthField.setHintTextColor(Color.parseColor("#616161"));
                cvv2Field.setTextColor(Color.parseColor("#616161"));
                yearField.setTextColor(Color.parseColor("#616161"));
                monthField.setTextColor(Color.parseColor("#616161"));
                passwordField.setHintTextColor(Color.parseColor("#039BE5"));
                passwordField.setTextColor(Color.parseColor("#039BE5"));
                //Set StaticVariables = 1 , Because 1 Is index Of Password Field!
                activeFieldIndex = 1;

                ScrollHolder.scrollView.post(new Runnable() {
                    @Override
                    public void run() {

                        //Scroll To Bottom!
                        ScrollHolder.scrollView.scrollTo(0, ScrollHolder.scrollView.getBottom());
                    }
                });
                passwordField.setEnabled(false);
                cvv2Field.setEnabled(true);
                yearField.setEnabled(true);
                monthField.setEnabled(true);
            }
        });

        //Set Focus Listener On CVV2 Field.
        cvv2Field.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Same guard as for the password field: losing focus leaves activeFieldIndex and
                // colours untouched.
                if (!hasFocus){
                    return;
                }

                //Show Keyboard.
                keyboardTable.setVisibility(VISIBLE);
                // Password, year and month turn grey here and CVV2 turns blue, mirroring the
                // password block with the roles swapped.
                passwordField.setHintTextColor(Color.parseColor("#616161"));
                yearField.setHintTextColor(Color.parseColor("#616161"));
                monthField.setHintTextColor(Color.parseColor("#616161"));
                passwordField.setTextColor(Color.parseColor("#616161"));
                yearField.setTextColor(Color.parseColor("#616161"));
                monthField.setTextColor(Color.parseColor("#616161"));
                cvv2Field.setHintTextColor(Color.parseColor("#039BE5"));
                cvv2Field.setTextColor(Color.parseColor("#039BE5"));
                //Set StaticVariables = 2 , Because 2 Is index Of CVV2 Field!
                activeFieldIndex = 2;

                ScrollHolder.scrollView.post(new Runnable() {
                    @Override
                    public void run() {

                        //Scroll To Bottom!
                        ScrollHolder.scrollView.scrollTo(0, ScrollHolder.scrollView.getBottom());
                    }
                });
                // CVV2 is disabled as the current target, and the other three fields are
                // re-enabled in case an earlier activation had disabled one of them.
                cvv2Field.setEnabled(false);
                passwordField.setEnabled(true);
                yearField.setEnabled(true);
                monthField.setEnabled(true);
            }
        });

        //Set OnClick Listener On CVV2 Field.
        cvv2Field.setOnClickListener(new OnClickListener() {
            // This duplicates the CVV2 focus handler so that a tap on an already focused CVV2
            // field still selects it as the target.
            @Override
            public void onClick(View v) {
                //Show Keyboard.
                keyboardTable.setVisibility(VISIBLE);
                passwordField.setHintTextColor(Color.parseColor("#616161"));
                yearField.setHintTextColor(Color.parseColor("#616161"));
                monthField.setHintTextColor(Color.parseColor("#616161"));
                passwordField.setTextColor(Color.parseColor("#616161"));
                yearField.setTextColor(Color.parseColor("#616161"));
                monthField.setTextColor(Color.parseColor("#616161"));
                cvv2Field.setHintTextColor(Color.parseColor("#039BE5"));
                cvv2Field.setTextColor(Color.parseColor("#039BE5"));
                //Set StaticVariables = 2 , Because 2 Is index Of CVV2 Field!
                activeFieldIndex = 2;

                ScrollHolder.scrollView.post(new Runnable() {
                    @Override
                    public void run() {

                        //Scroll To Bottom!
                        ScrollHolder.scrollView.scrollTo(0, ScrollHolder.scrollView.getBottom());
                    }
                });
                cvv2Field.setEnabled(false);
                passwordField.setEnabled(true);
                yearField.setEnabled(true);
                monthField.setEnabled(true);
            }
        });


        //Set Focus Listener On Year Field.
        yearField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The year block follows the same sequence as the others: show the table,
                // recolour, set the index to 3, scroll, then disable only the year field.
                if (!hasFocus){
                    return;
                }
                //Show Keyboard.
                keyboardTable.setVisibility(VISIBLE);
                passwordField.setHintTextColor(Color.parseColor("#616161"));
                cvv2Field.setHintTextColor(Color.parseColor("#616161"));
                monthField.setHintTextColor(Color.parseColor("#616161"));
                passwordField.setTextColor(Color.parseColor("#616161"));
                cvv2Field.setTextColor(Color.parseColor("#616161"));
                monthField.setTextColor(Color.parseColor("#616161"));
                yearField.setHintTextColor(Color.parseColor("#039BE5"));
                yearField.setTextColor(Color.parseColor("#039BE5"));
                //Set StaticVariables = 3 , Because 3 Is index Of Year Field!
                activeFieldIndex = 3;

                ScrollHolder.scrollView.post(new Runnable() {
                    @Override
                    public void run() {
                        //Scroll To Bottom!
                        ScrollHolder.scrollView.scrollTo(0, ScrollHolder.scrollView.getBottom());
                    }
                });
                // If the year field is disabled here, a later tap on month, CVV2 or password can
                // still move the keypad there, because those fields stay enabled.
                yearField.setEnabled(false);
                cvv2Field.setEnabled(true);
                passwordField.setEnabled(true);
                monthField.setEnabled(true);
            }
        });

        //OnClick Listener For Year Field.
        yearField.setOnClickListener(new OnClickListener() {
            // The click path for the year field sets the same colours, the same index 3 and the
            // same enabled states as its focus path, so both ways of selecting the field end in
            // the same state.
            @Override
            public void onClick(View v) {

                //Show Keyboard.
                keyboardTable.setVisibility(VISIBLE);
                passwordField.setHintTextColor(Color.parseColor("#616161"));
                cvv2Field.setHintTextColor(Color.parseColor("#616161"));
                monthField.setHintTextColor(Color.parseColor("#616161"));
                passwordField.setTextColor(Color.parseColor("#616161"));
                cvv2Field.setTextColor(Color.parseColor("#616161"));
                monthField.setTextColor(Color.parseColor("#616161"));
                yearField.setHintTextColor(Color.parseColor("#039BE5"));
                yearField.setTextColor(Color.parseColor("#039BE5"));
                //Set StaticVariables = 3 , Because 3 Is index Of Year Field!
                activeFieldIndex = 3;

                ScrollHolder.scrollView.post(new Runnable() {
                    @Override
                    public void run() {
                        //Scroll To Bottom!
                        ScrollHolder.scrollView.scrollTo(0, ScrollHolder.scrollView.getBottom());
                    }
                });
                yearField.setEnabled(false);
                cvv2Field.setEnabled(true);
                passwordField.setEnabled(true);
                monthField.setEnabled(true);
            }
        });

        //Set Focus Listener On Month Field.
        monthField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The month block uses index 4, the last value onClick handles.
                if (!hasFocus){
                    return;
                }

                //Show Keyboard.
                keyboardTable.setVisibility(VISIBLE);
                passwordField.setHintTextColor(Color.parseColor("#616161"));
                yearField.setHintTextColor(Color.parseColor("#616161"));
                cvv2Field.setHintTextColor(Color.parseColor("#616161"));
                passwordField.setTextColor(Color.parseColor("#616161"));
                cvv2Field.setTextColor(Color.parseColor("#616161"));
                yearField.setTextColor(Color.parseColor("#616161"));
                monthField.setHintTextColor(Color.parseColor("#039BE5"));
                monthField.setTextColor(Color.parseColor("#039BE5"));
                //Set StaticVariables = 4 , Because 4 Is index Of Month Field!
                activeFieldIndex = 4;

                ScrollHolder.scrollView.post(new Runnable() {
                    @Override
                    public void run() {
                        //Scroll To Bottom!
                        ScrollHolder.scrollView.scrollTo(0, ScrollHolder.scrollView.getBottom());
                    }
                });
                // The month field is disabled as the target, and the other three are re-enabled.
                monthField.setEnabled(false);
                cvv2Field.setEnabled(true);
                yearField.setEnabled(true);
                passwordField.setEnabled(true);
            }
        });

        //Set OnClick Listener On Month Field.
        monthField.setOnClickListener(new OnClickListener() {
            // The click path for the month field repeats its focus path, including the deferred
            // scroll to the bottom.
            @Override
            public void onClick(View v) {

                //Show Keyboard.
                keyboardTable.setVisibility(VISIBLE);
                passwordField.setHintTextColor(Color.parseColor("#616161"));
                yearField.setHintTextColor(Color.parseColor("#616161"));
                cvv2Field.setHintTextColor(Color.parseColor("#616161"));
                passwordField.setTextColor(Color.parseColor("#616161"));
                cvv2Field.setTextColor(Color.parseColor("#616161"));
                yearField.setTextColor(Color.parseColor("#616161"));
                monthField.setHintTextColor(Color.parseColor("#039BE5"));
                monthField.setTextColor(Color.parseColor("#039BE5"));
                //Set StaticVariables = 4 , Because 4 Is index Of Month Field!
                activeFieldIndex = 4;

                ScrollHolder.scrollView.post(new Runnable() {
                    @Override
                    public void run() {
                        //Scroll To Bottom!
                        ScrollHolder.scrollView.scrollTo(0, ScrollHolder.scrollView.getBottom());
                    }
                });
                monthField.setEnabled(false);
                cvv2Field.setEnabled(true);
                yearField.setEnabled(true);
                passwordField.setEnabled(true);
            }
        });

        //Listener On Keyboards Numbers.And Set Each Number On Keyboard Button.
        super.findViewById(R.id.t9_key_0).setOnClickListener(this);
        ((TextView)super.findViewById(R.id.t9_key_0)).setText(digits.get(0).toString());
        // Each digit key gets this view as its listener and its label from the digits list. Key
        // t9_key_n therefore both shows and types digits.get(n).
        super.findViewById(R.id.t9_key_1).setOnClickListener(this);
        ((TextView)super.findViewById(R.id.t9_key_1)).setText(digits.get(1).toString());
        super.findViewById(R.id.t9_key_2).setOnClickListener(this);
        ((TextView)super.findViewById(R.id.t9_key_2)).setText(digits.get(2).toString());
        super.findViewById(R.id.t9_key_3).setOnClickListener(this);
        ((TextView)super.findViewById(R.id.t9_key_3)).setText(digits.get(3).toString());
        super.findViewById(R.id.t9_key_4).setOnClickListener(this);
        ((TextView)super.findViewById(R.id.t9_key_4)).setText(digits.get(4).toString());
        super.findViewById(R.id.t9_key_5).setOnClickListener(this);
        ((TextView)super.findViewById(R.id.t9_key_5)).setText(digits.get(5).toString());
        super.findViewById(R.id.t9_key_6).setOnClickListener(this);
        ((TextView)super.findViewById(R.id.t9_key_6)).setText(digits.get(6).toString());
        super.findViewById(R.id.t9_key_7).setOnClickListener(this);
        ((TextView)super.findViewById(R.id.t9_key_7)).setText(digits.get(7).toString());
        super.findViewById(R.id.t9_key_8).setOnClickListener(this);
        ((TextView)super.findViewById(R.id.t9_key_8)).setText(digits.get(8).toString());
        super.findViewById(R.id.t9_key_9).setOnClickListener(this);
        ((TextView)super.findViewById(R.id.t9_key_9)).setText(digits.get(9).toString());

        //Set Click Listener For Clear And BackSpace.
        super.findViewById(R.id.t9_key_clear).setOnClickListener(this);
        // Clear and backspace get the listener but no label, so their displayed text comes from
        // the layout.
        super.findViewById(R.id.t9_key_backspace).setOnClickListener(this);
    }

    /**
     * The switch on activeFieldIndex picks the target field, and any value other than 1 to 4 (for
     * example the initial 0) falls through and ignores the press. For example, after the month
     * field is tapped the index is 4, so pressing t9_key_7 appends "7" to monthField.
     */
    @Override
    public void onClick(View v) {
        //Route Pressed Key To Active Field.

        switch (activeFieldIndex){
            case 1: // Active Field Is Password
                // The digit chain and the clear/backspace chain are separate if blocks, but one
                // view id can match at most one branch across both, so each press performs a
                // single action.
                int id = v.getId();
                if (id==R.id.t9_key_0){
                    //Append 0 To EditText
                    passwordField.append(digits.get(0).toString());
                }
                else if (id==R.id.t9_key_1){
                    //Append 1 To EditText
                    passwordField.append(digits.get(1).toString());
                }
                else if (id==R.id.t9_key_2){
                    //Append 2 To EditText
                    passwordField.append(digits.get(2).toString());
                }
                else if (id==R.id.t9_key_3){
                    //Append 3 To EditText
                    passwordField.append(digits.get(3).toString());
                }
                else if (id==R.id.t9_key_4){
                    //Append 4 To EditText
                    passwordField.append(digits.get(4).toString());
                }
                else if (id==R.id.t9_key_5){
                    //Append 5 To EditText
                    passwordField.append(digits.get(5).toString());
                }
                else if (id==R.id.t9_key_6){
                    //Append 6 To EditText
                    passwordField.append(digits.get(6).toString());
                }
                else if (id==R.id.t9_key_7){
                    //Append 7 To EditText
                    passwordField.append(digits.get(7).toString());
                }
                else if (id==R.id.t9_key_8){
                    //Append 8 To EditText
                    passwordField.append(digits.get(8).toString());
                }
                else if (id==R.id.t9_key_9){
                    //Append 9 To EditText
                    passwordField.append(digits.get(9).toString());
                }

                // Passing null to setText empties the field, because TextView treats null text as
                // an empty string.
                if (id==R.id.t9_key_clear){
                    //Clear Data In Password Field.
                    passwordField.setText(null);
                }
                else if (id==R.id.t9_key_backspace){
                    //Delete Last Data In Password Field.

                    Editable value = passwordField.getText();
                    // Backspace removes the last character in place on the field's Editable. For
                    // example, "1234" has length 4, so delete(3, 4) leaves "123". An empty field
                    // is skipped, since delete(-1, 0) would be out of range.
                    int valueLength= value.length();
                    if (valueLength>0){
                        value.delete(valueLength - 1, valueLength);
                    }
                }

                // The break keeps the press from falling into the CVV2 case and editing a second
                // field.
                break;

            case 2: // Active Field Is Cvv2
                //Get Id Of Clicked View.
                int id2 = v.getId();

                // The CVV2 case uses the same digit mapping, applied to cvv2Field; onClick itself
                // places no limit on how many digits are appended.
                if (id2==R.id.t9_key_0){
                    //Append 0 To EditText
                    cvv2Field.append(digits.get(0).toString());
                }
                else if (id2==R.id.t9_key_1){
                    //Append 1 To EditText
                    cvv2Field.append(digits.get(1).toString());
                }
                else if (id2==R.id.t9_key_2){
                    //Append 2 To EditText
                    cvv2Field.append(digits.get(2).toString());
                }
                else if (id2==R.id.t9_key_3){
                    //Append 3 To EditText
                    cvv2Field.append(digits.get(3).toString());
                }
                else if (id2==R.id.t9_key_4){
                    //Append 4 To EditText
                    cvv2Field.append(digits.get(4).toString());
                }
                else if (id2==R.id.t9_key_5){
                    //Append 5 To EditText
                    cvv2Field.append(digits.get(5).toString());
                }
                else if (id2==R.id.t9_key_6){
                    //Append 6 To EditText
                    cvv2Field.append(digits.get(6).toString());
                }
                else if (id2==R.id.t9_key_7){
                    //Append 7 To EditText
                    cvv2Field.append(digits.get(7).toString());
                }
                else if (id2==R.id.t9_key_8){
                    //Append 8 To EditText
                    cvv2Field.append(digits.get(8).toString());
                }
                else if (id2==R.id.t9_key_9){
                    //Append 9 To EditText
                    cvv2Field.append(digits.get(9).toString());
                }

                // Clear empties the CVV2 field the same way the password case does.
                if (id2==R.id.t9_key_clear){
                    //Clear Data In CVV2 Field.
                    cvv2Field.setText(null);
                }
                else if (id2==R.id.t9_key_backspace){
                    //Delete Last Data In CVV2 Field.

                    Editable value2 = cvv2Field.getText();
                    // The length guard skips backspace on an empty CVV2 field. For example, "12"
                    // becomes "1" and then "", and a further press changes nothing.
                    int valueLength2 = value2.length();
                    if (valueLength2 > 0) {
                        value2.delete(valueLength2 - 1, valueLength2);
                    }
                }

                break;
            // Year input is built one appended digit at a time, so two presses of 0 then 3 give
            // "03". No parsing or range check happens here.
            case 3:// Active Field Is Year
                //Get Id Of Clicked View.
                int id3 = v.getId();

                if (id3==R.id.t9_key_0){
                    //Append 0 To EditText
                    yearField.append(digits.get(0).toString());
                }
                else if (id3==R.id.t9_key_1){
                    //Append 1 To EditText
                    yearField.append(digits.get(1).toString());
                }
                else if (id3==R.id.t9_key_2){
                    //Append 2 To EditText
                    yearField.append(digits.get(2).toString());
                }
                else if (id3==R.id.t9_key_3){
                    //Append 3 To EditText
                    yearField.append(digits.get(3).toString());
                }
                else if (id3==R.id.t9_key_4){
                    //Append 4 To EditText
                    yearField.append(digits.get(4).toString());
                }
                else if (id3==R.id.t9_key_5){
                    //Append 5 To EditText
                    yearField.append(digits.get(5).toString());
                }
                else if (id3==R.id.t9_key_6){
                    //Append 6 To EditText
                    yearField.append(digits.get(6).toString());
                }
                else if (id3==R.id.t9_key_7){
                    //Append 7 To EditText
                    yearField.append(digits.get(7).toString());
                }
                else if (id3==R.id.t9_key_8){
                    //Append 8 To EditText
                    yearField.append(digits.get(8).toString());
                }
                else if (id3==R.id.t9_key_9){
                    //Append 9 To EditText
                    yearField.append(digits.get(9).toString());
                }

                // Clear and backspace act only on the year field while index 3 is active.
                if (id3==R.id.t9_key_clear){
                    //Clear Data In Year Field.
                    yearField.setText(null);
                }
                else if (id3==R.id.t9_key_backspace){
                    //Delete Last Data In Year Field.

                    Editable value3 = yearField.getText();
                    int valueLength3= value3.length();
                    if (valueLength3>0){
                        value3.delete(valueLength3 - 1, valueLength3);
                    }
                }
                break;

            // Month input also accumulates as raw text, and any check on its value is left to
            // whatever reads getMonth.
            case 4: // Active Field Is Month
                //Get Id Of Clicked View.
                int id4 = v.getId();

                if (id4==R.id.t9_key_0){
                    //Append 0 To EditText
                    monthField.append(digits.get(0).toString());
                }
                else if (id4==R.id.t9_key_1){
                    //Append 1 To EditText
                    monthField.append(digits.get(1).toString());
                }
                else if (id4==R.id.t9_key_2){
                    //Append 2 To EditText
                    monthField.append(digits.get(2).toString());
                }
                else if (id4==R.id.t9_key_3){
                    //Append 3 To EditText
                    monthField.append(digits.get(3).toString());
                }
                else if (id4==R.id.t9_key_4){
                    //Append 4 To EditText
                    monthField.append(digits.get(4).toString());
                }
                else if (id4==R.id.t9_key_5){
                    //Append 5 To EditText
                    monthField.append(digits.get(5).toString());
                }
                else if (id4==R.id.t9_key_6){
                    //Append 6 To EditText
                    monthField.append(digits.get(6).toString());
                }
                else if (id4==R.id.t9_key_7){
                    //Append 7 To EditText
                    monthField.append(digits.get(7).toString());
                }
                else if (id4==R.id.t9_key_8){
                    //Append 8 To EditText
                    monthField.append(digits.get(8).toString());
                }
                else if (id4==R.id.t9_key_9){
                    //Append 9 To EditText
                    monthField.append(digits.get(9).toString());
                }

                // Clearing the month field does not change activeFieldIndex, so the next digit
                // still goes into the month field.
                if (id4==R.id.t9_key_clear){
                    //Clear Data In Month Field.
                    monthField.setText(null);
                }
                else if (id4==R.id.t9_key_backspace){
                    //Delete Last Data In Month Field.

                    Editable value4 = monthField.getText();
                    // The backspace guard works the same as the other cases: it removes one
                    // trailing character only when the text is non-empty.
                    int valueLength4 = value4.length();
                    if (valueLength4>0){
                        value4.delete(valueLength4 - 1, valueLength4);
                    }
                }

                break;
        }
    }

    /**
     * Set Value Of Month EditField!
     */
    public void setMonthF(String s){

        //Set Value Of Mounth!
        monthField.setText(s);
    }

    /**
     * Set Value Of Year EditField!
     */
    public void setYearF(String s){

        //Set Value Of Year!
        yearField.setText(s);
    }

    /**
     * Show Fields Of CVV2,Year And Month.
     */
    public final void showFields(){
        // The separator is shown together with the three fields, so the layout reappears as a
        // whole.
        cvv2Field.setVisibility(VISIBLE);
        yearField.setVisibility(VISIBLE);
        monthField.setVisibility(VISIBLE);
        separator.setVisibility(VISIBLE);
    }

    /**
     * Hide Fields Of CVV2,Year And Month.
     */
    public final void hideFields(){
        // GONE removes the three fields and the separator from layout, so only the password field
        // takes space. activeFieldIndex is left unchanged by this call.
        cvv2Field.setVisibility(GONE);
        yearField.setVisibility(GONE);
        monthField.setVisibility(GONE);
        separator.setVisibility(GONE);
    }


    /**
     * Get Data In CVV2 EditText!
     */
    public final String getCvv2(){

        // The field's current text is returned as a new String, giving an empty string when
        // nothing has been typed or clear was pressed.
        return cvv2Field.getText().toString();
    }

    /**
     * Get Data In Month EditText.
     */
    public final String getMonth(){

        // The month text is returned exactly as typed on the keypad or set through setMonthF.
        return monthField.getText().toString();
    }

    /**
     * Get Data In Year TextField!
     */
    public final String getYear(){

        // The year text is returned exactly as typed on the keypad or set through setYearF.
        return yearField.getText().toString();
    }

    /**
     * Get Data In Password EditText.
     */
    public final String getPassword(){

        // The password field's text is returned as typed through the keypad.
        return passwordField.getText().toString();
    }

    /**
     * Hide Keyboard List.
     */
    public final void hideKeyboard(){
        // Hiding the table re-enables all four fields, so tapping any of them runs its listener
        // and brings the keypad back.
        keyboardTable.setVisibility(GONE);
        passwordField.setEnabled(true);
        cvv2Field.setEnabled(true);
        yearField.setEnabled(true);
        monthField.setEnabled(true);
    }

    /**
     * Show Keyboard List.
     */
    public final void showKeyboard(){
        // Unlike the field listeners, which leave three fields enabled, this disables all four.
        // Key presses still go to whichever field activeFieldIndex last recorded, or nowhere if no
        // field has been selected yet.
        keyboardTable.setVisibility(VISIBLE);
        passwordField.setEnabled(false);
        cvv2Field.setEnabled(false);
        yearField.setEnabled(false);
        monthField.setEnabled(false);
    }

    /**
     * Clear Animation Of Password EditField.
     */
    public final void clearPasswordAnimation(){
        // This stops any animation attached to the password field, such as one started by the host
        // on that view.
        passwordField.clearAnimation();
    }
}
