package ir.quanoren.sdt.quanorenApp.jobs;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.Normalizer;

import ir.quanoren.sdt.quanorenApp.AppDriver;

@RunWith(RobolectricTestRunner.class)
public class InsuranceJobsTest {

    static void print(Activity a) {
        System.out.println("== " + a.getClass().getSimpleName());
        System.out.println(AppDriver.screenText(a.getWindow().getDecorView()));
    }

    /** The visible text view showing the given words, as plain letters. */
    static TextView find(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) return null;
        if (root instanceof TextView && Normalizer.normalize(((TextView) root).getText(), Normalizer.Form.NFKC).equals(text))
            return (TextView) root;
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView t = find(((ViewGroup) root).getChildAt(i), text);
                if (t != null) return t;
            }
        return null;
    }

    /** Taps the row showing the given words: the nearest view around them that listens for taps. */
    static void tapText(Activity screen, String text) {
        View v = find(screen.getWindow().getDecorView(), text);
        if (v == null) throw new AssertionError("no \"" + text + "\" on " + AppDriver.screenText(screen.getWindow().getDecorView()));
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        v.performClick();
        AppDriver.settle();
    }

    /** Picks the row at the given position of the list in the dialog on top (the app's pickers). */
    static void pick(int position) {
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        android.widget.ListView list = (android.widget.ListView) d.findViewById(d.getContext().getResources().getIdentifier("lstItems", "id", d.getContext().getPackageName()));
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        AppDriver.settle();
    }

    @Test
    public void explore() {
        org.robolectric.RuntimeEnvironment.setQualifiers("w411dp-h1600dp");
        Activity main = AppDriver.login("09120000001");
        AppDriver.tap(main, "rv_fine");
        Activity ins = AppDriver.follow(main);
        print(ins);
        tapText(ins, "خرید بیمه نامه");
        print(ins);
        tapText(ins, "طرح پایه");
        print(ins);
        tapText(ins, "کشورهای همسایه");
        pick(1);
        print(ins);
        tapText(ins, "یک ماهه");
        print(ins);
        tapText(ins, "بیمه آسیا");
        print(ins);
        AppDriver.tap(ins, "rv_ins_method_ok");
        print(ins);
        AppDriver.type(ins, "et_ins_info_code", "0012345679");
        print(ins);
        AppDriver.tap(ins, "et_ins_info_year");
        pick(1397 - 1370);
        print(ins);
        AppDriver.type(ins, "et_ins_info_passport", "P12345678");
        AppDriver.tap(ins, "rv_ins_info_ok");
        print(ins);
        System.out.println(org.robolectric.shadows.ShadowToast.getTextOfLatestToast());

    }
}
