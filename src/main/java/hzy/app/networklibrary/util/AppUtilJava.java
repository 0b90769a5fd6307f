package hzy.app.networklibrary.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

/**
 * Java helpers of the app library (payment-app checks).
 */
public class AppUtilJava {

    /**
     * Whether an app that handles Alipay's "alipays:" links is installed.
     */
    public static boolean checkAliPayInstalled(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("alipays://platformapi/startApp"));
        PackageManager manager = context.getPackageManager();
        return intent.resolveActivity(manager) != null;
    }

    /**
     * Whether the text is a valid mainland ID number: 18 characters (17 digits and a check
     * character, digit or X, from the ISO 7064 MOD 11-2 sum) with a real birth date, or the old
     * 15-digit form with a real birth date.
     */
    public static boolean IDCardValidate(String idCard) {
        if (idCard == null) {
            return false;
        }
        // Trims and uppercases, so a lowercase x check character is accepted.
        String id = idCard.trim().toUpperCase(java.util.Locale.ROOT);
        String birth;
        if (id.matches("\\d{15}")) {
            // The old form carries yyMMdd at positions 6 to 11. For example, 800101 becomes
            // 19800101.
            birth = "19" + id.substring(6, 12);
        } else if (id.matches("\\d{17}[0-9X]")) {
            birth = id.substring(6, 14);
            // Weights are 2^(17−i) mod 11. The check character is checks[sum % 11]; a remainder of
            // 2, for example, needs X.
            int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
            char[] checks = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};
            int sum = 0;
            for (int i = 0; i < 17; i++) {
                sum += (id.charAt(i) - '0') * weights[i];
            }
            if (checks[sum % 11] != id.charAt(17)) {
                return false;
            }
        } else {
            return false;
        }
        java.text.SimpleDateFormat format = new java.text.SimpleDateFormat("yyyyMMdd", java.util.Locale.ROOT);
        // Strict parsing rejects dates such as 19990230 instead of rolling them over.
        format.setLenient(false);
        try {
            java.util.Date date = format.parse(birth);
            // Both values are 8-digit strings, so string order is date order. Future dates and
            // dates before 1800 fail.
            return date != null && date.getTime() <= System.currentTimeMillis() && birth.compareTo("18000101") >= 0;
        } catch (java.text.ParseException e) {
            return false;
        }
    }
}
