/*
 * Binds InsDownloadFragment's three annotated view fields by id when ButterKnife.bind runs in its
 * onCreateView, and unbind clears them again.
 */
package ir.quanoren.sdt.quanorenApp.fragments;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.wang.avi.AVLoadingIndicatorView;

import ir.quanoren.sdt.quanorenApp.R;
import ir.quanoren.sdt.quanorenApp.ui.DPTextView;

public class InsDownloadFragment_ViewBinding implements Unbinder {
  private InsDownloadFragment target;

  public InsDownloadFragment_ViewBinding(InsDownloadFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the layout or the view has another
    // type, and the quoted field description goes into the message.
    target.busyIndicator = Utils.findRequiredViewAsType(source, R.id.avloadingIndicatorView, "field 'busyIndicator'", AVLoadingIndicatorView.class);
    target.txtEmptyList = Utils.findRequiredViewAsType(source, R.id.txt_empty_list, "field 'txtEmptyList'", DPTextView.class);
    target.pullToRefreshLayout = Utils.findRequiredViewAsType(source, R.id.lay_pullrefresh, "field 'pullToRefreshLayout'", SwipyRefreshLayout.class);
  }

  @Override
  public void unbind() {
    InsDownloadFragment target = this.target;
    // A second unbind fails here, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.busyIndicator = null;
    target.txtEmptyList = null;
    target.pullToRefreshLayout = null;
  }
}
