/*
 * Holds the working list of session dates, applies date edits to it and pushes every change to the
 * presenter. It keeps the caller's list by reference, so edits are visible to the view controller
 * that supplied it.
 */
package com.callavia.library.ZCADateReminder;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

class ZCADateReminderInteractor implements ZCADateReminderInteractorInput, ZCADateReminderViewControllerOutput {

    ZCADateReminderInteractorOutput output;
    ZCADateReminderWorker worker;
    List<Date> dates;


    @Override
    public void loadInitialData(ZCADateReminderModels.ZCADateReminderRequest request) {
        worker = new ZCADateReminderWorker();
        worker.doSomeWork();

        dates = request.dates;
        prepareResponse();
    }

    @Override
    public void refreshData(ZCADateReminderModels.ZCADateReminderRequest request) {
        dates = request.dates;
        prepareResponse();
    }

    @Override
    public void setDate(ZCADateReminderModels.ZCAReminderSetDateRequest request) {
        // Future mode rewrites this row and every later row at weekly steps. With index 1 in a
        // four-item list and picked day D, rows 1, 2 and 3 become D, D plus 7 days and D plus 14
        // days.
        if (request.isFuture) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(request.date);
            for (int index = request.index; index < dates.size(); index++) {
                dates.set(index, calendar.getTime());
                calendar.add(Calendar.DAY_OF_MONTH, 7);
            }
        } else {
            dates.set(request.index, request.date);
        }
        prepareResponse();
    }


    private void prepareResponse() {
        ZCADateReminderModels.ZCADateReminderResponse response = new ZCADateReminderModels.ZCADateReminderResponse();
        response.dates = dates;
        output.presentReminder(response);
    }
}
