/*
 * Builds a SOAP 1.2 login request, sends it through EnlabPointLoginTask, and turns the reply text
 * into a Login. createModel gives null for any reply that is empty, not well-formed, lacks a
 * loginResponse element or has a non-numeric cardNb. Null therefore means a failed exchange, not a
 * refused login.
 */
package com.fenneno.service;

import android.content.Context;
import android.text.TextUtils;

import com.fenneno.task.ApiTask;
import com.fenneno.util.Util;
import com.jaldaza.NA1800011.model.Login;
import com.jaldaza.NA1800011.task.EnlabPointLoginTask;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;

/** ポイントシステムの SOAP 1.2 ログイン。 */
public class LoginService {

    public String createRequest(long companyCd, String loginId, String password) {
        // The user's input is escaped for XML; for example, the password p&ss<1> goes out as
        // p&amp;ss&lt;1&gt;.
        return "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
                + "<soap12:Envelope xmlns:soap12=\"http://www.w3.org/2003/05/soap-envelope\">"
                + "<soap12:Body><login xmlns=\"urn:login\">"
                + "<companyCd>" + companyCd + "</companyCd>"
                + "<loginId>" + TextUtils.htmlEncode(loginId) + "</loginId>"
                + "<password>" + TextUtils.htmlEncode(password) + "</password>"
                + "</login></soap12:Body></soap12:Envelope>";
    }

    public void enlabLoginPointTask(Context context, ApiTask.Listener listener, String url, String soapAction, String request) {
        new EnlabPointLoginTask(listener, url, soapAction, request).startTask();
    }

    /** ログインの応答を読む。応答がないか、ログインの応答でなければ null。 */
    public Login createModel(String response) {
        if (Util.isNulEmp(response)) {
            return null;
        }
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            // Needed so that the lookups by local name with the "*" namespace wildcard match;
            // without it, parsed elements carry no local name.
            factory.setNamespaceAware(true);
            Document document = factory.newDocumentBuilder().parse(new InputSource(new StringReader(response)));
            if (document.getElementsByTagNameNS("*", "loginResponse").getLength() == 0) {
                return null;
            }
            String cardNb = text(document, "cardNb");
            // A missing or empty cardNb becomes 0, as in an error reply that carries only errMes.
            return new Login(Util.isNulEmp(cardNb) ? 0 : Long.parseLong(cardNb), text(document, "errMes"));
        } catch (Exception e) {
            return null;
        }
    }

    private static String text(Document document, String name) {
        NodeList nodes = document.getElementsByTagNameNS("*", name);
        // Takes the first match anywhere in the tree, trimmed, or null when there is none.
        return nodes.getLength() == 0 ? null : nodes.item(0).getTextContent().trim();
    }
}
