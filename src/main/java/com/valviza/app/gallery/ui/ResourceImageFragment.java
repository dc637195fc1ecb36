/*
 * Shows a drawable as the background of an ImageView; a subclass sets both fields and then calls
 * applyBackground.
 */
package com.valviza.app.gallery.ui;

import android.widget.ImageView;

import androidx.fragment.app.Fragment;

public class ResourceImageFragment extends Fragment {

    ImageView imageView;
    int backgroundRes;

    void applyBackground() {
        imageView.setBackgroundResource(backgroundRes);
    }
}
