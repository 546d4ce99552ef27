/*
 * Boolean checks for sign-up and login input: phone number, password, verification code and
 * nickname. Each method returns false at once for null or empty text via TextUtils.isEmpty. After
 * that, only the phone check looks at the characters; the other three check length alone.
 */
package com.cyvefen.miyareservation.utils;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UserMatcherUtil {

    //手机号正则
    public static final String patternPhone = "^[1][123456789][0-9]{9}$";


    /**
     * 判断用户输入手机号是否合法
     *
     * @param phone 用户输入的手机号
     * @return 合法：true；不合法：false
     */
    public static boolean MatcherPhone(String phone) {
        if (TextUtils.isEmpty(phone)) {
            return false;
        } else {
            // The pattern is compiled again on every call, and matches() requires the whole input
            // to fit it.
            Pattern p = Pattern.compile(patternPhone);
            Matcher m = p.matcher(phone);
            if (m.matches()) {
                return true;
            } else {
                return false;
            }
        }
    }


    /**
     * 判断用户输入密码是否合法
     *
     * @param password 用户输入的密码
     * @return 合法：true；不合法：false
     */
    public static boolean MatcherPassword(String password) {
        if (TextUtils.isEmpty(password)) {
            return false;
        } else {
            // Both bounds are inclusive, so lengths 6 and 20 pass while 5 and 21 fail.
            if (password.length() >= 6 && password.length() <= 20) {
                return true;
            } else {
                return false;
            }
        }
    }


    /**
     * 判断用户输入验证码是否合法
     *
     * @param code 用户输入的验证码
     * @return 合法：true；不合法：false
     */
    public static boolean MatcherCode(String code) {
        if (TextUtils.isEmpty(code)) {
            return false;
        } else {
            // Only lengths 4 and 6 pass, so a 5-character code fails.
            if (code.length() == 6 || code.length() == 4) {
                return true;
            } else {
                return false;
            }
        }
    }


    /**
     * 判断用户输入的昵称是否合法
     *
     * @param name 用户输入的昵称
     * @return 合法：true；不合法：false
     */
    public static boolean MatcherName(String name) {
        if (TextUtils.isEmpty(name)) {
            return false;
        } else {
            // After the empty check, this accepts 1 to 20 characters; 21 fails.
            if (name.length() < 1 || name.length() > 20) {
                return false;
            } else {
                return true;
            }
        }
    }


}
