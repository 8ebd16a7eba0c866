/*
 * Starts DahuaTestActivity under Robolectric and checks that the TextView with id Ids.test shows
 * the text 测试.
 */
package com.torvadex.view.dahua;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class DahuaTestActivityTest {
    @Test
    public void showsTestText() {
        DahuaTestActivity activity = Robolectric.buildActivity(DahuaTestActivity.class).setup().get();
        assertEquals("测试", ((TextView) activity.findViewById(Ids.test)).getText().toString());
    }
}
