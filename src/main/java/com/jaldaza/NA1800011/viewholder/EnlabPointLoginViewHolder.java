/*
 * Looks up the login form's views once from the inflated root so that screens can reach them as
 * fields. findViewById gives null for any id the layout lacks, and the tests type, tap and check
 * error visibility through these same ids.
 */
package com.jaldaza.NA1800011.viewholder;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jaldaza.NA1800011.R;
import com.jaldaza.NA1800011.fragment.EnlabPointLoginFragment;

public class EnlabPointLoginViewHolder {

    public View point_login_layout;
    public EditText mail_address;
    public EditText password;
    public TextView mail_error;
    public TextView pass_error;
    public View log_in_button;
    public View forget_pass;

    public EnlabPointLoginViewHolder(EnlabPointLoginFragment fragment, View root) {
        point_login_layout = root.findViewById(R.id.point_login_layout);
        mail_address = root.findViewById(R.id.mail_address);
        password = root.findViewById(R.id.password);
        mail_error = root.findViewById(R.id.mail_error);
        pass_error = root.findViewById(R.id.pass_error);
        log_in_button = root.findViewById(R.id.log_in_button);
        forget_pass = root.findViewById(R.id.forget_pass);
    }
}
