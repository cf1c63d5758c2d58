/*
 * Builds rows for support ticket search results using the same row layout as the ticket list,
 * showing the reference code, title, brief and the unsplit date string, plus a state stamp tinted
 * by state. Every row is clickable and passes its model to showItemDetails on the hosting
 * activity, so the activity given to the constructor must be a SupportSearchActivity. The tint is
 * built by hand as a ColorStateList for each row, and it pairs each state set with the colour at
 * the same index.
 */
package ir.quanoren.sdt.quanorenApp.adapters;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import ir.quanoren.sdt.quanorenApp.R;
import ir.quanoren.sdt.quanorenApp.activities.SupportSearchActivity;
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

public class SupportSearchListAdapter extends BaseAdapter {

    ApiClient dataManager;
    ApiService dataStore;
    /**
     * These fields are overwritten by each getView call and hold views from the last row built.
     */
    private DPTextView titleView;
    private DPTextView textView;
    private DPTextView dateView;
    private DPTextView codeView;
    private ImageView stampView;
    private final Activity activity;

    ArrayList<SupportListItemsModel> items;

    public SupportSearchListAdapter(ArrayList<SupportListItemsModel> items, Activity activity ) {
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
        // Inflates a fresh row on each call and ignores convertView, so each row gets its own
        // listener bound to its own model.
        View viewItem = QuanorenApplication.layoutInflater.inflate(R.layout.layout_support_lst_items, null);

        final SupportListItemsModel item  = getSupportItem(position);

        titleView = (DPTextView) viewItem.findViewById(R.id.ticketing_lst_items_txt_tittle);
        textView = (DPTextView) viewItem.findViewById(R.id.ticketing_lst_items_txt_text);
        dateView = (DPTextView) viewItem.findViewById(R.id.ticketing_lst_items_txt_date);
        codeView = (DPTextView) viewItem.findViewById(R.id.tv_tick_code);
        stampView =(ImageView) viewItem.findViewById(R.id.ticket_stamp);

        codeView.setText(item.refer_code);
        titleView.setText(item.title);
        textView.setText(item.brief);
        // The date goes in unsplit, and the time view in the shared layout is not filled here.
        dateView.setText(item.date);
        // The listener captures the final item, so a tap opens the details of the model that was
        // bound to this row, whatever the list holds later.
        viewItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((SupportSearchActivity) activity ).showItemDetails(item);
            }
        });
        ColorStateList colorStateList ;
        if (item.state == 0) {
            stampView.setImageResource(R.drawable.stamp_montazer_baresi);
            // The state sets and the colours line up by index. ColorStateList uses the first entry
            // whose states all match the view, so an enabled stamp takes the first colour
            // (md_blue_800 here) and a disabled one takes Color.RED.
            int[][] states = new int[][]{
                    new int[]{android.R.attr.state_enabled}, // enabled
                    new int[]{-android.R.attr.state_enabled}, // disabled
                    new int[]{-android.R.attr.state_checked}, // unchecked
                    new int[]{android.R.attr.state_pressed}  // pressed
            };

            int[] colors = new int[]{
                    ContextCompat.getColor(activity, R.color.md_blue_800),
                    Color.RED,
                    Color.GREEN,
                    Color.BLUE
            };
            colorStateList = new ColorStateList(states, colors);
        } else if (item.state == 1) {
            // State 1 uses the same state layout as state 0, and only the first colour differs
            // (md_deep_orange_500).
            stampView.setImageResource(R.drawable.stamp_dar_hale_baresi);
            int[][] states = new int[][]{
                    new int[]{android.R.attr.state_enabled}, // enabled
                    new int[]{-android.R.attr.state_enabled}, // disabled
                    new int[]{-android.R.attr.state_checked}, // unchecked
                    new int[]{android.R.attr.state_pressed}  // pressed
            };

            int[] colors = new int[]{
                    ContextCompat.getColor(activity, R.color.md_deep_orange_500),
                    Color.RED,
                    Color.GREEN,
                    Color.BLUE
            };
            colorStateList = new ColorStateList(states, colors);

        } else {
            // This branch covers every state other than 0 and 1. It sets no stamp drawable, so
            // ticket_stamp shows whatever image the layout declares and is tinted md_green_700
            // when enabled.
            int[][] states = new int[][]{
                    new int[]{android.R.attr.state_enabled}, // enabled
                    new int[]{-android.R.attr.state_enabled}, // disabled
                    new int[]{-android.R.attr.state_checked}, // unchecked
                    new int[]{android.R.attr.state_pressed}  // pressed
            };

            int[] colors = new int[]{
                    ContextCompat.getColor(activity, R.color.md_green_700),
                    Color.RED,
                    Color.GREEN,
                    Color.BLUE
            };
            colorStateList = new ColorStateList(states, colors);
        }
        // Applies the tint with the platform ImageView method rather than ImageViewCompat.
        stampView.setImageTintList(colorStateList);
        return viewItem;
    }
}
