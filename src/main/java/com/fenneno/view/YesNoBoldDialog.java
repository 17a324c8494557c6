/*
 * Shows a two-button confirmation dialog with a title, a bold content line and a second plain
 * content line, in a borderless window. Callers chain the setters, since each returns the dialog,
 * then show it. Either button dismisses the dialog first and then runs the listener stored for it,
 * if one was set.
 */
package com.fenneno.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.jaldaza.NA1800011.R;

public class YesNoBoldDialog extends Dialog {

    private TextView title;
    private TextView content;
    private TextView content_normal;
    private TextView positive;
    private TextView negative;
    /**
     * Null until setPositiveButton or setNegativeButton stores one; a null listener leaves the
     * button as a plain dismiss.
     */
    private OnClickListener positiveListener;
    private OnClickListener negativeListener;

    public interface OnClickListener {
        void onClick();
    }

    public YesNoBoldDialog(Context context) {
        super(context);

        // Android requires requestWindowFeature before any content is set, so this has to come
        // before setContentView; the transparent window background lets only the layout's own
        // background show.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_yes_no_bold);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        title = findViewById(R.id.title);
        content = findViewById(R.id.content);
        content_normal = findViewById(R.id.content_normal);
        positive = findViewById(R.id.positive);
        negative = findViewById(R.id.negative);

        // The dialog is dismissed before the callback runs, so a listener can open another dialog
        // without this one still on screen.
        positive.setOnClickListener(view -> {
            dismiss();
            if (positiveListener != null) {
                positiveListener.onClick();
            }
        });
        negative.setOnClickListener(view -> {
            dismiss();
            if (negativeListener != null) {
                negativeListener.onClick();
            }
        });
    }

    public YesNoBoldDialog setTitle(String text) {
        title.setText(text);
        return this;
    }

    public YesNoBoldDialog setTitleVisibility(boolean visible) {
        if (visible) {
            title.setVisibility(View.VISIBLE);
        } else {
            title.setVisibility(View.GONE);
        }
        return this;
    }

    public YesNoBoldDialog setContentVisibility(boolean visible) {
        if (visible) {
            content.setVisibility(View.VISIBLE);
        } else {
            content.setVisibility(View.GONE);
        }
        return this;
    }

    public YesNoBoldDialog setContent(String text) {
        content.setText(text);
        return this;
    }

    /**
     * Takes a color resource id, not a color value; it is resolved through the context's
     * resources.
     */
    public YesNoBoldDialog setContentColor(int color) {
        content.setTextColor(getContext().getResources().getColor(color));
        return this;
    }

    public YesNoBoldDialog setContentSize(float size) {
        content.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        return this;
    }

    /**
     * Arguments are in dp and are scaled by screen density; for example, at density 2.0 a left of
     * 8 becomes 8 * 2.0 + 0.5 = 16.5, which rounds to 17 pixels.
     */
    public YesNoBoldDialog setContentPadding(int left, int top, int right, int bottom) {
        try {
            final float scale = content.getResources().getDisplayMetrics().density;
            left = Math.round((left * scale) + 0.5f);
            top = Math.round((top * scale) + 0.5f);
            right = Math.round((right * scale) + 0.5f);
            bottom = Math.round((bottom * scale) + 0.5f);
        } catch (Exception ex) {
            Log.e("setContentPadding", "Math.round()Exception", ex);
        }
        content.setPadding(left, top, right, bottom);
        return this;
    }

    public YesNoBoldDialog setPositiveButton(String text, OnClickListener listener) {
        positive.setText(text);
        positiveListener = listener;
        return this;
    }

    public YesNoBoldDialog setNegativeButton(String text, OnClickListener listener) {
        negative.setText(text);
        negativeListener = listener;
        return this;
    }

    public YesNoBoldDialog setGravity(int gravity) {
        content.setGravity(gravity);
        return this;
    }

    public YesNoBoldDialog setContentNormalVisibility(boolean visible) {
        if (visible) {
            content_normal.setVisibility(View.VISIBLE);
        } else {
            content_normal.setVisibility(View.GONE);
        }
        return this;
    }

    public YesNoBoldDialog setContentNormal(String text) {
        content_normal.setText(text);
        return this;
    }

    public YesNoBoldDialog setContentNormalColor(int color) {
        // Unlike setContentColor, this resolves the color resource through the context's theme.
        content_normal.setTextColor(getContext().getResources().getColor(color, getContext().getTheme()));
        return this;
    }

    public YesNoBoldDialog setContentNormalSize(float size) {
        content_normal.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        return this;
    }
}
