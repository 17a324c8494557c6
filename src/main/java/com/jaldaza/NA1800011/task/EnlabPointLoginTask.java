/*
 * Posts the request with the SOAP action inside the content type. For example, action urn:login
 * gives application/soap+xml; charset=utf-8; action="urn:login". finalResponse stays null when the
 * exchange fails.
 */
package com.jaldaza.NA1800011.task;

import com.fenneno.task.ApiTask;

/** SOAP 1.2 のリクエストを、soapAction を付けてポイントシステムへ送る。 */
public class EnlabPointLoginTask extends ApiTask {

    private String finalResponse;

    public EnlabPointLoginTask(Listener listener, String url, String soapAction, String request) {
        super(listener, url, "application/soap+xml; charset=utf-8; action=\"" + soapAction + "\"", request);
    }

    @Override
    protected void onResponse(String response) {
        finalResponse = response;
    }

    public String getFinalResponse() {
        return finalResponse;
    }
}
