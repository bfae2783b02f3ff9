/*
 * Shows a single text field inside a GenericDialog and reads it back trimmed, treating
 * whitespace-only input as absent.
 */
package app.dialog;

import android.content.Context;
import android.widget.EditText;

import com.alvabex.pk.R;

import promo.app.GenericDialog;

public class EditTextDialog extends GenericDialog{

    public EditText input;
    
    public EditTextDialog(Context context) {
        super(context);
        setContentLayout(R.layout.include_dialog_edittext);
        input = (EditText) findViewById(R.id.dialog_edittext_enter);
    }
    
    public void setInputText(CharSequence charSequence){
        input.setText(charSequence);
    }
    
    /**
     * Returns null rather than an empty string when the field is blank; input of three spaces
     * gives null. Otherwise leading and trailing whitespace is stripped from the result.
     */
    public String getInputText(){
        if(isEmpty(input)){
            return null;
        }else{
            return input.getText().toString().trim();
        }
    }
    
    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
    }
    
    public final boolean isEmpty(EditText editText){
        String content = editText.getText().toString().trim();
        return null == content || content.length() <= 0;
    }

}
