/*
 * Shows the FACES strings in a six-column grid. A tap writes the tapped entry into the EditText
 * given to attachEditText, replacing any selected text. Until a field is attached, taps do
 * nothing.
 */
package com.huawei.it.xinsheng.lib.publics.widget.cardCommentinput;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.TextView;

/**
 * A panel of emoji; a tap inserts the emoji at the cursor of the attached field.
 */
public class FaceLayout extends FrameLayout {

    /**
     * Eighteen entries, so the six-column grid has three full rows; the click position indexes
     * this array directly to get the tapped entry back.
     */
    private static final String[] FACES = {
            "\uD83D\uDE00", "\uD83D\uDE02", "\uD83D\uDE0A", "\uD83D\uDE0D", "\uD83D\uDE0E", "\uD83D\uDE09",
            "\uD83D\uDE22", "\uD83D\uDE2D", "\uD83D\uDE20", "\uD83D\uDE31", "\uD83D\uDE34", "\uD83D\uDE44",
            "\uD83D\uDC4D", "\uD83D\uDC4F", "\uD83D\uDE4F", "\uD83D\uDCAA", "\u2764\uFE0F", "\uD83C\uDF89"};

    private EditText editText;

    public FaceLayout(Context context) {
        this(context, null);
    }

    public FaceLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        GridView grid = new GridView(context);
        grid.setNumColumns(6);
        grid.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, FACES) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Reuses the stock one-line list item and only centres its text in the cell.
                TextView view = (TextView) super.getView(position, convertView, parent);
                view.setGravity(Gravity.CENTER);
                return view;
            }
        });
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                insert(FACES[position]);
            }
        });
        addView(grid, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void attachEditText(EditText editText) {
        this.editText = editText;
    }

    private void insert(String face) {
        if (editText == null) {
            return;
        }
        // The selection is -1 when the field has no cursor; clamping to 0 then inserts at the
        // start.
        int start = Math.max(editText.getSelectionStart(), 0);
        int end = Math.max(editText.getSelectionEnd(), 0);
        // Start may exceed end for a selection made backwards, so min and max order them. A
        // selection 5..2 replaces chars 2..5; a cursor at 3 inserts the entry at 3.
        editText.getText().replace(Math.min(start, end), Math.max(start, end), face);
    }
}
