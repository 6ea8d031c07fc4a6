/*
 * Shows a date dialog and then a time dialog, both seeded from one shared Calendar, and reports
 * the combined choice or a cancel through OnDateResultCallback. showDialog resets the Calendar to
 * the constructor's time, closes any open dialogs and opens the date dialog. Picking a date writes
 * it into the Calendar and opens the time dialog; picking a time writes hour and minute and hands
 * the Calendar's Date to the callback. The start time is a floor: the date picker cannot go before
 * its day, and when that day is kept its hour and minute go to the time dialog's setMin.
 */
package br.com.calnovan;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.widget.DatePicker;
import android.widget.TimePicker;

import androidx.annotation.NonNull;

import br.com.tornerix.passenger.drivermachine.R;
import br.com.tornerix.passenger.drivermachine.util.StyleUtil;

import java.util.Calendar;
import java.util.Date;

/**
 * Helper class to show date and time pickers in sequence.
 *
 */
public class DateTimePicker {

    /**
     * Shared by both dialogs: set from mTime on each showDialog, then overwritten with the date
     * and later the time, so the seconds and milliseconds of mTime remain in the returned Date.
     */
    private final Calendar mCalendar = Calendar.getInstance();
    private Context mContext;
    private OnDateResultCallback mCallback;
    /**
     * Start instant in epoch milliseconds; it seeds both pickers and is the lower bound of the
     * date picker.
     */
    private long mTime;
    private DatePickerDialog mDatePickerDialog;
    private CustomTimePickerDialog mTimePickerDialog;

    private DatePickerDialog.OnDateSetListener onDateSetListener = new DatePickerDialog.OnDateSetListener() {
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
            // The old date is read before it is overwritten so the time dialog can tell whether
            // the start day was kept; e.g. with a start at 14:30, picking the same day gives
            // isToday true and a minimum of 14:30, while picking the next day sets no minimum.
            final int previousYear=mCalendar.get(Calendar.YEAR);
            final int previousMonth=mCalendar.get(Calendar.MONTH);
            final int previousDay=mCalendar.get(Calendar.DAY_OF_MONTH);
            mCalendar.set(Calendar.YEAR, year);
            mCalendar.set(Calendar.MONTH, monthOfYear);
            mCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            showTimePicker(dayOfMonth==previousDay && monthOfYear==previousMonth && year==previousYear);
        }
    };

    /**
     * Both cancel listeners forward to mCallback.onCancel, so cancelling either step ends the
     * whole flow.
     */
    private DialogInterface.OnCancelListener onCancelListener = new DialogInterface.OnCancelListener() {
        @Override
        public void onCancel(DialogInterface dialog) {
            mCallback.onCancel();
        }
    };

    private DialogInterface.OnCancelListener onTimeCancelListener = new DialogInterface.OnCancelListener() {
        @Override
        public void onCancel(DialogInterface dialog) {
            mCallback.onCancel();
        }
    };


    private TimePickerDialog.OnTimeSetListener onTimeSetListener = new TimePickerDialog.OnTimeSetListener() {
        @Override
        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
            mCalendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
            mCalendar.set(Calendar.MINUTE, minute);
            // Calendar.getTime builds a new Date, so later changes to mCalendar do not alter the
            // delivered value.
            mCallback.onDateSelected(mCalendar.getTime());
        }
    };

    public DateTimePicker(@NonNull Context mContext, long time, OnDateResultCallback callback) {
        this.mContext = mContext;
        this.mCallback = callback;
        this.mTime = time;
    }

    public void showDialog() {
        // Resetting from mTime first makes a second showDialog start over from the start time
        // rather than the last chosen value; dismiss then closes any dialog left from a previous
        // call.
        mCalendar.setTimeInMillis(mTime);
        dismiss();
        showDatePicker();
    }

    private void showDatePicker() {
        mDatePickerDialog = new DatePickerDialog(mContext, R.style.CustomDialog, onDateSetListener
                , mCalendar.get(Calendar.YEAR), mCalendar.get(Calendar.MONTH), mCalendar.get(Calendar.DAY_OF_MONTH));
        // The minimum is the seed instant itself, so days before the start day are disabled.
        mDatePickerDialog.getDatePicker().setMinDate(mCalendar.getTimeInMillis());
        mDatePickerDialog.setOnCancelListener(onCancelListener);
        mDatePickerDialog.show();
        // AlertDialog buttons exist only after show, which is why the colouring follows show().
        mDatePickerDialog.getButton(DatePickerDialog.BUTTON_POSITIVE).setTextColor(StyleUtil.getThemeColorPrimary(mContext));
        mDatePickerDialog.getButton(DatePickerDialog.BUTTON_NEGATIVE).setTextColor(StyleUtil.getThemeColorPrimary(mContext));
        // Below API 21 the negative button gets its own listener so that pressing it also reports
        // onCancel.
        if (Build.VERSION.SDK_INT < 21) {
            mDatePickerDialog.setButton(DatePickerDialog.BUTTON_NEGATIVE, mContext.getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    mCallback.onCancel();
                }
            });
        }
    }

    private void showTimePicker(boolean isToday) {
        // The initial hour and minute are still those of mTime, because the date step only changed
        // year, month and day.
        mTimePickerDialog = new CustomTimePickerDialog(mContext, R.style.CustomDialog, onTimeSetListener
                , mCalendar.get(Calendar.HOUR_OF_DAY), mCalendar.get(Calendar.MINUTE), true);
        // On a later day no minimum is set, so any time can be chosen.
        if (isToday) {
            mTimePickerDialog.setMin(mCalendar.get(Calendar.HOUR_OF_DAY),mCalendar.get(Calendar.MINUTE));
        }
        mTimePickerDialog.setOnCancelListener(onTimeCancelListener);
        mTimePickerDialog.show();
        mTimePickerDialog.getButton(TimePickerDialog.BUTTON_POSITIVE).setTextColor(StyleUtil.getThemeColorPrimary(mContext));
        mTimePickerDialog.getButton(TimePickerDialog.BUTTON_NEGATIVE).setTextColor(StyleUtil.getThemeColorPrimary(mContext));
        if (Build.VERSION.SDK_INT < 21) {
            mTimePickerDialog.setButton(TimePickerDialog.BUTTON_NEGATIVE, mContext.getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    mCallback.onCancel();
                }
            });
        }
    }

    /**
     * Closes whichever dialogs have been created; either may be null before the first showDialog
     * or before a date is picked.
     */
    public void dismiss() {
        if (mDatePickerDialog != null) {
            mDatePickerDialog.dismiss();
        }
        if (mTimePickerDialog != null) {
            mTimePickerDialog.dismiss();
        }
    }

    /**
     * Receives the final Date after both steps, or onCancel when either dialog is cancelled.
     */
    public interface OnDateResultCallback {

        void onDateSelected(@NonNull Date date);
        void onCancel();
    }


}
