/*
 * Renders one native ad: the base renderer fills the given view, then the ad's main image URL is
 * loaded into the view with id mainimage when that view exists.
 */
package com.tormevex.etool.radio;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.tormevex.etool.R;
import com.tormevex.etool.util.ImageLoader;
import com.tormevex.sdk.nativeads.NativeResponse;
import com.tormevex.sdk.nativeads.TataNativeAdRenderer;
import com.tormevex.sdk.nativeads.ViewBinder;

public class TTRender extends TataNativeAdRenderer {

    public TTRender(ViewBinder binder) {
        super(binder);
    }

    @Override
    public View createAdView(Context context, ViewGroup parent) {
        return super.createAdView(context, parent);
    }

    @Override
    public void renderAdView(View view, NativeResponse nativeResponse) {
        super.renderAdView(view, nativeResponse);
        ImageView imageView = (ImageView) view.findViewById(R.id.mainimage);
        // Layouts without a mainimage view are left as the base renderer drew them.
        if (imageView != null) {
            ImageLoader.display(imageView, nativeResponse.getMainImageUrl(), 20);
        }
    }
}
