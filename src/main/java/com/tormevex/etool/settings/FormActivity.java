/*
 * Gives subclasses one text field and an OK button. A subclass supplies the title, the hint and
 * how the text is sent. On success the text the listener returns is shown as a toast and the
 * screen closes; on failure a generic toast is shown and the screen stays open, so the user can
 * retry.
 */
package com.tormevex.etool.settings;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.tormevex.etool.EToolActivity;
import com.tormevex.etool.R;
import com.tormevex.etool.common.dta.HttpModuleHandleListener;
import com.tormevex.etool.util.ToastUtil;

/**
 * A screen of one text field whose button sends the text; the answer's tip is shown and the
 * screen closes.
 */
abstract class FormActivity extends EToolActivity {

    /**
     * Set in onCreate, so subclasses may use it only after calling super.onCreate.
     */
    protected EditText inputText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.form_screen);
        ((TextView) findViewById(R.id.titleText)).setText(getFormTitle());
        inputText = (EditText) findViewById(R.id.inputText);
        inputText.setHint(getHint());
        findViewById(R.id.okBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leading and trailing spaces are trimmed, so an input of only spaces arrives as
                // an empty string.
                submit(inputText.getText().toString().trim(), new HttpModuleHandleListener() {
                    @Override
                    public void onFail(Object tag, String desc) {
                        ToastUtil.show(FormActivity.this, "提交失败，请稍后再试");
                    }

                    @Override
                    public void onComplete(Object tag, Object data) {
                        // The data from a successful submit must be the String to show; any other
                        // type fails this cast.
                        ToastUtil.show(FormActivity.this, (String) data);
                        finish();
                    }
                });
            }
        });
    }

    protected abstract String getFormTitle();

    protected abstract String getHint();

    /** Sends the text; the listener gets the tip to show. */
    protected abstract void submit(String text, HttpModuleHandleListener listener);
}
