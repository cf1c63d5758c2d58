/*
 * Renders saved favourites, each with a name and a number, in a ListView for FavoriteListActivity.
 * Tapping the row body returns that favourite through finishWithResult. Tapping the delete icon
 * asks for removal through confirmRemove. The three-argument constructor can hide the icon, while
 * the two-argument one always shows it.
 */
package ir.quanoren.sdt.quanorenApp.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import ir.quanoren.sdt.quanorenApp.R;
import ir.quanoren.sdt.quanorenApp.activities.FavoriteListActivity;
import ir.quanoren.sdt.quanorenApp.app.QuanorenApplication;
import ir.quanoren.sdt.quanorenApp.models.FavoriteSimCardModel;

import java.util.ArrayList;

public class FavoriteListAdapter extends ArrayAdapter<FavoriteSimCardModel> {

    FavoriteListActivity activity = null;
    private boolean showDelete;

    public FavoriteListAdapter(ArrayList<FavoriteSimCardModel> favorites, FavoriteListActivity context) {
        super(context, R.layout.activity_favorite_list_items, favorites);
        activity = context;
        // The two-argument form always shows the delete icon.
        showDelete = true;
    }



    public FavoriteListAdapter(ArrayList<FavoriteSimCardModel> favorites, FavoriteListActivity context, boolean showDelete) {
        super(context, R.layout.activity_favorite_list_items, favorites);
        activity = context;
        this.showDelete = showDelete;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A row handed back by the ListView is reused, so every text, visibility and listener
        // below must be set again on each call.
        if (convertView == null)
            convertView = QuanorenApplication.layoutInflater.inflate(R.layout.activity_favorite_list_items, parent, false);

        TextView txt_favorite_name = (TextView) convertView.findViewById(R.id.favorite_name);
        TextView txt_favorite_num = (TextView) convertView.findViewById(R.id.favorite_num);

        ViewGroup favoriteLayout = (ViewGroup) convertView.findViewById(R.id.favorite_ly);

        ImageView deletPic = (ImageView) convertView.findViewById(R.id.delete_pic);

        final FavoriteSimCardModel favorite = getItem(position);

        txt_favorite_name.setText(favorite.favorite_name);
        txt_favorite_num.setText(favorite.favorite_num);

        // Both branches are needed because a reused row may still have the other visibility from
        // an earlier binding; INVISIBLE keeps the icon's space in the layout, so rows line up
        // either way.
        if (!showDelete)
            deletPic.setVisibility(View.INVISIBLE);
        else
            deletPic.setVisibility(View.VISIBLE);



        // Both listeners are replaced on each call so they point at the favourite for this
        // position, not one from a recycled row.
        deletPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.confirmRemove(favorite);
            }
        });

        favoriteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finishWithResult(favorite);
            }
        });


        return convertView;
    }
}
