package com.mirivio.teacher.common.utils;

/**
 * Input rules of the sign-in forms.
 */
public class RegularUtils {

    /**
     * A mainland mobile number: 11 digits starting with 1.
     */
    public static boolean validatePhone(String phone) {
        return phone != null && phone.matches("^1\\d{10}$");
    }

    /**
     * 6 to 16 letters or digits.
     */
    public static boolean validatePhonePass(String password) {
        return password != null && password.matches("^[0-9A-Za-z]{6,16}$");
    }
}
