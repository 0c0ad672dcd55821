/*
 * Models a record-guide payload that Gson parses into a DataBean tree of layout, top title,
 * picture content with preload items, and an empty bottom. It also maps guide record type codes to
 * a line type and sub-category id pair. convert2DataBean replaces guideDataBean with a freshly
 * parsed tree. confirmLineTypeAndSubcatid is static and does not touch the parsed state.
 */
package cn.ralvitor.ecalendar.refactoring.gson.bean;

import cn.ralvitor.ecalendar.common.GsonHelper;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public class RecordGuideNetBean extends NetBaseBean{
    /**
     * Type codes matched by confirmLineTypeAndSubcatid; REC is the one code without an existing
     * annotation.
     */
    private static final String TODO = "TODO";//待办
    private static final String BIRTH = "BIRTH";//生日
    private static final String ANNI = "ANNI";//周年
    private static final String ALARM = "ALARM";//闹钟
    private static final String COUNTDOWN = "COUNTDOWN";//倒数日
    private static final String REC = "REC";

    /**
     * Null until assigned; this class assigns it only in convert2DataBean.
     */
    public DataBean guideDataBean;

    /**
     * Public string constants for callers; nothing in this class compares against them.
     */
    public static class GuideDataType{
        public static final String TYPE_CHOICE = "CHOICE";
        public static final String TYPE_IMPORT = "IMPORT_BATCH";
        public static final String TYPE_QUES = "QUESTION";
    }

    public class DataBean {
        public String layout = "";
        public Top top = new Top();
        public PicContent pic_content = new PicContent();
        public Bottom bottom = new Bottom();
    }

    public class Top {
        public String title = "";
    }

    public class PicContent {
        public String title = "";
        public String sub_title = "";
        public int item_id = 0;
        public String pic_url = "";
        public String target = "";
        public String desc = "";
        public String type = "";
        /**
         * preload_data starts as an empty list, so it is non-null even when a payload leaves it
         * out.
         */
        public ArrayList<PreloadData> preload_data = new ArrayList<>();
    }

    public class PreloadData {
        public String content = "";
        public String title = "";
        public String end_time = "";
        public String cycle_week = "";
        public String start_time = "";
        public String cycle_type = "";
        public String place = "";
        public String pic_url = "";
        public String is_normal = "";
        public String advance = "";
        public String button_title = "";
    }

    public class Bottom {

    }
    // 返回 {lineType, sub_catid}
    public static int[] confirmLineTypeAndSubcatid(String type){
        // Unknown or null types keep these defaults and return {8, 0}. For example, "BIRTH"
        // returns {2, 1003} and "REC" returns {8, 8001}.
        int subcat = 0,lineType = 8;
        if (TODO.equals(type)) {//待办
            subcat = 4001;
            lineType = 4;
        }else if (BIRTH.equals(type)){//生日
            subcat = 1003;
            lineType = 2;
        }else if (ANNI.equals(type)){//周年
            subcat = 1004;
            lineType = 2;
        }else if (ALARM.equals(type)){//闹钟
            subcat = 5001;
            lineType =5;
        }else if (COUNTDOWN.equals(type)){//倒数日
            subcat = 1005;
            lineType = 2;
        }else if (REC.equals(type)){
            subcat = 8001;
            lineType = 8;
        }
        return new int[]{lineType,subcat};
    }

    @Override
    public void convert2DataBean(String json) {
        // Whatever GsonHelper.fromJson returns for the DataBean type token is cast to DataBean and
        // replaces any earlier value.
        guideDataBean = (DataBean) GsonHelper.fromJson(json,new TypeToken<DataBean>(){}.getType());
    }
}
