/*
 * Keeps the app's local SQLite file of walk records: "history" header rows and the "detail" rows
 * linked to them by header_id. createDB must run first: it builds the file from the asset parts on
 * first run, or otherwise backs up the file and opens it, and sets the shared db field. Every
 * query and write goes through db and stays null until then. Most methods catch and log their
 * errors and return an empty or partial list, a default object, false or 0 instead of throwing.
 */
package com.dradevel.gaitspeed.local;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;
import android.util.Log;

import com.dradevel.gaitspeed.R;
import com.dradevel.gaitspeed.util.Utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Esta clase es la encargada de la base de datos local, copiada desde la carpeta de assets.
 */
public class LocalDB extends SQLiteOpenHelper {

	/**
	 * onCreate overwrites these statics from string resources. The helper itself keeps the values
	 * given to super in the constructor, while the methods that build paths read whatever the
	 * statics hold at call time.
	 */
	private static String DATABASE_NAME = "general.db";
	private static int DATABASE_VERSION = 14;
	private SQLiteDatabase db;
	/**
	 * The folder of the context's database path; copyDatabase, dbExists and both open methods
	 * build their paths from it.
	 */
	private String DB_PATH; 
	/**
	 * An asset folder whose files copyDatabase joins, one after another, into the single database
	 * file.
	 */
	private String ASSETS_DB_FOLDER="db";

	private Context mContext;

	public LocalDB(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		mContext = context;
		// The parent folder plus a trailing slash, so DB_PATH + DATABASE_NAME is the full file
		// path.
		DB_PATH = context.getDatabasePath(DATABASE_NAME).getParent() + "/";
	}

	/*
	 * (non-Javadoc)
	 * @see android.database.sqlite.SQLiteOpenHelper#onCreate(android.database.sqlite.SQLiteDatabase)
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		//Load database properties from xml values
		DATABASE_NAME = mContext.getResources().getString(R.string.DATABASE_NAME);
		// Integer.parseInt throws NumberFormatException if the resource text is not a plain
		// integer.
		DATABASE_VERSION = Integer.parseInt(mContext.getResources().getString(R.string.DATABASE_VERSION));
		DB_PATH = mContext.getDatabasePath(DATABASE_NAME).getParent() + "/";
		ASSETS_DB_FOLDER= mContext.getResources().getString(R.string.ASSETS_DB_FOLDER);

	}

	/*
	 * (non-Javadoc)
	 * @see android.database.sqlite.SQLiteOpenHelper#onUpgrade(android.database.sqlite.SQLiteDatabase, int, int)
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Only reloads the settings from resources; no table or row is changed on a version
		// change.
		onCreate(db);
	}


	public void createDB() throws IOException{
		// dbExists tries to open the existing file without creating it, so false means no readable
		// database is there yet.
		boolean dbExist = dbExists();
		
		if(!dbExist){
			// Creamos la base de datos cuando esta no existe
	    	this.getReadableDatabase();
	        // getReadableDatabase above makes the helper create an empty file at the path and call
	        // onCreate. copyDatabase then overwrites that file with the asset contents.
	        try {
	        	// Copiando la base de datos
	            copyDatabase();
	            //Ahora Abre la base de datos
	            openDataBaseCreateTables();
	            if(db != null){
	            	Log.e(LocalDB.class.getName(), "Base de datos abierta");
	            }
	            Log.i(LocalDB.class.getName(), "La base de datos creada");
	            
	        } catch (SQLException e){
	        	// Only an SQLException from opening is caught here; an IOException from
	        	// copyDatabase goes up to the caller of createDB.
	        	Log.e(LocalDB.class.getName(), "No se pudo crear la base de datos");  
	        }		
		}
		
		else{
			
			//Copia la base de datos del sistema en la carpeta privada de archivos de la app
			copyDatabaseToExternalStorage();
			//Abrir la base de datos existente
			this.openDataBase();
			Log.i(LocalDB.class.getName(), "La base de datos ya esta creada");
		}
		
		
	}
	
	/**
	 * Overwrites the backup copy, kept in the app's private files folder, on every start when the
	 * database exists. Any failure is only logged, so startup goes on without a backup.
	 */
	private void copyDatabaseToExternalStorage(){
		// Any exception in the copy is caught below, so a missing or failed backup never stops
		// startup.
		try {
			File sd = Environment.getExternalStorageDirectory();
	        File data = Environment.getDataDirectory();
	        String currentDBPath = DB_PATH+DATABASE_NAME;
	        File currentDB = new File(DB_PATH, DATABASE_NAME);
	        // The backup goes into the app's internal files folder under the same name as the live
	        // database.
	        File backupDB = new File(mContext.getFilesDir(), DATABASE_NAME);
	        
	        if (currentDB.exists()) {
                FileChannel src = new FileInputStream(currentDB).getChannel();
                FileChannel dst = new FileOutputStream(backupDB).getChannel();
                // The copy starts at position 0 and takes all src.size() bytes. FileOutputStream
                // has already truncated any older backup, so a shorter database leaves no stale
                // tail.
                dst.transferFrom(src, 0, src.size());
                src.close();
                dst.close();
            }
            else{
            	Log.e("SQL Helper", "database not found to copy");
            }
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("SQL Helper", "database not copy to out storage");
		}
	}

	private void copyDatabase() throws IOException {
		
	    //Abrir tu archivo local db como el flujo de entrada
	        String[] dbFiles = mContext.getAssets().list(ASSETS_DB_FOLDER);
	        // One output stream spans the whole loop, so the asset files are written back to back
	        // into a single file.
	        String outFileName = DB_PATH+DATABASE_NAME;
	        //Abre la base de datos vacía como el flujo de salida
	        OutputStream myOutput = new FileOutputStream(outFileName);
	       //Transferir bytes del flujo de entrada al flujo de salida
	        for(int i=0;i<dbFiles.length;i++){
		        // Files are appended in the order the asset listing returns them. An empty folder
		        // leaves a zero-length file.
		        InputStream myInput = mContext.getAssets().open(ASSETS_DB_FOLDER + "/" + dbFiles[i]);
		        byte[] buffer = new byte[1024];
		        int length;
		        // read returns -1 at the end of the stream, which ends the loop; each pass writes
		        // up to 1024 bytes.
		        while ((length = myInput.read(buffer))>0){
		        	myOutput.write(buffer, 0, length);
		        }
		      //Cerrar los flujos
		        myInput.close();
	        }
	        
	        myOutput.flush();
	        myOutput.close();
	}
	
	private boolean dbExists() {
		SQLiteDatabase db = null;
		try {
			// OPEN_READWRITE without CREATE_IF_NECESSARY fails on a missing file, and the catch
			// leaves db null.
			db = SQLiteDatabase.openDatabase(DB_PATH + DATABASE_NAME, null, SQLiteDatabase.OPEN_READWRITE);
			db.setLocale(Locale.getDefault());
			db.setLockingEnabled(true);
			// As a side effect, a successful check stamps the file's user version with
			// DATABASE_VERSION before closing it.
			db.setVersion(DATABASE_VERSION) ;
		} catch (Exception e) {
			e.printStackTrace() ;
			Log.e("SQL Helper", "database not found");
		}
		if (db != null)
			db.close();
		// The handle is already closed, and non-null here only records that the open succeeded.
		return db != null ? true : false ;
	}

	public void openDataBase() throws SQLException{
		//Open the database
	    String myPath = DB_PATH + DATABASE_NAME;
	    // The flags are separate bits, so adding them combines them as | would.
	    // CREATE_IF_NECESSARY makes an empty file if none exists, and NO_LOCALIZED_COLLATORS skips
	    // setting up the LOCALIZED collator.
	    db = SQLiteDatabase.openDatabase(
	    	myPath, 
	    	null, 
	    	SQLiteDatabase.OPEN_READWRITE 
		    + SQLiteDatabase.NO_LOCALIZED_COLLATORS 
		    + SQLiteDatabase.CREATE_IF_NECESSARY
	    );
	}

	
	public void openDataBaseCreateTables() throws SQLException{
		//Open the database
		String myPath = DB_PATH + DATABASE_NAME;
		// Opens exactly as openDataBase does and replaces the shared db handle.
		db = SQLiteDatabase.openDatabase(
	    		myPath, 
	    		null, 
	    		SQLiteDatabase.OPEN_READWRITE 
	    		+ SQLiteDatabase.NO_LOCALIZED_COLLATORS 
	    		+ SQLiteDatabase.CREATE_IF_NECESSARY
	    	);
	}
	
	
	public List<History> getAllHistory() {
		List<History> todos = new ArrayList<History>();
		// Newest first by the header_createdAt value.
		String selectQuery = "SELECT  * FROM "+"history"+" ORDER BY "+"header_createdAt"+" DESC";
		Cursor c;
		try {
			c = db.rawQuery(selectQuery, null);
			if (c.moveToFirst()) {
				do {
					// The updated date is not read here; the fifth argument is passed as an empty
					// string.
					History td = new History(
						c.getInt(c.getColumnIndex("header_id")),
						c.getString(c.getColumnIndex("header_descripcion")),
						c.getString(c.getColumnIndex("header_distance")),
						c.getString(c.getColumnIndex("header_createdAt")),   
						""
					);
					todos.add(td);
				} while (c.moveToNext());
			}
			c.close();
		}catch (SQLException s){
			Log.e(LocalDB.class.getName(), "getAllSeccion error:" + s);
		}catch (Exception s){
			Log.e(LocalDB.class.getName(), "getAllSeccion error:" + s);
		}
		// If a row fails partway, the rows read before the error are still returned.
		return todos;
	}
	
	public History getHistoryById(int id) {
		History td = new History();
		// The id is an int joined into the SQL. If no row matches or the query fails, the default
		// History() built above is returned.
		String selectQuery = "SELECT  * FROM "+"history"+" WHERE "+"header_id"+" = "+id;
		Cursor c;
		try {
			c = db.rawQuery(selectQuery, null);
			if (c.moveToFirst()) {
				td = new History(
						c.getInt(c.getColumnIndex("header_id")),
						c.getString(c.getColumnIndex("header_descripcion")),
						c.getString(c.getColumnIndex("header_distance")),
						c.getString(c.getColumnIndex("header_createdAt")),   
						""
					);
			}
			c.close();
		}catch (SQLException s){
			Log.e(LocalDB.class.getName(), "getAllSeccion error:" + s);
		}catch (Exception s){
			Log.e(LocalDB.class.getName(), "getAllSeccion error:" + s);
		}
		return td;
	}
	
	public List<HistoryDetail> getAllDetailByHistory(int id) {
		List<HistoryDetail> todos = new ArrayList<HistoryDetail>();
		// Details of one header, ordered by detail_position ascending as SQLite compares that
		// column.
		String selectQuery = "SELECT  * FROM "+"detail"+" WHERE "+"header_id"+" = "+id+" ORDER BY "+"detail_position"+" ASC";
		Cursor c;
		try {
			c = db.rawQuery(selectQuery, null);
			if (c.moveToFirst()) {
				do {
					HistoryDetail td = new HistoryDetail(
						c.getInt(c.getColumnIndex("detail_id")),
						c.getInt(c.getColumnIndex("header_id")),
						c.getString(c.getColumnIndex("detail_position")),
						c.getString(c.getColumnIndex("detail_descripcion")),
						c.getString(c.getColumnIndex("detail_createdAt")),
						c.getString(c.getColumnIndex("detail_updatedAt"))
					);
					todos.add(td);
				} while (c.moveToNext());
			}
			c.close();
		}catch (SQLException s){
			Log.e(LocalDB.class.getName(), "getAllLocalizacion error:" + s);
		}catch (Exception s){
			Log.e(LocalDB.class.getName(), "getAllLocalizacion error:" + s);
		}
		return todos;
	}
	
	
	public void saveHistory(History item){
		ContentValues values = new ContentValues();
		
		values.put("header_distance", item.getHeader_distance()); 
		values.put("header_descripcion", item.getHeader_descripcion()); 
		// The incoming createdAt text is parsed and reformatted by Utils, so the stored value
		// always uses Utils' format.
		Date parseCreatedDate = Utils.getFormatedDateToDate(item.getHeader_createdAt());
		String created = Utils.getFormatedDateToString(parseCreatedDate);
		values.put("header_createdAt", created); 
		// updatedAt starts equal to createdAt. GetAllNonUpdatedHistory relies on this equality to
		// find rows never passed to updateHistoryQuery.
		values.put("header_updatedAt", created);   
        // Inserting Row      
		try {
			// No header_id is given, so SQLite assigns one. It is not returned here;
			// GetLastInsertedHistory reads the highest header_id instead.
			db.insert("history", null, values); 
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	
	public void saveHistoryDetail(HistoryDetail item){
		ContentValues values = new ContentValues();
		// header_id ties this detail to its parent history row.
		values.put("header_id", item.getHeader_id()); 
		values.put("detail_position", item.getDetail_position()); 
		values.put("detail_descripcion", item.getDetail_descripcion()); 
		Date parseCreatedDate = Utils.getFormatedDateToDate(item.getDetail_createdAt());
		String created = Utils.getFormatedDateToString(parseCreatedDate);
		// Same date rule as saveHistory: updatedAt starts equal to the reformatted createdAt.
		values.put("detail_createdAt", created); 
		values.put("detail_updatedAt", created);  
        // Inserting Row      
		try {
			db.insert("detail", null, values); 
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * The detail row is deleted only after a lookup by detail_id finds it. The header row is
	 * deleted in a second step once no detail with the detail's header_id is left.
	 */
	public void deleteHistoryDetailQuery(HistoryDetail detail){
		int cont = 0;
		int contHis = 0;
 		try { 
 			// Counting rows only tests whether the detail exists; any count above zero leads to
 			// the delete.
 			Cursor curDetail = db.rawQuery("Select * from "+"detail"+" where "+"detail_id"+" = "+detail.getDetail_id(), null);
 			if (curDetail.moveToFirst()) {
 				do {
 					cont ++ ;
 				} while (curDetail.moveToNext());
 			}
 			curDetail.close();
 			if(cont > 0){
 				db.delete("detail", "detail_id = ?", new String[] { String.valueOf(detail.getDetail_id()) });
 			}
 			
 			// Counts the details still left under the same header after the delete above.
 			Cursor curHistory = db.rawQuery("Select * from "+"detail"+" where "+"header_id"+" = ?", new String[] { String.valueOf(detail.getHeader_id()) });
 			if (curHistory.moveToFirst()) {
 				do {
 					contHis ++ ;
 				} while (curHistory.moveToNext());
 			}
 			curHistory.close();
 			// For example, header 5 with two details: deleting the first leaves one, so header 5
 			// stays; deleting the second leaves none, so header 5 is removed.
 			if(contHis == 0){
 				db.delete("history", "header_id = ?", new String[] { String.valueOf(detail.getHeader_id()) });
 			}
 			
		} catch (SQLException e) {
			e.printStackTrace();
		}catch (Exception e) {
			e.printStackTrace();
		}

	}
	

	public int updateHistoryQuery(History item){
		int count = 0;
		ContentValues values = new ContentValues();
		// header_id is written back with its own value, so in effect only the description and
		// updatedAt change.
		values.put("header_id", item.getHeader_id()); 
		values.put("header_descripcion", item.getHeader_descripcion());
		// A fresh updatedAt usually differs from createdAt, which drops the row out of
		// GetAllNonUpdatedHistory.
		Date parseModifyDate = Utils.getFormatedActualDate(); 
		String modify = Utils.getFormatedDateToString(parseModifyDate);
		values.put("header_updatedAt", modify);  
        // Updating Row      
		try {
			count = db.update("history", values,  "header_id" + " = ?",
					new String[] { String.valueOf(item.getHeader_id()) });   
		} catch (SQLException e) {
			e.printStackTrace();
		}
		// Returns the number of rows changed: 1 for an existing id, or 0 if none matched or an
		// SQLException was caught.
		return count;
	}
	
	
	public boolean ExisteHistory(History item){
		boolean exist = false;
		Cursor c;
		try {
			String selectQuery = "SELECT  * FROM "+"history"+" WHERE "+"header_id"+" = "+ String.valueOf(item.getHeader_id());
			c = db.rawQuery(selectQuery, null);
			if ( c != null ) {
				c.moveToFirst();
				// getCount counts the matching rows whatever the cursor position, so any match
				// gives true.
				if(c.getCount() != 0) exist = true;
				else exist = false;
				c.close();
			}
		}catch(Exception e) {
			System.out.println("Error al Buscar Base de Datos" + e.getMessage().toString());
		}
		// Also false when the query throws.
		return exist;
	}
	
	
	public int GetLastInsertedHistory(){
		int lastId = 0;
		Cursor c;
		try {
			// Takes only the largest header_id. An empty table or an error leaves 0.
			String selectQuery = "SELECT  "+"header_id"+"  FROM "+"history Order by header_id DESC Limit 1";
			c = db.rawQuery(selectQuery, null);
			if ( c != null ) {
				c.moveToFirst();
				if(c.getCount() != 0) lastId = c.getInt(c.getColumnIndex("header_id"));
				c.close();
			}
		}catch(Exception e) {
			System.out.println("Error al Buscar Base de Datos" + e.getMessage().toString());
		}
		return lastId;
	}
	
	
	public List<History> GetAllInsertedHistory(){
		List<History> todos = new ArrayList<History>();
		Cursor c;
		try {
			// Every header, ascending by id. Unlike getAllHistory, this includes the real
			// updatedAt value.
			String selectQuery = "SELECT  * "+" FROM "+"history Order by header_id";
			c = db.rawQuery(selectQuery, null);
			if (c.moveToFirst()) {
				do {
					History td = null;
					if(c.getCount() != 0) td =  new History(
							   c.getInt(c.getColumnIndex("header_id")),
							   c.getString(c.getColumnIndex("header_descripcion")),
							   c.getString(c.getColumnIndex("header_distance")),
							   c.getString(c.getColumnIndex("header_createdAt")),  
							   c.getString(c.getColumnIndex("header_updatedAt"))
						   );  
					
					todos.add(td);
				} while (c.moveToNext());
			}
			c.close();
		}catch(Exception e) {
			System.out.println("Error al Buscar Base de Datos" + e.getMessage().toString());
		}
		return todos;
	}
	
	
	public List<History> GetAllNonUpdatedHistory(){
		List<History> todos = new ArrayList<History>();
		Cursor c;
		try {
			// Matches rows whose two dates are still equal as set by saveHistory, newest id first.
			String selectQuery = "SELECT  * "+" FROM "+"history where header_updatedAt = header_createdAt Order by header_id Desc";
			c = db.rawQuery(selectQuery, null);
			if (c.moveToFirst()) {
				do {
					History td = null;
					if(c.getCount() != 0) td =  new History(
							   c.getInt(c.getColumnIndex("header_id")),
							   c.getString(c.getColumnIndex("header_descripcion")),
							   c.getString(c.getColumnIndex("header_distance")),
							   c.getString(c.getColumnIndex("header_createdAt")),  
							   c.getString(c.getColumnIndex("header_updatedAt"))
						   );  
					
					todos.add(td);
				} while (c.moveToNext());
			}
			c.close();
		}catch(Exception e) {
			System.out.println("Error al Buscar Base de Datos" + e.getMessage().toString());
		}
		return todos;
	}
	
	
	public List<History> GetAllUpdatedHistory(){
		List<History> todos = new ArrayList<History>();
		Cursor c;
		try {
			// No filter on the dates: every history row is returned, highest id first.
			String selectQuery = "SELECT  * "+" FROM "+"history Order by header_id Desc";
			c = db.rawQuery(selectQuery, null);
			if (c.moveToFirst()) {
				do {
					History td = null;
					if(c.getCount() != 0) td =  new History(
							   c.getInt(c.getColumnIndex("header_id")),
							   c.getString(c.getColumnIndex("header_descripcion")),
							   c.getString(c.getColumnIndex("header_distance")),
							   c.getString(c.getColumnIndex("header_createdAt")),  
							   c.getString(c.getColumnIndex("header_updatedAt"))
						   );  
					
					todos.add(td);
				} while (c.moveToNext());
			}
			c.close();
		}catch(Exception e) {
			System.out.println("Error al Buscar Base de Datos" + e.getMessage().toString());
		}
		return todos;
	}
	
	

	public List<HistoryDetail> GetDetailHistoryById(int id){
		List<HistoryDetail> todos = new ArrayList<HistoryDetail>();
		Cursor c;
		try {
			// All rows share the same header_id, so this ORDER BY leaves the order to SQLite.
			// getAllDetailByHistory sorts by detail_position instead.
			String selectQuery = "SELECT  * "+" FROM detail"+" WHERE "+"header_id"+" = "+id+" Order by header_id";
			c = db.rawQuery(selectQuery, null);
			if (c.moveToFirst()) {
				do {
					HistoryDetail td = null;
					if(c.getCount() != 0) td =  new HistoryDetail(
							   c.getInt(c.getColumnIndex("detail_id")),
							   c.getInt(c.getColumnIndex("header_id")),
							   c.getString(c.getColumnIndex("detail_position")),
							   c.getString(c.getColumnIndex("detail_descripcion")),  
							   c.getString(c.getColumnIndex("detail_createdAt")),
							   c.getString(c.getColumnIndex("detail_updatedAt"))
						   );  
					
					todos.add(td);
				} while (c.moveToNext());
			}
			c.close();
		}catch(Exception e) {
			System.out.println("Error al Buscar Base de Datos" + e.getMessage().toString());
		}
		return todos;
	}
	

	
	public boolean ExisteHistoryDetail(HistoryDetail item){
		boolean exist = false;
		Cursor c;
		try {
			// Looks the detail up by detail_id alone; false if it is missing or the query throws.
			String selectQuery = "SELECT  * FROM "+"detail"+" WHERE "+"detail_id"+" = "+ String.valueOf(item.getDetail_id());
			c = db.rawQuery(selectQuery, null);
			if ( c != null ) {
				c.moveToFirst();
				if(c.getCount() != 0) exist = true;
				else exist = false;
				c.close();
			}
		}catch(Exception e) {
			System.out.println("Error al Buscar Base de Datos" + e.getMessage().toString());
		}
		return exist;
	}
	
	
}
