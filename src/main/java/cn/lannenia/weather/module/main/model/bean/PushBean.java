/*
 * Plain nested holder: the outer fields a, b and c, where the nested C adds string fields, two of
 * which start as empty strings.
 */
package cn.lannenia.weather.module.main.model.bean;

public class PushBean {

    public String a;
    public String b;
    public C c;

    public static class C {

        public String b;
        public String e;
        public String img;
        public String c_m = "";
        public String m = "";
    }

}
