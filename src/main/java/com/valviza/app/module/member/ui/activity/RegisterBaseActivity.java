/*
 * Empty abstract base for registration screens; it adds nothing to BaseActivity.
 */
package com.valviza.app.module.member.ui.activity;

import com.valviza.app.base.ui.activity.BaseActivity;

public abstract class RegisterBaseActivity extends BaseActivity {
}
