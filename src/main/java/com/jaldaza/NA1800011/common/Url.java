/*
 * The static fields start null, are shared across the whole process, and each holds whatever was
 * last assigned to it.
 */
package com.jaldaza.NA1800011.common;

/** ポイントシステムの各エンドポイント (ポイント照会の結果でセットされる)。 */
public class Url {
    public static String ENDPOINT_LOGIN;
    public static String ENDPOINT_POINT_SEARCH;
    public static String ENDPOINT_POINT_HISTORY_SEARCH;
    public static String ENDPOINT_POINT_MYPAGE_LOGININFO_CHANGE;
}
