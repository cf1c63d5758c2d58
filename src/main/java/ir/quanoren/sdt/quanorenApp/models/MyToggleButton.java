/*
 * Custom on/off switch that inflates a layout with a background image, a sliding circle and a
 * ripple area, and keeps its state in value. A tap on the ripple calls toggle, which goes through
 * setValue. On a real change, setValue notifies the listener, stores the new state and then runs
 * changeBackgroundColor. That method cross-fades the background and slides the circle through
 * moveTo.
 */
package ir.quanoren.sdt.quanorenApp.models;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.facebook.rebound.ui.Util;

import ir.quanoren.sdt.quanorenApp.R;
import ir.quanoren.sdt.quanorenApp.app.QuanorenApplication;
import ir.quanoren.sdt.quanorenApp.ui.rippleView.RippleView;

public class MyToggleButton extends RelativeLayout {
    TransitionDrawable changeBackgroundTransition;
    ImageView middleView;
    ImageView mainView;
    RippleView rippleView;
    /**
     * Starts false, matching the first (red) layer of the transition and the circle at its start
     * position.
     */
    boolean value;
    OnToggleChanged toggleChange;
    int move;
    /**
     * Default animation length in milliseconds; setValue with withAnimation false passes 0
     * instead, so the switch jumps straight to its end state.
     */
    final int transitionTime = 250 ;//milli second


    public MyToggleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        View v= QuanorenApplication.layoutInflater.from(getContext()).inflate(R.layout.my_toggle_button,null);
        value=false;
        mainView=(ImageView)v.findViewById(R.id.my_toggle_botton_main);
        middleView=(ImageView)v.findViewById(R.id.my_toggle_botton_midle_circle);
        rippleView=(RippleView)v.findViewById(R.id.my_toggle_botton_ripple);
        rippleView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                toggle();
            }
        });

        addView(v);
        final Resources res=getResources();
        // Layer order matters: startTransition fades to the second (white) layer, and
        // reverseTransition fades back to the red one.
        changeBackgroundTransition =new TransitionDrawable(new Drawable[] {res.getDrawable(R.drawable.my_toggle_botton_back_red), res.getDrawable(R.drawable.my_toggle_botton_back_white) });
        mainView.setImageDrawable(changeBackgroundTransition);
        // Circle travel distance: width minus height, minus Util.dpToPx(3, res). For example, a width of
        // 60 and height of 30 give 30 before that last subtraction.
        move=(int)(res.getDimension(R.dimen.toggleButton_width)-res.getDimension(R.dimen.toggleButton_height))-Util.dpToPx(3,res);
    }



    void changeBackgroundColor(int transitionTime){
        if (value){
            changeBackgroundTransition.startTransition(transitionTime);
        }else {
            changeBackgroundTransition.reverseTransition(transitionTime);
        }
        moveTo(transitionTime);
    }

    public boolean getValue(){
        return value;
    }

    /**
     * On true the circle slides from 0 to move, and on false from move back to 0. setFillAfter
     * keeps it at the end point, because a TranslateAnimation does not change the view's layout
     * position.
     */
    void moveTo(int time) {
        TranslateAnimation tA;
        if (value){
             tA = new TranslateAnimation(0, move, 0, 0);
        }else {
             tA = new TranslateAnimation(move, 0, 0, 0);
        }
        tA.setDuration(time);
        tA.setFillAfter(true);
        middleView.startAnimation(tA);
    }

    public void setOnToggleChanged(OnToggleChanged toggleChange){
        this.toggleChange=toggleChange;
    }

    public void setValue(boolean value){
        setValue(value,true);
    }

    public void setValue(boolean value,boolean withAnimation){
        // The listener fires before this.value is updated, so getValue inside onToggle still
        // returns the old state. Setting the current value again fires nothing and animates
        // nothing.
        if (value!=this.value){
            if (toggleChange!=null)
                toggleChange.onToggle(value);
            this.value=value;
            changeBackgroundColor(withAnimation?transitionTime:0);
        }else {
            this.value=value;
        }
    }
    public void toggle(){
        toggle(true);
    }
    public void toggle(boolean animation){
        setValue(!value,animation);
    }


    public interface OnToggleChanged{
        void onToggle(boolean value);
    }
}
