/*
 * Presenter entry point that accepts an interactor response to format.
 */
package com.callavia.library.ZCADateReminder;

interface ZCADateReminderPresenterInput {
    public void presentReminder(ZCADateReminderModels.ZCADateReminderResponse response);
}
