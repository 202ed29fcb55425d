/*
 * Replaces ARouter's class scanner under Robolectric, where there are no dex files to read. It
 * finds the package's route classes on the class path instead. Every class-path root holding the
 * package folder is walked, whether a jar or a directory. Only classes directly in that package
 * are collected, as dotted names.
 */
package com.calveria.testing;

import android.content.Context;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.net.JarURLConnection;
import java.net.URL;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Set;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

/**
 * On the Robolectric host there are no dex files for ARouter to scan: list the generated route classes from the
 * class path instead.
 */
@Implements(className = "com.alibaba.android.arouter.utils.ClassUtils", isInAndroidSdk = false)
public class ShadowARouterClassUtils {

    @Implementation
    public static Set<String> getFileNameByPackageName(Context context, String packageName) throws Exception {
        Set<String> names = new HashSet<>();
        String dir = packageName.replace('.', '/');
        // getResources returns each class-path root that holds the folder, so classes split across
        // several jars and directories end up in one set.
        Enumeration<URL> urls = ShadowARouterClassUtils.class.getClassLoader().getResources(dir);
        while (urls.hasMoreElements()) {
            URL url = urls.nextElement();
            if ("jar".equals(url.getProtocol())) {
                // A jar lists every entry it holds, so each one goes through add to keep only this
                // package's classes.
                try (JarFile jar = ((JarURLConnection) url.openConnection()).getJarFile()) {
                    for (Enumeration<JarEntry> e = jar.entries(); e.hasMoreElements(); ) {
                        add(names, e.nextElement().getName(), dir);
                    }
                }
            } else {
                // listFiles returns null when the path cannot be listed, which is treated as an
                // empty folder.
                File[] files = new File(url.toURI()).listFiles();
                for (File f : files == null ? new File[0] : files) {
                    add(names, dir + "/" + f.getName(), dir);
                }
            }
        }
        return names;
    }

    private static void add(Set<String> names, String entry, String dir) {
        // The entry must sit directly in dir and be a class. With dir "a/b", "a/b/R.class" becomes
        // "a.b.R", while "a/b/c/S.class" is skipped because a slash follows "a/b/".
        if (entry.startsWith(dir + "/") && entry.endsWith(".class") && entry.indexOf('/', dir.length() + 1) < 0) {
            names.add(entry.substring(0, entry.length() - 6).replace('/', '.'));
        }
    }
}
