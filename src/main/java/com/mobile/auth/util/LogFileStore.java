/*
 * Keeps one log text file, ipa_ol.ds in eAccount/Log/ under the app's files directory, which each
 * write overwrites and each read returns whole. readLog and writeLog are the entry points, and
 * both locate the file through findLogFile. When no file exists yet, writeLog creates the
 * directory and an empty file with createLogFile, and writeFile then replaces the contents. Only
 * the latest written text is kept, since writes truncate rather than append. Failures are printed
 * or sent to ErrorReporter instead of being thrown.
 */
package com.mobile.auth.util;

import android.content.Context;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.InputStreamReader;

import com.mobile.auth.gatewayauth.ErrorReporter;

public class LogFileStore {

    /**
     * Returns "" for a null context or a missing file. Lines are joined with no separator, so
     * "a\nb" reads back as "ab", and an I/O error mid-read returns the lines read so far.
     */
    public static String readLog(Context context) {
        try {
            File file = findLogFile(context);
            StringBuilder ret = new StringBuilder();
            if (file == null || !file.exists()) {
                return "";
            }

            FileInputStream in = null;
            InputStreamReader inputReader = null;
            String line = null;
            BufferedReader reader = null;
            try {
                in = new FileInputStream(file);
                inputReader = new InputStreamReader(in);
                reader = new BufferedReader(inputReader);
                while ((line = reader.readLine()) != null) {
                    ret.append(line);
                }
            } catch (Throwable t) {
                t.printStackTrace();
            } finally {
                // Each of the three objects is closed in its own try, so a failure closing one
                // still lets the others be closed.
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                if (inputReader != null) {
                    try {
                        inputReader.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                if (in != null) {
                    try {
                        in.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }

            return ret.toString();
        } catch (Throwable t) {
            ErrorReporter.report(t);
            return null;
        }

    }

    /**
     * If creation fails, createLogFile gives null and writeFile returns without writing anything.
     */
    public static void writeLog(Context context, String log) {

        try {
            File file = findLogFile(context);
            if (file == null || !file.exists()) {
                file = createLogFile(context);
                writeFile(file, log);
            } else {
                writeFile(file, log);
            }
        } catch (Throwable t) {
            ErrorReporter.report(t);
        }

    }

    /**
     * Does nothing for a null or missing file, so a first write depends on createLogFile having
     * made the file. A null or empty log truncates the file to empty.
     */
    private static void writeFile(File file, String log) {
        try {
            if (file == null || !file.exists()) {
                return;
            }

            FileWriter os = null;
            BufferedWriter out = null;
            try {
                // Passing false opens the file in overwrite mode, dropping any previous content.
                os = new FileWriter(file, false);
                out = new BufferedWriter(os);
                out.write(TextUtils.isEmpty(log) ? "" : log);
                out.flush();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (out != null) {
                    try {
                        out.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                if (os != null) {
                    try {
                        os.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
        } catch (Throwable t) {
            ErrorReporter.report(t);
        }

    }

    /**
     * Returns null for a null context or on any exception. An existing file is deleted and
     * recreated, so it always starts empty.
     */
    private static File createLogFile(Context context) {
        if (context != null) {
            try {
                String path = context.getFilesDir() + "/eAccount/Log/";
                File file = null;

                try {
                    file = new File(path);
                    if (!file.exists()) {
                        file.mkdirs();
                    }

                    file = new File(file, "ipa_ol.ds");
                    if (file.exists()) {
                        file.delete();
                    }

                    file.createNewFile();
                } catch (Exception e) {
                    e.printStackTrace();
                    file = null;
                }

                return file;
            } catch (Throwable t) {
                ErrorReporter.report(t);
            }
        }

        return null;
    }

    /**
     * Returns the file only when both the directory and the file already exist, and never creates
     * either.
     */
    private static File findLogFile(Context context) {
        if (context == null) {
            return null;
        }

        try {
            String path = context.getFilesDir() + "/eAccount/Log/";
            File file = null;

            try {
                file = new File(path);
                if (file.exists()) {
                    file = new File(file, "ipa_ol.ds");
                    if (!file.exists()) {
                        file = null;
                    }
                } else {
                    file = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
                file = null;
            }

            return file;
        } catch (Throwable t) {
            ErrorReporter.report(t);
        }

        return null;
    }
}
