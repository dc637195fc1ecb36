package com.valviza.app.gallery.ui;

import android.net.Uri;
import android.view.View;

import com.valviza.app.R;
import com.valviza.app.common.ui.fragment.BaseMessageFragment;
import com.valviza.app.util.ErrorLogger;
import com.valviza.app.gallery.event.PositionEvent;
import com.bumptech.glide.l_2;
import com.bumptech.glide.t.l.h_2;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

import java.io.File;

/**
 * Shows one zoomable image from a URL and reports taps with its pager position.
 */
public class BaseImageFragment extends BaseMessageFragment {

    SubsamplingScaleImageView imageView;
    String imageUrl;
    int position;

    void loadData() {
        l_2 requestManager = com.bumptech.glide.c_2.v(this);
        // The placeholder stays visible until the downloaded file replaces it.
        imageView.setImage(ImageSource.resource(R.drawable.placeholder));
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any listener can find out which page was tapped from the position.
                eventBus.post(new PositionEvent(position));
            }
        });
        // download the image to a file and show it once it is ready
        requestManager.q().C0(imageUrl).v0(new h_2<File>() {
            @Override
            public void d(File resource, com.bumptech.glide.t.m.b<? super File> transition) {
                ErrorLogger.logDebug("#DEBUG", "path=[%s]", resource.getPath());
                // Replaces the placeholder with the image read from the downloaded file.
                imageView.setImage(ImageSource.uri(Uri.fromFile(resource)));
            }
        });
    }

    void onBackgroundClick() {

    }
}
