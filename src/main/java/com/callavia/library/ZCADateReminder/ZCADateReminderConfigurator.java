/*
 * Shared builder that wires one reminder dialog to a new router, presenter and interactor.
 * Together they form the loop view to interactor, interactor to presenter, and presenter back to
 * view. Each configure call creates fresh collaborators, so no two dialogs share them.
 */
package com.callavia.library.ZCADateReminder;

public class ZCADateReminderConfigurator {
    private static ZCADateReminderConfigurator configurator;

    public static ZCADateReminderConfigurator shareInstance() {
        if (configurator == null) {
            configurator = new ZCADateReminderConfigurator();
        }
        return configurator;
    }

    public void configure(ZCADateReminderViewController dialog) {
        ZCADateReminderRouter router = new ZCADateReminderRouter();
        router.dialog = dialog;

        ZCADateReminderPresenter presenter = new ZCADateReminderPresenter();
        presenter.output = dialog;

        ZCADateReminderInteractor interactor = new ZCADateReminderInteractor();
        interactor.output = presenter;

        dialog.output = interactor;
        dialog.router = router;

    }
}
