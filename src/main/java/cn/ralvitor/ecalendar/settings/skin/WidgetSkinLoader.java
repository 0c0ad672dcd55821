/*
 * Handles widget skin packages on disk. load reads the name and version attributes of the root
 * element of a skin folder's widgetSettings.xml. unzip writes a package's files flat into a
 * folder, where load can read them.
 */
package cn.ralvitor.ecalendar.settings.skin;

import android.content.Context;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import cn.ralvitor.ecalendar.widget.data.WidgetSkinInfo;

/** Reads a skin folder's widgetSettings.xml (its root element's name, versionName and versionCode). */
class WidgetSkinLoader {
    private final String dir;

    WidgetSkinLoader(Context context, String dir, int screenShort, int screenLong) {
        this.dir = dir;
    }

    /**
     * Never throws: a missing file, bad XML, or an absent or non-numeric versionCode keeps the
     * fields already read and leaves the rest at WidgetSkinInfo's defaults.
     */
    WidgetSkinInfo load() {
        WidgetSkinInfo info = new WidgetSkinInfo();
        // dir is joined by plain concatenation, so it needs a trailing separator: "skins/a/" reads
        // skins/a/widgetSettings.xml.
        try (InputStream in = new FileInputStream(dir + "widgetSettings.xml")) {
            XmlPullParser p = Xml.newPullParser();
            p.setInput(in, "UTF-8");
            // nextTag skips the XML declaration and whitespace to the first start tag, so the
            // attributes come from the root element.
            p.nextTag();
            info.name = p.getAttributeValue(null, "name");
            info.versionName = p.getAttributeValue(null, "versionName");
            info.versionCode = Integer.parseInt(p.getAttributeValue(null, "versionCode"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return info;
    }

    /** Unpacks a skin package into dir, keeping its entries' names. */
    static void unzip(InputStream zip, File dir) throws Exception {
        dir.mkdirs();
        try (ZipInputStream in = new ZipInputStream(zip)) {
            byte[] buf = new byte[8192];
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                // Only the last name part is kept, so "res/img/a.png" lands as dir/a.png, and
                // entries sharing a last name overwrite each other in zip order.
                File f = new File(dir, new File(e.getName()).getName());
                // Directory entries create nothing, because every file is written straight into
                // dir.
                if (e.isDirectory()) continue;
                try (OutputStream out = new FileOutputStream(f)) {
                    // read on a ZipInputStream stops at the end of the current entry, so each file
                    // gets only its own bytes.
                    for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
                }
            }
        }
    }
}
