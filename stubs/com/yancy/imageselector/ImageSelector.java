// Stand-in for the yancy image selector (not served): opens the system image picker for the config's request
// code; result(paths) builds the library's result (the "select_result" path list).
package com.yancy.imageselector;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public class ImageSelector {
    public static final int IMAGE_REQUEST_CODE = 1002;
    private static final String EXTRA_RESULT = "select_result";

    public static void open(Activity activity, ImageConfig config) {
        Intent intent = new Intent(Intent.ACTION_PICK).setType("image/*");
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, config.isMutiSelect());
        // Answers with content URIs, not the select_result paths.
        activity.startActivityForResult(intent, config.getRequestCode());
    }

    public static Intent result(List<String> paths) {
        return new Intent().putStringArrayListExtra(EXTRA_RESULT, new ArrayList<>(paths));
    }
}
