package com.galrilio;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

import java.util.HashMap;

public class ESTACIONESContentProvider extends ContentProvider {

    /** The _id of this record 	 */
    public static final String _ID = "_id";

    /** The identifier for the _id of this table */
    private static final int ESTACIONES__ID = 2;

    /** The estacion of this record  */
    public static final String ESTACION = "estacion";

    /** The identifier for the estacion of this table */
    private static final int ESTACIONES_ESTACION = 3;

    /** The linea of this record  */
    public static final String LINEA = "linea";

    /** The identifier for the linea of this table */
    private static final int ESTACIONES_LINEA = 4;

    /** The tipo of this record  */
    public static final String TIPO = "tipo";

    /** The identifier for the tipo of this table */
    private static final int ESTACIONES_TIPO = 5;

    /** The cordx of this record  */
    public static final String CORDX = "cordx";

    /** The identifier for the cordx of this table */
    private static final int ESTACIONES_CORDX = 6;

    /** The cordy of this record  */
    public static final String CORDY = "cordy";

    /** The identifier for the cordy of this table */
    private static final int ESTACIONES_CORDY = 7;

    /** The auxiliar of this record  */
    public static final String AUXILIAR = "auxiliar";

    /** The identifier for the auxiliar of this table */
    private static final int ESTACIONES_AUXILIAR = 8;

    /** The esTrasbordo of this record  */
    public static final String ESTRASBORDO = "esTrasbordo";

    /** The identifier for the esTrasbordo of this table */
    private static final int ESTACIONES_ESTRASBORDO = 9;

    /** Default sort field */
    public static final String DEFAULT_SORT_ORDER = "_ID ASC";

   /**
     * Content URI for the estaciones table
     */
    public static final Uri CONTENT_URI = Uri.parse("content://com.galrilio.estacionescontentprovider/estaciones");

    private static final int ESTACIONES = 1;
    private static HashMap<String, String> ESTACIONES_PROJECTION_MAP;

    private metro dbHelper;
    private static final String TABLE_NAME = "estaciones";
    private static final UriMatcher URL_MATCHER;
    private static final String AUTHORITY = "com.galrilio.estacionescontentprovider";

    /**
     * Content URI for searching the estaciones table by the _id field
     */
    public static final Uri _ID_FIELD_CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + TABLE_NAME.toLowerCase());

    /**
     * Content URI for searching the estaciones table by the estacion field
     */
    public static final Uri ESTACION_FIELD_CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + TABLE_NAME.toLowerCase() + "/estacion");

    /**
     * Content URI for searching the estaciones table by the linea field
     */
    public static final Uri LINEA_FIELD_CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + TABLE_NAME.toLowerCase() + "/linea");

    /**
     * Content URI for searching the estaciones table by the tipo field
     */
    public static final Uri TIPO_FIELD_CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + TABLE_NAME.toLowerCase() + "/tipo");

    /**
     * Content URI for searching the estaciones table by the cordx field
     */
    public static final Uri CORDX_FIELD_CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + TABLE_NAME.toLowerCase() + "/cordx");

    /**
     * Content URI for searching the estaciones table by the cordy field
     */
    public static final Uri CORDY_FIELD_CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + TABLE_NAME.toLowerCase() + "/cordy");

    /**
     * Content URI for searching the estaciones table by the auxiliar field
     */
    public static final Uri AUXILIAR_FIELD_CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + TABLE_NAME.toLowerCase() + "/auxiliar");

    /**
     * Content URI for searching the estaciones table by the esTrasbordo field
     */
    public static final Uri ESTRASBORDO_FIELD_CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + TABLE_NAME.toLowerCase() + "/esTrasbordo");


    /**
     * Statically initialize the URL_MATCHER with the ContentProvider URLs this class will handle
     */
    static {
        URL_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
        URL_MATCHER.addURI(AUTHORITY, TABLE_NAME.toLowerCase(), ESTACIONES);
    	URL_MATCHER.addURI(AUTHORITY, TABLE_NAME.toLowerCase() + "/#", ESTACIONES__ID);
        URL_MATCHER.addURI(AUTHORITY, TABLE_NAME.toLowerCase() + "/estacion" + "/*", ESTACIONES_ESTACION);
        URL_MATCHER.addURI(AUTHORITY, TABLE_NAME.toLowerCase() + "/linea" + "/*", ESTACIONES_LINEA);
        URL_MATCHER.addURI(AUTHORITY, TABLE_NAME.toLowerCase() + "/tipo" + "/*", ESTACIONES_TIPO);
        URL_MATCHER.addURI(AUTHORITY, TABLE_NAME.toLowerCase() + "/cordx" + "/*", ESTACIONES_CORDX);
        URL_MATCHER.addURI(AUTHORITY, TABLE_NAME.toLowerCase() + "/cordy" + "/*", ESTACIONES_CORDY);
        URL_MATCHER.addURI(AUTHORITY, TABLE_NAME.toLowerCase() + "/auxiliar" + "/*", ESTACIONES_AUXILIAR);
        URL_MATCHER.addURI(AUTHORITY, TABLE_NAME.toLowerCase() + "/esTrasbordo" + "/*", ESTACIONES_ESTRASBORDO);

        /**
         * Create and initialize URL projection map
         */
        ESTACIONES_PROJECTION_MAP = new HashMap<String, String>();
        ESTACIONES_PROJECTION_MAP.put(ESTACIONESContentProvider._ID, ESTACIONESContentProvider._ID);
        ESTACIONES_PROJECTION_MAP.put(ESTACIONESContentProvider.ESTACION, ESTACIONESContentProvider.ESTACION);
        ESTACIONES_PROJECTION_MAP.put(ESTACIONESContentProvider.LINEA, ESTACIONESContentProvider.LINEA);
        ESTACIONES_PROJECTION_MAP.put(ESTACIONESContentProvider.TIPO, ESTACIONESContentProvider.TIPO);
        ESTACIONES_PROJECTION_MAP.put(ESTACIONESContentProvider.CORDX, ESTACIONESContentProvider.CORDX);
        ESTACIONES_PROJECTION_MAP.put(ESTACIONESContentProvider.CORDY, ESTACIONESContentProvider.CORDY);
        ESTACIONES_PROJECTION_MAP.put(ESTACIONESContentProvider.AUXILIAR, ESTACIONESContentProvider.AUXILIAR);
        ESTACIONES_PROJECTION_MAP.put(ESTACIONESContentProvider.ESTRASBORDO, ESTACIONESContentProvider.ESTRASBORDO);
    }

    /*
     * (non-Javadoc)
     * @see android.content.ContentProvider#onCreate()
     * Creates a data store 
     */
    public boolean onCreate() {
        dbHelper = new metro(getContext(), true);
        return dbHelper != null;
    }

    /*
     * (non-Javadoc)
     * @see android.content.ContentProvider#query(android.net.Uri, java.lang.String[], java.lang.String, java.lang.String[], java.lang.String)
     * Returns a CURSOR container which contains the result of the query.	
     */
    public Cursor query(Uri url, String[] projection, String selection, String[] selectionArgs, String sort) {
        SQLiteDatabase mDB = dbHelper.getReadableDatabase();
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();

        switch (URL_MATCHER.match(url)) {
        case ESTACIONES:
            qb.setTables(TABLE_NAME);
            qb.setProjectionMap(ESTACIONES_PROJECTION_MAP);
            break;
        case ESTACIONES__ID:
            qb.setTables(TABLE_NAME);
            qb.appendWhere(_ID + "=" + url.getPathSegments().get(1));
            break;
        case ESTACIONES_ESTACION:
            qb.setTables(TABLE_NAME);
            qb.appendWhere(ESTACION + "=" + DatabaseUtils.sqlEscapeString(url.getPathSegments().get(2)));
            break;
        case ESTACIONES_LINEA:
            qb.setTables(TABLE_NAME);
            qb.appendWhere(LINEA + "=" + DatabaseUtils.sqlEscapeString(url.getPathSegments().get(2)));
            break;
        case ESTACIONES_TIPO:
            qb.setTables(TABLE_NAME);
            qb.appendWhere(TIPO + "=" + DatabaseUtils.sqlEscapeString(url.getPathSegments().get(2)));
            break;
        case ESTACIONES_CORDX:
            qb.setTables(TABLE_NAME);
            qb.appendWhere(CORDX + "=" + DatabaseUtils.sqlEscapeString(url.getPathSegments().get(2)));
            break;
        case ESTACIONES_CORDY:
            qb.setTables(TABLE_NAME);
            qb.appendWhere(CORDY + "=" + DatabaseUtils.sqlEscapeString(url.getPathSegments().get(2)));
            break;
        case ESTACIONES_AUXILIAR:
            qb.setTables(TABLE_NAME);
            qb.appendWhere(AUXILIAR + "=" + DatabaseUtils.sqlEscapeString(url.getPathSegments().get(2)));
            break;
        case ESTACIONES_ESTRASBORDO:
            qb.setTables(TABLE_NAME);
            qb.appendWhere(ESTRASBORDO + "=" + DatabaseUtils.sqlEscapeString(url.getPathSegments().get(2)));
            break;

        default:
            throw new IllegalArgumentException("Unknown URL " + url);

        }

        // If no sort order is specified we use the default 
        String orderBy;
        if (TextUtils.isEmpty(sort)) {
            orderBy = DEFAULT_SORT_ORDER;
        } else {
            orderBy = sort;
        }


        // Apply the query to the underlying database.
        Cursor c = qb.query(mDB, projection, selection, selectionArgs, null, null, orderBy);

        // Register the contexts ContentResolver to be notified if the cursor result set changes
        c.setNotificationUri(getContext().getContentResolver(), url);

        // Return a cursor to the query result.
        return c;
    }

    /*
     * (non-Javadoc)
     * @see android.content.ContentProvider#getType(android.net.Uri)
     */
    public String getType(Uri url) {
        switch (URL_MATCHER.match(url)) {
        case ESTACIONES:
            return "vnd.android.cursor.dir/vnd.com.galrilio.estaciones";
        case ESTACIONES__ID:
            return "vnd.android.cursor.item/vnd.com.galrilio.estaciones";
        case ESTACIONES_ESTACION:
            return "vnd.android.cursor.item/vnd.com.galrilio.estaciones";
        case ESTACIONES_LINEA:
            return "vnd.android.cursor.item/vnd.com.galrilio.estaciones";
        case ESTACIONES_TIPO:
            return "vnd.android.cursor.item/vnd.com.galrilio.estaciones";
        case ESTACIONES_CORDX:
            return "vnd.android.cursor.item/vnd.com.galrilio.estaciones";
        case ESTACIONES_CORDY:
            return "vnd.android.cursor.item/vnd.com.galrilio.estaciones";
        case ESTACIONES_AUXILIAR:
            return "vnd.android.cursor.item/vnd.com.galrilio.estaciones";
        case ESTACIONES_ESTRASBORDO:
            return "vnd.android.cursor.item/vnd.com.galrilio.estaciones";
        default:
            throw new IllegalArgumentException("Unknown URL " + url);
        }
    }

    public Uri insert(Uri url, ContentValues initialValues) {
        SQLiteDatabase mDB = dbHelper.getWritableDatabase();
        ContentValues values;

        if (initialValues != null) {
            values = new ContentValues(initialValues);
        } else {
            values = new ContentValues();
        }

        // Validate the requested uri
        if (URL_MATCHER.match(url) != ESTACIONES) {
            throw new IllegalArgumentException("Unknown URL " + url);
        }

        
        long rowID = mDB.insert(TABLE_NAME, TABLE_NAME, values);
        if (rowID > 0) {
            Uri uri = ContentUris.withAppendedId(CONTENT_URI, rowID);
            getContext().getContentResolver().notifyChange(uri, null);
            return uri;
        }
        throw new SQLException("Failed to insert row into " + url);

    }

    public int delete(Uri url, String where, String[] whereArgs) {
        SQLiteDatabase mDB = dbHelper.getWritableDatabase();
        int count;
        String segment = "";
        switch (URL_MATCHER.match(url)) {
        case ESTACIONES:
            count = mDB.delete(TABLE_NAME, where, whereArgs);
            break;
        case ESTACIONES__ID:
            segment = url.getPathSegments().get(1);
            count = mDB.delete(TABLE_NAME, _ID + "=" + segment + (!TextUtils.isEmpty(where) ? " AND (" + where + ')' : ""), whereArgs);
            break;
        case ESTACIONES_ESTACION:
        	 segment = DatabaseUtils.sqlEscapeString(url.getPathSegments().get(2));
             count = mDB.delete(TABLE_NAME, ESTACION + "=" + segment + (!TextUtils.isEmpty(where) ? " AND (" + where + ')' : ""), whereArgs);
             break;
        case ESTACIONES_LINEA:
            segment = DatabaseUtils.sqlEscapeString(url.getPathSegments().get(2));
            count = mDB.delete(TABLE_NAME, LINEA + "=" + segment + (!TextUtils.isEmpty(where) ? " AND (" + where + ')' : ""), whereArgs);
            break;
        case ESTACIONES_TIPO:
            segment = DatabaseUtils.sqlEscapeString(url.getPathSegments().get(2));
            count = mDB.delete(TABLE_NAME, TIPO + "=" + segment + (!TextUtils.isEmpty(where) ? " AND (" + where + ')' : ""), whereArgs);
            break;
        case ESTACIONES_CORDX:
            segment = DatabaseUtils.sqlEscapeString(url.getPathSegments().get(2));
            count = mDB.delete(TABLE_NAME, CORDX + "=" + segment + (!TextUtils.isEmpty(where) ? " AND (" + where + ')' : ""), whereArgs);
            break;
        case ESTACIONES_CORDY:
            segment = DatabaseUtils.sqlEscapeString(url.getPathSegments().get(2));
            count = mDB.delete(TABLE_NAME, CORDY + "=" + segment + (!TextUtils.isEmpty(where) ? " AND (" + where + ')' : ""), whereArgs);
            break;
        case ESTACIONES_AUXILIAR:
            segment = DatabaseUtils.sqlEscapeString(url.getPathSegments().get(2));
            count = mDB.delete(TABLE_NAME, AUXILIAR + "=" + segment + (!TextUtils.isEmpty(where) ? " AND (" + where + ')' : ""), whereArgs);
            break;
        case ESTACIONES_ESTRASBORDO:
            segment = DatabaseUtils.sqlEscapeString(url.getPathSegments().get(2));
            count = mDB.delete(TABLE_NAME, ESTRASBORDO + "=" + segment + (!TextUtils.isEmpty(where) ? " AND (" + where + ')' : ""), whereArgs);
            break;

        default:
            throw new IllegalArgumentException("Unknown URL " + url);

        }
        // Notifies observers registered against this provider that the data associated with this URL has changed
        getContext().getContentResolver().notifyChange(url, null);

        // Return the number of deleted items
        return count;
    }

    public int update(Uri url, ContentValues values, String where, String[] whereArgs) {
        SQLiteDatabase mDB = dbHelper.getWritableDatabase();
        int count;
        String segment = "";
        
        // Switch based on the incoming URL pattern
        switch (URL_MATCHER.match(url)) {
        case ESTACIONES:
            // This is a query that does not target a particular row, so we use the method parameters
            count = mDB.update(TABLE_NAME, values, where, whereArgs);
            break;
        case ESTACIONES__ID:
            // This query targets a specific row
            segment = url.getPathSegments().get(1);		 
            count = mDB.update(TABLE_NAME, values, _ID + "=" + segment + (!TextUtils.isEmpty(where) ? " AND (" + where + ')' : ""), whereArgs);
            break;
        case ESTACIONES_ESTACION:
        	segment = DatabaseUtils.sqlEscapeString(url.getPathSegments().get(2));
            count = mDB.update(TABLE_NAME, values, ESTACION + "=" + segment + (!TextUtils.isEmpty(where) ? " AND (" + where + ')' : ""), whereArgs);
            break;
        case ESTACIONES_LINEA:
            segment = DatabaseUtils.sqlEscapeString(url.getPathSegments().get(2));
            count = mDB.update(TABLE_NAME, values, LINEA + "=" + segment + (!TextUtils.isEmpty(where) ? " AND (" + where + ')' : ""), whereArgs);
            break;
        case ESTACIONES_TIPO:
            segment = DatabaseUtils.sqlEscapeString(url.getPathSegments().get(2));
            count = mDB.update(TABLE_NAME, values, TIPO + "=" + segment + (!TextUtils.isEmpty(where) ? " AND (" + where + ')' : ""), whereArgs);
            break;
        case ESTACIONES_CORDX:
            segment = DatabaseUtils.sqlEscapeString(url.getPathSegments().get(2));
            count = mDB.update(TABLE_NAME, values, CORDX + "=" + segment + (!TextUtils.isEmpty(where) ? " AND (" + where + ')' : ""), whereArgs);
            break;
        case ESTACIONES_CORDY:
            segment = DatabaseUtils.sqlEscapeString(url.getPathSegments().get(2));
            count = mDB.update(TABLE_NAME, values, CORDY + "=" + segment + (!TextUtils.isEmpty(where) ? " AND (" + where + ')' : ""), whereArgs);
            break;
        case ESTACIONES_AUXILIAR:
            segment = DatabaseUtils.sqlEscapeString(url.getPathSegments().get(2));
            count = mDB.update(TABLE_NAME, values, AUXILIAR + "=" + segment + (!TextUtils.isEmpty(where) ? " AND (" + where + ')' : ""), whereArgs);
            break;
        case ESTACIONES_ESTRASBORDO:
            segment = DatabaseUtils.sqlEscapeString(url.getPathSegments().get(2));
            count = mDB.update(TABLE_NAME, values, ESTRASBORDO + "=" + segment + (!TextUtils.isEmpty(where) ? " AND (" + where + ')' : ""), whereArgs);
            break;

        default:
            throw new IllegalArgumentException("Unknown URL " + url);

        }
        // Notifies observers registered against this provider that the data associated with this URL has changed
        getContext().getContentResolver().notifyChange(url, null);
        return count;
    }


}
