/*
 * Wraps one private SharedPreferences file, named by the string resource R.string.preferences,
 * with typed getters and setters for a code-protection flag, a code password and a default
 * distance. It also offers static helpers that start an activity with CLEAR_TOP and NEW_TASK flags
 * and optional extras. Each setter writes through one shared editor and commits at once, so a read
 * right after a set sees the new value.
 */
package com.dradevel.gaitspeed.local;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.dradevel.gaitspeed.R;

public class AppPreferences {
    /**
     * Preference keys; the getters and setters pair on these exact strings, so renaming one leaves
     * values saved under the old key unread.
     */
    public static String APP_STARTED = "app_started";
    public static String IS_PASS_PROTECTED = "pass_protected";
    public static String CODE_PASSWORD = "code_password";
    public static String DEFAULT_DISTANCE = "default_distance";
    private Context mContext;
    private String mPreferences;
    /**
     * Created once in the constructor and reused by every setter; each put is followed by commit,
     * so no edit stays pending between calls.
     */
    private SharedPreferences.Editor mPrefsEditor;
    private SharedPreferences mSharedPrefs;

    public AppPreferences(Context context) {
        mContext = context;
        mPreferences = mContext.getResources().getString(R.string.preferences);
        mSharedPrefs = mContext.getSharedPreferences(mPreferences, Context.MODE_PRIVATE);
        mPrefsEditor = mSharedPrefs.edit();
    }

    /**
     * SharedPreferences holds registered listeners only weakly, so the caller must keep its own
     * reference or the callback can stop firing.
     */
    public void registrarListener(SharedPreferences.OnSharedPreferenceChangeListener listener){
        mSharedPrefs.registerOnSharedPreferenceChangeListener(listener);
    }

    public static void startActivity(Context context, Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(context, cls);
        // setFlags replaces any earlier flags, then addFlags ORs in NEW_TASK, which lets a
        // non-Activity context start the activity; CLEAR_TOP finishes activities above an existing
        // instance.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        if (bundle != null) {
            intent.putExtras(bundle);
        }
        context.startActivity(intent);
    }
    public static void startActivityFragment(Context context, Class<?> cls, Bundle bundle, Fragment fr) {
        Intent intent = new Intent(context, cls);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        if (bundle != null) {
            intent.putExtras(bundle);
        }
        context.startActivity(intent);
    }

    public boolean isCodeProtected(){
        return mSharedPrefs.getBoolean(IS_PASS_PROTECTED, false);
    }
    public void setCodeProtected(boolean protetected){
        mPrefsEditor.putBoolean(IS_PASS_PROTECTED, protetected);
        mPrefsEditor.commit();
    }
    public void setCodePassword(String pass){
        mPrefsEditor.putString(CODE_PASSWORD, pass);
        mPrefsEditor.commit();
    }
    public String getCodePassword(){
        // Returns null until setCodePassword has run, so callers must handle a missing password.
        return mSharedPrefs.getString(CODE_PASSWORD, null);
    }
    public void setDefaultDistance(String pass){
        mPrefsEditor.putString(DEFAULT_DISTANCE, pass);
        mPrefsEditor.commit();
    }
    public String getDefaultDistance(){
        return mSharedPrefs.getString(DEFAULT_DISTANCE, null);
    }

    public static void startActivityFragment(Activity main, Class<?> cls,
                                             Bundle bundle,
                                             Class<?> fragment) {
        // The intent targets the activity class; the fragment class argument is not used.
        Intent intent = new Intent(main, cls);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        if (bundle != null) {
            intent.putExtras(bundle);
        }
        main.startActivity(intent);
    }
}
