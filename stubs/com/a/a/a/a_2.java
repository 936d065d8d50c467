/*
 * Adapter for the obfuscated preference fragment name `com.a.a.a.a_2`, handing on to
 * com.github.machinarius.preferencefragment.PreferenceFragment 0.1.2, with the fragment member
 * names of android.support.v4.app.s.
 */
package com.a.a.a;

import android.content.Context;
import android.os.Bundle;
import android.preference.Preference;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.github.machinarius.preferencefragment.PreferenceFragment;

public abstract class a_2 extends PreferenceFragment {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        a(savedInstanceState);
    }

    /** onCreate. */
    public void a(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        a(requestCode, permissions, grantResults);
    }

    /** onRequestPermissionsResult. */
    public void a(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /** addPreferencesFromResource. */
    public void b(int preferencesResId) {
        addPreferencesFromResource(preferencesResId);
    }

    /** findPreference. */
    public Preference a(CharSequence key) {
        return findPreference(key);
    }

    /** getContext. */
    public Context k() {
        return getContext();
    }

    /** getActivity. */
    public FragmentActivity l() {
        return getActivity();
    }

    /** getView. */
    public View u() {
        return getView();
    }

    /** getString. */
    public String a(int resId) {
        return getString(resId);
    }

    /** requestPermissions. */
    public void a(String[] permissions, int requestCode) {
        requestPermissions(permissions, requestCode);
    }
}
