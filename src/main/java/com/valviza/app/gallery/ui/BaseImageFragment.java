/*
 * Shows one image in a zoomable subsampling view, first a placeholder and then the file Glide
 * downloads. A subclass fills imageView, imageUrl and position before calling loadData, and a
 * click on the image posts its position on the shared event bus.
 */
package com.valviza.app.gallery.ui;

import android.net.Uri;
import android.view.View;

import com.valviza.app.R;
import com.valviza.app.common.ui.fragment.BaseMessageFragment;
import com.valviza.app.util.ErrorLogger;
import com.valviza.app.gallery.event.PositionEvent;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.target.SimpleTarget;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

import java.io.File;

public class BaseImageFragment extends BaseMessageFragment {

    SubsamplingScaleImageView imageView;
    String imageUrl;
    int position;

    /**
     * imageView must already be bound when this runs. Requests made through Glide.with(this)
     * follow this fragment's lifecycle.
     */
    void loadData() {
        RequestManager requestManager = com.bumptech.glide.Glide.with(this);
        // The placeholder fills the gap until the download completes, and it stays if no file ever
        // arrives.
        imageView.setImage(ImageSource.resource(R.drawable.placeholder));
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is read when the click happens, so it reports the value injected from
                // the arguments.
                eventBus.post(new PositionEvent(position));
            }
        });
        // download the image to a file and show it once it is ready
        requestManager.downloadOnly().load(imageUrl).into(new SimpleTarget<File>() {
            @Override
            public void onResourceReady(File resource, com.bumptech.glide.request.transition.Transition<? super File> transition) {
                ErrorLogger.logDebug("#DEBUG", "path=[%s]", resource.getPath());
                imageView.setImage(ImageSource.uri(Uri.fromFile(resource)));
            }
        });
    }

    void onBackgroundClick() {

    }
}
