package ir.draritra.paymentmodule.Screen.CardToCard;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import ir.draritra.paymentmodule.Helper.CardUtils;
import ir.draritra.paymentmodule.Helper.FontHelper;
import ir.draritra.paymentmodule.R;

import java.util.ArrayList;

/**
 * The banks' gallery: endless, so position p shows bank p % size and the gallery can be scrolled
 * either way from the middle of the int range.
 */
public class CardAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<CardBinInfo> bins;

    public CardAdapter(Context context, ArrayList<CardBinInfo> bins) {
        this.context = context;
        this.bins = bins;
    }

    @Override
    public int getCount() {
        return bins.size() == 0 ? 0 : Integer.MAX_VALUE;
    }

    @Override
    public CardBinInfo getItem(int position) {
        return bins.get(position % bins.size());
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null)
            convertView = LayoutInflater.from(context).inflate(R.layout.item_gallery_cardtocard, parent, false);
        CardItem bank = CardUtils.getBankInfo(getItem(position).getBin(), context);
        ((ImageView) convertView.findViewById(R.id.iv_item_gallery_cardtocard)).setImageResource(bank.getLogoResId());
        TextView label = (TextView) convertView.findViewById(R.id.tv_item_gallery_cardtocard);
        label.setText(bank.label);
        label.setTypeface(FontHelper.getTypeface(context));
        return convertView;
    }
}
