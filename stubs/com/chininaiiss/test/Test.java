// Stand-in for the app's debug helper com.chininaiiss.test.Test: appends time-stamped lines to log
// files under <external storage>/chininaiiss/. Failures to write are ignored, as the logs are
// only for debugging.
package com.chininaiiss.test;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Test {

    /** Appends to autosaved.txt. */
    public static void writeToFileAutoSaved(String text) {
        append("autosaved.txt", text);
    }

    /** Appends to autosaved_log.txt. */
    public static void writeToFileAutoSavedLog(String text) {
        append("autosaved_log.txt", text);
    }

    /** Appends to autosaved_position.txt. */
    public static void writeToFileAutoSavedLogPosition(String text) {
        append("autosaved_position.txt", text);
    }

    private static synchronized void append(String fileName, String text) {
        try {
            File dir = new File(Environment.getExternalStorageDirectory(), "chininaiiss");
            if (!dir.isDirectory() && !dir.mkdirs()) {
                return;
            }
            String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
            try (Writer writer = new OutputStreamWriter(
                    new FileOutputStream(new File(dir, fileName), true), StandardCharsets.UTF_8)) {
                writer.write(time + "  " + text + "\n");
            }
        } catch (IOException | RuntimeException e) {
            // Debug logging only.
        }
    }
}
