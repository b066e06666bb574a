/*
 * Wraps speech input. isRecognitionAvailable checks once whether any installed activity handles
 * the speech recognition intent and caches the answer. startRecognition builds a stream from
 * ResultActivity's result for request code 1, mapped to the first recognized phrase, and attaches
 * a callback that launches the recognizer from the given activity.
 */
package com.norbetro.discover.util;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.speech.RecognizerIntent;

import com.norbetro.discover.ApplicationController;
import com.norbetro.discover.util.reactive.ResultActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SpeechUtils {

    /**
     * A null value means not checked yet. After the first check it keeps the result for the life
     * of the process.
     */
    private static Boolean speechAvailable;

    public static boolean isRecognitionAvailable(){
        if (speechAvailable == null){
            PackageManager pm = ApplicationController.getAppContext().getPackageManager();
            List<ResolveInfo> activities = pm.queryIntentActivities(
                    new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), 0);
            speechAvailable = activities.size() == 0? false : true;
        }

        return speechAvailable;
    }

    // Starts the speech recognizer on subscription and emits the first recognized text
    public static f.b_2<String> startRecognition(Activity act, final String prompt){
        // Without a recognizer it returns f.b_2.b() and starts nothing.
        if(!isRecognitionAvailable()) {
            return f.b_2.b();
        }

        // Held weakly so the pending stream does not keep the activity alive.
        final WeakReference<Activity> activityRef = new WeakReference<Activity>(act);
        // Request code 1 here must match the code passed to startActivityForResult below, so that
        // the result intent reaches this stream.
        f.b_2<String> res = ResultActivity.resultIntentFor(1)
                .e(new f.c.f_2<Intent, String>(){
                    @Override
                    public String a(Intent resultIntent) {
                        // Only the first entry of the recognizer's result list is used.
                        ArrayList<String> matches = resultIntent
                                .getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                        return matches.get(0);
                    }
                })
                .b(new f.c.a_2(){
                    @Override
                    public void a() {
                        Activity act = activityRef.get();
                        // The recognizer is skipped when the activity has been collected or is
                        // finishing, so no result arrives for code 1.
                        if (act != null && !act.isFinishing()) {
                            Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
                            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_WEB_SEARCH);
                            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault().toString());
                            intent.putExtra(RecognizerIntent.EXTRA_PROMPT, prompt);
                            act.startActivityForResult(intent, 1);
                        }
                    }
                });

        return res;

    }
}
