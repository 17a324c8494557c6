/*
 * Runs the point-system login screen as a two-step API flow. Each path first starts a
 * GetPointReferenceTask. In onApiResult, its result sets the shared Url endpoints from the
 * returned point-system URL and then does one of three things: opens the password-recovery page,
 * logs in with credentials saved in SharedPreferences, or logs in with the typed email and
 * password. The login task's result then either marks the form with errors or saves the card
 * number and credentials and moves to the point top screen. On entry, the stored companyCd, cardNb
 * and pointLoginId decide whether an automatic login starts or the form is shown.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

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
     * Company code returned by the reference task, used for the manual login request.
     */
    private long code;
    /**
     * Email and password read from the form. Only the manual path sets them, so both stay null
     * during an automatic login.
     */
    private String email;
    private String pass;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        app_id = getResources().getString(R.string.app_id);

        device_id = Settings.Secure.getString(getBaseActivity().getContentResolver(),
                Settings.Secure.ANDROID_ID);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_enlab_point_login, container, false);
        setViewHolder(new EnlabPointLoginViewHolder(this, root));

        // 企業コードの取得
        holder.log_in_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The typed email and password are not read here; onApiResult reads them after the
                // lookup returns the company code.
                new GetPointReferenceTask(getBaseActivity(), false, false).startTask();
            }
        });

        // パスワード忘れの場合もセット
        holder.forget_pass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Differs from the login button only in its last flag. onApiResult opens the
                // password-recovery URL when the task reports isForget().
                new GetPointReferenceTask(getBaseActivity(), false, true).startTask();
            }
        });

        return root;
    }


    @Override
    public void onFragmentTranstionComplete() {
        super.onFragmentTranstionComplete();
        // ログイン情報を保持していれば、そのまま 企業コード取得 へ行き、さらに自動ログインする

        long companyCd = getSharedPreferences().getLong("companyCd", 0);
        long cardNb = getSharedPreferences().getLong("cardNb", 0);
        String pointLoginId = getSharedPreferences().getString("pointLoginId", null);

        // Automatic login needs all three stored values: a nonzero company code, a nonzero card
        // number and a login id. Otherwise point_login_layout is made visible. Example: companyCd
        // 12 with cardNb 0, as after a login attempt that never succeeded, shows the form.
        if (companyCd != 0 && cardNb != 0 && !Util.isNulEmp(pointLoginId)) {
            new GetPointReferenceTask(getBaseActivity(), true, false).startTask();
        }else{
            holder.point_login_layout.setVisibility(View.VISIBLE);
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
        // 企業コード取得
        if (task instanceof GetPointReferenceTask) {
            // The endpoints are static fields on Url, so they are set before any branch below. The
            // login calls in this method read Url.ENDPOINT_LOGIN from that shared state.
            GetPointReferenceTask pointReferenceTask = (GetPointReferenceTask)task;

            // ポイントシステムのURLをセット
            Url.ENDPOINT_LOGIN = pointReferenceTask.getPointSystemUrl() + "/Login.LoginHttpsSoap12Endpoint";
            Url.ENDPOINT_POINT_SEARCH = pointReferenceTask.getPointSystemUrl() + "/PointSearch.PointSearchHttpsSoap12Endpoint";
            Url.ENDPOINT_POINT_HISTORY_SEARCH = pointReferenceTask.getPointSystemUrl() + "/PointHistorySearch.PointHistorySearchHttpsSoap12Endpoint";
            Url.ENDPOINT_POINT_MYPAGE_LOGININFO_CHANGE = pointReferenceTask.getPointSystemUrl() + "/MemberRegist.MemberRegistHttpsSoap12Endpoint";

            // ID/パスをお忘れの方
            if (pointReferenceTask.isForget()) {
                // Opens the recovery page in an external viewer only when a non-empty URL came
                // back. In either case the handler returns without logging in.
                if (pointReferenceTask.getPassGetUrl() != null && !pointReferenceTask.getPassGetUrl().isEmpty()) {
                    Uri uri = Uri.parse(pointReferenceTask.getPassGetUrl());
                    Intent i = new Intent(Intent.ACTION_VIEW, uri);

                    startActivity(i);
                }
                return;
            }
            //スキップ
            if (pointReferenceTask.isSkip()){

                // The skip path reuses the saved login. The password is stored encrypted and is
                // decrypted here before the request is built.
                long companyCd = getSharedPreferences().getLong("companyCd", 0);
                long cardNb = getSharedPreferences().getLong("cardNb", 0);
                String pointLoginId = getSharedPreferences().getString("pointLoginId", null);
                String pointPass =  Util.decrypt(getSharedPreferences().getString("pointPass", null));

                // Logs in only when the stored card number is positive; otherwise nothing further
                // happens here.
                if (cardNb > 0) {
                    LoginService loginService = new LoginService();
                    String  request = loginService.createRequest(companyCd, pointLoginId, pointPass);
                    loginService.enlabLoginPointTask(getBaseActivity(), getBaseActivity(), Url.ENDPOINT_LOGIN, "urn:login", request);
                }
            }else {

                // On the manual path the form values are kept in fields so the success handler can
                // save them.
                email = holder.mail_address.getText().toString();
                pass = holder.password.getText().toString();
                code = pointReferenceTask.getComCodeEc();

                // The company code is saved before the login result is known, so it persists even
                // if this login fails.
                SharedPreferences.Editor editor = getSharedPreferences().edit();
                editor.putLong("companyCd", code);
                editor.apply();

                LoginService loginService = new LoginService();
                // The request is built from the company code, email and password and sent to the
                // ENDPOINT_LOGIN set just above, with "urn:login".
                String request = loginService.createRequest(code,email,pass);
                loginService.enlabLoginPointTask(getBaseActivity(), getBaseActivity(), Url.ENDPOINT_LOGIN, "urn:login", request);
            }

        }else if (task instanceof EnlabPointLoginTask){


            EnlabPointLoginTask enlabPointLoginTask = (EnlabPointLoginTask)task;

            LoginService loginService = new LoginService();
            // A null model, or one whose hasError() is true, counts as a failed login.
            Login login = loginService.createModel(enlabPointLoginTask.getFinalResponse());

            if(login == null || login.hasError()){
                if (login != null) {
                    Log.d("response",login.getErrMes());
                }
                // Both inputs get the error background and message whichever one was wrong. The
                // form is made visible so that a failed automatic login falls back to manual
                // entry.
                holder.mail_address.setBackground(getResources().getDrawable(R.drawable.enlab_errorbox_bg));
                holder.password.setBackground(getResources().getDrawable(R.drawable.enlab_errorbox_bg));
                holder.mail_error.setVisibility(View.VISIBLE);
                holder.pass_error.setVisibility(View.VISIBLE);
                holder.point_login_layout.setVisibility(View.VISIBLE);


                return;
            }else{
                holder.mail_error.setVisibility(View.GONE);
                holder.pass_error.setVisibility(View.GONE);
                //ログイン状態の保持
                SharedPreferences.Editor editor = getSharedPreferences().edit();
                editor.putLong("cardNb", login.getCardNb());
                // The card number is saved on every success. The email and encrypted password are
                // saved only when the manual path set them, so an automatic login keeps the
                // previously stored values.
                if(email!=null){
                    editor.putString("pointLoginId", email);
                }
                if(pass!=null){
                    editor.putString("pointPass", Util.encrypt(pass));
                }
                editor.apply();

                //login成功後に遷移
                gotoFunction(Function.ENLAB_POINTTOP);
            }

        }
    }

}
