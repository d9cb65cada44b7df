/*
 * Navigation action the router exposes: closing the reminder dialog.
 */
package com.callavia.library.ZCADateReminder;

interface ZCADateReminderRouterInput {
    public void dismiss();
}
