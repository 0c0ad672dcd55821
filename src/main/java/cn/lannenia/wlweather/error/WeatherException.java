/*
 * An unchecked exception that carries an error code with its detail text. The detail is also
 * passed as the message, so getMessage and getDetail return the same text.
 */
package cn.lannenia.wlweather.error;

public class WeatherException extends RuntimeException {
    private String code;
    private String detail;

    public WeatherException(String code, String detail) {
        super(detail);
        this.code = code;
        this.detail = detail;
    }

    public String getCode() {
        return code;
    }

    public String getDetail() {
        return detail;
    }
}
