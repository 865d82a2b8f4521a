package com.tormevex.etool.quanzi;

import com.tormevex.etool.ListScreenActivity;
import com.tormevex.etool.PersonNavigator;
import com.tormevex.etool.common.dta.HttpModuleHandleListener;
import com.tormevex.etool.user.User;

import java.util.List;

/**
 * List screen of the people a person follows ("userId" extra), or with the "to" extra those
 * following the person; a tap opens that person's page.
 */
public class FriendListActivity extends ListScreenActivity<User> {

    @Override
    protected List<User> loadCache() {
        // Nothing is cached for this screen; rows come only from load.
        return null;
    }

    @Override
    protected void load(HttpModuleHandleListener listener) {
        // The "to" extra defaults to false, which lists the people the person follows.
        QuanziDataMan.getDataMan().listFriends(getIntent().getStringExtra("userId"),
                getIntent().getBooleanExtra("to", false), listener);
    }

    @Override
    protected void onItemClick(User item) {
        // Opens the root of the tapped person's page.
        PersonNavigator.openPersonPage(this, item.getRemoteId(), item.getNickname(), PersonNavigator.SUB_NAME_ROOT);
    }

    @Override
    protected String rowTitle(User item) {
        return item.getNickname();
    }

    @Override
    protected String rowImage(User item) {
        return item.getHeadImgUrl();
    }
}
