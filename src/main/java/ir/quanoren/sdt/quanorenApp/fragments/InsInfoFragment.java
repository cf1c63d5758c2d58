/*
 * Collects and checks the personal details of the insured person for the selected insurance
 * product. Once the server accepts them, it hands them to the host InsuranceActivity for the next
 * step. A national code plus a birth year is sent to an inquiry service that fills in the name and
 * postal code. A server-side list of recent persons can fill every field at once, matched either
 * by national code or by the mobile number reported by the embedded MobileInputControllerView. The
 * product's default person settings decide which optional sections exist and the allowed
 * birth-year range, which both the picker and the inquiry use. Shared flags tie the listeners
 * together: autoFilled keeps text watchers from querying again while fields are written in code,
 * and codeValid gates the year picker and the final submit.
 */
package ir.quanoren.sdt.quanorenApp.fragments;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.Patterns;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import com.google.gson.Gson;

import butterknife.BindView;
import butterknife.ButterKnife;

import ir.quanoren.sdt.quanorenApp.R;
import ir.quanoren.sdt.quanorenApp.activities.ContactListActivity;
import ir.quanoren.sdt.quanorenApp.activities.FavoriteListActivity;
import ir.quanoren.sdt.quanorenApp.activities.InsuranceActivity;
import ir.quanoren.sdt.quanorenApp.api.ApiClient;
import ir.quanoren.sdt.quanorenApp.app.AppPreferences;
import ir.quanoren.sdt.quanorenApp.app.QuanorenApplication;
import ir.quanoren.sdt.quanorenApp.models.BaseRequestModel;
import ir.quanoren.sdt.quanorenApp.models.BaseResponseModel;
import ir.quanoren.sdt.quanorenApp.models.FavoriteSimCardModel;
import ir.quanoren.sdt.quanorenApp.models.InsuranceInquiryPerson;
import ir.quanoren.sdt.quanorenApp.models.InsuranceInquiryPersonResponse;
import ir.quanoren.sdt.quanorenApp.models.InsuranceProduct;
import ir.quanoren.sdt.quanorenApp.models.InsuranceRecentPersons;
import ir.quanoren.sdt.quanorenApp.models.PersonInsurance;
import ir.quanoren.sdt.quanorenApp.ui.DPTextView;
import ir.quanoren.sdt.quanorenApp.ui.DpEditTextNumber;
import ir.quanoren.sdt.quanorenApp.ui.FavoriteNumber;
import ir.quanoren.sdt.quanorenApp.ui.MobileInputControllerView;
import ir.quanoren.sdt.quanorenApp.ui.rippleView.RippleView;
import ir.quanoren.sdt.quanorenApp.utils.DialogUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements MobileInputListener so the embedded mobile controller reports typed, changed,
 * submitted and cleared numbers, and requests for favorites or contacts, back to this fragment.
 */
public class InsInfoFragment extends BaseFragment implements MobileInputControllerView.MobileInputListener {
    /**
     * Found in onCreateView with this fragment as its listener; onActivityResult writes numbers
     * chosen in the favorites and contacts screens back into it.
     */
    public MobileInputControllerView mobileController;
    /**
     * Shared by every network path. Some paths create a fresh dialog and overwrite this field;
     * showProgress only creates one when the field is null; dismissProgress nulls it only when it
     * was showing.
     */
    public ProgressDialog progressDialog;
    /**
     * Null means the list has not arrived yet, and both the polling in onNumberSubmitted and the
     * recent-image tap test for that. The HTTP-error and failure paths store an empty instance
     * instead, so that waiting stops.
     */
    public InsuranceRecentPersons recentPersons;
    /**
     * Read from the arguments, with a default of 0, and forwarded unchanged in the bundle for the
     * next step.
     */
    int tax;

    /**
     * Looked up in onCreateView; its default person settings decide the visible sections, which
     * fields may be left empty and the birth-year limits.
     */
    InsuranceProduct product;

    @BindView(R.id.et_ins_info_name)
    DpEditTextNumber et_name, et_mobile, et_post, et_code, et_city, et_phone, et_email, et_passport;

    @BindView(R.id.ll_ins_info_passport)
    LinearLayout lnrPasport, lnrEmail,lnrTvYear, lnrName, lnrMobile, lnrPostalCode, lnrCityAndPhone;

    /**
     * Clears the name, year and code. Each setText fires that field's watcher, so clearing the
     * code, for example, also hides the optional sections through the et_code watcher.
     */
    @Override
    public void onNumberCleared() {
        et_name.setText("");
        tv_year.setText("");
        et_code.setText("");
    }

    @Override
    public void onSourceChanged() {
        // Asks for both contact permissions when either one is missing, with request code 390, the
        // same code pickFavorite uses. The request is made on the activity, so the result reaches
        // the activity's permission callback and not this fragment's.
        if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS},
                    390);
        }

    }


    /**
     * Each flag is true when the product asks for that section. onCreateView clears it when the
     * product's field is null, and the reveal and hide paths skip sections whose flag is false.
     */
    private boolean postalShown;
    private boolean cityPhoneShown;
    private boolean passportShown;
    private boolean emailShown;

    @BindView(R.id.rv_ins_info_ok)
    RippleView rv_ok;
    private RippleView resumeRipple;

    /**
     * Copied from the fragment arguments and passed through unchanged to the next step; they stay
     * null when no arguments were given.
     */
    private String planPrice, planString, planTreeCode, planTitle;

    @BindView(R.id.et_ins_info_year)
    DpEditTextNumber tv_year;

    /**
     * Rebuilt on every showBirthYearPicker call. Index 0 holds the maximum year and each later
     * index holds one year earlier, down to 1300.
     */
    private ArrayList<String> birthYears;
    /**
     * The year the submit check requires. Only setBirthYear and the two recent-person fill paths
     * write it; text put into tv_year by other means does not.
     */
    private String birthYearText = "";
    private ImageView recentImage;

    /**
     * Set before fields are written in code so that the tv_year and et_code watchers skip their
     * own lookups; those watchers reset it 500 ms later.
     */
    boolean autoFilled;
    /**
     * True once the national code passed the checksum or came from a recent person; the submit
     * button and the year-field focus handling both test it.
     */
    private boolean codeValid;
    /**
     * The three request codes are distinct so onActivityResult can tell which screen returned.
     */
    private int requestFavoriteMobile = 555;
    private int requestInsuranceFavorite = 3243;
    private int requestContact = 2589;
    /**
     * Counts the 100 ms polls made by onNumberSubmitted; it is reset at each submission.
     */
    int retryCount;
    /**
     * Oldest allowed birth year. showBirthYearPicker overwrites it from the product limit, and
     * inquirePerson rejects people born before it.
     */
    int minBirthYear = 1300;
    @BindView(R.id.rlt_ins_info_year)
    RelativeLayout rltYear;

    /**
     * Fetches the recent persons list with an empty request model. A null number means a plain
     * load. A non-null number is the mobile number of a pending submission: once a list with
     * persons arrives, it is replayed through onNumberSubmitted, which then opens the favorites
     * list. Progress dialogs are dismissed through the shared field, so whichever dialog it holds
     * at response time is closed.
     */
    void loadRecentPersons(final String number) {
        BaseRequestModel requestModel = new BaseRequestModel();
        Log.d("InsInfoFragment", " getRecentList getRecentList getRecentList getRecentList");
        Call<InsuranceRecentPersons> call = ApiClient.getApiService().getRecentInsurancePersons(requestModel);
        call.enqueue(new Callback<InsuranceRecentPersons>() {
            @Override
            public void onResponse(Call<InsuranceRecentPersons> call, Response<InsuranceRecentPersons> response) {
                if (progressDialog != null)
                    progressDialog.dismiss();
                if (response.isSuccessful()) {
                    // A nonzero result code assigns nothing, so recentPersons keeps its previous
                    // value and a waiting poll in onNumberSubmitted runs until its time limit.
                    if (response.body().getResCode() == 0) {
                        recentPersons = response.body();
                        if (recentPersons.getPersons() != null) {
                            // Normalize stored numbers to the local 0XXXXXXXXXX form
                            for (int i = 0; i < recentPersons.getPersons().size(); i++) {
                                // Example: "+989121234567" drops "+98" and becomes "09121234567";
                                // "9121234567" only gains the leading zero and becomes
                                // "09121234567".
                                String phoneNumber = recentPersons.getPersons().get(i).getPersonId();
                                if (phoneNumber.startsWith("+98")) {
                                    phoneNumber = "0" + phoneNumber.substring(3);
                                } else if (phoneNumber.startsWith("98")) {
                                    phoneNumber = "0" + phoneNumber.substring(2);

                                }
                                if (!phoneNumber.startsWith("0"))
                                    phoneNumber = "0" + phoneNumber;

                                // Only results of exactly 11 characters are written back; any
                                // other id keeps its stored form and so cannot equal a normalized
                                // number in onNumberChanged.
                                if (phoneNumber.length() == 11) {
                                    recentPersons.getPersons().get(i).setPersonId(phoneNumber);
                                }

                            }
                        }
                        // With a number and a persons list, the pending submission is replayed now
                        // that the list is loaded. With null (the initial load), nothing opens.
                        if (number != null && recentPersons.getPersons() != null)
                            onNumberSubmitted(number);
                        Log.d("InsInfoFragment", "Response " + new Gson().toJson(response.body()));
                    }
                } else {
                    // On an HTTP error an empty instance replaces the list, so recentPersons is no
                    // longer null and waiting callers stop polling.
                    Log.d("InsInfoFragment", "Response fail" + new Gson().toJson(response.body()));
                    recentPersons = new InsuranceRecentPersons();
                }
            }

            @Override
            public void onFailure(Call<InsuranceRecentPersons> call, Throwable t) {
                Log.d("InsInfoFragment", " Response ONFailure");
                if (progressDialog != null)
                    progressDialog.dismiss();
                // A network failure also stores an empty instance for the same reason; no error is
                // shown to the user.
                recentPersons = new InsuranceRecentPersons();

            }
        });
    }


    /**
     * MaxBirthYear here is a list index, not a year: positions above it are years older than the
     * allowed minimum. Example: for a limit of 1380-1330 the list runs 1380..1300, the caller
     * passes 50, position 50 ("1330") is accepted and position 51 ("1329") is greyed and refused.
     * set is the index of the year to scroll to, and nothing happens on an empty list.
     */
    public void showPickerDialog(String title, final int MaxBirthYear, final int set, final ArrayList<String> birthYears) {
        if (birthYears.size() > 0) {

            // The adapter and dialog are built on the activity that QuanorenApplication reports as
            // current, not on this fragment's context.
            final ArrayAdapter<String> stringArrayAdapter = new ArrayAdapter<String>(QuanorenApplication.getCurrentActivity() , R.layout.picker_list_item , R.id.os_lst_main_txt_items , birthYears) {
                @Override
                public View getView(final int position, View convertView, ViewGroup parent) {
                    View view = super.getView(position, convertView, parent);
                    // Each row is centred, fills the width, and the text view itself is returned
                    // as the row view.
                    DPTextView textView = (DPTextView) view.findViewById(R.id.os_lst_main_txt_items);
                    textView.setGravity(Gravity.CENTER);
                    textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    // Years past the allowed age limit are shown greyed out
                    String color = position > MaxBirthYear ? "#A3A3A3" : "#000000";
                    textView.setTextColor(Color.parseColor(color));
                    return textView;
                }
            };

            // Built on the same current activity; it can be closed by the cancel button, a touch
            // outside or back.
            final Dialog d = new Dialog(QuanorenApplication.getCurrentActivity() , R.style.NewDialog);
            d.requestWindowFeature(Window.FEATURE_NO_TITLE);
            d.setContentView(R.layout.dialog_picker);
            d.setCanceledOnTouchOutside(true);
            d.setCancelable(true);

            final ListView listView = (ListView) d.findViewById(R.id.lstItems);
            DPTextView dialogTittle = (DPTextView) d.findViewById(R.id.dialog_txt_tittle);
            dialogTittle.setText(title);

            listView.setAdapter(stringArrayAdapter);

            RippleView rpCancell = (RippleView) d.findViewById(R.id.dialog_picker_btn_cancel);
            rpCancell.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
                @Override
                public void onComplete(RippleView v) {
                    d.dismiss();
                }
            });

            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                    // Uses the same index threshold as the grey colouring, so greyed years show
                    // the age-limit error and keep the dialog open.
                    if (position > MaxBirthYear) {
                        DialogUtils.showLoginErrorDialog("سال تولد انتخاب شده مجاز نمیباشد\nبیمه درمان دارای محدودیت سنی می باشد", "خطا");
                    } else {
                        // setBirthYear writes tv_year, which fires its watcher; unless autoFilled
                        // is set, that watcher may start an inquiry with the new year.
                        setBirthYear(birthYears.get(position));
                        d.dismiss();
                    }
                }
            });

            // The scroll is applied 450 ms later, after d.show() below has run. set - 3 leaves
            // about three rows above the target, e.g. set 20 selects index 17.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    listView.setSelection(set - 3);
                }
            }, 450);

            d.show();
        }
    }


    /**
     * Asks the inquiry service whether the national code and birth year belong together. On a
     * match it reveals and fills the person sections; otherwise it shows an error dialog. Nothing
     * is returned; the result lands in the views.
     */
    void inquirePerson(String code, final String year) {
        // The connectivity check runs before the empty-year check, so calling this while offline
        // shows the dialog even when year is empty.
        if (!QuanorenApplication.isOnline()) {
            DialogUtils.showLoginErrorDialog("لطفا اتصال خود به اینترنت را بررسی کنید.", "خطا");
            return;
        }
        Log.d("InsInfoFragment2", "CheckAndRequesCheckAndRequesCheckAndRequesCheckAndReques");
        // An empty year sends no request and gives no feedback; the et_code watcher relies on this
        // when no year has been chosen yet.
        if (!year.equals("")) {
            InsuranceInquiryPerson person = new InsuranceInquiryPerson();
            person.setNational_code(code);
            // year must be numeric here; it comes from tv_year, whose text is filled from the
            // picker or the recent list.
            person.setBirth_year(Integer.parseInt(year));
            // A fresh dialog replaces whatever the shared field held; only this one is dismissed
            // by the callbacks.
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage("در حال بارگزاری...");
            progressDialog.show();
            Call<List<InsuranceInquiryPersonResponse>> call = ApiClient.getApiService().inquireInsurance(person);
            call.enqueue(new Callback<List<InsuranceInquiryPersonResponse>>() {
                @Override
                public void onResponse(Call<List<InsuranceInquiryPersonResponse>> call, Response<List<InsuranceInquiryPersonResponse>> response) {
                    if (progressDialog != null)
                        progressDialog.dismiss();
                    if (response.isSuccessful()) {
                        Log.d("InsInfoFragment2", "Response " + new Gson().toJson(response.body()));
                        String str;
                        // Only the first element of the returned list is read; a response code of
                        // 0 means the code and year matched.
                        if (response.body().get(0).getResponse_code() == 0) {
                            // The first four characters of the birth date are taken as the year,
                            // so a date beginning "1365" gives 1365.
                            int inputBirthYear = Integer.valueOf(response.body().get(0).getBirthDate().substring(0, 4));
                            // minBirthYear comes from the last showBirthYearPicker run, which
                            // onCreateView triggers once without a dialog.
                            if (inputBirthYear >= minBirthYear) {
                                // The name and mobile sections are always revealed; the other
                                // sections only when their flag shows the product uses them.
                                lnrName.animate().alpha(1.0F);
                                lnrName.setVisibility(View.VISIBLE);


                                lnrMobile.animate().alpha(1.0F);
                                lnrMobile.setVisibility(View.VISIBLE);

                                et_name.setText(response.body().get(0).getName() + " " + response.body().get(0).getFamily());
                                if (postalShown) {
                                    lnrPostalCode.animate().alpha(1.0F);
                                    lnrPostalCode.setVisibility(View.VISIBLE);
                                }
                                // The postal code is written even when its section is hidden, and
                                // the submit bundle later drops it when et_post is not shown.
                                et_post.setText(response.body().get(0).getZipcode());

                                if (cityPhoneShown) {
                                    lnrCityAndPhone.animate().alpha(1.0F);
                                    lnrCityAndPhone.setVisibility(View.VISIBLE);

                                }

                                if (passportShown) {
                                    lnrPasport.animate().alpha(1.0F);
                                    lnrPasport.setVisibility(View.VISIBLE);

                                }
                                if (emailShown) {
                                    lnrEmail.animate().alpha(1.0F);
                                    lnrEmail.setVisibility(View.VISIBLE);

                                }
                                // Set before tv_year.setText below, so the year watcher treats
                                // that write as a fill in code and does not call inquirePerson
                                // again.
                                autoFilled = true;

                                tv_year.setText(response.body().get(0).getBirthDate().substring(0, 4));
                            } else {
                                // Born before the allowed minimum: an age-limit error is shown and
                                // the sections stay hidden.
                                str = "به علت محدودیت سنی امکان خرید این طرح برای شما مقدور نیست.";
                                DialogUtils.showLoginErrorDialog(str, "خطا");
                            }


                        } else {
                            // A nonzero response code means the code and year did not match; an
                            // error dialog is shown.
                            str = "کد ملی و سال تولد مطابقت ندارند";
                            DialogUtils.showLoginErrorDialog(str, "خطا");
                        }
                    } else {
                        // An unsuccessful HTTP response is only logged; the dialog was already
                        // dismissed above.
                        Log.d("InsInfoFragment2", "Response fail");
                    }
                }

                @Override
                public void onFailure(Call<List<InsuranceInquiryPersonResponse>> call, Throwable t) {
                    Log.d("InsInfoFragment2", "Response OnFailure");
                    // On a network failure the dialog is closed and a connection error is shown.
                    if (progressDialog != null)
                        progressDialog.dismiss();
                    DialogUtils.showLoginErrorDialog("مشکل در ارتباط با سرور", "اخطار");
                }
            });
        }
    }

    /**
     * Null and empty input both return false through TextUtils.isEmpty; any other text must match
     * the platform's email pattern.
     */
    public static final boolean isValidEmail(CharSequence target) {
        if (TextUtils.isEmpty(target)) {
            return false;
        } else {
            return Patterns.EMAIL_ADDRESS.matcher(target).matches();
        }
    }


    /**
     * Works out the allowed year range and the scroll position, and shows the picker only when
     * showDialog is true. onCreateView calls it with false just to set minBirthYear.
     */
    public void showBirthYearPicker(boolean showDialog) {
        birthYears = new ArrayList<>();
        // Fallback upper year used when the product gives no limit; minBirthYear then keeps its
        // current value.
        int MaxBirthYear = 1397;
        int set = 0;
        String Year = tv_year.getText().toString();
        // With an empty field, set first holds the product's default birth year and is turned into
        // a list index further down.
        if (Year.equals("")) {
            set = product.getDefaultPersonInsurance().getBirthYear().intValue();
        }

        // The limit has the form "<max year>-<min year>"
        String limit = product.getDefaultPersonInsurance().getBirthYearLimit();
        if (limit != null) {
            try {
                // Example: "1380-1330" sets MaxBirthYear 1380 and minBirthYear 1330. A parse error
                // is swallowed; if only the second part fails, MaxBirthYear is already updated and
                // minBirthYear keeps its old value.
                String before = limit.split("-")[0];
                MaxBirthYear = Integer.parseInt(before);
                String after = limit.split("-")[1];
                minBirthYear = Integer.parseInt(after);
                // With a four-character year in the field, set becomes that year's index, e.g.
                // 1380 - 1370 = 10.
                if (Year.length() == 4)
                    set = MaxBirthYear - Integer.parseInt(Year);
            } catch (Exception e) {
            }
        }
        // Example: default year 1360 with maximum 1380 gives index 20, which is "1360" in the list
        // built below.
        if (Year.equals(""))
            set = MaxBirthYear - set;

        // The list always reaches back to 1300, whatever minBirthYear is; older years stay visible
        // but are greyed by the picker.
        for (int i = MaxBirthYear; i >= 1300; i--) {
            birthYears.add("" + i);
        }


        Log.d("jjjjjjjjjjjjj", "Start: " + MaxBirthYear + "," + minBirthYear);
        // The threshold passed on is a count of rows: for 1380-1330 it is 50, the index of the
        // oldest allowed year.
        if (showDialog)
            showPickerDialog("سال تولد", MaxBirthYear - minBirthYear, set, birthYears);
    }

    /**
     * Hides the year, name and mobile sections and every optional section the product uses. Fading
     * alpha to 0 gives the later alpha-to-1 animations in the reveal paths something to fade in
     * from.
     */
    void hideOptionalFields() {
        lnrTvYear.setVisibility(View.GONE);
        lnrTvYear.animate().alpha(0.0F);


        lnrName.setVisibility(View.GONE);
        lnrName.animate().alpha(0.0F);

        lnrMobile.setVisibility(View.GONE);
        lnrMobile.animate().alpha(0.0F);

        if (postalShown) {
            lnrPostalCode.setVisibility(View.GONE);
            lnrPostalCode.animate().alpha(0.0F);
        }

        if (cityPhoneShown) {
            lnrCityAndPhone.setVisibility(View.GONE);
            lnrCityAndPhone.animate().alpha(0.0F);
        }

        if (passportShown) {
            lnrPasport.setVisibility(View.GONE);
            lnrPasport.animate().alpha(0.0F);
        }

        if (emailShown) {
            lnrEmail.setVisibility(View.GONE);
            lnrEmail.animate().alpha(0.0F);
        }

    }

    // Iranian national code check: weighted sum of the first nine digits against the check digit
    boolean isValidNationalCode(String input) {
        // Any non-digit makes parseInt throw and a string shorter than ten characters makes
        // array[9] throw; the catch below turns both into false.
        try {
            char[] parts = input.toCharArray();

            int[] array = new int[parts.length];
            for (int i = 0; i < parts.length; i++) {
                String str = input.substring(i, i + 1);
                array[i] = Integer.parseInt(str);
            }
            // The tenth digit is the check digit.
            int lastDigitLength = array[9];
            // Weights run from 10 down to 2 over the first nine digits.
            int sum = array[0] * 10 + array[1] * 9 + array[2] * 8 +
                    array[3] * 7 + array[4] * 6 + array[5] * 5 +
                    array[6] * 4 + array[7] * 3 + array[8] * 2;
            // rest is 0..10 for the non-negative sum.
            int rest = sum % 11;

            // Strings of one repeated digit are refused here because they would pass the checksum:
            // "1111111111" gives a sum of 54, rest 10, and an expected check digit of 1.
            switch (input) {
                case "0000000000":
                case "1111111111":
                case "2222222222":
                case "3333333333":
                case "4444444444":
                case "5555555555":
                case "6666666666":
                case "7777777777":
                case "8888888888":
                case "9999999999":
                    return false;
            }

            // When rest is below 2 the check digit must equal rest; otherwise it must be 11 -
            // rest. For example, a sum of 266 gives rest 2, so the tenth digit must be 9.
            if ((rest == 0 && lastDigitLength == rest) || ((rest == 1) && (lastDigitLength == 1)))
                return true;
            else if (rest > 1 && lastDigitLength == Math.abs(rest - 11))
                return true;
            else
                return false;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * The picker's selection path. It also sets birthYearText, which the submit check needs, and
     * then moves focus to the name field.
     */
    public void setBirthYear(String s) {
        this.birthYearText = s;
        tv_year.setText(s);
        et_name.requestFocus();
    }

    @Override
    public void onNumberSubmitted(final String s) {
        // Reset per submission so each submission gets its full waiting time.
        retryCount = 0;
        final InsInfoFragment fragment = this;
        // Poll every 100 ms for up to 5 seconds until the recent persons list has loaded
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (recentPersons == null) {
                    // retryCount++ yields the old value, so values 0..49 pass and reschedule: 50
                    // polls of 100 ms, about 5 seconds. At 50, 5000 is not below 5000 and the
                    // timeout branch runs.
                    if ((retryCount++ * 100) < 5000) {
                        new Handler().postDelayed(this, 100);
                        // The progress dialog appears on the first poll only; showProgress does
                        // nothing while a dialog is held anyway.
                        if (retryCount == 1)
                            showProgress("در حال برقراری ارتباط با سرور");
                    } else {
                        // On timeout the dialog is dismissed and an update-failed toast is shown,
                        // provided the fragment is still attached.
                        dismissProgress();
                        if (getActivity() != null) {
                            Toast.makeText(getActivity(), "خطا در به روز رسانی، مجددا تلاش نمایید", Toast.LENGTH_LONG).show();
                        }
                    }

                } else {
                    dismissProgress();
                    // A loaded list with persons opens the favorites screen; its result returns to
                    // onActivityResult under requestInsuranceFavorite.
                    if (recentPersons.getPersons() != null)
                        FavoriteListActivity.startForInsurance(fragment, requestInsuranceFavorite, AppPreferences.FavoriteType.InsuranceFavorite, recentPersons);
                    else {
                        showProgress("در حال برقراری ارتباط با سرور");
                        // A loaded list without persons is dropped and reloaded. loadRecentPersons
                        // calls back into this method with s once a response with persons arrives.
                        recentPersons = null;
                        loadRecentPersons(s);
                    }
                }
            }
        }, 0);
    }

    @Override
    public void onNumberChanged(final String s) {
        Log.d("InsInfoFragment", "CompareString " + s);
        if (recentPersons != null && recentPersons.getPersons() != null)
            for (int i = 0; i < recentPersons.getPersons().size(); i++) {
                if (recentPersons.getPersons().get(i).getPersonId().equals(s)) {
                    // Set before the setText calls so the code and year watchers fired by them
                    // skip their own lookups and the name clearing.
                    autoFilled = true;

                    et_name.setText(recentPersons.getPersons().get(i).getFullName());
                    // Writing the code fires the et_code watcher, which also scans the list by
                    // national code and reveals the person sections.
                    et_code.setText(recentPersons.getPersons().get(i).getNationalcode());
                    tv_year.setText("" + recentPersons.getPersons().get(i).getBirthYear());
                    et_post.setText(recentPersons.getPersons().get(i).getPostalCode());
                    et_phone.setText(recentPersons.getPersons().get(i).getPhoneNumber());
                    et_city.setText(recentPersons.getPersons().get(i).getPrePhonNumber());
                    et_email.setText(recentPersons.getPersons().get(i).getEmail());
                    et_passport.setText(recentPersons.getPersons().get(i).getPassportNumber());

                    birthYearText = "" + recentPersons.getPersons().get(i).getBirthYear();
                    // The code counts as valid because it came from a stored person; the checksum
                    // is not run here.
                    codeValid = true;

                    break;
                }
            }
    }

    @Override
    public void onNumberTyped(String s) {
        if (s.startsWith("+98")) {
            s = "0" + s.substring(3);
        } else if (s.startsWith("98")) {
            s = "0" + s.substring(2);
        }
        if (!s.startsWith("0"))
            s = "0" + s;

        // Only complete 11-digit mobile numbers starting with 09 trigger a lookup, so partial
        // input changes nothing.
        if (s.length() == 11) {
            if (s.startsWith("09")) {
                onNumberChanged(s);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == requestFavoriteMobile && resultCode == Activity.RESULT_OK) {
            FavoriteSimCardModel simCardModel = FavoriteListActivity.getSelectedFavorite(data);
            if (simCardModel != null)
                mobileController.setMobileNumber(simCardModel.favorite_num);
        } else if (requestCode == requestContact && resultCode == Activity.RESULT_OK) {
            // A chosen contact also turns on the controller's contacts icon.
            FavoriteNumber simCardModel = ContactListActivity.getSelectedContact(data);
            if (simCardModel != null) {
                mobileController.setMobileNumber(simCardModel.getNumber());
                mobileController.setContactsIconActive();
            }
        } else if (requestCode == requestInsuranceFavorite) {
            // This branch does not look at resultCode; the number is set only when a selection
            // comes back non-null.
            FavoriteSimCardModel simCardModel = FavoriteListActivity.getSelectedFavorite(data);
            if (simCardModel != null)
                mobileController.setMobileNumber(simCardModel.favorite_num);
        }
    }


    /**
     * Dismisses and nulls the shared dialog only when it is showing; any exception, including one
     * from a null field, is swallowed.
     */
    private void dismissProgress() {
        try {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        } catch (Exception e) {
        }
    }

    /**
     * Creates a dialog only when the field is null, so a dialog that already exists keeps its own
     * message.
     */
    private void showProgress(String msg) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage(msg);
            progressDialog.show();
        }
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    /**
     * Binds the views, reads the plan arguments, wires every listener and removes the sections the
     * product does not ask for. It starts the first recent-persons load and hides the optional
     * sections until a code is entered.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        View view = inflater.inflate(R.layout.fragment_ins_info, container, false);

        ButterKnife.bind(this, view);

        // Reset for each new view so no fill from an earlier view suppresses the first lookups.
        autoFilled = false;
        Bundle b = getArguments();

        // Without arguments the plan strings stay null and tax stays 0, and those values are
        // forwarded as they are.
        if (b != null) {
            planString = b.getString("plan_string");
            planPrice = b.getString("plan_price");
            planTreeCode = b.getString("plan_tree_code");
            planTitle = b.getString("plan_selected_title");
            tax = b.getInt("tax", 0);
        }
        // Every section starts as requested; the product checks below clear the flags of the
        // sections that are removed.
        postalShown = true;
        cityPhoneShown = true;
        passportShown = true;
        emailShown = true;


        mobileController = view.findViewById(R.id.internet_mobiel_data_mobile_controller);
        resumeRipple = view.findViewById(R.id.internet_change_mobile_ripple_resume);
        ScrollView sv_ins_info = view.findViewById(R.id.sv_ins_info);
        recentImage = view.findViewById(R.id.img_ins_recent);

        mobileController.setFavoriteType(AppPreferences.FavoriteType.Internet);


        mobileController.setOnMobileInputActionListener(this);
        mobileController.setInsuranceMode(false);
        codeValid = false;
        // The code field starts with the neutral background; the watchers switch it to the error
        // background only for a bad code.
        et_code.setBackgroundDrawable(getResources().getDrawable(R.drawable.back_disable));

        tv_year.setFocusableInTouchMode(true);
        tv_year.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // Focusing the year while a ten-character code is still unconfirmed sends
                    // focus back to the code field instead of opening the picker.
                    if (!codeValid && et_code.getText().toString().length() == 10) {
                        et_code.requestFocus();
                    } else showBirthYearPicker(true);
                }
            }
        });
        // The product is picked by the index held in InsMethodChoiceFragment.productIndex. It must
        // be set before showBirthYearPicker and the section checks below, since both read it.
        product = AppPreferences.getInstance().getInsurance().getProducts().get(InsMethodChoiceFragment.productIndex);
        // Runs without a dialog so minBirthYear already holds the product limit when an inquiry
        // starts before the picker is ever opened.
        showBirthYearPicker(false);
        rv_ok.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView v) {
                // Checks run in a fixed order and show only the first failure: national code,
                // postal code, phone, area code, required fields, then email.
                if (codeValid) {
                    // Length limits apply only to visible sections: a postal code needs 10
                    // characters, the phone 8 and the area code 3.
                    if (et_post.getText().toString().length() == 10 || view.findViewById(R.id.ll_ins_info_post).getVisibility() != View.VISIBLE) {
                        if (et_phone.getText().toString().length() == 8 || view.findViewById(R.id.ll_ins_info_phone).getVisibility() != View.VISIBLE) {
                            // The area code is tied to the phone section's visibility because both
                            // fields sit in that one section.
                            if (et_city.getText().toString().length() == 3 || view.findViewById(R.id.ll_ins_info_phone).getVisibility() != View.VISIBLE) {
                                // && binds tighter than ||: the name fails only when it is empty
                                // and visible; the passport only when it is empty, visible and not
                                // marked "optional"; an empty code or an empty birthYearText
                                // always fails.
                                if (
                                        et_name.getText().toString().equals("") && view.findViewById(R.id.ll_ins_info_name).getVisibility() == View.VISIBLE ||
                                                (et_passport.getText().toString().equals("") && view.findViewById(R.id.ll_ins_info_passport).getVisibility() == View.VISIBLE && !"optional".equals(product.getDefaultPersonInsurance().getPassportNumber())) ||
                                                et_code.getText().toString().equals("") || birthYearText.equals("")
                                        ) {
                                    DialogUtils.showLoginErrorDialog("لطفا تمامی فیلد های ممکن را پر کنید.", "اخطار");
                                } else {
                                    // The email must match the pattern unless the product marks it
                                    // "optional"; an empty email on a product without an email
                                    // section still fails here.
                                    if (isValidEmail(et_email.getText().toString()) || "optional".equals(product.getDefaultPersonInsurance().getEmail())) {
                                        PersonInsurance personInsurance = new PersonInsurance();
                                        personInsurance.setFullName(et_name.getText().toString());
                                        String myBirthYear = tv_year.getText().toString();
                                        // The year is read from tv_year's text, not from
                                        // birthYearText, and must parse as a number.
                                        personInsurance.setBirthYear(Integer.parseInt(myBirthYear));
                                        personInsurance.setNationalcode(et_code.getText().toString());
                                        personInsurance.setPhoneNumber(et_phone.getText().toString());
                                        personInsurance.setPostalCode(et_post.getText().toString());
                                        personInsurance.setPrePhonNumber(et_city.getText().toString());
                                        // With no mobile number typed, the person id falls back to
                                        // the stored SIM card number from AppPreferences.
                                        personInsurance.setPersonId(et_mobile.getText().toString().equals("") ? AppPreferences.getInstance().getMySimCardNumber() : et_mobile.getText().toString());
                                        personInsurance.setEmail(et_email.getText().toString());
                                        personInsurance.setPassportNumber(et_passport.getText().toString());
                                        Log.d("InsInfoFragment333", "insuranceAddPersonnnnnnnnnnnnnnnnnn " + new Gson().toJson(personInsurance));
                                        // Any earlier dialog is closed first because the field is
                                        // overwritten by the new dialog just below.
                                        dismissProgress();

                                        progressDialog = new ProgressDialog(getContext());
                                        progressDialog.setMessage("لطفا شکیبا باشید...");
                                        progressDialog.show();
                                        Call<BaseResponseModel> call = ApiClient.getApiService().addInsurancePerson(personInsurance);
                                        call.enqueue(new Callback<BaseResponseModel>() {
                                            @Override
                                            public void onResponse(Call<BaseResponseModel> call, Response<BaseResponseModel> response) {
                                                if (progressDialog != null)
                                                    progressDialog.dismiss();
                                                // On success the person JSON and the plan values go
                                                // both into a bundle and into InsuranceActivity's
                                                // static arguments before the next step is shown.
                                                if (response.isSuccessful()) {
                                                    dismissProgress();
                                                    Bundle b = new Bundle();
                                                    String personInsuranceString = new Gson().toJson(personInsurance);
                                                    b.putString("person_info", personInsuranceString);
                                                    b.putString("plan_string", planString);
                                                    // isShown is false when the postal section is
                                                    // hidden, so a code filled in by the inquiry is then
                                                    // sent as empty.
                                                    String post = !et_post.isShown() ? "" : et_post.getText().toString();
                                                    b.putString("postal_code_address", post);
                                                    b.putString("plan_price", planPrice);
                                                    b.putString("plan_tree_code", planTreeCode);
                                                    b.putString("plan_selected_title", planTitle);
                                                    b.putInt("tax", tax);
                                                    // The host activity must be an InsuranceActivity,
                                                    // otherwise these casts throw.
                                                    InsuranceActivity activity = ((InsuranceActivity) getActivity());
                                                    InsuranceActivity.setPlanArguments(personInsuranceString, planString, planPrice);
                                                    ((InsuranceActivity) getActivity()).showStep(b, InsuranceActivity.Step.INFO_SHOW);
                                                    Log.d("InsInfoFragment333", "Response OK");
                                                } else {
                                                    // Any non-2xx response shows a verification error
                                                    // and stays on this form.
                                                    if (progressDialog != null)
                                                        progressDialog.dismiss();
                                                    DialogUtils.showLoginErrorDialog("خطا در تایید اطلاعات", "اخطار");
                                                    Log.d("InsInfoFragment333", "Response Fail");
                                                }
                                            }

                                            @Override
                                            public void onFailure(Call<BaseResponseModel> call, Throwable t) {
                                                // A network failure closes the dialog and shows a
                                                // connection error; the entered data stays in the
                                                // fields.
                                                dismissProgress();
                                                if (progressDialog != null)
                                                    progressDialog.dismiss();
                                                DialogUtils.showLoginErrorDialog("مشکل در ارتباط با سرور", "اخطار");
                                                Log.d("InsInfoFragment333", "Response ONFAILURE");
                                            }
                                        });
                                    } else DialogUtils.showLoginErrorDialog("لطفا ایمیل خود را به درستی وارد نمایید.", "اخطار");

                                }
                            } else DialogUtils.showLoginErrorDialog("پیش شماره نا معتبر است.", "اخطار");
                        } else DialogUtils.showLoginErrorDialog("شماره تلفن نا معتبر است.", "اخطار");
                    } else DialogUtils.showLoginErrorDialog("کد پستی نا معتبر است.", "اخطار");
                } else DialogUtils.showLoginErrorDialog("کد ملی نا معتبر است.", "اخطار");

            }
        });

        // Reacts to every year change. Writes made in code while autoFilled is set only schedule
        // the flag reset; user choices clear the name and start a new inquiry.
        tv_year.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The reset runs 500 ms later, so further writes in code during that time are also
                // skipped.
                if (autoFilled) {
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            autoFilled = false;
                        }
                    }, 500);
                } else {
                    // A new year invalidates the name from an earlier inquiry, so the name is
                    // cleared before the inquiry.
                    et_name.setText("");

                    if (!et_code.getText().toString().equals("")) {
                        // An empty code does nothing; a code failing the checksum gets the error
                        // background and no request is sent.
                        if (isValidNationalCode(et_code.getText().toString())) {
                            et_code.setBackgroundDrawable(getResources().getDrawable(R.drawable.back_disable));
                            inquirePerson(et_code.getText().toString(), s.toString());
                        } else et_code.setBackgroundDrawable(getResources().getDrawable(R.drawable.back_error));
                    }
                }
            }
        });
        // A tap also opens the picker, in addition to the focus path above.
        tv_year.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showBirthYearPicker(true);
            }
        });
        // Tries the recent list first, then falls back to the inquiry service; hides the optional
        // sections while the code fails the checksum.
        et_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(final Editable s) {

                // Runs on every change, so each keystroke before a valid ten-digit code keeps the
                // sections hidden.
                if (!isValidNationalCode(s.toString())) {
                    hideOptionalFields();
                }


                // A progress dialog is shown only for the length of this scan over the loaded
                // list; it replaces whatever the shared field held.
                if (recentPersons != null && recentPersons.getPersons() != null) {

                    progressDialog = new ProgressDialog(getActivity());
                    progressDialog.setMessage("در حال بارگزاری...");
                    progressDialog.show();

                    for (int i = 0; i < recentPersons.getPersons().size(); i++) {
                        if (recentPersons.getPersons().get(i).getNationalcode().equals(et_code.getText().toString())) {

                            // Set before the setText calls so the tv_year watcher does not clear
                            // the name or start an inquiry.
                            autoFilled = true;
                            lnrName.animate().alpha(1.0F);
                            lnrName.setVisibility(View.VISIBLE);


                            lnrTvYear.animate().alpha(1.0F);
                            lnrTvYear.setVisibility(View.VISIBLE);

                            lnrMobile.animate().alpha(1.0F);
                            lnrMobile.setVisibility(View.VISIBLE);
                            if (postalShown) {
                                lnrPostalCode.animate().alpha(1.0F);
                                lnrPostalCode.setVisibility(View.VISIBLE);

                            }

                            if (cityPhoneShown) {
                                lnrCityAndPhone.animate().alpha(1.0F);
                                lnrCityAndPhone.setVisibility(View.VISIBLE);
                            }

                            if (passportShown) {
                                lnrPasport.animate().alpha(1.0F);
                                lnrPasport.setVisibility(View.VISIBLE);
                            }

                            if (emailShown) {
                                lnrEmail.animate().alpha(1.0F);
                                lnrEmail.setVisibility(View.VISIBLE);
                            }

                            et_name.setText(recentPersons.getPersons().get(i).getFullName());
                            // Writing the year fires the tv_year watcher, which with autoFilled
                            // set only schedules the reset.
                            tv_year.setText("" + recentPersons.getPersons().get(i).getBirthYear());
                            et_post.setText(recentPersons.getPersons().get(i).getPostalCode());
                            et_phone.setText(recentPersons.getPersons().get(i).getPhoneNumber());
                            et_city.setText(recentPersons.getPersons().get(i).getPrePhonNumber());
                            et_email.setText(recentPersons.getPersons().get(i).getEmail());
                            et_passport.setText(recentPersons.getPersons().get(i).getPassportNumber());

                            birthYearText = "" + recentPersons.getPersons().get(i).getBirthYear();
                            // A match by stored code counts as valid without the checksum.
                            codeValid = true;
                            break;
                        }
                    }
                    progressDialog.dismiss();
                }
                // After a recent-list match, the inquiry below is skipped for this change.
                if (autoFilled) {
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            autoFilled = false;
                        }
                    }, 500);
                } else {
                    // Reset first; only the valid-code branch sets it back to true.
                    codeValid = false;
                    // Shorter or longer input gets the neutral background and no message while it
                    // is being typed.
                    if (s.toString().length() != 10) {
                        et_code.setBackgroundDrawable(getResources().getDrawable(R.drawable.back_disable));
                    } else if (isValidNationalCode(s.toString())) {
                        et_name.setText("");
                        codeValid = true;
                        et_code.setBackgroundDrawable(getResources().getDrawable(R.drawable.back_disable));
                        // Sends the current year; while it is still empty, inquirePerson sends
                        // nothing, and the inquiry runs later from the year watcher.
                        inquirePerson(s.toString(), tv_year.getText().toString());
                        // The year row is revealed so the user can now pick a year.
                        lnrTvYear.animate().alpha(1.0F);
                        lnrTvYear.setVisibility(View.VISIBLE);
                    } else {
                        // A ten-digit code that fails the checksum gets the error background and
                        // an invalid-code toast.
                        et_code.setBackgroundDrawable(getResources().getDrawable(R.drawable.back_error));
                        Toast.makeText(getActivity(), "کد ملی نا معتبر است.", Toast.LENGTH_SHORT).
                                show();
                    }
                }
            }
        });
        et_code.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                                             @Override
                                             public void onFocusChange(View v, boolean hasFocus) {
                                                 // Focus lost with an unconfirmed non-empty code:
                                                 // error and toast. Focus lost with an empty code:
                                                 // neutral background. Focus gained while
                                                 // unconfirmed: nothing changes. A confirmed code:
                                                 // neutral background.
                                                 if (!hasFocus && !codeValid) {
                                                     if (!et_code.getText().toString().equals("")) {
                                                         et_code.setBackgroundDrawable(getResources().getDrawable(R.drawable.back_error));
                                                         Toast.makeText(getActivity(), "کد ملی نا معتبر است.", Toast.LENGTH_SHORT).
                                                                 show();
                                                         return;
                                                     }
                                                 } else if (!codeValid) {
                                                     return;
                                                 }
                                                 et_code.setBackgroundDrawable(getResources().getDrawable(R.drawable.back_disable));
                                             }
                                         }
        );
        // Leaving the postal field marks anything other than 10 characters as an error, an empty
        // field included, and shows a toast.
        et_post.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                                             @Override
                                             public void onFocusChange(View v, boolean hasFocus) {
                                                 if (!hasFocus) {
                                                     if (et_post.getText().toString().length() == 10) {
                                                         et_post.setBackgroundDrawable(getResources().getDrawable(R.drawable.back_disable));
                                                     } else {
                                                         et_post.setBackgroundDrawable(getResources().getDrawable(R.drawable.back_error));
                                                         Toast.makeText(getActivity(), "کد پستی نا معتبر است.", Toast.LENGTH_SHORT).
                                                                 show();
                                                     }
                                                 }
                                             }
                                         }
        );
        et_post.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    // Typing can clear the error once 10 characters are reached but never sets it;
                    // only leaving the field does that.
                    if (et_post.getText().toString().length() == 10) {
                        et_post.setBackgroundDrawable(getResources().getDrawable(R.drawable.back_disable));
                    }


                } catch (Exception e2p) {

                }
            }
        });

        // Same rule for the phone: 8 characters, checked when the field loses focus.
        et_phone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                                              @Override
                                              public void onFocusChange(View v, boolean hasFocus) {
                                                  if (!hasFocus) {
                                                      if (et_phone.getText().toString().length() == 8)
                                                          et_phone.setBackgroundDrawable(getResources().getDrawable(R.drawable.back_disable));
                                                      else {
                                                          et_phone.setBackgroundDrawable(getResources().getDrawable(R.drawable.back_error));
                                                          Toast.makeText(getActivity(), "شماره تلفن نا معتبر است.", Toast.LENGTH_SHORT).
                                                                  show();
                                                      }
                                                  }
                                              }
                                          }
        );

        et_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    // Clears the phone's error background once 8 characters are typed.
                    if (et_phone.getText().toString().length() == 8)
                        et_phone.setBackgroundDrawable(getResources().getDrawable(R.drawable.back_disable));
                } catch (Exception e2p) {
                }
            }
        });

        // Same rule for the area code: 3 characters, checked when the field loses focus.
        et_city.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                                             @Override
                                             public void onFocusChange(View v, boolean hasFocus) {
                                                 if (!hasFocus) {
                                                     if (et_city.getText().toString().length() == 3)
                                                         et_city.setBackgroundDrawable(getResources().getDrawable(R.drawable.back_disable));
                                                     else {
                                                         et_city.setBackgroundDrawable(getResources().getDrawable(R.drawable.back_error));
                                                         Toast.makeText(getActivity(), "پیش شماره نا معتبر است.", Toast.LENGTH_SHORT).
                                                                 show();
                                                     }
                                                 }
                                             }
                                         }
        );

        et_city.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    // Clears the area code's error background once 3 characters are typed.
                    if (et_city.getText().toString().length() == 3)
                        et_city.setBackgroundDrawable(getResources().getDrawable(R.drawable.back_disable));
                } catch (Exception e2p) {
                }
            }
        });


        // Hide the fields the selected product does not ask for
        if (product.getDefaultPersonInsurance() != null) {
            // A null field in the product's default person settings removes its section. The name
            // has no flag, so the submit check reads its visibility directly instead.
            if (product.getDefaultPersonInsurance().getFullName() == null) {
                View ll_ins_info_name = view.findViewById(R.id.ll_ins_info_name);
                ll_ins_info_name.setVisibility(View.GONE);
            }
            // The phone section holds both the area code and the phone, so one flag covers both
            // fields.
            if (product.getDefaultPersonInsurance().getPhoneNumber() == null) {
                View ll_ins_info_phone = view.findViewById(R.id.ll_ins_info_phone);
                ll_ins_info_phone.setVisibility(View.GONE);
                cityPhoneShown = false;

            }
            // Without a postal section the submit check skips the 10-character rule and the bundle
            // sends an empty postal code.
            if (product.getDefaultPersonInsurance().getPostalCode() == null) {
                View ll_ins_info_post = view.findViewById(R.id.ll_ins_info_post);
                ll_ins_info_post.setVisibility(View.GONE);
                postalShown = false;
            }

            // The email section is removed here, but the submit check still needs a valid email
            // unless the product marks it "optional".
            if (product.getDefaultPersonInsurance().getEmail() == null) {
                View ll_ins_info_email = view.findViewById(R.id.ll_ins_info_email);
                ll_ins_info_email.setVisibility(View.GONE);
                emailShown = false;

            }

            // Without a passport section the passport may be left empty on submit.
            if (product.getDefaultPersonInsurance().getPassportNumber() == null) {
                View ll_ins_info_passport = view.findViewById(R.id.ll_ins_info_passport);
                ll_ins_info_passport.setVisibility(View.GONE);
                passportShown = false;

            }
        }

        // Initial load with a null number, so nothing opens when it arrives; it only fills
        // recentPersons for later lookups.
        loadRecentPersons(null);
        // The mobile field starts empty, so the controller has no number to report yet.
        mobileController.setMobileNumber("");
        recentImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before the list has loaded, a tap shows a progress dialog and loads the list
                // again, but does not open it.
                if (recentPersons == null) {
                    progressDialog = new ProgressDialog(getActivity());
                    progressDialog.setMessage("در حال بارگزاری...");
                    progressDialog.show();
                    loadRecentPersons(null);
                } else {
                    // Once recentPersons is non-null, even as an empty instance after a failure,
                    // the tap goes to pickFavorite.
                    pickFavorite();

                }
            }
        });

        // Runs after the section flags are final, because it only hides sections whose flag is
        // still set.
        hideOptionalFields();

        return view;
    }

    @Override
    public void onDetach() {
        // The controller's submit is turned off before the fragment leaves its activity.
        mobileController.disableSubmit();
        super.onDetach();
    }

    @Override
    public void onFavoritesRequested() {
        // Opens the favorites screen for insurance; the choice returns under
        // requestFavoriteMobile.
        FavoriteListActivity.startFromFragment(this, requestFavoriteMobile, AppPreferences.FavoriteType.Insurance);
    }


    private void pickFavorite() {

        // Both contact permissions are required to open the recent-persons list; otherwise they
        // are requested with code 390 on the activity, and the list does not open on this tap.
        if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_CONTACTS) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED)
            FavoriteListActivity.startForInsurance(this, requestInsuranceFavorite, AppPreferences.FavoriteType.InsuranceFavorite, recentPersons);
        else
            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS},
                    390);
    }

    @Override
    public void onContactsRequested() {
        // Opens the contact list; the choice returns under requestContact and also turns on the
        // contacts icon.
        ContactListActivity.startFromFragment(this, requestContact, AppPreferences.FavoriteType.Insurance);
    }
}
