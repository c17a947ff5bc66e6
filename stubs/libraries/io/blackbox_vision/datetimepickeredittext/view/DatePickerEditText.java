// Stand-in for the blackbox-vision DateTimePickerEditText library, which no registry serves: a
// read-only field that opens a DatePickerDialog on click and writes the pick as yyyy-MM-dd.
package io.blackbox_vision.datetimepickeredittext.view;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.DatePicker;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class DatePickerEditText extends AppCompatEditText {

    private FragmentManager manager;

    public DatePickerEditText(Context context) {
        super(context);
        init();
    }

    public DatePickerEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setKeyListener(null);
        setFocusable(false);
        setFocusableInTouchMode(false);
        setClickable(true);
    }

    public void setManager(FragmentManager manager) {
        this.manager = manager;
    }

    @Override
    public boolean performClick() {
        super.performClick();
        if (manager != null) {
            PickerFragment.target = this;
            new PickerFragment().show(manager, "DatePickerEditText");
        }
        return true;
    }

    public static class PickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

        static DatePickerEditText target;

        public PickerFragment() {
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            Calendar calendar = Calendar.getInstance();
            if (target != null) {
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                format.setLenient(false);
                try {
                    calendar.setTime(format.parse(String.valueOf(target.getText())));
                } catch (ParseException e) {
                    calendar = Calendar.getInstance();
                }
            }
            return new DatePickerDialog(getActivity(), this, calendar.get(Calendar.YEAR),
                    calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        }

        @Override
        public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
            if (target != null) {
                target.setText(String.format(Locale.US, "%04d-%02d-%02d", year, month + 1, dayOfMonth));
            }
        }
    }
}
