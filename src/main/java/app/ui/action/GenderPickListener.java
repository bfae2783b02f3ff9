/*
 * Handles a pick in the gender list dialog. The position is stored through
 * AboutActivity.updateProp as a one-based string, so position 0 is saved as "1". The label
 * genders[position] is then shown, and the dialog closes.
 */
package app.ui.action;

import app.dialog.ListDialog;
import com.alvabex.pk.activity.AboutActivity;

public class GenderPickListener implements ListDialog.ItemPickListener {
    public final GenderClickListener owner;
    public final String[] genders;
    public final ListDialog dialog;

    public GenderPickListener(GenderClickListener owner, String[] genders, ListDialog dialog) {
        this.owner = owner;
        this.genders = genders;
        this.dialog = dialog;
    }

    @Override
    public void onItemPicked(int position) {
        AboutActivity.updateProp(owner.activity, "gender", String.valueOf(position + 1));
        AboutActivity.getGenderView(owner.activity).setText(genders[position]);
        dialog.dismiss();
    }
}
