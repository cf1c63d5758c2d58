package com.dalterix.ui.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.dalterix.ui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MessageDialogTest {

    private final Activity activity = Robolectric.setupActivity(Activity.class);

    // the app's screens save their builder's settings as the defaults of the next builder (saveAsLast)
    @org.junit.Before
    public void noSavedDefaults() throws Exception {
        java.lang.reflect.Field last = MessageDialog.Builder.class.getDeclaredField("sLastBuilder");
        last.setAccessible(true);
        last.set(null, null);
    }

    @Test
    public void showsTitleMessageAndButtonsAndCallsThePressedButtonsListener() {
        final List<MessageDialog.ButtonType> pressed = new ArrayList<>();
        MessageDialog.ButtonClickListener listener = new MessageDialog.ButtonClickListener() {
            @Override
            public void onClick(MessageDialog messageDialog, MessageDialog.ButtonType buttonType) {
                pressed.add(buttonType);
            }
        };
        MessageDialog dialog = new MessageDialog.Builder(activity)
                .setTitle("خطا")
                .setMessage("موجودی کافی نیست")
                .setPositiveButton("تایید", listener)
                .setNegativeButton("انصراف", listener)
                .create();
        dialog.show();

        assertEquals("خطا", ((TextView) dialog.findViewById(R.id.textViewTitle)).getText().toString());
        assertEquals("موجودی کافی نیست", ((TextView) dialog.findViewById(R.id.textViewMessage)).getText().toString());
        assertEquals("تایید", ((TextView) dialog.findViewById(R.id.buttonPositive)).getText().toString());
        assertEquals(View.GONE, dialog.findViewById(R.id.buttonNatural).getVisibility());

        dialog.findViewById(R.id.buttonNegative).performClick();

        assertEquals(1, pressed.size());
        assertEquals(MessageDialog.ButtonType.BUTTON_NEGATIVE, pressed.get(0));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void aDialogThatIsNotCancelableStaysOnBack() {
        MessageDialog dialog = new MessageDialog.Builder(activity)
                .setMessage("لطفا صبر کنید")
                .setCancelable2(false)
                .create();
        dialog.show();

        dialog.onBackPressed();

        assertTrue(dialog.isShowing());
    }

    @Test
    public void toolbarButtonsTakeThePlaceOfTheBottomOnes() {
        final List<MessageDialog.ButtonType> pressed = new ArrayList<>();
        MessageDialog dialog = new MessageDialog.Builder(activity)
                .setTitle("انتخاب")
                .setShowToolbarTitle(true)
                .setPositiveButton("ثبت", new MessageDialog.ButtonClickListener() {
                    @Override
                    public void onClick(MessageDialog messageDialog, MessageDialog.ButtonType buttonType) {
                        pressed.add(buttonType);
                    }
                })
                .create();
        dialog.show();

        assertEquals("انتخاب", ((TextView) dialog.findViewById(R.id.toolbarTextViewTitle)).getText().toString());
        assertEquals(View.GONE, dialog.findViewById(R.id.textViewTitle).getVisibility());
        dialog.findViewById(R.id.buttonPositive).performClick();
        assertEquals(MessageDialog.ButtonType.BUTTON_POSITIVE, pressed.get(0));
    }
}
