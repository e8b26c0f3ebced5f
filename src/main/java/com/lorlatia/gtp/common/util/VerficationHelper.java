package com.lorlatia.gtp.common.util;

import android.util.Patterns;

/**
 * Checks on what the player types into the sign-up forms.
 */
public class VerficationHelper {

    public static boolean isEmailValid(String email) {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }
}
