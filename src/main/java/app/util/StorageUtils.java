/*
 * File system helpers that check whether external storage is mounted, create a file or directory
 * when absent, and delete directory trees. deleteContents and deleteRecursive call each other to
 * walk nested folders depth-first.
 */
package app.util;

import java.io.File;
import java.io.IOException;

public class StorageUtils{

	public static boolean isExternalStorageMounted(){
		String state = android.os.Environment.getExternalStorageState();
		if (state.equals(android.os.Environment.MEDIA_MOUNTED)) {
			return true;
		}
		return false;
	}
	
	/**
	 * Returns the existing or newly created file, or null if creation threw, as createNewFile does
	 * when the parent directory is missing.
	 */
	public static File createFile(String path){
		File file = new File(path);
		if(!file.exists()){
			try{
				file.createNewFile();
			}catch(IOException e){
                return null;
			}
		}
		return file;
	}
	
	public static void deleteContents(String path){
		File file = new File(path);
		// 如果path表示的不是一个目录，则直接返回
		if(!file.exists()){
			return;
		} else if(!file.isDirectory()){
			return;
		}
		// 删除目录中的所有内容
		String files[] = file.list();
		for(int i=0; i<files.length; i++){
			File temp = null;
			if(path.endsWith(File.separator)){
				temp = new File(path+files[i]);
			} else{
				temp = new File(path+File.separator+files[i]);
			}
			// 删除子文件
			if(temp.isFile()){
				temp.delete();
			}
			// 删除子目录
			if(temp.isDirectory()){
				// 递归删除子目录下的所有内容
				deleteContents(path+"/"+files[i]);
				// 再把这个空目录删除掉…
				deleteRecursive(path+"/"+files[i]);
			}
		}
	}
	
	/**
	 * File.delete removes only empty directories, which is why the contents are cleared first.
	 */
	public static void deleteRecursive(String path){
		deleteContents(path);
		File dir = new File(path);
		dir.delete();
	}
	
	public static void ensureDirectory(String path){
		File file = new File(path);
		if(!file.exists()){
			file.mkdirs();
		}
	}
}
