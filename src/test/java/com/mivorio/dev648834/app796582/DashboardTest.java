package com.mivorio.dev648834.app796582;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DashboardTest {

    @Test
    public void listsTheSectionByItsLabelAndATapStartsIt() {
        MainActivity dashboard = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        GridView sections = (GridView) dashboard.findViewById(R.id.sections);
        assertEquals(1, sections.getChildCount());
        TextView label = (TextView) sections.getChildAt(0).findViewById(android.R.id.text1);
        assertEquals("Photo Gallery", label.getText().toString());

        label.performClick();
        Intent started = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(Gallery150978.class.getName(), started.getComponent().getClassName());
    }
}
