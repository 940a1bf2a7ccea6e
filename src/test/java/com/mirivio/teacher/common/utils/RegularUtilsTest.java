/*
 * Pins the phone and password rules at their bounds: a phone is exactly 11 digits with a leading 1
 * and null is rejected; a password is 6 to 16 letters or digits, so a space fails.
 */
package com.mirivio.teacher.common.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class RegularUtilsTest {

    @Test
    public void aPhoneIsElevenDigitsStartingWithOne() {
        assertTrue(RegularUtils.validatePhone("13800000000"));
        assertFalse(RegularUtils.validatePhone("23800000000"));
        // 10 and 12 digits test each side of the length rule.
        assertFalse(RegularUtils.validatePhone("1380000000"));
        assertFalse(RegularUtils.validatePhone("138000000001"));
        assertFalse(RegularUtils.validatePhone(null));
    }

    @Test
    public void aPasswordIsSixToSixteenLettersOrDigits() {
        assertTrue(RegularUtils.validatePhonePass("123456"));
        assertTrue(RegularUtils.validatePhonePass("abcDEF1234567890"));
        assertFalse(RegularUtils.validatePhonePass("12345"));
        assertFalse(RegularUtils.validatePhonePass("abcDEF12345678901"));
        assertFalse(RegularUtils.validatePhonePass("abc 123"));
    }
}
