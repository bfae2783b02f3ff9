/*
 * Unpacks a zip file into a destination directory, which is created at construction. extract
 * streams the entries one by one and checks that each resolved path stays under the destination.
 * Directory entries are created directly. File entries are written to a temp file in the
 * destination and then renamed into place. The 8 KB buffer is reused across entries, and IO errors
 * surface as a RuntimeException after the finally block has released the streams and removed any
 * half-written temp file.
 */
package app.util;

import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipExtractor {
    public byte[] buffer;
    /**
     * Joined to entry names by plain string concatenation, so it needs a trailing separator:
     * "/x/out/" plus "a.txt" gives "/x/out/a.txt".
     */
    public String destDir;
    public String zipPath;

    public ZipExtractor(String zipPath, String destDir){
        this.zipPath = zipPath;
        this.destDir = destDir;
        this.buffer = new byte[8192];
        createEntryDir("");
    }

    public void extract(){
        File out = new File(destDir);
        File tempFile = null;
        FileInputStream fis = null;
        ZipInputStream zipIn = null;
        BufferedOutputStream bos = null;
        try {
            fis = new FileInputStream(zipPath);
            zipIn = new ZipInputStream(fis);
            ZipEntry entry = null;
            while ((entry = zipIn.getNextEntry()) != null) {
                Log.d("Decompress", "Unzipping " + entry.getName());
                // Resolved before the directory check, so directory entries pass the path check
                // too.
                File entryFile = resolveEntryFile(entry.getName());
                if (entry.isDirectory()) {
                    createEntryDir(entry.getName());
                } else {
                    // 先解压到临时文件，再重命名为目标文件
                    tempFile = File.createTempFile("decomp", ".tmp", out);
                    bos = new BufferedOutputStream(new FileOutputStream(tempFile));
                    copyWithBuffer(zipIn, bos, buffer, 8192);
                    zipIn.closeEntry();
                    bos.close();
                    // Clearing bos here, and tempFile after the rename, marks both as handled so
                    // the finally block neither closes nor deletes them again.
                    bos = null;
                    // Parent folders are created here because a zip may list a file before its
                    // folder entry, or without one.
                    entryFile.getParentFile().mkdirs();
                    tempFile.renameTo(entryFile);
                    tempFile = null;
                }

            }
            zipIn.close();
            zipIn = null;
        } catch (IOException e) {
            throw new RuntimeException(e);
        } finally{
            if(tempFile != null){
                try {
                    tempFile.delete();
                } catch (Exception e){
                    e.printStackTrace();
                }
            }
            if(bos != null){
                try {
                    bos.close();
                } catch (Exception e){
                    e.printStackTrace();
                }
            }
            if(zipIn != null){
                try {
                    zipIn.close();
                } catch (Exception e){
                    e.printStackTrace();
                }
            }
            if(fis != null){
                try {
                    fis.close();
                } catch (Exception e){
                    e.printStackTrace();
                }
            }
        }
    }

    public static void copyWithBuffer(InputStream src, OutputStream dst, byte[] buff, int buffLen) throws IOException {
        try {
            int i;
            while (true) {
                i = src.read(buff, 0, buffLen);
                boolean hasData = i != -1;
                if (!hasData) {
                    break;
                }
                dst.write(buff, 0, i);
            }
        } catch (IOException e) {
            throw e;
        }
    }

    private File resolveEntryFile(String name) throws IOException {
        File base = new File(destDir).getCanonicalFile();
        File target = new File(destDir + name).getCanonicalFile();
        // Canonical forms resolve ".." and links, and comparing against base plus a separator
        // rejects siblings such as /out2 when base is /out.
        if (!target.equals(base) && !target.getPath().startsWith(base.getPath() + File.separator)) {
            throw new IOException("Zip entry outside of destination: " + name);
        }
        return target;
    }

    public final void createEntryDir(String dir){
        File dirFile = new File(destDir + dir);
        if(!dirFile.isDirectory()){dirFile.mkdirs();}
    }
}
