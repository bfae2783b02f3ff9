/*
 * Receives the date chosen in the birthday picker, saves it as the profile's birthday property and
 * shows the same text in the about screen's date view.
 */
package app.ui.action;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.alvabex.pk.activity.AboutActivity;

public class AboutBirthdayListener implements DatePickerDialog.OnDateSetListener {
    public final BirthdayPickerClickListener owner;

    public AboutBirthdayListener(BirthdayPickerClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

        // Builds year-month-day with no zero padding from the picker's zero-based month, so month
        // index 4 and day 7 end in "-5-7".
        StringBuilder builder=new StringBuilder();
        builder.append(view.getYear());builder.append("-");
        builder.append((view.getMonth()+1));builder.append("-");
        builder.append(view.getDayOfMonth());
        AboutActivity.updateProp(owner.activity, "birthday",builder.toString());

        AboutActivity.getDateView(owner.activity).setText(builder.toString());
    }
}
