/*
 * Dialog that lets the user pick a calendar day and hands it to a delegate. It fills the screen on
 * phones and is centered at three-quarter size on tablets. The caller may preset the title,
 * instruction text and initial date after construction. Confirming builds a Date from the picker
 * and closes the dialog, while the back control closes it without a callback.
 */
package com.callavia.library.ZCADatePicker;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.callavia.library.R;
import com.privotra.support.ZUIUtils;

import java.util.Calendar;
import java.util.Date;

public class ZCADatePickerDialog extends Dialog {

    private DatePicker datePicker;

    public ZCADatePickerDialog(@NonNull Context context, final ZCADatePickerDelegate delegate) {
        super(context, R.style.DialogTheme);
        // The context must be an Activity, or the cast fails; the owner activity is later used to
        // measure the screen.
        setOwnerActivity((Activity) context);
        // This must come before setContentView, because window features cannot be requested once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.zca_date_picker);
        datePicker = (DatePicker) findViewById(R.id.date_picker);
        findViewById(R.id.dialog_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        findViewById(R.id.tv_set_date).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starting from now and overwriting only the year, month and day keeps the current
                // time of day in the result. DatePicker months are zero-based like Calendar.MONTH,
                // so no offset is needed.
                Calendar date = Calendar.getInstance();
                date.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
                delegate.zcaDatePickerPickedDate(date.getTime());
                dismiss();
            }
        });
        setupDialog();
    }

    private void setupDialog() {
        if (ZUIUtils.isTablet(getContext())) {
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            lp.copyFrom(getWindow().getAttributes());
            lp.gravity = Gravity.CENTER;
            // Multiplying before dividing keeps integer precision: a 1200-pixel-wide screen gives
            // 900.
            lp.width = ZUIUtils.getScreenWidth(getOwnerActivity()) * 3 / 4;
            lp.height = ZUIUtils.getScreenHeight(getOwnerActivity()) * 3 / 4;
            getWindow().setAttributes(lp);
            // On tablets the picker is enlarged by 20 percent and centered in its parent; the cast
            // assumes that parent is a FrameLayout.
            datePicker.setScaleX(1.2f);
            datePicker.setScaleY(1.2f);
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) datePicker.getLayoutParams();
            layoutParams.gravity = Gravity.CENTER;
            datePicker.setLayoutParams(layoutParams);
        } else {
            getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        }
    }

    public void setTitle(String title) {
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText(title);
    }

    public void setInstruction(String instruction) {
        TextView tvInstruction = (TextView) findViewById(R.id.tv_instruction);
        tvInstruction.setText(instruction);
    }

    /**
     * Only the date fields of the given Date are shown; its time of day is ignored.
     */
    public void setDatePicker(Date currentDate) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(currentDate);
        datePicker.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
    }

}
