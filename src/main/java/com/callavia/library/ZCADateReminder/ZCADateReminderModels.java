/*
 * Plain data holders passed around the dialog's cycle: requests into the interactor, the response
 * to the presenter, and view models for the list rows. Fields are package-visible and set
 * directly.
 */
package com.callavia.library.ZCADateReminder;

import java.util.Date;
import java.util.List;

public class ZCADateReminderModels {

    static class ZCADateReminderRequest {
        List<Date> dates;
    }

    static class ZCADateReminderResponse {
        List<Date> dates;
    }

    static class ZCAReminderSetDateRequest {
        /**
         * False edits only the row at index; true also rewrites every later row.
         */
        boolean isFuture = false;
        Date date;
        int index;

        public ZCAReminderSetDateRequest(Date date, int index, boolean isFuture) {
            this.date = date;
            this.index = index;
            this.isFuture = isFuture;
        }
    }

    static class ZCADateReminderViewModel {
        ZCADateReminderDefaultViewModel defaultViewModel;
        List<ZCADateReminderCellViewModel> cellViewModels;
    }

    static class ZCADateReminderDefaultViewModel {
        String addTitle;
    }

    static class ZCADateReminderCellViewModel {
        String sessionTitle;
        String sessionDate;
        Date date;
    }

}
