/*
 * Stand-in for the app's native library "videoprocessor" (no build of it can be had): the frame
 * buffer behind com.velbeno.gifshow.media.buffer.NativeBuffer, for the calls its Java side makes
 * (create, addBuffer, getBitmap, release). A buffer holds `count` ARGB pictures of width x height
 * in memory; addBuffer turns a camera frame (NV21, YV12 or RGB565, as NativeBuffer numbers them)
 * into one, and getBitmap writes one into an android.graphics.Bitmap through Bitmap.setPixels.
 * The pom's "native" step builds it into target/native/libvideoprocessor.so.
 */
#include <jni.h>
#include <pthread.h>
#include <stdlib.h>
#include <string.h>

#define FORMAT_NV21 1
#define FORMAT_YV12 2
#define FORMAT_RGB565 3
#define MAX_BUFFERS 64

typedef struct {
    int width;
    int height;
    int format;
    int count;
    jint *pixels; /* count pictures, one after another */
} Buffer;

static Buffer *buffers[MAX_BUFFERS];
static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;

static Buffer *find(jint handle) {
    return handle > 0 && handle <= MAX_BUFFERS ? buffers[handle - 1] : NULL;
}

static int clamp(int v) {
    return v < 0 ? 0 : (v > 255 ? 255 : v);
}

static jint argb(int y, int u, int v) {
    int c = y - 16 < 0 ? 0 : y - 16;
    int d = u - 128;
    int e = v - 128;
    int r = clamp((298 * c + 409 * e + 128) >> 8);
    int g = clamp((298 * c - 100 * d - 208 * e + 128) >> 8);
    int b = clamp((298 * c + 516 * d + 128) >> 8);
    return (jint) (0xff000000u | (r << 16) | (g << 8) | b);
}

/* The colour at (x, y) of a frame of the buffer's size and format. */
static jint pixel_at(const Buffer *buf, const unsigned char *data, int x, int y) {
    int w = buf->width, h = buf->height;
    if (buf->format == FORMAT_NV21) {
        const unsigned char *vu = data + w * h + (y / 2) * w + (x & ~1);
        return argb(data[y * w + x], vu[1], vu[0]);
    }
    if (buf->format == FORMAT_YV12) {
        int yStride = (w + 15) & ~15;
        int cStride = (yStride / 2 + 15) & ~15;
        const unsigned char *v = data + yStride * h;
        const unsigned char *u = v + cStride * (h / 2);
        int c = (y / 2) * cStride + x / 2;
        return argb(data[y * yStride + x], u[c], v[c]);
    }
    if (buf->format == FORMAT_RGB565) {
        int p = data[(y * w + x) * 2] | (data[(y * w + x) * 2 + 1] << 8);
        int r = (p >> 11) & 0x1f, g = (p >> 5) & 0x3f, b = p & 0x1f;
        return (jint) (0xff000000u | (((r << 3) | (r >> 2)) << 16) | (((g << 2) | (g >> 4)) << 8) | ((b << 3) | (b >> 2)));
    }
    return (jint) 0xff000000u;
}

static long frame_size(const Buffer *buf) {
    long w = buf->width, h = buf->height;
    if (buf->format == FORMAT_NV21) {
        return w * h * 3 / 2;
    }
    if (buf->format == FORMAT_YV12) {
        long yStride = (w + 15) & ~15;
        long cStride = (yStride / 2 + 15) & ~15;
        return yStride * h + cStride * h;
    }
    return w * h * 2;
}

/* A new buffer of one picture; 0 when the size or format is not one it can hold. */
JNIEXPORT jint JNICALL Java_com_velbeno_gifshow_media_buffer_NativeBuffer_create(
        JNIEnv *env, jclass cls, jint width, jint height, jint format, jint flags, jstring path) {
    if (width <= 0 || height <= 0 || format < FORMAT_NV21 || format > FORMAT_RGB565) {
        return 0;
    }
    Buffer *buf = calloc(1, sizeof(Buffer));
    buf->pixels = calloc((size_t) width * height, sizeof(jint));
    if (buf->pixels == NULL) {
        free(buf);
        return 0;
    }
    buf->width = width;
    buf->height = height;
    buf->format = format;
    buf->count = 1;
    pthread_mutex_lock(&lock);
    for (int i = 0; i < MAX_BUFFERS; i++) {
        if (buffers[i] == NULL) {
            buffers[i] = buf;
            pthread_mutex_unlock(&lock);
            return i + 1;
        }
    }
    pthread_mutex_unlock(&lock);
    free(buf->pixels);
    free(buf);
    return 0;
}

/*
 * Stores `count` frames from data, one after another, as pictures index.. of the buffer; only the
 * part (offsX, offsY, sizeX, sizeY) of each frame is copied, and with clear the rest of the
 * picture is emptied first.
 */
JNIEXPORT jboolean JNICALL Java_com_velbeno_gifshow_media_buffer_NativeBuffer_addBuffer(
        JNIEnv *env, jclass cls, jint handle, jbyteArray data, jint offsX, jint offsY,
        jint sizeX, jint sizeY, jint index, jboolean clear, jint count) {
    Buffer *buf = find(handle);
    if (buf == NULL || data == NULL || index < 0 || count <= 0) {
        return JNI_FALSE;
    }
    long size = frame_size(buf);
    if ((*env)->GetArrayLength(env, data) < size * count) {
        return JNI_FALSE;
    }
    long picture = (long) buf->width * buf->height;
    if (index + count > buf->count) {
        jint *grown = realloc(buf->pixels, (size_t) (index + count) * picture * sizeof(jint));
        if (grown == NULL) {
            return JNI_FALSE;
        }
        memset(grown + buf->count * picture, 0, (size_t) (index + count - buf->count) * picture * sizeof(jint));
        buf->pixels = grown;
        buf->count = index + count;
    }
    int x0 = offsX < 0 ? 0 : offsX, y0 = offsY < 0 ? 0 : offsY;
    int x1 = offsX + sizeX > buf->width ? buf->width : offsX + sizeX;
    int y1 = offsY + sizeY > buf->height ? buf->height : offsY + sizeY;
    jbyte *bytes = (*env)->GetByteArrayElements(env, data, NULL);
    for (int n = 0; n < count; n++) {
        jint *out = buf->pixels + (index + n) * picture;
        const unsigned char *frame = (const unsigned char *) bytes + n * size;
        if (clear) {
            memset(out, 0, (size_t) picture * sizeof(jint));
        }
        for (int y = y0; y < y1; y++) {
            for (int x = x0; x < x1; x++) {
                out[y * buf->width + x] = pixel_at(buf, frame, x, y);
            }
        }
    }
    (*env)->ReleaseByteArrayElements(env, data, bytes, JNI_ABORT);
    return JNI_TRUE;
}

/* Writes picture index into the bitmap (the part both cover) through Bitmap.setPixels. */
JNIEXPORT jboolean JNICALL Java_com_velbeno_gifshow_media_buffer_NativeBuffer_getBitmap(
        JNIEnv *env, jclass cls, jint handle, jint index, jobject bitmap) {
    Buffer *buf = find(handle);
    if (buf == NULL || bitmap == NULL || index < 0 || index >= buf->count) {
        return JNI_FALSE;
    }
    jclass bitmapClass = (*env)->GetObjectClass(env, bitmap);
    jmethodID getWidth = (*env)->GetMethodID(env, bitmapClass, "getWidth", "()I");
    jmethodID getHeight = (*env)->GetMethodID(env, bitmapClass, "getHeight", "()I");
    jmethodID setPixels = (*env)->GetMethodID(env, bitmapClass, "setPixels", "([IIIIIII)V");
    jint w = (*env)->CallIntMethod(env, bitmap, getWidth);
    jint h = (*env)->CallIntMethod(env, bitmap, getHeight);
    if (w > buf->width) {
        w = buf->width;
    }
    if (h > buf->height) {
        h = buf->height;
    }
    if (w <= 0 || h <= 0) {
        return JNI_FALSE;
    }
    long picture = (long) buf->width * buf->height;
    jintArray pixels = (*env)->NewIntArray(env, (jsize) picture);
    if (pixels == NULL) {
        return JNI_FALSE;
    }
    (*env)->SetIntArrayRegion(env, pixels, 0, (jsize) picture, buf->pixels + index * picture);
    (*env)->CallVoidMethod(env, bitmap, setPixels, pixels, 0, buf->width, 0, 0, w, h);
    (*env)->DeleteLocalRef(env, pixels);
    return (*env)->ExceptionCheck(env) ? JNI_FALSE : JNI_TRUE;
}

JNIEXPORT void JNICALL Java_com_velbeno_gifshow_media_buffer_NativeBuffer_release(
        JNIEnv *env, jclass cls, jint handle) {
    pthread_mutex_lock(&lock);
    Buffer *buf = find(handle);
    if (buf != NULL) {
        buffers[handle - 1] = NULL;
    }
    pthread_mutex_unlock(&lock);
    if (buf != NULL) {
        free(buf->pixels);
        free(buf);
    }
}
