/*
 * Binds the rows of one insurance plan's option list and picks one of three layouts from each
 * item's type: a plain priced row, an on/off toggle row, or a group row that opens a picker
 * dialog. The chosen option for each row lives outside the adapter, in InsMethodChoiceFragment's
 * static getSelectedOption and setSelectedOption. That store is keyed by planIndex and row
 * position, and each bind reads it to restore the row's state. Every user action that can change a
 * choice ends by calling onItemChanged. InsurancePlanAdapter wires that callback to select the
 * whole plan, and passes animateEnabled as true only for its currently selected plan.
 */
package ir.quanoren.sdt.quanorenApp.adapters;

import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.zcw.togglebutton.ToggleButton;

import ir.quanoren.sdt.quanorenApp.R;
import ir.quanoren.sdt.quanorenApp.app.QuanorenApplication;
import ir.quanoren.sdt.quanorenApp.fragments.InsMethodChoiceFragment;
import ir.quanoren.sdt.quanorenApp.models.InsurancePlanItem;
import ir.quanoren.sdt.quanorenApp.models.OnClickItem;
import ir.quanoren.sdt.quanorenApp.ui.DPTextView;
import ir.quanoren.sdt.quanorenApp.ui.rippleView.RippleView;
import ir.quanoren.sdt.quanorenApp.utils.PriceFormatter;
import ir.quanoren.sdt.quanorenApp.utils.PulseAnimator;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class InsuranceItemAdapter extends  RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * Rows in display order. A position indexes into this list both for the view type and for the
     * selection store.
     */
    private List<InsurancePlanItem> items;
    public Context context;
    /**
     * Called with null after any tap or choice in a row; the argument carries nothing.
     */
    private OnClickItem onItemChanged;
    /**
     * True only for the plan row currently selected in InsurancePlanAdapter. It gates the tint and
     * pulse effects on group rows.
     */
    private  Boolean animateEnabled;
    /**
     * Index of the owning plan. Together with the row position it forms the key into
     * InsMethodChoiceFragment's selection store.
     */
    private int planIndex;

    public InsuranceItemAdapter(Context context, List<InsurancePlanItem> items, int planIndex, boolean animateEnabled, OnClickItem onItemChanged) {
        this.context = context;
        this.items = items;
        this.onItemChanged = onItemChanged;
        this.planIndex = planIndex;
        this.animateEnabled = animateEnabled;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The item's type doubles as the view type, so it must be 1, 2 or 3 for onCreateViewHolder
        // to build a holder.
        return items.get(position).getType();
    }

    // view types: 1 plain item, 2 toggle item, 3 option group
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 2) {
            Log.d("insurance","parameters layout check");
            View v = LayoutInflater.from(context).inflate(R.layout.ins_axlv_child_cell_check, parent, false);
            CheckViewHolder holder = new CheckViewHolder(v);
            return holder;


        } else if (viewType == 3) {
            View v = LayoutInflater.from(context).inflate(R.layout.ins_axlv_child_cell_group, parent, false);
            GroupViewHolder holder = new GroupViewHolder(v);
            return holder;
        } else if (viewType == 1) {
           View v = LayoutInflater.from(context).inflate(R.layout.ins_axlv_child_cell, parent, false);
            ItemViewHolder holder = new ItemViewHolder(v);
            return holder;
        }

        return null;
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Switching on the holder's view type keeps each cast matched to the holder that
        // onCreateViewHolder built. Type 1 and any other type fall to the default branch.
        switch (holder.getItemViewType()) {
            case 3:
                final GroupViewHolder groupHolder = (GroupViewHolder) holder;
                // The listener is replaced on every bind, so a recycled holder always acts on the
                // position it was last bound to.
                groupHolder.selectBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                                // Labels are collected in the map's iteration order. The click
                                // handler below turns a list index back into a key by iterating
                                // the same map, so the two stay aligned as long as the map is
                                // unchanged while the dialog is open.
                                List<String> items2 = new ArrayList<>();
                                for (Map.Entry<Integer, String> entry : items.get(position).getCode_values().entrySet()) {
                                    items2.add(entry.getValue());
                                }
                                // An item with no options opens no dialog.
                                if (items2.size() <= 0) return;



                        // The dialog and its list adapter take the application's current activity,
                        // not this adapter's context, as their window owner.
                        final ArrayAdapter<String> adapter = new ArrayAdapter<String>(

                                QuanorenApplication.getCurrentActivity(), R.layout.picker_list_item, R.id.os_lst_main_txt_items,
                                items2);


                        final Dialog dialog =  new Dialog(QuanorenApplication.getCurrentActivity(), R.style.NewDialog);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.dialog_picker);
                        dialog.setCanceledOnTouchOutside(true);
                        dialog.setCancelable(true);

                        // The dialog heading is the item's title.
                        final DPTextView txtTitle = (DPTextView) dialog.findViewById(R.id.dialog_txt_tittle);
                        txtTitle.setText(items.get(position).getTitle());
                        RippleView btnCancel = (RippleView) dialog.findViewById(R.id.dialog_picker_btn_cancel);
                        btnCancel.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
                            @Override
                            public void onComplete(RippleView view) {
                                dialog.dismiss();
                            }
                        });

                        AdapterView.OnItemClickListener onItemClickListener;
                        ListView lstMain = (ListView) dialog.findViewById(R.id.lstItems);
                        lstMain.setAdapter(adapter);
                        onItemClickListener = new AdapterView.OnItemClickListener() {

                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int index, long id) {

                                groupHolder.defaultText.setText(adapter.getItem(index));
                                // Example: code_values {5: "Basic", 7: "Full"} gives labels
                                // ["Basic", "Full"]. Tapping index 1 shows "Full" and stores key 7
                                // for this plan and row.
                                InsMethodChoiceFragment.setSelectedOption(planIndex, position, (int) items.get(position).getCode_values().keySet().toArray()[index]);
                                // The tint marks the row as answered, and here it is applied
                                // without checking animateEnabled.
                                ViewCompat.setBackgroundTintList(groupHolder.selectBox, ColorStateList.valueOf(ContextCompat.getColor(context, R.color.insurance_method_background)));

                                // Notifies the plan adapter, which selects this plan and rebinds
                                // all plan rows.
                                onItemChanged.onClick(null);
                                dialog.dismiss();

                            }

                        };
                        lstMain.setOnItemClickListener(onItemClickListener);
                        dialog.show();




                    }
                });




               // A positive stored key means an option was already chosen, so its label is shown.
               // Example: a stored 7 with code_values {5: "Basic", 7: "Full"} shows "Full".
               long ff = InsMethodChoiceFragment.getSelectedOption(planIndex, position);
                if (ff > 0 ) {
                    groupHolder.defaultText.setText(items.get(position).getCode_values().get((int) ff));
                    if (animateEnabled)
                    ViewCompat.setBackgroundTintList(groupHolder.selectBox, ColorStateList.valueOf(ContextCompat.getColor(context, R.color.insurance_method_background)));

                }
                else {
                    // Nothing is stored yet, so the row shows the title and clears any tint left
                    // from a recycled holder's previous row.
                    groupHolder.defaultText.setText(items.get(position).getTitle());
                    ViewCompat.setBackgroundTintList(groupHolder.selectBox, null);
                        // For a group item, getValue holds a preset option key, and 0 means there
                        // is no preset.
                        long jj = items.get(position).getValue();
                        if (jj == 0) {
                            if (animateEnabled) {
                                PulseAnimator animator = new PulseAnimator(context,context.getResources().getColor(R.color.colorPrimary), context.getResources().getColor(R.color.txt_btn_back));
                                animator.start(groupHolder.selectBox,300,3);
                            }
                            // This leaves onBindViewHolder entirely. Nothing follows the switch,
                            // so it ends the bind just as break would.
                            return;

                        }
                        groupHolder.defaultText.setText(items.get(position).getCode_values().get((int) jj));
                    // The preset is written back so later binds and other readers of the store see
                    // it as chosen.
                    InsMethodChoiceFragment.setSelectedOption(planIndex, position, jj);
                        if (animateEnabled)

                        ViewCompat.setBackgroundTintList(groupHolder.selectBox, ColorStateList.valueOf(ContextCompat.getColor(context, R.color.insurance_method_background)));

                    }




                break;

            case 2:
                CheckViewHolder checkHolder = (CheckViewHolder) holder;
                // mm and nn become the keys whose labels are "true" and "false". If no entry reads
                // "true" the checked key stays 1, and if none reads "false" the unchecked key
                // stays 0. Example: {3: "true", 4: "false"} gives checked 3 and unchecked 4.
                int mm = 1, nn = 0;

                for (Map.Entry<Integer, String> entry : items.get(position).getCode_values().entrySet()
                        ) {
                    if (entry.getValue().equals("true")) mm = entry.getKey();
                    if (entry.getValue().equals("false")) nn = entry.getKey();
                }
                // create final variable to be used in closure
                final int checkedCopy = mm;
                final int uncheckedCopy = nn;


                // Each toggle stores the matching key for this plan and row, then reports the
                // change.
                checkHolder.toggle.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
                    @Override
                    public void onToggle(boolean state) {
                        if (state == true) {

                            InsMethodChoiceFragment.setSelectedOption(planIndex, position, checkedCopy);
                        } else {
                            InsMethodChoiceFragment.setSelectedOption(planIndex, position, uncheckedCopy);
                        }
                        onItemChanged.onClick(null);
                    }
                });

                // For toggle rows the value is shown as a price, and 0 shows no price text.
                if (items.get(position).getValue() != 0)
                    checkHolder.priceText.setText(PriceFormatter.format(items.get(position).getValue()));
                else
                    checkHolder.priceText.setText("");
                if (items.get(position).getInfo() != null) {
                    // Visibility and the listener are set on both branches because a recycled
                    // holder keeps whatever its previous row left.
                    checkHolder.infoIcon.setVisibility(View.VISIBLE);
                    checkHolder.infoIcon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            showDetailsDialog(items.get(position).getInfo());

                        }
                    });
                } else
                    checkHolder.infoIcon.setVisibility(View.GONE);

                checkHolder.checkText.setText(items.get(position).getTitle());
                checkHolder.checkText.setTextColor(context.getResources().getColor(R.color.txt_dark_gray));
                // Taps on the title, the row box and the price only report a change. They neither
                // flip the toggle nor write the store.
                checkHolder.checkText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onItemChanged.onClick(null);
                    }
                });
                checkHolder.checkBoxAlt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onItemChanged.onClick(null);
                    }
                });

                checkHolder.priceText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onItemChanged.onClick(null);
                    }
                });

                // Prices use the application-wide typeface.
                checkHolder.priceText.setTypeface(QuanorenApplication.typeface);



                long fff = InsMethodChoiceFragment.getSelectedOption(planIndex, position);

                Log.d("insurance","parddddddddddddddddddddddddddddddddddddddddddddddddddddddddddd "+checkHolder.toggle.isToggleOn());
                // Brings the toggle in line with the stored key, showing it only: the toggle's listener is
                // for the user's taps, and it would select this plan on every bind. A stored 0 means nothing chosen
                // yet, so the item's default decides and is written back. If there is no "false"
                // entry, the unchecked key is 0 as well, so a stored 0 is the user's choice: the
                // default was already stored when the plan's options were set up.
                if (fff != checkedCopy) {
                    // Example with checked 3, unchecked 4 and default 3: a stored 0 takes the
                    // inner else branch, stores 3 and turns the toggle on. A stored 4 turns it
                    // off, and a stored 3 goes straight to setToggleOn.
                    if (fff !=0 || uncheckedCopy == 0)
                    checkHolder.toggle.setToggleOff();
                    else {
                        if (items.get(position).getDefaultValue() == checkedCopy ) {
                            InsMethodChoiceFragment.setSelectedOption(planIndex, position, checkedCopy);
                            checkHolder.toggle.setToggleOn();
                        }
                        else {
                            checkHolder.toggle.setToggleOff();
                            InsMethodChoiceFragment.setSelectedOption(planIndex, position, uncheckedCopy);
                        }
                    }
                } else
                    checkHolder.toggle.setToggleOn();

                break;


            default:
               // Plain rows (type 1), and any other type, are treated as ItemViewHolder.
               ItemViewHolder itemHolder = (ItemViewHolder) holder;
                itemHolder.titleText.setText(items.get(position).getTitle());

                // Row, title and price taps all just report a change through onItemChanged.
                itemHolder.wholeView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                       onItemChanged.onClick(null);
                    }
                });
                itemHolder.titleText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onItemChanged.onClick(null);
                    }
                });
                // setOnClickListener makes a view clickable, so clearing clickable afterwards lets
                // title taps pass to the parent row instead of being consumed by the title.
                itemHolder.titleText.setClickable(false);
                itemHolder.titleText.setFocusable(false);

                itemHolder.priceText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onItemChanged.onClick(null);
                    }
                });

                if (items.get(position).getValue() != 0)
                    itemHolder.priceText.setText(PriceFormatter.format(items.get(position).getValue()));
                else
                    itemHolder.priceText.setText("");
                if (items.get(position).getInfo() != null ) {
                    itemHolder.infoIcon.setVisibility(View.VISIBLE);
                    itemHolder.infoIcon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            showDetailsDialog(items.get(position).getInfo());

                        }
                    });
                } else {
                    itemHolder.infoIcon.setVisibility(View.GONE);
                }

                itemHolder.priceText.setTypeface(QuanorenApplication.typeface);
        }


    }

    /**
     * Shows the item's info text in a MessageDialog whose close-button listener is empty.
     */
    public void showDetailsDialog(String info) {
        com.dalterix.ui.dialog.MessageDialog dialog = new com.dalterix.ui.dialog.MessageDialog.Builder(context)
                .setTitle("اطلاعات بیشتر")
                .setMessage(info)
                .setPositiveButton("بستن", new com.dalterix.ui.dialog.MessageDialog.ButtonClickListener() {
                    @Override
                    public void onClick(com.dalterix.ui.dialog.MessageDialog dialog, com.dalterix.ui.dialog.MessageDialog.ButtonType button) {
                    }
                })

                .create();

        // context must be an AppCompatActivity for this cast. The dialog is skipped while that
        // activity is finishing, since showing a window for a finishing activity can fail.
        if (!((android.support.v7.app.AppCompatActivity)context).isFinishing()) dialog.show();
    }


    /**
     * Holder for plain rows. wholeView is the container that takes row taps.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {
        public DPTextView priceText;
        public DPTextView titleText;

        public RelativeLayout wholeView;
        public ImageView infoIcon;

        public ItemViewHolder(View itemView) {
            super(itemView);
            priceText = (DPTextView) itemView.findViewById(R.id.tv_axlv_ins_price);
            titleText = (DPTextView) itemView.findViewById(R.id.tv_axlv_ins_title);
            wholeView =  (RelativeLayout) itemView.findViewById(R.id.ins_plan_value_whole);
            infoIcon = (ImageView) itemView.findViewById(R.id.ins_item_info);

        }
    }
    /**
     * Holder for option-group rows. selectBox opens the picker and carries the tint or pulse, and
     * defaultText shows the title or the chosen label.
     */
    public class GroupViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout selectBox;

        public DPTextView defaultText;

        public GroupViewHolder(View itemView) {
            super(itemView);
            selectBox = (RelativeLayout) itemView.findViewById(R.id.ins_plan_group_select);
            defaultText = (DPTextView) itemView.findViewById(R.id.ins_plan_group_default);

        }
    }

    public static class CheckViewHolder extends RecyclerView.ViewHolder {

        public RelativeLayout checkBox;
        public ToggleButton toggle;
        public DPTextView checkText;
        public DPTextView priceText;
        public ImageView infoIcon;
        /**
         * It is looked up by the same id as checkBox, so both fields refer to the same view.
         */
        private RelativeLayout checkBoxAlt;


        public CheckViewHolder(View itemView) {
            super(itemView);
            checkBox = (RelativeLayout) itemView.findViewById(R.id.ins_plan_check_box);
            toggle = (ToggleButton) itemView.findViewById(R.id.ins_plan_check_item_img);
            checkText = (DPTextView) itemView.findViewById(R.id.ins_plan_check_item_text);
            priceText = (DPTextView) itemView.findViewById(R.id.tv_axlv_ins_price);
            infoIcon = (ImageView) itemView.findViewById(R.id.ins_item_info);
            checkBoxAlt = (RelativeLayout) itemView.findViewById(R.id.ins_plan_check_box);

        }
    }
}
