/*
 * Shows a horizontal pager of days in a window that fills the width, wraps its height and has a
 * transparent background. The pager is built from the Calendar stored under its class name and
 * starts at the adapter's middle position. DayPageChangeListener reports each page change, and the
 * neighbouring pages show at the edges.
 */
package cache.wind.eventtree.fragments;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cache.wind.eventtree.R;

import java.util.Calendar;

public final class DayPagerFragment extends ThemedFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        ViewPager view = new ViewPager(getContext());
        // The fixed id lets onViewCreated find this pager again in the created view.
        view.setId(android.R.id.custom);
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        DayPagerAdapter adapter = new DayPagerAdapter(getChildFragmentManager(),
                (Calendar) getArguments().getSerializable(Calendar.class.getName()), getContext());
        ViewPager pager = (ViewPager) view.findViewById(android.R.id.custom);
        pager.setAdapter(adapter);
        // The pager is given the adapter's middle position with false before the change listener
        // is added.
        pager.setCurrentItem(adapter.getMiddlePosition(), false);
        pager.addOnPageChangeListener(new DayPageChangeListener(this, adapter));

        int margin = view.getContext().getResources().getDimensionPixelSize(R.dimen.page_margin);
        // Example: a page_margin of 16 px gives 32 px of padding on each side. With clipping to
        // padding off, the neighbouring pages draw inside that padding, 16 px away from the
        // current page.
        int offscreen = margin << 1;
        pager.setPadding(offscreen, 0, offscreen, 0);
        pager.setClipToPadding(false);
        pager.setPageMargin(margin);
    }
}
