/*
 * Links each view field of AboutUsActivity to its view in the layout by id, and clears those links
 * on request. The constructor looks up each id under source and casts the result to the field's
 * type, passing a description that names the target field. unbind sets all twelve fields back to
 * null.
 */
package ir.quanoren.sdt.quanorenApp.activities;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wang.avi.AVLoadingIndicatorView;

import ir.quanoren.sdt.quanorenApp.R;
import ir.quanoren.sdt.quanorenApp.ui.DPTextView;

public class AboutUsActivity_ViewBinding implements Unbinder {
    /**
     * Held until unbind is called; a null value afterwards marks the bindings as cleared.
     */
    private AboutUsActivity target;

    /**
     * source is the view tree searched for every id, and the fields are assigned in declaration
     * order.
     */
    public AboutUsActivity_ViewBinding(AboutUsActivity target, View source) {
        this.target = target;

        target.txtVersionNumber = Utils.findRequiredViewAsType(source, R.id.txt_about_us_version_number, "field 'txtVersionNumber'", TextView.class);
        target.txtWebSite = Utils.findRequiredViewAsType(source, R.id.txt_about_us_web_site_link, "field 'txtWebSite'", TextView.class);
        target.txtEmail = Utils.findRequiredViewAsType(source, R.id.txt_about_us_email, "field 'txtEmail'", TextView.class);
        target.txtTelephone = Utils.findRequiredViewAsType(source, R.id.txt_about_us_telephone, "field 'txtTelephone'", TextView.class);
        target.txtLawRule = Utils.findRequiredViewAsType(source, R.id.txt_about_us_law_content, "field 'txtLawRule'", DPTextView.class);
        target.busyindicator = Utils.findRequiredViewAsType(source, R.id.avloadingIndicatorView, "field 'busyindicator'", AVLoadingIndicatorView.class);
        target.mainLayout = Utils.findRequiredViewAsType(source, R.id.lay_main, "field 'mainLayout'", LinearLayout.class);
        target.relWebSite = Utils.findRequiredViewAsType(source, R.id.about_us_rel_website, "field 'relWebSite'", RelativeLayout.class);
        target.relInfo = Utils.findRequiredViewAsType(source, R.id.about_us_rel_info, "field 'relInfo'", RelativeLayout.class);
        target.relPhoneNumber = Utils.findRequiredViewAsType(source, R.id.about_us_rel_phone_number, "field 'relPhoneNumber'", RelativeLayout.class);
        target.ll_dade = Utils.findRequiredViewAsType(source, R.id.ll_about_dade, "field 'll_dade'", LinearLayout.class);
        target.ll_social= Utils.findRequiredViewAsType(source, R.id.ll_about_social, "field 'll_social'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        AboutUsActivity target = this.target;
        // A second unbind throws IllegalStateException because the first call already set target
        // to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared before the fields are reset. After this, the activity's view fields
        // are null, and any later use of them throws NullPointerException.
        this.target = null;

        target.txtVersionNumber = null;
        target.txtWebSite = null;
        target.txtEmail = null;
        target.txtTelephone = null;
        target.txtLawRule = null;
        target.busyindicator = null;
        target.mainLayout = null;
        target.relWebSite = null;
        target.relInfo = null;
        target.relPhoneNumber = null;
        target.ll_dade = null;
        target.ll_social = null;
    }
}
