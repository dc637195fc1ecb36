package com.valviza.app.local.ui.view.register;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Generated wrapper around FormView; it has no layout of its own.
 */
public final class RegisterForm_ extends FormView implements j.a.a.e.a, j.a.a.e.b
{

	private boolean alreadyInflated_ = false;

	private final j.a.a.e.c_2 onViewChangedNotifier_ = new j.a.a.e.c_2();

	public RegisterForm_(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init_();
	}

	private void init_()
	{
		j.a.a.e.c_2 previousNotifier = j.a.a.e.c_2.c(onViewChangedNotifier_);
		j.a.a.e.c_2.b(this);
		j.a.a.e.c_2.c(previousNotifier);
	}

	@Override
	public void G0(j.a.a.e.a hasViews)
	{
		// Fields stack top to bottom in the order they are added.
		setVertical();
	}

	@Override
	public <T extends View> T Z(int id)
	{
		return (T) findViewById(id);
	}

	@Override
	public void onFinishInflate()
	{
		// The flag limits the notifier call to the first onFinishInflate.
		if (!alreadyInflated_)
		{
			alreadyInflated_ = true;
			onViewChangedNotifier_.a(this);
		}
		super.onFinishInflate();
	}

}
