/*
 * Image button that tints its background while a finger is down and clears it on release or
 * cancel, keeping the image centered and unpadded. All three constructors funnel into the same
 * setup routine, so inflated and code-created buttons behave alike.
 */
package com.c4e1.t20blast.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

public class CusImageButton extends ImageButton {


    private int normalColor;
    private int pressedColor;

    public CusImageButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public CusImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CusImageButton(Context context) {
        super(context);
        init();
    }

    private void init() {
        normalColor = Color.argb(0,0,0,0);
        // Alpha 100 of 255 with blue 200 gives a translucent blue overlay; the normal color has
        // alpha 0, so the resting background is fully transparent.
        pressedColor = Color.argb(100,0,0,200);
        setPadding(0,0,0,0);
        setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        setBackgroundResource(normalColor);
        this.setOnTouchListener(new View.OnTouchListener(){

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_DOWN){
                    setBackgroundColor(pressedColor);
                }
                else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL){
                    setBackgroundColor(normalColor);
                }
                // Returning false leaves the event unconsumed, so the button's own press and click
                // handling still run.
                return false;
            }
        });
    }


}
