/*
 * Concrete multi-line field that inflates R.layout.view_form_multi_line into itself. Through the
 * AndroidAnnotations notifier it binds the label and the message box to the base fields.
 * Construction registers this listener, onFinishInflate inflates once and notifies, and
 * onViewChanged looks up the views and starts height tracking.
 */
package com.valviza.app.local.ui.view.form;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valviza.app.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FormMultiLine_ extends FormMultiLineBase implements HasViews, OnViewChangedListener {

  private boolean inflated = false;
  private final OnViewChangedNotifier viewHelper = new OnViewChangedNotifier();

  public FormMultiLine_(Context context, AttributeSet attrs) {
    super(context, attrs);
    initHelper();
  }

  private void initHelper() {
    // Swaps in viewHelper so the static registration lands on it, then restores the previous
    // notifier.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewHelper);
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  @Override
  public void onViewChanged(HasViews holder) {
    labelView = (TextView) holder.internalFindViewById(R.id.label);
    // In this layout the value box has the id message, not value.
    valueView = (EditText) holder.internalFindViewById(R.id.message);
    trackHeight();
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    return findViewById(id);
  }

  @Override
  public void onFinishInflate() {
    // The flag stops a repeated onFinishInflate from inflating a second copy of the layout.
    if (!this.inflated) {
      this.inflated = true;
      RelativeLayout.inflate(getContext(), R.layout.view_form_multi_line, this);
      viewHelper.notifyViewChanged(this);
    }
    super.onFinishInflate();
  }
}
