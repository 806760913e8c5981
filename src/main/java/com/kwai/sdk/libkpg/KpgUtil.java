/*
 * Reads a RIFF-structured container, finds the chunk holding the image dimensions and payload, and
 * passes the payload to native code that decodes it straight into an Android Bitmap. parseHeader
 * and parseSize read from the start of a stream and close it. readPayload therefore needs a new
 * stream, since it skips to the absolute payloadOffset recorded in the header. The static
 * initializer loads the FFmpeg distribution and the native library before any native method runs,
 * reading KpgEnvironment.context when the class is first used.
 */
package com.kwai.sdk.libkpg;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Pair;

import com.google.common.io.ByteStreams;
import com.kwai.sdk.libkpg.env.KpgEnvironment;
import com.kwai.video.ksffmpegandroid.KSFFmpegAARDistribution;

import java.io.IOException;
import java.io.InputStream;

public class KpgUtil {
    /**
     * fileLength is the RIFF size field, payloadOffset is counted from the first byte of the
     * stream, and payloadLength excludes the eight bytes of width and height.
     */
    public static final class ImageHeader {
        public int fileLength;
        public int width;
        public int height;
        public int payloadOffset;
        public int payloadLength;
    }

    static {
        KSFFmpegAARDistribution.checkVersionAndLoadFFmpeg("", new FfmpegSoLoader());
        com.getkeepsafe.relinker.ReLinker.force().loadLibrary(KpgEnvironment.context, "");
    }

    public static native void enableQy265(boolean enable, Context context);

    public static native boolean isQy265ActuallyEnabled();

    private static native int[] native_decode(byte[] payload, int payloadLength, int width, int height);

    private static native boolean native_decode_inplace(Bitmap bitmap, byte[] payload, int payloadLength, int width, int height);

    public static native void nativeLog(String tag, String message);

    public static native void testAny(int value);

    private static byte[] readPayload(InputStream inputStream, KpgUtil.ImageHeader imageHeader) {
        // The whole payload is buffered in memory before native decoding.
        byte[] payload = new byte[imageHeader.payloadLength];
        try {
            ByteStreams.skipFully(inputStream, imageHeader.payloadOffset);
            // ByteStreams.read stops early only at end of stream, so a truncated file gives a
            // count below payloadLength and an IllegalArgumentException; I/O errors are rethrown
            // unchecked.
            int read = ByteStreams.read(inputStream, payload, 0, payload.length);
            if (read != imageHeader.payloadLength) {
                throw new IllegalArgumentException(String.format("getKWVCPayLoad fail, can not read enough bytes of kwvcPayloadLen:%d", new Object[]{Integer.valueOf(imageHeader.payloadLength)}));
            }
            return payload;
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    static Bitmap decodeStreamInto(InputStream inputStream, ImageHeader imageHeader, Bitmap bitmap) {
        byte[] payload = readPayload(inputStream, imageHeader);
        // reconfigure reuses the pooled allocation at the header size in ARGB_8888 and throws
        // IllegalArgumentException when that allocation is too small.
        bitmap.reconfigure(imageHeader.width, imageHeader.height, Bitmap.Config.ARGB_8888);
        // Success returns the same bitmap object and failure returns null; KpgDecoder checks that
        // identity.
        return native_decode_inplace(bitmap, payload, imageHeader.payloadLength, imageHeader.width, imageHeader.height) ? bitmap : null;
    }

    static Bitmap decodeIntoBitmap(Bitmap bitmap, InputStream inputStream, ImageHeader imageHeader) {
        // Unlike decodeStreamInto, the bitmap is not reconfigured, so it must already match the
        // header's width and height.
        return native_decode_inplace(bitmap, readPayload(inputStream, imageHeader), imageHeader.payloadLength, imageHeader.width, imageHeader.height) ? bitmap : null;
    }

    public static ImageHeader parseHeader(InputStream inputStream) {
        byte[] tag = new byte[4];
        try {
            ImageHeader header = new ImageHeader();
            ByteStreams.readFully(inputStream, tag);
            if (!matchesTag(tag, "RIFF")) {
                return null;
            }
            header.fileLength = readLeInt(inputStream);
            ByteStreams.readFully(inputStream, tag);
            if (!matchesTag(tag, "")) {
                return null;
            }
            // Walk the RIFF chunks until the one holding width, height and the payload.
            int position = 0;
            // position counts bytes after the twelve-byte RIFF preamble, which is why
            // payloadOffset adds 12 below.
            while (position < header.fileLength - 4) {
                ByteStreams.readFully(inputStream, tag);
                position += 4;
                int chunkLength = readLeInt(inputStream);
                position += 4;
                // A negative length, or one running past the declared file size, ends parsing with
                // null instead of skipping an arbitrary amount.
                if (chunkLength < 0 || chunkLength > header.fileLength - position) {
                    return null;
                }
                // Chunks with any other tag are skipped whole.
                if (!matchesTag(tag, "")) {
                    ByteStreams.skipFully(inputStream, chunkLength);
                    position += chunkLength;
                    continue;
                }
                header.width = readLeInt(inputStream);
                position += 4;
                header.height = readLeInt(inputStream);
                position += 4;
                // The pixel count must fit four bytes per pixel in an int: 30000 by 20000 is
                // 600000000, above 536870911, and is rejected.
                if (chunkLength < 8 || header.width <= 0 || header.height <= 0
                        || (long) header.width * header.height > Integer.MAX_VALUE / 4) {
                    return null;
                }
                // Trace: when the target chunk comes first, position is 16 after tag, length,
                // width and height, so payloadOffset is 28; a chunk length of 1008 gives a
                // payloadLength of 1000.
                header.payloadLength = chunkLength - 8;
                header.payloadOffset = position + 12;
                break;
            }
            // Reaching the declared end of file without finding the chunk counts as a failed
            // parse.
            if (position >= header.fileLength) {
                return null;
            }
            return header;
        } catch (IOException e) {
            // Stream errors, including end of stream inside readFully, yield null.
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
            return null;
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                }
            }
        }
    }

    /**
     * Unlike parseHeader, this assumes the dimension chunk comes first and reads width and height
     * right after its length field, with no bounds checks.
     */
    public static Pair<Integer, Integer> parseSize(InputStream inputStream) {
        try {
            byte[] tag = new byte[4];
            ByteStreams.readFully(inputStream, tag);
            if (!matchesTag(tag, "RIFF")) {
                return null;
            }
            readLeInt(inputStream);
            ByteStreams.readFully(inputStream, tag);
            if (!matchesTag(tag, "")) {
                return null;
            }
            ByteStreams.readFully(inputStream, tag);
            if (!matchesTag(tag, "")) {
                return null;
            }
            readLeInt(inputStream);
            // Java evaluates arguments left to right, so first is the width and second the height,
            // the order KpgDecoder uses when setting them.
            Pair<Integer, Integer> pair = new Pair<>(Integer.valueOf(readLeInt(inputStream)), Integer.valueOf(readLeInt(inputStream)));
            return pair;
        } catch (IOException e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
            return null;
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                }
            }
        }
    }

    private static boolean matchesTag(byte[] tag, String expected) {
        // The expected string must have exactly four characters; any other length fails without
        // looking at the tag.
        if (4 != expected.length()) {
            return false;
        }
        int index = 0;
        while (index < 4) {
            // Each signed tag byte is compared with a char, so bytes of 0x80 and above never
            // match.
            if (expected.charAt(index) != tag[index]) {
                return false;
            }
            index++;
        }
        return true;
    }

    private static int readLeInt(InputStream inputStream) throws IOException {
        // Little-endian: bytes 10 00 00 00 give 16. The masks clear sign extension from the byte
        // casts, and a read at end of stream returns -1, which becomes 0xFF in that position
        // instead of an exception.
        int read = ((byte) inputStream.read()) & 255;
        read |= (((byte) inputStream.read()) << 8) & 65280;
        read |= (((byte) inputStream.read()) << 16) & 16711680;
        return read | ((((byte) inputStream.read()) << 24) & -16777216);
    }

    /**
     * Passed to checkVersionAndLoadFFmpeg in the static initializer; it declares no methods of its
     * own.
     */
    static final class FfmpegSoLoader implements KSFFmpegAARDistribution.SoLoader {
        private FfmpegSoLoader() {
        }
    }
}
