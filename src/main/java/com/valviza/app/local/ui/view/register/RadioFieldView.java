/*
 * RadioField subclass that builds its own content: it inflates view_register_radio into itself,
 * looks up the child views by id, and attaches the checked-change listener. create calls
 * onFinishInflate directly because the view is built in code. The alreadyInflated_ flag stops a
 * later call from inflating the layout a second time. Inflation has to happen before the notifier
 * fires, so findViewById can find the children.
 */
package com.valviza.app.local.ui.view.register;

import android.content.Context;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRadioButton;

import com.valviza.app.R;

public final class RadioFieldView extends RadioField implements org.androidannotations.api.view.HasViews, org.androidannotations.api.view.OnViewChangedListener
{

	private boolean alreadyInflated_ = false;

	private final org.androidannotations.api.view.OnViewChangedNotifier onViewChangedNotifier_ = new org.androidannotations.api.view.OnViewChangedNotifier();

	public RadioFieldView(Context context)
	{
		super(context);
		init_();
	}

	public static RadioField create(Context context)
	{
		RadioFieldView radioFieldView_ = new RadioFieldView(context);
		radioFieldView_.onFinishInflate();
		return radioFieldView_;
	}

	private void init_()
	{
		// Registers this view as a listener on its own notifier only, then restores the notifier
		// that was active before.
		org.androidannotations.api.view.OnViewChangedNotifier previousNotifier = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
		org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener(this);
		org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousNotifier);
	}

	@Override
	public void onViewChanged(org.androidannotations.api.view.HasViews hasViews)
	{
		divider = hasViews.internalFindViewById(R.id.line);
		hint = (TextView) hasViews.internalFindViewById(R.id.hint);
		options = (RadioGroup) hasViews.internalFindViewById(R.id.options);
		option1 = (AppCompatRadioButton) hasViews.internalFindViewById(R.id.option_1);
		option2 = (AppCompatRadioButton) hasViews.internalFindViewById(R.id.option_2);
		
		// Runs after options is assigned, because the listener is set on that group.
		bindListener();
	}

	@Override
	public <T extends View> T internalFindViewById(int id)
	{
		return (T) findViewById(id);
	}

	@Override
	public void onFinishInflate()
	{
		if (!alreadyInflated_)
		{
			alreadyInflated_ = true;
			RelativeLayout.inflate(getContext(), R.layout.view_register_radio, this);
			onViewChangedNotifier_.notifyViewChanged(this);
		}
		super.onFinishInflate();
	}

}
