package ir.quanoren.sdt.quanorenApp.jobs;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import ir.quanoren.sdt.quanorenApp.AppDriver;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ExploreTmp {
    static void show(Activity a) {
        System.out.println("== " + a.getClass().getSimpleName() + "\n" + AppDriver.screenText(a.getWindow().getDecorView()));
    }
    static void dlg() {
        android.app.Dialog d = ShadowDialog.getLatestDialog();
        System.out.println("dialog=" + d + (d != null && d.isShowing() ? "\n" + AppDriver.screenText(d.getWindow().getDecorView()) : " (not showing)"));
        System.out.println("toast=" + ShadowToast.getTextOfLatestToast());
    }
    @Test
    public void explore() throws Exception {
        Activity main = AppDriver.login("09120000001");
        AppDriver.tap(main, "rv_wallet");
        Activity wallet = AppDriver.follow(main);
        AppDriver.type(wallet, "et_price_amount", "50000");
        AppDriver.tap(wallet, "wallet_btn_pay");
        dlg();
        Activity pay = AppDriver.follow(wallet);
        show(pay);
        dlg();
        android.app.Dialog d = ShadowDialog.getLatestDialog();
        android.support.v7.widget.RecyclerView rv = d.findViewById(ir.quanoren.sdt.quanorenApp.R.id.lst_gateways);
        System.out.println("rv children " + rv.getChildCount() + " adapter " + rv.getAdapter().getItemCount());
        rv.measure(0, 0); rv.layout(0, 0, 480, 400);
        System.out.println("rv children " + rv.getChildCount());
        rv.getChildAt(0).performClick();
        AppDriver.settle();
        dlg();
        Intent next = shadowOf(pay).peekNextStartedActivity();
        System.out.println("next: " + next + " " + (next == null ? "" : next.getExtras()));
        Activity pec = AppDriver.follow(pay);
        if (pec != null) show(pec);
    }
}
