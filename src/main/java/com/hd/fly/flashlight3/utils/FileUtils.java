/*
 * Builds a VIEW intent that lets another app open a local file, with the MIME type chosen from the
 * file extension by getMimeType, and returns a cache directory path that prefers external storage.
 * getCachePath stands apart from the intent helpers.
 */
package com.hd.fly.flashlight3.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import java.io.File;

/**
 * 文件类
 */
public class FileUtils {


	public static Intent createOpenFileIntent(File file) {
		Uri uri = Uri.fromFile(file);
		String type = getMimeType(file);
		Intent intent = new Intent("android.intent.action.VIEW");
		intent.addCategory(android.content.Intent.CATEGORY_DEFAULT);
		// FLAG_ACTIVITY_NEW_TASK lets the intent be started from a non-Activity context such as a
		// service.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// 设置intent的data和Type属性。
		intent.setDataAndType(uri, type);
		return intent;

	}


    /**
     * 获取app缓存目录路径
     */
    public static String getCachePath(Context context) {
        File rootFile;
        // External cache is chosen when storage is mounted or not removable; getExternalCacheDir
        // can still return null, and the internal cache is used then.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) ||
                !Environment.isExternalStorageRemovable()) {
            if (context.getExternalCacheDir() != null) {
                rootFile = context.getExternalCacheDir();
            }else {
                rootFile = context.getCacheDir();
            }
        } else {
            rootFile = context.getCacheDir();
        }

        return rootFile.getPath();
    }

	private static String getMimeType(File file) {
		String mimetype = "*/*";
		// The extension is the text after the last dot, lowercased; with no dot lastIndexOf gives
		// -1, so the whole name is used, e.g. "README" becomes "readme" and falls to the default.
		String fName = file.getName();
		/* 取得扩展名 */
		String end = fName.substring(fName.lastIndexOf(".") + 1, fName.length())
				.toLowerCase();

		/* 依扩展名的类型决定MimeType */
		switch (end){
            case "pdf":     mimetype = "application/pdf";break;
            case "m4a":
            case "mp3":
            case "mid":
            case "xmf":
            case "ogg":
            case "wav": mimetype = "audio/*"; break;
            case "3gp":
            case "mp4":  mimetype = "video/*"; break;
            case "jpg":
            case "gif":
            case "png":
            case "jpeg":
            case "bmp": mimetype = "image/*";			break;
            case "apk":    mimetype = "application/vnd.android.package-archive";  break;
            case "pptx":
            case "ppt": mimetype = "application/vnd.ms-powerpoint"; 			  break;
            case "docx":
            // Old and new Office extensions share one type: doc and docx, ppt and pptx, xls and
            // xlsx.
            case "doc": mimetype = "application/vnd.ms-word";   break;
            case "xlsx":
            case "xls": mimetype = "application/vnd.ms-excel"; 					 break;
            default: mimetype = "*/*";	break;
		}
		
		return mimetype;
	}
	
}
