/*
 * Shows a filterable list of third-party insurance offers and, on a tap, hands the chosen offer
 * plus the car details it received on to the next page of the host activity. onCreateView reads
 * the car details from the arguments, builds the full offer list and binds it to the adapter, then
 * wires the two filter labels to picker dialogs. Picking a value sets the label text first and
 * then calls filterByAmount or filterByValidityDate. Each filter combines the picked value with
 * the text of the other label, so both labels together form the filter state. The label text "همه"
 * means "all" for that criterion.
 */
package ir.quanoren.sdt.quanorenApp.fragments;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import ir.quanoren.sdt.quanorenApp.R;
import ir.quanoren.sdt.quanorenApp.activities.ThirdPartyInsuranceActivity;
import ir.quanoren.sdt.quanorenApp.adapters.ThirdPartyInsuranceAdapter;
import ir.quanoren.sdt.quanorenApp.app.QuanorenApplication;
import ir.quanoren.sdt.quanorenApp.models.OnClickItem;
import ir.quanoren.sdt.quanorenApp.models.ThirdPartyInsuranceListModel;
import ir.quanoren.sdt.quanorenApp.ui.DPTextView;
import ir.quanoren.sdt.quanorenApp.ui.rippleView.RippleView;
import ir.quanoren.sdt.quanorenApp.utils.PriceFormatter;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the adapter's click callback, so adapter.setOnItemClickListener(this) routes row taps
 * to onItemClick3.
 */
public class ThirdPartyInsuranceListFragment extends BaseFragment implements ThirdPartyInsuranceAdapter.OnItemClickListener {
    private RecyclerView recyclerView;
    private DPTextView coverageText, timeText, emptyListText;
    private ThirdPartyInsuranceAdapter adapter;
    /**
     * Full, unfiltered offer list built in onCreateView; each filter starts again from it, and
     * picking "all" on both labels puts it back on the adapter.
     */
    private List<ThirdPartyInsuranceListModel> insuranceList;
    /**
     * Car details copied from the arguments in onCreateView and passed on unchanged in
     * onItemClick3; they stay null if the fragment had no arguments.
     */
    String carModel, carType, year, expireDate, hadDamage, noDamageHistory, carName, carLogo;

    public ThirdPartyInsuranceListFragment() {
    }

    @Override
    public void onItemClick3(View view, int pos) {
        // Packs the tapped offer's fields and the stored car details under the same keys that
        // ThirdPartyPreFactorFragment reads, then asks the host activity to show the
        // INSURANCE_IMAGE page; the cast fails if the host is not a ThirdPartyInsuranceActivity.
        Bundle bundle = new Bundle();
        ThirdPartyInsuranceListModel mModel = new ThirdPartyInsuranceListModel();
        // pos indexes the adapter's current models, which after a filter are the filtered list, so
        // the tapped row maps to the model shown in it.
        mModel = adapter.getModel(pos);
        bundle.putString("amount", mModel.getAmount());
        bundle.putString("company", mModel.getInsuranceCompany());
        bundle.putString("payment_type", mModel.getInsurancePaymentType());
        bundle.putString("logo_url", mModel.getLogoUrl());
        bundle.putString("validity_date", mModel.getValidityDate());
        bundle.putString("model", carModel);
        bundle.putString("type", carType);
        bundle.putString("year", year);
        bundle.putString("expire", expireDate);
        bundle.putString("had_damage", hadDamage);
        bundle.putString("no_damage_history", noDamageHistory);
        bundle.putString("car_name", carName);
        bundle.putString("car_logo", carLogo);
        ((ThirdPartyInsuranceActivity) getActivity()).showFragment(bundle, ThirdPartyInsuranceActivity.PageType.INSURANCE_IMAGE, this);
    }

    // Keeps the models with the given validity date, also matching the selected coverage unless it is "all".
    void filterByValidityDate(String t) {
        // Resets the adapter to the full list first so the loop below filters all offers, not the
        // subset left by an earlier filter.
        adapter.setModels(insuranceList);
        adapter.refreshList();

        List<ThirdPartyInsuranceListModel> filteredList = new ArrayList<>();
        // Builds a new list rather than removing from the adapter's models while iterating them.
        for (ThirdPartyInsuranceListModel model : adapter.getModels()) {
            // Reads the coverage label, which showPickerDialog has already set, to decide whether
            // the amount must match as well.
            if (!coverageText.getText().toString().equals("همه")) {
                // Example with the offers built in onCreateView: validity "هشت ماهه" with coverage
                // formatPrice(7700000L) keeps 2 of the 14 offers, while with coverage "all" it
                // keeps 4.
                if (model.getValidityDate().equals(t) && model.getAmount().equals(coverageText.getText().toString()))
                    filteredList.add(model);
            } else if (model.getValidityDate().equals(t))
                filteredList.add(model);
        }
        adapter.setModels(filteredList);
        adapter.refreshList();
        // Shows the empty-list message when no offer passes, for example an amount such as
        // 10000000 that no offer has, and hides it again otherwise.
        if (adapter.getItemCount() < 1) {
            emptyListText.setVisibility(View.VISIBLE);
        } else {
            emptyListText.setVisibility(View.GONE);
        }
    }
    /**
     * Opens a single-choice dialog titled with title and listing list. A tap writes the chosen
     * string into label, passes the same string to listener and closes the dialog. An empty list
     * shows nothing and never calls listener.
     */
    public void showPickerDialog(String title, final List<String> list,final DPTextView label,final OnClickItem listener)
    {
        if (list.size()>0)
        {
            // Uses the application's current activity as the context for both the adapter and the
            // dialog, not this fragment's activity.
            ArrayAdapter<String> adapter=new ArrayAdapter<String>(QuanorenApplication.getCurrentActivity(),R.layout.picker_list_item,R.id.os_lst_main_txt_items,list) {
                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    // Lets ArrayAdapter reuse or inflate the row and fill in the text, then
                    // restyles the text view found inside the row.
                    View v=super.getView(position,convertView,parent);
                    DPTextView textView=(DPTextView)v.findViewById(R.id.os_lst_main_txt_items);
                    textView.setTypeface(QuanorenApplication.typeface);
                    textView.setGravity(Gravity.CENTER);
                    // Gives the text a full-width, wrap-height layout so the centered gravity
                    // centers it across the row.
                    textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
                    return textView;
                }
            };
            // Builds the dialog from the dialog_picker layout with no title bar; the title text
            // goes into its own view below.
            final Dialog dialog=new Dialog(QuanorenApplication.getCurrentActivity(),R.style.NewDialog);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_picker);
            // The dialog can be closed by a tap outside it, by the back key or by the cancel
            // ripple button, and none of these calls listener.
            dialog.setCanceledOnTouchOutside(true);
            dialog.setCancelable(true);
            ListView listView =(ListView)dialog.findViewById(R.id.lstItems);
            DPTextView txtTitle=(DPTextView)dialog.findViewById(R.id.dialog_txt_tittle);
            txtTitle.setText(title);
            listView.setAdapter(adapter);
            RippleView ripBtnCancel=(RippleView)dialog.findViewById(R.id.dialog_picker_btn_cancel);
            ripBtnCancel.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
                @Override
                public void onComplete(RippleView rippleView) {
                    dialog.dismiss();
                }
            });
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The label is set before listener runs, because the filters read the label
                    // texts; in reverse order a filter would still see the previous choice.
                    label.setText(list.get(position));
                    listener.onClick(list.get(position));
                    dialog.dismiss();
                }
            });
            dialog.show();
        }

    }
    // Keeps the models with the given amount, also matching the selected validity date unless it is "all".
    void filterByAmount(String t) {
        // Mirrors filterByValidityDate with the roles swapped: resets to the full list, then
        // matches the amount and, unless the time label is "all", the validity date.
        adapter.setModels(insuranceList);
        adapter.refreshList();

        List<ThirdPartyInsuranceListModel> filteredList = new ArrayList<>();
        for (ThirdPartyInsuranceListModel model : adapter.getModels()) {
            if (!timeText.getText().toString().equals("همه")) {
                // Example: amount formatPrice(7700000L) with time "all" keeps 5 offers; with time
                // "سه ماهه" it keeps 2.
                if (model.getAmount().equals(t) && model.getValidityDate().equals(timeText.getText().toString()))
                    filteredList.add(model);
            } else if (model.getAmount().equals(t))
                filteredList.add(model);
        }
        adapter.setModels(filteredList);
        adapter.refreshList();
        // Same empty-list handling as in filterByValidityDate.
        if (adapter.getItemCount() < 1) {
            emptyListText.setVisibility(View.VISIBLE);
        } else {
            emptyListText.setVisibility(View.GONE);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_third_party_lst_insurance, container, false);
        // The arguments carry the car details under the keys that onItemClick3 later writes back
        // out.
        Bundle bundle = getArguments();
        if (bundle != null) {
           carModel = bundle.getString("model");
            carType = bundle.getString("type");
            year = bundle.getString("year");
            expireDate = bundle.getString("expire");
            hadDamage = bundle.getString("had_damage");
            noDamageHistory = bundle.getString("no_damage_history");
            carName = bundle.getString("car_name");
            carLogo = bundle.getString("car_logo");
        }

        recyclerView = (RecyclerView) view.findViewById(R.id.third_party_list_ins);
        coverageText = (DPTextView) view.findViewById(R.id.txt_third_party_coverage);
        timeText = (DPTextView) view.findViewById(R.id.txt_third_party_time);
        emptyListText = (DPTextView) view.findViewById(R.id.txt_third_party_empty_list);

        coverageText.setTypeface(QuanorenApplication.typeface);
        timeText.setTypeface(QuanorenApplication.typeface);
        // Builds the 14 offers the page lists, all from the same company with mostly installment
        // payment.
        insuranceList = new ArrayList<ThirdPartyInsuranceListModel>();
        ThirdPartyInsuranceListModel mmModel = new ThirdPartyInsuranceListModel();
        mmModel.setLogoUrl("https://www.bidbarg.com/wp-content/uploads/2015/06/%D8%A8%DB%8C%D9%85%D9%87-%D8%B1%D8%A7%D8%B2%DB%8C-768x1024.jpg");
        mmModel.setInsuranceCompany("مهر");
        // Amounts are stored as formatted strings, and the filters match them by string equality
        // against options that also come from PriceFormatter.formatPrice.
        mmModel.setAmount(PriceFormatter.formatPrice(8000000L));
        mmModel.setInsurancePaymentType("قسطی");
        mmModel.setValidityDate("نه ماهه");
        insuranceList.add(mmModel);

        mmModel = new ThirdPartyInsuranceListModel();
        mmModel.setLogoUrl("https://www.bidbarg.com/wp-content/uploads/2015/06/%D8%A8%DB%8C%D9%85%D9%87-%D8%B1%D8%A7%D8%B2%DB%8C-768x1024.jpg");
        mmModel.setInsuranceCompany("مهر");
        mmModel.setAmount(PriceFormatter.formatPrice(7700000L));
        mmModel.setInsurancePaymentType("قسطی");
        mmModel.setValidityDate("سه ماهه");
        insuranceList.add(mmModel);

        mmModel = new ThirdPartyInsuranceListModel();
        mmModel.setLogoUrl("https://www.bidbarg.com/wp-content/uploads/2015/06/%D8%A8%DB%8C%D9%85%D9%87-%D8%B1%D8%A7%D8%B2%DB%8C-768x1024.jpg");
        mmModel.setInsuranceCompany("مهر");
        mmModel.setAmount(PriceFormatter.formatPrice(15000000L));
        mmModel.setInsurancePaymentType("قسطی");
        mmModel.setValidityDate("یک ساله");
        insuranceList.add(mmModel);

        mmModel = new ThirdPartyInsuranceListModel();
        mmModel.setLogoUrl("https://www.bidbarg.com/wp-content/uploads/2015/06/%D8%A8%DB%8C%D9%85%D9%87-%D8%B1%D8%A7%D8%B2%DB%8C-768x1024.jpg");
        mmModel.setInsuranceCompany("مهر");
        mmModel.setAmount(PriceFormatter.formatPrice(15000000L));
        mmModel.setInsurancePaymentType("نقدی");
        mmModel.setValidityDate("یک ساله");
        insuranceList.add(mmModel);

        mmModel = new ThirdPartyInsuranceListModel();
        mmModel.setLogoUrl("https://www.bidbarg.com/wp-content/uploads/2015/06/%D8%A8%DB%8C%D9%85%D9%87-%D8%B1%D8%A7%D8%B2%DB%8C-768x1024.jpg");
        mmModel.setInsuranceCompany("مهر");
        mmModel.setAmount(PriceFormatter.formatPrice(25000000L));
        mmModel.setInsurancePaymentType("قسطی");
        mmModel.setValidityDate("هشت ماهه");
        insuranceList.add(mmModel);

        mmModel = new ThirdPartyInsuranceListModel();
        mmModel.setLogoUrl("https://www.bidbarg.com/wp-content/uploads/2015/06/%D8%A8%DB%8C%D9%85%D9%87-%D8%B1%D8%A7%D8%B2%DB%8C-768x1024.jpg");
        mmModel.setInsuranceCompany("مهر");
        mmModel.setAmount(PriceFormatter.formatPrice(7700000L));
        mmModel.setInsurancePaymentType("قسطی");
        mmModel.setValidityDate("نه ماهه");
        insuranceList.add(mmModel);

        mmModel = new ThirdPartyInsuranceListModel();
        mmModel.setLogoUrl("https://www.bidbarg.com/wp-content/uploads/2015/06/%D8%A8%DB%8C%D9%85%D9%87-%D8%B1%D8%A7%D8%B2%DB%8C-768x1024.jpg");
        mmModel.setInsuranceCompany("مهر");
        mmModel.setAmount(PriceFormatter.formatPrice(7700000L));
        mmModel.setInsurancePaymentType("قسطی");
        mmModel.setValidityDate("سه ماهه");
        insuranceList.add(mmModel);

        mmModel = new ThirdPartyInsuranceListModel();
        mmModel.setLogoUrl("https://www.bidbarg.com/wp-content/uploads/2015/06/%D8%A8%DB%8C%D9%85%D9%87-%D8%B1%D8%A7%D8%B2%DB%8C-768x1024.jpg");
        mmModel.setInsuranceCompany("مهر");
        mmModel.setAmount(PriceFormatter.formatPrice(7700000L));
        mmModel.setInsurancePaymentType("قسطی");
        mmModel.setValidityDate("هشت ماهه");
        insuranceList.add(mmModel);

        mmModel = new ThirdPartyInsuranceListModel();
        mmModel.setLogoUrl("https://www.bidbarg.com/wp-content/uploads/2015/06/%D8%A8%DB%8C%D9%85%D9%87-%D8%B1%D8%A7%D8%B2%DB%8C-768x1024.jpg");
        mmModel.setInsuranceCompany("مهر");
        mmModel.setAmount(PriceFormatter.formatPrice(7700000L));
        mmModel.setInsurancePaymentType("قسطی");
        mmModel.setValidityDate("هشت ماهه");
        insuranceList.add(mmModel);

        mmModel = new ThirdPartyInsuranceListModel();
        mmModel.setLogoUrl("https://www.bidbarg.com/wp-content/uploads/2015/06/%D8%A8%DB%8C%D9%85%D9%87-%D8%B1%D8%A7%D8%B2%DB%8C-768x1024.jpg");
        mmModel.setInsuranceCompany("مهر");
        mmModel.setAmount(PriceFormatter.formatPrice(25000000L));
        mmModel.setInsurancePaymentType("قسطی");
        mmModel.setValidityDate("چهار ماهه");
        insuranceList.add(mmModel);

        mmModel = new ThirdPartyInsuranceListModel();
        mmModel.setLogoUrl("https://www.bidbarg.com/wp-content/uploads/2015/06/%D8%A8%DB%8C%D9%85%D9%87-%D8%B1%D8%A7%D8%B2%DB%8C-768x1024.jpg");
        mmModel.setInsuranceCompany("مهر");
        mmModel.setAmount(PriceFormatter.formatPrice(20000000L));
        mmModel.setInsurancePaymentType("قسطی");
        mmModel.setValidityDate("شش ماهه");
        insuranceList.add(mmModel);

        mmModel = new ThirdPartyInsuranceListModel();
        mmModel.setLogoUrl("https://www.bidbarg.com/wp-content/uploads/2015/06/%D8%A8%DB%8C%D9%85%D9%87-%D8%B1%D8%A7%D8%B2%DB%8C-768x1024.jpg");
        mmModel.setInsuranceCompany("مهر");
        mmModel.setAmount(PriceFormatter.formatPrice(15000000L));
        mmModel.setInsurancePaymentType("قسطی");
        mmModel.setValidityDate("سه ماهه");
        insuranceList.add(mmModel);

        mmModel = new ThirdPartyInsuranceListModel();
        mmModel.setLogoUrl("https://www.bidbarg.com/wp-content/uploads/2015/06/%D8%A8%DB%8C%D9%85%D9%87-%D8%B1%D8%A7%D8%B2%DB%8C-768x1024.jpg");
        mmModel.setInsuranceCompany("مهر");
        mmModel.setAmount(PriceFormatter.formatPrice(20000000L));
        mmModel.setInsurancePaymentType("قسطی");
        mmModel.setValidityDate("یک ساله");
        insuranceList.add(mmModel);

        mmModel = new ThirdPartyInsuranceListModel();
        mmModel.setLogoUrl("https://www.bidbarg.com/wp-content/uploads/2015/06/%D8%A8%DB%8C%D9%85%D9%87-%D8%B1%D8%A7%D8%B2%DB%8C-768x1024.jpg");
        mmModel.setInsuranceCompany("مهر");
        mmModel.setAmount(PriceFormatter.formatPrice(15000000L));
        mmModel.setInsurancePaymentType("قسطی");
        mmModel.setValidityDate("یک ساله");
        insuranceList.add(mmModel);


        // The adapter starts with the full list; the filters later swap its models with setModels
        // and redraw with refreshList.
        adapter = new ThirdPartyInsuranceAdapter(getActivity(), insuranceList);
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);




        // Coverage choices: "all" first, then formatted amounts. 10000000 and 30000000 match no
        // offer in the list, so picking either shows the empty-list message.
        final List<String> coverageOptions = new ArrayList<>();
        coverageOptions.add("همه");
        coverageOptions.add(PriceFormatter.formatPrice(7700000L));
        coverageOptions.add(PriceFormatter.formatPrice(8000000L));
        coverageOptions.add(PriceFormatter.formatPrice(10000000L));
        coverageOptions.add(PriceFormatter.formatPrice(15000000L));
        coverageOptions.add(PriceFormatter.formatPrice(20000000L));
        coverageOptions.add(PriceFormatter.formatPrice(25000000L));
        coverageOptions.add(PriceFormatter.formatPrice(30000000L));

        // Validity choices: "all" first, then durations compared by exact text with each offer's
        // validity date.
        final List<String> timeOptions = new ArrayList<>();
        timeOptions.add("همه");
        timeOptions.add("یک ساله");
        timeOptions.add("سه ماهه");
        timeOptions.add("چهار ماهه");
        timeOptions.add("شش ماهه");
        timeOptions.add("هشت ماهه");
        timeOptions.add("نه ماهه");

        // Tapping the coverage label opens the coverage picker; the picker sets the label text,
        // then the callback below filters.
        coverageText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPickerDialog("مبلغ تحت پوشش", coverageOptions, coverageText, new OnClickItem() {
                    @Override
                    public void onClick(Object i) {
                        String current = (String) i;
                        // With coverage set to "all", only the time label still constrains the
                        // list: filter by it, or show everything if it is "all" too.
                        if (current.equals("همه")) {
                            if (!timeText.getText().toString().equals("همه"))
                                filterByValidityDate(timeText.getText().toString());
                            else {
                                // Both labels are "all", so the full list returns and the empty
                                // message is hidden without a filter pass.
                                adapter.setModels(insuranceList);
                                adapter.refreshList();
                                emptyListText.setVisibility(View.GONE);
                            }
                        } else filterByAmount(current);
                    }
                });
            }
        });
        // Mirror of the coverage handler for the time label: "all" falls back to filtering by the
        // coverage label alone or to the full list.
        timeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPickerDialog("مدت زمان پوشش", timeOptions, timeText, new OnClickItem() {
                    @Override
                    public void onClick(Object i) {
                        String current = (String) i;
                        if (current.equals("همه")) {
                            if (!coverageText.getText().toString().equals("همه"))
                                filterByAmount(coverageText.getText().toString());
                            else {
                                adapter.setModels(insuranceList);
                                adapter.refreshList();
                                emptyListText.setVisibility(View.GONE);
                            }
                        } else filterByValidityDate(current);
                    }
                });
            }
        });

        return view;
    }
}
