/*
 * Builds one row per support ticket, filling the title, brief, reference code, a date and time
 * pair and a state stamp from each SupportListItemsModel. The adapter keeps the list reference
 * passed to its constructor, so getCount and getView follow any change made to that list once the
 * owning list view redraws. Rows whose payment_code text is longer than three characters get a
 * show-more icon and a click handler that forwards to the hosting activity, so for those rows the
 * activity passed in must be a SupportingActivity or the cast fails.
 */
package ir.quanoren.sdt.quanorenApp.adapters;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.support.v4.widget.ImageViewCompat;
import android.support.v7.content.res.AppCompatResources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import ir.quanoren.sdt.quanorenApp.R;
import ir.quanoren.sdt.quanorenApp.activities.SupportingActivity;
import ir.quanoren.sdt.quanorenApp.api.ApiClient;
import ir.quanoren.sdt.quanorenApp.api.ApiService;
import ir.quanoren.sdt.quanorenApp.app.QuanorenApplication;
import ir.quanoren.sdt.quanorenApp.models.SupportListItemsModel;
import ir.quanoren.sdt.quanorenApp.ui.DPTextView;

import java.util.ArrayList;

/**
 * Custom Adapter for dynamic TICKETING list rows
 *
 */

public class SupportListAdapter extends BaseAdapter {

    ApiClient dataManager;
    ApiService dataStore;
    /**
     * These view fields are reassigned on every getView call, so after binding they point at the
     * most recently built row, not at any fixed position.
     */
    private DPTextView titleView;
    private DPTextView textView;
    private DPTextView dateView;
    private DPTextView timeView;
    private DPTextView codeView;
    private ImageView stampView;
    private final Activity activity;

    ArrayList<SupportListItemsModel> items;

    public SupportListAdapter(ArrayList<SupportListItemsModel> items, Activity activity ) {
        dataManager = ApiClient.getInstance();
        dataStore = dataManager.getApiServiceInstance();
        this.activity = activity;
        this.items = items;
    }

    /**
     * Indexes items directly, so a position outside 0..size-1 throws IndexOutOfBoundsException.
     */
    public SupportListItemsModel getSupportItem(int item) {
        return items.get(item);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return getSupportItem(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView is never reused, so no listener,
        // visibility or text from an earlier row can carry over into this one.
        View viewItem = QuanorenApplication.layoutInflater.inflate(R.layout.layout_support_lst_items, null);

        final SupportListItemsModel item  = getSupportItem(position);

        titleView = (DPTextView) viewItem.findViewById(R.id.ticketing_lst_items_txt_tittle);
        textView = (DPTextView) viewItem.findViewById(R.id.ticketing_lst_items_txt_text);
        dateView = (DPTextView) viewItem.findViewById(R.id.ticketing_lst_items_txt_date);
        timeView = (DPTextView) viewItem.findViewById(R.id.ticketing_lst_items_txt_time);
        codeView = (DPTextView) viewItem.findViewById(R.id.tv_tick_code);
        stampView =(ImageView) viewItem.findViewById(R.id.ticket_stamp);

        codeView.setText(item.refer_code);
        titleView.setText(item.title);
        textView.setText(item.brief);
        // The length test works on the text form of payment_code. For example, 12345 (five
        // characters) shows the icon and makes the row clickable, while 123 (three characters)
        // hides the icon and leaves the row without a click handler.
        if ( String.valueOf(item.payment_code).length() > 3) {
            viewItem.findViewById(R.id.img_ticketing_show_more).setVisibility(View.VISIBLE);
            viewItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The row disables itself before handing off, so further taps on this view do
                    // not call selectItemSection again.
                    v.setEnabled(false);
                    ((SupportingActivity) activity).selectItemSection(v,item ,String.valueOf(item.payment_code));
                }
            });
        }
        else
            viewItem.findViewById(R.id.img_ticketing_show_more).setVisibility(View.GONE);
        dateView.setTypeface(QuanorenApplication.typeface);
        timeView.setTypeface(QuanorenApplication.typeface);

        // Text before the first " س " separator goes to dateView and text after it goes to
        // timeView; any part after a second separator is dropped. Without the separator, the whole
        // string goes to dateView and timeView keeps its layout text.
        if (item.date.contains(" س "))
        {
            dateView.setText(item.date.split(" س ")[0]);
            timeView.setText(item.date.split(" س ")[1]);
        }
        else {
            dateView.setText(item.date);
        }
        ColorStateList colorStateList ;
        // State 0, state 1 and every other value each pick their own stamp drawable and tint
        // colour, so an unknown state is shown like the last case.
        if (item.state == 0) {
            stampView.setImageResource(R.drawable.stamp_montazer_baresi);
            colorStateList = AppCompatResources.getColorStateList(activity, R.color.md_yellow_800);
        } else if (item.state == 1) {
            stampView.setImageResource(R.drawable.stamp_dar_hale_baresi);
            colorStateList = AppCompatResources.getColorStateList(activity, R.color.md_deep_orange_500);
        } else {
            stampView.setImageResource(R.drawable.stamp_anjam_shod);
            colorStateList = AppCompatResources.getColorStateList(activity, R.color.md_green_700);
        }
        // ImageViewCompat applies the tint through the support library, so it also works on
        // platform versions that lack ImageView.setImageTintList.
        ImageViewCompat.setImageTintList(stampView, colorStateList);

        return viewItem;
    }
}
