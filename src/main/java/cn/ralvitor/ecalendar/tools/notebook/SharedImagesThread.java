package cn.ralvitor.ecalendar.tools.notebook;

import java.util.ArrayList;

/** Adds the pictures a caller hands to a new note. */
class SharedImagesThread extends PictureThread {
    SharedImagesThread(AddRichNoteActivity activity, ArrayList<String> paths) {
        super(activity, paths, null, 0);
    }
}
