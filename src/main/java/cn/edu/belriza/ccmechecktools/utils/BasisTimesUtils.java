/*
 * Shows date pickers that use 1-based months with callers while the platform DatePickerDialog
 * works 0-based. The month is lowered by one on the way in and raised by one on the way out. The
 * year-month variant reuses the full picker and then hides its day spinner.
 */
package cn.edu.belriza.ccmechecktools.utils;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.view.View;
import android.widget.DatePicker;

/**
 * Date pickers. Months are 1-based in and out.
 */
public class BasisTimesUtils {

    public static final int THEME_HOLO_DARK = AlertDialog.THEME_HOLO_DARK;

    public static DatePickerDialog showDatePickerDialog(Context context, int themeId, String title,
                                                        int year, int month, int day,
                                                        final OnDatePickerListener listener) {
        // The month - 1 passed at the end of this call turns a caller's 3 for March into the
        // platform's 2.
        DatePickerDialog dialog = new DatePickerDialog(context, themeId, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int y, int m, int d) {
                // The platform reports January as 0, so adding one gives callers 1 to 12; a picked
                // March arrives as 3.
                listener.onConfirm(y, m + 1, d);
            }
        }, year, month - 1, day);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                listener.onCancel();
            }
        });
        dialog.setTitle(title);
        dialog.show();
        return dialog;
    }

    /**
     * The year-month picker: the day spinner is hidden and day 1 is given.
     */
    public static DatePickerDialog showDatePickerDialog(Context context, int themeId, String title,
                                                        int year, int month,
                                                        OnDatePickerListener listener) {
        // Day 1 exists in every month, so the preset date is valid whatever month is given.
        DatePickerDialog dialog = showDatePickerDialog(context, themeId, title, year, month, 1, listener);
        // The day spinner is looked up by the platform's internal id name "day"; if no such view
        // is found, the picker is left whole.
        View day = dialog.getDatePicker().findViewById(Resources.getSystem().getIdentifier("day", "id", "android"));
        if (day != null) {
            day.setVisibility(View.GONE);
        }
        return dialog;
    }

    /**
     * onConfirm receives a 1-based month, and onCancel runs when the dialog is cancelled instead
     * of confirmed.
     */
    public interface OnDatePickerListener {
        void onConfirm(int year, int month, int dayOfMonth);

        void onCancel();
    }
}
