/*
 * FormView subclass whose only constructor takes an AttributeSet, as used when it is inflated from
 * XML and the framework calls onFinishInflate. On that first call it notifies its listener, which
 * sets vertical orientation. It inflates no layout of its own, because rows are added later
 * through addField.
 */
package com.valviza.app.local.ui.view.register;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public final class RegisterForm_ extends FormView implements org.androidannotations.api.view.HasViews, org.androidannotations.api.view.OnViewChangedListener
{

	private boolean alreadyInflated_ = false;

	private final org.androidannotations.api.view.OnViewChangedNotifier onViewChangedNotifier_ = new org.androidannotations.api.view.OnViewChangedNotifier();

	public RegisterForm_(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init_();
	}

	private void init_()
	{
		org.androidannotations.api.view.OnViewChangedNotifier previousNotifier = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
		org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener(this);
		org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousNotifier);
	}

	@Override
	public void onViewChanged(org.androidannotations.api.view.HasViews hasViews)
	{
		setVertical();
	}

	@Override
	public <T extends View> T internalFindViewById(int id)
	{
		return (T) findViewById(id);
	}

	@Override
	public void onFinishInflate()
	{
		// The flag makes the orientation setup run only once, even if onFinishInflate is called
		// again.
		if (!alreadyInflated_)
		{
			alreadyInflated_ = true;
			onViewChangedNotifier_.notifyViewChanged(this);
		}
		super.onFinishInflate();
	}

}
