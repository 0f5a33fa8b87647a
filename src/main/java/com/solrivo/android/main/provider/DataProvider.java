/*
 * Exposes a read-only view of the app's database to other components through a ContentProvider.
 * Six paths under one authority all match the same code. query turns the path's last segment into
 * a table name and a column map, builds a strict SQLiteQueryBuilder, and runs it on the database
 * from Util, which it fetches on the first query. delete, insert and update always throw
 * SQLException, and getType gives one directory MIME type for every matched path.
 */
package com.solrivo.android.main.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

import com.solrivo.android.main.utility.Util;

import java.util.HashMap;

import database.DatabaseHelper;

public class DataProvider extends ContentProvider {

    /**
     * Every registered path maps to code 1, so a match only says the URI is known; query tells the
     * paths apart by their last segment.
     */
    static final UriMatcher uriMatcher;
    DatabaseHelper dbHelper;

    @Override
    public boolean onCreate() {
        // Nothing is opened here; the database helper is fetched lazily in query.
        return true;
    }

    static {
        // Unmatched URIs return NO_MATCH, so query and getType reject them with
        // IllegalArgumentException.
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        uriMatcher.addURI("com.mobtop.android.english.provider.dataprovider", "cte", 1);
        uriMatcher.addURI("com.mobtop.android.english.provider.dataprovider", "meaning", 1);
        uriMatcher.addURI("com.mobtop.android.english.provider.dataprovider", "wn_history_new", 1);
        uriMatcher.addURI("com.mobtop.android.english.provider.dataprovider", "wn_lwp_new", 1);
        uriMatcher.addURI("com.mobtop.android.english.provider.dataprovider", "wn_word_of_day", 1);
        uriMatcher.addURI("com.mobtop.android.english.provider.dataprovider", "usr", 1);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new SQLException("Alex does not allow deletion " + uri);
    }

    @Override
    public String getType(Uri uri) {
        if (uriMatcher.match(uri) == 1) {
            // The same MIME type is returned for all six paths, including those that read other
            // tables.
            return "vnd.android.cursor.dir/cte";
        }
        throw new IllegalArgumentException("Unsupported URI: " + uri);
    }

    @Override
    public Uri insert(Uri uri, ContentValues contentValues) {
        throw new SQLException("Alex does not allow insertion " + uri);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // The helper is fetched once and kept in the field for later queries.
        if (dbHelper == null) {
            dbHelper = Util.getDatabaseHelper(getContext());
        }
        if (uriMatcher.match(uri) == 1) {
            String lastPathSegment = uri.getLastPathSegment();
            try {
                if (lastPathSegment == null) {
                    throw new IllegalArgumentException("segment is null" + uri);
                }
                HashMap<String, String> hashMap = new HashMap<>();
                // meaning, cte and usr all read the words table with the same two columns, so the
                // three paths return the same data.
                if (lastPathSegment.equals("meaning") || lastPathSegment.equals("cte")) {
                    lastPathSegment = "words";
                    hashMap.put("word", "word");
                    hashMap.put("meaning", "meaning");
                } else if (lastPathSegment.equals("usr")) {
                    lastPathSegment = "words";
                    hashMap.put("word", "word");
                    hashMap.put("meaning", "meaning");
                } else {
                    hashMap.put("word", "word");
                    hashMap.put("b_meaning", "b_meaning");
                    hashMap.put("ins_time", "ins_time");
                }
                SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
                queryBuilder.setTables(lastPathSegment);
                // The map lists the only columns a caller may request; with strict mode on, asking
                // for any other column makes the query throw, and the catch below turns that into
                // a null cursor.
                queryBuilder.setProjectionMap(hashMap);
                queryBuilder.setStrict(true);
                // The group, having and order arguments are all null, so the caller's sortOrder is
                // not applied and rows come back in the database's order.
                return queryBuilder.query(dbHelper.getDatabase(), projection, selection, selectionArgs, null, null, null);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        } else {
            // Reached only for URIs outside the six registered paths.
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
    }

    @Override
    public int update(Uri uri, ContentValues contentValues, String selection, String[] selectionArgs) {
        throw new SQLException("Alex does not allow modification " + uri);
    }
}
