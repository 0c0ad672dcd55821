package cn.ralvitor.ecalendar.tools.notebook;

import cn.ralvitor.ecalendar.model.NoteData;

import java.util.ArrayList;

/** One page of a group's notes to load; the requester fills notes and hasMore. */
class NoteRequest {
    int groupId;
    int page;
    boolean refresh;
    String keyword;
    ArrayList<NoteData> notes = new ArrayList<>();
    boolean hasMore;
}
