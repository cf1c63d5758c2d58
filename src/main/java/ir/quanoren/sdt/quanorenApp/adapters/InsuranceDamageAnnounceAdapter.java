/*
 * Shows a form in a RecyclerView where each item's type picks one of four row layouts: a text
 * field, a check box, a picker that opens a list dialog, or a button that opens the item's value
 * as a URI. Answers are not kept in the items but in the static array
 * InsDmgAnnouncementFragment.answers, indexed by adapter position, so that array must hold at
 * least one entry per item before text or check rows are bound. Text, check and picker rows read
 * or write that array. The OnClickItem listener is called with null after taps on text rows and
 * after check changes and picks, so the host can react to input without receiving row data.
 */
package ir.quanoren.sdt.quanorenApp.adapters;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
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

import ir.quanoren.sdt.quanorenApp.R;
import ir.quanoren.sdt.quanorenApp.app.QuanorenApplication;
import ir.quanoren.sdt.quanorenApp.fragments.InsDmgAnnouncementFragment;
import ir.quanoren.sdt.quanorenApp.models.InsuranceDamageAnnounceItem;
import ir.quanoren.sdt.quanorenApp.models.OnClickItem;
import ir.quanoren.sdt.quanorenApp.ui.DPEditText;
import ir.quanoren.sdt.quanorenApp.ui.DPTextView;
import ir.quanoren.sdt.quanorenApp.ui.DpButton;
import ir.quanoren.sdt.quanorenApp.ui.rippleView.RippleView;

import java.util.List;

public class InsuranceDamageAnnounceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used to inflate row layouts and to start the activity for button rows; picker dialogs use
     * the application's current activity instead.
     */
    private Context context;
    /**
     * Supplies each row's type, title, value, height and picker values; a position in this list is
     * also the index into the shared answers array.
     */
    private List<InsuranceDamageAnnounceItem> items;
    /**
     * Always invoked with null, so the host learns that something changed but not which row or
     * what value.
     */
    private OnClickItem clickListener;

    public InsuranceDamageAnnounceAdapter(Context context, List<InsuranceDamageAnnounceItem> items, OnClickItem listener) {
        this.context = context;
        this.items = items;
        clickListener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Converts dp to pixels and rounds to the nearest pixel by adding 0.5 before truncating. For
     * example, 60 dp at density 2.0 gives 120.5, which becomes 120, and 61 dp at density 1.5 gives
     * 91.5 + 0.5 = 92.
     */
    public int dpToPx(int dp) {
        float density = QuanorenApplication
                .getAppContext()
                .getResources()
                .getDisplayMetrics()
                .density;
        return (int) ((float) dp * density + 0.5f);
    }

    @Override
    public int getItemViewType(int position) {
        // The item's own type number drives both which holder onCreateViewHolder builds and which
        // branch onBindViewHolder takes.
        return items.get(position).getType();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // view types: 1 edit field, 2 check box, 3 picker group, 4 link button
        if (viewType == 2) {
            Log.d("insurance", "parameters layout check");
            View view = LayoutInflater.from(context).inflate(R.layout.ins_axlv_child_cell_check, parent, false);
            return new CheckViewHolder(view);
        } else if (viewType == 3) {
            View view = LayoutInflater.from(context).inflate(R.layout.ins_axlv_child_cell_group, parent, false);
            return new GroupViewHolder(view);
        } else if (viewType == 1) {
            View view = LayoutInflater.from(context).inflate(R.layout.ins_dmg_announce_edit_item, parent, false);
            return new EditViewHolder(view);
        } else if (viewType == 4) {
            View view = LayoutInflater.from(context).inflate(R.layout.ins_axlv_child_cell_btn, parent, false);
            return new ButtonViewHolder(view);
        }

        return null;
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Type 1, and any type not listed as a case, is bound as an edit row, so the cast below
        // relies on onCreateViewHolder having built an EditViewHolder for that type.
        switch (holder.getItemViewType()) {
            default:
                final EditViewHolder editHolder = (EditViewHolder) holder;
                RelativeLayout.LayoutParams params;
                editHolder.editText.setHint(items.get(position).getTitle());
                // Taps on the field, its title or its surrounding layout all notify the host in
                // the same way.
                editHolder.editText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clickListener.onClick(null);
                    }
                });
                editHolder.titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clickListener.onClick(null);
                    }
                });
                editHolder.valueLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clickListener.onClick(null);
                    }
                });
                // Heights of 60 or less are raised to 60 dp and keep the field on one line; larger
                // heights are used as given and allow several lines. For example, a height of 100
                // at density 2.0 gives a 200 px box with multi-line input.
                if (items.get(position).getHeight() <= 60) {
                    params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dpToPx(60));
                    editHolder.editText.setSingleLine(true);
                } else {
                    params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dpToPx(items.get(position).getHeight()));
                    editHolder.editText.setSingleLine(false);
                }
                editHolder.valueLayout.setLayoutParams(params);
                // The title view shows the item's value, while the item's title appears as the
                // field's hint.
                editHolder.titleView.setText(items.get(position).getValue());
                // Every text change copies the whole typed text into answers at the position
                // captured when this row was bound.
                if (editHolder.editText.getTag(R.id.edt_axlv_ins_dmg) instanceof TextWatcher) {
                    editHolder.editText.removeTextChangedListener((TextWatcher) editHolder.editText.getTag(R.id.edt_axlv_ins_dmg));
                }
                // The stored answer is restored before the new watcher is attached, so restoring
                // it does not write back into answers.
                editHolder.editText.setText(InsDmgAnnouncementFragment.answers[position]);
                TextWatcher watcher = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        InsDmgAnnouncementFragment.answers[position] = editHolder.editText.getText().toString();
                    }
                };
                editHolder.editText.addTextChangedListener(watcher);
                // The watcher is kept in the tag under the field's id so the next bind of this
                // holder can find and remove it.
                editHolder.editText.setTag(R.id.edt_axlv_ins_dmg, watcher);

                break;
            case 2:
                final CheckViewHolder checkHolder = (CheckViewHolder) holder;
                // Only the exact string "true" counts as checked; null, "false" or any other
                // stored text shows the box unchecked.
                final boolean storedChecked = "true".equals(InsDmgAnnouncementFragment.answers[position]);
                checkHolder.checkImage.setImageResource(storedChecked ? R.drawable.check_box_select : R.drawable.check_box_unselect);
                checkHolder.checkBox.setOnClickListener(new View.OnClickListener() {
                    // The checked flag lives in this listener and starts from the answer
                    // already stored for this row.
                    boolean checked = storedChecked;
                    @Override
                    public void onClick(View v) {
                        // Each tap flips the flag, swaps the image, and stores "true" or "false"
                        // as text in answers before notifying the host.
                        if (checked) {
                            checkHolder.checkImage.setImageResource(R.drawable.check_box_unselect);
                            checked = false;
                            InsDmgAnnouncementFragment.answers[position] = "false";
                            clickListener.onClick(null);
                        } else {
                            checkHolder.checkImage.setImageResource(R.drawable.check_box_select);
                            checked = true;
                            InsDmgAnnouncementFragment.answers[position] = "true";
                            clickListener.onClick(null);
                        }
                    }
                });
                Log.d("insurance", "parameters layout check binded " + items.get(position).getTitle());
                checkHolder.itemText.setText(items.get(position).getTitle());
                checkHolder.itemText.setTextColor(context.getResources().getColor(R.color.txt_dark_gray));
                break;
            case 3:
                final GroupViewHolder groupHolder = (GroupViewHolder) holder;
                groupHolder.selectLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        List<String> values = items.get(position).getValues();
                        // An item with an empty values list ignores taps and opens no dialog.
                        if (values.size() > 0 ) {

                            final ArrayAdapter<String> adapter;
                            // The list adapter and the dialog are built on the current activity
                            // from QuanorenApplication, not on the adapter's context.
                            adapter = new ArrayAdapter<String>(QuanorenApplication.getCurrentActivity(), R.layout.picker_list_item, R.id.os_lst_main_txt_items, values);
                            final Dialog dialog;
                            dialog = new Dialog(QuanorenApplication.getCurrentActivity(), R.style.NewDialog);
                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dialog.setContentView(R.layout.dialog_picker);
                            // The dialog can close on an outside touch, the back key or the cancel
                            // ripple; none of these write an answer.
                            dialog.setCanceledOnTouchOutside(true);
                            dialog.setCancelable(true);

                            DPTextView modelPson = (DPTextView) dialog.findViewById(R.id.dialog_txt_tittle);
                            modelPson.setText(items.get(position).getTitle());
                            RippleView btnCancel = (RippleView) dialog.findViewById(R.id.dialog_picker_btn_cancel);
                            btnCancel.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
                                @Override
                                public void onComplete(RippleView rippleView) {
                                    dialog.dismiss();
                                }
                            });

                            final ListView lstYear = (ListView) dialog.findViewById(R.id.lstItems);
                            lstYear.setAdapter(adapter);
                            lstYear.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int listPosition, long id) {
                                    // A pick shows the chosen text on the row, stores that same
                                    // text in answers at this row's position, notifies the host
                                    // and closes the dialog.
                                    groupHolder.defaultText.setText(adapter.getItem(listPosition));
                                    InsDmgAnnouncementFragment.answers[position] = adapter.getItem(listPosition);
                                    clickListener.onClick(null);
                                    dialog.dismiss();
                                }
                            });
                            dialog.show();
                        }
                    }
                });
                // Each bind resets the label to the item's title, so a value picked earlier is not
                // shown again after the row is rebound, although it stays in answers.
                groupHolder.defaultText.setText(items.get(position).getTitle());
                break;
            case 4:
                final ButtonViewHolder buttonHolder = (ButtonViewHolder) holder;
                buttonHolder.rippleButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The item's value is parsed as a URI and opened with ACTION_VIEW through
                        // the adapter's context; these rows neither read nor write answers.
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(items.get(position).getValue()));
                        context.startActivity(browserIntent);
                    }
                });
                RelativeLayout.LayoutParams buttonParams;
                // Uses the same 60 dp minimum height as edit rows but changes no single-line
                // setting.
                if (items.get(position).getHeight() <= 60) {
                    buttonParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dpToPx(60));
                } else {
                    buttonParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dpToPx(items.get(position).getHeight()));
                }
                buttonHolder.valueLayout.setLayoutParams(buttonParams);
                buttonHolder.buttonText.setText(items.get(position).getTitle());
                break;
        }

    }

    /**
     * Each holder looks up its child views by id once at creation, and onBindViewHolder reuses
     * them on every bind.
     */
    public class ButtonViewHolder extends RecyclerView.ViewHolder {
        private DpButton buttonText;
        private RelativeLayout valueLayout;
        private RippleView rippleButton;

        public ButtonViewHolder(View view) {
            super(view);
            ButtonViewHolder.this.rippleButton = (RippleView) view.findViewById(R.id.btn_insurance_method);
            ButtonViewHolder.this.valueLayout = (RelativeLayout) view.findViewById(R.id.ins_dmg_value_whole);
            ButtonViewHolder.this.buttonText = (DpButton) view.findViewById(R.id.txt_insurance_method_btn_text);

        }
    }

    public class GroupViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout selectLayout;
        private DPTextView defaultText;

        public GroupViewHolder(View view) {
            super(view);
            GroupViewHolder.this.selectLayout = (RelativeLayout) view.findViewById(R.id.ins_plan_group_select);
            GroupViewHolder.this.defaultText = (DPTextView) view.findViewById(R.id.ins_plan_group_default);

        }
    }

    public static class CheckViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout checkBox;
        public ImageView checkImage;
        public DPTextView itemText;

        public CheckViewHolder(View view) {
            super(view);
            CheckViewHolder.this.checkBox = (RelativeLayout) view.findViewById(R.id.ins_plan_check_box);
            CheckViewHolder.this.checkImage = (ImageView) view.findViewById(R.id.ins_plan_check_item_img);
            CheckViewHolder.this.itemText = (DPTextView) view.findViewById(R.id.ins_plan_check_item_text);

        }
    }

    public class EditViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout valueLayout;
        private DPEditText editText;
        private DPTextView titleView;

        public EditViewHolder(View view) {
            super(view);
            EditViewHolder.this.titleView = (DPTextView) view.findViewById(R.id.tv_axlv_ins_dmg_title);
            EditViewHolder.this.editText = (DPEditText) view.findViewById(R.id.edt_axlv_ins_dmg);
            EditViewHolder.this.valueLayout = (RelativeLayout) view.findViewById(R.id.ins_dmg_value_whole);
        }
    }

}
