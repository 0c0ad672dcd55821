package cn.ralvitor.ecalendar.manager;

import java.util.HashMap;

/** Form fields of a NetworkUtils request. */
public class RequestParams extends HashMap<String, String> {
}
