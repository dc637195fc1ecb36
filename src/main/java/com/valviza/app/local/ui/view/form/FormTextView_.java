/*
 * Concrete hint-labelled field that inflates R.layout.view_form_text into itself and binds only
 * the value box and the underline, since the label is shown as the hint. Construction registers
 * this with the AndroidAnnotations notifier, onFinishInflate inflates once and notifies, and
 * onViewChanged resolves the views and starts height tracking.
 */
package com.valviza.app.local.ui.view.form;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.valviza.app.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FormTextView_ extends FormTextViewBase implements HasViews, OnViewChangedListener {

  private boolean inflated = false;
  private final OnViewChangedNotifier viewHelper = new OnViewChangedNotifier();

  public FormTextView_(Context context, AttributeSet attrs) {
    super(context, attrs);
    initHelper();
  }

  private void initHelper() {
    // viewHelper is the active notifier only during the registration, after which the previous
    // notifier is restored.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewHelper);
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  @Override
  public void onViewChanged(HasViews holder) {
    valueView = (EditText) holder.internalFindViewById(R.id.value);
    lineView = holder.internalFindViewById(R.id.line);
    trackHeight();
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    return findViewById(id);
  }

  @Override
  public void onFinishInflate() {
    // The guard stops a repeated onFinishInflate from adding a second copy of the layout.
    if (!this.inflated) {
      this.inflated = true;
      RelativeLayout.inflate(getContext(), R.layout.view_form_text, this);
      viewHelper.notifyViewChanged(this);
    }
    super.onFinishInflate();
  }
}
