/*
 * Compresses and decompresses data in memory with java.util.zip, in two families: gzip over
 * strings and zlib deflate/inflate over byte arrays or streams. The gzip pair carries compressed
 * bytes inside a String by mapping each byte to one ISO-8859-1 character, so gunzipString must
 * receive exactly what gzipString returned. deflate and inflate are the pair TextCipher uses; on
 * an internal failure each returns its input unchanged instead of throwing. The stream methods
 * print I/O errors and keep whatever was written or read before the failure.
 */
package com.lorvatec.monitor.codec;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;
import java.util.zip.Inflater;
import java.util.zip.InflaterInputStream;

/**
 * 压缩工具
 */
public class Compressor {
    public static String gzipString(String content) throws IOException {
        // Null or empty input comes back as-is with no gzip header, and gunzipString makes the
        // same check, so such values round-trip unchanged.
        if (content == null || content.length() == 0) {
            return content;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        GZIPOutputStream gzipOS = new GZIPOutputStream(out);
        // getBytes() uses the platform default charset, as does out.toString() in gunzipString, so
        // the pair agree on one device.
        gzipOS.write(content.getBytes());
        // close() must come before reading out, because it writes the gzip trailer with the CRC
        // and length; reading earlier yields a truncated stream.
        gzipOS.close();
        // ISO-8859-1 maps each byte 0-255 to the character with the same code, so
        // getBytes("ISO-8859-1") recovers the bytes exactly, where UTF-8 would alter bytes of 0x80
        // and above.
        return out.toString("ISO-8859-1");
    }

    /**
     * 压缩传入的原始数据，并且输出到指定的输出流
     *
     * @param original 原始数据
     * @param out      接收输出数据的外部流对象
     */
    public static void deflateToStream(byte[] original, OutputStream out) {
        // finish() emits the final block and zlib trailer while out stays open for the caller; a
        // null original throws NullPointerException, which the IOException catch does not handle.
        DeflaterOutputStream deflOS = new DeflaterOutputStream(out);
        try {
            deflOS.write(original, 0, original.length);
            deflOS.finish();
            deflOS.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 对输入流的数据进行Inflate解压，并且返回解压后的数据
     *
     * @param in 压缩数据输入流
     * @return 解压后的数据
     */
    public static byte[] inflateFromStream(InputStream in) {
        // Neither stream is closed here, so the caller keeps ownership of in.
        InflaterInputStream inflateIn = new InflaterInputStream(in);
        int defaultBufferSize = 1024;
        ByteArrayOutputStream outStream = new ByteArrayOutputStream(
                defaultBufferSize);

        try {
            byte[] readerLen = new byte[defaultBufferSize];
            int c = defaultBufferSize;
            // 每次读取的长度不超过上一次实际读到的字节数
            while ((c = inflateIn.read(readerLen, 0, c)) > 0) {
                outStream.write(readerLen, 0, c);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return outStream.toByteArray();
    }

    /**
     * 内存数据压缩
     *
     * @param data 原始数据数组
     * @return 压缩后的数据
     */
    public static byte[] deflate(byte[] data) {
        // Starting from data means any failure returns the original bytes.
        byte[] output = data;
        Deflater compresser = new Deflater();
        compresser.reset();
        // A null data throws NullPointerException here, outside the try, so it reaches the caller.
        compresser.setInput(data);
        compresser.finish();
        // data.length is only the initial capacity; the stream grows as output arrives.
        ByteArrayOutputStream bos = new ByteArrayOutputStream(data.length);
        try {
            byte[] buf = new byte[1024];
            // finish() above is what lets finished() turn true; without it deflate returns 0 once
            // input is consumed and this loop would never end.
            while (!compresser.finished()) {
                int i = compresser.deflate(buf);
                bos.write(buf, 0, i);
            }
            output = bos.toByteArray();
        } catch (Exception e) {
            output = data;
            e.printStackTrace();
        } finally {
            try {
                bos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // end() releases the native zlib memory and runs after both the success and failure paths.
        compresser.end();
        return output;
    }


    public static String gunzipString(String compressed) throws IOException {
        if (compressed == null || compressed.length() == 0) {
            return compressed;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ByteArrayInputStream in = new ByteArrayInputStream(
                compressed.getBytes("ISO-8859-1"));
        // The constructor reads and checks the gzip header, throwing an IOException to the caller
        // when the input is not gzip data.
        GZIPInputStream gunzip = new GZIPInputStream(in);
        byte[] buffer = new byte[256];
        int n;
        try {
            while ((n = gunzip.read(buffer)) >= 0) {
                out.write(buffer, 0, n);
            }
        } finally {
            gunzip.close();
        }
        return out.toString();
    }

    /**
     * 内存数据解压
     *
     * @param data 原始压缩数据数组
     * @return 解压后的数据
     */
    public static byte[] inflate(byte[] data) {
        // Null yields an empty array, whereas deflate throws on null.
        if (data == null) {
            return new byte[]{};
        }
        // Because a failure returns the compressed input itself, a caller such as
        // TextCipher.decrypt then receives those raw bytes as if inflated.
        byte[] output = data;
        Inflater decompresser = new Inflater();
        decompresser.reset();
        decompresser.setInput(data);
        ByteArrayOutputStream bos = new ByteArrayOutputStream(data.length);

        try {
            byte[] buf = new byte[1024];
            // Output arrives 1024 bytes per pass: 5000 inflated bytes take five passes, four of
            // 1024 and one of 904.
            while (!decompresser.finished()) {
                int i = decompresser.inflate(buf);
                // Truncated data: the inflater wants input that will not come.
                if (i == 0 && decompresser.needsInput()) {
                    throw new DataFormatException("truncated data");
                }
                bos.write(buf, 0, i);
            }
            output = bos.toByteArray();
        } catch (Exception e) {
            output = data;
            e.printStackTrace();
        } finally {
            try {
                bos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // Frees the inflater's native memory after either outcome.
        decompresser.end();
        return output;
    }
}
