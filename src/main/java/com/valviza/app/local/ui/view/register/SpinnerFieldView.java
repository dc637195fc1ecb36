/*
 * SpinnerField subclass that inflates view_register_spinner into itself, fills container, divider
 * and label by id, and makes a tap on the label open the option dialog. create calls
 * onFinishInflate directly for a view built in code, and alreadyInflated_ stops a second call from
 * inflating the layout again.
 */
package com.valviza.app.local.ui.view.register;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valviza.app.R;

public final class SpinnerFieldView extends SpinnerField implements org.androidannotations.api.view.HasViews, org.androidannotations.api.view.OnViewChangedListener
{

	private boolean alreadyInflated_ = false;

	private final org.androidannotations.api.view.OnViewChangedNotifier onViewChangedNotifier_ = new org.androidannotations.api.view.OnViewChangedNotifier();

	public SpinnerFieldView(Context context)
	{
		super(context);
		init_();
	}

	public static SpinnerField create(Context context)
	{
		SpinnerFieldView dropDownTextFieldView_ = new SpinnerFieldView(context);
		dropDownTextFieldView_.onFinishInflate();
		return dropDownTextFieldView_;
	}

	private void init_()
	{
		// Registers only with this instance's notifier, then restores whichever notifier was
		// active before.
		org.androidannotations.api.view.OnViewChangedNotifier previousNotifier = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
		org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener(this);
		org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousNotifier);
	}

	@Override
	public void onViewChanged(org.androidannotations.api.view.HasViews hasViews)
	{
		container = (RelativeLayout) hasViews.internalFindViewById(R.id.background);
		divider = hasViews.internalFindViewById(R.id.line);
		// The options id resolves to the TextView that shows both the label and the selected
		// option.
		label = (TextView) hasViews.internalFindViewById(R.id.options);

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
	public <T extends View> T internalFindViewById(int id)
	{
		return (T) findViewById(id);
	}

	@Override
	public void onFinishInflate()
	{
		// Inflates before notifying, because onViewChanged finds the children with findViewById.
		if (!alreadyInflated_)
		{
			alreadyInflated_ = true;
			RelativeLayout.inflate(getContext(), R.layout.view_register_spinner, this);
			onViewChangedNotifier_.notifyViewChanged(this);
		}
		super.onFinishInflate();
	}

}
