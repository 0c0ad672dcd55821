/*
 * Carries one day's reading for an astro view, stored as a flat JSON string: four integer scores,
 * a set of text fields, and a source title and link. beanToString and stringToBean use the same
 * key names, so a cached string restores every serialized field. isToday and isTomorrowSelected
 * are not serialized and exist only in memory. The isToday flag is fixed at construction and picks
 * the key that getCacheKey returns, so today's reading and the other day's reading can be stored
 * side by side.
 */
package cn.ralvitor.ecalendar.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class AstroBean {
    public int statue = 0;
    public int zonghe;
    public int aiqing;
    public int gongzuo;
    public int licai;
    public String date = "";
    public String type = "";
    public String jiangkang = "";
    public String xinyunyanse = "";
    public String xingyunshuzi = "";
    public String supei = "";
    public String yunshi = "";
    public String aiqingyun = "";
    public String shiyeyun = "";
    public String caiyun = "";
    public String websiteTitle = "";
    public String websiteUrl = "";
    public String kaiyunfangwei = "";
    public String benyueyoushi = "";
    public String benyuelieshi = "";
    public String xingyunyuefen = "";
    /**
     * Set only through the constructor; it decides the cache key and is not written to JSON.
     */
    private boolean isToday = false;
    /**
     * Selection state kept only at runtime; beanToString does not include it.
     */
    public boolean isTomorrowSelected = false;

    public AstroBean(boolean isToday) {
        this.isToday = isToday;
    }

    public String beanToString() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("statue", statue);
            obj.put("zonghe", zonghe);
            obj.put("aiqing", aiqing);
            obj.put("gongzuo", gongzuo);
            obj.put("licai", licai);
            obj.put("date", date);
            obj.put("type", type);
            obj.put("jiangkang", jiangkang);
            obj.put("xinyunyanse", xinyunyanse);
            obj.put("xingyunshuzi", xingyunshuzi);
            obj.put("supei", supei);
            obj.put("yunshi", yunshi);
            obj.put("aiqingyun", aiqingyun);
            obj.put("shiyeyun", shiyeyun);
            obj.put("caiyun", caiyun);
            obj.put("kaiyunfangwei", kaiyunfangwei);
            obj.put("benyueyoushi", benyueyoushi);
            obj.put("benyuelieshi", benyuelieshi);
            obj.put("xingyunyuefen", xingyunyuefen);
            obj.put("websiteTitle", websiteTitle);
            obj.put("websiteUrl", websiteUrl);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj.toString();
    }

    /**
     * Returns "astroBean" when isToday is true and "astroBean_2" otherwise, so reading back an
     * entry needs a bean built with the same flag.
     */
    public String getCacheKey(){
        return "astroBean" + (isToday ? "" : "_2");
    }

    /**
     * Uses opt getters, so a missing key sets ints to 0 and strings to "" instead of stopping the
     * parse. A null string skips parsing. Text that is not a JSON object throws JSONException
     * before any field is assigned; the exception is caught and every field stays as it was.
     * Returns this, so the call can be chained onto the constructor, as in new
     * AstroBean(true).stringToBean(cached).
     */
    public AstroBean stringToBean(String str) {
        if (str != null) {
            try {
                JSONObject obj = new JSONObject(str);
                statue = obj.optInt("statue");
                zonghe = obj.optInt("zonghe");
                aiqing = obj.optInt("aiqing");
                gongzuo = obj.optInt("gongzuo");
                licai = obj.optInt("licai");
                date = obj.optString("date");
                type = obj.optString("type");
                jiangkang = obj.optString("jiangkang");
                xinyunyanse = obj.optString("xinyunyanse");
                xingyunshuzi = obj.optString("xingyunshuzi");
                supei = obj.optString("supei");
                yunshi = obj.optString("yunshi");
                aiqingyun = obj.optString("aiqingyun");
                shiyeyun = obj.optString("shiyeyun");
                caiyun = obj.optString("caiyun");
                kaiyunfangwei = obj.optString("kaiyunfangwei");
                benyueyoushi = obj.optString("benyueyoushi");
                benyuelieshi = obj.optString("benyuelieshi");
                xingyunyuefen = obj.optString("xingyunyuefen");
                websiteTitle = obj.optString("websiteTitle");
                websiteUrl = obj.optString("websiteUrl");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return this;
    }
}
