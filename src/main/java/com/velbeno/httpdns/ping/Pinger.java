/*
 * Measures the round-trip time to a host by running the system ping binary for one echo and
 * parsing its output. A delayed task destroys the process if it is still running after 3 seconds.
 * The shared PingTask flag tells that task whether waitFor has already returned. The result is the
 * average of the "time=" values in milliseconds. It is -1 when the command exits nonzero, prints
 * no usable time, or throws.
 */
package com.velbeno.httpdns.ping;

import android.os.SystemClock;

import com.velbeno.utility.TaskScheduler;
import com.velbeno.utility.io.IoUtils;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Locale;

public final class Pinger {

    /**
     * Links the ping process with the done flag, which is set after waitFor returns and read by
     * the delayed kill task.
     */
    static final class PingTask {
        boolean done;
        final Process process;

        public PingTask(Process process) {
            this.process = process;
        }
    }

    public static long ping(String hostName) {
        long start = SystemClock.elapsedRealtime();
        long rtt = -1;
        Runtime runtime = Runtime.getRuntime();
        Process p = null;
        try {
            int pingResult;
            long parsedRtt;
            // Sends one echo (-c 1) with a 2-second deadline (-w 2) and an interval of 0.2 s (-i
            // 0.2). The host name is appended to the command as given.
            p = runtime.exec(String.format(Locale.US, "/system/bin/ping -i 0.2 -c %d -w %d %s", new Object[]{Integer.valueOf(1), Long.valueOf(2), hostName}));
            final PingTask pingTask = new PingTask(p);
            // Kills the ping process if it is still running after the timeout.
            TaskScheduler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!pingTask.done) {
                        pingTask.process.destroy();
                    }
                }
            }, 3000L);
            // Any nonzero exit status skips parsing and gives -1.
            pingResult = p.waitFor();
            pingTask.done = true;
            if (pingResult == 0) {
                parsedRtt = parseRtt(p.getInputStream());
            } else {
                parsedRtt = -1;
            }
            rtt = parsedRtt;
            new StringBuilder("Ping[").append(hostName).append("]: CmdRtt=").append(rtt).append("ms, Execute cost: [").append(SystemClock.elapsedRealtime() - start).append("ms]");
            // A result of zero or less becomes -1. This covers parseRtt returning 0 when the
            // output had no time lines.
            if (rtt <= 0) {
                rtt = -1;
            }
        } catch (Exception e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        } finally {
            if (p != null) {
                IoUtils.closeQuietly(p.getInputStream());
                IoUtils.closeQuietly(p.getErrorStream());
                IoUtils.closeQuietly(p.getOutputStream());
                p.destroy();
            }
        }
        return rtt;
    }

    // Average round-trip time in ms over the ping replies, or -1 on error.
    private static long parseRtt(InputStream stream) {
        // Adds up each value between " time=" and " ms"; e.g. "time=12.4 ms" adds 12.4. With no
        // such line, count stays 0, and 0/0 gives NaN, which the final cast turns into 0.
        float rtt = 0.0f;
        int count = 0;

        BufferedReader inputReader = null;
        try {
            inputReader = new BufferedReader(new InputStreamReader(stream, "UTF-8"));
            while (true) {
                String line = inputReader.readLine();
                if (line == null) {
                    break;
                }
                int index = line.indexOf(" time=");
                if (index != -1) {
                    String timeStr = line.substring(index + " time=".length());
                    // A line containing " time=" but no " ms" makes substring throw. The catch
                    // below then returns -1.
                    timeStr = timeStr.substring(0, timeStr.indexOf(" ms"));
                    count++;
                    rtt += Float.parseFloat(timeStr);
                }
            }
        } catch (Exception e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
            return -1;
        } finally {
            IoUtils.closeQuietly(stream);
            IoUtils.closeQuietly(inputReader);
        }
        return (long) (rtt / ((float) count));
    }
}
