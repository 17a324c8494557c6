/*
 * Checks YesNoBoldDialog on a launched BaseActivity: the positive label is shown, and each button
 * closes the dialog and runs only its own callback.
 */
package com.fenneno.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.TextView;

import com.fenneno.activity.BaseActivity;
import com.jaldaza.NA1800011.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** YesNoBoldDialog shown from the launcher activity. */
@RunWith(RobolectricTestRunner.class)
public class YesNoBoldDialogTest {

    @Test
    public void eachButtonDismissesAndCallsOnlyItsListener() {
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        // Records callbacks in order, so the final list proves that each click ran exactly one of
        // them.
        List<String> called = new ArrayList<>();
        YesNoBoldDialog dialog = new YesNoBoldDialog(activity).setTitle("確認").setContent("削除しますか")
                .setPositiveButton("はい", () -> called.add("yes"))
                .setNegativeButton("いいえ", () -> called.add("no"));
        dialog.show();
        assertEquals("はい", ((TextView) dialog.findViewById(R.id.positive)).getText().toString());
        dialog.findViewById(R.id.positive).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(List.of("yes"), called);

        // Showing the same dialog again checks that dismissing it leaves it reusable.
        dialog.show();
        dialog.findViewById(R.id.negative).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(List.of("yes", "no"), called);
    }
}
