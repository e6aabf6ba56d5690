/*
 * Holds the preferences file name used by PrefsHelper and the keys stored in it. The string
 * values, not the field names, are what is saved, so changing one loses data stored under the old
 * value.
 */
package com.zenlavex.Utils;

public class PrefKeys {
    public static String prefsName = "login_preference";


    public static String sortingKey = "shorting";
    public static String patternPasswordKey = "patternpassword";

    public static String securityQuestionKey = "SecurityQuesttion";
    public static String securityAnswerKey = "Securityanswer";
    public static String isQuestionSetKey = "isquestionset";

    public static String lastPlayVideoKey = "lastPlayVideo";

    public static String screenLockKey = "SetScreenLock";
    public static String hiddenVideoLockKey = "SetHiddenVideoLock";
    public static String appLockKey = "SetAppLock";
}
