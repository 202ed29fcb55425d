/*
 * Manages the city database as a prebuilt SQLite file. It unpacks a zip, taken either from the
 * bundled assets or from temp.zip in a cache directory, then copies the extracted
 * UNApartmentDB.sqlite over the database file in the app's databases directory and opens and
 * closes it once. Both create methods delete any existing file first, so each call replaces the
 * data wholesale. The no-argument constructor points SQLiteOpenHelper at that same path, and
 * onCreate and onUpgrade do nothing, so schema and rows come from the copied file. DB_PATH is
 * computed when the class loads, so UIUtils.getContext() must already return a context at that
 * point.
 */
package com.calveria.common.core.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.calveria.common.config.UnoConfig;
import com.calveria.common.utils.UIUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * <p/>
 * description:SQLiteOpenHelper
 * <p/>
 */
public class DBHelper extends SQLiteOpenHelper {
    private static String DB_PATH = "/data/data/" + UIUtils.getContext().getPackageName()+"/"+"databases/";
    /**
     * Name of the file inside the zip; copyUnzippedDataBase reads it from the unzip directory.
     */
    private static final String ZIP_DB_NAME = "UNApartmentDB.sqlite";
    private static String DB_NAME = "calveria_apartment_city.db";
    private static String ASSETS_NAME = "UNApartmentDB.zip";//数据库压缩包文件名
    private static final int DB_VERSION = 1;

    private SQLiteDatabase myDataBase = null;

    private final Context myContext;

    public DBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
                    int version) {
        super(context, name, factory, version);
        this.myContext = context;
    }

    public DBHelper(Context context, String name, int version) {
        this(context, name, null, version);
    }

    public DBHelper(Context context, String name) {
        this(context, name, DB_VERSION);
    }


    public DBHelper(Context context) {
        // Passes the full path as the name, so this helper opens the same file that the create
        // methods write.
        this(context, DB_PATH + DB_NAME);
    }

    public void createDataBaseFromAsserts() {
        try {

            File pathFile = new File(DB_PATH);
            if (!pathFile.exists()) {
                pathFile.mkdirs();
            }

            File dbfile = new File(DB_PATH + DB_NAME);

            // Deleting first means that if the unzip fails, no database file remains and
            // hasDataBase reports false.
            if (dbfile.exists()) {
                dbfile.delete();

            }

            // Unzips the asset into CACHE_DB_SAVE_PATH, then copies the .sqlite file from there.
            copyDataBase(UnoConfig.CACHE_DB_SAVE_PATH);
            SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(dbfile, null);
            db.close();

        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    public void createDataBaseFromFile() {
        try {

            File pathFile = new File(DB_PATH);
            if (!pathFile.exists()) {
                pathFile.mkdirs();
            }

            File dbfile = new File(DB_PATH + DB_NAME);

            if (dbfile.exists()) {
                dbfile.delete();

            }

            copyDataBaseFromFile(UnoConfig.CACHE_DB_SAVE_PATH);
            SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(new File(DB_PATH + DB_NAME), null);

            db.close();


        } catch (IOException e) {
            // Unlike createDataBaseFromAsserts, which only prints the failure, this rethrows it as
            // an Error, so the caller stops unless it catches Error.
            throw new Error("数据库创建失败");
        }

    }


    /**
     * True whenever a file exists at DB_PATH + DB_NAME, whatever its contents.
     */
    public boolean hasDataBase() {
        boolean result = false;
        String myPath = DB_PATH + DB_NAME;
        File dbFile = new File(myPath);
        if (dbFile.exists()) {
            result = true;
        }
        return result;
    }

    private void copyDataBase(String filePath) throws IOException {
        // overlap = true, so every entry in the zip overwrites what the directory already holds.
        unZipFromAsserts(myContext, ASSETS_NAME, filePath, true);
        copyUnzippedDataBase(filePath);
    }

    private void copyDataBaseFromFile(String filePath) throws IOException {
        unZipFromFile(filePath, true);
        copyUnzippedDataBase(filePath);
    }

    /** Copies the unzipped UNApartmentDB.sqlite in filePath over the app's database. */
    private void copyUnzippedDataBase(String filePath) throws IOException {
        // Path to the just created empty db
        String outFileName = DB_PATH + DB_NAME;
        //Open your local db as the input stream, the empty db as the output stream
        try (InputStream myInput = new FileInputStream(filePath + File.separator + ZIP_DB_NAME);
             OutputStream myOutput = new FileOutputStream(outFileName)) {
            //transfer bytes from the inputfile to the outputfile
            byte[] buffer = new byte[1024];
            int length;
            // read returns -1 at the end of the stream, which ends the loop; each pass writes only
            // the bytes actually read.
            while ((length = myInput.read(buffer)) > 0) {
                myOutput.write(buffer, 0, length);
            }

            myOutput.flush();
        }
    }

    public static void unZipFromAsserts(Context context, String assertFileName, String outPutPath, boolean overlap) throws IOException {
        File file = new File(outPutPath);
        if (!file.exists()) {
            file.mkdirs();
        }

        unZip(context.getAssets().open(assertFileName), outPutPath, overlap);
    }

    /** Unpacks the zip stream into outPutPath and closes it. */
    private static void unZip(InputStream is, String outPutPath, boolean overlap) throws IOException {
        // 1 MiB buffer, reused for every entry.
        int bufferSize = 1024 * 1024;
        try (ZipInputStream zip = new ZipInputStream(is)) {
            ZipEntry entry = zip.getNextEntry();

            byte buffer[] = new byte[bufferSize];

            while (entry != null) {
                if (entry.isDirectory()) {
                    File outPutFile = resolveEntryFile(outPutPath, entry.getName());
                    // With overlap false, an existing directory or file is left untouched, and
                    // getNextEntry skips the unread bytes of that entry.
                    if (overlap || !outPutFile.exists()) {
                        outPutFile.mkdir();
                    }
                } else {
                    int length = 0;
                    File outPutFile = resolveEntryFile(outPutPath, entry.getName());
                    if (overlap || !outPutFile.exists()) {
                        outPutFile.createNewFile();
                        try (FileOutputStream out = new FileOutputStream(outPutFile)) {
                            // zip.read returns -1 at the end of the current entry, so this loop
                            // copies exactly one entry.
                            while ((length = zip.read(buffer)) > 0) {
                                out.write(buffer, 0, length);
                            }
                        }
                    }
                }
                entry = zip.getNextEntry();
            }
        }
    }

    public static void unZipFromFile(String outPutPath, boolean overlap) throws IOException {
        File file = new File(outPutPath);
        if (!file.exists()) {
            file.mkdirs();
        }

        // Expects the archive as temp.zip inside outPutPath itself, so the extracted files land
        // beside it.
        unZip(new FileInputStream(outPutPath + File.separator + "temp.zip"), outPutPath, overlap);
    }

    /**
     * Rejects names that resolve outside outPutPath. With base /c and entry ../x, the canonical
     * target /x fails both checks, and the IOException aborts the whole unzip. A name resolving to
     * the base itself is allowed.
     */
    private static File resolveEntryFile(String outPutPath, String entryName) throws IOException {
        String basePath = new File(outPutPath).getCanonicalPath();
        File target = new File(outPutPath + File.separator + entryName);
        String targetPath = target.getCanonicalPath();
        if (!targetPath.equals(basePath) && !targetPath.startsWith(basePath + File.separator)) {
            throw new IOException("Zip entry outside output directory: " + entryName);
        }
        return target;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    @Override
    public synchronized void close() {

        if (myDataBase != null)
            myDataBase.close();

        super.close();
    }


}
