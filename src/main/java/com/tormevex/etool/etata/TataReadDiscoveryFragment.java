/*
 * Builds a discovery screen with five shortcut buttons, three tip text views and one native ad
 * slot. onCreateView wires the buttons, caches the views, reads the discovery list from AdMgr and
 * creates a TataNative whose listener fills and shows the ad slot when a response arrives. Tips
 * are shown from a cache and then from a network call, keyed by item code. A tip with click type 1
 * opens a target screen chosen by its type. Ads are requested from onResume and from
 * setUserVisibleHint, but only when the discovery list is non-empty.
 */
package com.tormevex.etool.etata;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tormevex.etool.R;
import com.tormevex.etool.baike.BaikeDetailActivity;
import com.tormevex.etool.book.BookDetailActivity;
import com.tormevex.etool.util.ImageLoader;
import com.tormevex.etool.listen.ListenerBrowserActivity;
import com.tormevex.etool.monitor.AdMgr;
import com.tormevex.etool.monitor.MonitorDataMan;
import com.tormevex.etool.radio.RadioBrowserActivity;
import com.tormevex.etool.read.ReadBrowserActivity;
import com.tormevex.sdk.nativeads.NativeErrorCode;
import com.tormevex.sdk.nativeads.NativeResponse;
import com.tormevex.sdk.nativeads.TataNative;
import com.tormevex.etool.book.BookForwardHelper;
import com.tormevex.etool.quanzi.QuanziForwardHelper;
import com.tormevex.etool.read.ReadForwardHelper;
import com.tormevex.etool.baike.BaikeForwardHelper;
import com.tormevex.etool.common.dta.HttpModuleHandleListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TataReadDiscoveryFragment extends Fragment {

    public static final String KEY_BOOK = "book";
    public static final String KEY_READ = "read";
    public static final String KEY_VIDEO = "video";
    public static final String KEY_YIDU = "yidu";
    /**
     * Starts empty and is replaced in onCreateView by AdMgr's list. Its size gates every ad
     * request.
     */
    List<Integer> discoverys = new ArrayList<Integer>();
    private TextView bookNumText;
    private TextView readNumText;
    private TextView videoNumText;
    /**
     * The ad views are package-private because the anonymous ad listener writes to them. A
     * non-null adBtn means onCreateView has run, so tataNative exists too.
     */
    View adBtn;
    TextView adText;
    TextView adNumText;
    ImageView adIcon;

    /**
     * Created once per onCreateView. makeRequest is the only call made on it after that, from
     * onResume and from setUserVisibleHint.
     */
    private TataNative tataNative;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = inflater.inflate(R.layout.tata_read_discovery, container, false);

        View bookBtn = view.findViewById(R.id.bookBtn);
        bookBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BookForwardHelper.toBookTopActivity(getActivity());
            }
        });

        View shequBtn = view.findViewById(R.id.shequBtn);
        shequBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QuanziForwardHelper.toSocialMsgTabActivity(getActivity());
            }
        });

        View shuangyuBtn = view.findViewById(R.id.shuangyuBtn);
        shuangyuBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReadForwardHelper.toReadIndexActivity(getActivity());
            }
        });

        View shipinBtn = view.findViewById(R.id.shipinBtn);
        shipinBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaikeForwardHelper.toBaikeIndexActivity(getActivity());
            }
        });


        View tataFamilyBtn = view.findViewById(R.id.tataFamilyBtn);

        tataFamilyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TataForwardHelper.toTataAppActivity(getActivity());
            }
        });

        // Only ever turns the button visible, so the layout's own visibility applies when AdMgr's
        // family list is empty.
        visibleTataFamilyBtn(tataFamilyBtn);

        bookNumText = (TextView) view.findViewById(R.id.bookNumText);
        readNumText = (TextView) view.findViewById(R.id.readNumText);
        videoNumText = (TextView) view.findViewById(R.id.videoNumText);

        adBtn = view.findViewById(R.id.adBtn);
        adText = (TextView) view.findViewById(R.id.adText);
        adNumText = (TextView) view.findViewById(R.id.adNumText);
        adIcon = (ImageView) view.findViewById(R.id.adIcon);

        // The argument is ignored. This call only replaces discoverys, which must happen before
        // onResume checks its size.
        loadDiscoverys(adBtn);

        tataNative = new TataNative(getActivity(), "YOUR_AD_UNIT_ID", new TataNative.TataNativeListener() {
            @Override
            public void onNativeLoad(final NativeResponse response) {
                // The slot is shown only after a successful load. onNativeFail leaves it as it
                // was.
                adBtn.setVisibility(View.VISIBLE);

                adText.setText("广告");

                // An empty ad title keeps whatever text adNumText already shows.
                if (!TextUtils.isEmpty(response.getTitle())) {
                    adNumText.setText(response.getTitle());
                }

                // The click is passed to the response with adBtn as the clicked view. Impression
                // and click reports then arrive through the callbacks below.
                adBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        response.handleClick(adBtn);
                    }
                });

                // An impression is recorded on every load, and every resume can trigger a load.
                response.recordImpression(adBtn);

                if (!TextUtils.isEmpty(response.getMainImageUrl())) {
                    ImageLoader.load(adIcon, response.getMainImageUrl(), 10);
                }

                adNumText.requestFocus();
                adNumText.invalidate();

            }

            @Override
            public void onNativeFail(NativeErrorCode reason) {
            }

            @Override
            public void onNativeImpression(View v, NativeResponse response) {
                // String concatenation turns the id into text whatever its type.
                String creativeId = "" + response.getCreativeId();
                // The same transfer call is used for clicks; only the event tag string tells
                // impressions and clicks apart.
                MonitorDataMan.getDataMan().transfer(creativeId, "discovery-index-impress");
            }

            @Override
            public void onNativeClick(View v, NativeResponse response) {
                String creativeId = "" + response.getCreativeId();
                MonitorDataMan.getDataMan().transfer(creativeId, "discovery-index-click");
            }
        });
        return view;
    }

    private void loadDiscoverys(View adBtn) {
        discoverys = AdMgr.getAdMgr().getDiscovery();
    }

    private void visibleTataFamilyBtn(View tataFamilyBtn) {
        if (AdMgr.getAdMgr().getTataFamily().size() > 0)
            tataFamilyBtn.setVisibility(View.VISIBLE);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The ad is requested only when the fragment becomes visible. The adBtn check skips calls
        // made before the views and tataNative exist.
        if (isVisibleToUser) {
            if (adBtn != null) {
                if (discoverys.size() > 0)
                    tataNative.makeRequest();
            }
        }
    }

    /**
     * Shows cached tips at once, then repaints the three tip views when the network list arrives.
     * On failure the cached text stays.
     */
    private void onLoad() {
        List<TataTip> tataTips = TataDataMan.getDataMan().loadTataTipCache();
        if (tataTips != null)
            refreshTips(tataTips);
        TataDataMan.getDataMan().listTataTip(new HttpModuleHandleListener() {
            @Override
            public void onFail(Object requestData, String error) {

            }

            @Override
            public void onComplete(Object requestData, Object result) {
                // This unchecked cast relies on the data manager delivering a List of TataTip.
                List<TataTip> tataTips = (List<TataTip>) result;
                refreshTips(tataTips);
            }
        });

    }

    /**
     * Indexes tips by item code, so a later duplicate code wins. Codes without a tip leave their
     * view untouched; for example, tips for "book" and "read" only leave videoNumText unchanged. A
     * null list changes nothing.
     */
    final void refreshTips(List<TataTip> tataTips) {
        Map<String, TataTip> tipKeys = new HashMap<String, TataTip>();
        if (tataTips != null)
            for (final TataTip tataTip : tataTips) {
                tipKeys.put(tataTip.getItemCode(), tataTip);
            }

        bindClick(tipKeys.get(KEY_BOOK), bookNumText);
        bindClick(tipKeys.get(KEY_READ), readNumText);
        bindClick(tipKeys.get(KEY_VIDEO), videoNumText);
    }

    /**
     * A null tip, from a code missing in the list, leaves the text and the click target of the
     * view unchanged.
     */
    private void bindClick(final TataTip tataTip, TextView textView) {
        if (tataTip != null) {
            // A tip with an empty title changes nothing, not even the click target. Only click
            // type 1 gets a listener, and another click type removes an older one.
            if (!TextUtils.isEmpty(tataTip.getTitle())){
                textView.setText(tataTip.getTitle());

                if (tataTip.getClickType() == 1) {
                    textView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openTarget(tataTip.getTargetId(), tataTip.getType());
                        }
                    });
                } else {
                    textView.setOnClickListener(null);
                }
            }


        }
    }

    /**
     * Type is matched case-insensitively against five names, and targetId must parse as a long.
     * For example, ("42", "BOOK") opens book detail 42. A null argument, an unknown type or a
     * non-numeric id such as "abc" does nothing, because the parse error is swallowed.
     */
    final void openTarget(String targetId, String type) {
        if (targetId != null && type != null) {
            if ("listen".equalsIgnoreCase(type)) {
                try {
                    ListenerBrowserActivity.openById(Long.parseLong(targetId), getActivity());
                } catch (Exception e) {
                }
            } else if ("book".equalsIgnoreCase(type)) {
                try {
                    BookDetailActivity.openBookDetail(Long.parseLong(targetId), getActivity());
                } catch (Exception e) {
                }
            } else if ("read".equalsIgnoreCase(type)) {
                try {
                    ReadBrowserActivity.open(Long.parseLong(targetId), getActivity());
                } catch (Exception e) {
                }
            } else if ("baike".equalsIgnoreCase(type)) {
                try {
                    BaikeDetailActivity.open(Long.parseLong(targetId), getActivity());
                } catch (Exception e) {
                }
            } else if ("radio".equalsIgnoreCase(type)) {
                try {
                    RadioBrowserActivity.openById(Long.parseLong(targetId), getActivity());
                } catch (Exception e) {
                    // The radio branch is the only one that prints the swallowed exception.
                    System.out.println(e);
                }
            }
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Tips are reloaded on each resume, so returning to the screen refreshes them.
        onLoad();
        // This repeats the gate in setUserVisibleHint, so both paths can issue a request.
        if (discoverys.size() > 0)
            tataNative.makeRequest();
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
