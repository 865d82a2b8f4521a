/*
 * Shows the signed-in user's avatar and name in a list header above a timeline of footprints read
 * from the local database, and opens the radio or article an entry refers to when it is tapped.
 * onCreate builds the header and attaches the adapter to the shared items list. onResume refreshes
 * the header, reloads the items, and starts the rotating header animation while ListenMgr or
 * RadioMgr reports playback; onPause stops it.
 */
package com.tormevex.etool.user;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.tormevex.etool.EToolActivity;
import com.tormevex.etool.R;
import com.tormevex.etool.util.ImageLoader;
import com.tormevex.etool.listen.ListenMgr;
import com.tormevex.etool.listen.ListenerBrowserActivity;
import com.tormevex.etool.radio.Radio;
import com.tormevex.etool.radio.RadioBrowserActivity;
import com.tormevex.etool.radio.RadioDataMan;
import com.tormevex.etool.radio.RadioMgr;

import java.util.ArrayList;
import java.util.List;

public class UserIndexActivity extends EToolActivity {
    private ImageView lastPlayImg;
    private TextView lastPlayName;
    private ListView listView;
    Animation operatingAnim;
    UserIndexAdapter userIndexAdapter;
    private ImageView userPhoto;

    /**
     * Shared by reference with the adapter, so loadDatas refills this same list in place rather
     * than replacing it.
     */
    private List<FootPrint> items = new ArrayList<FootPrint>();

    /**
     * Sets the header fields that onResume, playAnimate and onPause use later, so it must run in
     * onCreate before them.
     */
    private View getHeaderView(ViewGroup container) {
        final View root = LayoutInflater.from(this).inflate(
                R.layout.userindex_head, container, false);
        lastPlayImg = (ImageView) root.findViewById(R.id.lastPlayImg);
        lastPlayName = (TextView) root.findViewById(R.id.lastPlayName);
        userPhoto = (ImageView) root.findViewById(R.id.user_icon);
        // Tapping the header image reopens the last item through ListenerBrowserActivity.
        lastPlayImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ListenerBrowserActivity.openLast(UserIndexActivity.this);
            }
        });
        operatingAnim = AnimationUtils.loadAnimation(this, R.anim.play_rotate);
        operatingAnim.setInterpolator(new LinearInterpolator());
        return root;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.userindex);

        listView = (ListView) findViewById(R.id.xListView);
        userIndexAdapter = new UserIndexAdapter(this, items);

        View headerView = getHeaderView(listView);
        // The header is added before setAdapter and takes list position 0.
        listView.addHeaderView(headerView);
        listView.setAdapter(userIndexAdapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position >= 0) {
                    // Positions count the header, so row n maps to adapter index n - 1; tapping
                    // the header gives index -1, for which getItem returns null and nothing
                    // happens.
                    FootPrint fp = userIndexAdapter.getItem(position - 1);
                    if (fp != null) {

                        // Radio entries are looked up locally first and ignored if not found;
                        // article entries open directly by id; other types do nothing when tapped.
                        if (fp.isRadioType()) {
                            Radio radio = RadioDataMan.getDataMan().getRadio(fp.getObjId());
                            if (radio != null) {
                                RadioBrowserActivity.open(radio, UserIndexActivity.this);
                            }
                        } else if (fp.isActicleType()) {
                            ListenerBrowserActivity.openById(fp.getObjId(), UserIndexActivity.this);
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        User user = UserDataMan.getUserDataMan().getUser();
        if (user != null) {
            String userIcon = user.getHeadImgUrl();
            String uName = user.getNickname();
            if (!TextUtils.isEmpty(userIcon)) {
                ImageLoader.display(userPhoto, userIcon, 1000);
            }

            if (!TextUtils.isEmpty(uName)) {
                // The nickname is shown in the header's lastPlayName view.
                lastPlayName.setText(uName);
            }
        }

        // Reloading on every resume picks up database changes made while this screen was not in
        // front.
        loadDatas();
        playAnimate();
    }

    /**
     * Starts only when something is playing; onPause clears the animation, so each resume decides
     * again.
     */
    public void playAnimate() {
        if (operatingAnim != null && (ListenMgr.isPlaying() || RadioMgr.isPlaying())) {
            lastPlayImg.startAnimation(operatingAnim);
        }
    }

    public void loadDatas() {
        // The list is cleared and refilled before the adapter is notified, so the count it reads
        // is never stale.
        List<FootPrint> list = UserSQLDataMan.getDbDataManager().listFootPrint(0, 1000);
        items.clear();
        items.addAll(list);
        userIndexAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (operatingAnim != null) {
            lastPlayImg.clearAnimation();
        }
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
