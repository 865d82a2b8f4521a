/*
 * Shows the signed-in user's city and gender, reading the user again from UserDataMan on every
 * resume so changes made on other screens appear on return.
 */
package com.tormevex.etool.user;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.tormevex.etool.EToolActivity;
import com.tormevex.etool.R;

public class WoIndexActivity extends EToolActivity {
    private TextView placeText;
    private TextView genderText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.woindex);
        placeText = (TextView)findViewById(R.id.placeText);
        genderText = (TextView)findViewById(R.id.genderText);

    }

    @Override
    public void onResume() {
        super.onResume();

        // A null user, an empty city or a sex code other than 0 or 1 leaves the matching text as
        // it already was, whether that is the layout default or a value from an earlier resume.
        User user = UserDataMan.getUserDataMan().getUser();
        if(user!=null){
            if(!TextUtils.isEmpty(user.getCity())){
                placeText.setText(user.getCity());
            }
            if(user.getSex()!=null){
                // Code 0 selects the first label and code 1 the second; both checks run, but at
                // most one can match.
                if(user.getSex()==0){
                    genderText.setText("男");
                }
                if(user.getSex()==1){
                    genderText.setText("女");
                }
            }
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }



}
