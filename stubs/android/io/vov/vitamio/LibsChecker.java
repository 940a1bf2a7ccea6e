package io.vov.vitamio;

import android.app.Activity;

/**
 * Stand-in for Vitamio's LibsChecker: the stand-in engine has no native libraries to unpack, so
 * they are always ready.
 */
public class LibsChecker {

    public static boolean checkVitamioLibs(Activity context) {
        return true;
    }
}
