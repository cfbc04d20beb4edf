/*
 * Reports memory figures for the process and the device, reaching hidden platform methods through
 * reflection. The constructor looks up VMRuntime.getExternalBytesAllocated, Process.getFreeMemory
 * and Process.readProcLines once. getNativeFreeMemory and getExternalBytesAllocated return 0 when
 * their method is missing or does not give a Long. getAvailableMemory picks a heap formula by API
 * level, and getTotalMemory takes the first key read from /proc/meminfo.
 */
package unnamed;

import android.os.Build;

import java.lang.reflect.Method;

public class MemoryInfo {
    private Runtime runtime = Runtime.getRuntime();

    private Object vmRuntime = ReflectUtils.invokeReflect(null, null, "dalvik.system.VMRuntime", null, "getRuntime");
    private Method externalBytesMethod;

    private Method freeMemoryMethod;
    private Method readProcLinesMethod;

    public MemoryInfo() {
        if (vmRuntime != null) {
            Class<?> c = vmRuntime.getClass();
            if (c != null) {
                externalBytesMethod = ReflectUtils.getMethod(c, "getExternalBytesAllocated");
            }
        }

        Class<?> c = ReflectUtils.getClassOf(null, "android.os.Process");
        if (c != null) {
            freeMemoryMethod = ReflectUtils.getMethod(c, "getFreeMemory");
        }

        // Looked up on the same Process class, so both lookups depend on that class being found.
        if (c != null) {
            readProcLinesMethod = ReflectUtils.getMethodWithParams(c, "readProcLines", new Class<?>[] {String.class, String[].class, long[].class});
        }
    }

    public long getNativeFreeMemory() {
        if (freeMemoryMethod != null) {
            Object obj = ReflectUtils.invokeMethod(null, freeMemoryMethod);
            if (obj instanceof Long) {
                return ((Long) obj).longValue();
            }
        }

        return 0;
    }

    public long getTotalMemory() {
        // the first entry read from /proc/meminfo is MemTotal
        final int MEM_TOTAL = 0;

        long[] mem = readMemInfo(null);
        // A null result (method missing) gives 0; otherwise the value is in the file's unit,
        // kilobytes for /proc/meminfo.
        if (mem != null && mem.length >= MEM_TOTAL + 1) {
            return mem[MEM_TOTAL];
        }
        return 0;
    }

    private long getJavaFreeMemory() {
        // Room the heap may still grow (max minus total) plus the free part of the current heap;
        // for example, max 64 MB, total 20 MB and free 5 MB give 64 - 20 + 5 = 49 MB.
        return runtime.maxMemory() - runtime.totalMemory() + runtime.freeMemory();
    }

    private long getLegacyFreeMemory() {
        // Growth room minus external allocations, without adding the current heap's free space;
        // for example, max 64, total 20 and external 4 give 40 MB.
        return runtime.maxMemory() - runtime.totalMemory() - getExternalBytesAllocated();
    }

    public long getAvailableMemory() {
        // API 14 and later use the Java-heap formula; earlier levels subtract external allocations
        // instead.
        if (Build.VERSION.SDK_INT >= 14) {
            return getJavaFreeMemory();
        }
        return getLegacyFreeMemory();
    }

    public long getMaxMemory() {
        return runtime.maxMemory();
    }

    public long getExternalBytesAllocated() {
        if (externalBytesMethod != null) {
            Object obj = ReflectUtils.invokeMethod(vmRuntime, externalBytesMethod);
            if (obj instanceof Long) {
                return ((Long) obj).longValue();
            }
        }
        return 0;
    }

    private String[] memInfoKeys;

    /**
     * Reuses the caller's array when it can hold all four keys, otherwise allocates a new one;
     * results follow key order: MemTotal, MemFree, Buffers, Cached. Without readProcLines, the
     * argument is returned as is, possibly null.
     */
    public long[] readMemInfo(long[] values) {
        if (readProcLinesMethod != null) {
            if (memInfoKeys == null) {
                memInfoKeys = new String[] {"MemTotal:", "MemFree:", "Buffers:", "Cached:"};
            }

            if (values == null || values.length < memInfoKeys.length) {
                values = new long[memInfoKeys.length];
            }

            ReflectUtils.invokeMethodWithArgs(null, readProcLinesMethod, "/proc/meminfo", memInfoKeys, values);
        }

        return values;
    }
}
