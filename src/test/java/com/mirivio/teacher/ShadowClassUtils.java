/*
 * Lets ARouter find its route classes under Robolectric by scanning the test class path instead of
 * the apk. Each class-path root that holds the package is read either as a jar, keeping only the
 * package's direct entries, or as a directory, reading its file names. All fully qualified class
 * names found are merged into one set.
 */
package com.mirivio.teacher;

import android.content.Context;

import com.alibaba.android.arouter.utils.ClassUtils;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.net.JarURLConnection;
import java.net.URL;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Set;
import java.util.jar.JarEntry;

/**
 * The host's part of ARouter: on a device it lists the route tables from the installed apk's dex
 * files; here it lists that package's classes from the class path.
 */
@Implements(ClassUtils.class)
public class ShadowClassUtils {

    @Implementation
    public static Set<String> getFileNameByPackageName(Context context, String packageName) throws Exception {
        Set<String> names = new HashSet<>();
        // Turns the package into a resource path, so "a.b" becomes "a/b".
        String path = packageName.replace('.', '/');
        // Every root that holds the path is returned, so a package spread over several jars or
        // directories is merged; the set drops duplicates.
        Enumeration<URL> roots = ShadowClassUtils.class.getClassLoader().getResources(path);
        while (roots.hasMoreElements()) {
            URL root = roots.nextElement();
            if ("jar".equals(root.getProtocol())) {
                Enumeration<JarEntry> entries = ((JarURLConnection) root.openConnection()).getJarFile().entries();
                while (entries.hasMoreElements()) {
                    String name = entries.nextElement().getName();
                    // With path "a/b": "a/b/C.class" is kept, "a/b/c/D.class" fails because it has
                    // a '/' after index 4, and "a/bx/E.class" fails the prefix check.
                    if (name.startsWith(path + "/") && name.endsWith(".class") && name.indexOf('/', path.length() + 1) < 0) {
                        // Six characters is the length of ".class".
                        names.add(name.substring(0, name.length() - 6).replace('/', '.'));
                    }
                }
            } else {
                // Non-jar roots are read as directories. list() gives only direct names, so
                // subpackages are not descended into.
                for (String file : new File(root.toURI()).list()) {
                    if (file.endsWith(".class")) {
                        names.add(packageName + "." + file.substring(0, file.length() - 6));
                    }
                }
            }
        }
        // Empty when no root holds the package.
        return names;
    }
}
