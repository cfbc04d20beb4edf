package com.qihoo360.launcher.tinytypeface;

/**
 * Java side of the downloaded font converter library. The package and class name are the ones the
 * native library registers its functions under, so they stay as they are.
 */
public class ftfToTtfJNI {

    /**
     * Loads a native library from a full file path, such as a copy under the app's data dir.
     */
    public static void loadLibrary(String path) {
        System.load(path);
    }

    /**
     * Converts the bytes of an FTF font to TrueType bytes. Needs both converter libraries loaded.
     */
    public static native byte[] fulltypeToTruetype(byte[] data, int flags);
}
