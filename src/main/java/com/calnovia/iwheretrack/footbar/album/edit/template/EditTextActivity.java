/*
 * Edits one text value in a single field and posts the result through EventBus. start copies the
 * page code, element id, optional length limit and optional initial text from an EditStartEvent,
 * and initViews restores them. The finish button sends the field's text, empty or not, in an
 * EditEndEvent with the same code and id, then closes.
 */
package com.calnovia.iwheretrack.footbar.album.edit.template;

import android.content.Context;
import android.content.Intent;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.calnovia.iwheretrack.R;
import com.calnovia.iwheretrack.base.AppBaseActivity;
import com.calnovia.iwheretrack.footbar.album.edit.template.event.EditEndEvent;
import com.calnovia.iwheretrack.footbar.album.edit.template.event.EditStartEvent;

import org.greenrobot.eventbus.EventBus;

public class EditTextActivity extends AppBaseActivity implements View.OnClickListener {
    private static final String KEY_ELEMENT_ID = "id";
    private static final String KEY_PAGE_CODE = "code";
    private static final String KEY_EXTRAS = "extras";
    private static final String KEY_TEXT_LIMIT = "textLimit";
    private EditText et;
    private String code;
    private String id;
    @Override
    protected void initViews() {
        setContentView(R.layout.activity_footprint_text_modify);
        et = findViewById(R.id.et);
        setAppTitle(R.string.footprint_textModify);
        setAppTitleRight(R.string.footprint_finish,
                this);
        setAppTitleBack();

        id = getIntent().getStringExtra(KEY_ELEMENT_ID);
        code = getIntent().getStringExtra(KEY_PAGE_CODE);
        String content = getIntent().getStringExtra(KEY_EXTRAS);
        if (!TextUtils.isEmpty(content)) {
            et.setText(content);
        }
        // Falls back to 25 characters when no limit was passed. start only passes positive limits,
        // so a zero or negative limit also ends up as 25. The filter is set after the starting
        // text, so a longer starting text is not cut, but later typing is capped.
        int maxLimit = getIntent().getIntExtra(KEY_TEXT_LIMIT, 25);
        et.setFilters(new InputFilter[] {
                new InputFilter.LengthFilter(maxLimit)
        });
    }

    @Override
    public void onClick(View v) {
        String result = et.getText().toString();
        EditEndEvent event = new EditEndEvent(code, id);
        event.setExtras1(result);
        EventBus.getDefault().post(event);
        finish();
    }

    public static void start(Context cxt, EditStartEvent event) {
        Intent i = new Intent(cxt, EditTextActivity.class);
        i.putExtra(KEY_PAGE_CODE, event.getPageCode());
        i.putExtra(KEY_ELEMENT_ID, event.getElementId());
        if (event.getTextLimit() > 0) {
            i.putExtra(KEY_TEXT_LIMIT, event.getTextLimit());
        }
        Object data1 = event.getExtras1();
        // Only a String first extra is passed as starting text; otherwise the field starts empty.
        if(data1 != null && data1 instanceof String) {
            i.putExtra(KEY_EXTRAS, (String)data1);
        }
        cxt.startActivity(i);
    }
}
