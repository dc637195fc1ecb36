/*
 * Concrete single-line field that inflates R.layout.view_form_edit into itself. It binds the
 * inflated label, value and line views to the base fields through the AndroidAnnotations
 * view-change notifier. Calls run in this order: the constructor registers this listener,
 * onFinishInflate inflates once and notifies, and onViewChanged looks up the views and starts
 * height tracking.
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

public final class FormEditText_ extends FormEditTextBase implements HasViews, OnViewChangedListener {

  /**
   * Stops a repeated onFinishInflate from inflating a second copy of the layout.
   */
  private boolean inflated = false;
  private final OnViewChangedNotifier viewHelper = new OnViewChangedNotifier();

  public FormEditText_(Context context, AttributeSet attrs) {
    super(context, attrs);
    initHelper();
  }

  private void initHelper() {
    // viewHelper is made the current notifier only so that the static registration attaches this
    // listener to it; the previous notifier is then put back.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewHelper);
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  @Override
  public void onViewChanged(HasViews holder) {
    labelView = (TextView) holder.internalFindViewById(R.id.label);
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
    if (!this.inflated) {
      this.inflated = true;
      // Inflation has to come before notifyViewChanged, because onViewChanged finds the child
      // views by id.
      RelativeLayout.inflate(getContext(), R.layout.view_form_edit, this);
      viewHelper.notifyViewChanged(this);
    }
    super.onFinishInflate();
  }
}
