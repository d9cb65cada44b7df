/*
 * Turns the interactor's date list into display text: a fixed add-session caption, plus one row
 * per date with a numbered title and a formatted date. It then hands the result to the view.
 */
package com.callavia.library.ZCADateReminder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

class ZCADateReminderPresenter implements ZCADateReminderInteractorOutput, ZCADateReminderPresenterInput {

    public ZCADateReminderPresenterOutput output;

    @Override
    public void presentReminder(ZCADateReminderModels.ZCADateReminderResponse response) {
        ZCADateReminderModels.ZCADateReminderViewModel viewModel = new ZCADateReminderModels.ZCADateReminderViewModel();
        viewModel.defaultViewModel = prepareDefaultViewModel(response);
        viewModel.cellViewModels = prepareCellViewModel(response);
        output.displayReminder(viewModel);
    }


    private ZCADateReminderModels.ZCADateReminderDefaultViewModel prepareDefaultViewModel(ZCADateReminderModels.ZCADateReminderResponse response) {
        ZCADateReminderModels.ZCADateReminderDefaultViewModel defaultViewModel = new ZCADateReminderModels.ZCADateReminderDefaultViewModel();
        defaultViewModel.addTitle = "Add new session date";
        return defaultViewModel;
    }

    private List<ZCADateReminderModels.ZCADateReminderCellViewModel> prepareCellViewModel(ZCADateReminderModels.ZCADateReminderResponse response) {
        List<ZCADateReminderModels.ZCADateReminderCellViewModel> cells = new ArrayList<>();
        // A null list yields an empty row list rather than null, so the view always receives a
        // list.
        if (response.dates != null) {
            // The pattern gives an abbreviated weekday, an abbreviated month, a two-digit day and
            // a four-digit year, in the device's default locale.
            SimpleDateFormat dateFormatter = new SimpleDateFormat("EEE, MMM dd, yyyy");
            for (int i = 0; i < response.dates.size(); i++) {
                ZCADateReminderModels.ZCADateReminderCellViewModel cellViewModel = new ZCADateReminderModels.ZCADateReminderCellViewModel();
                Date date = response.dates.get(i);
                cellViewModel.date = date;
                // Titles are one-based, so the first date becomes "Session 1:".
                cellViewModel.sessionTitle = "Session " + (i + 1) + ":";
                cellViewModel.sessionDate = dateFormatter.format(date);
                cells.add(cellViewModel);
            }
        }
        return cells;
    }
}
