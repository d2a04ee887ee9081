/*
 * Stand-in for the game engine, which is not part of this project: each native entry point
 * prints one line with its name and arguments through Java's System.out, so that a run (and a
 * test that captures System.out) sees what reached the engine.
 */
#include <jni.h>
#include <stdarg.h>
#include <stdio.h>

static void say(JNIEnv *env, const char *fmt, ...) {
	char line[1024];
	va_list ap;
	va_start(ap, fmt);
	vsnprintf(line, sizeof line, fmt, ap);
	va_end(ap);
	jclass sys = (*env)->FindClass(env, "java/lang/System");
	jobject out = (*env)->GetStaticObjectField(env, sys,
			(*env)->GetStaticFieldID(env, sys, "out", "Ljava/io/PrintStream;"));
	jclass ps = (*env)->GetObjectClass(env, out);
	(*env)->CallVoidMethod(env, out, (*env)->GetMethodID(env, ps, "println", "(Ljava/lang/String;)V"),
			(*env)->NewStringUTF(env, line));
}

/* String.valueOf(o), copied into buf */
static const char *str(JNIEnv *env, jobject o, char *buf, size_t n) {
	jclass s = (*env)->FindClass(env, "java/lang/String");
	jstring js = (jstring) (*env)->CallStaticObjectMethod(env, s,
			(*env)->GetStaticMethodID(env, s, "valueOf", "(Ljava/lang/Object;)Ljava/lang/String;"), o);
	const char *c = (*env)->GetStringUTFChars(env, js, NULL);
	snprintf(buf, n, "%s", c);
	(*env)->ReleaseStringUTFChars(env, js, c);
	return buf;
}
