/*
 * Opens a screen that runs only the base setup and sets no layout.
 */
package com.lanrolor.exi.activity;

import android.os.Bundle;

public class BalanceDetialActivity extends BaseActivity{
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}
}
