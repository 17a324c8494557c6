/*
 * Runs the point-service login screen: it finds the point system through a reference lookup, then
 * logs in with either stored credentials or the form's entries. When the fragment transition
 * completes, stored company code, card number and login id decide between showing the form and
 * logging in in the background. Each reference result rewrites the shared endpoint URLs in Url
 * before the login request is sent. A successful login saves the card number and credentials to
 * shared preferences and moves to the point top screen. A failed one marks the fields as errors
 * and shows the form.
 */
package com.jaldaza.NA1800011.fragment;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jaldaza.NA1800011.R;
import com.jaldaza.NA1800011.common.Url;
import com.jaldaza.NA1800011.model.Login;
import com.jaldaza.NA1800011.task.EnlabPointLoginTask;
import com.jaldaza.NA1800011.task.GetPointReferenceTask;
import com.jaldaza.NA1800011.viewholder.EnlabPointLoginViewHolder;
import com.fenneno.enums.Function;
import com.fenneno.fragment.OnMainFragment;
import com.fenneno.service.LoginService;
import com.fenneno.task.ApiTask;
import com.fenneno.util.Util;

public class EnlabPointLoginFragment extends OnMainFragment<EnlabPointLoginViewHolder> {

    private String app_id;
    private String device_id;
    /**
     * Set only in the manual-login branch of onApiResult, so after a background login they are
     * null unless a manual attempt in this fragment already set them.
     */
    private String email;
    private String pass;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app_id = getResources().getString(R.string.app_id);

        device_id = Settings.Secure.getString(getBaseActivity().getContentResolver(),
                Settings.Secure.ANDROID_ID);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_enlab_point_login, container, false);

        setViewHolder(new EnlabPointLoginViewHolder(this, layout));

        // Both taps start the same reference lookup; the forget-password tap differs only in its
        // third argument, and onApiResult branches on the finished task's flags.
        holder.log_in_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new GetPointReferenceTask(getBaseActivity(),false, false).startTask();
            }
        });
        holder.forget_pass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new GetPointReferenceTask(getBaseActivity(),false, true).startTask();
            }
        });
        return layout;
    }


    /**
     * Company code from the latest manual-login reference response; it is also written to
     * preferences as companyCd.
     */
    private long code;
    @Override
    public void onFragmentTranstionComplete() {
        super.onFragmentTranstionComplete();
        long comCodeEc = getSharedPreferences().getLong("companyCd", 0);
        long cardNb = getSharedPreferences().getLong("cardNb", 0);
        String login = getSharedPreferences().getString("pointLoginId", null);
        // A zero company code, a zero card number or an empty login id means no complete saved
        // login exists, so the form is shown.
        if (comCodeEc == 0 || cardNb == 0 || Util.isNulEmp(login)){
            holder.point_login_layout.setVisibility(View.VISIBLE);
        }else {
            // All three values are stored, so the lookup runs without showing the form; a failed
            // login later reveals the form anyway.
            new GetPointReferenceTask(getBaseActivity(),true,false).startTask();
        }
    }

    /***
     * 受信完了後の処理は必ずこのサブルーチンの分岐の中に記述する。
     *
     * @param task API処理
     */
    @Override
    public void onApiResult(ApiTask task) {
        super.onApiResult(task);

        if (task instanceof GetPointReferenceTask){
            GetPointReferenceTask getPointReferenceTask = (GetPointReferenceTask) task;

            // These are shared static fields, and LoginService reads ENDPOINT_LOGIN below, so they
            // have to be rewritten from the response before any login request is built.
            Url.ENDPOINT_LOGIN                          = getPointReferenceTask.getPointSystemUrl()+"/Login.LoginHttpsSoap12Endpoint";
            Url.ENDPOINT_POINT_SEARCH                   = getPointReferenceTask.getPointSystemUrl()+"/PointSearch.PointSearchHttpsSoap12Endpoint";
            Url.ENDPOINT_POINT_HISTORY_SEARCH           = getPointReferenceTask.getPointSystemUrl()+"/PointHistorySearch.PointHistorySearchHttpsSoap12Endpoint";
            Url.ENDPOINT_POINT_MYPAGE_LOGININFO_CHANGE  = getPointReferenceTask.getPointSystemUrl()+"/MemberRegist.MemberRegistHttpsSoap12Endpoint";

            if (getPointReferenceTask.isForget()){
                // With a null or empty reset URL nothing happens and the form stays as it is.
                if (getPointReferenceTask.getPassGetUrl() != null && !getPointReferenceTask.getPassGetUrl().isEmpty()){
                    Uri uri = Uri.parse(getPointReferenceTask.getPassGetUrl());
                    Intent intent = new Intent(Intent.ACTION_VIEW,uri);
                    startActivity(intent);
                }
            }else if (getPointReferenceTask.isSkip()){
                long comCodeEc = getSharedPreferences().getLong("companyCd", 0);
                long cardNb = getSharedPreferences().getLong("cardNb", 0);
                String login = getSharedPreferences().getString("pointLoginId", null);
                // This local pass shadows the field, so the field stays unchanged and the success
                // branch does not re-save the stored password.
                String pass = Util.decrypt(getSharedPreferences().getString("pointPass", null));
                // Only the card number is checked here; the company code and login id were checked
                // before this lookup started.
                if (cardNb > 0){
                    LoginService loginService = new LoginService();
                    String request = loginService.createRequest(comCodeEc, login, pass);
                    loginService.enlabLoginPointTask(getBaseActivity(),getBaseActivity(),Url.ENDPOINT_LOGIN, "urn:login",request);
                }

            }else {
                email = holder.mail_address.getText().toString();
                pass = holder.password.getText().toString();
                // The company code comes from the reference response and is stored now, before the
                // login result arrives.
                code = getPointReferenceTask.getComCodeEc();

                SharedPreferences.Editor editor = getSharedPreferences().edit();

                editor.putLong("companyCd",code );
                editor.apply();

                LoginService loginService = new LoginService();
                String request = loginService.createRequest(code, email, pass);

                loginService.enlabLoginPointTask(getBaseActivity(),getBaseActivity(),Url.ENDPOINT_LOGIN, "urn:login",request);
            }
        }else if (task instanceof EnlabPointLoginTask){
            EnlabPointLoginTask enlabPointLoginTask = (EnlabPointLoginTask) task;

            LoginService loginService = new LoginService();
            Login model = loginService.createModel(enlabPointLoginTask.getFinalResponse());
            // A null model or one with an error both fall through to the failure branch.
            if (model != null && !model.hasError()) {
                holder.mail_error.setVisibility(View.GONE);
                holder.pass_error.setVisibility(View.GONE);

                SharedPreferences.Editor editor = getSharedPreferences().edit();

                editor.putLong("cardNb", model.getCardNb());
                // The null checks keep existing stored credentials when this login came from the
                // background path.
                if (email != null) editor.putString("pointLoginId", email);
                if (pass != null) editor.putString("pointPass", Util.encrypt(pass));

                editor.apply();


                gotoFunction(Function.ENLAB_POINTTOP);
            } else {
                if (model != null) Log.d("response", model.getErrMes());
                // On failure both fields get the error box background, and the form is made
                // visible so a failed background login falls back to manual entry.
                holder.mail_address.setBackground(getResources().getDrawable(R.drawable.enlab_errorbox_bg));
                holder.password.setBackground(getResources().getDrawable(R.drawable.enlab_errorbox_bg));

                holder.mail_error.setVisibility(View.VISIBLE);
                holder.pass_error.setVisibility(View.VISIBLE);
                holder.point_login_layout.setVisibility(View.VISIBLE);
            }

        }
    }

}
