package br.com.calnovan;

import android.app.TimePickerDialog;
import android.content.Context;
import android.widget.TimePicker;

/**
 * TimePickerDialog that does not let the time go below the minimum given to setMin.
 */
public class CustomTimePickerDialog extends TimePickerDialog {

    /**
     * Minimum in minutes of the day; 0 allows any time.
     */
    private int minimo = 0;

    public CustomTimePickerDialog(Context context, int themeResId, OnTimeSetListener listener, int hourOfDay, int minute, boolean is24HourView) {
        super(context, themeResId, listener, hourOfDay, minute, is24HourView);
    }

    public void setMin(int hour, int minute) {
        // Stored as minutes of the day: setMin(14, 30) gives 14 * 60 + 30 = 870.
        minimo = hour * 60 + minute;
    }

    @Override
    public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
        super.onTimeChanged(view, hourOfDay, minute);
        if (hourOfDay * 60 + minute < minimo) {
            // An earlier time is put back to the minimum: 870 / 60 = 14 hours, 870 % 60 = 30
            // minutes.
            view.setHour(minimo / 60);
            view.setMinute(minimo % 60);
        }
    }
}
