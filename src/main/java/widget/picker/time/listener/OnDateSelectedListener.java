package widget.picker.time.listener;

import widget.picker.time.DateTimePickerDialog;

public interface OnDateSelectedListener {
    /** selectedDate: the time confirmed, in ms. */
    void onDateSelected(DateTimePickerDialog dialog, long selectedDate);
}
