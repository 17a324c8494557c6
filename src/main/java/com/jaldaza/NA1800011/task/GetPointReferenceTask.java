/*
 * Issues a GET, since it passes no body and no content type, and reads three fields from the JSON
 * reply. skip and forget are never read here; they are only carried through to whoever receives
 * the result.
 */
package com.jaldaza.NA1800011.task;

import android.net.Uri;

import com.fenneno.activity.BaseActivity;
import com.fenneno.task.ApiTask;
import com.jaldaza.NA1800011.R;

import org.json.JSONObject;

/** アプリのサーバーから、このアプリ (app_id) のポイントシステムの URL・企業コード・パスワード再発行 URL を得る。 */
public class GetPointReferenceTask extends ApiTask {

    private final boolean skip;
    private final boolean forget;
    private String pointSystemUrl;
    private long comCodeEc;
    private String passGetUrl;

    public GetPointReferenceTask(BaseActivity activity, boolean skip, boolean forget) {
        // Uri.encode percent-escapes the id; for example, a space becomes %20.
        super(activity, activity.getString(R.string.server_url) + "point_reference?app_id="
                + Uri.encode(activity.getString(R.string.app_id)), null, null);
        this.skip = skip;
        this.forget = forget;
    }

    @Override
    protected void onResponse(String response) throws Exception {
        JSONObject json = new JSONObject(response);
        // getString and getLong throw on a missing key, and ApiTask catches and logs that
        // exception. That field and those after it then keep null or 0, while a missing
        // pass_get_url just reads as an empty string.
        pointSystemUrl = json.getString("point_system_url");
        comCodeEc = json.getLong("com_code_ec");
        passGetUrl = json.optString("pass_get_url");
    }

    public String getPointSystemUrl() {
        return pointSystemUrl;
    }

    public long getComCodeEc() {
        return comCodeEc;
    }

    public String getPassGetUrl() {
        return passGetUrl;
    }

    public boolean isSkip() {
        return skip;
    }

    public boolean isForget() {
        return forget;
    }
}
