/*
 * Receives each updated date list from the interactor so it can be formatted.
 */
package com.callavia.library.ZCADateReminder;

interface ZCADateReminderInteractorOutput {
    public void presentReminder(ZCADateReminderModels.ZCADateReminderResponse response);
}
