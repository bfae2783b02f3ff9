/*
 * Application entry point: it enables AppCompat vector drawables from resources when the class
 * loads, installs MultiDex once the base context attaches, and then initializes AppGlobals with
 * this instance in onCreate.
 */
package com.alvabex.pk.app;

import android.content.Context;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import app.main.AppGlobals;

public class PromotionApplication extends MultiDexApplication {

	static {
		AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
	}

	public PromotionApplication() {
	}

	@Override
	public void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		MultiDex.install(this);
	}

	@Override
	public void onCreate() {
		super.onCreate();

		AppGlobals.init(this);

	}
}
