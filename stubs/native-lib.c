/*
 * Stand-in for the app's native library "native-lib" (retrofit/Urls.java loads it).
 * The real library hides the server's address; this one hands on the address of the server on this
 * machine from the setting STATUS_SERVER_URL (default http://127.0.0.1:18080/), and its host for pinning.
 * It decodes nothing.
 */
#include <jni.h>
#include <stdlib.h>
#include <string.h>

static const char *server_url(void) {
    const char *url = getenv("STATUS_SERVER_URL");
    return url && *url ? url : "http://127.0.0.1:18080/";
}

JNIEXPORT jstring JNICALL
Java_elnobex_statusvideos_statusdownloader_retrofit_Urls_BASE_1URL(JNIEnv *env, jclass cls) {
    return (*env)->NewStringUTF(env, server_url());
}

JNIEXPORT jstring JNICALL
Java_elnobex_statusvideos_statusdownloader_retrofit_Urls_Pinnig(JNIEnv *env, jclass cls) {
    char host[256];
    const char *start = strstr(server_url(), "://");
    start = start ? start + 3 : server_url();
    size_t n = strcspn(start, ":/");
    if (n >= sizeof host) n = sizeof host - 1;
    memcpy(host, start, n);
    host[n] = '\0';
    return (*env)->NewStringUTF(env, host);
}
