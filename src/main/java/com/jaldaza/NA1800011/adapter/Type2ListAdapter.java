/*
 * Shows Choices as rows where any number can be selected at once. Binding styles each row from its
 * isSelected flag: a tinted fill and colored border when selected, plain colors otherwise. A tap
 * flips only the tapped item, rebuilds the list of selected ids from all items and redraws every
 * row. The fragment reads the result through getType2_select() or through the flags returned by
 * getmValues().
 */
package com.jaldaza.NA1800011.adapter;

import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.core.graphics.BlendModeColorFilterCompat;
import androidx.core.graphics.BlendModeCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.jaldaza.NA1800011.R;
import com.jaldaza.NA1800011.fragment.AncateMiseDetailFragment;
import com.jaldaza.NA1800011.model.Choices;

import java.util.ArrayList;

public class Type2ListAdapter extends RecyclerView.Adapter<Type2ListAdapter.ViewHolder> {

    private ArrayList<Choices> mValues;
    private AncateMiseDetailFragment fragment;
    /**
     * Ids of the selected items, in list order. It is null until the first tap and is rebuilt from
     * scratch on each tap.
     */
    private ArrayList<Integer> type2_select;
    private boolean isBlack;

    public Type2ListAdapter(ArrayList<Choices> items, AncateMiseDetailFragment fragment, boolean isBlack){
        this.mValues = items;
        this.fragment = fragment;
        this.isBlack = isBlack;
    }
    @Override
    public int getItemCount() {
        return mValues.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_select_answer2, parent, false);
        return new ViewHolder(view);

    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final Choices item = mValues.get(position);
        holder.check_on_text.setText(item.select_item);


        // Each bind starts again from the off-shape resource and restyles it below according to
        // the item's state.
        Drawable drawable = ResourcesCompat.getDrawable(fragment.getResources(),R.drawable.shape_rounded_corners_off,null);
        holder.is_check.setBackground(drawable);

        int color = fragment.getResources().getColor(R.color.COMMON_DEFAULT_BUTTON_COLOR);
        // The button color's RGB at alpha 30 of 255, roughly 12% opacity, used as the tint for a
        // selected row.
        int bgColor = Color.argb(30, Color.red(color), Color.green(color),Color.blue(color));

        // The cast requires the shape resource to resolve to a GradientDrawable, otherwise binding
        // throws ClassCastException.
        GradientDrawable gradientDrawable = (GradientDrawable)drawable.getCurrent();
        //選択中のアイテムの背景に色を付ける
        if(item.isSelected){

            // SRC_ATOP limits the translucent tint to the shape's own pixels, so the rounded
            // corners stay clear.
            drawable.setColorFilter(BlendModeColorFilterCompat.createBlendModeColorFilterCompat(
                    bgColor, BlendModeCompat.SRC_ATOP));
            gradientDrawable.setStroke(2,fragment.getResources().getColor(R.color.COMMON_DEFAULT_BUTTON_COLOR));
            holder.check_on_text.setTypeface(Typeface.DEFAULT_BOLD);

            if(isBlack) {
                holder.check_on_text.setTextColor(fragment.getResources().getColor(R.color.white));
            }else{
                holder.check_on_text.setTextColor(fragment.getResources().getColor(R.color.COMMON_DEFAULT_BUTTON_COLOR));
            }


        }else{
            holder.check_on_text.setTextColor(fragment.getResources().getColor(R.color.EQSELECT_TEXT_COLOR));
            gradientDrawable.setStroke(2,fragment.getResources().getColor(R.color.EQSELECT_LINE_COLOR));

            holder.is_check.setBackground(gradientDrawable);
            holder.check_on_text.setTypeface(Typeface.DEFAULT);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                    // Only the tapped item toggles. Other selections are left alone, which lets
                    // several rows be selected together.
                    item.isSelected = !item.isSelected;
                    // A fresh list on each tap means the result reflects the flags of all items,
                    // including any that arrived preselected. Example: with ids 2, 4 and 7 and
                    // item 7 preselected, tapping 4 gives [4,7], and then tapping 2 gives [2,4,7],
                    // in list order rather than tap order.
                    type2_select = new ArrayList<>();
                    for(int i=0 ; i < mValues.size() ; i++){
                        if(mValues.get(i).isSelected){
                            type2_select.add(mValues.get(i).id);
                        }
                    }
                    // Rebinds all rows so the tapped row's styling follows its new flag.
                    notifyDataSetChanged();
            }
        });

    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout is_check ;
        private TextView check_on_text;

        public ViewHolder(View itemView) {
            super(itemView);
            is_check = itemView.findViewById(R.id.is_check);
            check_on_text = itemView.findViewById(R.id.check_on_text);

        }
    }

    /**
     * Returns null before the first tap, even when items arrive preselected.
     */
    public ArrayList<Integer> getType2_select(){
        return type2_select;
    }

    public ArrayList<Choices> getmValues(){
        return mValues;
    }

}
