/*
 * Binds BuyMerchantPeriodicReportListModel entries into rows of
 * buy_taxi_merchant_transaction_list_item, showing a formatted amount, a username and a two-line
 * date. onCreateViewHolder and onBindViewHolder hand off to createReportViewHolder and bindReport.
 * The cast in onBindViewHolder holds because every holder is created by createReportViewHolder.
 * ReportViewHolder is an inner class, so its click handler reads the adapter's listener field
 * directly. clearReports empties the same list object the caller passed in and then refreshes the
 * view.
 */
package ir.quanoren.sdt.quanorenApp.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import ir.quanoren.sdt.quanorenApp.R;
import ir.quanoren.sdt.quanorenApp.app.QuanorenApplication;
import ir.quanoren.sdt.quanorenApp.models.BuyMerchantPeriodicReportListModel;
import ir.quanoren.sdt.quanorenApp.ui.DPTextView;
import ir.quanoren.sdt.quanorenApp.utils.PriceFormatter;

import java.util.List;

public class BuyMerchantReportAdapter extends RecyclerView.Adapter {

    /**
     * Shared by reference with the caller; clearReports empties this same object.
     */
    private List<BuyMerchantPeriodicReportListModel> reports;
    private Context context;
    /**
     * Read on each row click; while it is null, clicks do nothing.
     */
    private ReportItemClickListener listener;


    public BuyMerchantReportAdapter(Context context, List<BuyMerchantPeriodicReportListModel> reports) {
        this.reports = reports;
        this.context = context;
    }

    /**
     * Loads the platform slide_in_left animation on each call and starts it on the given row view.
     */
    private void animateItem(View viewToAnimate, int position) {
        Animation animation = AnimationUtils.loadAnimation(context, android.R.anim.slide_in_left);
        viewToAnimate.startAnimation(animation);
    }


    @Override
    public int getItemCount() {
        return reports.size();
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createReportViewHolder(parent, viewType);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindReport((ReportViewHolder) holder, position);
    }

    @SuppressLint("SetTextI18n")
    public void bindReport(ReportViewHolder holder, int position) {


        final BuyMerchantPeriodicReportListModel report = reports.get(position);

        // Only the row bound at position 0 animates, and it animates each time that position is
        // rebound, for example when it scrolls back into view.
        if (position == 0)
            animateItem(holder.itemView, position);

        // The amount goes through PriceFormatter.formatPrice, so its display format is set in one
        // place for the whole app.
        holder.amount.setText(PriceFormatter.formatPrice(reports.get(position).getAmount()));

        holder.username.setText(reports.get(position).getUsername());

        if (reports.get(position).getDate() != null) {
            // The date must be at least 11 characters long. The first 10 go on one line and
            // everything after index 10 goes on the next, so "yyyy/MM/dd hh:mm" shows as
            // "yyyy/MM/dd" and "hh:mm"; a shorter value throws StringIndexOutOfBoundsException. A
            // null date clears the text.
            holder.date.setText(reports.get(position).getDate().substring(0, 10) + "\n" + reports.get(position).getDate().substring(11, reports.get(position).getDate().length()));
        } else {
            holder.date.setText("");
        }
    }

    /**
     * Inflates with the parent but without attaching, so the RecyclerView applies the layout
     * params and adds the view itself.
     */
    public ReportViewHolder createReportViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.buy_taxi_merchant_transaction_list_item, parent, false);
        ReportViewHolder viewHolder = new ReportViewHolder(view);
        return viewHolder;
    }

    /**
     * After the list is cleared, getItemCount returns 0, and notifyDataSetChanged makes the
     * RecyclerView drop every row.
     */
    public void clearReports() {
        reports.clear();
        notifyDataSetChanged();
    }

    /**
     * Non-static so that onClick can reach the enclosing adapter's listener.
     */
    public class ReportViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        DPTextView amount;
        DPTextView date;
        DPTextView time;
        DPTextView acceptanceCode;
        DPTextView username;

        ReportViewHolder(View itemView) {
            super(itemView);

            amount = (DPTextView) itemView.findViewById(R.id.txt_taxi_amount);
            date = (DPTextView) itemView.findViewById(R.id.txt_taxi_date);
            time = (DPTextView) itemView.findViewById(R.id.txt_taxi_time);
            acceptanceCode = (DPTextView) itemView.findViewById(R.id.txt_taxi_acceptance_code);
            username = (DPTextView) itemView.findViewById(R.id.txt_taxi_name);

            amount.setTypeface(QuanorenApplication.typeface);
            date.setTypeface(QuanorenApplication.typeface);
            time.setTypeface(QuanorenApplication.typeface);
            acceptanceCode.setTypeface(QuanorenApplication.typeface);
            username.setTypeface(QuanorenApplication.typeface);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition gives the row's current adapter position. It can differ from the
            // bind-time position after changes, and it is RecyclerView.NO_POSITION (-1) while a
            // layout update is pending.
            if (listener != null)
                listener.onItemClick(v, getAdapterPosition());
        }
    }

    public interface ReportItemClickListener {
        void onItemClick(View view, int position);
    }
}
