/*
 * Immutable login result: any non-empty errMes counts as an error, and cardNb is 0 when the reply
 * carried none.
 */
package com.jaldaza.NA1800011.model;

import com.fenneno.util.Util;

/** ポイントシステムのログイン結果。 */
public class Login {

    private final long cardNb;
    private final String errMes;

    public Login(long cardNb, String errMes) {
        this.cardNb = cardNb;
        this.errMes = errMes;
    }

    public boolean hasError() {
        return !Util.isNulEmp(errMes);
    }

    public String getErrMes() {
        return errMes;
    }

    public long getCardNb() {
        return cardNb;
    }
}
