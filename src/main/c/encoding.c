/*
 * The native half of AbstractScreenScraper: turns ARGB pixels into the byte layout of a screen
 * format's bits per pixel, as utility/stream/PixelInputStream reads it back, and hashes blocks.
 *
 *  24: blue, green, red
 *  16: 5-6-5 red/green/blue, low byte first
 *   8: 3-3-2 red/green/blue in one byte
 *   2: one byte holding a 2-bit grey level
 */
#include <jni.h>
#include <stdint.h>

static int encode_pixel(int bits, uint32_t argb, uint8_t *out)
{
    uint32_t r = (argb >> 16) & 0xff, g = (argb >> 8) & 0xff, b = argb & 0xff;
    switch (bits) {
    case 24:
        out[0] = b; out[1] = g; out[2] = r;
        return 3;
    case 16: {
        uint32_t v = ((r >> 3) << 11) | ((g >> 2) << 5) | (b >> 3);
        out[0] = v & 0xff; out[1] = v >> 8;
        return 2;
    }
    case 2:
        out[0] = ((r * 77 + g * 150 + b * 29) >> 8) >> 6;
        return 1;
    default:
        out[0] = (r & 0xe0) | ((g & 0xe0) >> 3) | (b >> 6);
        return 1;
    }
}

/* Encodes a width x height region of the source, whose rows are stride pixels apart. */
static uint8_t *encode_region(int bits, const jint *src, int stride, int width, int height, uint8_t *out)
{
    for (int y = 0; y < height; y++)
        for (int x = 0; x < width; x++)
            out += encode_pixel(bits, (uint32_t) src[y * stride + x], out);
    return out;
}

/* FNV-1a over the encoded bytes of one block. */
static jlong hash_bytes(const uint8_t *start, const uint8_t *end)
{
    uint64_t h = 14695981039346656037ULL;
    for (; start < end; start++)
        h = (h ^ *start) * 1099511628211ULL;
    return (jlong) h;
}

JNIEXPORT void JNICALL Java_com_lantarex_thinclient_screen_AbstractScreenScraper_encodeBlock(
    JNIEnv *env, jobject self, jint bits, jintArray source, jbyteArray result, jint width, jint height)
{
    jint *src = (*env)->GetIntArrayElements(env, source, NULL);
    jbyte *dst = (*env)->GetByteArrayElements(env, result, NULL);
    encode_region(bits, src, width, width, height, (uint8_t *) dst);
    (*env)->ReleaseByteArrayElements(env, result, dst, 0);
    (*env)->ReleaseIntArrayElements(env, source, src, JNI_ABORT);
}

/* Blocks go out in row-major block order, each as its own rows; one hash per block. */
JNIEXPORT void JNICALL Java_com_lantarex_thinclient_screen_AbstractScreenScraper_encodeBlocks(
    JNIEnv *env, jobject self, jint bits, jintArray source, jbyteArray result, jint width, jint height,
    jint blockSize, jint across, jint down, jlongArray hashes)
{
    jint *src = (*env)->GetIntArrayElements(env, source, NULL);
    jbyte *dst = (*env)->GetByteArrayElements(env, result, NULL);
    jlong *hash = (*env)->GetLongArrayElements(env, hashes, NULL);
    uint8_t *out = (uint8_t *) dst;
    for (int by = 0; by < down; by++) {
        int h = by == down - 1 ? height - by * blockSize : blockSize;
        for (int bx = 0; bx < across; bx++) {
            int w = bx == across - 1 ? width - bx * blockSize : blockSize;
            uint8_t *start = out;
            out = encode_region(bits, src + by * blockSize * width + bx * blockSize, width, w, h, out);
            hash[by * across + bx] = hash_bytes(start, out);
        }
    }
    (*env)->ReleaseLongArrayElements(env, hashes, hash, 0);
    (*env)->ReleaseByteArrayElements(env, result, dst, 0);
    (*env)->ReleaseIntArrayElements(env, source, src, JNI_ABORT);
}
