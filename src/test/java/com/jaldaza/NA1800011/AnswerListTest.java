/*
 * Launches BaseActivity straight onto ANCATE_MISE_DETAIL with three choices and checks how the
 * single-choice and multiple-choice adapters react to taps. open passes everything through intent
 * extras. tap clicks a row and then runs pending main-thread work so the list rebinds. text reads
 * a row's label for the style checks.
 */
package com.jaldaza.NA1800011;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenneno.activity.BaseActivity;
import com.fenneno.enums.Function;
import com.jaldaza.NA1800011.adapter.Type1ListAdapter;
import com.jaldaza.NA1800011.adapter.Type2ListAdapter;
import com.jaldaza.NA1800011.fragment.AncateMiseDetailFragment;
import com.jaldaza.NA1800011.model.Choices;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The questionnaire's answer lists, opened by the launcher activity. */
@RunWith(RobolectricTestRunner.class)
public class AnswerListTest {

    private static RecyclerView open(int type, boolean isBlack) {
        // Ids 11, 12 and 13 sit at positions 0, 1 and 2, so answers can be checked by id.
        ArrayList<Choices> choices = new ArrayList<>(List.of(new Choices(11, "A"), new Choices(12, "B"), new Choices(13, "C")));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BaseActivity.class)
                .putExtra(BaseActivity.FUNCTION, Function.ANCATE_MISE_DETAIL.name())
                .putExtra(AncateMiseDetailFragment.CHOICES, choices)
                .putExtra(AncateMiseDetailFragment.TYPE, type)
                .putExtra(AncateMiseDetailFragment.IS_BLACK, isBlack);
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class, intent).setup().get();
        // Runs the queued fragment commit and layout; without it the list may have no row holders
        // yet.
        shadowOf(Looper.getMainLooper()).idle();
        return activity.findViewById(R.id.answer_list);
    }

    private static void tap(RecyclerView list, int position) {
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static TextView text(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.check_on_text);
    }

    @Test
    public void singleChoiceKeepsOnlyTheLastTappedRow() {
        RecyclerView list = open(1, false);
        Type1ListAdapter adapter = (Type1ListAdapter) list.getAdapter();
        tap(list, 0);
        tap(list, 1);
        // Tapping row 1 after row 0 replaces the answer with row 1's id, 12, and clears row 0's
        // flag.
        assertEquals(12, adapter.getAnswer_number());
        assertFalse(adapter.getmValues().get(0).isSelected);
        assertEquals(Typeface.DEFAULT_BOLD, text(list, 1).getTypeface());
        assertEquals(Typeface.DEFAULT, text(list, 0).getTypeface());
        // With isBlack false, the chosen row's label uses COMMON_DEFAULT_BUTTON_COLOR.
        assertEquals(list.getResources().getColor(R.color.COMMON_DEFAULT_BUTTON_COLOR), text(list, 1).getCurrentTextColor());
        tap(list, 1);
        // Tapping the chosen row again clears the answer to 0.
        assertEquals(0, adapter.getAnswer_number());
    }

    @Test
    public void multipleChoiceTogglesEachRow() {
        RecyclerView list = open(2, true);
        Type2ListAdapter adapter = (Type2ListAdapter) list.getAdapter();
        tap(list, 0);
        tap(list, 2);
        // Rows 0 and 2 give ids 11 and 13 in tap order, and a second tap on row 0 then drops 11
        // alone.
        assertEquals(List.of(11, 13), adapter.getType2_select());
        // With isBlack true, a chosen label is white.
        assertEquals(list.getResources().getColor(R.color.white), text(list, 2).getCurrentTextColor());
        tap(list, 0);
        assertEquals(List.of(13), adapter.getType2_select());
    }
}
