/*
 * Holds one notebook entry's weather, picture, voice and to-do attachments on top of the shared
 * calendar record, and converts them to and from JSON strings. beanToJsonString packs the weather
 * strings and all four media lists into a single medias array. jsonStringToBean splits such a
 * string back, resetting the lists first and sorting entries by type and delete action.
 * getNoteBookInfoString and setNoteBookInfoToBean handle a second, separate JSON with the start
 * date, category and weather. getNewTitle derives display text, and getContent and getTitle also
 * write their result into the inherited note and title fields.
 */
package cn.ralvitor.ecalendar.bean;

import android.text.TextUtils;

import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.longshi.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EcalendarTableNoteBook extends EcalendarTableDataBean {

    public String city = "";
    public String weather = "";
    public String temph = "";
    public String templ = "";

    public String image = "";
    public String category_name = "";

    public String timeString = "";

    public String dateString = "";

    public boolean isVisibleBig = true; // 列表时看是否显示大号图

    public boolean isCheck = false;// 笔记列表是否选中

    /**
     * Starts null, unlike the other three media lists; jsonStringToBean creates it when it parses
     * at least one media entry, and every reader in this class null-checks it.
     */
    public ArrayList<NoteBookMediaBean> picList = null; /* 图片集合 */

    public ArrayList<NoteBookMediaBean> deletePicList = new ArrayList<>(); /* 删除的图片集合 */

    public ArrayList<NoteBookMediaBean> voiceList = new ArrayList<>(); /* 语音集合 */

    public ArrayList<NoteBookMediaBean> deleteVoiceList = new ArrayList<>(); /* 删除的语音集合 */

    public ArrayList<NoteBookTodoBean> todolist = new ArrayList<>();

    /**
     * Default record kind is lineType 8 with sub_catid 8002, the same values the boolean
     * constructor uses when given false.
     */
    public EcalendarTableNoteBook() {
        this.lineType = 8;
        this.sub_catid = 8002;
    }

    public EcalendarTableNoteBook(boolean isMyCalendar) {
        // true switches to lineType 1 with sub_catid 0; false keeps the no-argument defaults.
        if (isMyCalendar) {
            lineType = 1;
            sub_catid = 0;
        } else {
            lineType = 8;
            sub_catid = 8002;
        }
    }

    public String beanToJsonString() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("city", city);
            jsonObject.put("weather", weather);
            jsonObject.put("temph", temph);
            jsonObject.put("templ", templ);
            // One flat array holds pictures, deleted pictures, voices and deleted voices in that
            // order; each entry keeps its own type and action, which is how jsonStringToBean sorts
            // them back into the four lists.
            JSONArray jsonArray = new JSONArray();
            if (picList != null) {
                for (NoteBookMediaBean mediaBook : picList) {
                    JSONObject jsonMediaBook = new JSONObject();
                    jsonMediaBook.put("path", mediaBook.path);
                    jsonMediaBook.put("name", mediaBook.name);
                    jsonMediaBook.put("size", mediaBook.size);
                    jsonMediaBook.put("media_id", mediaBook.mideaId);
                    jsonMediaBook.put("type", mediaBook.type);
                    jsonMediaBook.put("action", mediaBook.action);
                    jsonArray.put(jsonMediaBook);

                }
            }
            if (deletePicList != null) {
                for (NoteBookMediaBean mediaBook : deletePicList) {
                    JSONObject jsonMediaBook = new JSONObject();
                    jsonMediaBook.put("path", mediaBook.path);
                    jsonMediaBook.put("name", mediaBook.name);
                    jsonMediaBook.put("size", mediaBook.size);
                    jsonMediaBook.put("media_id", mediaBook.mideaId);
                    jsonMediaBook.put("type", mediaBook.type);
                    jsonMediaBook.put("action", mediaBook.action);
                    jsonArray.put(jsonMediaBook);

                }
            }
            if (voiceList != null) {
                for (NoteBookMediaBean mediaBook : voiceList) {
                    JSONObject jsonMediaBook = new JSONObject();
                    jsonMediaBook.put("path", mediaBook.path);
                    jsonMediaBook.put("name", mediaBook.name);
                    jsonMediaBook.put("size", mediaBook.size);
                    jsonMediaBook.put("media_id", mediaBook.mideaId);
                    jsonMediaBook.put("type", mediaBook.type);
                    jsonMediaBook.put("action", mediaBook.action);
                    jsonArray.put(jsonMediaBook);

                }
            }
            if (deleteVoiceList != null) {
                for (NoteBookMediaBean mediaBook : deleteVoiceList) {
                    JSONObject jsonMediaBook = new JSONObject();
                    jsonMediaBook.put("path", mediaBook.path);
                    jsonMediaBook.put("name", mediaBook.name);
                    jsonMediaBook.put("size", mediaBook.size);
                    jsonMediaBook.put("media_id", mediaBook.mideaId);
                    jsonMediaBook.put("type", mediaBook.type);
                    jsonMediaBook.put("action", mediaBook.action);
                    jsonArray.put(jsonMediaBook);

                }
            }
            jsonObject.put("medias", jsonArray);

        } catch (JSONException e) {
            // A failed put is only logged, so the returned string may lack the keys after it
            // instead of the call failing.
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * Stores into note and returns it: null or empty gives "", up to 30 characters is kept as is,
     * and longer text is cut to its first 30 characters plus "...", so a 40-character input yields
     * 33 characters.
     */
    public String getContent(String content) {
        if (content == null || "".equals(content)) {
            note = "";
        } else {
            if (content.length() > 30) {
                note = content.substring(0, 30) + "...";
            } else {
                note = content;
            }
        }
        return note;
    }

    /**
     * 获得新的标题 显示规则
     * 1 有文字内容，优先显示文字内容
     * 2 没有文字内容，有标题，显示标题
     * 3 只有图片，显示图片笔记
     * 4 只有语音，显示语音笔记
     * 5 只有待办，显示待办笔记
     * 6 其余情况显示无标题笔记
     */
    public String getNewTitle() {
        // Missing lists count as zero so the rules below can compare counts without null checks.
        int picCount = picList == null ? 0 : picList.size();
        int voiceCount = voiceList == null ? 0 : voiceList.size();
        int todoCount = todolist == null ? 0 : todolist.size();
        // Because getContent writes note, the chosen text is also left in note, truncated; an
        // empty note with a 45-character title ends with note holding the first 30 title
        // characters plus "...".
        if (TextUtils.isEmpty(note)) {
            if (!TextUtils.isEmpty(title.trim())) {
                return getContent(title);
            } else if (voiceCount <= 0 && picCount > 0 && todoCount <= 0) {
                return ApplicationManager.instance.getString(R.string.picNote);
            } else if (voiceCount > 0 && picCount <= 0 && todoCount <= 0) {
                return ApplicationManager.instance.getString(R.string.voiceNote);
            } else if (todoCount > 0 && picCount <= 0 && voiceCount <= 0) {
                return ApplicationManager.instance.getString(R.string.todoNote);
            } else {
                return ApplicationManager.instance.getString(R.string.notitleNote);
            }
        } else {
            return getContent(note);
        }
    }

    /**
     * Null or empty input leaves every field untouched; otherwise a missing weather key becomes ""
     * rather than keeping its old value.
     */
    public void jsonStringToBean(String infoString) {
        if (infoString == null || infoString.equals("")) {
            return;
        }

        try {
            JSONObject obj = new JSONObject(infoString);
            city = obj.has("city") ? obj.getString("city") : "";
            weather = obj.has("weather") ? obj.getString("weather") : "";
            temph = obj.has("temph") ? obj.getString("temph") : "";
            templ = obj.has("templ") ? obj.getString("templ") : "";

            JSONArray mideaJson = obj.has("medias") ? obj.getJSONArray("medias") : null;

            // A non-empty top-level image path becomes one more type 1 entry appended after the
            // medias array, so it lands in picList with the other pictures.
            if (obj.has("image") && !"".equals(obj.getString("image"))) {
                if (mideaJson == null) {
                    mideaJson = new JSONArray();
                }
                JSONObject jsonImage = new JSONObject();
                jsonImage.put("path", obj.getString("image"));
                jsonImage.put("text", "");
                jsonImage.put("size", "");
                jsonImage.put("media_id", "");
                jsonImage.put("type", "1");
                jsonImage.put("action", "");
                mideaJson.put(jsonImage);
            }

            // All four media lists are reset before parsing, so parsing again does not duplicate
            // entries.
            deletePicList.clear();
            voiceList.clear();
            deleteVoiceList.clear();
            if (mideaJson != null && mideaJson.length() > 0) {
                if (picList == null) {
                    picList = new ArrayList<>();
                } else {
                    picList.clear();
                }
                // Each entry is parsed in its own try so a malformed one is skipped alone; type 1
                // goes to pictures and type 2 to voices, action "D" sends either to its delete
                // list, and an entry with no type or another type value is read but stored
                // nowhere.
                for (int k = 0, mLen = mideaJson.length(); k < mLen; k++) {
                    try {
                        NoteBookMediaBean mediaBean = new NoteBookMediaBean();
                        JSONObject mideaJsonData = mideaJson.getJSONObject(k);

                        if (mideaJsonData.has("action"))
                            mediaBean.action = mideaJsonData.getString("action");
                        if (mideaJsonData.has("path"))
                            mediaBean.path = mideaJsonData.getString("path");
                        if (mideaJsonData.has("name"))
                            mediaBean.name = mideaJsonData.getString("name");
                        if (mideaJsonData.has("size"))
                            mediaBean.size = mideaJsonData.getString("size");
                        if (mideaJsonData.has("media_id"))
                            mediaBean.mideaId = mideaJsonData.getString("media_id");
                        if (mideaJsonData.has("type")) {
                            mediaBean.type = mideaJsonData.getInt("type");
                            if (mediaBean.type == 1) {
                                if ("D".equals(mediaBean.action))
                                    deletePicList.add(mediaBean);
                                else
                                    picList.add(mediaBean);
                            } else if (mediaBean.type == 2) {
                                if ("D".equals(mediaBean.action))
                                    deleteVoiceList.add(mediaBean);
                                else
                                    voiceList.add(mediaBean);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            } else {
                // With no media at all the picture list is emptied but stays non-null if it
                // already existed.
                if (picList != null) {
                    picList.clear();
                }
            }
        } catch (JSONException e1) {
            e1.printStackTrace();
        }

    }

    /***************
     * 得到日记表中单个json里的数据信息
     *************/
    public String getNoteBookInfoString() {
        // Holds the start date and time, category and weather as one flat object;
        // setNoteBookInfoToBean reads back the same keys.
        JSONObject objdata = new JSONObject();
        try {
            // 年
            objdata.put("year", syear);
            // 月
            objdata.put("month", smonth);
            // 日
            objdata.put("date", sdate);
            // 时
            objdata.put("hour", shour);
            // 分
            objdata.put("minute", sminute);
            // 日记分类
            objdata.put("catid", catId);
            // 城市
            objdata.put("city", city);
            // 天气
            objdata.put("weather", weather);
            // 高气温
            objdata.put("temph", temph);
            // 低气温
            objdata.put("templ", templ);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return objdata.toString();
    }

    /*************
     * 把数据设置到日记bean中
     ***************/
    public void setNoteBookInfoToBean(String data) {
        // Unlike jsonStringToBean, every key is required: getInt and getString throw on a missing
        // key, which ends parsing there, keeping fields already set and the old values of the
        // rest.
        if (data == null || data.equals(""))
            return;
        try {
            JSONObject objdata = new JSONObject(data);
            syear = objdata.getInt("year");
            smonth = objdata.getInt("month");
            sdate = objdata.getInt("date");
            shour = objdata.getInt("hour");
            sminute = objdata.getInt("minute");
            catId = objdata.getInt("catid");
            city = objdata.getString("city");
            weather = objdata.getString("weather");
            temph = objdata.getString("temph");
            templ = objdata.getString("templ");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置日记标题数据
     */
    public String getTitle(String content) {
        // Stores into title and returns it, keeping at most the first 50 characters with no
        // ellipsis; null or empty gives "".
        if (content == null || "".equals(content)) {
            title = "";
        } else {
            if (content.length() > 50) {
                title = content.substring(0, 50);
            } else {
                title = content;
            }

        }
        return title;
    }

}
