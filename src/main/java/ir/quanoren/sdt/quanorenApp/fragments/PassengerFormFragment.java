/*
 * Presents a bottom-sheet form for adding or editing one ticket passenger and hands the finished
 * record to the owning TicketPassengerActivity. onCreateView binds every input and wires the
 * buttons. showPassengerForEdit, showPickerDialog and showDatePicker all write into the views
 * bound there, so the view must exist before they run. Gender and birth date are shown in Persian
 * form and converted to the request format (title code, Gregorian date with a time suffix) only
 * when the add or edit-done button builds the passenger. validatePassenger then gates the activity
 * call. setActivity must be called before any toast or button callback runs, because every one
 * uses the activity field.
 */
package ir.quanoren.sdt.quanorenApp.fragments;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.BottomSheetDialogFragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import ir.quanoren.sdt.quanorenApp.R;
import ir.quanoren.sdt.quanorenApp.activities.TicketPassengerActivity;
import ir.quanoren.sdt.quanorenApp.app.QuanorenApplication;
import ir.quanoren.sdt.quanorenApp.models.TicketPassenger;
import ir.quanoren.sdt.quanorenApp.ui.DPEditText;
import ir.quanoren.sdt.quanorenApp.ui.DPTextView;
import ir.quanoren.sdt.quanorenApp.ui.DPTextViewNumber;
import ir.quanoren.sdt.quanorenApp.ui.DpEditTextNumber;
import com.dalterix.ui.calendar.PersianDate;
import ir.quanoren.sdt.quanorenApp.ui.persioncalendar.PersianDatePicker;
import ir.quanoren.sdt.quanorenApp.ui.rippleView.RippleView;
import ir.quanoren.sdt.quanorenApp.utils.PersianCalendar;
import ir.quanoren.sdt.quanorenApp.utils.PriceFormatter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class PassengerFormFragment extends BottomSheetDialogFragment {

    /**
     * Inflated sheet layout, set in onCreateView; the edit runnable also looks up the edit-mode
     * container through it.
     */
    View rootView;

    DPTextView genderView;
    LinearLayout nameLayout, familyLayout, latinFamilyLayout, latinNameLayout, nationalCodeLayout, genderLayout;

    DpEditTextNumber nationalCodeInput;
    DPEditText persianFirstNameInput, persianLastNameInput, firstNameInput, lastNameInput;
    /**
     * Both flags are reset to false each time the view is created; the national-code watcher
     * clears nationalCodeComplete whenever the code is not exactly 10 characters long.
     */
    boolean nationalCodeComplete, isInitialized;
    RippleView addButton, deleteButton, editDoneButton;
    /**
     * Owner set through setActivity; it is the context for every toast and receives added, updated
     * and deleted passengers.
     */
    TicketPassengerActivity activity;
    DPTextViewNumber birthDateView;
    /**
     * Position of the passenger being edited, stored by showPassengerForEdit and passed back by
     * the delete and edit-done buttons.
     */
    int passengerIndex;

    /**
     * Maps a gender label to a title code: only the exact second picker label gives MRS, and
     * anything else, including empty text, gives MR. It is the inverse of getGenderLabel over the
     * two picker labels.
     */
    String toTitleCode(String gender) {
        if (gender.equals("زن")) return "MRS";
        return "MR";
    }
    public void setActivity(TicketPassengerActivity activity){
        this.activity = activity;
    }

    /**
     * The update is posted with a 300 ms delay on a Handler bound to the calling thread's looper.
     * The runnable touches view fields that stay null until onCreateView runs, so it relies on the
     * view existing by then.
     */
    public void showPassengerForEdit(final TicketPassenger passenger, final int passengerIndex) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // BirthDate arrives in server form such as yyyy-MM-ddT00:00:00 and is shown as a
                // Persian date, matching what toServerDate expects back on save.
                birthDateView.setText(toDisplayDate(passenger.BirthDate));
                persianFirstNameInput.setText(passenger.PersianFirstName);
                persianLastNameInput.setText(passenger.PersianLastName);
                firstNameInput.setText(passenger.FirstName);
                lastNameInput.setText(passenger.LastName);
                nationalCodeInput.setText(passenger.DocumentNumber);
                genderView.setText(getGenderLabel(passenger.Gender));

                // The outer-class qualifier is needed because the parameter of the same name
                // shadows the field.
                PassengerFormFragment.this.passengerIndex = passengerIndex;

                // Switches the sheet to edit mode: it shows the edit container and hides the add
                // button so only the edit controls can submit.
                rootView.findViewById(R.id.layout_ticket_passenger_edit).setVisibility(LinearLayout.VISIBLE);
                addButton.setVisibility(RippleView.GONE);
            }
        },300);
    }

    /**
     * An empty list opens no dialog. Any item chosen is written into genderView, so this picker is
     * used only for gender.
     */
    public void showPickerDialog(String title, final ArrayList<String> items) {
        if (items.size() > 0) {
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(QuanorenApplication.getCurrentActivity(), R.layout.picker_list_item, R.id.os_lst_main_txt_items, items) {
                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    // Returns the inner text view rather than the inflated row, after centring it
                    // and giving it full-width, wrap-height layout params.
                    View v = super.getView(position, convertView, parent);
                    DPTextView item = (DPTextView) v.findViewById(R.id.os_lst_main_txt_items);
                    item.setGravity(Gravity.CENTER);
                    item.setLayoutParams(new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    return item;
                }
            };
            // The dialog is built on the application's current activity, not on this fragment's
            // context.
            final Dialog dialog = new Dialog(QuanorenApplication.getCurrentActivity(), R.style.NewDialog);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_picker);
            dialog.setCanceledOnTouchOutside(true);
            dialog.setCancelable(true);
            ListView listView = (ListView) dialog.findViewById(R.id.lstItems);
            DPTextView tit = (DPTextView) dialog.findViewById(R.id.dialog_txt_tittle);
            tit.setText(title);

            listView.setAdapter(adapter);
            // Despite the variable name, this is the picker's cancel button; it only dismisses the
            // dialog and changes nothing.
            RippleView ok = (RippleView) dialog.findViewById(R.id.dialog_picker_btn_cancel);
            ok.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
                @Override
                public void onComplete(RippleView view) {
                    dialog.dismiss();
                }
            });

            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    genderView.setText(items.get(position));
                    dialog.dismiss();
                }
            });

            dialog.show();
        }
    }

    /**
     * Checks fields in a fixed order and toasts only the first failure. Minimum lengths are 2 for
     * the Persian first name, 3 for the Persian last name, 2 for each Latin name, 3 for the birth
     * date and 2 for the gender code. Any exception, such as a null field, is logged and counts as
     * invalid.
     */
    boolean validatePassenger(TicketPassenger passenger) {
        try {
            if (passenger.PersianFirstName.length() < 2) {
                Toast.makeText(activity, "نام را به درستی وارد کنید", Toast.LENGTH_SHORT).show();
                return false;
            }
            if (passenger.PersianLastName.length() < 3) {
                Toast.makeText(activity, "نام خانوادگی را به درستی وارد کنید", Toast.LENGTH_SHORT).show();
                return false;
            }
            if (passenger.FirstName.length() < 2) {
                Toast.makeText(activity, "نام لاتین را به درستی وارد کنید", Toast.LENGTH_SHORT).show();
                return false;
            }
            if (passenger.LastName.length() < 2) {
                Toast.makeText(activity, "نام خانوادگی لاتین را به درستی وارد کنید", Toast.LENGTH_SHORT).show();
                return false;
            }
            if (passenger.BirthDate.length() < 3) {
                Toast.makeText(activity, "تاریخ تولد را وارد کنید", Toast.LENGTH_SHORT).show();
                return false;
            }
            // After toTitleCode the gender is always MR or MRS, so this check passes on both paths
            // that build a passenger.
            if (passenger.Gender.length() < 2) {
                Toast.makeText(activity, "جنسیت را انتخاب کنید", Toast.LENGTH_SHORT).show();
                return false;
            }
            // matches needs the whole string to be exactly ten ASCII digits: 0012345678 passes,
            // while 12345 or a code with a space fails.
            if (!passenger.DocumentNumber.matches("[0-9]{10}")) {
                Toast.makeText(activity, "کد ملی را به درستی وارد کنید", Toast.LENGTH_SHORT).show();
                return false;
            }else {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Classifies by whole years: age is elapsed milliseconds divided by 365 days, since
     * 365×24×3600×1000 = 31536000000. Integer division truncates, so a child aged 1.9 years gives
     * 1, which is INF, 11.5 gives 11, which is CHD, and 12 or more gives ADL.
     */
    String getPassengerType(TicketPassenger passenger) {
        Calendar c = Calendar.getInstance();
        PersianCalendar pc = new PersianCalendar();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        try {
            // Only the date part before T is parsed, so a value such as 1990-05-01T00:00:00
            // becomes 1990-05-01. A ParseException is printed and the age is still computed.
            pc.setTime(format.parse(passenger.BirthDate.split("T")[0]));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        long age = (c.getTimeInMillis() - pc.getTimeInMillis()) / 31536000000L;

        try {
            return age < 2 ? "INF" : age < 12 ? "CHD" : "ADL";
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Any code other than exactly MR, including MRS, yields the second label.
     */
    String getGenderLabel(String code) {
        if (code.equals("MR"))
            return "مرد";
        return "زن";
    }

    /**
     * Converts the Persian date typed in the form to Gregorian and appends a midnight time, which
     * gives the form that getPassengerType and toDisplayDate split on T.
     */
    String toServerDate(String date) {
        PersianCalendar pc = new PersianCalendar();
        pc.setPersianDateFromString(date);
        return pc.getGregorianDate() + "T00:00:00";
    }

    String toDisplayDate(String date) {
        PersianCalendar pc = new PersianCalendar();
        pc.setGregorianDate(date.split("T")[0]);
        return pc.getPersianDate();
    }

    /**
     * res is a one-element array so the anonymous listeners can change the chosen date while still
     * capturing a final local. It stays empty until the picker reports a change, so confirming
     * without touching the wheels shows a toast and keeps the dialog open.
     */
    public void showDatePicker(String date){
        final String[] res = { "" };
        final Dialog d = new Dialog(QuanorenApplication.getCurrentActivity(), R.style.NewDialog);
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        d.setContentView(R.layout.dialog_date_picker);
        d.setCancelable(true);
        d.setCanceledOnTouchOutside(true);

        DPTextView confirm = (DPTextView) d.findViewById(R.id.dialog_txt_confirmation);
        DPTextView cancel = (DPTextView) d.findViewById(R.id.dialog_txt_cancel);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (res[0].equals("")) {
                    Toast.makeText(activity, "تاریخ تولد را به درستی انتخاب کنید", Toast.LENGTH_SHORT).show();
                    return;
                }
                birthDateView.setText(res[0]);
                d.dismiss();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                res[0] = "";
                d.dismiss();
            }
        });

        PersianDatePicker picker = (PersianDatePicker) d.findViewById(R.id.profile_edit_date_picker);
        PersianDate pd = new PersianDate();
        try {
            // Expects year/month/day separated by slashes. A non-numeric part leaves the picker at
            // its default, while fewer than three parts throws out of this method to the
            // birth-date click handler, which reopens the picker with an empty date.
            if (!date.equals("")){
                String[] parts = date.split("/");
                pd.setPersianDate(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]), Integer.parseInt(parts[2]));
                picker.setDisplayPersianDate(pd);
            }
        }catch (NumberFormatException ex){
            // a malformed date leaves the picker at its default
        }
        // Caps selectable years at the current Persian year, so no future birth year can be
        // picked.
        picker.setMaxYear(new PersianDate().getYear());
        picker.setOnDateChangedListener(new PersianDatePicker.OnDateChangedListener(){
            @Override
            public void onDateChanged(int newYear, int newMonth, int newDay) {
                // This local d shadows the dialog d inside the listener; only the string is meant
                // here.
                String y = String.valueOf(newYear);
                String m = String.valueOf(newMonth);
                String d = String.valueOf(newDay);
                y = PriceFormatter.format(y);
                // Month and day are padded to two digits before formatting, so month 3, day 7 of
                // 1370 build 1370/03/07 from the padded parts, the slash order that the loading
                // code above splits.
                m = m.length() == 1 ? "0" + m : m;
                m = PriceFormatter.format(m);
                d = d.length() == 1 ? "0" + d : d;
                d = PriceFormatter.format(d);
                res[0] = y + "/" + m + "/" + d;
            }
        });
        d.show();
    }

    /**
     * Fragments need a public no-argument constructor so the framework can recreate them.
     */
    public PassengerFormFragment() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style must be set in onCreate, before the dialog is created, for the bottom-sheet
        // style to apply.
        setStyle(STYLE_NORMAL, R.style.BottomSheetDialogFragmentStyle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.layout_shortcut_ticket_new_passenger, container, false);

        genderView = (DPTextView) rootView.findViewById(R.id.edit_ticket_passenger_gender);

        persianFirstNameInput = (DPEditText) rootView.findViewById(R.id.edit_ticket_passenger_name);
        persianLastNameInput = (DPEditText) rootView.findViewById(R.id.edit_ticket_passenger_family);

        firstNameInput = (DPEditText) rootView.findViewById(R.id.edit_ticket_passenger_name_latin);
        lastNameInput = (DPEditText) rootView.findViewById(R.id.edit_ticket_passenger_family_latin);

        nationalCodeInput = (DpEditTextNumber) rootView.findViewById(R.id.edit_ticket_passenger_national_code);
        birthDateView = (DPTextViewNumber) rootView.findViewById(R.id.edit_ticket_passenger_birth_year);

        genderLayout = (LinearLayout) rootView.findViewById(R.id.layout_ticket_passenger_gender);
        nameLayout = (LinearLayout) rootView.findViewById(R.id.layout_ticket_passenger_name);
        familyLayout = (LinearLayout) rootView.findViewById(R.id.layout_ticket_passenger_family);
        latinNameLayout = (LinearLayout) rootView.findViewById(R.id.layout_ticket_passenger_name_latin);
        latinFamilyLayout = (LinearLayout) rootView.findViewById(R.id.layout_ticket_passenger_family_latin);
        nationalCodeLayout = (LinearLayout) rootView.findViewById(R.id.layout_ticket_passenger_national_code);

        nationalCodeComplete = false;
        isInitialized = false;

        // findViewById on genderLayout with its own id returns the layout itself, so tapping the
        // row or the text opens the same gender picker.
        genderLayout.findViewById(R.id.layout_ticket_passenger_gender).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<String> items = new ArrayList<>();
                items.add("مرد");
                items.add("زن");
                showPickerDialog("انتخاب جنسیت", items);
            }
        });

        genderView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<String> items = new ArrayList<>();
                items.add("مرد");
                items.add("زن");
                showPickerDialog("انتخاب جنسیت", items);
            }
        });

        addButton = (RippleView) rootView.findViewById(R.id.ticket_ripple_add_passenger);
        // Adding runs two passes. First it checks that each field is non-empty, in display order,
        // and toasts the first empty one. Then it builds the passenger, converting the date and
        // gender, and applies validatePassenger's stricter rules before handing the passenger to
        // the activity.
        addButton.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView view) {
                TicketPassenger passenger = new TicketPassenger();

                if (birthDateView.getText().toString().equals("")){
                    Toast.makeText(activity, "لطفا تاریخ تولد را وارد کنید.", Toast.LENGTH_SHORT).show();
                }else if (persianFirstNameInput.getText().toString().equals("")){
                    Toast.makeText(activity, "لطفا نام را وارد کنید.", Toast.LENGTH_SHORT).show();
                }else if (persianLastNameInput.getText().toString().equals("")){
                    Toast.makeText(activity, "لطفا نام خانوادگی را وارد کنید.", Toast.LENGTH_SHORT).show();
                }else if (firstNameInput.getText().toString().equals("")){
                    Toast.makeText(activity, "لطفا نام لاتین را وارد کنید.", Toast.LENGTH_SHORT).show();
                }else if (lastNameInput.getText().toString().equals("")){
                    Toast.makeText(activity, "لطفا نام خانوادگی لاتین را وارد کنید.", Toast.LENGTH_SHORT).show();
                }else if (nationalCodeInput.getText().toString().equals("")){
                    Toast.makeText(activity, "لطفا کد ملی را وارد کنید.", Toast.LENGTH_SHORT).show();
                }else if (genderView.getText().toString().equals("")){
                    Toast.makeText(activity, "لطفا جنسیت مسافر را مشخص کنید.", Toast.LENGTH_SHORT).show();
                }else {
                    passenger.BirthDate = toServerDate(birthDateView.getText().toString());
                    passenger.PersianFirstName = persianFirstNameInput.getText().toString();
                    passenger.PersianLastName = persianLastNameInput.getText().toString();
                    passenger.FirstName = firstNameInput.getText().toString();
                    passenger.LastName = lastNameInput.getText().toString();
                    passenger.DocumentNumber = nationalCodeInput.getText().toString();
                    // Document type, expiry date and birth place are fixed values the form has no
                    // inputs for.
                    passenger.DocumentType = "NationalID";
                    passenger.DocumentExpiryDate = "2019-01-01T00:00:00";
                    passenger.Gender = toTitleCode(genderView.getText().toString());
                    // Type must be computed after BirthDate is set, because getPassengerType reads
                    // it from the passenger.
                    passenger.Type = getPassengerType(passenger);
                    passenger.BirthPlace = "IR";
                    // Only new passengers are marked selected; the edit path leaves this field at
                    // its default.
                    passenger.selected = true;

                    // Validation failure keeps the sheet open so the user can correct the field
                    // named in the toast.
                    if (!validatePassenger(passenger)) return;
                    activity.addPassenger(passenger);

                    dismiss();
                }
            }
        });

        deleteButton = (RippleView)rootView.findViewById(R.id.ticket_ripple_passenger_delete);
        deleteButton.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView view) {
                // Hands the stored edit index back to the activity and closes the sheet; nothing
                // is validated on delete.
                activity.createCircleButtons(passengerIndex);
                dismiss();
            }
        });

        editDoneButton = (RippleView) rootView.findViewById(R.id.ticket_ripple_passenger_edit_done);
        editDoneButton.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView view) {
                // Unlike the add path, there is no empty-field pass here, so validatePassenger
                // alone rejects bad input.
                TicketPassenger passenger = new TicketPassenger();

                passenger.BirthDate = toServerDate(birthDateView.getText().toString());
                passenger.PersianFirstName = persianFirstNameInput.getText().toString();
                passenger.PersianLastName = persianLastNameInput.getText().toString();
                passenger.FirstName = firstNameInput.getText().toString();
                passenger.LastName = lastNameInput.getText().toString();
                passenger.DocumentNumber = nationalCodeInput.getText().toString();
                passenger.DocumentType = "NationalID";
                passenger.DocumentExpiryDate = "2019-01-01T00:00:00";
                passenger.Gender = toTitleCode(genderView.getText().toString());
                passenger.Type = getPassengerType(passenger);
                passenger.BirthPlace = "IR";

                if (!validatePassenger(passenger)) return;
                // Replaces the passenger at the index stored by showPassengerForEdit.
                activity.updatePassenger(passenger, passengerIndex);

                dismiss();
            }
        });

        //OnFocus Listeners
        persianFirstNameInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Losing focus is ignored, because the field that gains focus repaints all five
                // containers, leaving exactly one highlighted.
                if (!hasFocus) {
                    return;
                }

                nameLayout.setBackgroundResource(R.drawable.back_enable);
                familyLayout.setBackgroundResource(R.drawable.back_disable);
                latinNameLayout.setBackgroundResource(R.drawable.back_disable);
                latinFamilyLayout.setBackgroundResource(R.drawable.back_disable);
                nationalCodeLayout.setBackgroundResource(R.drawable.back_disable);
            }
        });

        persianLastNameInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    return;
                }

                nameLayout.setBackgroundResource(R.drawable.back_disable);
                familyLayout.setBackgroundResource(R.drawable.back_enable);
                latinNameLayout.setBackgroundResource(R.drawable.back_disable);
                latinFamilyLayout.setBackgroundResource(R.drawable.back_disable);
                nationalCodeLayout.setBackgroundResource(R.drawable.back_disable);
            }
        });

        firstNameInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    return;
                }

                nameLayout.setBackgroundResource(R.drawable.back_disable);
                familyLayout.setBackgroundResource(R.drawable.back_disable);
                latinNameLayout.setBackgroundResource(R.drawable.back_enable);
                latinFamilyLayout.setBackgroundResource(R.drawable.back_disable);
                nationalCodeLayout.setBackgroundResource(R.drawable.back_disable);
            }
        });

        lastNameInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    return;
                }
                nameLayout.setBackgroundResource(R.drawable.back_disable);
                familyLayout.setBackgroundResource(R.drawable.back_disable);
                latinNameLayout.setBackgroundResource(R.drawable.back_disable);
                latinFamilyLayout.setBackgroundResource(R.drawable.back_enable);
                nationalCodeLayout.setBackgroundResource(R.drawable.back_disable);
            }
        });

        nationalCodeInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    return;
                }

                nameLayout.setBackgroundResource(R.drawable.back_disable);
                familyLayout.setBackgroundResource(R.drawable.back_disable);
                latinNameLayout.setBackgroundResource(R.drawable.back_disable);
                latinFamilyLayout.setBackgroundResource(R.drawable.back_disable);
                nationalCodeLayout.setBackgroundResource(R.drawable.back_enable);
            }
        });

        birthDateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    // Opens the picker on the current text. If parsing throws, the picker is
                    // reopened with an empty date, which starts at its default.
                    showDatePicker(birthDateView.getText().toString().trim());
                }catch(Exception e){
                    showDatePicker("");
                }
            }
        });



        nationalCodeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only a length of exactly 10 is checked; any other length clears
                // nationalCodeComplete.
                if (s.toString().length() == 10) {
                    birthDateView.getText().toString().length();
                } else nationalCodeComplete = false;
            }
        });

        return rootView;
    }

}
