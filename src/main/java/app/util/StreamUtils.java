/*
 * Stream copying and closing helpers. Copies run through a fixed buffer until end of stream, count
 * the bytes moved, and never close the streams they are given.
 */
package app.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class StreamUtils {
	/**
	 * 从输入流中，拷贝内容到输出流
	 */
	public static long copyLong(InputStream in, OutputStream out) throws IOException {
		byte[] buff = new byte[4096];
		return copyWithBuffer(in, out, buff);
	}

	/**
	 * 把输入流的内容拷贝到输出流中
	 * 
	 * @return 拷贝的数据长度，最大long值
	 */
	public static long copyWithBuffer(InputStream in, OutputStream out, byte[] buff) throws IOException {
		int read;
		long count = 0;
		// Loops until read returns -1; a read of 0 bytes simply continues.
		while ((-1 != (read = in.read(buff)))) {
			out.write(buff, 0, read);
			count += read;
		}
		return count;
	}

	/**
	 * 安静关闭输入流，虽然 捕获异常，但不做任何处理
	 */
	public static void closeInputQuietly(InputStream input) {
		try {
			if (input != null)
				input.close();
		} catch (IOException e) {
			// ignore
		}
	}

	/**
	 * 安静关闭输出流
	 */
	public static void closeOutputQuietly(OutputStream output) {
		try {
			if (output != null) {
				output.close();
			}
		} catch (IOException e) {
			// ignore
		}
	}

	/**
	 * 把输入流的内容拷贝到输出流中
	 * 
	 * @return 拷贝的数据长度，超过最大整型值时返回-1
	 */
	public static int copyToInt(InputStream input, OutputStream output) throws IOException {
		long count = copyLong(input, output);
		// Counts above Integer.MAX_VALUE map to -1 instead of a wrapped negative int, and the data
		// has already been copied either way.
		if (count > Integer.MAX_VALUE) {
			return -1;
		}
		return (int) count;
	}

	/**
	 * 把输入流的所有字节，存入到字节数组中
	 */
	public static byte[] readAllBytes(InputStream input) throws IOException {
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		// The int count is discarded, and the full content is returned from the in-memory buffer.
		copyToInt(input, output);
		return output.toByteArray();
	}
}
