// Stand-in for iFlytek MSC's com.iflytek.cloud.SpeechError (the engine is not served): the error
// type of RecognizerListener.onError; this stand-in never raises one.
package com.iflytek.cloud;

public class SpeechError extends Exception {
}
