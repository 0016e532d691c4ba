/*
 * Serves banner views and binds them for an indicator-driven pager. The page count comes from the
 * URL list that callers fill through getImageUrls. bind loads the URL at a given position with
 * Picasso, fitted and centered inside the banner's image view.
 */
package com.bratatia.beautyshop.ui.widget;

import android.content.Context;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class Banners implements IndicatorViews<BannerView> {
    private ArrayList<BannerView>  imageViews= new ArrayList<>();
    private ArrayList<String> imageUrls = new ArrayList<>();

    @Override
    public BannerView getView(Context context, int pos) {
        // A position past the stored views gets a new BannerView each time.
        if(pos >= imageViews.size()){
            return new BannerView(context);
        }else{
            return imageViews.get(pos);
        }
    }


    @Override
    public void bind(BannerView bannerView, int pos) {
        if(bannerView != null) {
            Picasso.with(bannerView.getContext()).load(imageUrls.get(pos)).fit().centerInside().into(bannerView.getIvBanner());
        }
    }

    @Override
    public int size() {
        return imageUrls.size();
    }

    /**
     * Returns the live list, so adding URLs changes size() and what bind loads.
     */
    public ArrayList<String> getImageUrls() {
        return imageUrls;
    }
}
