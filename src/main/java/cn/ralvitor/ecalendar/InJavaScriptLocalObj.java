/*
 * Keeps the last text passed to showSource in shareContent, shortened when long.
 */
package cn.ralvitor.ecalendar;

public class InJavaScriptLocalObj {
    public String shareContent = "";

    public void showSource(String html) {
        this.shareContent = html;
        // Text of 140 or more characters becomes its first 100 plus "...", e.g. 150 characters
        // give 103.
        if (this.shareContent.length() >= 140) {
            this.shareContent = this.shareContent.substring(0, 100);
            this.shareContent += "...";
        }
    }
}
