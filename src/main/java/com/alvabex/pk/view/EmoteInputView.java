/*
 * Emoticon panel that inserts codes into, and deletes them from, a linked EmoticonsEditText. init
 * inflates the panel, makes this view the listener for the grid, radio group and delete button,
 * and fills the grid from AppGlobals.emoteCodes. Insert and delete do nothing until setEditText
 * supplies a field. Delete removes a whole code that starts with "[face" when the cursor sits
 * right after its "]", and otherwise removes one character. Every edit goes through setText, which
 * in EmoticonsEditText shows codes as images, and then places the cursor again.
 */
package com.alvabex.pk.view;

import android.content.Context;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import com.alvabex.pk.R;

import app.main.AppGlobals;
import app.ui.adapter.EmoteAdapter;

public class EmoteInputView extends LinearLayout implements View.OnClickListener, RadioGroup.OnCheckedChangeListener, AdapterView.OnItemClickListener {
    public EmoticonsEditText editText;
    public RadioGroup radioGroup;
    public GridView gridView;
    public ImageView deleteButton;
    public EmoteAdapter emoteAdapter;
    /**
     * init sets it to true, and so does onCheckedChanged each time it shows the default adapter
     * again.
     */
    public boolean defaultSelected;

    public EmoteInputView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public EmoteInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public EmoteInputView(Context context) {
        super(context);
        init();
    }

    public void init() {
        LinearLayout.inflate(this.getContext(), R.layout.common_emotionbar, this);
        gridView = findViewById(R.id.emotionbar_gv_display);
        radioGroup = findViewById(R.id.emotionbar_rg_inner);
        deleteButton = findViewById(R.id.emotionbar_iv_delete);
        gridView.setOnItemClickListener(this);
        radioGroup.setOnCheckedChangeListener(this);
        deleteButton.setOnClickListener(this);
        emoteAdapter = new EmoteAdapter(this.getContext(), AppGlobals.emoteCodes);
        gridView.setAdapter(emoteAdapter);
        defaultSelected = true;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Only the default tab id is handled; any other checked id leaves the grid as it is.
        switch (checkedId) {
            case R.id.emotionbar_rb_default: {
                gridView.setAdapter(emoteAdapter);
                defaultSelected = true;
                break;
            }
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.emotionbar_iv_delete: {
                if (editText != null) {
                    int cursor = editText.getSelectionStart();
                    // The cursor indexes the whole text, so the text is used as it is.
                    String text = editText.getText().toString();
                    // nothing before the cursor to delete
                    if (TextUtils.isEmpty(text) || cursor <= 0 || cursor > text.length()) {
                        return;
                    }
                    // Example: text "hi[face3]x" with the cursor at 9 gives front "hi[face3]",
                    // frontLastIndex 2 and lastNeighborIndex -1, so the text becomes "hix" with
                    // the cursor at 2.
                    String front = text.substring(0, cursor);
                    String end = text.substring(cursor, text.length());
                    String lastString = text.substring(cursor - 1, cursor);

                    int frontLastIndex = front.lastIndexOf("[face");
                    // The last character of front is left out so the "]" just before the cursor is
                    // not counted; a "]" after the nearest "[face" means that code was already
                    // closed, so only one character is deleted.
                    int lastNeighborIndex = front.substring(0, front.length() - 1).lastIndexOf("]");
                    if ("]".equals(lastString) && frontLastIndex > lastNeighborIndex && frontLastIndex != -1) {
                        editText.setText(front.substring(0, frontLastIndex) + end);
                        Editable edit = editText.getText();//获取EditText的文字
                        if (edit instanceof Spannable) {
                            Selection.setSelection(edit, frontLastIndex);
                        }
                        return;
                    }
                    // Example: "abc" with the cursor at 2 becomes "ac" with the cursor at 1.
                    editText.setText(front.substring(0, cursor - 1) + end);
                    Editable edit = editText.getText();//获取EditText的文字
                    if (edit instanceof Spannable) {
                        Selection.setSelection(edit, cursor - 1);
                    }
                }
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // position indexes AppGlobals.emoteCodes directly, the same list the adapter was built
        // from.
        String emoticon = AppGlobals.emoteCodes.get(position);
        if (editText != null && !TextUtils.isEmpty(emoticon)) {
            int index = editText.getSelectionStart();
            Editable editable = editText.getText().insert(index, emoticon);
            // setText runs the edited text through the emoticon conversion, and the cursor is then
            // set just after the inserted code: index 3 with a 7-character code gives 10.
            editText.setText(editable);
            Editable edit = editText.getText();//获取EditText的文字
            if (edit instanceof Spannable) {
                Selection.setSelection(edit, index + emoticon.length());
            }
        }
    }

    public void setEditText(EmoticonsEditText editText) {
        this.editText = editText;
    }
}
