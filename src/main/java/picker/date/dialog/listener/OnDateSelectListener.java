package picker.date.dialog.listener;

import picker.date.dialog.DateSelectDialog;

/**
 * Gets the date confirmed in a DateSelectDialog, in ms.
 */
public interface OnDateSelectListener {
    void onDateSelected(DateSelectDialog timePickerView, long millseconds);
}
