/*
 * Binds a list of FavoriteNumber entries to contact rows in a ListView. Each row shows the label,
 * the number, a marker icon when the entry reports isFavorite, and a check box whose state
 * QuanorenApplication computes for the chosen FavoriteType. Taps go to the owning
 * ContactListActivity. Ticking the box calls updateFavorite. Tapping the row ends the screen with
 * that contact through finishWithContact in single-select mode, or toggles the box and calls
 * updateFavorite in multi-select mode.
 */
package ir.quanoren.sdt.quanorenApp.adapters;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ir.quanoren.sdt.quanorenApp.R;
import ir.quanoren.sdt.quanorenApp.activities.ContactListActivity;
import ir.quanoren.sdt.quanorenApp.app.AppPreferences.FavoriteType;
import ir.quanoren.sdt.quanorenApp.app.QuanorenApplication;
import ir.quanoren.sdt.quanorenApp.ui.FavoriteNumber;

import java.util.ArrayList;
import java.util.List;

public class ContactListAdapter extends BaseAdapter {
    /**
     * Category passed to isFavoriteNumber, so the check box is recomputed for this category on
     * every bind.
     */
    private final FavoriteType selection;
    public List<FavoriteNumber> contacts;
    boolean multiSelect = false;
    ContactListActivity activity;

    public ContactListAdapter(List<FavoriteNumber> t, ContactListActivity activity, FavoriteType selection, boolean multiSelect) {
        contacts = t;
        this.selection = selection;
        this.multiSelect = multiSelect;
        this.activity = activity;
    }

    /**
     * Stores the given list itself and redraws every row from it.
     */
    public void setContacts(ArrayList<FavoriteNumber> contacts) {
        this.contacts = contacts;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return contacts.size();
    }

    @Override
    public Object getItem(int position) {
        return contacts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView;
        // Recycled rows are reused as they are; every field and both listeners are set again
        // below, so nothing from the previous entry remains.
        if (view == null)
            view = QuanorenApplication.layoutInflater.inflate(R.layout.activity_contact_lst_items, null);

        final FavoriteNumber li = contacts.get(position);

        TextView name = (TextView) view.findViewById(R.id.name);
        TextView number = (TextView) view.findViewById(R.id.no);
        ImageView isQuanoren = (ImageView) view.findViewById(R.id.iv_con_quanoren);
        CheckBox pic = (CheckBox) view.findViewById(R.id.pic);
        LinearLayout rel = (LinearLayout) view.findViewById(R.id.contact_rel);

        // Listeners are replaced on each bind and fetch the entry at the captured position when
        // clicked.
        pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v){
                FavoriteNumber specialContact=contacts.get(position);
                activity.updateFavorite(specialContact, ((CheckBox)v).isChecked());
            }
        });

        rel.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                FavoriteNumber specialContact=contacts.get(position);

                if (!multiSelect) {
                    activity.finishWithContact(specialContact);
                } else {
                    // The box is toggled first so updateFavorite gets the new checked state, the
                    // same value a direct tap on the box would report.
                    pic.setChecked(!pic.isChecked());
                    activity.updateFavorite(specialContact, pic.isChecked());
                }
            }
        });

        name.setText(li.getLabel());
        number.setText(li.getNumber());
        isQuanoren.setVisibility(li.isFavorite() ? View.VISIBLE: View.INVISIBLE);
        // setChecked does not fire an OnClickListener, so rebinding a row never calls
        // updateFavorite.
        pic.setChecked(QuanorenApplication.isFavoriteNumber(li.getNumber(), selection));
        return view;
    }
}
