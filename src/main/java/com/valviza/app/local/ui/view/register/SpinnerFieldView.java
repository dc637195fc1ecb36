package com.valviza.app.local.ui.view.register;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valviza.app.R;

public final class SpinnerFieldView extends SpinnerField implements j.a.a.e.a, j.a.a.e.b
{

	private boolean alreadyInflated_ = false;

	private final j.a.a.e.c_2 onViewChangedNotifier_ = new j.a.a.e.c_2();

	public SpinnerFieldView(Context context)
	{
		super(context);
		init_();
	}

	/**
	 * Created in code, so onFinishInflate is called here to inflate the layout and assign the
	 * children that bind needs.
	 */
	public static SpinnerField create(Context context)
	{
		SpinnerFieldView dropDownTextFieldView_ = new SpinnerFieldView(context);
		dropDownTextFieldView_.onFinishInflate();
		return dropDownTextFieldView_;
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
		container = (RelativeLayout) hasViews.Z(R.id.background);
		divider = hasViews.Z(R.id.line);
		// The view with id options is the tappable label; tapping it opens the option dialog.
		label = (TextView) hasViews.Z(R.id.options);

		if (label != null)
		{
			label.setOnClickListener(new OnClickListener()
			{

				@Override
				public void onClick(View view)
				{
					showOptions();
				}

			});
		}
	}

	@Override
	public <T extends View> T Z(int id)
	{
		return (T) findViewById(id);
	}

	@Override
	public void onFinishInflate()
	{
		// Inflating only once stops a later onFinishInflate from adding duplicate children.
		if (!alreadyInflated_)
		{
			alreadyInflated_ = true;
			RelativeLayout.inflate(getContext(), R.layout.view_register_spinner, this);
			onViewChangedNotifier_.a(this);
		}
		super.onFinishInflate();
	}

}
