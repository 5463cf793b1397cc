/*
 * Defines the names shared with a content provider for the detail table: authority, table and
 * column names, and the all-rows and single-row URIs. It also holds a plain row object mirroring
 * those columns. Each detail row carries a header_id beside its own detail_id. History uses that
 * same column name for its own id, so a detail row can be matched to a history row by that value.
 */
package com.dradevel.gaitspeed.local;

import android.net.Uri;

public final class HistoryDetail {
    /**
     * Specify the Content Provider Authority.
     */
    public static final String AUTHORITY = "com.dradevel.gaitspeed.detail";

    //Table
    public static final String TABLE_NAME = "detail";
    /**
     * URI parts: CONTENT_URI addresses all rows, the ID URIs address a single item.
     */
    private static final String SCHEME = "content://";
    /**
     * PATH_ID is PATH_ALL plus a trailing slash, so the single-row base URI is the all-rows URI
     * ready for an id to be appended.
     */
    private static final String PATH_ID = "/detail/";
    private static final String PATH_ALL = "/detail";
    public static final String PATH_PUBLIC = "detail";
    /** Content Uris **/
    public static final Uri CONTENT_URI = Uri.parse(SCHEME + AUTHORITY + PATH_ALL );
    /**
     * table column names...
     */
    public static final String COLUMN_ID = "detail_id";
    /**
     * Same column name as History.COLUMN_ID, so the value stored here can be compared with a
     * history row's id.
     */
    public static final String COLUMN_HEADER_ID = "header_id";
    public static final String COLUMN_POSITION = "detail_position";
    public static final String COLUMN_DESCRIPCION = "detail_descripcion";
    public static final String COLUMN_CREATED_AT  = "detail_createdAt";
    public static final String COLUMN_UPDATED_AT = "detail_updatedAt";
    /**
     * variables table.
     */
    private int detail_id = 0;
    /**
     * Both ids default to 0 and the strings to null until set; position is kept as text, not a
     * number.
     */
    private int header_id = 0;
    private String detail_position = null;
    private String detail_descripcion = null;
    private String detail_createdAt = null;
    private String detail_updatedAt = null;

    public HistoryDetail() {

    }

    /**
     * Sets each field through its setter in argument order: detail id, header id, position,
     * description, then the two dates.
     */
    public HistoryDetail( int detail_id, int header_id, String detail_position,
                         String detail_descripcion, String detail_createdAt, String detail_updatedAt ) {

        this.setDetail_id(detail_id);
        this.setHeader_id(header_id);
        this.setDetail_position(detail_position);
        this.setDetail_descripcion(detail_descripcion);
        this.setDetail_createdAt(detail_createdAt);
        this.setDetail_updatedAt(detail_updatedAt);

    }

    public int getHeader_id() {
        return header_id;
    }

    public void setHeader_id(int header_id) {
        this.header_id = header_id;
    }

    public int getDetail_id() {
        return detail_id;
    }

    public void setDetail_id(int detail_id) {
        this.detail_id = detail_id;
    }

    public String getDetail_position() {
        return detail_position;
    }

    public void setDetail_position(String detail_position) {
        this.detail_position = detail_position;
    }

    public String getDetail_descripcion() {
        return detail_descripcion;
    }

    public void setDetail_descripcion(String detail_descripcion) {
        this.detail_descripcion = detail_descripcion;
    }

    public String getDetail_createdAt() {
        return detail_createdAt;
    }

    public void setDetail_createdAt(String detail_createdAt) {
        this.detail_createdAt = detail_createdAt;
    }

    public String getDetail_updatedAt() {
        return detail_updatedAt;
    }

    public void setDetail_updatedAt(String detail_updatedAt) {
        this.detail_updatedAt = detail_updatedAt;
    }

    /**
     * Content Ids URIs
     */
    public static final Uri CONTENT_ID_URI_BASE = Uri.parse(SCHEME + AUTHORITY + PATH_ID);
    /**
     * For /detail/12 the path segments are detail and 12, so ID_PATH_POSITION 1 picks the id.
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
