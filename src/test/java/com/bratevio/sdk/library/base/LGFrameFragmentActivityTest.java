/*
 * Checks under Robolectric that an LGFrameFragmentActivity started with a fragment class name
 * hosts exactly one fragment in its flContainer view after the activity is recreated.
 */
package com.bratevio.sdk.library.base;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.bratevio.sdk.library.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class LGFrameFragmentActivityTest {

    @Test
    public void recreatingKeepsOneFragmentInTheContainer() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LGFrameFragmentActivity.class)
                .putExtra(LGFrameFragmentActivity.KEY_PACKAGENAME, Fragment.class.getName());
        // setup() takes the activity through create, start and resume. recreate() then destroys it
        // and rebuilds it from its saved state.
        ActivityController<LGFrameFragmentActivity> controller = Robolectric.buildActivity(LGFrameFragmentActivity.class, intent).setup();
        controller.recreate();

        int hosted = 0;
        for (Fragment fragment : controller.get().getSupportFragmentManager().getFragments()) {
            // A null entry in the fragment list adds zero. Only fragments whose id is the
            // container's id are counted.
            hosted += fragment != null && fragment.getId() == R.id.flContainer ? 1 : 0;
        }
        assertEquals(1, hosted);
    }
}
