package com.valviza.app.local.ui.view.register;

import android.content.Context;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRadioButton;

import com.valviza.app.R;

/**
 * Generated wrapper that inflates the radio layout and assigns the buttons and the group.
 */
public final class RadioFieldView extends RadioField implements j.a.a.e.a, j.a.a.e.b
{

	private boolean alreadyInflated_ = false;

	private final j.a.a.e.c_2 onViewChangedNotifier_ = new j.a.a.e.c_2();

	public RadioFieldView(Context context)
	{
		super(context);
		init_();
	}

	/**
	 * Created in code, so onFinishInflate is called here to inflate the layout and assign the
	 * children that bind needs.
	 */
	public static RadioField create(Context context)
	{
		RadioFieldView radioFieldView_ = new RadioFieldView(context);
		radioFieldView_.onFinishInflate();
		return radioFieldView_;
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
		divider = hasViews.Z(R.id.line);
		hint = (TextView) hasViews.Z(R.id.hint);
		options = (RadioGroup) hasViews.Z(R.id.options);
		option1 = (AppCompatRadioButton) hasViews.Z(R.id.option_1);
		option2 = (AppCompatRadioButton) hasViews.Z(R.id.option_2);
		
		// The listener is attached as soon as the group is assigned, so selections are tracked
		// from the first tap.
		bindListener();
	}

	@Override
	public <T extends View> T Z(int id)
	{
		return (T) findViewById(id);
	}

	@Override
	public void onFinishInflate()
	{
		// Inflate only once; a second call would add duplicate children.
		if (!alreadyInflated_)
		{
			alreadyInflated_ = true;
			RelativeLayout.inflate(getContext(), R.layout.view_register_radio, this);
			onViewChangedNotifier_.a(this);
		}
		super.onFinishInflate();
	}

}
