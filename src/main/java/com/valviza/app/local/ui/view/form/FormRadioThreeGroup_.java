/*
 * Concrete three-option field that inflates R.layout.view_form_radio_three into itself. Through
 * the AndroidAnnotations notifier it binds the label, the group, the three buttons and the
 * underline to the base fields. The constructor registers this listener, onFinishInflate inflates
 * once and notifies, and onViewChanged resolves the views and starts height tracking. setup only
 * works after this, because it writes text into the bound buttons.
 */
package com.valviza.app.local.ui.view.form;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRadioButton;

import com.valviza.app.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FormRadioThreeGroup_ extends FormRadioThreeGroupBase implements HasViews, OnViewChangedListener {

  private boolean inflated = false;
  private final OnViewChangedNotifier viewHelper = new OnViewChangedNotifier();

  public FormRadioThreeGroup_(Context context, AttributeSet attrs) {
    super(context, attrs);
    initHelper();
  }

  private void initHelper() {
    // Makes viewHelper the current notifier just for this registration, then puts the earlier
    // notifier back.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewHelper);
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  @Override
  public void onViewChanged(HasViews holder) {
    labelView = (TextView) holder.internalFindViewById(R.id.label);
    optionGroup = (RadioGroup) holder.internalFindViewById(R.id.options);
    firstRadio = (AppCompatRadioButton) holder.internalFindViewById(R.id.radio_1);
    secondRadio = (AppCompatRadioButton) holder.internalFindViewById(R.id.radio_2);
    // The layout must contain radio_1, radio_2 and radio_3, because the base class maps exactly
    // these ids to indices 0 to 2.
    thirdRadio = (AppCompatRadioButton) holder.internalFindViewById(R.id.radio_3);
    lineView = holder.internalFindViewById(R.id.line);
    // Title and label point to one view, so error colours apply to the label text.
    titleView = labelView;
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
      // Inflating before notifying ensures that onViewChanged can find every child id.
      RelativeLayout.inflate(getContext(), R.layout.view_form_radio_three, this);
      viewHelper.notifyViewChanged(this);
    }
    super.onFinishInflate();
  }
}
