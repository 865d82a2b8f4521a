/*
 * Looks up the typed word through TranslateDataMan and shows the result in meaningText. The word
 * actions are revealed only after a word is found; each found word is logged as a footprint. The
 * voice and word-book buttons act on the field found, which holds the last word the server
 * returned.
 */
package com.tormevex.etool.translate;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.tormevex.etool.EToolActivity;
import com.tormevex.etool.R;
import com.tormevex.etool.common.dta.HttpModuleHandleListener;
import com.tormevex.etool.user.FootPrintFactory;
import com.tormevex.etool.user.UserSQLDataMan;
import com.tormevex.etool.util.ToastUtil;
import com.tormevex.etool.wordbook.AudioMgr;
import com.tormevex.etool.wordbook.Word;
import com.tormevex.etool.wordbook.WordBookSQLDataMan;

/**
 * Looks a word up, shows its meaning, plays its voice and adds it to the word book.
 */
public class TranslateActivity extends EToolActivity {

    private EditText wordText;
    private TextView meaningText;
    private View wordActions;
    /**
     * This is null from the start of each query until a lookup returns a word, and it stays null
     * after a failure or a "not found" answer.
     */
    private Word found;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.translate);
        ((TextView) findViewById(R.id.titleText)).setText("翻译");
        wordText = (EditText) findViewById(R.id.wordText);
        meaningText = (TextView) findViewById(R.id.meaningText);
        wordActions = findViewById(R.id.wordActions);
        findViewById(R.id.queryBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                query(wordText.getText().toString().trim());
            }
        });
        findViewById(R.id.addWordBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This saves the word and meaning of the last found word, not the text now typed
                // in the box.
                WordBookSQLDataMan.getDbDataManager().saveWord(found.getWord(), found.getMeaning());
                ToastUtil.show(TranslateActivity.this, "已加入单词本");
            }
        });
        findViewById(R.id.voiceBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AudioMgr.playWord(TranslateActivity.this, found.getWord());
            }
        });
    }

    private void query(String word) {
        // An empty or all-space entry never reaches the server.
        if (TextUtils.isEmpty(word)) {
            ToastUtil.show(this, "请输入要查询的单词");
            return;
        }
        // Clearing the last result before the request keeps the actions hidden while the query is
        // pending, and hides them for good if it fails.
        found = null;
        wordActions.setVisibility(View.GONE);
        meaningText.setText("正在查询…");
        TranslateDataMan.getDataMan().queryWord(word, new HttpModuleHandleListener() {
            @Override
            public void onFail(Object tag, String desc) {
                meaningText.setText("查询失败，请稍后再试");
            }

            @Override
            public void onComplete(Object tag, Object data) {
                // A null result means the server knows no such word, so the actions stay hidden.
                found = (Word) data;
                if (found == null) {
                    meaningText.setText("没有找到这个单词");
                    return;
                }
                meaningText.setText(found.getMeaning());
                wordActions.setVisibility(View.VISIBLE);
                // Only found words are added to the timeline, with the same word and meaning that
                // are shown on screen.
                UserSQLDataMan.getDbDataManager().saveFootPrint(
                        FootPrintFactory.createLookupWordFootPrint(found.getWord(), found.getMeaning()));
            }
        });
    }
}
