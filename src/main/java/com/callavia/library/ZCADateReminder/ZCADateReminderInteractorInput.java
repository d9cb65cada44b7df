/*
 * Operations the interactor accepts: load or replace the date list, and change one date or a run
 * of dates.
 */
package com.callavia.library.ZCADateReminder;

interface ZCADateReminderInteractorInput {
    public void loadInitialData(ZCADateReminderModels.ZCADateReminderRequest request);

    public void refreshData(ZCADateReminderModels.ZCADateReminderRequest request);

    public void setDate(ZCADateReminderModels.ZCAReminderSetDateRequest request);
}
