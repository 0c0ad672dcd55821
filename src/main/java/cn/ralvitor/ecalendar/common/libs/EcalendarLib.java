// Stands in for the app's native library (libecalendar): its "encryption" of account fields is not
// available, so the text goes out as it is and the stand-in server reads it as it is.
package cn.ralvitor.ecalendar.common.libs;

public class EcalendarLib {
    private static final EcalendarLib INSTANCE = new EcalendarLib();

    public static EcalendarLib getInstance() {
        return INSTANCE;
    }

    public String doTheEncrypt(String text, int type) {
        return text;
    }
}
