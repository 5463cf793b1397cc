/*
 * Defines the names a content provider and its clients share for the history table: the authority,
 * table and column names, and URIs for all rows or a single row. It also holds a plain row object
 * whose fields mirror those columns. Callers fill a History through the constructor or setters and
 * read it back through the getters; the object itself holds no database logic.
 */
package com.dradevel.gaitspeed.local;

import android.net.Uri;

public final class History {
    /**
     * Specify the Content Provider Authority.
     */
    public static final String AUTHORITY = "com.dradevel.gaitspeed.history";

    //Table
    public static final String TABLE_NAME = "history";
    /**
     * URI parts: CONTENT_URI addresses all rows, the ID URIs address a single item.
     */
    private static final String SCHEME = "content://";
    private static final String PATH_ID = "/hHistory/";
    private static final String PATH_ALL = "/history";
    public static final String PATH_PUBLIC = "history";
    /** Content Uris **/
    public static final Uri CONTENT_URI = Uri.parse(SCHEME + AUTHORITY + PATH_ALL );
    /**
     * table column names...
     */
    public static final String COLUMN_ID = "header_id";
    public static final String COLUMN_DESCRIPCION = "header_descripcion";
    public static final String COLUMN_CREATED_AT  = "header_createdAt";
    public static final String COLUMN_UPDATED_AT = "header_updatedAt";
    public static final String COLUMN_DISTANCE = "header_distance";
    /**
     * variables table.
     */
    private int header_id = 0;
    /**
     * Fields keep their defaults, 0 for the id and null for the strings, until a setter or the
     * full constructor assigns them; the dates and the distance are stored as text.
     */
    private String header_descripcion = null;
    private String header_distance = null;
    private String header_createdAt = null;
    private String header_updatedAt = null;

    public History() {

    }

    /**
     * Assigns every field through its setter. The arguments put distance third, ahead of the two
     * dates, which differs from the setter call order but not the result.
     */
    public History( int header_id, String header_descripcion, String header_distance,
                         String header_createdAt, String header_updatedAt ) {

        this.setHeader_id(header_id);
        this.setHeader_descripcion(header_descripcion);
        this.setHeader_createdAt(header_createdAt);
        this.setHeader_updatedAt(header_updatedAt);
        this.setHeader_distance(header_distance);

    }

    public int getHeader_id() {
        return header_id;
    }

    public void setHeader_id(int header_id) {
        this.header_id = header_id;
    }

    public String getHeader_descripcion() {
        return header_descripcion;
    }

    public void setHeader_descripcion(String header_descripcion) {
        this.header_descripcion = header_descripcion;
    }

    public String getHeader_createdAt() {
        return header_createdAt;
    }

    public void setHeader_createdAt(String header_createdAt) {
        this.header_createdAt = header_createdAt;
    }

    public String getHeader_updatedAt() {
        return header_updatedAt;
    }

    public void setHeader_updatedAt(String header_updatedAt) {
        this.header_updatedAt = header_updatedAt;
    }

    public String getHeader_distance() {
        return header_distance;
    }

    public void setHeader_distance(String header_distance) {
        this.header_distance = header_distance;
    }

    /**
     * Content Ids URIs
     */
    public static final Uri CONTENT_ID_URI_BASE = Uri.parse(SCHEME + AUTHORITY + PATH_ID);
    /**
     * For a URI ending in /hHistory/7 the path segments are hHistory and 7, so the id sits at
     * ID_PATH_POSITION 1.
     */
    public static final Uri CONTENT_ID_URI_PATTERN = Uri.parse(SCHEME + AUTHORITY + PATH_ID + "#");
    /**
     * position of the ID path segment of the URI
     */
    public static final int ID_PATH_POSITION = 1;
    /**
     * Default LIMIT.
     */
    public static final String DEFAULT_LIMIT = "20";
}
