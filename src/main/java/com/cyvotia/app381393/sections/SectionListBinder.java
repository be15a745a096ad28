/*
 * Binds the activity's section_list ListView to a new SectionAdapter and the given click listener.
 * The adapter is held in a static field that each setup call replaces.
 */
package com.cyvotia.app381393.sections;

import android.app.Activity;
import android.widget.ListView;

import com.cyvotia.app381393.R;

public final class SectionListBinder {
    private static SectionAdapter adapter;

    public static final void setupSectionList(Activity activity,
                                              SectionClickListener listener) {
        ListView sectionList = (ListView) activity.findViewById(R.id.section_list);
        adapter = new SectionAdapter(activity);
        sectionList.setAdapter(adapter);
        sectionList.setOnItemClickListener(listener);
    }

}
