/*
 * Lists the insurance products from the Insurance stored in AppPreferences in an animated
 * expandable list, and expands every group each time the fragment resumes. Taps on a child come
 * back through the OnClickItem callback. Child 0 opens the METHODS step and child 1 opens the
 * DOWNLOAD step when online. Higher children open a conditions page as an activity step or as a
 * dialog, depending on the child's mode. If the products are null, bindProducts shows a dialog
 * whose only button finishes the activity. The host must be an InsuranceActivity, and the showcase
 * is made visible on create and hidden on detach.
 */
package ir.quanoren.sdt.quanorenApp.fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ExpandableListView;

import butterknife.ButterKnife;

import com.dalterix.ui.dialog.MessageDialog;
import com.google.gson.Gson;

import ir.quanoren.sdt.quanorenApp.R;
import ir.quanoren.sdt.quanorenApp.activities.BaseActivity;
import ir.quanoren.sdt.quanorenApp.activities.InsuranceActivity;
import ir.quanoren.sdt.quanorenApp.adapters.InsuranceProductsAdapter;
import ir.quanoren.sdt.quanorenApp.app.AppPreferences;
import ir.quanoren.sdt.quanorenApp.app.QuanorenApplication;
import ir.quanoren.sdt.quanorenApp.models.Insurance;
import ir.quanoren.sdt.quanorenApp.models.OnClickItem;
import ir.quanoren.sdt.quanorenApp.ui.DPTextView;
import ir.quanoren.sdt.quanorenApp.ui.expandablelistview.AnimatedExpandableListView;
import ir.quanoren.sdt.quanorenApp.ui.rippleView.RippleView;
import ir.quanoren.sdt.quanorenApp.utils.DialogUtils;

public class InsuranceFragment extends BaseFragment {

    private static int defaultPadding = 40;
    String filter = "";
    View rootView;
    AnimatedExpandableListView productList;
    Insurance insurance;
    /**
     * The adapter is created in onCreateView, and refresh and onDetach call into it. Both
     * therefore depend on the view having been created first.
     */
    private InsuranceProductsAdapter adapter = null;

    /**
     * This method needs insurance, productList and adapter to be set already, so it runs last in
     * onCreateView.
     */
    private void bindProducts() {
        if (insurance.getProducts() == null) {
            // The dialog is shown only while the activity is not finishing. In both cases the
            // method returns before any adapter is attached, so the list stays empty.
            if (!getActivity().isFinishing()) {
                new MessageDialog.Builder(getContext()).setTitle("توجه")
                        .setMessage("در حال حاضر این بخش در دسترس نیست لطفا دوباره تلاش کنید.").setPositiveButton("خروج",
                        new MessageDialog.ButtonClickListener() {
                            @Override
                            public void onClick(MessageDialog dialog, MessageDialog.ButtonType which) {
                                getActivity().finish();
                            }
                        }).create().show();
            }
            return;
        }
        // The products are given to the adapter before it is attached to the list, so the first
        // layout already has its data.
        adapter.setProducts(insurance.getProducts());
        // Returning false lets the list toggle the group itself; the arrow turns by +90 when the
        // group is expanded and -90 otherwise.
        productList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v,
                                        int groupPosition, long id) {

                // isGroupExpanded reports the state before the list toggles the group, which is
                // why an expanded group turns its arrow by +90 as it collapses.
                if (parent.isGroupExpanded(groupPosition)) {
                    v.findViewById(R.id.iv_group_arrow).animate()
                            .rotationBy(90)
                            .setDuration(100)
                            .start();
                } else {
                    v.findViewById(R.id.iv_group_arrow).animate()
                            .rotationBy(-90)
                            .setDuration(100)
                            .start();
                }
                return false;
            }
        });
        productList.setAdapter(adapter);
    }

    @Override
    public void refresh() {
        adapter.startShowcase();
    }

    /**
     * The dialog is built on the application's current activity rather than on this fragment's
     * context. It closes on an outside tap, on back, or when the cancel ripple finishes.
     */
    public void showConditionsDialog(String title, String text) {

        final Dialog dialog = new Dialog(QuanorenApplication.getCurrentActivity(), R.style.NewDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_picker_for_insurance);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        DPTextView textView = (DPTextView) dialog.findViewById(R.id.dialog_txt_tittle);
        final WebView webView = (WebView) dialog.findViewById(R.id.webview);

        textView.setText(title);
        // Links in the dialog's HTML open outside the app through the same intent approach as
        // InsuranceLinkClient.
        webView.setWebViewClient(new InsuranceLinkClient());
        webView.loadDataWithBaseURL("", text, "text/html", "UTF-8", "");
        RippleView btnCancel = (RippleView) dialog.findViewById(R.id.dialog_picker_btn_cancel);
        btnCancel.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_insurance,
                container, false);
        ButterKnife.bind(this, rootView);
        ((BaseActivity) getActivity()).setShowCaseVisible(true);
        getContext();
        // The Insurance is read once each time the view is created. The click callback,
        // bindProducts and onResume all work on this snapshot.
        insurance = AppPreferences.getInstance().getInsurance();
        productList = (AnimatedExpandableListView) rootView.findViewById(R.id.insurance_product_lst);
        adapter = new InsuranceProductsAdapter(QuanorenApplication.getCurrentActivity(), new OnClickItem() {
            @Override
            public void onClick(Object arg) {
                // The adapter is expected to pass a Pair of (group, child) indices. The cast is
                // unchecked, so any other argument type fails at the unboxing lines.
                Pair<Integer, Integer> pair = (Pair<Integer, Integer>) arg;
                int groupPosition = pair.first;
                int childPosition = pair.second;
                Bundle b = new Bundle();
                b.putInt("product_index", groupPosition);
                // The step receives the product index, the child's group serialized to JSON with
                // Gson, and the child's info HTML as the page body.
                b.putString("condition_string", new Gson().toJson(insurance.getProducts().get(groupPosition).getChilds().get(childPosition).getGroup()));
                b.putString("insurance_body", insurance.getProducts().get(groupPosition).getChilds().get(childPosition).getInfo());
                // The three checks are independent ifs. Index 0 and index 1 each match only their
                // own branch, and every index from 2 upward falls into the last branch.
                if (childPosition == 0) {
                    ((InsuranceActivity) getActivity()).showStep(b, InsuranceActivity.Step.METHODS);
                }
                if (childPosition == 1) {
                    if (QuanorenApplication.isOnline()) {
                        ((InsuranceActivity) getActivity()).showStep(b, InsuranceActivity.Step.DOWNLOAD);
                    } else {
                        // When offline, the DOWNLOAD step is not shown; only a no-connection
                        // dialog appears.
                        DialogUtils.showLoginErrorDialog(getResources().getString(R.string.no_net_connection), "توجه");
                    }
                }
                if (childPosition > 1) {
                    String title = insurance.getProducts().get(groupPosition).getTitle();
                    // Child 2 gets a fixed prefix before the product title, while child 3 and
                    // above use the bare product title. For example, with a product titled "Car",
                    // child 2 gets the prefix plus "Car", and child 3 gets "Car".
                    b.putString("insurance_title", childPosition == 2 ? "شرایط عمومی " + title : title);
                    // The mode decides the target: "fullscreen" opens CONDITIONS_TYPE_TWO, "group"
                    // opens CONDITIONS, and "dialog" shows the dialog titled with the child title,
                    // a space and the product title. Any other mode, including null, does nothing.
                    if ("fullscreen".equals(insurance.getProducts().get(groupPosition).getChilds().get(childPosition).getMode())) {
                        ((InsuranceActivity) getActivity()).showStep(b, InsuranceActivity.Step.CONDITIONS_TYPE_TWO);
                        return;
                    } else if ("group".equals(insurance.getProducts().get(groupPosition).getChilds().get(childPosition).getMode())) {
                        ((InsuranceActivity) getActivity()).showStep(b, InsuranceActivity.Step.CONDITIONS);
                        return;
                    } else if ("dialog".equals(insurance.getProducts().get(groupPosition).getChilds().get(childPosition).getMode())) {
                        showConditionsDialog(insurance.getProducts().get(groupPosition).getChilds().get(childPosition).getTitle() + " " +
                                insurance.getProducts().get(groupPosition).getTitle(), insurance.getProducts().get(groupPosition).getChilds().get(childPosition)
                                .getInfo());
                    }
                }
            }

        });
        ((InsuranceActivity) getActivity()).currentFragment = new InsuranceFragment();
        // This must run after the adapter is built, because it calls adapter.setProducts.
        bindProducts();
        return rootView;
    }

    @Override
    public void onDetach() {
        // The showcase is dismissed and hidden before super.onDetach, while getActivity still
        // returns the host activity.
        adapter.dismissShowcase();
        ((BaseActivity) getActivity()).setShowCaseVisible(false);
        super.onDetach();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Null products leave nothing to expand; bindProducts has already shown the unavailable
        // dialog.
        if (insurance.getProducts() == null) {
            return;
        }
        // Every group is expanded again on each resume, so groups the user collapsed reopen after
        // returning from a step.
        for (int i = 0; i < insurance.getProducts().size(); i++) {
            productList.expandGroup(i);
        }
    }

    //insurance Conditions link web
    private class InsuranceLinkClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Each link URL is opened through an ACTION_VIEW intent. Returning true stops the
            // dialog's WebView from navigating.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            startActivity(intent);
            return true;
        }
    }
}
