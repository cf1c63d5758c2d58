/*
 * Collects a vehicle's model, usage type, build year, previous policy due date, damage status and
 * no-claims history through tap-to-pick dialogs, then confirms and forwards them. Each picker
 * field opens either a list dialog from showOptionPicker or a Solar Hijri date picker from
 * showDatePicker, and both write the chosen text straight into the tapped field. The submit button
 * reads the six fields back and stops at the first empty one with an error dialog. Otherwise it
 * shows a summary dialog whose confirm button packs the values, plus the car name and logo
 * received as arguments, into a bundle for the hosting activity's insurance list page.
 */
package ir.quanoren.sdt.quanorenApp.fragments;

import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.dalterix.ui.dialog.MessageDialog;

import ir.quanoren.sdt.quanorenApp.R;
import ir.quanoren.sdt.quanorenApp.activities.ThirdPartyInsuranceActivity;
import ir.quanoren.sdt.quanorenApp.app.QuanorenApplication;
import ir.quanoren.sdt.quanorenApp.ui.DPTextView;
import ir.quanoren.sdt.quanorenApp.ui.rippleView.RippleView;
import ir.quanoren.sdt.quanorenApp.utils.DialogUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * The selected values live only as the text of the six fields; no other state records them, so the
 * submit handler reads the displayed strings.
 */
public class ThirdPartyCarInfoFragment extends BaseFragment {
    /**
     * Each of these is set in onCreateView after the submit listener is attached; that is fine
     * because the listener reads them only when clicked.
     */
    DPTextView modelView, typeView, yearView, expireView, damageView, noDamageView;
    RippleView submitButton;

    /**
     * Copied from the fragment arguments and passed through unchanged to the next page; both stay
     * null when no arguments were given.
     */
    String carName;
    String carLogo;

    /**
     * Inflates the layout, reads the arguments, wires a click handler on every field and the
     * submit button, and applies the app typeface to the six fields.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_third_party_car_info, container, false);

        Bundle bundle = this.getArguments();

        // Without arguments carName and carLogo remain null and are later put into the outgoing
        // bundle as null.
        if (bundle != null) {
            carName = bundle.getString("car_name");
            carLogo = bundle.getString("car_logo");
        }

        submitButton = view.findViewById(R.id.third_party_car_details_ok);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in screen order and each returns early, so only the first empty
                // field's error is shown; a field counts as empty when its text has length zero.
                if (modelView.getText().toString().length() < 1) {
                    DialogUtils.showLoginErrorDialog("لطفا مدل وسیله نقله خود را انتخاب کنید", "خطا");
                    return;
                }
                if (typeView.getText().toString().length() < 1) {
                    DialogUtils.showLoginErrorDialog("لطفا نوع وسیله نقله خود را انتخاب کنید", "خطا");
                    return;
                }
                if (yearView.getText().toString().length() < 1) {
                    DialogUtils.showLoginErrorDialog("لطفا سال ساخت وسیله نقله خود را انتخاب کنید", "خطا");
                    return;
                }
                if (expireView.getText().toString().length() < 1) {
                    DialogUtils.showLoginErrorDialog("لطفا سر رسید بیمه قبلی خود را انتخاب کنید", "خطا");
                    return;
                }
                if (damageView.getText().toString().length() < 1) {
                    DialogUtils.showLoginErrorDialog("لطفا با/بدون خسارت بودن وسیله نقله خود را انتخاب کنید", "خطا");
                    return;
                }
                if (noDamageView.getText().toString().length() < 1) {
                    DialogUtils.showLoginErrorDialog("لطفا سابقه عدم خسارت وسیله نقله خود را انتخاب کنید", "خطا");
                    return;
                }
                // Reached only when all six fields hold text; the dialog title shows the model and
                // the message lists the other five values one per line.
                MessageDialog.Builder builder = new MessageDialog.Builder(getActivity());

                int versionCode = Build.VERSION.SDK_INT;
                builder
                        .setTypeface(QuanorenApplication.typeface)
                        .setTitle("مدل: " + modelView.getText().toString())
                        .setMessage("" +
                                "نوع: " + typeView.getText().toString() + "\n" +
                                "ساخت: " + yearView.getText().toString() + "\n" +
                                "سررسید: " + expireView.getText().toString() + "\n" +
                                "خسارت: " + damageView.getText().toString() + "\n" +
                                "عدم خسارت: " + noDamageView.getText().toString() + "\n")
                        .setWeightSum(3)
                        .setPositiveButton("تایید", new MessageDialog.ButtonClickListener() {
                            @Override
                            public void onClick(MessageDialog dialog, MessageDialog.ButtonType which) {
                                // Keys here are what the next page receives; the getActivity cast
                                // assumes the fragment is hosted by ThirdPartyInsuranceActivity,
                                // and any other host would throw ClassCastException on confirm.
                                Bundle bundle = new Bundle();
                                bundle.putString("model", modelView.getText().toString());
                                bundle.putString("type", typeView.getText().toString());
                                bundle.putString("year", yearView.getText().toString());
                                bundle.putString("expire", expireView.getText().toString());
                                bundle.putString("had_damage", damageView.getText().toString());
                                bundle.putString("no_damage_history", noDamageView.getText().toString());
                                bundle.putString("car_name", carName);
                                bundle.putString("car_logo", carLogo);

                                ((ThirdPartyInsuranceActivity) getActivity()).showFragment(bundle, ThirdPartyInsuranceActivity.PageType.CAR_INSURANCE_LIST, ThirdPartyCarInfoFragment.this);
                            }
                        })
                        .setNegativeButton("لغو", new MessageDialog.ButtonClickListener() {
                            // Cancelling only closes the summary, leaving every picked value in
                            // place for editing.
                            @Override
                            public void onClick(MessageDialog dialog, MessageDialog.ButtonType which) {
                                dialog.dismiss();
                            }
                        })
                        .setCancelable2(true)
                        .create()
                        .show();
            }
        });


        // Model options are a fixed list rebuilt on each tap; picking one replaces the field text.
        modelView = view.findViewById(R.id.txt_third_party_model);
        modelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<String> names = new ArrayList<>();

                names.add("EL");
                names.add("LX");
                names.add("LXEF7");
                names.add("LXEF7 دوگانه سوز");
                names.add("SE");
                names.add("X7");
                names.add("دنا");
                names.add("سریر");
                names.add("سورن");
                names.add("سورن ELX");
                names.add("سورن ELX توربو");

                // The title string goes to the dialog header and the list entries become the exact
                // text written into the field.
                showOptionPicker("انتخاب مدل", names, modelView);
            }
        });


        // Three fixed usage types; the chosen label is stored verbatim and later sent under the
        // "type" key.
        typeView = view.findViewById(R.id.txt_third_party_type);
        typeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<String> names = new ArrayList<>();

                names.add("شخصی");
                names.add("تاکسی درون شهری");
                names.add("تاکسی برون شهری");

                showOptionPicker("انتخاب نوع خودرو", names, typeView);
            }
        });

        yearView = view.findViewById(R.id.txt_third_party_year);
        yearView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The loop runs for i from 1378 to 1397, giving 20 entries; for example i = 1378
                // yields "1378 (1999)", and that whole string becomes the field text.
                List<String> names = new ArrayList<>();

                // Solar Hijri years with the matching Gregorian year
                for (int i = 1378; i < 1398; i++)
                    names.add(i + " (" + (i + 621) + ")");

                showOptionPicker("انتخاب سال ساخت", names, yearView);
            }
        });

        // The due date is entered through the calendar picker rather than a list, so its text
        // format comes from ShamsiDate.formatDate.
        expireView = view.findViewById(R.id.txt_third_party_expire);
        expireView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePicker(expireView);
            }
        });

        // Two choices only, so the damage field always holds one of these labels once set.
        damageView = view.findViewById(R.id.txt_third_party_has_damage);
        damageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<String> names = new ArrayList<>();

                names.add("بدون خسارت");
                names.add("با خسارت");

                showOptionPicker("خسارت", names, damageView);
            }
        });

        noDamageView = view.findViewById(R.id.txt_third_party_has_no_damage_history);
        noDamageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<String> names = new ArrayList<>();

                // The first entry stands for no prior policy; after it the entries step by half a
                // year from 6 months up to 15 years, 31 options in all.
                names.add("فاقد بیمه");
                names.add("6 ماه");
                names.add("1 سال");
                names.add("1.5 سال");
                names.add("2 سال");
                names.add("2.5 سال");
                names.add("3 سال");
                names.add("3.5 سال");
                names.add("4 سال");
                names.add("4.5 سال");
                names.add("5 سال");
                names.add("5.5 سال");
                names.add("6 سال");
                names.add("6.5 سال");
                names.add("7 سال");
                names.add("7.5 سال");
                names.add("8 سال");
                names.add("8.5 سال");
                names.add("9 سال");
                names.add("9.5 سال");
                names.add("10 سال");
                names.add("10.5 سال");
                names.add("11 سال");
                names.add("11.5 سال");
                names.add("12 سال");
                names.add("12.5 سال");
                names.add("13 سال");
                names.add("13.5 سال");
                names.add("14 سال");
                names.add("14.5 سال");
                names.add("15 سال");

                showOptionPicker("سابقه عدم خسارت", names, noDamageView);
            }
        });

        // Applied after all listeners are set; it affects only these fields, while dialog rows get
        // the typeface separately in showOptionPicker.
        modelView.setTypeface(QuanorenApplication.typeface);
        typeView.setTypeface(QuanorenApplication.typeface);
        yearView.setTypeface(QuanorenApplication.typeface);
        expireView.setTypeface(QuanorenApplication.typeface);
        damageView.setTypeface(QuanorenApplication.typeface);
        noDamageView.setTypeface(QuanorenApplication.typeface);

        return view;
    }

    /**
     * Opens the date picker with future dates allowed and writes the picked date, formatted by
     * ShamsiDate, into the given field.
     */
    void showDatePicker(final DPTextView view) {

        final com.alirezaafkar.sundatepicker.DatePicker.Builder datePicker = new com.alirezaafkar.sundatepicker.DatePicker.Builder()
                .theme(R.style.DialogTheme)
                .future(true);

        // One ShamsiDate instance serves both as the picker's initial date and as the holder that
        // formats the result, since the listener captures it.
        final ShamsiDate date = new ShamsiDate();

        // The builder takes day, month, year in that order, the reverse of setDate's year, month,
        // day used in the listener.
        datePicker.date(date.getDay(), date.getMonth(), date.getYear());
        datePicker.build(new com.alirezaafkar.sundatepicker.interfaces.DateSetListener() {
            @Override
            public void onDateSet(int checkSum, Calendar calendar, int year, int month, int day) {
                // The picker's year, month and day are stored first so that formatDate reads the
                // newly chosen values.
                date.setDate(year, month, day);
                view.setText(date.formatDate());
            }
        })
                .show(getActivity().getSupportFragmentManager(), "");
    }

    /**
     * Adds text formatting on top of the picker library's date item; it holds no fields of its
     * own.
     */
    class ShamsiDate extends com.alirezaafkar.sundatepicker.components.DateItem {

        String formatDate() {
            Locale locale = Locale.US;
            Calendar months = getCalendar();
            // Only the first three arguments fill the three placeholders, so the result is
            // year/month/day without zero padding; single-digit months and days stay one digit.
            return String.format(locale, "%d/%d/%d", getYear(), getMonth(), getDay(), months.get(1), months.get(2) + 1, months.get(5));
        }
    }

    /**
     * Shows a modal list dialog of the given items and, on a tap, writes the chosen string into
     * target and closes; an empty list shows nothing at all.
     */
    public void showOptionPicker(String title, final List<String> items, final DPTextView target) {
        if (items.size() > 0) {
            // Rows are built against the application's current activity rather than this
            // fragment's, so a dialog can only be shown while such an activity is available.
            ArrayAdapter listAdapter = new ArrayAdapter<String>(QuanorenApplication.getCurrentActivity(), R.layout.picker_list_item, R.id.os_lst_main_txt_items, items) {
                public View getView(int position, View convertView, ViewGroup parent) {
                    View view = super.getView(position, convertView, parent);
                    DPTextView myItem = view.findViewById(R.id.os_lst_main_txt_items);
                    myItem.setTypeface(QuanorenApplication.typeface);
                    // The text view itself is returned as the row, so it must fill the list width.
                    myItem.setGravity(Gravity.CENTER);
                    myItem.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    return myItem;
                }
            };

            // The custom dialog layout supplies its own title view, which receives the title text
            // below.
            final Dialog os_dialog = new Dialog(QuanorenApplication.getCurrentActivity(), R.style.NewDialog);
            // It must be requested before setContentView, or Android throws an exception.
            os_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            os_dialog.setContentView(R.layout.dialog_picker);
            // The dialog can be dismissed by tapping outside, by back, or by the cancel ripple
            // button, and none of these change the target field.
            os_dialog.setCanceledOnTouchOutside(true);
            os_dialog.setCancelable(true);
            ListView lst_sn = os_dialog.findViewById(R.id.lstItems);
            ((DPTextView) os_dialog.findViewById(R.id.dialog_txt_tittle)).setText(title);

            lst_sn.setAdapter(listAdapter);

            ((RippleView) os_dialog.findViewById(R.id.dialog_picker_btn_cancel)).setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
                @Override
                public void onComplete(RippleView rippleView) {
                    os_dialog.dismiss();
                }
            });

            lst_sn.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The position indexes straight into items because the adapter was built over
                    // that same list, so the written text matches the tapped row.
                    target.setText(items.get(position));
                    os_dialog.dismiss();
                }
            });

            // The target is left untouched until a row is tapped, so a previously chosen value
            // survives when the dialog is dismissed.
            os_dialog.show();
        }
    }

}
