/*
 * Abstract RelativeLayout base for the form fields. It holds the form key, the compulsory flag and
 * a measured height, and leaves value, label and labels to subclasses. Subclasses call trackHeight
 * once their views are resolved. It registers a one-shot global layout listener that stores
 * getHeight() into height.
 */
package com.valviza.app.local.ui.view.form;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import java.util.List;

public abstract class FormFieldBase extends RelativeLayout implements FormItem {

    protected int height;
    protected String formKey;
    protected boolean compulsory;

    @Override
    public boolean isCompulsory() {
        return compulsory;
    }

    public FormFieldBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    void trackHeight() {
        listenForLayout();
    }

    // Records the view height once, after the first layout pass
    protected void listenForLayout() {
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removing the listener first makes it run once, so later layout passes do not
                // update height.
                getViewTreeObserver().removeOnGlobalLayoutListener(this);
                height = getHeight();
            }
        });
    }

    @Override
    public abstract String getLabel();
    public abstract String getValue();
    @Override
    public abstract List<String> getLabels();

    public String getFormKey() {
        return formKey;
    }

    public void setCompulsory(boolean compulsory) {
        this.compulsory = compulsory;
    }
}
