package com.kwai.kanas.device;

import java.io.File;
import java.io.FileFilter;
import java.util.regex.Pattern;

/**
 * Accepts the per-core entries of /sys/devices/system/cpu/: "cpu0", "cpu1" and so on.
 */
enum CpuDirectoryFilter implements FileFilter {
    INSTANCE;

    private static final Pattern CPU_NAME = Pattern.compile("cpu[0-9]+");

    @Override
    public boolean accept(File file) {
        return CPU_NAME.matcher(file.getName()).matches();
    }
}
