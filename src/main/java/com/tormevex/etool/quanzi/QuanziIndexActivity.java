/*
 * Shows a user's post page: a header with that user's counts and follow or edit controls, above a
 * list of posts. The posts come from a local cache read in pages by offset, while network pulls
 * add new posts at the top and save them into the same cache. On the first resume the activity
 * reads the first cache page and fetches the header summary. A swipe refresh pulls new posts and
 * the summary again, and load-more reads the next cache page and also starts a network pull. The
 * header summary can switch the page into own-page mode by clearing userId, which changes the
 * cache key and every later request.
 */
package com.tormevex.etool.quanzi;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tormevex.etool.EToolActivity;
import com.tormevex.etool.PersonNavigator;
import com.tormevex.etool.R;
import com.tormevex.etool.comment.CommentNavigator;
import com.tormevex.etool.common.dta.HttpModuleHandleListener;
import com.tormevex.etool.util.BitmapUtil;
import com.tormevex.etool.util.ImageLoader;
import com.tormevex.etool.util.ToastUtil;
import com.tormevex.etool.settings.SettingsForwardHelper;
import com.tormevex.etool.ui.listview.EListView;
import com.tormevex.etool.user.User;
import com.tormevex.etool.user.UserDataMan;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class QuanziIndexActivity extends EToolActivity implements SwipeRefreshLayout.OnRefreshListener, EListView.ListLoadListener {
    /**
     * Number of posts read from the local cache per page.
     */
    private static int LOAD_SIZE = 20;

    /**
     * True until the first onResume, which does the initial cache read and summary fetch; later
     * resumes reload only when the list is empty.
     */
    private boolean firstFlag = true;
    Handler handler = new Handler();
    private int type = 1;
    private int index = 0;
    /**
     * Offset of the next cache page. It grows by each page read and by each network pull for the
     * current userId, and goes back to 0 when own-page mode changes the cache key.
     */
    int from = 0;

    QuanziMsgAdapter mAdapter;

    SwipeRefreshLayout mSwipeLayout;
    TextView userName;
    TextView desc;

    private EListView mListView;

    /**
     * The same list object is given to the adapter, checked for emptiness in onResume and sent
     * whole by refreshQuanziMsgUps.
     */
    private List<QuanziMsg> list = new ArrayList<QuanziMsg>();

    private Long menuId;
    private String menuName;

    private TextView tofriendnum;

    private TextView huitienum;

    private TextView fatienum;

    private ImageView userImage;

    private TextView friendnum;

    private TextView addFriendBtn;

    private View headerView;

    View listViewBtn;

    /**
     * Owner id taken from the latest header summary; the comment button checks it for null before
     * the first summary arrives.
     */
    Long indexUserId;

    private ImageView headBgImage;

    private TextView commentNum;

    private View userEditIcon;

    public void clearData() {
        mAdapter.clear();
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Takes newly pulled posts and puts them above the current ones; a null or empty list changes
     * nothing.
     */
    public void refreshPullDataAtHead(List<QuanziMsg> moreItems) {
        if (moreItems == null || moreItems.size() < 1)
            return;
        listViewBtn.setVisibility(View.VISIBLE);
        mAdapter.addAllAtHead(moreItems);
    }

    /**
     * Appends one cache page and notifies the adapter; a null or empty page leaves the list and
     * button as they are.
     */
    public void refreshPullData(List<QuanziMsg> moreItems) {
        if (moreItems == null || moreItems.size() < 1)
            return;
        listViewBtn.setVisibility(View.VISIBLE);
        mAdapter.addAll(moreItems);
        mAdapter.notifyDataSetChanged();
    }

    public QuanziIndexActivity() {
    }

    public QuanziIndexActivity(int type) {
        this.type = type;
    }

    String userId;

    // Cache key scoped to the logged-in user's open id and the given name.
    final String getQuanziIndexKey(String name) {
        // With no logged-in user openId stays empty. For example, openId "abc" and name "42" give
        // "user-abc-42", and a null name gives "user-abc-null".
        User user = UserDataMan.getUserDataMan().getUser();
        String openId = "";
        if (user != null) {
            openId = user.getOpenId();
        }
        return "user-" + openId + "-" + name;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.quanzi_index);
        // The extra may be absent, leaving userId null; that null then goes into cache keys and
        // requests.
        userId = this.getIntent().getStringExtra("userId");
        listViewBtn = findViewById(R.id.noListViewBtn);
        desc = (TextView) findViewById(R.id.desc);
        mListView = (EListView) findViewById(R.id.xListView);

        mAdapter = new QuanziMsgAdapter(this, list);


        // The header is inflated with no parent and added to the list before the adapter is set.
        headerView = LayoutInflater.from(this).inflate(R.layout.quanzi_head, null);
        userImage = (ImageView) headerView.findViewById(R.id.userImage);
        userName = (TextView) headerView.findViewById(R.id.userName);
        fatienum = (TextView) headerView.findViewById(R.id.fatienum);
        huitienum = (TextView) headerView.findViewById(R.id.huitienum);
        friendnum = (TextView) headerView.findViewById(R.id.friendnum);
        tofriendnum = (TextView) headerView.findViewById(R.id.tofriendnum);
        commentNum = (TextView) headerView.findViewById(R.id.commentNum);

        headerView.findViewById(R.id.myfatieBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // userId is read at click time, so after own-page mode clears it the posts screen
                // gets null.
                CommentNavigator.openPosts(QuanziIndexActivity.this, "audio,radio,baike,book,read,followread,person,menu", userId);
            }
        });

        headerView.findViewById(R.id.toMyfatieBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(userId) || "null".equalsIgnoreCase(userId)) {
                    CommentNavigator.openReplies(QuanziIndexActivity.this, "audio,radio,baike,book,read,followread,person,menu", userId);
                } else {
                    ToastUtil.show("不能查看ta的回帖");
                }
            }
        });

        headerView.findViewById(R.id.myFriendBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PersonNavigator.openPersonFriends(QuanziIndexActivity.this, QuanziIndexActivity.this.userId, "我的关注", "basic");
            }
        });

        headerView.findViewById(R.id.hisFriendBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PersonNavigator.openPersonToFriends(QuanziIndexActivity.this, QuanziIndexActivity.this.userId, "TA的关注", "basic");
            }
        });

        headerView.findViewById(R.id.commentBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Needs a logged-in user and a loaded summary; before pullIndexInfo completes,
                // indexUserId is null and a toast is shown instead.
                User user = UserDataMan.getUserDataMan().getUser();
                if (user != null) {
                    if (indexUserId != null) {
                        PersonNavigator.openPersonPage(QuanziIndexActivity.this, indexUserId, userName.getText().toString(), "person");
                    } else {
                        ToastUtil.show("暂未获取主页信息");
                    }
                }
            }
        });

        // This avatar listener is only the first one set. initUserInfo replaces it when the user
        // has a head image, and refreshHeadDetail replaces it again when the summary has a photo.
        View.OnClickListener avatarClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UserDataMan.getUserDataMan().getUser() != null) {
                    PersonNavigator.openPersonPage(QuanziIndexActivity.this, indexUserId, userName.getText().toString(), PersonNavigator.SUB_NAME_ROOT);
                }
            }
        };
        addFriendBtn = (TextView) headerView.findViewById(R.id.addFriendBtn);
        userEditIcon = headerView.findViewById(R.id.userEditIcon);

        userImage.setOnClickListener(avatarClickListener);

        headBgImage = (ImageView) headerView.findViewById(R.id.mainimage);
        mListView.addHeaderView(headerView);


        mListView.setAdapter(mAdapter);
        // Refresh is handled by the SwipeRefreshLayout rather than the list; load-more stays on
        // until a cache page comes back empty.
        mListView.setPullRefreshEnable(false);
        mListView.setPullLoadEnable(true);
        mListView.setXListViewListener(this);

        TextView view = (TextView) findViewById(R.id.titleText);
        if (menuName != null)
            view.setText(menuName);

        mSwipeLayout = (SwipeRefreshLayout) this.findViewById(R.id.swipe_container);
        mSwipeLayout.setOnRefreshListener(this);
        mSwipeLayout.setColorSchemeResources(R.color.main_color, android.R.color.holo_red_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_dark);

        // The header background is decoded from a bundled drawable.
        headBgImage.setImageBitmap(BitmapUtil.readBitmap(QuanziIndexActivity.this, R.drawable.quanzi_head_bg));
        initUserInfo();

    }

    private void initUserInfo() {
        // Without a logged-in user the activity shows a toast and finishes.
        User user = UserDataMan.getUserDataMan().getUser();
        if (user == null) {
            ToastUtil.show("请先登录，才能看ta的个人主页");
            finish();
        } else {
            // The header is first filled from the logged-in user's own profile. refreshHeadDetail
            // overwrites the name and photo once the summary arrives, so another user's page
            // briefly shows the viewer's data.
            if (!TextUtils.isEmpty(user.getHeadImgUrl())) {
                ImageLoader.display(userImage
                        , user.getHeadImgUrl(), 1000);
                userImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PersonNavigator.openPersonPage(QuanziIndexActivity.this, user.getRemoteId(), user.getNickname(), PersonNavigator.SUB_NAME_ROOT);
                    }
                });
            }

            if (!TextUtils.isEmpty(user.getNickname())) {
                userName.setText(user.getNickname());
            }
        }
    }

    /**
     * Reads LOAD_SIZE posts from the cache at offset from and moves from forward by the number
     * actually returned. For example, from 0 with 20 returned gives 20, then 7 returned gives 27,
     * and an empty page turns load-more off. It then requests vote data for this page only and
     * starts a network pull, so each load-more also contacts the server.
     */
    private void loadOldData() {
        List<QuanziMsg> moreItems = QuanziHSQLDataMan.getDbDataManager().listQuanziMsg(getQuanziIndexKey(userId), from, LOAD_SIZE);
        if (moreItems != null && moreItems.size() > 0) {
            refreshPullData(moreItems);
            from += moreItems.size();
        }
        if (moreItems == null || moreItems.size() < 1) {
            mListView.setPullLoadEnable(false);
        }
        // Called whether or not a page came back, so the list's loading footer always stops.
        mListView.stopLoadMore();
        QuanziDataMan.getDataMan().pullQuanziMsgUps(moreItems, new HttpModuleHandleListener() {
            @Override
            public void onFail(Object tag, String error) {

            }

            @Override
            public void onComplete(Object tag, Object result) {
                // The result is cast unchecked to a list of QuanziMsgUp.
                List<QuanziMsgUp> ups = (List<QuanziMsgUp>) result;
                mAdapter.refreshMsgUps(ups);
            }
        });
        onLoad(userId);
    }

    /**
     * Requests vote data for every post in the list; it runs at the end of each successful pull,
     * after the new posts are added.
     */
    final void refreshQuanziMsgUps() {
        QuanziDataMan.getDataMan().pullQuanziMsgUps(this.list, new HttpModuleHandleListener() {
            @Override
            public void onFail(Object tag, String error) {

            }

            @Override
            public void onComplete(Object tag, Object result) {
                List<QuanziMsgUp> ups = (List<QuanziMsgUp>) result;
                mAdapter.refreshMsgUps(ups);
            }
        });
    }

    /**
     * userId is taken as a parameter, so the response is saved under the key for the id at request
     * time even if this.userId has been cleared since. On failure the empty-list text is set and
     * the spinner stops, and vote data is not refreshed.
     */
    private void onLoad(final String userId) {
       QuanziDataMan.getDataMan().pullQuanziMsg(userId, new HttpModuleHandleListener() {
           @Override
           public void onFail(Object tag, String error) {
               desc.setText("当前列表没有内容");
               mSwipeLayout.setRefreshing(false);
           }

           @Override
           public void onComplete(Object tag, Object result) {
               List<QuanziMsg> pullList = (List<QuanziMsg>) result;
               // The empty-list button is hidden after any successful response, even one with no
               // items. refreshPullDataAtHead shows it again when items arrive.
               listViewBtn.setVisibility(View.GONE);
               if (pullList != null) {
                   if (pullList.size() > 0) {
                       // The toast only appears for a non-empty result; an empty list still goes
                       // to refreshPullDataAtHead, which ignores it.
                       ToastUtil.show("刷新" + pullList.size() + "条信息");
                   }
                   refreshPullDataAtHead(pullList);
                   // Pulled items are saved into the same local cache that loadOldData pages
                   // through by offset. Advancing from by the pulled count keeps the next cache
                   // page from returning them again. For example, with from = 20 and 5 new items,
                   // the next page starts at 25. Items pulled for a key the page has since left
                   // are not in the cache it pages through now.
                   if (TextUtils.equals(userId, QuanziIndexActivity.this.userId)) {
                       from = from + pullList.size();
                   }
                   // Saving happens after the posts are added to the adapter, and the cache key
                   // uses the request's userId.
                   QuanziHSQLDataMan.getDbDataManager().saveMsgs(pullList, getQuanziIndexKey(userId));
               }
               mSwipeLayout.setRefreshing(false);
               refreshQuanziMsgUps();
           }
       });
    }

    /**
     * Fetches the header summary for the current userId. A failure is ignored, so the header keeps
     * its previous values. It runs on the first resume, on each swipe refresh and after each
     * follow change.
     */
    final void pullIndexInfo() {
        QuanziDataMan.getDataMan().pullMyIndex(userId, new HttpModuleHandleListener() {
            @Override
            public void onFail(Object tag, String error) {

            }

            @Override
            public void onComplete(Object tag, Object result) {
                IndexSummary summary = (IndexSummary) result;
                refreshHeadDetail(summary);



            }
        });
    }

    final void refreshHeadDetail(final IndexSummary summary) {
        // The counters are always overwritten, while the name and photo below are changed only
        // when the summary has them.
        fatienum.setText(String.valueOf(summary.getMyCommentCount()));
        huitienum.setText(String.valueOf(summary.getToMyCommentCount()));
        friendnum.setText(String.valueOf(summary.getFriendCount()));
        tofriendnum.setText(String.valueOf(summary.getToFriendCount()));
        commentNum.setText(String.valueOf(summary.getPersonCommentCount()));
        if (!TextUtils.isEmpty(summary.getUserName())) {
            userName.setText(summary.getUserName());
        }
        if (!TextUtils.isEmpty(summary.getUserPhotoUrl())) {
            ImageLoader.display(userImage, summary.getUserPhotoUrl(), 1000);
            userImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PersonNavigator.openPersonPage(QuanziIndexActivity.this, summary.getUserId(), userName.getText().toString(), PersonNavigator.SUB_NAME_ROOT);
                }
            });
        }

        // Only types 0 and 1 show the button. Type 0 shows the followed state and its click
        // unfollows, type 1 shows the follow state and its click follows, and any other type
        // leaves the button's visibility unchanged.
        if (summary.getType() == 0 || summary.getType() == 1) {
            addFriendBtn.setVisibility(View.VISIBLE);
            if (summary.getType() == 0) {
                addFriendBtn.setText("已关注");
                addFriendBtn.setTextColor(Color.WHITE);
            } else {
                addFriendBtn.setText("关注");
                addFriendBtn.setTextColor(0xffbe1029);
            }
            bindAddFriend(summary);
        }

        // indexUserId is set before the own-page check, so the comment and avatar buttons use the
        // summary's id even on the viewer's own page.
        this.indexUserId = summary.getUserId();
        if (summary.self()) {
            addFriendBtn.setVisibility(View.GONE);
            userEditIcon.setVisibility(View.VISIBLE);
            userName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SettingsForwardHelper.toUserEditActivity(QuanziIndexActivity.this);
                }
            });
            userEditIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SettingsForwardHelper.toUserEditActivity(QuanziIndexActivity.this);
                }
            });
            // Once the summary says this is the viewer's own page, userId is cleared. Every later
            // cache key, pull and header button then uses null. The cache key becomes
            // "user-<openId>-null" through string concatenation, so own-page items are stored
            // under a different key from the one used before the summary arrived. The replies
            // button only opens replies when userId is empty or "null", so this is what enables it
            // on the own page. Paging through the cache starts again under the new key.
            if (userId != null) {
                from = 0;
            }
            userId = null;
        }
        // Runs for every summary, binding the current user to the summary's own-user id.
        UserDataMan.getUserDataMan().bindUser(summary.getSelfUserId());
    }

    private void bindAddFriend(final IndexSummary summary) {
        // The listener keeps the summary it was bound with. After a successful follow or unfollow,
        // pullIndexInfo fetches a fresh summary, whose refreshHeadDetail rebinds the button with
        // the new type. A failed request leaves everything as it was.
        addFriendBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (summary.getType() == 0) {
                    QuanziDataMan.getDataMan().deleteFriend(String.valueOf(summary.getUserId()), new HttpModuleHandleListener() {
                        @Override
                        public void onFail(Object tag, String error) {

                        }

                        @Override
                        public void onComplete(Object tag, Object result) {
                            pullIndexInfo();
                        }
                    });
                } else {
                    QuanziDataMan.getDataMan().addFriend(String.valueOf(summary.getUserId()), new HttpModuleHandleListener() {
                        @Override
                        public void onFail(Object tag, String error) {

                        }

                        @Override
                        public void onComplete(Object tag, Object result) {
                            pullIndexInfo();
                        }
                    });
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("indexfragment");
        // The first resume reads the cache and fetches the summary once.
        if (firstFlag) {
            firstFlag = false;
            loadOldData();
            pullIndexInfo();
        } else {
            // Later resumes read the cache again only when nothing is loaded.
            if (list.size() < 1) {
                loadOldData();
            }
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("indexfragment");
    }


    @Override
    public void onLoadMore() {
        // Reads the next cache page at the current offset, which also starts a network pull.
        loadOldData();
    }

    @Override
    public void onRefresh() {
        // Pulls new posts and the summary for the current userId; onLoad's callbacks stop the
        // spinner.
        onLoad(userId);
        pullIndexInfo();
    }
}
