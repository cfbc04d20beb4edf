/*
 * Stand-in for the font converter's native library (libftfToTtf.android.so with
 * libft2_mini_nodep.android.so, downloaded in font-libs.zip), which is built for Android devices
 * and can't load on this host. The package and class name are the ones the native library
 * registers its functions under. loadLibrary only checks that the downloaded library file is
 * there; fulltypeToTruetype hands the font's bytes back as they are, so the converter page runs to
 * its result (a "_convert.ttf" copy of the font).
 */
package com.qihoo360.launcher.tinytypeface;

import java.io.File;

public class ftfToTtfJNI {

    /**
     * Stands in for loading a native library from a full file path: fails as System.load does
     * when the file is not there.
     */
    public static void loadLibrary(String path) {
        if (!new File(path).isFile()) {
            throw new UnsatisfiedLinkError("no library at " + path);
        }
    }

    /**
     * Stands in for converting an FTF font to TrueType: the bytes as they are.
     */
    public static byte[] fulltypeToTruetype(byte[] data, int flags) {
        return data;
    }
}
