// Stand-in for LitePal 1.x's Connector: opens the database named in assets/litepal.xml with
// SQLiteOpenHelper, creating the mapped tables and adding missing tables/columns on a version bump.
package org.litepal.tablemanager;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Xml;

import org.litepal.LitePalApplication;
import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class Connector {
    private static Helper helper;
    private static Context helperContext;

    public static synchronized SQLiteDatabase getDatabase() {
        return helper().getWritableDatabase();
    }

    public static synchronized SQLiteDatabase getReadableDatabase() {
        return helper().getReadableDatabase();
    }

    private static Helper helper() {
        Context context = LitePalApplication.getContext();
        if (helper != null && helperContext != context) {
            // A new Application (e.g. the next Robolectric test) gets its own database.
            helper.close();
            helper = null;
        }
        if (helper == null) {
            String dbName = null;
            int version = 1;
            List<String> classes = new ArrayList<>();
            try (InputStream in = context.getAssets().open("litepal.xml")) {
                XmlPullParser parser = Xml.newPullParser();
                parser.setInput(in, "UTF-8");
                for (int e = parser.getEventType(); e != XmlPullParser.END_DOCUMENT; e = parser.next()) {
                    if (e != XmlPullParser.START_TAG) {
                        continue;
                    }
                    String tag = parser.getName();
                    if ("dbname".equals(tag)) {
                        dbName = parser.getAttributeValue(null, "value");
                    } else if ("version".equals(tag)) {
                        version = Integer.parseInt(parser.getAttributeValue(null, "value").trim());
                    } else if ("mapping".equals(tag)) {
                        classes.add(parser.getAttributeValue(null, "class").trim());
                    }
                }
            } catch (Exception e) {
                throw new RuntimeException("LitePal: cannot read assets/litepal.xml", e);
            }
            if (dbName == null || dbName.trim().isEmpty()) {
                throw new RuntimeException("LitePal: litepal.xml names no dbname");
            }
            dbName = dbName.trim();
            if (!dbName.toLowerCase().endsWith(".db")) {
                dbName = dbName + ".db";
            }
            helper = new Helper(context, dbName, version, classes);
            helperContext = context;
        }
        return helper;
    }

    private static class Helper extends SQLiteOpenHelper {
        private final List<String> classes;

        Helper(Context context, String name, int version, List<String> classes) {
            super(context, name, null, version);
            this.classes = classes;
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            sync(db);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // A version bump only creates missing tables and adds missing columns. LitePal's
            // upgrade also drops the tables and columns whose classes or fields were removed from
            // the mapping.
            sync(db);
        }

        private void sync(SQLiteDatabase db) {
            for (String name : classes) {
                try {
                    TableMapping.createOrUpgrade(db, Class.forName(name));
                } catch (ClassNotFoundException e) {
                    throw new RuntimeException("LitePal: mapped class not found: " + name, e);
                }
            }
        }
    }
}
