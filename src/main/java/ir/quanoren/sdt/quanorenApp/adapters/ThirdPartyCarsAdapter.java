/*
 * Shows a list of cars in a RecyclerView three to a row, so adapter row r covers flat indexes 3r,
 * 3r+1 and 3r+2. Binding fills each slot with the car's name and a logo loaded by Picasso, showing
 * a loading indicator until the load finishes, and clears the unused slots of a short last row.
 * Taps on a name or image are turned back into the flat index and passed to the
 * OnItemClickListener, and getCar resolves that index to the car.
 */
package ir.quanoren.sdt.quanorenApp.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.wang.avi.AVLoadingIndicatorView;

import ir.quanoren.sdt.quanorenApp.R;
import ir.quanoren.sdt.quanorenApp.app.QuanorenApplication;
import ir.quanoren.sdt.quanorenApp.models.ThirdPartySelectCarModel;
import ir.quanoren.sdt.quanorenApp.ui.DPTextView;

import java.util.List;

public class ThirdPartyCarsAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * The flat car list, kept by reference and not copied; counting, binding and click handling
     * all read it directly.
     */
    private List<ThirdPartySelectCarModel> cars;
    private OnItemClickListener listener;
    private int[] logoResIds = {R.drawable.third_party_logo_ac, R.drawable.third_party_logo_wolex,
            R.drawable.third_party_logo_volvo};


    public ThirdPartyCarsAdapter(Context context, List<ThirdPartySelectCarModel> cars) {
        this.cars = cars;
        this.context = context;
    }

    // Each row shows up to three cars
    @Override
    public int getItemCount() {
        // Rounds up. With 7 cars, 7 / 3 = 2 full rows plus 1 for the remainder gives 3 rows; 6
        // cars give exactly 2 rows, and 0 cars give 0.
        return cars.size() / 3 + (cars.size() % 3 == 0 ? 0 : 1);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int position) {
        // Every row uses the same layout, so the int argument does not change what is created.
        return createCarViewHolder(parent, position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The cast holds because onCreateViewHolder only ever creates CarViewHolder.
        bindCars((CarViewHolder) holder, position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void bindCars(final CarViewHolder holder, final int userPosition) {
        // Converts the row index to the flat index of its first car; for example, row 1 starts at
        // car 3.
        int _position = 3 * userPosition;
        ThirdPartySelectCarModel car = cars.get(_position);
        // The indicator is shown before the load and hidden by either callback, so it stays up
        // only while Picasso is working. The placeholder shows meanwhile and is put back on error.
        holder.loadingIndicator1.setVisibility(View.VISIBLE);
        holder.carNameView1.setText(car.getCarName());
        Picasso.with(QuanorenApplication.getAppContext()).load(car.getUrlCarLogo())
                .placeholder(R.drawable.defaultoperator)
                .into(holder.carImageView1, new Callback() {
                    @Override
                    public void onSuccess() {
                        holder.loadingIndicator1.setVisibility(View.INVISIBLE);
                    }

                    @Override
                    public void onError() {
                        holder.loadingIndicator1.setVisibility(View.INVISIBLE);
                        holder.carImageView1.setImageResource(R.drawable.defaultoperator);
                    }
                });

        // The last row may be short. With 7 cars, row 2 binds only car 6 and returns here, clearing
        // slots 2 and 3.
        if (_position + 1 == cars.size()) {
            clearSlot(holder.carNameView2, holder.carImageView2, holder.loadingIndicator2);
            clearSlot(holder.carNameView3, holder.carImageView3, holder.loadingIndicator3);
            return;
        }

        car = cars.get(_position + 1);
        holder.loadingIndicator2.setVisibility(View.VISIBLE);
        holder.carNameView2.setText(car.getCarName());
        Picasso.with(QuanorenApplication.getAppContext()).load(car.getUrlCarLogo())
                .placeholder(R.drawable.defaultoperator)
                .into(holder.carImageView2, new Callback() {
                    @Override
                    public void onSuccess() {
                        holder.loadingIndicator2.setVisibility(View.INVISIBLE);
                    }

                    @Override
                    public void onError() {
                        holder.loadingIndicator2.setVisibility(View.INVISIBLE);
                        holder.carImageView2.setImageResource(R.drawable.defaultoperator);
                    }
                });

        // This is the second early exit. With 8 cars, row 2 binds cars 6 and 7 and clears only
        // slot 3.
        if (_position + 2 == cars.size()) {
            clearSlot(holder.carNameView3, holder.carImageView3, holder.loadingIndicator3);
            return;
        }

        car = cars.get(_position + 2);
        holder.loadingIndicator3.setVisibility(View.VISIBLE);
        holder.carNameView3.setText(car.getCarName());
        Picasso.with(QuanorenApplication.getAppContext()).load(car.getUrlCarLogo())
                .placeholder(R.drawable.defaultoperator)
                .into(holder.carImageView3, new Callback() {
                    @Override
                    public void onSuccess() {
                        holder.loadingIndicator3.setVisibility(View.INVISIBLE);
                    }

                    @Override
                    public void onError() {
                        holder.loadingIndicator3.setVisibility(View.INVISIBLE);
                        holder.carImageView3.setImageResource(R.drawable.defaultoperator);
                    }
                });
    }

    /**
     * Cancels any Picasso load still pending on this image view, so a request from an earlier bind
     * of a recycled row cannot fill the slot after it is cleared. It then blanks the name and
     * image and hides the indicator.
     */
    private void clearSlot(DPTextView name, ImageView image, AVLoadingIndicatorView indicator) {
        Picasso.with(QuanorenApplication.getAppContext()).cancelRequest(image);
        name.setText("");
        image.setImageDrawable(null);
        indicator.setVisibility(View.INVISIBLE);
    }

    /**
     * Inflates a single row layout that holds all three car slots.
     */
    public CarViewHolder createCarViewHolder(ViewGroup parent, int position) {
        View view = LayoutInflater.from(context).inflate(R.layout.third_party_cars_list_item, parent, false);
        return new CarViewHolder(view);
    }

    /**
     * Takes a flat index, such as the one passed to OnItemClickListener, not an adapter row
     * position.
     */
    public ThirdPartySelectCarModel getCar(int position) {
        return cars.get(position);
    }

    public class CarViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        DPTextView carNameView1;
        ImageView carImageView1;

        DPTextView carNameView2;
        ImageView carImageView2;

        DPTextView carNameView3;
        ImageView carImageView3;

        AVLoadingIndicatorView loadingIndicator1;
        AVLoadingIndicatorView loadingIndicator2;
        AVLoadingIndicatorView loadingIndicator3;

        CarViewHolder(View itemView) {
            super(itemView);
            // The views of all three slots are found by fixed ids once per holder, so each bind
            // reuses them without further lookups.
            carNameView1 = itemView.findViewById(R.id.car_name);
            carImageView1 = itemView.findViewById(R.id.car_image);
            loadingIndicator1 = itemView.findViewById(R.id.third_party_indicator_1);

            carNameView2 = itemView.findViewById(R.id.car_name_2);
            carImageView2 = itemView.findViewById(R.id.car_image_2);
            loadingIndicator2 = itemView.findViewById(R.id.third_party_indicator_2);

            carNameView3 = itemView.findViewById(R.id.car_name_3);
            carImageView3 = itemView.findViewById(R.id.car_image_3);
            loadingIndicator3 = itemView.findViewById(R.id.third_party_indicator_3);

            // Only the name and image views get this listener; the loading indicators do not.
            for (View slot : new View[]{carNameView1, carImageView1, carNameView2, carImageView2, carNameView3, carImageView3})
                slot.setOnClickListener(this);
        }

        /**
         * Each car's name and image listen, and the listener gets the tapped car's index in the flat
         * list, as getCar takes it. A cleared slot of a short last row has no car, and clicks are
         * ignored until setOnItemClickListener is called.
         */
        @Override
        public void onClick(View view) {
            // With 8 cars, a tap on carImageView3 in row 2 gives 3 * 2 + 2 = 8, which is not below
            // 8, so nothing is reported.
            int position = 3 * getAdapterPosition() + (view == carNameView1 || view == carImageView1 ? 0
                    : view == carNameView2 || view == carImageView2 ? 1 : 2);
            if (listener != null && position < cars.size()) {
                listener.onItemClick(view, position);
            }
        }
    }

    /**
     * Receives the tapped view and the car's flat index in the list.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
