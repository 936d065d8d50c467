/*
 * Adapter for the obfuscated support Fragment name `android.support.v4.app.s`, handing on to
 * AppCompatDialogFragment (support library 28.0.0) so that `r` and `bh` can be shown as dialogs.
 * Each lifecycle callback calls its obfuscated name, which calls the real super method.
 */
package android.support.v4.app;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.app.AppCompatDialogFragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

public class s extends AppCompatDialogFragment {
    /** True once a(Bundle) has run. */
    private boolean created;
    /** A visibility hint that came before a(Bundle), handed on to f(boolean) right after it. */
    private Boolean earlyVisibleHint;

    /** Fragment.instantiate. */
    public static s a(Context context, String fname, Bundle args) {
        return (s) Fragment.instantiate(context, fname, args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        a(savedInstanceState);
        created = true;
        if (earlyVisibleHint != null) {
            boolean hint = earlyVisibleHint;
            earlyVisibleHint = null;
            f(hint);
        }
    }

    /** onCreate. */
    public void a(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return a(inflater, container, savedInstanceState);
    }

    /** onCreateView. */
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        a(view, savedInstanceState);
    }

    /** onViewCreated. */
    public void a(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        d(savedInstanceState);
    }

    /** onActivityCreated. */
    public void d(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onStart() {
        l_();
    }

    /** onStart. */
    public void l_() {
        super.onStart();
    }

    @Override
    public void onResume() {
        v();
    }

    /** onResume. */
    public void v() {
        super.onResume();
    }

    @Override
    public void onStop() {
        m_();
    }

    /** onStop. */
    public void m_() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        x();
    }

    /** onDestroy. */
    public void x() {
        super.onDestroy();
    }

    /**
     * Pager adapters set the hint before the fragment is created; such a hint is kept and reaches
     * f(boolean) right after a(Bundle).
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (!created) {
            earlyVisibleHint = isVisibleToUser;
            super.setUserVisibleHint(isVisibleToUser);
            return;
        }
        f(isVisibleToUser);
    }

    /** setUserVisibleHint. */
    public void f(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    /** getUserVisibleHint. */
    public boolean t() {
        return getUserVisibleHint();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        a(menu, inflater);
    }

    /** onCreateOptionsMenu. */
    public void a(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return a(item);
    }

    /** onOptionsItemSelected. */
    public boolean a(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    /** getContext. */
    public Context k() {
        return getContext();
    }

    /** getActivity. */
    public FragmentActivity l() {
        return getActivity();
    }

    /** getArguments. */
    public Bundle j() {
        return getArguments();
    }

    /** getResources. */
    public Resources m() {
        return getResources();
    }

    /** getChildFragmentManager. */
    public FragmentManager o() {
        return getChildFragmentManager();
    }

    /** getParentFragment. */
    public s p() {
        return (s) getParentFragment();
    }

    /** getView. */
    public View u() {
        return getView();
    }

    /** startActivity. */
    public void a(Intent intent) {
        startActivity(intent);
    }

    /** getString. */
    public String a(int resId) {
        return getString(resId);
    }

    /** setHasOptionsMenu. */
    public void d(boolean hasMenu) {
        setHasOptionsMenu(hasMenu);
    }
}
