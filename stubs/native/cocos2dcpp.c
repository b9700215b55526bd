/* Stand-in for the game's native side (libcocos2dcpp): each native that Java calls prints what it got. */
#include <jni.h>
#include <stdio.h>

JNIEXPORT void JNICALL Java_com_syvoto_ttkpzxb_jjdll_nativecloseApp(JNIEnv *env, jclass cls)
{
	fprintf(stderr, "nativecloseApp\n");
}

JNIEXPORT void JNICALL Java_com_easyndk_classes_AndroidNDKHelper_nativeSendMessage(JNIEnv *env, jclass cls,
		jstring methodName, jstring parameters)
{
	const char *name = (*env)->GetStringUTFChars(env, methodName, NULL);
	const char *json = (*env)->GetStringUTFChars(env, parameters, NULL);
	fprintf(stderr, "%s %s\n", name, json);
	(*env)->ReleaseStringUTFChars(env, parameters, json);
	(*env)->ReleaseStringUTFChars(env, methodName, name);
}
