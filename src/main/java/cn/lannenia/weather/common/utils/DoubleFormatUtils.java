/*
 * Turns a double into a short display string, rounding values of 1 or more to at most two decimals
 * without trailing zeros.
 */
package cn.lannenia.weather.common.utils;

import cn.ralvitor.logger.Logger;

import java.text.DecimalFormat;

public class DoubleFormatUtils {

     /**
      * double 转成指定格式的字符串
      */
     public static String formatDecimal(double fromDouble) {
          try {
               // Values under 1, negatives included, are not formatted, so 0.125 stays "0.125".
               if (fromDouble < 1) {
                    return String.valueOf(fromDouble);
               }
               DecimalFormat formatter = new DecimalFormat("#.00");
               String usToString = formatter.format(fromDouble);
               // Trailing zeros are trimmed in two steps: 7.0 becomes "7.00" then "7", and 3.1
               // becomes "3.10" then "3.1".
               if (usToString.endsWith(".00")) {
                    usToString = usToString.substring(0, usToString.indexOf("."));
               }
               if (usToString.contains(".") && (usToString.endsWith("0"))) {
                    usToString = usToString.substring(0, usToString.length() - 1);
               }
               return usToString;
          } catch (Exception e) {
               Logger.error(e.getMessage());
               return String.valueOf(fromDouble);
          }
     }
}
