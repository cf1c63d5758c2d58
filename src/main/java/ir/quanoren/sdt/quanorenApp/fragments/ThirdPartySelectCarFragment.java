/*
 * Shows a list of cars for the third-party flow and passes the picked one on. onCreateView
 * inflates the layout, fills carList with fixed model entries, and binds them to the RecyclerView
 * through a ThirdPartyCarsAdapter, with this fragment as the click listener. When a row is tapped,
 * onItemClick reads that car's name and logo URL back from the adapter, packs them into a Bundle
 * and asks the hosting ThirdPartyInsuranceActivity to show the CAR_DETAILS page. The adapter field
 * links the two methods, so onItemClick depends on onCreateView having run first.
 */
package ir.quanoren.sdt.quanorenApp.fragments;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import ir.quanoren.sdt.quanorenApp.R;
import ir.quanoren.sdt.quanorenApp.activities.ThirdPartyInsuranceActivity;
import ir.quanoren.sdt.quanorenApp.adapters.ThirdPartyCarsAdapter;
import ir.quanoren.sdt.quanorenApp.models.ThirdPartySelectCarModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the adapter's click callback so row taps come back here. It must be hosted by
 * ThirdPartyInsuranceActivity, because onItemClick casts getActivity() to that type.
 */
public class ThirdPartySelectCarFragment extends BaseFragment implements ThirdPartyCarsAdapter.OnItemClickListener {

    private RecyclerView recyclerView;
    private ThirdPartyCarsAdapter adapter;
    private List<ThirdPartySelectCarModel> carList;
    /**
     * Serves only as a working reference while the list is built. After onCreateView it points at
     * the last entry added, not at a car the user tapped.
     */
    private ThirdPartySelectCarModel selectedCar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_third_party_select_car, container, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.lst_third_party_1_list);
        // A new list is built on each onCreateView, so recreating the view rebuilds the same
        // entries instead of adding to an old list.
        carList = new ArrayList<>();
        // Hard-coded list of cars
        selectedCar = new ThirdPartySelectCarModel();
        selectedCar.setUrlCarLogo("http://pngimg.com/uploads/car_logo/car_logo_PNG1667.png");
        selectedCar.setCarName("ولوو");
        carList.add(selectedCar);
        // Each entry needs its own new instance. Reusing one object would leave every row showing
        // the last name and logo that were set.
        selectedCar = new ThirdPartySelectCarModel();
        selectedCar.setUrlCarLogo("https://www.seeklogo.net/wp-content/uploads/2013/07/audi-company-vector-logo-400x400.png");
        selectedCar.setCarName("سوزوکی");
        carList.add(selectedCar);
        selectedCar = new ThirdPartySelectCarModel();
        selectedCar.setUrlCarLogo("https://www.seeklogo.net/wp-content/uploads/2013/07/audi-company-vector-logo-400x400.png");
        selectedCar.setCarName("پراید");
        carList.add(selectedCar);
        selectedCar = new ThirdPartySelectCarModel();
        selectedCar.setUrlCarLogo("https://www.seeklogo.net/wp-content/uploads/2013/07/audi-company-vector-logo-400x400.png");
        selectedCar.setCarName("بی او و");
        carList.add(selectedCar);
        selectedCar = new ThirdPartySelectCarModel();
        selectedCar.setUrlCarLogo("https://www.seeklogo.net/wp-content/uploads/2013/07/audi-company-vector-logo-400x400.png");
        selectedCar.setCarName("ولوو");
        carList.add(selectedCar);
        selectedCar = new ThirdPartySelectCarModel();
        selectedCar.setUrlCarLogo("https://cdn.freebiesupply.com/logos/large/2x/disney-and-pixar-cars-logo-png-transparent.png");
        selectedCar.setCarName("ام وی ام");
        carList.add(selectedCar);
        selectedCar = new ThirdPartySelectCarModel();
        selectedCar.setUrlCarLogo("http://www.stickpng.com/assets/images/580b57fcd9996e24bc43c46e.png");
        selectedCar.setCarName("سوزوکی");
        carList.add(selectedCar);
        selectedCar = new ThirdPartySelectCarModel();
        selectedCar.setUrlCarLogo("http://pngimg.com/uploads/car_logo/car_logo_PNG1664.png");
        selectedCar.setCarName("پراید");
        carList.add(selectedCar);
        selectedCar = new ThirdPartySelectCarModel();
        selectedCar.setUrlCarLogo("https://www.seeklogo.net/wp-content/uploads/2013/07/audi-company-vector-logo-400x400.png");
        selectedCar.setCarName("بی او و");
        carList.add(selectedCar);
        selectedCar = new ThirdPartySelectCarModel();
        selectedCar.setUrlCarLogo("https://cdn.freebiesupply.com/logos/large/2x/disney-and-pixar-cars-logo-png-transparent.png");
        selectedCar.setCarName("سوزوکی");
        carList.add(selectedCar);
        selectedCar = new ThirdPartySelectCarModel();
        selectedCar.setUrlCarLogo("https://www.seeklogo.net/wp-content/uploads/2013/07/audi-company-vector-logo-400x400.png");
        selectedCar.setCarName("پراید");
        carList.add(selectedCar);
        selectedCar = new ThirdPartySelectCarModel();
        selectedCar.setUrlCarLogo("http://www.stickpng.com/assets/images/580b57fcd9996e24bc43c46e.png");
        selectedCar.setCarName("بی او و");
        carList.add(selectedCar);
        selectedCar = new ThirdPartySelectCarModel();
        selectedCar.setUrlCarLogo("http://pngimg.com/uploads/car_logo/car_logo_PNG1667.png");
        selectedCar.setCarName("ولوو");
        carList.add(selectedCar);
        selectedCar = new ThirdPartySelectCarModel();
        selectedCar.setUrlCarLogo("http://www.stickpng.com/assets/images/580b57fcd9996e24bc43c46e.png");
        selectedCar.setCarName("ام وی ام");
        carList.add(selectedCar);
        // The adapter takes the activity as context along with the list, and row positions follow
        // the order of the entries added above.
        adapter = new ThirdPartyCarsAdapter(getActivity(), carList);
        // Routes the adapter's row clicks to onItemClick below.
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);
        return view;
    }

    @Override
    public void onItemClick(View view, int position) {
        Toast.makeText(getActivity(), "اتومبیل مورد نظر انتخاب شد", Toast.LENGTH_SHORT).show();
        // Only the keys car_name and car_logo are passed on, so any page that reads them must use
        // the same strings.
        Bundle bundle = new Bundle();
        // The car is looked up through the adapter by position, once for each key, rather than
        // from carList or selectedCar.
        bundle.putString("car_name", adapter.getCar(position).getCarName());
        bundle.putString("car_logo", adapter.getCar(position).getUrlCarLogo());
        ((ThirdPartyInsuranceActivity) getActivity()).showFragment(bundle, ThirdPartyInsuranceActivity.PageType.CAR_DETAILS, this);
    }
}
