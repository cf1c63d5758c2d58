/*
 * Collects the buyer's details (gender, email, name, birth date, province, city, address, delivery
 * time) and forwards them, with the quote values received as fragment arguments, to the next page
 * of the activity. onCreateView copies the arguments into fields and wires each field view to a
 * list picker, a date dialog or free text. It also starts downloading the province list. The
 * province and city pickers share the downloaded AllStates object and selectedStateIndex: the
 * province picker sets the index and the city picker reads it. The progressDialog field also tells
 * the download callbacks whether the user is waiting for the province picker.
 */
package ir.quanoren.sdt.quanorenApp.fragments;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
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

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.zcw.togglebutton.ToggleButton;

import ir.quanoren.sdt.quanorenApp.R;
import ir.quanoren.sdt.quanorenApp.activities.ThirdPartyInsuranceActivity;
import ir.quanoren.sdt.quanorenApp.app.AppPreferences;
import ir.quanoren.sdt.quanorenApp.app.QuanorenApplication;
import ir.quanoren.sdt.quanorenApp.models.AllStates;
import ir.quanoren.sdt.quanorenApp.models.OnClickItem;
import ir.quanoren.sdt.quanorenApp.models.ProfileModel;
import ir.quanoren.sdt.quanorenApp.ui.DPEditText;
import ir.quanoren.sdt.quanorenApp.ui.DPTextView;
import ir.quanoren.sdt.quanorenApp.ui.DPTextViewNumber;
import com.dalterix.ui.calendar.PersianDate;
import ir.quanoren.sdt.quanorenApp.ui.persioncalendar.PersianDatePicker;
import ir.quanoren.sdt.quanorenApp.ui.rippleView.RippleView;
import ir.quanoren.sdt.quanorenApp.utils.DialogUtils;
import ir.quanoren.sdt.quanorenApp.utils.PriceFormatter;

import java.util.ArrayList;
import java.util.List;

public class ThirdPartyProfileFragment extends BaseFragment {
    /**
     * Values from the fragment arguments; they are only copied unchanged into the bundle built for
     * the next page.
     */
    String amount;
    /**
     * Position of the chosen province in states.states; -1 means none chosen, which makes the city
     * field show an error instead of a picker.
     */
    int selectedStateIndex = -1;
    /**
     * Non-null only while a progress dialog is up; the download callbacks read it to know the user
     * clicked the province field and is waiting.
     */
    private ProgressDialog progressDialog;
    String company;
    String paymentType;
    RippleView okButton;
    DPTextView genderView;
    DPTextView provinceView;
    DPTextView cityView;
    DPTextViewNumber birthDateView;
    DPEditText nameEdit;
    DPEditText familyEdit;
    DPEditText addressEdit;
    ToggleButton nameToggle;
    ToggleButton previousAddressToggle;
    LinearLayout newPersonLayout;
    DPEditText emailEdit;
    DPTextView readProfileButton;
    DPTextView deliveryTimeView;
    LinearLayout previousAddressLayout;
    String logoUrl;
    String validityDate;
    String model;
    String type;
    String year;
    String expire;
    String hadDamage;
    String noDamageHistory;
    /**
     * Null until the download succeeds; while null, a province click shows progress instead of the
     * picker.
     */
    AllStates states;
    /**
     * Replaced by the stored profile when the read-profile text is clicked; otherwise an empty
     * model that nothing reads.
     */
    ProfileModel profile;
    String carName;
    String carLogo;
    /**
     * True while a download is in flight, so repeated province clicks do not start a second
     * request.
     */
    boolean statesLoading;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_third_party_profile_info, container, false);
        // Without arguments all these strings stay null and are still forwarded as null later.
        Bundle bundle = getArguments();
        if (bundle != null) {
            amount = bundle.getString("amount");
            company = bundle.getString("company");
            paymentType = bundle.getString("payment_type");
            logoUrl = bundle.getString("logo_url");
            validityDate = bundle.getString("validity_date");
            model = bundle.getString("model");
            type = bundle.getString("type");
            year = bundle.getString("year");
            expire = bundle.getString("expire");
            hadDamage = bundle.getString("had_damage");
            noDamageHistory = bundle.getString("no_damage_history");
            carName = bundle.getString("car_name");
            carLogo = bundle.getString("car_logo");
        }
        readProfileButton = (DPTextView) view.findViewById(R.id.txt_read_user_profile);
        emailEdit = (DPEditText) view.findViewById(R.id.edit_third_party_email);
        profile = new ProfileModel();
        // Fills the form from the saved profile. It uses views assigned further down, which works
        // because a click can only happen after onCreateView returns. Gender, address and delivery
        // time are not filled, and province and city text are set without touching
        // selectedStateIndex.
        readProfileButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                profile = AppPreferences.getInstance().getProfile();
                nameEdit.setText(profile.name);
                familyEdit.setText(profile.familyName);
                birthDateView.setText(profile.birthDate);
                emailEdit.setText(profile.email);
                provinceView.setText(profile.provinceName);
                cityView.setText(profile.cityName);
            }
        });
        okButton = (RippleView) view.findViewById(R.id.third_party_ok);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in order and only the first failure is reported. Minimum lengths:
                // gender, email and delivery time 1; name, family, province and city 2; birth date
                // 6; address 10. A nine-character address, for example, stops at the address
                // message.
                if (genderView.getText().toString().length() < 1) {
                    DialogUtils.showLoginErrorDialog("لطفا جنسیت خود را انتخاب کنید", "خطا");
                } else if (emailEdit.getText().toString().length() < 1) {
                    DialogUtils.showLoginErrorDialog("لطفا آدرس ایمیل خود را وارد کنید", "خطا");
                } else if (nameEdit.getText().toString().length() < 2) {
                    DialogUtils.showLoginErrorDialog("لطفا نام بیمه گذار را وارد کنید", "خطا");
                } else if (familyEdit.getText().toString().length() < 2) {
                    DialogUtils.showLoginErrorDialog("لطفا نام خانوادگی بیمه گذار را وارد کنید", "خطا");
                } else if (birthDateView.getText().toString().length() < 6) {
                    DialogUtils.showLoginErrorDialog("لطفا تاریخ تولد بیمه گذار را انتخاب کنید", "خطا");
                } else if (provinceView.getText().toString().length() < 2) {
                    DialogUtils.showLoginErrorDialog("لطفا استان را انتخاب کنید", "خطا");
                } else if (cityView.getText().toString().length() < 2) {
                    DialogUtils.showLoginErrorDialog("لطفا شهر خود را انتخاب کنید", "خطا");
                } else if (addressEdit.getText().toString().length() < 10) {
                    DialogUtils.showLoginErrorDialog("لطفا آدرس را به درستی وارد کنید", "خطا");
                } else if (deliveryTimeView.getText().toString().length() < 1) {
                    DialogUtils.showLoginErrorDialog("لطفا زمان تحویل بیمه نام را انتخاب کنید", "خطا");
                } else {
                    // Carries the entered values plus every argument received, so the next page
                    // sees the same quote data.
                    Bundle bundle1 = new Bundle();
                    bundle1.putString("gender", genderView.getText().toString());
                    bundle1.putString("email", emailEdit.getText().toString());
                    bundle1.putString("name", nameEdit.getText().toString());
                    bundle1.putString("family", familyEdit.getText().toString());
                    bundle1.putString("birthday", birthDateView.getText().toString());
                    // The province goes under the key provice, so whatever reads this bundle must
                    // use that exact spelling.
                    bundle1.putString("provice", provinceView.getText().toString());
                    bundle1.putString("city", cityView.getText().toString());
                    bundle1.putString("address", addressEdit.getText().toString());
                    bundle1.putString("delivery_time", deliveryTimeView.getText().toString());
                    bundle1.putString("amount", amount);
                    bundle1.putString("company", company);
                    bundle1.putString("payment_type", paymentType);
                    bundle1.putString("logo_url", logoUrl);
                    bundle1.putString("validity_date", validityDate);
                    bundle1.putString("model", model);
                    bundle1.putString("type", type);
                    bundle1.putString("year", year);
                    bundle1.putString("expire", expire);
                    bundle1.putString("had_damage", hadDamage);
                    bundle1.putString("no_damage_history", noDamageHistory);
                    bundle1.putString("car_name", carName);
                    bundle1.putString("car_logo", carLogo);
                    ((ThirdPartyInsuranceActivity) getActivity()).showFragment(bundle1, ThirdPartyInsuranceActivity.PageType.PRE_FACTOR, ThirdPartyProfileFragment.this);
                }
            }
        });
        newPersonLayout = (LinearLayout) view.findViewById(R.id.layout_third_party_new_person);
        nameToggle = (ToggleButton) view.findViewById(R.id.checkBox_third_party_name);
        // Toggled on hides the extra input layout, toggled off shows it
        nameToggle.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {
                newPersonLayout.setVisibility(on ? View.GONE : View.VISIBLE);
            }
        });
        nameToggle.toggleOn();
        previousAddressLayout = (LinearLayout) view.findViewById(R.id.layout_third_party_previous_address);
        previousAddressToggle = (ToggleButton) view.findViewById(R.id.checkBox_third_party_previous_address);
        previousAddressToggle.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {
                previousAddressLayout.setVisibility(on ? View.GONE : View.VISIBLE);
            }
        });
        previousAddressToggle.toggleOn();
        genderView = (DPTextView) view.findViewById(R.id.txt_third_party_gender);
        genderView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Two fixed options; the chosen text itself is what gets validated and forwarded.
                List<String> firstItemString = new ArrayList<>();
                firstItemString.add("مرد");
                firstItemString.add("زن");
                showPickerDialog("انتخاب جنسیت", firstItemString, genderView, null);
            }
        });
        birthDateView = (DPTextViewNumber) view.findViewById(R.id.txt_third_party_birth_date);
        birthDateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The current text is handed over so the dialog can preselect it; empty text means
                // nothing is preselected.
                showDatePicker(birthDateView.getText().toString());
            }
        });
        provinceView = (DPTextView) view.findViewById(R.id.txt_third_party_province);
        provinceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no data yet, the progress dialog doubles as a request to open the picker
                // once the download ends; a fetch starts only if none is already running.
                if (states == null) {
                    showProgress("در حال بارگذاری اطلاعات");
                    if (!statesLoading) {
                        fetchStates();
                    }
                } else {
                    showStatePicker();
                }
            }
        });
        cityView = (DPTextView) view.findViewById(R.id.txt_third_party_city);
        cityView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // selectedStateIndex is set only through the province picker, so a province filled
                // in by the read-profile text still counts as none chosen here.
                if (selectedStateIndex == -1) {
                    DialogUtils.showLoginErrorDialog("ابتدا استان را انتخاب کنید", "خطا");
                } else {
                    List<String> items = new ArrayList<>();
                    // Each city is a map whose name entry is cast to String to build the list.
                    for (int i = 0; i < states.states.get(selectedStateIndex).cities.size(); i++) {
                        items.add((String) states.states.get(selectedStateIndex).cities.get(i).get("name"));
                    }
                    showPickerDialog("انتخاب شهر", items, cityView, null);
                }
            }
        });
        nameEdit = (DPEditText) view.findViewById(R.id.edit_third_party_name);
        familyEdit = (DPEditText) view.findViewById(R.id.edit_third_party_family);
        addressEdit = (DPEditText) view.findViewById(R.id.edit_third_party_address);
        deliveryTimeView = (DPTextView) view.findViewById(R.id.edit_third_party_delivery_time);
        deliveryTimeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Five fixed time slots; the selected string is forwarded as is.
                List<String> firstItemString = new ArrayList<>();
                firstItemString.add("شنبه ساعت 12 الی 16");
                firstItemString.add("شنبه ساعت 16 الی 20");
                firstItemString.add("یک شنبه ساعت 9 الی 12");
                firstItemString.add("یک شنبه ساعت 12 الی 16");
                firstItemString.add("یک شنبه ساعت 16 الی 20");
                showPickerDialog("انتخاب زمان تحویل", firstItemString, deliveryTimeView, null);
            }
        });
        // Starts the download early so the province picker usually opens without waiting.
        fetchStates();
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // onViewCreated runs right after onCreateView, before the request started there can
        // answer, so clearing states here does not lose the result; the response listener fills it
        // later.
        states = null;
        selectedStateIndex = -1;
    }

    /**
     * Shows a list dialog. Clicking a row writes that row's text into target, passes the row index
     * to listener when one is given, and closes the dialog. The same items list feeds the adapter
     * and the click handler, so positions match one to one.
     */
    public void showPickerDialog(String title, final List<String> items, final DPTextView target, final OnClickItem listener) {
        // An empty list opens nothing, for example a province whose cities list is empty.
        if (items.size() <= 0) {
            return;
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(QuanorenApplication.getCurrentActivity(),
                R.layout.picker_list_item, R.id.os_lst_main_txt_items, items) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Each row's text view gets the app typeface and centred text, and that text view
                // is returned as the row.
                View v = super.getView(position, convertView, parent);
                DPTextView tv = (DPTextView) v.findViewById(R.id.os_lst_main_txt_items);
                tv.setTypeface(QuanorenApplication.typeface);
                tv.setGravity(Gravity.CENTER);
                tv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                return tv;
            }
        };

        // Built on QuanorenApplication's current activity rather than on getActivity().
        final Dialog dialog = new Dialog(QuanorenApplication.getCurrentActivity(), R.style.NewDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_picker);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        final ListView listView = (ListView) dialog.findViewById(R.id.lstItems);
        DPTextView titleText = (DPTextView) dialog.findViewById(R.id.dialog_txt_tittle);
        titleText.setText(title);
        listView.setAdapter(adapter);
        RippleView cancel = (RippleView) dialog.findViewById(R.id.dialog_picker_btn_cancel);
        cancel.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                dialog.dismiss();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int index, long arg3) {
                target.setText(items.get(index));
                if (listener != null) {
                    // index is boxed to Integer here, and showStatePicker unboxes it with an (int)
                    // cast.
                    listener.onClick(index);
                }
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    void showStatePicker() {
        List<String> stateIems = new ArrayList<>();
        // Names are added in list order, so the clicked row index is also the index into
        // states.states.
        for (int i = 0; i < states.states.size(); i++) {
            stateIems.add(states.states.get(i).name);
        }
        showPickerDialog("انتخاب استان", stateIems, provinceView, new OnClickItem() {
            @Override
            public void onClick(Object data) {
                selectedStateIndex = (int) data;
                // Changing province clears the city, since the old city may not belong to the new
                // province.
                cityView.setText("");
            }
        });
    }

    public void showDatePicker(String date) {
        // One-element array so the anonymous listeners can change the value; empty means the
        // picker has not reported a change since the dialog opened.
        final String[] selectedDate = {""};
        final Dialog dialog = new Dialog(QuanorenApplication.getCurrentActivity(), R.style.NewDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_date_picker);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        DPTextView okButton = (DPTextView) dialog.findViewById(R.id.dialog_txt_confirmation);
        DPTextView cancelButton = (DPTextView) dialog.findViewById(R.id.dialog_txt_cancel);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // OK is refused until the picker reports a change, even when a date was
                // preselected from the field.
                if (selectedDate[0].equals("")) {
                    Toast.makeText(getActivity(), "تاریخ تولد را به درستی انتخاب کنید", Toast.LENGTH_SHORT).show();
                } else {
                    birthDateView.setText(selectedDate[0]);
                    dialog.dismiss();
                }
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedDate[0] = "";
                dialog.dismiss();
            }
        });
        final PersianDatePicker picker = (PersianDatePicker) dialog.findViewById(R.id.profile_edit_date_picker);
        final PersianDate pdate = new PersianDate();
        // Preselect the current value, expected as year/month/day
        try {
            if (!date.equals("")) {
                // For example 1370/5/3 splits into 1370, 5 and 3. A non-numeric part throws
                // NumberFormatException, which is ignored and leaves the picker on its default
                // date.
                pdate.setPersianDate(Integer.parseInt(date.split("/")[0]), Integer.parseInt(date.split("/")[1]), Integer.parseInt(date.split("/")[2]));
                picker.setDisplayPersianDate(pdate);
            }
        } catch (NumberFormatException ignored) {
        }

        // Caps the selectable year at the current Persian year, so no future year can be picked.
        picker.setMaxYear(new PersianDate().getYear());

        picker.setOnDateChangedListener(new PersianDatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(int year, int month, int day) {
                String y = PriceFormatter.format(String.valueOf(year));
                String strM = String.valueOf(month);
                // Single-digit month and day get a leading zero. Year 1370, month 5, day 3 gives
                // the parts 1370, 05 and 03, each passed through PriceFormatter.format and joined
                // with slashes.
                String m = PriceFormatter.format(strM.length() == 1 ? "0" + strM : strM);
                String strD = String.valueOf(day);
                String d = PriceFormatter.format(strD.length() == 1 ? "0" + strD : strD);
                selectedDate[0] = y + "/" + m + "/" + d;
            }
        });
        dialog.show();
    }

    public void showProgress(final String message) {
        // A dialog that is already showing is kept, and its message is not replaced.
        if (progressDialog == null || !progressDialog.isShowing()) {
            progressDialog = new ProgressDialog(QuanorenApplication.getCurrentActivity());
            progressDialog.setMessage(message);
            progressDialog.show();
        }
    }

    public void hideProgress() {
        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
                // Reset to null so the download callbacks no longer treat the user as waiting.
                progressDialog = null;
            }
        } catch (final Throwable e) {
            e.printStackTrace();
        }
    }

    // Downloads the provinces with their cities; opens the province picker if the user is waiting for it
    void fetchStates() {
        // Each call creates its own queue, and the callbacks stop it once the single request
        // finishes.
        final RequestQueue queue = Volley.newRequestQueue(getActivity());
        statesLoading = true;
        // Method 0 is Volley's GET.
        StringRequest re = new StringRequest(0,
                "https://cities.example/iran-cities-json/master/iranstates.json",
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        queue.stop();
                        parseStates(response);
                    }

                    private void parseStates(String response) {
                        Gson gson = new Gson();
                        states = gson.fromJson(response, AllStates.class);
                        // A non-null progressDialog means the user clicked the province field
                        // during loading, so the wait ends by opening the picker.
                        if (progressDialog != null) {
                            hideProgress();
                            showStatePicker();
                        }
                        statesLoading = false;
                    }

                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("Response", "error " + error.getMessage());
                queue.stop();
                // The error dialog appears only if the user was waiting. A failed background fetch
                // stays silent, and clearing statesLoading lets the next province click try again.
                if (progressDialog != null) {
                    hideProgress();
                    DialogUtils.showLoginErrorDialog("خطا در بارگذاری اطلاعات", "خطا");
                }
                statesLoading = false;
            }
        });

        queue.add(re);
    }
}
