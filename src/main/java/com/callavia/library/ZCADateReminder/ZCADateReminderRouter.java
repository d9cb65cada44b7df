/*
 * Opens and closes the secondary dialogs for the reminder view. It shows the date picker for one
 * row, and a confirm dialog asking whether the change applies to that date alone or to later ones
 * too. It also dismisses the reminder itself.
 */
package com.callavia.library.ZCADateReminder;

import android.app.Dialog;
import android.view.View;
import android.view.Window;

import com.callavia.library.R;
import com.callavia.library.ZCADatePicker.ZCADatePickerDialog;

import java.util.Date;

public class ZCADateReminderRouter implements ZCADateReminderRouterInput {

    ZCADateReminderViewController dialog;

    public void showDatePicker(Date date) {
        // The reminder dialog is passed as the picker's delegate, so the picked date returns to it
        // and goes on to the confirm step.
        ZCADatePickerDialog datePickerDialog = new ZCADatePickerDialog(dialog.getOwnerActivity(), dialog);
        datePickerDialog.setInstruction("Select new date");
        datePickerDialog.setDatePicker(date);
        datePickerDialog.show();
    }

    @Override
    public void dismiss() {
        dialog.dismiss();
    }

    /**
     * Each choice runs its handler before closing the confirm dialog; cancel only closes it and
     * leaves the dates unchanged.
     */
    public void showConfirmDate(final Runnable currentHandler, final Runnable futureHandler) {
        final Dialog confirmDialog = new Dialog(dialog.getOwnerActivity());
        confirmDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        confirmDialog.setContentView(R.layout.zca_confirm_date_reminder_dialog);

        confirmDialog.findViewById(R.id.tv_current).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                currentHandler.run();
                confirmDialog.cancel();
            }
        });

        confirmDialog.findViewById(R.id.tv_future).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                futureHandler.run();
                confirmDialog.cancel();
            }
        });

        confirmDialog.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirmDialog.cancel();
            }
        });

        confirmDialog.show();
    }
}
