/*
 * Wires InsExtraFragment to its layout. It assigns the fragment's eleven view fields by id and
 * routes clicks from five row views to its single onClick, which then tells the rows apart by view
 * id. The row views are kept in fields so unbind can detach their listeners, as well as null the
 * fragment's fields.
 */
package ir.quanoren.sdt.quanorenApp.fragments;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ir.quanoren.sdt.quanorenApp.R;
import ir.quanoren.sdt.quanorenApp.ui.DPTextView;
import ir.quanoren.sdt.quanorenApp.ui.rippleView.RippleView;

public class InsExtraFragment_ViewBinding implements Unbinder {
  private InsExtraFragment target;

  /**
   * Rows are held only so unbind can remove their click listeners.
   */
  private View rlItem2;

  private View rlTime1;

  private View rlTime2;

  private View rlTime3;

  private View rlTime4;

  /**
   * target is final so the anonymous listeners below can call target.onClick.
   */
  public InsExtraFragment_ViewBinding(final InsExtraFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view is not of the requested type, naming the
    // field in the message.
    target.tv_time1 = Utils.findRequiredViewAsType(source, R.id.tv_ins_ext_time1, "field 'tv_time1'", DPTextView.class);
    target.tv_time2 = Utils.findRequiredViewAsType(source, R.id.tv_ins_ext_time2, "field 'tv_time2'", DPTextView.class);
    target.tv_time3 = Utils.findRequiredViewAsType(source, R.id.tv_ins_ext_time3, "field 'tv_time3'", DPTextView.class);
    target.tv_time4 = Utils.findRequiredViewAsType(source, R.id.tv_ins_ext_time4, "field 'tv_time4'", DPTextView.class);
    target.iv_ext2 = Utils.findRequiredViewAsType(source, R.id.iv_ins_ext_2, "field 'iv_ext2'", ImageView.class);
    target.iv_ext3 = Utils.findRequiredViewAsType(source, R.id.iv_ins_ext_3, "field 'iv_ext3'", ImageView.class);
    target.iv_ext4 = Utils.findRequiredViewAsType(source, R.id.iv_ins_ext_4, "field 'iv_ext4'", ImageView.class);
    target.iv_ext5 = Utils.findRequiredViewAsType(source, R.id.iv_ins_ext_5, "field 'iv_ext5'", ImageView.class);
    target.iv_ext6 = Utils.findRequiredViewAsType(source, R.id.iv_ins_ext_6, "field 'iv_ext6'", ImageView.class);
    target.tv_title2 = Utils.findRequiredViewAsType(source, R.id.tv_ins_ext_title2, "field 'tv_title2'", DPTextView.class);
    target.rv_pay = Utils.findRequiredViewAsType(source, R.id.rv_ins_extra_pay, "field 'rv_pay'", RippleView.class);
    View view;
    // The "method 'onClick'" text goes into the exception message if this row is missing from the
    // layout.
    view = Utils.findRequiredView(source, R.id.rl_ins_ext_item2, "method 'onClick'");
    rlItem2 = view;
    // ButterKnife's DebouncingOnClickListener drops clicks that arrive before the main thread
    // re-enables it, so near-simultaneous taps produce only one onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick( View p0) {
        // The clicked view is passed through unchanged; the fragment's switch relies on its id.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_ins_ext_time1, "method 'onClick'");
    rlTime1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick( View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_ins_ext_time2, "method 'onClick'");
    rlTime2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick( View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_ins_ext_time3, "method 'onClick'");
    rlTime3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick( View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_ins_ext_time4, "method 'onClick'");
    rlTime4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick( View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    InsExtraFragment target = this.target;
    // Calling unbind twice throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_time1 = null;
    target.tv_time2 = null;
    target.tv_time3 = null;
    target.tv_time4 = null;
    target.iv_ext2 = null;
    target.iv_ext3 = null;
    target.iv_ext4 = null;
    target.iv_ext5 = null;
    target.iv_ext6 = null;
    target.tv_title2 = null;
    target.rv_pay = null;

    // Removing the listeners stops a late click from reaching onClick after the fragment's view
    // fields have been set to null.
    rlItem2.setOnClickListener(null);
    rlItem2 = null;
    rlTime1.setOnClickListener(null);
    rlTime1 = null;
    rlTime2.setOnClickListener(null);
    rlTime2 = null;
    rlTime3.setOnClickListener(null);
    rlTime3 = null;
    rlTime4.setOnClickListener(null);
    rlTime4 = null;
  }
}
