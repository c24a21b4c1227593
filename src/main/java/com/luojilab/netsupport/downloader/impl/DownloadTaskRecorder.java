/*
 * Keeps a SQLite table of download tasks, each row an autoincrement task id with the request URL
 * and local file path, so a task can be found again by id after its in-memory state is gone.
 * createInstance opens schema version 2. The add, find and delete methods each hold one shared
 * monitor while they open a database, run one statement and close it again. They return null or do
 * nothing when a step throws.
 */
package com.luojilab.netsupport.downloader.impl;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.luojilab.netsupport.downloader.impl.nohttp.DownloadTaskRecord;

public class DownloadTaskRecorder extends SQLiteOpenHelper{
    private static final String DBNAME="downloadtaskrecorder";

    /**
     * Database name and schema version 2 are fixed here; raising the version sends existing
     * installs through onUpgrade.
     */
    public static DownloadTaskRecorder createInstance(Context context) {
        return new DownloadTaskRecorder(context,DBNAME,null,2);
    }
    /**
     * Zero-length array used only as the monitor that the three query methods hold for their whole
     * open-use-close sequence.
     */
    private int[] sqlLock=new int[0];
    private DownloadTaskRecorder(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    private DownloadTaskRecorder(Context context, String name, SQLiteDatabase.CursorFactory factory, int version, DatabaseErrorHandler errorHandler) {
        super(context, name, factory, version, errorHandler);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL("create table FileDownloadRecorder(taskId integer primary key autoincrement,requestUrl Text,localFilePath Text)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        // Only the step from 1 to 2 is handled: rows are copied into a fresh table with the same
        // columns, the old table is dropped and the copy renamed. If any statement throws,
        // setTransactionSuccessful is skipped and endTransaction rolls all of it back.
        if (oldVersion==1&&newVersion==2){
            sqLiteDatabase.beginTransaction();
            try{
                sqLiteDatabase.execSQL("create table TmpFileDownloadRecorder(taskId integer primary key autoincrement,requestUrl Text,localFilePath Text)");
                sqLiteDatabase.execSQL("INSERT INTO TmpFileDownloadRecorder SELECT " +
                        "taskId,requestUrl,localFilePath FROM " +
                        "FileDownloadRecorder");
                sqLiteDatabase.execSQL("drop table FileDownloadRecorder");
                sqLiteDatabase.execSQL("alter table TmpFileDownloadRecorder rename to FileDownloadRecorder");
                sqLiteDatabase.setTransactionSuccessful();
            }catch(Exception e){

            }finally {
                sqLiteDatabase.endTransaction();
            }
        }
    }

    public DownloadTaskRecord findTaskByTaskId(long taskId){
        synchronized (sqlLock){
            SQLiteDatabase db=null;
            DownloadTaskRecord record=null;
            try{
                db=getReadableDatabase();
                // The id is bound as a string argument and only the first matching row is read;
                // with no match, or on any exception, the method returns null.
                Cursor cursor=db.query("FileDownloadRecorder",new String[]{"taskId","requestUrl","localFilePath"},"taskId=?",new String[]{taskId+""},null, null, null);
                if(cursor.moveToNext()){
                    record =new DownloadTaskRecord(cursor.getLong(0),cursor.getString(1),cursor.getString(2));
                }
                cursor.close();
            }catch (Exception e){
                e.printStackTrace();
            }
            finally {
                if (db!=null)
                    db.close();
            }
            return record;
        }
    }

    public DownloadTaskRecord addDownloadTaskByParams( String downloadUrl, String localFilePath){
        synchronized (sqlLock){
            if (downloadUrl==null)
                return null;
            if (localFilePath==null)
                return null;
            SQLiteDatabase db=null;
            try{
                // A throw from this check or from the insert ends in the catch, which closes the
                // database and returns null, as null arguments also do.
                DownloadParams.verifyLocalFile(localFilePath);
                ContentValues values=new ContentValues();
                values.put("requestUrl",downloadUrl);
                values.put("localFilePath",localFilePath);
                db=getWritableDatabase();
                // The new row id from the autoincrement key becomes the task id handed back to the
                // caller.
                long taskId=db.insert("FileDownloadRecorder",null,values);
                db.close();
                return new DownloadTaskRecord(taskId,downloadUrl,localFilePath);
            }catch (Exception e){
                if (db!=null)
                    db.close();
            }
            return null;
        }

    }

    public void deleteDownloadTask(long taskId){
        synchronized (sqlLock){
            SQLiteDatabase db=null;
            try{
                db=getWritableDatabase();
                // Deleting an id that has no row removes nothing and is not treated as an error.
                db.delete("FileDownloadRecorder","taskId=?",new String[]{taskId+""});
                db.close();
            }catch (Exception e){
                if (db!=null)
                    db.close();
            }
        }

    }


}
