package com.dorbetro.thirdsdk.utils;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.nio.channels.FileChannel;

public final class IOUtil {
	private static final String LOG_TAG = "IOUtilities";
	/** 4 KB. */
	public static final int IO_BUFFER_SIZE = 4 * 1024;

	/** Download file used to cache. */
	public static final String DOWNLOAD_CACHE_DIRECTORY = "download_air";

	/** Image cache directory. */
	public static final String IMAGE_CACHE_DIRECTORY = "image";
	
	/**
	 * 判断外部存储是否已经安装了，即磁盘上是否已经装了SD卡
	 * Determines whether the device has a mounted external media, such as SD card.
	 */
	public static boolean isExternalStorageAvailable() {
		//Judge sdcard whether exist.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			return true;
		}

		return false;
	}
	
	/**
	 * 取SD卡存储目录
	 * Get an file in external filesystem.
	 * @param path Path to source
	 * @return File of the source downloaded.
	 */
	public static File getExternalFile(String path) {
		return new File(Environment.getExternalStorageDirectory(), path);
	}
	
	public static File getExternalImageDirectory(Context context) {
		File imageCache = getExternalFile(IMAGE_CACHE_DIRECTORY);
		//Checks if the directories exists and creates them if necessary.
		 if (!imageCache.exists()) {
			 imageCache.mkdirs();
	     }
		 
		return imageCache;
	}
	
	/**
	 * Copy the content of the input stream into the output stream, using a temporary byte array buffer whose size is
	 * defined by {@link #IO_BUFFER_SIZE}.
	 */
	public static void copy(final InputStream in, final OutputStream out) throws IOException {
		final byte[] b = new byte[IO_BUFFER_SIZE];
		int read;
		while ((read = in.read(b)) != -1) {
			out.write(b, 0, read);
		}

		out.flush();
	}
	
	/**
	 * 输入流转换成字符串
	 * @param in 输入流 {@link InputStream}
	 * @return 
	 * @throws IOException
	 */
	public static String input2String(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		copy(in, out);
		return out.toString();
	}
	
	/**
	 * 关闭 “Closeable”数据源，如{@link InputStream}, {@link OutputStream}。
	 * Close the "Closeable" streams, such as {@link InputStream}, {@link OutputStream}.
	 */
	public static void closeStream(Closeable stream) {
		if (stream != null) {
			try {
				stream.close();
			} catch (IOException e) {
				Log.e(LOG_TAG, "Could not close stream", e);
			}
		}
	}

	public static File getExternalDownloadDirectory(Context context) {
		File downloadCache = getExternalFile(DOWNLOAD_CACHE_DIRECTORY);
		//Checks if the directories exists and creates them if necessary.
		if (!downloadCache.exists()) {
			downloadCache.mkdirs();
		}
		return downloadCache;
	}
	
	public static File getInternalDownloadDirectory(Context context) {
		return context.getFilesDir();
	}
	
	/**
	 * 到面断点值，0表示没有下载过，从0开始下载
	 * @param context
	 * @param fileName
	 * @return
	 */
	public static long getBreakpoint(Context context, String fileName){
		long completeSize = 0;
		File file;
		if (IOUtil.isExternalStorageAvailable()) {
			file = new File(IOUtil.getExternalDownloadDirectory(context), fileName);
		} else {
			file = context.getFileStreamPath(fileName);
		}
		if (file.exists()) {
			completeSize = file.length();
		}
		return completeSize;
	}
	
	/** 
	 * Delete resource.
	 * @param context
	 * @param fileName
	 */
	public static void deleteResource(Context context, String fileName){
		if (IOUtil.isExternalStorageAvailable()) {
			File file = new File(getExternalDownloadDirectory(context), fileName);
			if (file.exists()) {
				file.delete();
			}
		} else {
			context.deleteFile(fileName);
		}
	}

	/** 
	 * 查找资源文件内容
	 * @param context
	 * @param fileName
	 */
	public static String findResourcePath(Context context, String fileName){
		String absolutePath = "";
		if (IOUtil.isExternalStorageAvailable()) {
			File file = new File(getExternalDownloadDirectory(context), fileName);
			if (file.exists()) {
				absolutePath = file.getAbsolutePath();
			}
		} else {
			File file = context.getFileStreamPath(fileName);
			absolutePath = file.getAbsolutePath();
		}
		return absolutePath;
	}
	
	/**
	 * 创建文件
	 * Create file.
	 * 
	 * @param parent The parent directory.
	 * @param fileName The file name which want to create.
	 * @return The file.
	 */
	public static File createFile(File parent, String fileName) {
		File file = new File(parent, fileName);
		if (!file.exists()) {
			try {
				file.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return file;
	}

	/**
	 * 复制文件
	 * @param source
	 * @param dest
	 */
	public static void copyFile(File source, File dest) {
		if(source == null){
			return;
		}
		FileChannel in = null;
		FileChannel out = null;
		try {
			out = new FileOutputStream(dest).getChannel();
			in = new FileInputStream(source).getChannel();
			in.transferTo(0, in.size(), out);
			source.delete();
		} catch (IOException e) {
			Log.e(LOG_TAG, "File cannot be opened for writing.");
		} finally {
			IOUtil.closeStream(in);
			IOUtil.closeStream(out);
		}
	}
	
	public static void copyFile(Context context, String sourceFileName, String destFileName){
		InputStream in = null;
		OutputStream out = null;
		try {
			in = new BufferedInputStream(context.openFileInput(sourceFileName), 16 * 1024);
			out = new BufferedOutputStream(context.openFileOutput(destFileName, Context.MODE_APPEND), 16 * 1024);
			IOUtil.copy(in, out);
			out.flush();
			context.deleteFile(sourceFileName);
		} catch (IOException e) {
			Log.w(LOG_TAG, "I/O error while copy file ");
		} finally {
			IOUtil.closeStream(in);
			IOUtil.closeStream(out);
		}
	}
	
	/**
	 * Extract the value according to the request url and the name of parameter.
	 * For example, there is a URL like "http://www.abc.com?a=123", the we can get the request url is http://www.abc.com
	 * and the name of parameter is "a", through the method we will get the value is "123" of the "a".
	 * @param url The request url.
	 * @param parameName The request parameter.
	 * @return The value of the parameter.
	 */
	public static String getValueFromUrl(String url, String parameName) {
		if(null == url || TextUtils.isEmpty(url)){
			return null;
		}
		
		Uri uri = Uri.parse(url);
		return uri.getQueryParameter(parameName);
	}
	
	/**
	 * Random generate the event's number.
	 * @return The event's number.
	 */
	public static String randomEventNum() {
		// 事件编号随机产生
		long time = System.currentTimeMillis();
		long random = (int) (Math.random() * 10000);
		return Long.toString(time + random);
	}
	
	/**
	 * Judge the String s is whether null or blank.
	 * @param String s The String to judge
	 * @return If case of the string is null or blank, return ture, or return false.
	 */
	public static boolean isNullAndBlank(String s) {
		if (s == null) {
			return true;
		} else if ("".equals(s.trim())) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 错误异常堆栈转字符串
	 * 
	 * @param e 异常
	 * @return 错误异常堆栈
	 */
	public static String exception2String(Exception e) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		PrintWriter pw = new PrintWriter(out);
		e.printStackTrace(pw);
		pw.close();
		try {
			out.close();
		} catch (IOException e1) {

		}
		return out.toString();
	}
}
