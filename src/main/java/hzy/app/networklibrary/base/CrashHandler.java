/*
 * Replaces the process-wide uncaught exception handler and, when switched on, turns a crash into a
 * toast, a log file and a scheduled restart. init must run before any crash: it keeps the previous
 * default handler and installs this one. On a crash, uncaughtException either hands the throwable
 * back to the previous handler or calls handleException. handleException starts a toast thread and
 * a logging thread; the logging thread fills the shared info map and writes it, with the stack
 * trace, to a file. uncaughtException then waits one second and calls restartApp.
 */
package hzy.app.networklibrary.base;

import android.Manifest;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.widget.Toast;

import hzy.app.networklibrary.util.AppManager;
import hzy.app.networklibrary.util.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * <p> 描述 : UncaughtException处理类, 当程序发生Uncaught异常的时候,由该类来接管程序,并记录错误报告~ </p>
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private Context mContext;
    private Thread.UncaughtExceptionHandler mDefaultHandler;
    /**
     * collectDeviceInfo fills this map and saveCrashInfo2File writes it out in HashMap iteration
     * order; it is never cleared, so a second crash overwrites entries with the same keys.
     */
    private Map<String, String> info = new HashMap<>();
    /**
     * Gives file names of the form crash-yyyy-MM-dd-HH-mm-ss.txt, which use only dashes as
     * separators.
     */
    private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss", Locale.getDefault());
    private Toast toast;
    /**
     * When false, every crash goes straight to the previous handler, and nothing is shown, saved
     * or restarted.
     */
    private boolean handlerSwitch;

    private CrashHandler(boolean isShowCrash) {
        this.handlerSwitch = isShowCrash;
    }

    /**
     * Returns a new instance on every call, so only the instance passed through init handles
     * crashes.
     */
    public static CrashHandler getInstance(boolean isShowCrash) {
        return new CrashHandler(isShowCrash);
    }

    private String logFileDir;

    public void init(Context context) {
        mContext = context;
        // This is a relative path that is later resolved under the external storage root, giving
        // <storage>/<package>/log.
        logFileDir = mContext.getPackageName() + File.separator + "log";
        // The previous handler is saved before it is replaced, so crashes can still be passed on
        // to it.
        mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        try {
            Log.wtf("TAG", ex);
            // The previous handler is used when the switch is off, or when handleException returns
            // false and a previous handler exists; a null throwable with no previous handler goes
            // to the restart branch instead.
            if (!handlerSwitch || (!handleException(ex) && mDefaultHandler != null)) {
                //如果错误没有被处理,则使用系统默认处理程序
                mDefaultHandler.uncaughtException(thread, ex);
            } else {
                try {
                    // The one-second pause gives the toast and log threads time to run before the
                    // process is killed.
                    Thread.sleep(1000L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                restartApp();//重新启动程序
            }
        } catch (Exception e) {
            // Any exception raised while handling the crash is swallowed here; only the original
            // throwable is printed.
            ex.printStackTrace();
        }
    }

    /**
     * 重新启动程序
     */
    private void restartApp() {
        //这里判断一个 Debug 状态, 如果是, 就直接返回
        if (LogUtil.INSTANCE.getDEBUG()) {
            // In debug mode no restart is scheduled and the process is not killed here.
            return;
        }
        Intent intent = new Intent();
        // The target class name is built from the package name; for example, package a.b gives
        // a.b.common.SplashActivity.
        intent.setClassName(mContext.getPackageName(), mContext.getPackageName() + ".common.SplashActivity");
        PendingIntent restartIntent = PendingIntent.getActivity(mContext.getApplicationContext(), 0, intent, Intent.FLAG_ACTIVITY_NEW_TASK);
        AlarmManager mgr = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
        if (null != mgr) {
            // RTC uses wall-clock time and does not wake the device, so the alarm fires one second
            // from now, or at the next wake if the device is asleep.
            mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 1000, restartIntent); // 1秒钟后重启应用
        }
        //退出程序
        AppManager.INSTANCE.finishAllActivity();
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * 自定义错误处理,收集错误信息 发送错误报告等操作均在此完成.
     *
     * @param ex
     * @return true:如果处理了该异常信息;否则返回false.
     */
    private boolean handleException(final Throwable ex) {
        // Returns true for every non-null throwable without waiting for the threads below, so true
        // means the work was started, not that a log was written.
        if (ex == null) return false;
        //使用 Toast 来显示异常信息
        new Thread() {
            @Override
            public void run() {
                // A Looper is prepared so that Toast and Handler can be created on this worker
                // thread; Looper.loop keeps the thread alive so the cancel posted for 2000 ms
                // later can run.
                Looper.prepare();
                toast = Toast.makeText(mContext, "程序出现异常，可在手机存储" + mContext.getPackageName() + "/log中查看错误日志~", Toast.LENGTH_SHORT);
                toast.show();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        toast.cancel();
                    }
                }, 2000);
                Looper.loop();
            }
        }.start();
        //收集设备参数信息
        new Thread() {
            @Override
            public void run() {
                //检查手机是否有sd卡的权限，有则收集日志
                if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    collectDeviceInfo(mContext);
                    saveCrashInfo2File(ex);
                } else {
                    Looper.prepare();
                    toast = Toast.makeText(mContext, "打开读写权限，可在手机存储" + mContext.getPackageName() + "/log中查看错误日志~", Toast.LENGTH_SHORT);
                    toast.show();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            toast.cancel();
                        }
                    }, 2000);
                    Looper.loop();
                }
            }
        }.start();
        return true;
    }

    /**
     * 收集设备参数信息
     */
    private void collectDeviceInfo(Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            // The result of this call is unused; if the package is not found, it throws
            // NameNotFoundException before the PackageInfo lookup runs.
            pm.getApplicationInfo(context.getPackageName(), 0);

            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            if (pi != null) {
                String versionName = pi.versionName == null ? "null" : pi.versionName;
                String versionCode = pi.versionCode + "";
                info.put("versionName", versionName);
                info.put("versionCode", versionCode);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        //通过反射获取系统的硬件信息 （此类的所有属性都初始化完成了、自动在静态代码块加载了）
        Field[] fields = Build.class.getDeclaredFields();
        for (Field field : fields) {
            try {
                field.setAccessible(true);
                // For static fields the object argument is ignored; a field that cannot be read
                // throws one of the caught exceptions, and the loop moves on to the next field.
                info.put(field.getName(), field.get("").toString());
            } catch (IllegalArgumentException | IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }

    private static void writeTextFile(File file, String text) {
        FileOutputStream fos = null;
        try {
            // If the path is a directory, createNewFile does nothing and opening the stream
            // throws; that exception is caught below.
            if (!file.exists() || !file.isFile()) {
                file.createNewFile();
            }
            // The stream truncates any existing file, and getBytes uses the platform default
            // charset.
            fos = new FileOutputStream(file);
            fos.write(text.getBytes());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * 保存错误信息到文件中
     *
     * @param ex
     */
    private void saveCrashInfo2File(Throwable ex) {

        StringBuffer sb = new StringBuffer();
        // The device info comes first, as key=value lines ending in \r\n, and the stack traces
        // follow it.
        for (Map.Entry<String, String> entry : info.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            sb.append(key + "=" + value + "\r\n");
        }

        StringWriter writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        ex.printStackTrace(printWriter);
        ex.printStackTrace();
        Throwable cause = ex.getCause();
        while (cause != null) {
            cause.printStackTrace(printWriter);
            cause = cause.getCause();
        }
        printWriter.close();
        String result = writer.toString();
        sb.append(result);
        uploadError(sb.toString());
        String fileName = "crash-" + format.format(new Date()) + ".txt";
        // When external storage is not mounted, no file is written and the report reaches only
        // uploadError.
        if (isSDCardExist()) {
            File dir = new File(getExternalStorage(), logFileDir);
            Log.i("CrashHandler", dir.toString());
            if (!dir.exists()) {
                dir.mkdirs();
            }
            writeTextFile(new File(dir, fileName), sb.toString());
        }
    }

    private static boolean isSDCardExist() {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
            return true;
        else
            return false;
    }

    private static File getExternalStorage() {
        return Environment.getExternalStorageDirectory();
    }

    /**
     * 错误日志上传 (空实现)
     */
    private void uploadError(String error) {
    }

}
