/*
 * EditField subclass that inflates view_register_edit into itself, fills editText, divider and
 * toggle by id, and wires the toggle's click to togglePasswordVisibility. create runs
 * onFinishInflate by hand for views built in code. The two-argument constructor serves views
 * inflated from XML, where the framework calls it. The alreadyInflated_ flag keeps the layout from
 * being added twice.
 */
package com.valviza.app.local.ui.view.register;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatEditText;

import com.valviza.app.R;

public final class RegisterFormEditText_ extends EditField implements org.androidannotations.api.view.HasViews, org.androidannotations.api.view.OnViewChangedListener
{

	private boolean alreadyInflated_ = false;

	private final org.androidannotations.api.view.OnViewChangedNotifier onViewChangedNotifier_ = new org.androidannotations.api.view.OnViewChangedNotifier();

	public RegisterFormEditText_(Context context)
	{
		super(context);
		init_();
	}

	public static EditField create(Context context)
	{
		RegisterFormEditText_ registerFormEditText_ = new RegisterFormEditText_(context);
		registerFormEditText_.onFinishInflate();
		return registerFormEditText_;
	}

	private void init_()
	{
		// Swaps in this view's notifier just long enough to register itself, so onViewChanged
		// fires only for this instance.
		org.androidannotations.api.view.OnViewChangedNotifier previousNotifier = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
		org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener(this);
		org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousNotifier);
	}

	public RegisterFormEditText_(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init_();
	}

	@Override
	public void onViewChanged(org.androidannotations.api.view.HasViews hasViews)
	{
		editText = (AppCompatEditText) hasViews.internalFindViewById(R.id.field);
		divider = hasViews.internalFindViewById(R.id.line);
		toggle = (ImageView) hasViews.internalFindViewById(R.id.toggle_show);

		// The toggle view may be absent from the layout, so the click listener is attached only
		// when the lookup finds it.
		if (toggle != null)
		{
			toggle.setOnClickListener(new OnClickListener()
			{

				@Override
				public void onClick(View view)
				{
					togglePasswordVisibility();
				}

			});
		}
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
			RelativeLayout.inflate(getContext(), R.layout.view_register_edit, this);
			onViewChangedNotifier_.notifyViewChanged(this);
		}
		super.onFinishInflate();
	}

}
