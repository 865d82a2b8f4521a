/*
 * Builds a discovery screen whose buttons each send the host activity to a feature screen through
 * the forward helpers, and fills per-entry labels and a native ad slot. onCreateView wires the
 * buttons, keeps the label and ad views, reads AdMgr's discovery list and creates the TataNative
 * instance. onResume then calls onLoad, which shows cached tips and then asks TataDataMan for new
 * ones, and it asks for an ad. refreshTips indexes tips by item code so bindClick can set each
 * label's text and click target, and openTarget routes a tapped tip to a detail screen by type and
 * numeric id. Ads are requested only while the discovery list is non-empty.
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
import com.tormevex.etool.baike.BaikeForwardHelper;
import com.tormevex.etool.book.BookDetailActivity;
import com.tormevex.etool.book.BookForwardHelper;
import com.tormevex.etool.common.dta.HttpModuleHandleListener;
import com.tormevex.etool.util.ImageLoader;
import com.tormevex.etool.kouyu.KouyuForwardHelper;
import com.tormevex.etool.listen.ListenForwardHelper;
import com.tormevex.etool.listen.ListenerBrowserActivity;
import com.tormevex.etool.monitor.AdMgr;
import com.tormevex.etool.monitor.MonitorDataMan;
import com.tormevex.etool.radio.RadioBrowserActivity;
import com.tormevex.etool.radio.RadioForwardHelper;
import com.tormevex.etool.read.ReadBrowserActivity;
import com.tormevex.etool.read.ReadForwardHelper;
import com.tormevex.etool.translate.TranslateForwardHelper;
import com.tormevex.etool.wordbook.WordBookForwardHelper;
import com.tormevex.sdk.nativeads.NativeErrorCode;
import com.tormevex.sdk.nativeads.NativeResponse;
import com.tormevex.sdk.nativeads.TataNative;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * View fields are set in onCreateView and read later by setUserVisibleHint, onResume and the tip
 * callbacks, so they stay null until the view has been created.
 */
public class TataDiscoveryFragment extends Fragment {

    /**
     * One label per item code key below; refreshTips writes matching tip titles into them.
     */
    private TextView tingliNumText;
    private TextView diantaiNumText;
    private TextView bookNumText;
    private TextView yingwenNumText;
    private TextView readNumText;
    private TextView listenRadioNumText;
    private TextView videoNumText;
    /**
     * Ad slot views, filled in onNativeLoad; setUserVisibleHint uses adBtn being non-null as the
     * sign that onCreateView has run.
     */
    View adBtn;
    TextView adText;
    TextView adNumText;
    ImageView adIcon;
    /**
     * Created in onCreateView; onResume and setUserVisibleHint call makeRequest on it and depend
     * on that order.
     */
    private TataNative tataNative;
    /**
     * Starts as an empty list so size checks made before onCreateView see zero rather than null.
     */
    List<Integer> discoverys = new ArrayList<Integer>();

    /**
     * Item codes compared exactly against TataTip.getItemCode in refreshTips, unlike the
     * case-insensitive type check in openTarget; each key maps to one label.
     */
    public static final String KEY_LISTEN = "listen";
    public static final String KEY_RADIO = "radio";
    public static final String KEY_BOOK = "book";
    public static final String KEY_YIDU = "yidu";
    public static final String KEY_READ = "read";
    public static final String KEY_LISTEN_RADIO = "listenradio";
    public static final String KEY_VIDEO = "video";
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // attachToRoot is false because the fragment machinery attaches the returned view itself.
        View contentV = inflater.inflate(R.layout.tata_discovery, container, false);

        // Each button below only forwards to a helper; getActivity is read when the click happens,
        // not when the listener is created.
        contentV.findViewById(R.id.fanyiBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                TranslateForwardHelper.toTranslateActivity(getActivity());
            }
        });

        contentV.findViewById(R.id.wordBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                WordBookForwardHelper.toWordBookMenuActivity(getActivity());
            }
        });

        contentV.findViewById(R.id.kouyuBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KouyuForwardHelper.toKouyuCourseActivity(getActivity());
            }
        });

        contentV.findViewById(R.id.listenBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ListenForwardHelper.toNewListenCategoryActivity(getActivity());
            }
        });

        contentV.findViewById(R.id.radioBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RadioForwardHelper.toRadioMallActivity(getActivity());
            }
        });

        contentV.findViewById(R.id.bookBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BookForwardHelper.toBookTopActivity(getActivity());
            }
        });

        contentV.findViewById(R.id.yingwenBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReadForwardHelper.toReadIndexListActivity(getActivity());
            }
        });

        contentV.findViewById(R.id.shuangyuBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReadForwardHelper.toReadIndexActivity(getActivity());
            }
        });


        contentV.findViewById(R.id.tingliJieShuoBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ListenForwardHelper.toListenFmCategoryActivity(getActivity());
            }
        });

        contentV.findViewById(R.id.shipinBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaikeForwardHelper.toBaikeIndexActivity(getActivity());
            }
        });

        // The family button is always wired but only made visible when AdMgr reports family
        // entries; otherwise it keeps its layout visibility.
        View tataFamilyV = contentV.findViewById(R.id.tataFamilyBtn);
        tataFamilyV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                TataForwardHelper.toTataAppActivity(getActivity());
            }
        });

        visibleTataFamilyBtn(tataFamilyV);

        // Kept as fields because refreshTips runs later, from onLoad and from the tip listener.
        tingliNumText = (TextView) contentV.findViewById(R.id.tingliNumText);
        diantaiNumText = (TextView) contentV.findViewById(R.id.diantaiNumText);
        bookNumText = (TextView) contentV.findViewById(R.id.bookNumText);
        yingwenNumText = (TextView) contentV.findViewById(R.id.yingwenNumText);
        readNumText = (TextView) contentV.findViewById(R.id.readNumText);
        listenRadioNumText = (TextView) contentV.findViewById(R.id.listenRadioNumText);
        videoNumText = (TextView) contentV.findViewById(R.id.videoNumText);

        adBtn = contentV.findViewById(R.id.adBtn);
        adText = (TextView) contentV.findViewById(R.id.adText);
        adNumText = (TextView) contentV.findViewById(R.id.adNumText);
        adIcon = (ImageView) contentV.findViewById(R.id.adIcon);

        // This only snapshots the discovery list. The ad slot stays in its
        // layout state until an ad loads.
        loadDiscoverys(adBtn);

        // Callbacks fill the ad slot on load, leave it untouched on failure, and report
        // impressions and clicks to MonitorDataMan keyed by creative id.
        tataNative = new TataNative(getActivity(), "YOUR_AD_UNIT_ID", new TataNative.TataNativeListener() {
            @Override
            public void onNativeLoad(final NativeResponse nativeResponse) {

                // The slot becomes visible only once an ad loads, and the fixed label text is set
                // again on every load.
                adBtn.setVisibility(View.VISIBLE);
                adText.setText("广告");
                // An empty title keeps the label's earlier text, so a later load can leave an
                // older title in place.
                if (!TextUtils.isEmpty(nativeResponse.getTitle())) {

                    adNumText.setText(nativeResponse.getTitle());
                }
                // Clicks are handed back to the response together with adBtn as the clicked view.
                adBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        nativeResponse.handleClick(adBtn);
                    }
                });
                // recordImpression runs in every load callback, after the click listener is in
                // place.
                nativeResponse.recordImpression(adBtn);
                if (!TextUtils.isEmpty(nativeResponse.getMainImageUrl())) {

                    ImageLoader.load(adIcon, nativeResponse.getMainImageUrl(), 10);
                }
                adNumText.requestFocus();
                adNumText.invalidate();
            }

            @Override
            public void onNativeFail(NativeErrorCode nativeErrorCode) {

            }

            @Override
            public void onNativeImpression(View view, NativeResponse nativeResponse) {
                // Appending an empty string turns the creative id into a String whatever its
                // declared type.
                String creativeId = nativeResponse.getCreativeId() + "";
                // Impressions and clicks differ only in the event name sent along with the
                // creative id.
                MonitorDataMan.getDataMan().transfer(creativeId, "discovery-index-impress");
            }

            @Override
            public void onNativeClick(View view, NativeResponse nativeResponse) {

                String creativeId = nativeResponse.getCreativeId() + "";
                MonitorDataMan.getDataMan().transfer(creativeId, "discovery-index-click");
            }
        });

        return contentV;
    }

    /**
     * Reads AdMgr's discovery list once per onCreateView; the size checks before each ad request
     * use this reference.
     */
    private void loadDiscoverys(View adBtn) {

        discoverys = AdMgr.getAdMgr().getDiscovery();
    }

    /**
     * Only ever shows the button and never hides it, so an empty family list leaves the layout's
     * visibility in place.
     */
    private void visibleTataFamilyBtn(View tataFamilyV) {

        if (AdMgr.getAdMgr().getTataFamily().size() > 0) {
            tataFamilyV.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A pager can call this before onCreateView, which is why adBtn is checked for null; adBtn is
     * set before tataNative in onCreateView, so a non-null adBtn means tataNative exists.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {

        super.setUserVisibleHint(isVisibleToUser);
        // Example: becoming visible with three discovery entries after the view exists requests an
        // ad; becoming hidden, or having an empty list, does nothing.
        if (isVisibleToUser && adBtn != null && discoverys.size() > 0) {

            tataNative.makeRequest();
        }
    }

    /**
     * Shows cached tips first so the labels fill without waiting, then asks for fresh tips; a null
     * cache is skipped, and a failed request leaves the cached text.
     */
    private void onLoad() {

        List<TataTip> tataTips = TataDataMan.getDataMan().loadTataTipCache();
        if (tataTips != null) {
            refreshTips(tataTips);
        }

        HttpModuleHandleListener listener = new HttpModuleHandleListener() {

            @Override
            public void onFail(Object key, String error) {
            }

            @Override
            public void onComplete(Object key, Object result) {

                // The result is cast unchecked to a tip list; refreshTips also accepts null.
                List<TataTip> newsTataTips = (List<TataTip>) result;
                refreshTips(newsTataTips);
            }
        };

        TataDataMan.getDataMan().listTataTip(listener);
    }

    /**
     * Example: tips with codes listen and video update only tingliNumText and videoNumText, and
     * the other labels keep their current text and listeners because bindClick ignores null. A
     * later tip with the same code overwrites an earlier one in the map.
     */
    final void refreshTips(List<TataTip> tataTips) {

        Map<String, TataTip> tataTipMap = new HashMap<String, TataTip>();
        if (tataTips != null) {
            for (TataTip tataTip : tataTips) {
                tataTipMap.put(tataTip.getItemCode(), tataTip);
            }
        }
        bindClick(tataTipMap.get(KEY_LISTEN), tingliNumText);
        bindClick(tataTipMap.get(KEY_RADIO), diantaiNumText);
        bindClick(tataTipMap.get(KEY_BOOK), bookNumText);
        bindClick(tataTipMap.get(KEY_YIDU), yingwenNumText);
        bindClick(tataTipMap.get(KEY_READ), readNumText);
        bindClick(tataTipMap.get(KEY_LISTEN_RADIO), listenRadioNumText);
        bindClick(tataTipMap.get(KEY_VIDEO), videoNumText);
    }

    private void bindClick(final TataTip tataTip, TextView textView) {

        // A tip with an empty title is ignored entirely, even if it carries a target. Only
        // clickType 1 attaches a listener; another click type removes an earlier one.
        if (tataTip != null && !TextUtils.isEmpty(tataTip.getTitle())) {
            textView.setText(tataTip.getTitle());
            if (tataTip.getClickType() == 1) {

                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The tip is captured, so the click uses the target id and type it had
                        // when it was bound.
                        openTarget(tataTip.getTargetId(), tataTip.getType());
                    }
                });
            } else {
                textView.setOnClickListener(null);
            }
        }
    }

    /**
     * Type matching ignores case. An unknown type does nothing. A non-numeric id is caught and
     * dropped.
     */
    final void openTarget(String targetId, String type) {

        // Either value missing means there is nothing to open.
        if (targetId == null || type == null) {

            return;
        }
        // Each branch parses the id to a long. For example, "42" opens item 42, while "abc" throws
        // NumberFormatException, which is caught, so nothing opens.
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
                // Only the radio branch prints the exception; the other branches drop it silently.
                System.out.println(e);
            }
        }
    }

    /**
     * Reloads tips on every resume, so the labels refresh after returning from another screen;
     * tataNative already exists because onCreateView runs before onResume.
     */
    @Override
    public void onResume() {

        super.onResume();

        onLoad();

        // Requests an ad on each resume while the list is non-empty, separately from
        // setUserVisibleHint, so both paths can send a request.
        if (discoverys.size() > 0) {
            tataNative.makeRequest();
        }
    }

    @Override
    public void onPause() {

        super.onPause();
    }
}
