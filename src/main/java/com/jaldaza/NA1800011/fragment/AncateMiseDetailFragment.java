/*
 * Shows one questionnaire question's choices in a RecyclerView and reads everything from its
 * arguments. BaseActivity fills those arguments from the launching intent's extras. The
 * RecyclerView itself serves as the view holder, and each adapter gets this fragment and the
 * isBlack flag.
 */
package com.jaldaza.NA1800011.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenneno.fragment.OnMainFragment;
import com.jaldaza.NA1800011.R;
import com.jaldaza.NA1800011.adapter.Type1ListAdapter;
import com.jaldaza.NA1800011.adapter.Type2ListAdapter;
import com.jaldaza.NA1800011.model.Choices;

import java.util.ArrayList;

/** アンケートの設問1つの選択肢。TYPE 1 は単一選択 (Type1ListAdapter)、2 は複数選択 (Type2ListAdapter)。 */
public class AncateMiseDetailFragment extends OnMainFragment<RecyclerView> {

    public static final String CHOICES = "choices";
    public static final String TYPE = "type";
    public static final String IS_BLACK = "isBlack";

    @Override
    @SuppressWarnings("unchecked")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_ancate_mise_detail, container, false);
        setViewHolder(root.findViewById(R.id.answer_list));

        // requireArguments throws IllegalStateException if the fragment was created without
        // arguments.
        ArrayList<Choices> choices = (ArrayList<Choices>) requireArguments().getSerializable(CHOICES);
        boolean isBlack = requireArguments().getBoolean(IS_BLACK);
        holder.setLayoutManager(new LinearLayoutManager(getContext()));
        // Only TYPE 2 picks the multiple-choice adapter. 1, any other value and a missing TYPE
        // (read as 0) all fall to the single-choice one.
        if (requireArguments().getInt(TYPE) == 2) {
            holder.setAdapter(new Type2ListAdapter(choices, this, isBlack));
        } else {
            holder.setAdapter(new Type1ListAdapter(choices, this, isBlack));
        }
        return root;
    }
}
