package cn.lannenia.wlweather.utils;

public class StringUtils {

    private static final String CN_DIGITS = "〇一二三四五六七八九";

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    public static boolean isEqual(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    public static String nullToEmpty(String text) {
        return text == null ? "" : text;
    }

    /**
     * Zero-pads to two digits, e.g. 3 gives "03" and 12 gives "12".
     */
    public static String padTwoDigits(int number) {
        return number < 10 && number >= 0 ? "0" + number : String.valueOf(number);
    }

    /**
     * Drops a leading zero from an hour such as "08", giving "8".
     */
    public static String formatHour(String hour) {
        return String.valueOf(parseInt(hour));
    }

    /**
     * True when both are non-null and text holds part.
     */
    public static boolean contains(String text, String part) {
        return text != null && part != null && text.contains(part);
    }

    public static int parseInt(String text) {
        try {
            return Integer.parseInt(text.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    public static int parseIntWithoutSuffix(String text, String suffix) {
        return (int) parseFloatWithoutSuffix(text, suffix);
    }

    public static float parseFloatWithoutSuffix(String text, String suffix) {
        if (isEmpty(text)) {
            return 0;
        }
        if (suffix != null && text.endsWith(suffix)) {
            text = text.substring(0, text.length() - suffix.length());
        }
        try {
            return Float.parseFloat(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Writes each digit as a Chinese numeral, e.g. "4721" gives "四七二一".
     */
    public static String toChineseNumber(String digits) {
        StringBuilder builder = new StringBuilder();
        for (char c : nullToEmpty(digits).toCharArray()) {
            builder.append(c >= '0' && c <= '9' ? CN_DIGITS.charAt(c - '0') : c);
        }
        return builder.toString();
    }

    public static boolean isPhoneNumber(String phone) {
        return phone != null && phone.matches("1\\d{10}");
    }

    /**
     * Splits an 11-digit phone number 3-4-4 with the separator; other text is returned as is.
     */
    public static String formatPhone(String phone, String separator) {
        if (!isPhoneNumber(phone)) {
            return nullToEmpty(phone);
        }
        return phone.substring(0, 3) + separator + phone.substring(3, 7) + separator + phone.substring(7);
    }
}
