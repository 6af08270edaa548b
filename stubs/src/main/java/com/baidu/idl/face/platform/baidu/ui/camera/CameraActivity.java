// Stand-in for the Baidu ID-card camera screen (com.baidu.idl.face.platform.baidu.ui.camera.CameraActivity,
// not served): instead of a camera it saves a plain placeholder card image to the "outputFilePath" extra and
// answers RESULT_OK with the "contentType" extra echoed back; without a path it answers RESULT_CANCELED.
package com.baidu.idl.face.platform.baidu.ui.camera;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class CameraActivity extends Activity {
    private static final String KEY_OUTPUT_FILE_PATH = "outputFilePath";
    private static final String KEY_CONTENT_TYPE = "contentType";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String outputFilePath = getIntent().getStringExtra(KEY_OUTPUT_FILE_PATH);
        String contentType = getIntent().getStringExtra(KEY_CONTENT_TYPE);
        if (TextUtils.isEmpty(outputFilePath)) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        try {
            savePlaceholder(new File(outputFilePath));
            Intent data = new Intent();
            data.putExtra(KEY_CONTENT_TYPE, contentType);
            setResult(RESULT_OK, data);
        } catch (IOException e) {
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    /** A card-sized (856 x 540) light grey picture with a darker frame, as PNG. */
    private static void savePlaceholder(File file) throws IOException {
        File dir = file.getParentFile();
        if (dir != null && !dir.exists()) dir.mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(856, 540, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.rgb(0xEE, 0xEE, 0xEE));
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(8);
        paint.setColor(Color.rgb(0x99, 0x99, 0x99));
        canvas.drawRect(24, 24, 832, 516, paint);
        FileOutputStream out = new FileOutputStream(file);
        try {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } finally {
            out.close();
            bitmap.recycle();
        }
    }
}
