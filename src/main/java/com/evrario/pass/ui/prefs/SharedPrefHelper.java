/*
 * Stores and reads string settings in one app-private SharedPreferences file,
 * "SHAREDPREF_SETTING", through the PrefStore instance held in Companion. Both methods reach the
 * file through openPreferences, which yields null for an empty name or before PassUiManager is
 * initialized.
 */
package com.evrario.pass.ui.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.evrario.pass.ui.PassUiManager;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class SharedPrefHelper {
	
	public static final PrefStore Companion = new PrefStore(null);
	
	public static final class PrefStore {

		private PrefStore() {}

		public PrefStore(DefaultConstructorMarker marker) {
			this();
		}

		/**
		 * Returns null instead of throwing when the name is empty or the application context is
		 * not available yet.
		 */
		private final SharedPreferences openPreferences(String name) {
			if (name.length() == 0) {
				return null;
			}
			if (!PassUiManager.INSTANCE.isInitialized()) {
				return null;
			}
			return PassUiManager.INSTANCE.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
		}

		
		public final SharedPreferences getSettingPrefs() {
			return openPreferences("SHAREDPREF_SETTING");
		}

		
		
		/**
		 * An empty key or an uninitialized PassUiManager makes this a silent no-op. apply()
		 * commits the edit asynchronously, so a read right afterwards sees the new value in
		 * memory.
		 */
		public final void saveString(String key, String value) {

			if (key.length() == 0) {
				return;
			}
			if (!PassUiManager.INSTANCE.isInitialized()) {
				return;
			}

			SharedPreferences preferences = getSettingPrefs();
			if (preferences == null) {
				Intrinsics.throwNpe();
			}
			SharedPreferences.Editor editor = preferences.edit();
			editor.putString(key, value);
			editor.apply();

		}

		
		/**
		 * A null or empty key returns def. Otherwise PassUiManager must already be initialized,
		 * since this path has no such check: before that, getSettingPrefs returns null and
		 * throwNpe raises a NullPointerException.
		 */
		public final String getString(String key, String def) {

			if (TextUtils.isEmpty(key)) {
				return def;
			}

			SharedPreferences preferences = getSettingPrefs();
			if (preferences == null) {
				Intrinsics.throwNpe();
			}

			String string = preferences.getString(key, def);
			Intrinsics.checkExpressionValueIsNotNull(string, "preferences!!.getString(key, def)");
			return string;

		}
	}
		
}
