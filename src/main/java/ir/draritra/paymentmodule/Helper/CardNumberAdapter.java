/*
 * Suggestion list for saved cards: the constructor copies the cards, and the adapter shows nothing
 * until the filter runs. performFiltering keeps the cards whose account number contains the typed
 * text with dashes removed, and publishResults replaces the adapter's items with those matches.
 * getView then draws each match with a bank logo from CardUtils.getBankInfo and the number in
 * dashed groups.
 */
package ir.draritra.paymentmodule.Helper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import ir.draritra.paymentmodule.R;
import ir.draritra.paymentmodule.Model.response.card.CardInfo;

import java.util.ArrayList;
import java.util.List;

public class CardNumberAdapter extends ArrayAdapter<CardInfo> implements Filterable {

    Filter filter = new Filter() {
        @Override
        public CharSequence convertResultToString(Object obj) {
            return cardNumberText(obj);
        }

        // Turns a chosen result back into text in dashed form, e.g. "1111222233334444" becomes
        // "1111-2222-3333-4444".
        public String cardNumberText(Object obj) {
            CardInfo card = (CardInfo) obj;
            String cardNumber = card.getPrimaryAccNo();
            return formatCardNumber(cardNumber);
        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // Dashes are stripped from the typed text, so "1111-22" matches stored undashed
            // numbers that contain "111122". A null constraint returns empty results, which
            // publishResults treats as no matches.
            if (constraint != null) {
                ArrayList<CardInfo> suggestions = new ArrayList();
                for (CardInfo card : cards) {
                    if (card.getPrimaryAccNo().contains(constraint.toString().replaceAll("-", ""))) {
                        suggestions.add(card);
                    }
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = suggestions;
                filterResults.count = suggestions.size();
                return filterResults;
            }
            return new FilterResults();
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // The displayed items are cleared first, so an empty result leaves the list empty and
            // invalidated.
            clear();
            if (results != null && results.count > 0) {
                addAll((ArrayList) results.values);
                notifyDataSetChanged();
            } else {
                notifyDataSetInvalidated();
            }
        }
    };
    private Context context;
    private List<CardInfo> cards;

    public CardNumberAdapter(Context context, EditText editText, List<CardInfo> cards) {
        super(context, R.layout.item_card);
        this.context = context;
        // This private copy is what gets searched; the base adapter starts with no items and is
        // filled only by publishResults.
        this.cards = new ArrayList<>();
        if (cards != null && cards.size() > 0) {
            this.cards.addAll(cards);
        }
    }

    /**
     * Needs at least 16 characters or substring throws; characters past the sixteenth are dropped.
     */
    private String formatCardNumber(String str) {
        return str.substring(0, 4) + "-" + str.substring(4, 8) + "-" + str.substring(8, 12) + "-" + str.substring(12, 16);
    }

    @Override
    public Filter getFilter() {
        return this.filter;
    }

    @Override
    public View getView(int i, View v, ViewGroup parent) {
        // A new row is inflated on every call; the recycled view v is not reused.
        LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View convertView = inflater.inflate(R.layout.item_card, parent, false);
        TextView tv_item_card_no = (TextView) convertView.findViewById(R.id.tv_item_card_no);
        ImageView iv_item_card = (ImageView) convertView.findViewById(R.id.iv_item_card);
        iv_item_card.setImageResource(CardUtils.getBankInfo(getItem(i).getPrimaryAccNo(), context).getImageResId());
        tv_item_card_no.setText(formatCardNumber(getItem(i).getPrimaryAccNo()));
        tv_item_card_no.setTypeface(FontHelper.getTypeface(context));
        return convertView;
    }
}
